/*
 * Computes the MD5 digest of a byte array through the standard MessageDigest API and renders it as
 * a 32-character lowercase hex string; md5Hex delegates down digestHex, digestToHexChars and
 * computeDigest.
 */
package pay.tracker;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Md5Util {
    /**
     * List of hex digits used for {@link #toHexChars(byte[])}.
     */
    private static final char[] hexDigits= {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    // 按 16 字节摘要输出 32 个十六进制字符
    private static char[] toHexChars(byte[] data) {
        // Sized for exactly 16 input bytes, the length of an MD5 digest.
        final char[] out= new char[32];
        for (int i= 0; i < 32; i += 2) {
            int    v= data[i / 2];
            char[] ch= hexDigits;
            // The byte is sign-extended to int, but masking each nibble with 0xF still picks the
            // right digit: byte 0xAB is -85, (v >>> 4) & 0xF is 0xA, v & 0xF is 0xB, giving "ab".
            out[i]= ch[(v >>> 4) & 0xF];
            out[i + 1]= ch[v & 0xF];
        }

        return out;
    }

    public static String md5Hex(byte[] input) {
        return digestHex("MD5", input);
    }


    private static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException("Could not find MessageDigest with algorithm \"" + algorithm + "\"", ex);
        }
    }

    private static char[] digestToHexChars(String algorithm, byte[] input) {
        return toHexChars(computeDigest(algorithm, input));
    }

    private static String digestHex(String algorithm, byte[] input) {
        return new String(digestToHexChars(algorithm, input));
    }

    private static byte[] computeDigest(String algorithm, byte[] input) {
        return getDigest(algorithm).digest(input);
    }
}
