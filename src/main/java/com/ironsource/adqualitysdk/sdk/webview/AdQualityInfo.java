package com.ironsource.adqualitysdk.sdk.webview;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;

public final class AdQualityInfo implements AdRequest2 {
    private static int sequenceA = 0;
    private static int sequenceB = 1;
    private static char[] table = {};


    @Override
    public final String getName() {
        boolean isTrue;
        int i = sequenceB + 93;
        sequenceA = i % 128;
        String intern = ((i % 2) != 0
                ? undoText("", true, new int[]{})
                : undoText("", false, new int[]{})).intern();
        i = sequenceA + 65;
        sequenceB = i % 128;
        isTrue = (i % 2) != 0;

        return intern;
    }

    @Override
    public final SdkDetails.Pair getCredentials() {
        String undoText1 = undoText(null, true, new int[]{});
        String intern1 = undoText1.intern();
        String undoText = undoText("", false, new int[]{});
        String intern = undoText.intern();
        SdkDetails.Pair pair = new SdkDetails.Pair(intern1, intern);
        int i = sequenceA + 85;
        sequenceB = i % 128;
        boolean isTrue = (i % 2) != 0;
        return pair;
    }

    @Override
    public final Class getTargetClass() {
        int i = sequenceA + 25;
        sequenceB = i % 128;
        if ((i % 2) != 0) {
            return IronSourceAdQuality.class;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override
    public final String getSecret() {
        int i = sequenceA;
        int i2 = i + 27;
        sequenceB = i2 % 128;
        boolean isTrue = (i2 % 2) == 0;
        String secret = undoText("", false, new int[]{}).intern();
        int next = sequenceB + 109;
        sequenceA = next % 128;
        if ((next % 2) != 0) {
            try {
                int unused = 42 / 0;
                return secret;
            } catch (Throwable th) {
                throw th;
            }
        }
        return secret;
    }

    @Override
    public final BaseAdapter getSettings() {
        String alias = undoText("", false, new int[]{}).intern();
        StringCredentials credentials = new StringCredentials(alias);
        int i = sequenceA;
        int i2 = i + 17;
        sequenceB = i2 % 128;
        if ((i2 % 2) != 0) {
            return credentials;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    private static String undoText(String obfTxt, boolean isTrue, int[] arr) {
        try {
            byte[] value = obfTxt != null ? obfTxt.getBytes("") : null;
            String text;
            synchronized (DecodeState.lock) {
                int start = arr[0];
                int length = arr[1];
                int delta = arr[2];
                int rotation = arr[3];

                char[] newArr = AdQualityInfo.table;
                char[] array = new char[length];
                System.arraycopy(newArr, start, array, 0, length);

                if (value != null) {
                    char[] array2 = new char[length];
                    char preValue = '\u0000';
                    for (DecodeState.index = 0; DecodeState.index < length; ++DecodeState.index) {
                        if (value[DecodeState.index] == 1) {
                            array2[DecodeState.index] = (char) ((array[DecodeState.index] << 1) + 1 - preValue);
                        } else {
                            array2[DecodeState.index] = (char) ((array[DecodeState.index] << 1) - preValue);
                        }
                        preValue = array2[DecodeState.index];
                    }
                    array = array2;
                }
                if (rotation > 0) {
                    char[] array3 = new char[length];
                    System.arraycopy(array, 0, array3, 0, length);
                    System.arraycopy(array3, 0, array, length - rotation, rotation);
                    System.arraycopy(array3, rotation, array, 0, length - rotation);
                }

                if (isTrue) {
                    char[] array4 = new char[length];
                    for (DecodeState.index = 0; DecodeState.index < length; ++DecodeState.index) {
                        array4[DecodeState.index] = array[length - DecodeState.index - 1];
                    }
                    array = array4;
                }
                if (delta > 0) {
                    for (DecodeState.index = 0; DecodeState.index < length; ++DecodeState.index) {
                        array[DecodeState.index] -= arr[2];
                    }
                }

                text = new String(array);
            }
            return text;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
