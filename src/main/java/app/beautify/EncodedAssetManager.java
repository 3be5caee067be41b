/*
 * Reads XOR-encoded assets and files, and keeps two lookup maps that are loaded from encoded JSON
 * assets. The constructor first fills strings from an asset whose name and XOR key both come from
 * the fixed text qwas plus zxer; strings holds key1 and key2. It then fills config, which maps
 * requested asset paths to stored asset names, from an asset that is named after key2 and decoded
 * with key2. loadBitmap, readDecryptedAsset and copyAssetDecrypted pass a path through config,
 * open the asset and XOR it with key2, while encryptFileTo XORs a file with key1. XOR is its own
 * inverse, so the same key both encodes and decodes.
 */
package app.beautify;

import app.device.Logger2;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.weltaria.app.base.AppBaseApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;


public class EncodedAssetManager {

    private static EncodedAssetManager instance;

    /**
     * Filled by loadInfoMap and read by resolveAssetName and hasMapping; an absent or empty value
     * means the path is used unchanged.
     */
    public HashMap<String, String> config = new HashMap<>();
    /**
     * Plain settings from the first encoded JSON; getString reads key1 and key2 from here.
     */
    public HashMap<String, String> strings = new HashMap<>();



    private EncodedAssetManager() {
        // Order matters: loadInfoMap needs key2, which exists only after loadConfigMap has filled
        // strings. In the other order getDefaultKey would be null and config would stay empty.
        loadConfigMap();
        loadInfoMap();
    }

    /**
     * Double-checked lazy creation. The constructor reads assets, so the first call needs
     * AppBaseApp.cur().getMainAct() to be available.
     */
    public static EncodedAssetManager getInstance() {
        if (instance == null) {
            synchronized (EncodedAssetManager.class) {
                if (instance == null) {
                    instance = new EncodedAssetManager();
                }
            }
        }
        return instance;
    }

    /********************* 一些配置******************************************************************/

    public void loadInfoMap() {

        // Runs only while config is empty and key2 is known. While config is empty, the path
        // lookup inside readDecryptedAsset returns the name unchanged, so the built name is the
        // one opened: the first two characters of key2, an underscore, then the absolute hash of
        // "info" plus key2, followed by .json.
        if (config.isEmpty() && getDefaultKey() != null) {
            String info = readDecryptedAsset(null, buildFileName("info", getDefaultKey()) + ".json");
            Gson gs = new Gson();
            config = gs.fromJson(info, HashMap.class);
            if (config == null) config = new HashMap<>();
        }

    }

    private String getKeyTwo() {
        return getString("key2");

    }

    public void loadConfigMap() {
        if (strings.isEmpty()) {
            // The name and the XOR key both come from qwaszxer, so this first read needs nothing
            // from the maps; the asset is qw_ followed by the absolute hash of "myconfigqwaszxer",
            // then .json.
            String utils = readAssetText(null, buildFileName("myconfig", buildConfigPrefix()) + ".json", buildConfigPrefix());
            Gson gs = new Gson();
            strings = gs.fromJson(utils, HashMap.class);
            // A missing or unreadable asset gives no map: keep an empty one so lookups answer null.
            if (strings == null) strings = new HashMap<>();
        }

    }

    private String buildConfigPrefix() {
        return getPrefix() + getSuffix();
    }

    private String getDefaultKey() {
        return getKeyTwo();
    }

    private String getKeyOne() {
        return getString("key1");
    }

    // 由密钥前两位和名称+密钥的哈希值组成资源文件名
    public String buildFileName(String prefix, String suffix) {
        // Takes the first two characters of suffix, so suffix must have at least two, then joins
        // them with an underscore to the absolute hashCode of prefix+suffix.
        return suffix.substring(0, 2) + "_" + Math.abs((prefix + suffix).hashCode());
    }

    public String getString(String key) {
        return strings.get(key);
    }

    private String getPrefix() {
        return "qwas";
    }

    private String getSuffix() {
        return "zxer";
    }

    public boolean isDecodeEnabled() {
        return true;
    }

    public byte[] decryptWithKey2(byte[] data) {
        return xorWithKey(data, getKeyTwo());
    }

    public byte[] decryptWithKey1(byte[] data) {
        return xorWithKey(data, getKeyOne());
    }

    /**
     * Reads to the end of the stream in 2048-byte chunks, XORs each chunk with keyContent and
     * keeps only the bytes actually read; the finally block closes the stream even when a read
     * fails.
     */
    public byte[] readDecrypted(InputStream inputStream, String keyContent) throws IOException {
        try {
            ByteArrayOutputStream ous = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];

            int len;
            while ((len = inputStream.read(buffer)) > 0) {
                // xorWithKey changes the whole buffer, including bytes beyond len left from an
                // earlier read, but only the first len bytes are written.
                byte[] decoded = xorWithKey(buffer, keyContent);
                ous.write(decoded, 0, len);
            }

            ous.flush();
            return ous.toByteArray();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * Copies the stream unchanged until read returns -1, then closes it.
     */
    public byte[] readAllBytes(InputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            for (len = inputStream.read(buffer); len != -1; len = inputStream.read(buffer)) {
                bos.write(buffer, 0, len);
            }
            bos.flush();
            return bos.toByteArray();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * Returns the text decoded so far; errors are only printed, so a missing asset gives an empty
     * string. A null context falls back to the main activity from AppBaseApp.
     */
    public String readAssetText(Context context, String fileName, String keyContent) {
        StringBuilder text = new StringBuilder();
        try {
            if (context == null) {
                context = AppBaseApp.cur().getMainAct();
            }
            AssetManager assetManager = context.getAssets();
            InputStream is = assetManager.open(fileName);
            int read;
            byte[] buffer = new byte[1024];
            while ((read = is.read(buffer)) > 0) {
                byte[] decrypted = xorWithKey(buffer, keyContent);
                text.append(new String(decrypted, 0, read));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    // 文件头既不是 JPEG、PNG 也不是 ZIP 时返回 true
    public boolean isUnknownImageHeader(byte[] header) {
        // Joins the decimal values of the first two bytes without a separator: a JPEG start of
        // 0xFF 0xD8 gives "255216". header must hold at least two bytes.
        String hCode = "" + (header[0] & 0xFF) + (header[1] & 0xFF);
        return !"255216".equals(hCode) && !"13780".equals(hCode) && !"8075".equals(hCode);

    }

    public String resolveAssetName(String path) {
        String mapped = config.get(path);
        if (TextUtils.isEmpty(mapped)) {
            return path;
        }
        return mapped;
    }


    public boolean hasMapping(String path) {
        return !TextUtils.isEmpty(config.get(path));
    }

    public byte[] encryptWithKey1(byte[] data) {
        return xorWithKey(data, getKeyOne());
    }

    /*****************核心算法*********************************************************************/

    public void encryptFileTo(String sourcePath, String destinationPath) throws Exception {
        // Creates any missing parent folders and the target file, then writes the source XORed
        // with key1 in 1024-byte chunks, replacing any earlier content.
        File destination = new File(destinationPath);
        if (!destination.getParentFile().exists()) {
            destination.getParentFile().mkdirs();
        }
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            if (!destination.exists()) {
                destination.createNewFile();
            }
            inputStream = new FileInputStream(sourcePath);
            outputStream = new FileOutputStream(destination);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) > 0) {
                byte[] encrypted = encryptWithKey1(buffer);
                outputStream.write(encrypted, 0, len);
            }
        } finally {
            inputStream.close();
            outputStream.close();
        }
    }

    // XOR加密算法
    public byte[] xorWithKey(byte[] data, String keyContent) {
        // Changes data in place and returns the same array. The key repeats: with key "ab", byte 0
        // is XORed with 0x61, byte 1 with 0x62 and byte 2 with 0x61 again; applying the same key
        // twice restores the input.
        byte[] keyBytes = keyContent.getBytes(StandardCharsets.UTF_8);
        int keyLength = keyContent.length();
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ keyBytes[i % keyLength]);
        }
        return data;
    }

    /**
     * Returns null when the asset cannot be opened or decoded, or when memory runs out; IO errors
     * and OutOfMemoryError are caught and only printed.
     */
    public Bitmap loadBitmap(Context context, String url) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            if (context == null) {
                context = AppBaseApp.cur().getMainAct();
            }
            String filePath = url.replaceAll("file:///android_asset/", "");
            is = context.getResources().getAssets().open(resolveAssetName(filePath));
            // isDecodeEnabled always returns true, so the bytes are decoded with key2 before
            // BitmapFactory reads them.
            if (isDecodeEnabled()) {
                Logger2.debug("encode", "loadDataWithRedirects:  需要解密");
                byte[] decodeData = decryptStream(is);
                InputStream stream = new ByteArrayInputStream(decodeData);
                is = stream;
            } else {
                Logger2.debug("encode", "loadDataWithRedirects: 不需要解密");
            }
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            Logger2.debug("encode", " loadDataWithRedirects deal with local decode encode pic to bit map: " + e.getMessage());
            e.printStackTrace();
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        }
        return bitmap;
    }


    public String readAssetMapped(Context context, String path, String keyContent) {
        String mapped = resolveAssetName(path);
        return readAssetText(context, mapped, keyContent);
    }


    /**
     * Decodes with key2 through readDecrypted, which also closes the stream.
     */
    public byte[] decryptStream(InputStream inputStream) throws IOException {
        return readDecrypted(inputStream, getKeyTwo());
    }

    /**
     * Works like encryptFileTo, but the source is the asset that config maps assetName to, opened
     * through the application's assets, and it is XORed with key2.
     */
    public void copyAssetDecrypted(String assetName, String destinationPath) throws Exception {
        File destination = new File(destinationPath);
        if (!destination.getParentFile().exists()) {
            destination.getParentFile().mkdirs();
        }
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            if (!destination.exists()) {
                destination.createNewFile();
            }
            String mapped = resolveAssetName(assetName);
            inputStream = AppBaseApp.cur().getAssets().open(mapped);
            outputStream = new FileOutputStream(destination);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) > 0) {
                byte[] decrypted = decryptWithKey2(buffer);
                outputStream.write(decrypted, 0, len);
            }
        } finally {
            inputStream.close();
            outputStream.close();
        }
    }

    public String readDecryptedAsset(Context context, String path) {
        return readAssetMapped(context, path, getKeyTwo());
    }


}
