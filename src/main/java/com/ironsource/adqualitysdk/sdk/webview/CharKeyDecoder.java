/*
 * A BaseAdapter whose name is built at run time by xor-ing a slice of a seven-entry char table.
 * lookupClass returns null and buildMap returns a new empty map. Every override also steps the two
 * static counters modulo 128, and getName uses the parity of rotationIndex to pick the decode
 * arguments.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.graphics.Color;
import android.os.Process;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class CharKeyDecoder extends BaseAdapter {
    @Override
    public final boolean isValid() {
        rotationCounter = (rotationIndex + 89) % 128;
        rotationIndex = (rotationCounter + 125) % 128;
        if ((rotationIndex % 2 != 0) == true) throw null;
        return true;
    }

    @Override
    final Class lookupClass(String name) {
        rotationIndex = (rotationCounter + 9) % 128;
        rotationCounter = (rotationIndex + 65) % 128;
        return null;
    }

    @Override
    final Map<String, Handler2> buildMap() {
        Map<String, Handler2> result = new HashMap<String, Handler2>();
        rotationCounter = (rotationIndex + 27) % 128;
        return result;
    }

    private static int rotationIndex = 0;

    // Decodes an obfuscated string by xor-ing the key table with a position mask
    private static String decodeChars(char key, int length, int offset) {
        // The lock is needed because the loop index is a shared static field.
        synchronized (CharDecoderState.lock) {
            char[] buffer = new char[length];
            CharDecoderState.index = 0;
            while (CharDecoderState.index < length) {
                int i = CharDecoderState.index;
                // Each output char is table entry offset+i xor the low bits of i times returnValue
                // xor key. The mask depends on the position, so equal entries give different
                // chars. offset plus length must stay within the seven entries, or the read throws
                // ArrayIndexOutOfBoundsException.
                buffer[i] = (char) (shiftKeys[offset + i] ^ i * returnValue ^ key);
                CharDecoderState.index = i + 1;
            }
            return new String(buffer);
        }
    }

    private static char[] shiftKeys = new char[]{'\ufd5a', '\ua258', '\u434c', '\ue046', '\u8177', '\u2677', '\uc76d'};

    private static int rotationCounter = 1;

    public CharKeyDecoder(String value) {
        super(value);
    }

    @Override
    public final boolean isEnabled() {
        rotationIndex = (rotationCounter + 113) % 128;
        rotationIndex = (rotationCounter + 105) % 128;
        if ((rotationIndex % 2 != 0 ? 4 : 84) != 84) {
            int unused = 8 / 0;
            return true;
        }
        return true;
    }

    @Override
    public final String getName() {
        rotationIndex = (rotationCounter + 23) % 128;
        char key;
        int length;
        int offset;
        // Parity picks the argument set.
        if (rotationIndex % 2 != 0) {
            key = (char) (Color.green(1) * 64799);
            length = 74 - TextUtils.indexOf("", '\u0018', 1, 1);
            offset = -1 / Process.getGidForName("");
        } else {
            key = (char) (64799 - Color.green(0));
            // In the even branch, TextUtils.indexOf over an empty range finds nothing and returns
            // -1, so length is 7, matching the table size.
            length = TextUtils.indexOf("", '0', 0, 0) + 8;
            offset = -1 - Process.getGidForName("");
        }
        return decodeChars(key, length, offset).intern();
    }

    /**
     * Only the low 16 bits of i times this value affect each char, since the result is cast to
     * char.
     */
    private static long returnValue = -9144114150240919799L;
}
