package com.ironsource.adqualitysdk.sdk.webview;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;

final class ConfigResultTask implements ConfigLoader.ConfigCallback {
    private static long mask = -6273176200630829597L;
    private static int counter = 1;
    private static int scratch;
    private SessionListener owner;

    ConfigResultTask(SessionListener session) {
        this.owner = session;
    }

    // Decodes an obfuscated string literal with a position-dependent XOR key.
    private static String decode(String str, int key) {
        char[] charArray = str != null ? str.toCharArray() : null;
        // The whole loop holds the lock because key and index are static fields of XorKeyHolder
        // rather than locals, so two unsynchronized calls would corrupt each other's position.
        synchronized (XorKeyHolder.lock) {
            XorKeyHolder.key = key;
            char[] out = new char[charArray.length];
            XorKeyHolder.index = 0;
            while (XorKeyHolder.index < charArray.length) {
                // Each char is XORed with key times its position, XORed with mask; the cast to
                // char keeps only the low 16 bits of that long result.
                out[XorKeyHolder.index] = (char) ((charArray[XorKeyHolder.index]) ^ ((XorKeyHolder.key * XorKeyHolder.index) ^ mask));
                XorKeyHolder.index++;
            }
            return new String(out);
        }
    }

    @Override
    public final void onConfigTimeout() {
        int i = counter + 123;
        scratch = i % 128;
        int key;
        // The parity of counter picks the key expression; with counter at 1, i is 124, which is
        // even, so the second branch runs and gives 20627 for any delay below 65536.
        if (i % 2 != 0) {
            key = 14706 - ViewConfiguration.getScrollDefaultDelay() % 54;
        } else {
            key = 20627 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        }
        // access$33900 is the same failure path that InitListenerForwarder uses for SDK init
        // failures.
        AdQualitySession.access$33900(this.owner.session, ISAdQualityInitError.CONFIG_LOAD_TIMEOUT, decode("", key).intern());
        int j = scratch + 11;
        counter = j % 128;
        int k = j % 2;
    }

    @Override
    public final void onNoNetwork() {
        int i = counter + 73;
        scratch = i % 128;
        String message;
        if (i % 2 != 0) {
            message = decode("", 63196 >>> TextUtils.lastIndexOf("", '9', 0));
        } else {
            message = decode("", 63196 - TextUtils.lastIndexOf("", '0', 0));
        }
        AdQualitySession.access$33900(this.owner.session, ISAdQualityInitError.NO_NETWORK_CONNECTION, message.intern());
        int j = scratch + 17;
        counter = j % 128;
        int k = j % 2;
    }
}
