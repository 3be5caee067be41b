/*
 * Sends a JSON payload as an Intent broadcast and keeps a per-character XOR string transform,
 * static counters and maps that are set up when the class loads. The key is set before the maps
 * are created. decrypt works on XorKeyHolder's multiplier and index, which it sets under that
 * class's lock.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class EventBroadcaster {
    private static int stateCounter = 1;
    private static Map<String, Object> objectRegistry;
    private static long xorKey;
    private static Map<String, Integer> intRegistry;
    private static int stateIndex;
    private static Map<String, Integer> secondaryIntRegistry;

    public static void sendBroadcast(Context context, String intent, JSONObject data, Object... params) {
        // The JSON payload travels as a string extra
        Intent intent2 = new Intent(intent).putExtra(IntentKeys.EXTRA_DATA, data.toString());
        BroadcastManager.getInstance(context).sendBroadcast(intent2);
        int i = stateIndex + 35;
        // Stays in 0..127 for non-negative stateIndex; 34 + 35 = 69.
        stateCounter = i % 128;
        int i2 = i % 2;
    }

    // XORs each char with (multiplier * position) and the static key
    private static String decrypt(String encryptedText, int toadd) {
        char[] charArray = encryptedText != null ? encryptedText.toCharArray() : null;
        // Holding the lock stops concurrent calls from overwriting the shared multiplier and
        // index.
        synchronized (XorKeyHolder.LOCK) {
            XorKeyHolder.multiplier = toadd;
            char[] result = new char[charArray.length];
            XorKeyHolder.index = 0;
            while (true) {
                int i = XorKeyHolder.index;
                if (i >= charArray.length) {
                    return new String(result);
                }
                // At position 0 the multiplier term is zero, so the first char is XORed with the
                // key alone.
                result[i] = (char) (int) (charArray[i] ^ XorKeyHolder.multiplier * i ^ xorKey);
                XorKeyHolder.index++;
            }
        }
    }

    static void initKey() {
        xorKey = -5083950951518166115L;
    }

    static {
        initKey();
        objectRegistry = new HashMap<>();
        intRegistry = new HashMap<>();
        secondaryIntRegistry = new HashMap<>();
        int i = stateCounter + 33;
        stateIndex = i % 128;
        // stateCounter starts at 1, so i is 34, which is even and leaves the throw unreached.
        if ((i % 2 != 0 ? 0 : 1) != 1) {
            throw null;
        }
    }
}
