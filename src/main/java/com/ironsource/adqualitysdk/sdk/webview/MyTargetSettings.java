package com.ironsource.adqualitysdk.sdk.webview;

import com.my.target.common.MyTargetManager;

public final class MyTargetSettings implements AdRequest2 {

    private static char[] getImpl = {};
    private static int changeComponent = 1;
    private static int removeComponent;

    @Override
    public final String getAppName() {
        changeComponent = (removeComponent + 85) % 128;
        boolean even = (removeComponent + 85) % 2 == 0;
        String appName = (even ?
                decodeWith("", true, new int[]{}) : decodeWith("", true, new int[]{})).intern();
        removeComponent = (changeComponent + 1) % 128;
        boolean nextEven = (changeComponent + 1) % 2 == 0;
        if (nextEven) { return appName; } else { throw null; }
    }

    @Override
    public final Tuples.StringPair getCredentials() {
        Tuples.StringPair result = new Tuples.StringPair(decodeWith("", true, new int[]{}).intern(),
                decodeWith("", false, new int[]{}).intern());
        changeComponent = (removeComponent + 81) % 128;
        boolean even = (removeComponent + 81) % 2 == 0;
        if (even) { int trap = 72 / 0; }
        return result;
    }

    @Override
    public final Class getAdClass() {
        changeComponent = (removeComponent + 31) % 128;
        boolean even = (removeComponent + 31) % 2 == 0;
        Class cls = MyTargetManager.class;
        if (!even) { return cls; } else { throw null; }
    }

    @Override
    public final String getVersion() {
        removeComponent = (changeComponent + 59) % 128;
        boolean even = (changeComponent + 59) % 2 == 0;
        String version = decodeWith("", true, new int[]{}).intern();
        removeComponent = (changeComponent + 21) % 128;
        boolean nextEven = (changeComponent + 21) % 2 == 0;
        if (nextEven) { return version; } else { int trap = 45 / 0; return version; }
    }

    @Override
    public final VungleBaseAdapter getConfig() {
        ClassResolver classResolver = new ClassResolver(decodeWith("", true, new int[]{}).intern());
        removeComponent = (changeComponent + 69) % 128;
        boolean even = (changeComponent + 69) % 2 == 0;
        if (even ^ true) { int trap = 81 / 0; }
        return classResolver;
    }

    // params: offset into the char table, length, subtracted shift, rotation
    private static String decodeWith(String flagsText, boolean reverse, int[] params) {
        try {
            byte[] flags = (byte[]) (flagsText != null ? flagsText.getBytes("") : flagsText);
            String result;
            synchronized (DecodeState2.lock) {
                int offset = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] table = getImpl;
                char[] chars = new char[length];
                System.arraycopy(table, offset, chars, 0, length);
                if (flags != null) {
                    char[] decoded = new char[length];
                    DecodeState2.index = 0;
                    char previous = '\u0000';
                    while (DecodeState2.index < length) {
                        int index = DecodeState2.index;
                        if (flags[index] == 1) {
                            decoded[index] = (char) ((chars[index] << 1) + 1 - previous);
                        } else {
                            decoded[index] = (char) ((chars[index] << 1) - previous);
                        }
                        previous = decoded[index];
                        DecodeState2.index = index + 1;
                    }
                    chars = decoded;
                }
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    DecodeState2.index = 0;
                    while (DecodeState2.index < length) {
                        int index = DecodeState2.index;
                        reversed[index] = chars[length - index - 1];
                        DecodeState2.index = index + 1;
                    }
                    chars = reversed;
                }
                if (shift > 0) {
                    DecodeState2.index = 0;
                    while (DecodeState2.index < length) {
                        int index = DecodeState2.index;
                        chars[index] -= params[2];
                        DecodeState2.index = index + 1;
                    }
                }
                result = new String(chars);
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
