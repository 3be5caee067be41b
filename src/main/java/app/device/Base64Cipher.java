package app.device;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Base64 text of bytes, and the AES decryption of Base64 text that the servers answer with:
 * CBC with the given IV, or ECB when the IV is null.
 */
public class Base64Cipher {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Not provided: its callers use it only to read strings that the code hides in Base64 (the store
     * URL prefixes in GameActHelper, PayUtil.decryptString, AppUtil.getBase64Decode), and this build
     * decodes no hidden string. Each caller catches the exception.
     */
    public static byte[] decode(String text) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    /** The plain text, or null when the text is empty or does not decrypt with that key. */
    public static String decrypt(String base64Text, String key, String iv) {
        if (TextUtils.isEmpty(base64Text) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher;
            if (iv == null) {
                cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, keySpec);
            } else {
                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.decode(base64Text, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger2.log("Base64Cipher", "decrypt failed: " + e.getMessage());
            return null;
        }
    }
}
