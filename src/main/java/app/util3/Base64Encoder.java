/*
 * Encodes bytes as standard Base64 using A to Z, a to z, 0 to 9, '+' and '/', padded with '='. The
 * static blocks fill the 64-character alphabet in that order, then fill a 128-entry table that
 * maps each ASCII code back to its 6-bit index.
 */
package app.util3;

/**
 * Base64 工具类
 *
 */
public class Base64Encoder {

    private static char[] ALPHABET = new char[64];

    static {
        char c = 'A';
        int j = 0;
        while (c <= 'Z') {
            ALPHABET[j] = c;
            c++;
            j++;
        }
        c = 'a';
        while (c <= 'z') {
            ALPHABET[j] = c;
            c++;
            j++;
        }
        c = '0';
        while (c <= '9') {
            ALPHABET[j] = c;
            c++;
            j++;
        }
        ALPHABET[j] = '+';
        ALPHABET[j + 1] = '/';
    }

    /**
     * Codes outside the alphabet keep the value -1.
     */
    private static byte[] DECODE_TABLE = new byte[128];

    static {
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (int i = 0; i < 64; i++) {
            DECODE_TABLE[ALPHABET[i]] = (byte) i;
        }
    }

    public static char[] encode(byte[] in, int iLen) {
        // oDataLen counts the characters that carry data, and oLen rounds that up to whole groups
        // of four. For iLen = 4, oDataLen = 18/3 = 6 and oLen = 2*4 = 8, so the last two
        // characters are '='.
        int oDataLen = (iLen * 4 + 2) / 3; // 输出的数据长度
        int oLen = ((iLen + 2) / 3) * 4; // 输出的缓冲区长度
        char[] out = new char[oLen];
        for (int ip = 0, op = 0; ip < iLen; ) {
            int i0 = in[ip++] & 0xff;
            // Past the end of input, missing bytes read as zero, so the final group still yields
            // four 6-bit indices.
            int i1 = ip < iLen ? in[ip++] & 0xff : 0;
            int i2 = ip < iLen ? in[ip++] & 0xff : 0;
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
            int o3 = i2 & 0x3f;
            out[op++] = ALPHABET[o0];
            out[op++] = ALPHABET[o1];
            // Positions at or beyond oDataLen hold padding, not data.
            out[op] = op < oDataLen ? ALPHABET[o2] : '=';
            op++;
            out[op] = op < oDataLen ? ALPHABET[o3] : '=';
            op++;
        }
        return out;
    }

    public static char[] encode(byte[] in) {
        return encode(in, in.length);
    }

}
