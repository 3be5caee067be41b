package com.ironsource.adqualitysdk.sdk.webview;

import android.text.TextUtils;
import android.view.View;

import com.ironsource.adqualitysdk.sdk.ISAdQualityDeviceIdType;

import java.util.HashMap;
import java.util.Map;

final public class DeviceInfoStore {
	private static long decodeSeed;
	private static int decodeMask;
	private static char decodeKey = '\u2ad9';
	private String name;
	private String token = decryptString("\u0000\u0000\u0000\u0000", "", "", (char) View.resolveSizeAndState(0, 0, 0), 322422307 - TextUtils.indexOf("", '0', 0, 0)).intern();
	private boolean active;
	private String label = "";
	private boolean enabled;
	private Map<String, String> params = new HashMap<>();
	private ISAdQualityDeviceIdType deviceIdType;
	private boolean ready;

	public DeviceInfoStore() {
		this.name = "";
		this.active = true;
		this.enabled = false;
		this.ready = false;
	}

	public final void markReady() {
		this.ready = true;
	}

	public final ISAdQualityDeviceIdType getDeviceIdType() {
		return this.deviceIdType;
	}

	public final boolean isReady() {
		return this.ready;
	}

	public final Map<String, String> getParams() {
		return this.params;
	}

	public final String getName() {
		return this.name;
	}

	public final synchronized String getToken() {
		return this.token;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	public final boolean isActive() {
		return this.active;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final synchronized void setToken(String token) {
		this.token = token;
	}

	public final String getLabel() {
		return this.label;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	public final void setParams(Map<String, String> params) {
		this.params = params;
	}

	/**
	 * Decodes an obfuscated string literal from its seed, cipher text and auxiliary key arrays.
	 */
	private static String decryptString(String p1, String p2, String p3, char p4, int p5) {
		char[] chars1 = p3 != null ? p3.toCharArray() : null;
		char[] chars2 = p2 != null ? p2.toCharArray() : null;
		char[] chars3 = p1 != null ? p1.toCharArray() : null;

		synchronized (DecodeStateHolder.lock) {
			char[] dynSeed = chars1.clone();
			char[] dynAux = chars3.clone();
			dynSeed[0] ^= p4;
			dynAux[2] += (char) p5;

			int len = chars2.length;
			char[] output = new char[len];

			for (DecodeStateHolder.index = 0; DecodeStateHolder.index < len; DecodeStateHolder.index++) {
				int auxIdx = (DecodeStateHolder.index + 2) % 4;
				int seedIdx = DecodeStateHolder.index % 4;
				int permIdx = (DecodeStateHolder.index + 3) % 4;

				DecodeStateHolder.last = (char) ((dynSeed[seedIdx] * 32718 + dynAux[auxIdx]) % 65535);
				dynAux[permIdx] = (char) ((dynSeed[permIdx] * 32718 + dynAux[auxIdx]) / 65535);
				dynSeed[permIdx] = DecodeStateHolder.last;

				char cipherChar = chars2[DecodeStateHolder.index];
				char decrypted = (char) (cipherChar ^ dynSeed[permIdx] ^
						(int) decodeSeed ^ (int) decodeKey ^ (int) decodeMask);

				output[DecodeStateHolder.index] = decrypted;
			}

			return String.valueOf(output);
		}
	}

	public final void setDeviceIdType(ISAdQualityDeviceIdType deviceIdType) {
		this.deviceIdType = deviceIdType;
	}
}
