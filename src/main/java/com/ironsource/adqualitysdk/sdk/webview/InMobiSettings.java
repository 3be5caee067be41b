/*
 * Supplies another ad network's AdRequest2 settings, decoding each string with an XOR routine
 * whose key is computed from platform calls at the call site. Methods step the static counters
 * attrCharsIndex and initAttrs modulo 128, and getAppName picks its key by the parity of that
 * step. decode holds DecodeState.lock because its key and loop index live in static fields of
 * DecodeState.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.graphics.Color;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.inmobi.sdk.InMobiSdk;

public final class InMobiSettings implements AdRequest2 {

    private static int attrCharsIndex = 1;
    private static long onInitAttrs = -2830724977121250761L;
    private static int initAttrs;

    @Override
    public final String getAppName() {
        initAttrs = (attrCharsIndex + 101) % 128;
        // Odd parity shifts the scroll bar size by 68, which Java masks to 4, so sizes below 16
        // give key 0; even parity gives 19727 for sizes below 256.
        return decode("", (attrCharsIndex + 101) % 2 != 0 ? ((ViewConfiguration.getScrollBarSize() >>> 68) * 12206) : 19727 - (ViewConfiguration.getScrollBarSize() >> 8)).intern();
    }

    @Override
    public final Tuples.StringPair getCredentials() {
        // Color.rgb(0, 0, 0) is 0xFF000000, or -16777216, so the first key is 27449; Color.blue(0)
        // is 0, so the second key is 58979.
        Tuples.StringPair result = new Tuples.StringPair(decode("", -16749767 - (Color.rgb(0, 0, 0))).intern(),
                decode("", 58979 - (Color.blue(0))).intern());
        attrCharsIndex = (initAttrs + 77) % 128;
        int parity = (initAttrs + 77) % 2;
        return result;
    }

    @Override
    public final Class getAdClass() {
        attrCharsIndex = (initAttrs + 59) % 128;
        if ((initAttrs + 59) % 2 == 0) {
            int trap = 21 / 0;
        }
        return InMobiSdk.class;
    }

    @Override
    public final String getVersion() {
        initAttrs = (attrCharsIndex + 29) % 128;
        int parity = (attrCharsIndex + 29) % 2;
        String version = decode("", (ViewConfiguration.getJumpTapTimeout() >> 16) + 27329).intern();
        attrCharsIndex = (initAttrs + 63) % 128;
        int nextParity = (initAttrs + 63) % 2;
        return version;
    }

    @Override
    public final VungleBaseAdapter getConfig() {
        // getPackedPositionGroup(0L) is 0, giving key 27329, the same key getVersion uses for jump
        // tap timeouts below 65536.
        AdDatabase adDatabase = new AdDatabase(decode("", 27329 - ExpandableListView.getPackedPositionGroup(0L)).intern());
        attrCharsIndex = (initAttrs + 125) % 128;
        if ((initAttrs + 125) % 2 != 0) {
            return adDatabase;
        }
        int trap = 54 / 0;
        return adDatabase;
    }

    // XORs each char with a position-dependent key and the static long key
    private static String decode(String encoded, int key) {
        char[] output;
        char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        synchronized (DecodeState.lock) {
            DecodeState.key = key;
            output = new char[input.length];
            DecodeState.index = 0;
            while (DecodeState.index < input.length) {
                int index = DecodeState.index;
                // The int key times index is widened to long for the XOR, and the char cast keeps
                // only the low 16 bits; at index 0 the key term vanishes, leaving only the long
                // key.
                output[index] = (char) (input[index] ^ DecodeState.key * index ^ onInitAttrs);
                DecodeState.index++;
            }
        }
        return new String(output);
    }
}
