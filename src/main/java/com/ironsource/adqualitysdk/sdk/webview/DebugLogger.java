/*
 * Sends SDK debug lines to Logger2 and errors to ErrorReporter, each under the caller's tag with a
 * prefix produced by decode. logDebug writes the message directly. logError goes through
 * reportError, which also passes a hex form of the message's hash code and the throwable. As in
 * AdQualityBridge, the static counters are advanced around each call and their parity only picks
 * branches.
 */
package com.ironsource.adqualitysdk.sdk.webview;

public final class DebugLogger {
    // Counters that only drive the branch parity checks below
    private static int flowCounter = 1;
    private static int flowIndex;
    /**
     * Character table that decode slices by start and length.
     */
    private static char[] encodedChars = {};

    /**
     * The prefix is decoded and interned first, then the caller's tag is appended to form the
     * Logger2 tag. The message goes through as given.
     */
    public static void logDebug(String tag, String message) {
        Logger2.write(new StringBuilder().append(decode("", false, new int[]{}).intern()).append(tag)
                .toString(), message);
        int step = flowCounter + 63;
        flowIndex = step % 128;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            try {
                int trap = 86 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Only delegates to reportError; the counter updates around it affect later branch choices,
     * not this call.
     */
    public static void logError(String tag, String message, Throwable error) {
        int step = flowIndex + 89;
        flowCounter = step % 128;
        int parity = step % 2;
        reportError(tag, message, error);
        int nextStep = flowIndex + 69;
        flowCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * message must be non-null because its hashCode is taken. For example, "a" has hash code 97,
     * which is sent as "61". The prefix comes from decode with reverse set to true, unlike the
     * prefix in logDebug.
     */
    private static void reportError(String tag, String message, Throwable error) {
        ErrorReporter.report(new StringBuilder().append(decode("", true, new int[]{}).intern()).append(tag)
                .toString(), message, Integer.toHexString(message.hashCode()), error, null, false);
        int step = flowIndex + 117;
        flowCounter = step % 128;
        int parity = step % 2;
    }

    // Rebuilds a string from the encoded char table: optional key mixing, rotation, reversal and offset
    private static String decode(String key, boolean reverse, int[] params) {
        try {
            byte[] keyBytes = (byte[]) (key != null ? key.getBytes("") : key);
            String result;
            // Holds DecodeState2.lock for the whole decode, the same lock AdQualityBridge uses,
            // because all loops share the static DecodeState2.index.
            synchronized (DecodeState2.lock) {
                // params needs start, length, offset and rotation at indices 0 to 3, and start +
                // length must fit inside encodedChars.
                int start = params[0];
                int length = params[1];
                int offset = params[2];
                int rotation = params[3];
                char[] source = encodedChars;
                char[] chars = new char[length];
                System.arraycopy(source, start, chars, 0, length);
                if (keyBytes != null) {
                    char[] decoded = new char[length];
                    DecodeState2.index = 0;
                    char previous = '\0';
                    while (true) {
                        int position = DecodeState2.index;
                        if (position >= length) {
                            break;
                        }
                        // Mixes each char with its key bit and the previous output char: twice the
                        // char, plus the bit, minus the previous result.
                        if (keyBytes[position] == 1) {
                            decoded[position] = (char) ((chars[position] << 1) + 1 - previous);
                        } else {
                            decoded[position] = (char) ((chars[position] << 1) - previous);
                        }
                        previous = decoded[position];
                        position++;
                        DecodeState2.index = position;
                    }
                    chars = decoded;
                }
                // Left rotation by rotation places, as in AdQualityBridge.decode; for example,
                // "abcde" with rotation 2 becomes "cdeab". It is followed by the optional reversal
                // and then the offset subtraction.
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int tail = length - rotation;
                    System.arraycopy(copy, 0, chars, tail, rotation);
                    System.arraycopy(copy, rotation, chars, 0, tail);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    DecodeState2.index = 0;
                    while (true) {
                        int position = DecodeState2.index;
                        if (position >= length) {
                            break;
                        }
                        reversed[position] = chars[length - position - 1];
                        position++;
                        DecodeState2.index = position;
                    }
                    chars = reversed;
                }
                if (offset > 0) {
                    DecodeState2.index = 0;
                    while (true) {
                        int position = DecodeState2.index;
                        if (position >= length) {
                            break;
                        }
                        chars[position] -= params[2];
                        position++;
                        DecodeState2.index = position;
                    }
                }
                result = new String(chars);
            }
            return result;
        } catch (Throwable thrown) {
            // Rethrows any failure unchanged through the generic rethrow helper below.
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
