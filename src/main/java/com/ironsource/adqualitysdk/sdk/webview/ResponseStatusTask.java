/*
 * Task that, when run, passes its stored response to a callback together with a message. The
 * message is a decoded prefix followed by the response's status code, or -1 when there is no
 * response.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.text.TextUtils;

final class ResponseStatusTask extends Task2 {

	private static int pathCounter = 1;
	private static int stepCounter;
	private HttpResponse response;
	private ResultCallback callback;
	private static long cipherKey = -4916924431317000703L;

	// XOR-decodes an obfuscated string.
	private static String decryptText(String encodedStr, int xorKey) {
		char[] encodedChars = (char[]) (encodedStr == null ? null : encodedStr.toCharArray());
		// Each char is XORed with xorKey times its index and with the low 16 bits of cipherKey.
		// The shared key and index in XorKeyHolder are guarded by its lock.
		synchronized (XorKeyHolder.lock) {
			XorKeyHolder.key = xorKey;
			char[] decodedChars = new char[encodedChars.length];
			XorKeyHolder.index = 0;
			while (XorKeyHolder.index < encodedChars.length) {
				decodedChars[XorKeyHolder.index] = (char) (encodedChars[XorKeyHolder.index] ^ XorKeyHolder.key * XorKeyHolder.index ^ cipherKey);

				XorKeyHolder.index += 1;
			}
			return new String(decodedChars);
		}
	}


	ResponseStatusTask(HttpResponse response, ResultCallback callback) {
		this.response = response;
		this.callback = callback;
	}

	@Override
	public final void doWork() throws Exception {
		pathCounter = ((stepCounter + 25) % 128);

		// Stays -1 when response is null, so the message still ends in a number.
		int statusCode = -1;

		if (this.response != null) {
			pathCounter = ((stepCounter + 59) % 128);
			if (pathCounter % 2 == 0) {
				this.response.getStatus().getCode();
				throw null;
			} else {
				statusCode = this.response.getStatus().getCode();
			}
		}

		this.callback.onResult(this.response, decryptText("", (int) (11399 + TextUtils.getCapsMode("",   0, 0))).intern() + statusCode);
	}
}
