/*
 * A BaseAdapter whose getName rebuilds its name at run time. It maps each code of a stored string,
 * read back to front, through a six-entry char table and subtracts a fixed value. lookupClass
 * returns null and buildMap returns a new empty map. Every override steps two static counters
 * modulo 128, and getName uses the parity of rotationCounter to choose the shift. Exceptions from
 * the decode are rethrown unchecked through sneakyThrow.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.view.ViewConfiguration;

import java.util.HashMap;
import java.util.Map;

public final class XorStringDecoder extends BaseAdapter {
    @Override
    public final boolean isValid() {
        rotationIndex = (rotationCounter + 55) % 128;
        rotationCounter = (rotationIndex + 69) % 128;
        if ((rotationCounter % 2 == 0 ? (char) 'Q' : 'Y') != 'Q') return true;
        int unused = 35 / 0;
        return true;
    }

    @Override
    final Class lookupClass(String name) {
        rotationCounter = (rotationIndex + 39) % 128;
        rotationCounter = (rotationIndex + 55) % 128;
        return null;
    }

    @Override
    final Map<String, Handler2> buildMap() {
        Map<String, Handler2> result = new HashMap<String, Handler2>();
        rotationCounter = (rotationIndex + 25) % 128;
        return result;
    }

    private static int rotationCounter = 1;

    // Decodes an obfuscated string by looking up its reversed codes in the shift table
    private static String decodeString(String utf8String, int[] charCodes, int shiftBase, String iso88591String) {
        try {
            byte[] bytes = iso88591String != null ? iso88591String.getBytes("ISO-8859-1") : null;
            char[] chars = utf8String != null ? utf8String.toCharArray() : null;
            String decoded;
            // The lock is needed because length and index are shared static fields.
            synchronized (TableDecoderState.lock) {
                char[] arrayCopy = shiftKeys;
                int finalValue = verificationConstant;
                // The flags pick the input: bytes when isMethodCall is set, else chars when isChar
                // is set, else the int array.
                if (isMethodCall) {
                    char[] result = new char[TableDecoderState.length = bytes.length];
                    TableDecoderState.index = 0;
                    while (TableDecoderState.index < TableDecoderState.length) {
                        int i = TableDecoderState.index;
                        // Output position i reads input position length-1-i, adds shiftBase to get
                        // a table index, and subtracts verificationConstant (210) from the table
                        // char. A byte of -122 therefore needs a shiftBase of 122 to 127 to land
                        // in indices 0 to 5.
                        result[i] = (char) (arrayCopy[bytes[TableDecoderState.length - 1 - i] + shiftBase]
                                - finalValue);
                        TableDecoderState.index = i + 1;
                    }
                    return new String(result);
                }
                if (isChar) {
                    char[] result = new char[TableDecoderState.length = chars.length];
                    TableDecoderState.index = 0;
                    while (TableDecoderState.index < TableDecoderState.length) {
                        int i = TableDecoderState.index;
                        // Unlike the byte branch, shiftBase is subtracted here.
                        result[i] = (char) (arrayCopy[chars[TableDecoderState.length - 1 - i] - shiftBase]
                                - finalValue);
                        TableDecoderState.index = i + 1;
                    }
                    return new String(result);
                }
                // The same reverse lookup over the int array, also subtracting shiftBase.
                char[] result = new char[TableDecoderState.length = charCodes.length];
                TableDecoderState.index = 0;
                while (TableDecoderState.index < TableDecoderState.length) {
                    int i = TableDecoderState.index;
                    result[i] =
                            (char) (arrayCopy[charCodes[TableDecoderState.length - 1 - i] - shiftBase] - finalValue);
                    TableDecoderState.index = i + 1;
                }
                decoded = new String(result);
            }
            return decoded;
        } catch (Throwable thrown) {
            // Any Throwable, including UnsupportedEncodingException from getBytes, leaves without
            // wrapping.
            throw sneakyThrow(thrown);
        }
    }

    private static int rotationIndex = 0;

    private static boolean isMethodCall = true;

    private static boolean isChar = true;

    private static int verificationConstant = 210;
    /**
     * With six entries, every computed index must fall in 0 to 5, or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    private static char[] shiftKeys = new char[]{'\u0117', '\u0120', '\u0113', '\u0114', '\u011e', '\u0116'};

    public XorStringDecoder(String value) {
        super(value);
    }

    @Override
    public final String getName() {
        rotationCounter = (rotationIndex + 103) % 128;
        // Each shift base is a constant minus high bits of the key-repeat timeout; for an int,
        // Java masks the shift distance to five bits, so >>> 44 shifts by 12. The seven-char
        // Latin-1 string gives seven bytes and so a seven-char name.
        String result = decodeString(null, null, rotationCounter % 2 == 0
                ? 79 - (ViewConfiguration.getKeyRepeatTimeout() >>> 44)
                : 127 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                "\u0086\u0081\u0085\u0084\u0083\u0082\u0081").intern();
        rotationCounter = (rotationIndex + 61) % 128;
        return result;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
