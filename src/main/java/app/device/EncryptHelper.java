/*
 * Provides hashing and string encryption helpers. MD5 digests are rendered as uppercase hex
 * through toUpperHex. Both encryptWithNative variants pass the text to the app environment's
 * jniCall, then run its string result through PriceFormatter.encode. decryptWithKey delegates to
 * Base64Cipher.
 */
package app.device;

import com.common.UserAppEnv;

import java.security.MessageDigest;

public class EncryptHelper {

    private static byte[] keyBytes = {0, 0, 0, 0, 0, 0, 0};
    private static byte[] ivBytes = {0, 0, 0, 0, 0, 0, 0};
    private static String algorithm = "DESede";
    private static String charsetName = "UTF-8";

    /**
     * Encodes the string as UTF-8 before hashing, so the same text gives the same digest on every
     * device; an unsupported charset surfaces as the declared checked exception.
     */
    public static String md5HexOfString(String s) throws Exception {
        return md5Hex(s.getBytes(charsetName));
    }

    /**
     * Masks each byte with 0xFF so negative bytes become 0–255, and zero-pads single digits. For
     * example, byte -1 gives "ff", then "FF", and byte 10 gives "a", then "0A".
     */
    public static String toUpperHex(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String string = Integer.toHexString(bytes[i] & 0xFF);
            if (string.length() == 1) {
                result.append("0" + string);
            } else {
                result.append(string);
            }
        }

        return result.toString().toUpperCase();
    }

    /**
     * MD5 always yields 16 bytes, so the result is 32 uppercase hex characters; any failure is
     * rethrown unchecked.
     */
    public static String md5Hex(byte[] bytes) {
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.reset();
            messagedigest.update(bytes);
            return toUpperHex(messagedigest.digest());
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    /**
     * Same flow as encryptWithNative but with operation "5"; any exception is logged and turned
     * into a null return, so callers must null-check.
     */
    public static String encryptWithNativeAlt(String strBefEnc) {
        try {
            String ope = "5";
            String enoded = (String) UserAppEnv.getAppEnv().jniCall(ope, strBefEnc);
            String afterEncrypt = PriceFormatter.encode(enoded);
            return afterEncrypt;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logDevDebugAlt("加密失败:" + e.getMessage());
            return null;
        }
    }

    //解密
    public static String decryptWithKey(String keyCode, String strEncrypted) {
        // Starts from the input so that a failed decrypt returns the encrypted text unchanged
        // rather than null.
        String strBuilder = strEncrypted;
        try {
            strBuilder = Base64Cipher.decrypt(strEncrypted, keyCode, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strBuilder;
    }

    /**
     * Sends operation "3" to the native call; the same pairing is used by ApiClient to build
     * request parameters. Returns null on any exception.
     */
    public static String encryptWithNative(String strBefEnc) {
        try {
            String ope = "3";

            String enoded = (String) UserAppEnv.getAppEnv().jniCall(ope, strBefEnc);
            String afterEncrypt = PriceFormatter.encode(enoded);
            return afterEncrypt;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logDevDebugAlt("加密失败:" + e.getMessage());
            return null;
        }

    }

}
