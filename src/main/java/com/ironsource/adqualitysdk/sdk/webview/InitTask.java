package com.ironsource.adqualitysdk.sdk.webview;

final class InitTask extends ErrorReportingTask {

    private AdTaskHolder owner;

    InitTask(AdTaskHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void doWork() {
        try {
            AdQualityManager.access$31600(owner.manager);
        } catch (Throwable t) {
            Logger2.error(decodeString("", true, new int[] {}).intern(),
                    decodeString("", false, new int[] {}).intern(),
                    t);
            AdQualityManager.access$32000(owner.manager);
        }
    }

    private static char[] charTable = {};

    // Decodes an obfuscated string from the character table.
    private static String decodeString(String xorString, boolean b, int[] params) {
        try {
            byte[] xor = (byte[]) (xorString != null ? xorString.getBytes("") : null);
            synchronized (DecodeState2.lock) {
                int length = params[1];
                int sub = params[2];
                int shift = params[3];
                char[] base = charTable;
                char[] result = new char[length];
                System.arraycopy(base, params[0], result, 0, length);
                if (xor != null) {
                    char[] tmp = new char[length];
                    DecodeState2.index = 0;
                    char prev = '\u0000';
                    while (DecodeState2.index < length) {
                        if (xor[DecodeState2.index] == 1) {
                            tmp[DecodeState2.index] = (char) ((result[DecodeState2.index] << 1) + 1 - prev);
                        } else {
                            tmp[DecodeState2.index] = (char) ((result[DecodeState2.index] << 1) - prev);
                        }
                        prev = tmp[DecodeState2.index];
                        DecodeState2.index++;
                    }
                    result = tmp;
                }
                if (shift > 0) {
                    char[] tmp = new char[length];
                    System.arraycopy(result, 0, tmp, 0, length);
                    System.arraycopy(tmp, 0, result, length - shift, shift);
                    System.arraycopy(tmp, shift, result, 0, length - shift);
                }
                if (b) {
                    char[] tmp = new char[length];
                    DecodeState2.index = 0;
                    while (DecodeState2.index < length) {
                        tmp[DecodeState2.index] = result[length - DecodeState2.index - 1];
                        DecodeState2.index++;
                    }
                    result = tmp;
                }
                if (sub > 0) {
                    DecodeState2.index = 0;
                    while (DecodeState2.index < length) {
                        result[DecodeState2.index] = (char) (result[DecodeState2.index] - params[2]);
                        DecodeState2.index++;
                    }
                }
                return new String(result);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
