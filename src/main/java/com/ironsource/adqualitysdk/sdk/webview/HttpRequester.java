/*
 * Sends HTTP requests and wraps each answer in an HttpResponse holding the body, status code,
 * message and elapsed time. postJson opens a connection with fixed settings and turns the JSON
 * into a signed payload, gzipping it when it is long. It then writes the payload and reads the
 * reply; fetch opens a connection and only reads. Header names, header values and log texts come
 * from decodeString and decodeChars, which share static tables and keys under locks. The static
 * counters flowState and flowSeed are updated along the way, and the public request methods log
 * any failure and return null.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.safedk.android.internal.partials.IronSourceNetworkBridge;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpRequester {

	// branch counters, updated along the code paths
	private static int flowState = 1;
	/**
	 * Paired with flowState: each update sets one from the other plus a constant, modulo 128, so
	 * both stay in 0..127, and several methods branch on whether such a sum is odd.
	 */
	private static int flowSeed;
	/**
	 * Selects the input decodeString reads. When true it reads the bytes of its last argument;
	 * otherwise decodeFromChars picks the char argument, and when both are false it reads the int
	 * array.
	 */
	private static boolean decodeFromBytes = true;
	private static boolean decodeFromChars = true;
	/**
	 * Subtracted from every charTable entry that decodeString looks up.
	 */
	private static int charOffset = 292;
	private static char[] charTable = {};
	/**
	 * Key for decodeChars, multiplied by each char's offset past the header and XORed into that
	 * char.
	 */
	private static long cipherKey = -969344515158747502L;

	/**
	 * Never throws: any Throwable from opening, encoding, writing or reading is logged through
	 * EventLog, and null is returned.
	 */
	public static HttpResponse postJson(JSONObject jSONObject, String str) {
		try {
			HttpURLConnection openConnection2 = openConnection2(str);
			// Encoding must come before writeBody because it may add a request header, and
			// HttpURLConnection rejects new headers once connect has run.
			byte[] encodeBody = encodeBody(openConnection2, jSONObject);
			// The clock starts after encoding, so the reported time covers writing and reading
			// only.
			long startTime = Clock.now();
			writeBody(openConnection2, encodeBody);
			String readResponseBody = readResponseBody(openConnection2);
			int responseCode = IronSourceNetworkBridge.httpUrlConnectionGetResponseCode(openConnection2);
			String responseMessage = openConnection2.getResponseMessage();
			// Connections answering 400 or above are disconnected here, but the response is still
			// built from what was read.
			if (responseCode >= 400) {
				flowState = (flowSeed + 33) % 128;
				IronSourceNetworkBridge.httpUrlConnectionDisconnect(openConnection2);
				flowSeed = (flowState + 123) % 128;
			}
			return new HttpResponse(readResponseBody, responseCode, responseMessage, Clock.now() - startTime);
		} catch (Throwable e) {
			EventLog.logError(decodeString(null, null, 127 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), "").intern(), new StringBuilder().append(decodeChars("", Color.red(0)).intern()).append(e.getLocalizedMessage()).toString(), e);
			return null;
		}
	}

	/**
	 * Turns off caching and turns on both input and output. Connect and read each time out after
	 * 60000 ms, and the method and one header come from the decoders. Nothing is sent until
	 * writeBody connects.
	 */
	private static HttpURLConnection openConnection2(String str) throws IOException {
		URL url = new URL(str);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod(decodeChars("", (ViewConfiguration.getScrollFriction() > 0.0f ? 1 : (ViewConfiguration.getScrollFriction() == 0.0f ? 0 : -1)) - 1).intern());
		connection.setRequestProperty(decodeChars("", KeyEvent.getMaxKeyCode() >> 16).intern(), decodeString(null, null, 128 - (ViewConfiguration.getGlobalActionKeyTimeout() < 0 ? -1 : (ViewConfiguration.getGlobalActionKeyTimeout() == 0 ? 0 : 1)), "").intern());
		connection.setUseCaches(false);
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setConnectTimeout(60000);
		connection.setReadTimeout(60000);
		flowSeed = (flowState + 17) % 128;
		return connection;
	}

	/**
	 * Sends no body. The measured time covers reading only, and the first read implicitly
	 * connects.
	 */
	public static HttpResponse fetch(String str) {
		try {
			HttpURLConnection openGetConnection = openGetConnection(str);
			long startTime = Clock.now();
			String readResponseBody = readResponseBody(openGetConnection);
			int responseCode = IronSourceNetworkBridge.httpUrlConnectionGetResponseCode(openGetConnection);
			String responseMessage = openGetConnection.getResponseMessage();
			if (responseCode >= 400) {
				flowState = (flowSeed + 97) % 128;
				IronSourceNetworkBridge.httpUrlConnectionDisconnect(openGetConnection);
				flowSeed = (flowState + 115) % 128;
			}
			return new HttpResponse(readResponseBody, responseCode, responseMessage, Clock.now() - startTime);
		} catch (Throwable e) {
			EventLog.logError(decodeString(null, null, 127 - KeyEvent.keyCodeFromString(""), "").intern(), new StringBuilder().append(decodeString(null, null, View.resolveSize(0, 0) + 127, "").intern()).append(e.getLocalizedMessage()).toString(), e);
			return null;
		}
	}

	private static void closeQuietly(Closeable closeable) {
		int step = flowSeed + 47;
		flowState = step % 128;
		if (step % 2 != 0) {
			if (closeable != null) {
				// A failure while closing is ignored and ends the method at once, so the counter
				// updates below are skipped.
				try {
					closeable.close();
				} catch (Throwable ignored) {
					return;
				}
				flowState = (flowSeed + 99) % 128;
			}
			int next = flowState + 39;
			flowSeed = next % 128;
			if (next % 2 != 0) {
				throw null;
			}
		}
	}

	/**
	 * The payload is encoded with a charset named by decodeString. When isOversized is true, a
	 * decoded header is set and the bytes are replaced by their gzip form.
	 */
	private static byte[] encodeBody(HttpURLConnection httpURLConnection, JSONObject jSONObject) throws JSONException, UnsupportedEncodingException {
		String signedPayload = buildSignedPayload(jSONObject);
		byte[] bytes = signedPayload.getBytes(decodeString(null, null, View.MeasureSpec.getMode(0) + 127, "").intern());
		if (isOversized(signedPayload)) {
			int step = flowSeed + 37;
			flowState = step % 128;
			String headerName;
			int valueIndex;
			// Both branches only pick arguments for the decoders, chosen by whether flowSeed + 37
			// is odd. For example, flowSeed 0 gives 37, which is odd, so the first branch runs.
			if (step % 2 != 0) {
				long uptime = SystemClock.uptimeMillis();
				headerName = decodeChars("", 1 - (uptime < 0 ? -1 : (uptime == 0 ? 0 : 1))).intern();
				float friction = ViewConfiguration.getScrollFriction();
				valueIndex = (friction > 0.0f ? 1 : (friction == 0.0f ? 0 : -1)) + 126;
			} else {
				long uptime = SystemClock.uptimeMillis();
				headerName = decodeChars("", 0 >> (uptime < 1 ? -1 : (uptime == 1 ? 0 : 1))).intern();
				float friction = ViewConfiguration.getScrollFriction();
				valueIndex = 106 >> (friction > 2.0f ? 1 : (friction == 2.0f ? 0 : -1));
			}
			httpURLConnection.setRequestProperty(headerName, decodeString(null, null, valueIndex, "").intern());
			// large payloads are sent compressed
			bytes = gzip(bytes);
		}
		flowState = (flowSeed + 61) % 128;
		return bytes;
	}

	// Decodes an obfuscated string through the character table.
	private static String decodeString(String str, int[] iArr, int n2, String str2) {
		try {
			// Only the input matching the active flag is read, so the other arguments may be null.
			byte[] bytes = (byte[]) (str2 == null ? null : str2.getBytes(""));
			char[] charArr = (char[]) (str == null ? null : str.toCharArray());
			// The lock guards the index and length in DecodeState2, which every call reuses.
			synchronized (DecodeState2.lock) {
				char[] charArr2 = charTable;
				int n3 = charOffset;
				if (decodeFromBytes) {
					char[] cArr = new char[DecodeState2.length = bytes.length];
					DecodeState2.index = 0;
					while (DecodeState2.index < DecodeState2.length) {
						// Reads the input from its last element backwards, so output char k comes
						// from input element length-1-k. That element is offset by n2 (added here,
						// subtracted in the other branches) to index charTable, and charOffset is
						// taken off the result.
						cArr[DecodeState2.index] = (char) (charArr2[bytes[-DecodeState2.index + (-1 + DecodeState2.length)] + n2] - n3);
						DecodeState2.index += 1;
					}
					return new String(cArr);
				} else if (decodeFromChars) {
					char[] cArr = new char[DecodeState2.length = charArr.length];
					DecodeState2.index = 0;
					while (DecodeState2.index < DecodeState2.length) {
						cArr[DecodeState2.index] = (char) (charArr2[charArr[-DecodeState2.index + (-1 + DecodeState2.length)] - n2] - n3);
						DecodeState2.index += 1;
					}
					return new String(cArr);
				} else {
					char[] cArr = new char[DecodeState2.length = iArr.length];
					DecodeState2.index = 0;
					while (DecodeState2.index < DecodeState2.length) {
						cArr[DecodeState2.index] = (char) (charArr2[iArr[-DecodeState2.index + (-1 + DecodeState2.length)] - n2] - n3);
						DecodeState2.index += 1;
					}
					return new String(cArr);
				}
			}
		} catch (Throwable t) {
			// Rethrows any failure, checked or not, without wrapping it.
			throw sneakyThrow(t);
		}
	}

	/**
	 * The limit depends on the parity of flowSeed + 89. With flowSeed 0 the sum 89 is odd, so
	 * strings longer than 256 chars count as oversized; with flowSeed 1 the sum 90 is even, so the
	 * limit is 13404.
	 */
	private static boolean isOversized(String str) {
		int step = flowSeed + 89;
		flowState = step % 128;
		int length = str.length();
		boolean z = step % 2 == 0 ? length > 13404 : length > 256;
		if (z) {
			flowSeed = (flowState + 107) % 128;
			return true;
		}
		return false;
	}

	/**
	 * Connects explicitly, then writes all bytes and flushes before closing the stream.
	 */
	private static void writeBody(HttpURLConnection httpURLConnection, byte[] bArr) throws IOException {
		httpURLConnection.connect();
		OutputStream outputStream = new DataOutputStream(IronSourceNetworkBridge.urlConnectionGetOutputStream(httpURLConnection));
		outputStream.write(bArr);
		outputStream.flush();
		closeQuietly(outputStream);
		flowSeed = (flowState + 125) % 128;
	}

	/**
	 * Sets only the request method, taken from decodeString; no timeouts or headers are set, so
	 * the connection defaults apply.
	 */
	private static HttpURLConnection openGetConnection(String str) throws IOException {
		URL url = new URL(str);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod(decodeString(null, null, 127 + (TypedValue.complexToFraction(0, 0.0f, 0.0f) > 0.0f ? 1 : (TypedValue.complexToFraction(0, 0.0f, 0.0f) == 0.0f ? 0 : -1)), "").intern());
		int step = flowSeed + 77;
		flowState = step % 128;
		if (step % 2 != 0) {
			return connection;
		}
		throw null;
	}

	/**
	 * Joins the reply line by line, dropping the original line breaks and putting one separator
	 * char between lines, none before the first. On failure it logs and returns null, and both
	 * readers are closed in finally either way.
	 */
	private static String readResponseBody(HttpURLConnection httpURLConnection) {
		InputStream inputStream = null;
		BufferedReader bufferedReader = null;
		try {
			inputStream = IronSourceNetworkBridge.urlConnectionGetInputStream(httpURLConnection);
			StringBuffer stringBuffer = new StringBuffer();
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			while (true) {
				String readLine = bufferedReader.readLine();
				if (readLine == null) {
					break;
				}
				flowState = (flowSeed + 53) % 128;
				if (stringBuffer.length() > 0) {
					// The separator char depends on the parity of flowSeed + 119, recomputed for
					// each line.
					int step = flowSeed + 119;
					flowState = step % 128;
					// separator between lines
					if (step % 2 != 0) {
						stringBuffer.append('\r');
					} else {
						stringBuffer.append('[');
					}
				}
				stringBuffer.append(readLine);
			}
			return stringBuffer.toString();
		} catch (Throwable e) {
			EventLog.logError(decodeString(null, null, 127 + Drawable.resolveOpacity(0, 0), "").intern(), decodeString(null, null, TextUtils.lastIndexOf("", '0', 0) + 128, "").intern(), e);
			return null;
		} finally {
			closeQuietly(inputStream);
			closeQuietly(bufferedReader);
		}
	}

	/**
	 * Compresses into memory. Failures are wrapped in RuntimeException, which postJson's catch
	 * then logs.
	 */
	private static byte[] gzip(byte[] bArr) {
		GZIPOutputStream gZIPOutputStream = null;
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
			gZIPOutputStream.write(bArr);
			gZIPOutputStream.flush();
			// Closing finishes the gzip stream and writes its trailer, so it must come before
			// toByteArray or the output would be incomplete.
			gZIPOutputStream.close();
			// already closed, nothing left to release
			gZIPOutputStream = null;
			byte[] byteArray = byteArrayOutputStream.toByteArray();
			flowSeed = (flowState + 115) % 128;
			return byteArray;
		} catch (Exception e2) {
			throw new RuntimeException(e2);
		} finally {
			// Reached with a stream only when writing failed before the close above.
			if (gZIPOutputStream != null) {
				try {
					gZIPOutputStream.close();
					flowSeed = (flowState + 51) % 128;
				} catch (Exception ignored) {
				}
			}
		}
	}

	// Decodes an obfuscated string; the first four decoded chars are a header.
	private static String decodeChars(String str, int i) {
		char[] chars = (char[]) (str == null ? null : str.toCharArray());
		// DecodeState3 keeps position and value in shared static fields, so the lock stops
		// concurrent calls from overwriting each other's progress.
		synchronized (DecodeState3.lock) {
			char[] cArr = DecodeState3.decode(cipherKey, chars, i);
			DecodeState3.position = 4;
			// The first four decoded chars act as a header. Each later char at position p is XORed
			// with header char p % 4 and with (p - 4) times cipherKey, and only the chars after
			// the header are returned.
			while (DecodeState3.position < cArr.length) {
				DecodeState3.value = DecodeState3.position - 4;
				cArr[DecodeState3.position] = (char) (cArr[DecodeState3.position] ^ (cArr[DecodeState3.position % 4] ^ (DecodeState3.value * cipherKey)));
				DecodeState3.position += 1;
			}
			return new String(cArr, 4, cArr.length - 4);
		}
	}

	// Inserts the checksum of the JSON text before its closing brace.
	private static String buildSignedPayload(JSONObject jSONObject) {
		String jSONObject2 = jSONObject.toString();
		// The checksum is computed over the unaltered JSON text. The text is then cut just before
		// its last '}', and a decoded separator, the checksum and a decoded suffix are appended.
		String checksum = Checksum.compute(jSONObject2);
		String substring = jSONObject2.substring(0, jSONObject2.lastIndexOf('}'));
		String intern = new StringBuilder().append(substring).append(decodeString(null, null, (ViewConfiguration.getLongPressTimeout() >> 16) + 127, "").intern()).append(checksum).append(decodeChars("", Color.red(0)).intern()).toString();
		flowState = (flowSeed + 97) % 128;
		return intern;
	}

	/**
	 * Returns null when the request failed and produced no response.
	 */
	public static String getBody(HttpResponse httpResponse) {
		if (httpResponse != null) {
			String body = httpResponse.getBody();
			flowState = (flowSeed + 111) % 128;
			return body;
		}
		flowSeed = (flowState + 25) % 128;
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
