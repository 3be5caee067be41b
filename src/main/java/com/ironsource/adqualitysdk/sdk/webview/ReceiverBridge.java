package com.ironsource.adqualitysdk.sdk.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public final class ReceiverBridge {
	private static char decodeKey;
	private static long decodeSeed;
	private static int getBlocks;
	private static int _dumpJS = 1;
	private static int decodeMask = -1722800235;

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
						(int) decodeSeed ^ (int) decodeMask ^ (int) decodeKey);

				output[DecodeStateHolder.index] = decrypted;
			}

			return String.valueOf(output);
		}
	}

	public static void registerReceiver(Object target, BroadcastReceiver receiver, IntentFilter filter) {
		int counter = _dumpJS + 95;
		getBlocks = counter % 128;
		try {
			char key = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 36532);
			long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
			Method method = ReflectionUtils.findMethod(target, decryptString("\u0000\u0000\u0000\u0000", "", "", key, 1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)).intern(), Arrays.asList(receiver, filter));
			method.invoke(target, receiver, filter);
		} catch (IllegalAccessException illegalaccessexception) {
			return;
		} catch (InvocationTargetException invocationtargetexception) {
			return;
		}
		counter = getBlocks + 25;
		_dumpJS = counter % 128;
		if (counter % 2 == 0) {
			throw new NullPointerException();
		}
	}

	public static Object createInstance(Context context) {
		int counter = getBlocks + 19;
		_dumpJS = counter % 128;

		try {
			Method method = ReflectionUtils.findMethod(getManagerClass(), decryptString("\u0000\u0000\u0000\u0000", "", "", (char) (ViewConfiguration.getScrollBarSize() >> 8), ExpandableListView.getPackedPositionType(0L) + 1783550153).intern(), Arrays.asList(context));
			return method.invoke((Object) null, context);
		} catch (IllegalAccessException | InvocationTargetException e) {
			counter = _dumpJS + 97;
			getBlocks = counter % 128;
			if (counter % 2 != 0) {
				throw new NullPointerException();
			}
			return null;
		}
	}

	public static void unregisterReceiver(Object target, BroadcastReceiver receiver) {
		int counter = _dumpJS + 79;
		getBlocks = counter % 128;

		try {
			Method method = ReflectionUtils.findMethod(target, decryptString("\u0000\u0000\u0000\u0000", "", "", (char) (42743 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)), TextUtils.getCapsMode("", 0, 0)).intern(), Arrays.asList(receiver));
			method.invoke(target, receiver);
		} catch (IllegalAccessException illegalaccessexception) {
			return;
		} catch (InvocationTargetException invocationtargetexception) {
			return;
		}
		counter = _dumpJS + 117;
		getBlocks = counter % 128;
	}

	public static Class getManagerClass() {
		int counter = getBlocks + 101;
		_dumpJS = counter % 128;
		boolean initialize;
		String className;
		if (counter % 2 != 0) {
			float maxVolume = AudioTrack.getMaxVolume();
			className = decryptString("\u0000\u0000\u0000\u0000", "", "", (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1), ViewConfiguration.getScrollBarSize() >> 8).intern();
			initialize = false;
		} else {
			float maxVolume = AudioTrack.getMaxVolume();
			className = decryptString("\u0000\u0000\u0000\u0000", "", "", (char) (-1 / (maxVolume > 2.0F ? 1 : maxVolume == 2.0F ? 0 : -1)), ViewConfiguration.getScrollBarSize() - 71).intern();
			initialize = true;
		}

		return ReflectionUtils.loadClass(className, initialize);
	}
}
