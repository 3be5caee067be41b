/*
 * Supplies the ad configuration JSON, choosing between a copy bundled in the app assets and a copy
 * stored in the app's files directory. readAssest picks an asset by device memory and OS country,
 * decrypts it and caches it in mAssetsData; on a first launch it also copies the raw asset into
 * files/AdzConfig.json. getConfigContant returns the stored copy only after that first launch, and
 * only when its appId matches the asset's and it mentions a country. modifyNetConfig replaces the
 * stored copy through a temp file and keeps a backup.
 */
package ads.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.google.gson.Gson;

import gson.config.bean.local.AdzConfig;

import ads.AdsController;
import app.ads.AdsTestUtils;
import app.ads.AppUtil;
import app.ads.AdsLogger;
import app.device.Base64Cipher;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class ConfigContentStore {
    public static final String ADZ_CONFIG_FILE = "AdzConfig.json";
    public static final String ADZ_CONFIG_FILE_BK = "AdzConfigbk.json";
    public static final String ADZ_CONFIG_FILE_TEMP = "AdzConfigtemp.json";
    /**
     * Prefix for per-country asset names, joined with an upper-cased country code and JSON_NAME,
     * e.g. "AdzConfig_JP.json".
     */
    public static final String ADZ_CONFIG = "AdzConfig_";
    private static ConfigContentStore instance;
    private static String API_KEY = "CONFIG_DECRYPT_KEY";
    public static final String JSON_NAME = ".json";
    public static final String ADZ_CONFIG_FILE_CN = "AdzConfig_CN.json";
    public static final String ADZ_CONFIG_FILE_OTHER= "AdzConfig_OTHER.json";
    public static final String ADZ_CONFIG_FILE_LOW_MEMORY="AdzConfig_OTHER_MEMORY.json";
    /**
     * Set by the first getConfigContant call made while the launcher count is zero. After that,
     * the stored file is consulted and readAssest no longer recopies the asset in this process.
     */
    private boolean firstLuncherAssest = false;
    /**
     * Decrypted asset content cached for the process. An empty value is not cached, so an empty
     * result is looked up again on every call.
     */
    private String mAssetsData;

    private ConfigContentStore() {
    }

    public static ConfigContentStore getInstance() {
        if (instance == null) {
            synchronized (ConfigContentStore.class) {
                if (instance == null) {
                    instance = new ConfigContentStore();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the file as UTF-8, trims each line and joins the lines with no line breaks. Returns
     * null when the file is missing or unreadable, which callers treat like an absent config.
     */
    private String readConfigContant(File configFile) {
        try {
            InputStream inputStream = new FileInputStream(configFile);
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuffer sb = new StringBuffer();
            String str = null;
            while ((str = in.readLine()) != null) {
                sb.append(str.trim().replaceAll("\r|\n", ""));
            }
            in.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * readAssest runs first, so the asset copy to disk on a first launch happens before the launch
     * state is checked here.
     */
    public String getConfigContant(Context context) {
        String assetContent = readAssest(context);
        int launcherCount = BaseActivityHelper.getUserLauncherCount();
        // The first call with a launcher count of zero returns the asset and sets the flag. Later
        // calls in the same process then read the stored file even while the count is still zero.
        if (launcherCount > 0 || firstLuncherAssest) {
            File configFile = new File(context.getFilesDir(), "AdzConfig.json");
            String encryptConfig = readConfigContant(configFile);
            String decryptContent = getDecryptConfig(encryptConfig);

            String assetsMetaAppId = CommonUtil.getAdzConfigAppId();
            String adsConfigAssetsAppId = getAppid(assetContent);
            String adsConfigFilesAppId = getAppid(decryptContent);
            AdsLogger.noRemoveLogE( " 广告配置id : " + adsConfigAssetsAppId + " meta appId ：" + assetsMetaAppId);
            // For example, an asset appId "A" and a stored appId "A" whose text contains "country"
            // return the stored config. A missing stored file yields null, so hasCountry fails and
            // the asset content is returned.
            if (TextUtils.equals(adsConfigAssetsAppId, adsConfigFilesAppId) && hasCountry(decryptContent)) {
                return decryptContent;
            }
            return assetContent;
        } else {
            firstLuncherAssest = true;
            return assetContent;
        }
    }

    /**
     * Keeps the first non-empty asset in this order: the low-memory file when getDevMemory reports
     * 2048 or less, then AdzConfig_<COUNTRY>.json, then the OTHER file, then the CN file. A
     * missing asset reads as an empty string, which moves the search on.
     */
    private String readAssest(Context context) {
        if (!TextUtils.isEmpty(mAssetsData)){
            return mAssetsData;
        }

        String assetContent = "";
        String assestFile = "";
        long devMemroy = AppUtil.getDevMemory();
        if(devMemroy <= 2048 ){
            assetContent = getCountryAsset(context, ADZ_CONFIG_FILE_LOW_MEMORY);
            assestFile = ADZ_CONFIG_FILE_LOW_MEMORY;
        }
        String country = UserAppHelper.getOsCountryCode(context);
        // With the getAdNoCN test switch on, a CN device is treated as US, so AdzConfig_US.json is
        // looked up instead.
        if (AdsTestUtils.getInstance().getAdNoCN(context) && !TextUtils.isEmpty(country) && country.equalsIgnoreCase("CN")) {
            country = "US";
        }

        if (TextUtils.isEmpty(assetContent)) {
            if (!TextUtils.isEmpty(country)) {
                assestFile = ADZ_CONFIG + country.toUpperCase()+ JSON_NAME;
                assetContent = getCountryAsset(context, assestFile);
            }
        }

        if (TextUtils.isEmpty(assetContent)) {
            assetContent = getCountryAsset(context, ADZ_CONFIG_FILE_OTHER);
            assestFile = ADZ_CONFIG_FILE_OTHER;
        }

        if (TextUtils.isEmpty(assetContent)) {
            assetContent = getCountryAsset(context, ADZ_CONFIG_FILE_CN);
            assestFile = ADZ_CONFIG_FILE_CN;
        }

        AdsLogger.LogDForConfig(String.format("assetName: %s", assestFile));
        File fileTemp = new File(context.getFilesDir(), "AdzConfig.json");
        int launcherCount = BaseActivityHelper.getUserLauncherCount();
        // Copies the raw asset, encrypted or not, over the stored file when none exists or on a
        // first launch before firstLuncherAssest is set. This runs only when mAssetsData was empty
        // on entry.
        if (!fileTemp.exists() || (launcherCount <= 0 && !firstLuncherAssest)) {
            AdsLogger.LogDForConfig("readAsset copyAssets for first or update config");
            copyAssets(context, assestFile, fileTemp);
        }
        mAssetsData = getDecryptConfig(assetContent);
        return mAssetsData;
    }

    /**
     * A plain substring test: any occurrence of "country", as a key or a value, passes.
     */
    private boolean hasCountry(String decryptContent) {
        if (decryptContent == null) {
            return false;
        }
        return decryptContent.contains("country");
    }

    /**
     * Appends rather than overwrites and adds a line break after the text. A null jsonStr counts
     * as success without touching the file; an IOException returns false.
     */
    public boolean writeConfigContant(Context context, File f, String jsonStr) {
        if (jsonStr == null) {
            return true;
        }
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(f, true));
            out.write(jsonStr);
            out.newLine();
            out.flush();
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Text containing the quoted key "appId" is taken as plain JSON; anything else is decrypted
     * with API_KEY. If decryption throws, the input is returned unchanged. Null or empty input is
     * returned as is.
     */
    public String getDecryptConfig(String encryptConfig) {
        if (TextUtils.isEmpty(encryptConfig)) {
            return encryptConfig;
        }

        if (!encryptConfig.contains("\"appId\"")) {
            try {
                encryptConfig = Base64Cipher.decrypt(encryptConfig, API_KEY, null);
            } catch (Exception e) {
                AdsLogger.LogDForConfig("getDecryptConfig e : " + e.getMessage());
                e.printStackTrace();
            }
        }
        return encryptConfig;
    }

    /**
     * Joins the asset's lines with no separators, or returns an empty string when the asset cannot
     * be opened.
     */
    private String getCountryAsset(Context context, String filename) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        InputStreamReader inputReader = null;
        try {
            inputReader = new InputStreamReader(context.getAssets().open(filename));
            bf = new BufferedReader(inputReader);
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
            inputReader.close();
        } catch (IOException e) {
            // the content read so far is returned
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return stringBuilder.toString();
    }


    /**
     * Streams the asset into the target file in 1 KB chunks, replacing its content; returns false
     * on an IOException.
     */
    private boolean copyAssets(Context context, String path, File targetDir) {
        AssetManager assetManager = context.getAssets();
        try {
            InputStream in = assetManager.open(path);
            OutputStream out = new FileOutputStream(targetDir);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            out.flush();
            out.close();
            return true;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes the new config to AdzConfigtemp.json. It then renames the current AdzConfig.json to
     * AdzConfigbk.json and moves the temp file into its place. The returned value reflects only
     * whether the temp write succeeded.
     */
    public boolean modifyNetConfig(Context context, String tempConfig) {
        File fileOld = new File(context.getFilesDir(), ADZ_CONFIG_FILE);
        File fileTemp = new File(context.getFilesDir(), ADZ_CONFIG_FILE_TEMP);
        boolean tempWriteSuc = writeConfigContant(context, fileTemp, tempConfig);
        if (tempWriteSuc) {
            File fileOldBk = new File(context.getFilesDir(), ADZ_CONFIG_FILE_BK);
            fileOld.renameTo(fileOldBk);
            fileTemp.renameTo(fileOld);
            return true;
        }
        return false;
    }

    /**
     * Prefers the appId already held by AdsController, then the one parsed from the asset config.
     * Returns "" for an empty asset; getAppid can still return null.
     */
    public static String getAdzConfigAppId(Context context) {
        AdsLogger.LogDForConfig("getAdzConfigAppId DAUAdzManager.getInstance().appId :" + AdsController.getInstance().appId);
        if (!TextUtils.isEmpty(AdsController.getInstance().appId)) {
            return AdsController.getInstance().appId;
        }

        String assetContent = getInstance().readAssest(context);
        if (!TextUtils.isEmpty(assetContent)) {
            return getInstance().getAppid(assetContent);
        }
        return "";
    }

    private static final String ADZ_CONFIG_FILE_MD5KEY = "ADZ_CONFIG_FILE_MD5";

    /**
     * Parses the text with Gson into AdzConfig. Returns null for empty, unparseable or appId-less
     * input; parse errors are only logged.
     */
    private String getAppid(String assetContent) {
        if (assetContent == null || assetContent.length() == 0) {
            return null;
        }
        AdzConfig model = null;
        try {
            model = new Gson().fromJson(assetContent, AdzConfig.class);
        } catch (Exception E) {
            AdsLogger.LogDForConfig("Exception e : " + assetContent);
        }
        if (model != null && !TextUtils.isEmpty(model.getAppId())) {
            return model.getAppId();
        }
        return null;
    }
}
