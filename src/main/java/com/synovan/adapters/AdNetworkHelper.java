/*
 * Works out the placement id to report for an AppLovin MAX ad, and decides which ads count for
 * revenue reporting, from the ad's network name and revenue precision. getReportPid is the entry
 * point. For network names containing "bidmachine" or "amazon" it searches the AdConfig2 entries
 * that AdsController holds for the ad unit, falling back to the controller's maxChildConfigs map,
 * and takes one field of a comma-separated virId. For a few other networks it appends the slot's
 * adzType to the MAX placement. needUpRevenue combines an exact-precision check with the
 * isFacebook, isAmazon and isAdmob predicates.
 */
package com.synovan.adapters;

import android.text.TextUtils;

import com.applovin.mediation.MaxAd;

import java.util.Map;

import ads.AdsController;
import ad.config.AdConfig2;
import ad.config.AdBase;

/**
 *
 *   广告网络辅助类
 */
public class AdNetworkHelper {

    /**
     * Revenue precision strings that the predicates below compare with MaxAd.getRevenuePrecision()
     * through equals, so the case must match exactly.
     */
    private static final String TYPE_EXACT = "exact";
    private static final String TYPE_DEFINED = "publisher_defined";
    private static final String TYPE_ESTIMATED = "estimated";
    private static final String TYPE_UNDEFINED = "undefined";

    // 获取广告网络虚拟id
    private static String getAmazonReportPid(MaxAd ad, AdBase adConfig3, boolean isIncent, String maxAdUnitId) {
        // Configs registered for this MAX ad unit take priority; when the controller returns none
        // for it, the shared maxChildConfigs map is searched instead.
        AdsController controller = AdsController.getInstance();

        Map<String, AdConfig2> maps = controller.getVirIds(maxAdUnitId);
        if (maps == null) {
            maps = controller.maxChildConfigs;
        }

        String aid = "";

        // 激励广告使用不同的平台编号
        int amazonSPType = 760;
        if (isIncent) {
            amazonSPType = 859;
        }

        for (Map.Entry<String, AdConfig2> entry : maps.entrySet()) {

            AdConfig2 config2 = entry.getValue();
            // platformId matches either exactly or by its value divided by 100: 820 and 82005 both
            // pass (82005 / 100 = 820), while 8200 does not (8200 / 100 = 82).
            if (!(config2.platformId == 820 || config2.platformId / 100 == 820)) {
                continue;
            }

            // Only an entry configured for the same ad slot as adConfig3 qualifies.
            if (!config2.adzId.equals(adConfig3.adzId)) {
                continue;
            }

            // The same exact-or-divided-by-100 rule applies to pPlatId; for example 85901 passes
            // for a rewarded ad because 85901 / 100 = 859.
            if (config2.pPlatId != amazonSPType && config2.pPlatId / 100 != amazonSPType) {
                continue;
            }

            // Only a comma-separated virId yields an id, and the second field is taken, so "x,y"
            // gives "y"; the first such match ends the search, while an entry without a comma is
            // skipped.
            if (config2.virId.contains(",")) {
                String[] pids = config2.virId.split(",");
                aid = pids[1];
                break;
            }

        }
        // Stays the initial empty string when no entry passes every check.
        return aid;
    }

    // 获取广告网络虚拟id
    private static String getBidMachineReportPid(MaxAd ad, AdBase adConfig3, boolean isIncent, String maxAdUnitId) {

        AdsController controller = AdsController.getInstance();
        Map<String, AdConfig2> maps = controller.getVirIds(maxAdUnitId);
        if (maps == null) {
            maps = controller.maxChildConfigs;
        }

        String aid = "";

        // 激励广告使用不同的平台编号
        int bidMachineSPType = 760;
        if (isIncent) {
            bidMachineSPType = 859;
        }

        for (Map.Entry<String, AdConfig2> entry : maps.entrySet()) {

            AdConfig2 config2 = entry.getValue();
            // Accepts entries whose platformId is 870 or 869, or whose platformId divided by 100
            // is either of them.
            if (!(config2.platformId == 870 || config2.platformId / 100 == 870)
                    && !(config2.platformId == 869 || config2.platformId / 100 == 869)) {
                continue;
            }

            if (!config2.adzId.equals(adConfig3.adzId)) {
                continue;
            }

            if (config2.pPlatId != bidMachineSPType && config2.pPlatId / 100 != bidMachineSPType) {
                continue;
            }

            if (config2.virId.contains(",")) {
                String[] pids = config2.virId.split(",");
                // The first field must end with "0" followed by the slot's adzType. With adzType 2
                // the suffix is "02", so "abc02,def" yields "abc02"; an entry that does not match
                // lets the loop continue.
                if (pids[0].endsWith("0" + adConfig3.adzType)) {
                    aid = pids[0];
                    break;
                }
            }

        }
        return aid;
    }

    /**
     * Network names are matched case-insensitively by substring. BidMachine and Amazon ads ignore
     * the MAX network placement and return the configured id, which may be empty.
     */
    public static String getReportPid(MaxAd ad, AdBase adConfig3, boolean isIncent) {

        String className = ad.getNetworkName();
        String virId = ad.getNetworkPlacement();
        String adUnitId = ad.getAdUnitId();

        if (className.toLowerCase().contains("bidmachine")) {
            virId = getBidMachineReportPid(ad, adConfig3, isIncent, adUnitId);
            return virId;
        } else if (className.toLowerCase().contains("amazon")) {
            virId = getAmazonReportPid(ad, adConfig3, isIncent, adUnitId);
            return virId;
        }

        // For these networks a non-empty placement gets the slot's adzType appended, so "12345"
        // with adzType 3 becomes "123453"; an empty placement is returned unchanged.
        if ((className.toLowerCase().contains("chartboost")
                || className.toLowerCase().contains("ironsource")
                || className.toLowerCase().contains("verve")
                || className.toLowerCase().contains("hybid"))
                && !TextUtils.isEmpty(virId)) {// 带有后缀
            virId += adConfig3.adzType;
        }

        return virId;
    }

    public static boolean isAdmob(MaxAd ad) {
        if (ad == null) {
            return false;
        }
        String networkName = ad.getNetworkName();
        // Any network name containing "google" counts here, whatever its revenue precision.
        if (networkName.toLowerCase().contains("google")) {
            return true;
        }
        return false;
    }

    public static boolean isFacebook(MaxAd ad) {
        if (ad == null) {
            return false;
        }
        String pre = ad.getRevenuePrecision();
        // Both conditions are required, so a "facebook" ad with exact precision fails here;
        // needUpRevenue still accepts it through its own exact-precision check.
        return pre.equals(TYPE_ESTIMATED) && ad.getNetworkName().toLowerCase().contains("facebook");
    }

    public static boolean isAmazon(MaxAd ad) {
        if (ad == null) {
            return false;
        }
        String pre = ad.getRevenuePrecision();
        return pre.equals(TYPE_DEFINED) && ad.getNetworkName().toLowerCase().contains("amazon");
    }

    public static boolean needUpRevenue(MaxAd ad) {
        if (ad == null) {
            return false;
        }
        String pre = ad.getRevenuePrecision();
        // True for exact precision from any network, and for the three listed networks under the
        // conditions of their own predicates.
        return pre.equals(TYPE_EXACT) || isFacebook(ad) || isAmazon(ad) || isAdmob(ad);
    }

}
