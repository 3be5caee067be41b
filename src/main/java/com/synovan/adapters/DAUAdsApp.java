/*
 * Acts both as the base class for per-platform app adapters and, through its singleton, as a
 * registry of them. getAllAppPlatId builds one instance of each adapter class that AdsController
 * lists under "app" and maps each of its platform ids to that instance, noting the ids of fast
 * apps. setConfigPlatIdApp then records which adapters the ad config actually uses. Subclasses
 * override getPLAT_IDS, initAdsSdk, addUnitId, updatePrivacyStates and isFastApp, whose base
 * versions do nothing or return false or an empty array.
 */
package com.synovan.adapters;

import android.app.Application;
import android.text.TextUtils;

import ad.config.AdBase;
import ads.AdsController;
import app.ads.AdsLogger;
import com.common.common.BaseActivityHelper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DAUAdsApp {

    public static DAUAdsApp instance;
    private static String TAG = "DAUAdsApp";
    public int[] PLAT_IDS = {};
    public static final String DELAY_INIT_KEY = "badplatform_initsdk_delay";

    /**
     * Maps platform id to adapter instance; several ids can share one instance, as with the four
     * ids of MultiIdDAUApp.
     */
    private HashMap<Integer, DAUAdsApp> mAllAppList = new HashMap<>();
    /**
     * Adapters the config uses, each kept with the ad id of the first config that named it.
     */
    private HashMap<DAUAdsApp, String> mAppsMap = new HashMap<>();
    private HashMap<DAUAdsApp, String> mFastAppsMap = new HashMap<>();
    private ArrayList<Integer> FAST_PLAT_IDS = new ArrayList<>();

    public DAUAdsApp() {

    }

    public static DAUAdsApp getInstance() {
        if (instance == null) {
            synchronized (DAUAdsApp.class) {
                if (instance == null) {
                    instance = new DAUAdsApp();
                }
            }
        }
        return instance;
    }

    //实例化所有app适配器并记录其平台id
    public void getAllAppPlatId() {
        List<Class<?>> apps = AdsController.getInstance().getAdapterClass().get("app");
        AdsLogger.LogDByDebug(TAG + " getAppPlatId apps : " + apps.size());
        if (apps.size() < 1) {
            return;
        }
        Class<?>[] pT = {};
        Constructor c;
        for (int i = 0; i < apps.size(); i++) {
            try {
                // Each adapter class needs a public no-argument constructor; any exception is
                // logged and that class is skipped, while the loop goes on.
                c = apps.get(i).getConstructor(pT);
                DAUAdsApp app = (DAUAdsApp) c.newInstance();
                for (int j = 0; j < app.getPLAT_IDS().length; j++) {
                    mAllAppList.put(app.getPLAT_IDS()[j], app);
                    if (app.isFastApp()) {
                        FAST_PLAT_IDS.add(app.getPLAT_IDS()[j]);
                    }
                }
            } catch (Exception e) {
                AdsLogger.LogDByDebug(TAG + " getAppPlatId Exception e : " + e.getMessage());
            }

        }
        AdsLogger.LogDByDebug(TAG + " mAllAppList : " + mAllAppList);
        AdsLogger.LogDByDebug(TAG + " FAST_PLAT_IDS : " + FAST_PLAT_IDS.toString());
    }

    public HashMap<Integer, DAUAdsApp> getAllApps() {
        return mAllAppList;
    }

    public HashMap<DAUAdsApp, String> getAppsMap() {
        AdsLogger.LogDByDebug(TAG + " mAppsMap : " + mAppsMap.size());
        return mAppsMap;
    }

    public List<DAUAdsApp> getDAUAdsAppList() {
        List<DAUAdsApp> appList = new ArrayList<>();
        for (DAUAdsApp app : mAppsMap.keySet()) {
            if (app != null) {
                appList.add(app);
            }

        }
        return appList;
    }

    public HashMap<DAUAdsApp, String> getFastAppsMap() {
        AdsLogger.LogDByDebug(TAG + " mFastAppsMap : " + mFastAppsMap.size());
        return mFastAppsMap;
    }

    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    public void setConfigPlatIdApp(int adplat, String adid, AdBase adzConfig) {
        // Ids above 10000 are reduced to a base platform id by integer division; for example,
        // 23801 becomes 238.
        if (adplat > 10000) {
            adplat = adplat / 100;
        }
        if (mAllAppList.containsKey(adplat)) {
            DAUAdsApp app = mAllAppList.get(adplat);
            app.addUnitId(adplat, adid, adzConfig);
            // addUnitId runs for every matching config, but the maps gain an entry only the first
            // time, so later ad ids for the same adapter are not stored here.
            if (!mAppsMap.containsKey(app)) {
                mAppsMap.put(app, adid);
                if (FAST_PLAT_IDS.contains(adplat)) {
                    mFastAppsMap.put(app, adid);
                }
            }
        }
    }

    public void initAdsSdk(Application app, String userId) {

    }

    public void addUnitId(int adplat, String adid, AdBase adzConfig) {

    }


    public void updatePrivacyStates() {

    }

    public boolean isFastApp() {
        return false;
    }

    public boolean splashInitAdvance() {
        return false;
    }

    public boolean specialDelayInit(String dialy_time_second) {
        String dittyData = BaseActivityHelper.getOnlineConfigParams(dialy_time_second);
        // The online value enables a delay when it is non-empty and not "0"; for example, "5"
        // gives true.
        if (!TextUtils.isEmpty(dittyData) && !"0".equals(dittyData)) {
            return true;
        }
        return false;
    }

    public void returnAge() {
        // Reapplies privacy settings through the subclass override once an age is known.
        updatePrivacyStates();
    }
}
