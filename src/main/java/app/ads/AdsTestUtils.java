package app.ads;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import app.channel.ConfigPreferences;

/**
 * The ads test mode: when a tester picks one platform, only that platform's ad units are used;
 * it also keeps how each network SDK's start went, for the tester to read.
 */
public class AdsTestUtils {

    private static volatile AdsTestUtils instance;

    public boolean isOpenAdsTest = false;
    public int testPlatId = 0;
    private final Map<String, String> initSDKInfo = new LinkedHashMap<>();

    public static AdsTestUtils getInstance() {
        if (instance == null) {
            synchronized (AdsTestUtils.class) {
                if (instance == null) {
                    instance = new AdsTestUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Outside the test mode every platform is used; in it, only the chosen one (ids above 10000
     * carry two extra digits).
     */
    public boolean selectTestPlat(int platId) {
        if (!isOpenAdsTest) {
            return true;
        }
        int id = platId > 10000 ? platId / 100 : platId;
        return id == testPlatId;
    }

    public synchronized void addInitSDKInfo(String sdk, String state) {
        initSDKInfo.put(sdk, state);
        AdsLogger.LogDByDebug("AdsTestUtils init " + sdk + " : " + state);
    }

    /**
     * Whether this build must not use the ads config of mainland China.
     */
    public boolean getAdNoCN(Context context) {
        return ConfigPreferences.getAdsBoolean("AdNoCN", false);
    }
}
