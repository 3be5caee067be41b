/*
 * Maps child bidding networks inside mediation platforms to the ad IDs used in reports. The Max
 * and ironSource lookups search the platform's child configurations from AdsController, fall back
 * to the controller's default map when no per-plat map exists, and pick an entry by platform id,
 * ad zone and parent platform. A separate cache, filled by addPartnerPlat for the Helium parent,
 * maps a zone and parent platform to child configurations keyed by network name. getVirIdsByName
 * matches a reported network name against that cache. Lookups that find nothing return the given
 * ID, an empty string or null.
 */
package app.ads;

import android.text.TextUtils;

import ads.AdsController;
import ad.config.AdConfig2;
import ad.config.AdBase;
import ads.config.AdConfigParser;

import gson.config.bean.local.VirIds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BiddingReportManager {

    private static BiddingReportManager instance = null;

    /**
     * Parent platform ids; a child matches when its pPlatId equals the id or has two more digits
     * after it, e.g. 85912 / 100 = 859.
     */
    public static final int Max_Bidding_Platid = 859;
    public static final int Ironsource_Bidding_Platid = 235;
    public static final int Helium_Bidding_Platid = 128;

    public static final String CHILD_NAME_MINTEGRAL = "mintegral";
    public static final String CHILD_NAME_CHARTBOOST = "chartboost";
    public static final String CHILD_NAME_GOOGLE_BIDDING = "google";


    /**
     * Keyed by adzId concatenated with the parent platform id, e.g. "12" and 128 give "12128";
     * each inner map is keyed by a lowercase network name.
     */
    private volatile Map<String, Map<String, AdConfig2>> mChildConfig = new HashMap<>();

    private static final String TAG = "BiddingReportManager";

    public Map<String, String> amazonReportIdMap = new HashMap<>();
    public Map<String, String> bidmachineReportIdMap = new HashMap<>();

    public static BiddingReportManager getInstance() {
        if (instance == null) {
            synchronized (BiddingReportManager.class) {
                if (instance == null) {
                    instance = new BiddingReportManager();
                }
            }
        }
        return instance;
    }


    private static String getIrsBidMachineReportPid(AdBase config, String plat) {
        Map<String, AdConfig2> childConfig = AdsController.getInstance().getVirIds(plat);
        if (childConfig == null) {
            childConfig = AdsController.getInstance().ironsourceChildConfigs;
        }
        for (Map.Entry<String, AdConfig2> platData : childConfig.entrySet()) {
            AdConfig2 config2 = platData.getValue();
            // Accepts platform 870 or 869, or any id from 87000 to 87099 or 86900 to 86999 by
            // integer division.
            if ((config2.platformId == 870 || config2.platformId / 100 == 870 ||
                    config2.platformId == 869 || config2.platformId / 100 == 869)
                    && config2.adzId.equals(config.adzId)
                    && (config2.pPlatId == Ironsource_Bidding_Platid || config2.pPlatId / 100 == Ironsource_Bidding_Platid)
            ) {
                // virId holds comma-separated IDs; the first one is used only when it ends with
                // "0" followed by the zone type, e.g. zone type 2 needs the suffix "02". Entries
                // without a comma are skipped, and the first match in map order wins.
                if (config2.virId.contains(","))
                    if (config2.virId.split(",")[0].endsWith("0" + config.adzType)) {
                        return config2.virId.split(",")[0];
                    }
            }
        }
        return "";
    }

    private static String getMaxBidMachineReportPid(AdBase config, String plat) {
        // Same search as the ironSource variant, but against the Max parent id and Max's default
        // child map.
        Map<String, AdConfig2> childConfig = AdsController.getInstance().getVirIds(plat);
        if (childConfig == null) {
            childConfig = AdsController.getInstance().maxChildConfigs;
        }
        for (Map.Entry<String, AdConfig2> platData : childConfig.entrySet()) {
            AdConfig2 config2 = platData.getValue();
            if ((config2.platformId == 870 || config2.platformId / 100 == 870 ||
                    config2.platformId == 869 || config2.platformId / 100 == 869)
                    && config2.adzId.equals(config.adzId)
                    && (config2.pPlatId == Max_Bidding_Platid || config2.pPlatId / 100 == Max_Bidding_Platid)
            ) {
                if (config2.virId.contains(",")) {
                    if (config2.virId.split(",")[0].endsWith("0" + config.adzType)) {
                        return config2.virId.split(",")[0];
                    }
                }
            }
        }
        return "";
    }

    private static String getMaxAmazonReportPid(AdBase config, String plat) {
        Map<String, AdConfig2> childConfig = AdsController.getInstance().getVirIds(plat);
        if (childConfig == null) {
            childConfig = AdsController.getInstance().maxChildConfigs;
        }
        for (Map.Entry<String, AdConfig2> platData : childConfig.entrySet()) {
            AdConfig2 config2 = platData.getValue();
            // Amazon children use platform 820 (or 82000 to 82099) and report the second ID in
            // virId, with no suffix check.
            if ((config2.platformId == 820 || config2.platformId / 100 == 820)
                    && config2.adzId.equals(config.adzId)
                    && (config2.pPlatId == Max_Bidding_Platid || config2.pPlatId / 100 == Max_Bidding_Platid)
            ) {
                if (config2.virId.contains(",")) {
                    return config2.virId.split(",")[1];
                }
            }
        }
        return "";
    }

    private void log(String msg) {
        AdsLogger.LogDByDebug(TAG + "-" + msg);
    }

    public static void setChildParam(HashMap<String, Object> hashMap, AdConfig2 config2, int pPlatId, int isSubPlat) {
        // Writes the child's identifiers into a report map; if either argument is null the map is
        // left unchanged.
        if (hashMap == null || config2 == null)
            return;
        hashMap.put("platformId", config2.platformId);
        hashMap.put("adzPlat", config2.adzPlat);
        hashMap.put("adIdVals", config2.virId);
        hashMap.put("isSubPlat", isSubPlat);
        hashMap.put("pPlatId", pPlatId);
    }

    public void addPartnerPlat(List<VirIds> childPlviList, AdBase parentConfig, int pPlatid) {
        if (childPlviList == null || childPlviList.size() == 0)
            return;
        String key = parentConfig.adzId + pPlatid;
        Map<String, AdConfig2> configK = mChildConfig.get(key);
        // The inner map is created for any parent id, but only the Helium parent fills it.
        if (configK == null) {
            configK = new HashMap<>();
            mChildConfig.put(key, configK);
        }
        if (pPlatid == Helium_Bidding_Platid) {
            for (VirIds v : childPlviList) {
                if (v == null) continue;
                // Only platform ids 709 and 177 have names; other children are skipped.
                String platName = getPlatNameById(v.getPlatformId());
                if (!TextUtils.isEmpty(platName)) {
                    AdConfig2 chConfig = AdConfigParser.getInstance().getDauChildConfig(parentConfig, pPlatid, v);

                    configK.put(platName, chConfig);
                }
            }
        }

    }

    public String getIrsBiddingReportPid(String name, String adID, AdBase config, String plat) {
        // For ironSource only BidMachine names are remapped, matched by case-insensitive
        // substring; any other network reports adID unchanged.
        if (name.toLowerCase().contains("bidmachine")) {
            return getIrsBidMachineReportPid(config, plat);
        }
        return adID;
    }

    public AdConfig2 getIrsVirIdsByUnitid(String unitId, String plat) {
        Map<String, AdConfig2> configMap = AdsController.getInstance().getVirIds(plat);
        if (configMap == null) {
            configMap = AdsController.getInstance().ironsourceChildConfigs;
        }
        // Returns null when unitId is empty or no map is available.
        if (configMap != null && !TextUtils.isEmpty(unitId))
            return configMap.get(unitId);
        return null;
    }


    public String getMaxBiddingReportPid(String name, String adID, AdBase config, String plat) {
        if (name.toLowerCase().contains("bidmachine")) {
            return getMaxBidMachineReportPid(config, plat);
        } else if (name.toLowerCase().contains("amazon")) {
            return getMaxAmazonReportPid(config, plat);
        } else if (name.toLowerCase().contains("chartboost")
                || name.toLowerCase().contains("ironsource")
                || name.toLowerCase().contains("verve")
                || name.toLowerCase().contains("hybid")
        ) {
            // These networks report the ad ID with the zone type appended, e.g. "abc" and type 3
            // give "abc3"; an empty ID is returned as is.
            if (TextUtils.isEmpty(adID))
                return adID;
            return adID + config.adzType;
        }
        return adID;
    }

    public AdConfig2 getMaxVirIdsByUnitid(String unitId, String plat) {
        Map<String, AdConfig2> configMap = AdsController.getInstance().getVirIds(plat);
        if (configMap == null)
            configMap = AdsController.getInstance().maxChildConfigs;

        if (configMap != null && !TextUtils.isEmpty(unitId))
            return configMap.get(unitId);
        return null;
    }


    public AdConfig2 getVirIdsByName(AdBase config, String name, int pPlatId) {
        String key = config.adzId + pPlatId;
        Map<String, AdConfig2> configK = mChildConfig.get(key);
        if (configK != null && !TextUtils.isEmpty(name)) {
            Set<String> keySet = configK.keySet();
            for (String k : keySet) {
                // Substring match on the lowercased name, so "Chartboost Bidding" finds the
                // "chartboost" entry; when several keys match, HashMap iteration order decides.
                if (name.toLowerCase().contains(k)) {
                    return configK.get(k);
                }
            }
        }
        return null;
    }

    private String getPlatNameById(int platformId) {
        switch (platformId) {
            case 709:
                return CHILD_NAME_CHARTBOOST;
            case 177:
                return CHILD_NAME_GOOGLE_BIDDING;
        }
        return "";
    }
}
