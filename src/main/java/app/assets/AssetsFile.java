/*
 * Unpacks the bundled AdsApiConfig.zip asset once and reads per-app config files out of the
 * extracted folder. initZipAdsApiConfig must run before readApiConfigFile. It records in shared
 * preferences how many zips were unpacked, and readApiConfigFile reads nothing while that record
 * is empty or zero.
 */
package app.assets;

import app.device.PriceFormatter;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.UserApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import ads.AdsController;
import ads.api.ApiLogger;
import ads.api.FileUtils;

public class AssetsFile {
    private static final String TAG = "ComAssetsFile";
    public static String API_CONFIG_ZIP_NAME = "AdsApiConfig";
    public static String _ZIP = ".zip";
    public static String _ZH = "_zh";
    public static String _EN = "_en";

    private static String BANNER = "banner";
    private static String FEED = "feed";
    private static String INSERT = "insert";
    private static String SPLASH = "splash";

    private static final String KEY_ASSETS_ZIP = "key_assets_zip";
    private static final String KEY_ROOT_PATH = "key_root_path";
    /**
     * Process-wide count of successful unpacks. It only moves from 0 to 1 here, and its value is
     * what gets stored as the preference.
     */
    private static int loadZipCount = 0;

    private static String getRootPath() {
        return UserApp.curApp().getSharePrefParamValue(KEY_ROOT_PATH, null);
    }

    /**
     * Unpacks only when no count is stored yet. A failed attempt still stores "0", which is
     * non-empty, so the unpack is tried once and every later call returns at once.
     */
    public static void initZipAdsApiConfig(Context context) {
        String loadNum = UserApp.curApp().getSharePrefParamValue(KEY_ASSETS_ZIP, null);
        ApiLogger.LogD(TAG, "initLocalZip loadNum : " + loadNum);
        if (!TextUtils.isEmpty(loadNum)) {
            return;
        }
        loadAdsApiConfigZip(context);
        ApiLogger.LogD(TAG, "initLocalImg loadZipCount : " + loadZipCount);
        setZipFileExists(String.valueOf(loadZipCount));
    }

    /**
     * A missing or unopenable asset is only logged, and the count stays unchanged.
     */
    private static void loadAdsApiConfigZip(Context context) {
        String zipFileName = API_CONFIG_ZIP_NAME + _ZIP;
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(zipFileName);
        } catch (IOException e) {
            ApiLogger.LogD(TAG, "loadAdsApiConfigZip error 1 : " + e.getMessage());
        }
        if (inputStream == null) {
            return;
        }
        boolean loadSuccess = ZipUtil.unPackApiConfigZipFile(API_CONFIG_ZIP_NAME, false, inputStream);
        if (loadSuccess) {
            loadZipCount++;
        }
    }

    public static String readApiConfigFile(Context context, String fileName) throws IOException {
        // Records the current storage root in preferences whenever it differs from the one stored
        // last time.
        String currRootPath = FileUtils.getLocatDirPath();
        String preRootPath = getRootPath();
        boolean isTheSame = TextUtils.equals(currRootPath, preRootPath);
        if (!isTheSame) {
            setRootPath(currRootPath);
        }
        String loadNum = UserApp.curApp().getSharePrefParamValue(KEY_ASSETS_ZIP, null);
        if (TextUtils.isEmpty(loadNum) || PriceFormatter.toInt(loadNum, 0) == 0) {
            return null;
        }
        // With the controller's appId "7" and fileName "banner.json", this gives
        // <root>/api_save_document/AdsApiConfig/7_banner.json.
        String fullFileName = ZipUtil.getDocumentPath(API_CONFIG_ZIP_NAME, false) + File.separator + AdsController.getInstance().appId + "_" + fileName;
        ApiLogger.LogD(TAG, "readApiConfigFile filePath: " + fullFileName);
        File file = new File(fullFileName);
        boolean fileExists = file.exists();
        ApiLogger.LogD(TAG, "readApiConfigFile file.exists(): " + fileExists);
        if (!fileExists) {
            return null;
        }
        // Lines are appended without their line breaks, so multi-line content comes back as a
        // single line.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        String line = "";
        StringBuffer strBuffer = new StringBuffer();
        while (((line = bufferedReader.readLine()) != null)) {
            strBuffer.append(line);
        }
        ApiLogger.LogD(TAG, "readFileContent strBuffer: " + strBuffer);
        return strBuffer.toString();
    }

    private static void setRootPath(String path) {
        UserApp.curApp().setSharePrefParamValue(KEY_ROOT_PATH, path);
    }

    public static void setZipFileExists(String num) {
        UserApp.curApp().setSharePrefParamValue(KEY_ASSETS_ZIP, num);
    }
}
