/*
 * Supplies AdRequest2 details for Chartboost: a name, a credentials pair, a secret, a
 * TextCredentials settings object and Chartboost.class as the target. decrypt builds each string
 * on demand from the shared char table, using a shift computed from an Android utility call. Each
 * result is interned, so equal strings share one instance.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;

import com.chartboost.sdk.Chartboost;

public final class ChartboostInfo implements AdRequest2 {
    private static int sequenceA = 1;
    private static int counter = 0;

    /**
     * Subtracted from every table char that decrypt reads.
     */
    private static int offset = 147;
    private static char[] table = {};

    /**
     * No code in this class assigns either flag, so both stay true and decrypt always takes its
     * first branch, reading indices from the bytes of shuffle.
     */
    private static boolean flagA = true;
    private static boolean flagB = true;

    /** {@inheritDoc} */
    @Override
    public final String getName() {
        int i = counter + 97;
        sequenceA = i % 128;
        boolean z = (i % 2) == 0;

        // getMirror returns '0' unchanged because '0' has no mirrored form, so the shift is 175 -
        // 48 = 127.
        String decrypt = decrypt(null, null, 175 - AndroidCharacter.getMirror('0'), "").intern();
        i = counter + 75;
        sequenceA = i % 128;
        boolean z2 = (i % 2) == 0;
        return decrypt;
    }

    /** {@inheritDoc} */
    @Override
    public final SdkDetails.Pair getCredentials() {
        // Both parts of the pair use shift 127, because indexOf("", "") and resolveSizeAndState(0,
        // 0, 0) each return 0.
        String decrypt = decrypt(null, null, TextUtils.indexOf("", "") + 127, "").intern();
        String decrypt2 = decrypt(null, null, 127 - View.resolveSizeAndState(0, 0, 0), "").intern();

        SdkDetails.Pair pair = new SdkDetails.Pair(decrypt, decrypt2);
        int i = sequenceA + 53;
        counter = i % 128;
        if ((i % 2) == 0) {
            return pair;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /** {@inheritDoc} */
    @Override
    public final Class getTargetClass() {
        int i = counter + 37;
        int step = sequenceA = i % 128;
        boolean z = (i % 2) != 0;
        Class cls = Chartboost.class;
        int next = step + 125;
        counter = next % 128;
        if ((next % 2) == 0) {
            return cls;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /** {@inheritDoc} */
    @Override
    public final String getSecret() {
        int i2 = counter + 41;
        sequenceA = i2 % 128;
        // The shift depends on the parity of the updated counter, so calls made at different
        // counter values can decode with different shifts.
        int tail = (i2 % 2) != 0
                ? 126 - TextUtils.lastIndexOf("", '0', 0, 0)
                : 8 - TextUtils.lastIndexOf("", 'E', 1, 0);
        String decrypt = decrypt(null, null, tail, "").intern();
        i2 = sequenceA + 29;
        counter = i2 % 128;
        if ((i2 % 2) == 0) {
            return decrypt;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /** {@inheritDoc} */
    @Override
    public final BaseAdapter getSettings() {
        String decrypt = decrypt(null, null, View.MeasureSpec.getSize(0) + 127, "").intern();

        TextCredentials textCredentials = new TextCredentials(decrypt);
        int i3 = sequenceA + 73;
        counter = i3 % 128;
        boolean z = (i3 % 2) == 0;

        return textCredentials;
    }

    /**
     * Builds the string back to front. Output char i is table[src[len - 1 - i] + shift] - offset
     * for the byte source; the char and int sources subtract the shift instead. For example,
     * indices {3, 4} read table[4 + shift] first and table[3 + shift] second.
     */
    private static String decrypt(String obfuscated, int[] transform, int shift, String shuffle) {
        try {
            byte[] data = shuffle != null ? shuffle.getBytes("") : null;
            char[] output = obfuscated != null ? obfuscated.toCharArray() : null;

            // DecodeState2 holds length and index in static fields, so the lock stops concurrent
            // decodes from sharing one loop counter.
            synchronized (DecodeState2.lock) {
                char[] dictionary = ChartboostInfo.table;
                int modifier = ChartboostInfo.offset;

                char[] result;
                if (flagA) {
                    DecodeState2.length = data.length;
                    result = new char[DecodeState2.length];

                    for (DecodeState2.index = 0; DecodeState2.index < DecodeState2.length; ++DecodeState2.index) {
                        result[DecodeState2.index] = (char) (dictionary[data[DecodeState2.length - 1 - DecodeState2.index] + shift] - modifier);
                    }
                } else if (flagB) {
                    DecodeState2.length = output.length;
                    result = new char[DecodeState2.length];

                    for (DecodeState2.index = 0; DecodeState2.index < DecodeState2.length; ++DecodeState2.index) {
                        result[DecodeState2.index] = (char) (dictionary[output[DecodeState2.length - 1 - DecodeState2.index] - shift] - modifier);
                    }
                } else {
                    DecodeState2.length = transform.length;
                    result = new char[DecodeState2.length];

                    for (DecodeState2.index = 0; DecodeState2.index < DecodeState2.length; ++DecodeState2.index) {
                        result[DecodeState2.index] = (char) (dictionary[transform[DecodeState2.length - 1 - DecodeState2.index] - shift] - modifier);
                    }
                }
                return new String(result);
            }
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions, such as one from getBytes, pass out unchanged even
            // though this method declares none.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
