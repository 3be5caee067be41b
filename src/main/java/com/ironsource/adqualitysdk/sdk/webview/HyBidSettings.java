package com.ironsource.adqualitysdk.sdk.webview;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import net.pubnative.lite.sdk.HyBid;

public final class HyBidSettings implements AdRequest2 {

    private static int removeAllViews;
    private static int launchUrl = 1;
    private static char load = '\ud78c';
    private static int intMask;
    private static long schedulePossibleCheck;

    @Override
    public final String getAppName() {
        launchUrl = (removeAllViews + 23) % 128;
        int parity = (removeAllViews + 23) % 2;
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        String appName = decodeKeyed("\u0000\u0000\u0000\u0000", "", "", (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 21879), ViewConfiguration.getJumpTapTimeout() >> 16).intern();
        removeAllViews = (launchUrl + 31) % 128;
        int nextParity = (launchUrl + 31) % 2;
        return appName;
    }

    @Override
    public final Tuples.StringPair getCredentials() {
        Tuples.StringPair result = new Tuples.StringPair(decodeKeyed("\u0000\u0000\u0000\u0000", "", "", (char) View.getDefaultSize(0, 0), ViewConfiguration.getMaximumDrawingCacheSize() >> 24).intern(),
                decodeKeyed("\u0000\u0000\u0000\u0000", "", "", (char) (25621 - View.resolveSizeAndState(0, 0, 0)), -2060339172 - (Color.green(0))).intern());
        int next = launchUrl + 87;
        removeAllViews = next % 128;
        int parity = next % 2;
        return result;
    }

    @Override
    public final Class getAdClass() {
        int current = launchUrl;
        removeAllViews = (current + 63) % 128;
        int parity = (current + 63) % 2;
        Class<HyBid> cl = HyBid.class;
        removeAllViews = (current + 101) % 128;
        int nextParity = (current + 101) % 2;
        return cl;
    }

    @Override
    public final String getVersion() {
        launchUrl = (removeAllViews + 121) % 128;
        int parity = (removeAllViews + 121) % 2;
        String version = decodeKeyed("\u0000\u0000\u0000\u0000", "", "", (char) KeyEvent.getDeadChar(0, 0), -1417748234 - (Color.red(0))).intern();
        launchUrl = (removeAllViews + 121) % 128;
        int nextParity = (removeAllViews + 121) % 2;
        return version;
    }

    @Override
    public final VungleBaseAdapter getConfig() {
        HyBidAdapter adapter = new HyBidAdapter(decodeKeyed("\u0000\u0000\u0000\u0000", "", "", (char) (KeyEvent.getMaxKeyCode() >> 16), -1417748234 - KeyEvent.normalizeMetaState(0)).intern());
        removeAllViews = (launchUrl + 15) % 128;
        if ((launchUrl + 15) % 2 != 0) {
            throw null;
        }
        return adapter;
    }

    // Generates a keystream from the key and seed words and XORs it into the data
    private static String decodeKeyed(String seed, String data, String key, char keyMask, int seedOffset) {
        char[] keyChars = (char[]) (key != null ? key.toCharArray() : key);
        char[] dataChars = (char[]) (data != null ? data.toCharArray() : data);
        char[] seedChars = (char[]) (seed != null ? seed.toCharArray() : seed);
        synchronized (CipherState3.lock) {
            char[] state = keyChars.clone();
            char[] carry = seedChars.clone();
            state[0] = (char) (keyMask ^ state[0]);
            carry[2] += (char) seedOffset;
            int length = dataChars.length;
            char[] output = new char[length];
            CipherState3.index = 0;
            while (true) {
                int index = CipherState3.index;
                if (index >= length) {
                    return new String(output);
                }
                int carrySlot = (index + 2) % 4;
                int stateSlot = (index + 3) % 4;
                char nextValue = CipherState3.current = (char) ((state[index % 4] * 32718 + carry[carrySlot]) % 65535);
                carry[stateSlot] = (char) ((state[stateSlot] * 32718 + carry[carrySlot]) / 65535);
                state[stateSlot] = nextValue;
                int position = CipherState3.index;
                output[position] = (char) (dataChars[position] ^ state[stateSlot] ^ schedulePossibleCheck ^ intMask ^ load);
                CipherState3.index = position + 1;
            }
        }
    }
}
