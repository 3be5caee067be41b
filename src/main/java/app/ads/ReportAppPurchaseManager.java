/*
 * Builds the attribute map for the ads_revenue event from a PurchaseInfo, sends it through
 * EventTracker, and passes the same revenue to an AdsRevenueReport that the constructor creates
 * and initializes. Each public report method serves one revenue source and differs in how it gets
 * the precision code, either an int already set on PurchaseInfo or a string mapped to 0–3, and in
 * which optional fields it adds. When a method is told the revenue is not allowed, the event
 * carries revenue 0 with the real value under outlier, and the AdsRevenueReport call is skipped.
 * canReportAdmobPurchase makes that decision itself from price limits, two methods take it from
 * the caller, and the Irs and Tradplus methods always report.
 */
package app.ads;

import android.text.TextUtils;

import com.jh.adapters.AdsRevenueReport;

import app.daltalor.AdCommonParams;
import app.daltalor.EventTracker;
import ads.AdsController;
import ads.EventReporter;

import java.util.HashMap;

public class ReportAppPurchaseManager {
    private static String KEY_REVENUT = "revenue";
    private static String KEY_PLATID = "platId";
    private static String KEY_ADZCODE = "adzCode";
    private static String KEY_CLASSNAME = "ad_class_name";
    private static String KEY_OUTLIER = "outlier";
    private static String KEY_PRECISION = "precision_type";//精度，0-未知，1-estimated，2-defined 3-exact
    private static String KEY_IS_INVALID_REVENUE = "is_invalid_revenue";

    private static String KEY_CREATIVEID = "creative_id";
    private static String KEY_CREATIVEID_THIRD = "creative_id_third";
    private static String EVENT_ID = "ads_revenue";
    private static final String KEY_INT_TO_VIDEO = "int_video";

    private static final String KEY_INT_TO_VIDEO_BEST_PRICE = "special_video_price";

    private static final String TYPE_UNDEFINED = "undefined";
    private static final String TYPE_ESTIMATED = "estimated";
    private static final String TYPE_DEFINED = "publisher_defined";
    private static final String TYPE_EXACT = "exact";
    private AdsRevenueReport admobLTVReport;
    public static ReportAppPurchaseManager instance;

    public static ReportAppPurchaseManager getInstance() {
        if (instance == null) {
            synchronized (ReportAppPurchaseManager.class) {
                if (instance == null)
                    instance = new ReportAppPurchaseManager();
            }
        }
        return instance;
    }

    /**
     * Initializes the revenue reporter once per instance, before any report method can use it.
     */
    public ReportAppPurchaseManager() {
        admobLTVReport = new AdsRevenueReport();
        admobLTVReport.init();
    }

    private void log(String msg) {
        AdsLogger.LogDByDebug("ReportAppPurchaseManager " + msg);
    }

    /**
     * 判断收益是否为异常值，并上报 ads_revenue 事件
     */
    public boolean canReportAdmobPurchase(PurchaseInfo info, HashMap<String, ad.config.AdPriceLimit> priceLimitHashMap) {
        // Keeps only the part after the last dot for the platform lookup and the event, so
        // "a.b.AdmobInter" becomes "AdmobInter"; a name without dots stays whole. The LTV report
        // still receives the full name.
        String[] czt = info.className.split("\\.");
        String className = czt[czt.length - 1];

        boolean canPurchase = true;
        double value = info.revenut;
        // An empty limit map skips the check, so the revenue is allowed. Otherwise the short class
        // name picks the ad type whose limit AdsUtil2 compares the revenue against.
        if (!priceLimitHashMap.isEmpty()) {
            String adType = AdsUtil2.getAdzPlatByName(className);
            canPurchase = AdsUtil2.canReportPurchase(info.revenut, adType, priceLimitHashMap);
        }
        HashMap<String, Object> map = new HashMap();
        map.put(KEY_PLATID, info.platId);
        map.put(KEY_ADZCODE, info.adzCode);
        map.put(KEY_CLASSNAME, className);
        map.put(KEY_PRECISION, info.precisionType);
        map.put(KEY_CREATIVEID, info.creativeId);
        map.put(KEY_CREATIVEID_THIRD, info.creativeIdPrimary);
        map.putAll(EventReporter.getInstance().getGameValueParam(info.adzCode));
        // Allowed revenue goes to both the event and the LTV report, as a float in the latter. A
        // blocked value appears only as outlier, with revenue 0, and is not passed to the LTV
        // report.
        if (canPurchase) {
            map.put(KEY_REVENUT, value);
            if (admobLTVReport != null)
                admobLTVReport.reportAdsReveue((float) value, info.platId, info.adzCode, info.className, info.precisionType, 0);
        } else {
            map.put(KEY_REVENUT, 0);
            map.put(KEY_OUTLIER, value);
        }
        map.put(KEY_IS_INVALID_REVENUE, info.isInvalidRevenue);
        String videoName = AdCommonParams.getInstance().getVideoName();
        log("canReportAdmobPurchase videoName " + videoName);
        if (!TextUtils.isEmpty(videoName)) {
            map.put("video_name", videoName);
        }
        // -1, the PurchaseInfo default, leaves int_video out entirely; any other value is
        // recorded, and only 1 also adds the current best video price from AdsController.
        if (info.intToVideo != -1)
            map.put(KEY_INT_TO_VIDEO, info.intToVideo);
        if (info.intToVideo == 1) {
            map.put(KEY_INT_TO_VIDEO_BEST_PRICE, AdsController.getInstance().getVideoBestPrice());
        }
        log("ads_revenue 事件上报：platId " + info.platId + " className " + info.className + " adzCode " + info.adzCode + " is_invalid_revenue " + info.isInvalidRevenue());
        EventTracker.newEventWithAttr(EVENT_ID, map, 1);
        // Returns the decision so the caller knows whether the revenue was accepted.
        return canPurchase;
    }

    public void reportAdvAppPurchaseIfCan(PurchaseInfo info, boolean enable) {
        // Uses the int precision already set on PurchaseInfo instead of mapping a string, and,
        // unlike the other methods, adds the exchange rate and a fixed USD currency.
        int type = info.precisionType;
        HashMap<String, Object> map = new HashMap();
        map.put(KEY_PLATID, info.platId);
        map.put(KEY_ADZCODE, info.adzCode);
        map.put(KEY_PRECISION, type);
        map.put(KEY_CREATIVEID, info.creativeId);
        map.put(KEY_CREATIVEID_THIRD, info.creativeIdPrimary);
        map.put("rate", info.rate);
        map.put("currency", "USD");
        map.putAll(EventReporter.getInstance().getGameValueParam(info.adzCode));
        if (enable) {
            map.put(KEY_REVENUT, info.revenut);
            // No limit check happens here: enable alone picks real revenue or outlier, and this
            // method gives the LTV report an empty class name.
            if (admobLTVReport != null)
                admobLTVReport.reportAdsReveue((float) info.revenut, info.platId, info.adzCode, "", type, 0);
        } else {
            map.put(KEY_REVENUT, 0);
            map.put(KEY_OUTLIER, info.revenut);
        }
        String videoName = AdCommonParams.getInstance().getVideoName();
        log("reportAdvAppPurchase videoName " + videoName);
        if (!TextUtils.isEmpty(videoName)) {
            map.put("video_name", videoName);
        }
        if (info.intToVideo != -1)
            map.put(KEY_INT_TO_VIDEO, info.intToVideo);
        if (info.intToVideo == 1) {
            map.put(KEY_INT_TO_VIDEO_BEST_PRICE, AdsController.getInstance().getVideoBestPrice());
        }
        map.put(KEY_IS_INVALID_REVENUE, info.isInvalidRevenue);
        log("ads_revenue 事件上报：platId " + info.platId + " className " + info.className + " adzCode " + info.adzCode + " is_invalid_revenue " + info.isInvalidRevenue());
        EventTracker.newEventWithAttr(EVENT_ID, map, 1);
    }

    public void reportMaxAppPurchase(PurchaseInfo info, boolean canReport) {
        double revenut = info.revenut;
        int type = 0;
        // Maps the precision string to the codes listed on KEY_PRECISION, and any unlisted string
        // leaves 0. precisionTypeStr must be set beforehand, because a switch on a null String
        // throws NullPointerException.
        switch (info.precisionTypeStr) {
            case TYPE_UNDEFINED:
                type = 0;
                break;
            case TYPE_ESTIMATED:
                type = 1;
                break;
            case TYPE_DEFINED:
                type = 2;
                break;
            case TYPE_EXACT:
                type = 3;
                break;
        }
        HashMap<String, Object> map = new HashMap();
        // This first revenue entry is overwritten below, with the same value when canReport is
        // true or with 0 when it is false.
        map.put(KEY_REVENUT, revenut);
        map.put(KEY_PLATID, info.platId);
        map.put(KEY_ADZCODE, info.adzCode);
        map.put(KEY_CLASSNAME, info.className);
        map.put(KEY_CREATIVEID, info.creativeId);
        map.put(KEY_CREATIVEID_THIRD, info.creativeIdPrimary);
        map.put(KEY_PRECISION, type);
        map.putAll(EventReporter.getInstance().getGameValueParam(info.adzCode));
        if (canReport) {
            map.put(KEY_REVENUT, revenut);
            if (admobLTVReport != null)
                admobLTVReport.reportAdsReveue((float) revenut, info.platId, info.adzCode, info.className, type, 0);
        } else {
            map.put(KEY_REVENUT, 0);
            map.put(KEY_OUTLIER, revenut);
        }
        String videoName = AdCommonParams.getInstance().getVideoName();
        log("reportMaxAppPurchase videoName " + videoName);
        if (!TextUtils.isEmpty(videoName)) {
            map.put("video_name", videoName);
        }
        if (info.intToVideo != -1)
            map.put(KEY_INT_TO_VIDEO, info.intToVideo);
        if (info.intToVideo == 1) {
            map.put(KEY_INT_TO_VIDEO_BEST_PRICE, AdsController.getInstance().getVideoBestPrice());
        }
        map.put(KEY_IS_INVALID_REVENUE, info.isInvalidRevenue);
        log("ads_revenue 事件上报：platId " + info.platId + " className " + info.className + " adzCode " + info.adzCode + " is_invalid_revenue " + info.isInvalidRevenue());
        EventTracker.newEventWithAttr(EVENT_ID, map, 1);
    }


    public void reportIrsAppPurchase(PurchaseInfo info) {
        double revenut = info.revenut;
        AdsLogger.LogDByDebug("IRS reportAppPurchase revenut : " + revenut + " platId : " + info.platId + "  adzType : " + info.adzCode + " name : " + info.className + "  precisionTypeStr : " + info.precisionTypeStr);
        int type = 2;
        // Defaults to 2, and only the exact string "BID" gives 3; precisionTypeStr must not be
        // null here either.
        switch (info.precisionTypeStr) {
            case "BID":
                type = 3;
                break;
        }
        HashMap<String, Object> map = new HashMap();
        // No allow check here: the event always carries the full revenue, and the LTV report
        // always receives it after the event is sent. Creative ids are not included.
        map.put(KEY_REVENUT, revenut);
        map.put(KEY_PLATID, info.platId);
        map.put(KEY_ADZCODE, info.adzCode);
        map.put(KEY_CLASSNAME, info.className);
        map.put(KEY_PRECISION, type);
        map.putAll(EventReporter.getInstance().getGameValueParam(info.adzCode));
        String videoName = AdCommonParams.getInstance().getVideoName();
        log("reportIrsAppPurchase videoName " + videoName);
        if (!TextUtils.isEmpty(videoName)) {
            map.put("video_name", videoName);
        }
        if (info.intToVideo != -1)
            map.put(KEY_INT_TO_VIDEO, info.intToVideo);
        if (info.intToVideo == 1) {
            map.put(KEY_INT_TO_VIDEO_BEST_PRICE, AdsController.getInstance().getVideoBestPrice());
        }
        map.put(KEY_IS_INVALID_REVENUE, info.isInvalidRevenue);
        log("ads_revenue 事件上报：platId " + info.platId + " className " + info.className + " adzCode " + info.adzCode + " is_invalid_revenue " + info.isInvalidRevenue());
        EventTracker.newEventWithAttr(EVENT_ID, map, 1);
        if (admobLTVReport != null)
            admobLTVReport.reportAdsReveue((float) revenut, info.platId, info.adzCode, info.className, type, 0);

    }

    public void reportTradplusAppPurchase(PurchaseInfo info) {
        double revenut = info.revenut;
        AdsLogger.LogDByDebug("tradplus reportAppPurchase revenut : " + revenut + " platId : " + info.platId + "  adzType : " + info.adzCode + " name : " + info.className + "  precisionTypeStr : " + info.precisionTypeStr);
        // Same string-to-code mapping as reportMaxAppPurchase, with unlisted strings giving 0 and
        // null not allowed.
        int type = 0;
        switch (info.precisionTypeStr) {
            case TYPE_UNDEFINED:
                type = 0;
                break;
            case TYPE_ESTIMATED:
                type = 1;
                break;
            case TYPE_DEFINED:
                type = 2;
                break;
            case TYPE_EXACT:
                type = 3;
                break;
        }
        HashMap<String, Object> map = new HashMap();
        map.put(KEY_REVENUT, revenut);
        map.put(KEY_PLATID, info.platId);
        map.put(KEY_ADZCODE, info.adzCode);
        map.put(KEY_CLASSNAME, info.className);
        map.put(KEY_PRECISION, type);
        // Unlike the other methods this one adds no video name, int_video or creative fields, and
        // it reports revenue unconditionally.
        map.put(KEY_IS_INVALID_REVENUE, info.isInvalidRevenue);
        map.putAll(EventReporter.getInstance().getGameValueParam(info.adzCode));
        log("ads_revenue 事件上报：platId " + info.platId + " className " + info.className + " adzCode " + info.adzCode + " is_invalid_revenue " + info.isInvalidRevenue);
        EventTracker.newEventWithAttr(EVENT_ID, map, 1);
        if (admobLTVReport != null)
            admobLTVReport.reportAdsReveue((float) revenut, info.platId, info.adzCode, info.className, type, 0);
    }

    /**
     * Input for every report method. precisionType is read by canReportAdmobPurchase and
     * reportAdvAppPurchaseIfCan, precisionTypeStr by the Max, Irs and Tradplus methods, and rate
     * only by reportAdvAppPurchaseIfCan.
     */
    public static class PurchaseInfo {
        public double revenut;
        public int platId;
        public String adzCode;
        public String className;
        /**
         * -1 means unset, and the report methods then omit both int_video and the best video
         * price.
         */
        public int intToVideo = -1;
        public int precisionType;
        public boolean isInvalidRevenue = false;
        /**
         * Empty defaults keep the creative fields as strings in the event when no setter is
         * called.
         */
        public String creativeId = "";
        public String creativeIdPrimary = "";
        public String precisionTypeStr;
        public double rate;

        public PurchaseInfo(double revenut, int platId, String adzCode, String className) {
            this.revenut = revenut;
            this.platId = platId;
            this.adzCode = adzCode;
            this.className = className;
        }

        public boolean isInvalidRevenue() {
            return isInvalidRevenue;
        }

        public void setCreativeId(String creativeId) {
            this.creativeId = creativeId;
        }

        public void setCreativeIdPrimary(String creativeIdPrimary) {
            this.creativeIdPrimary = creativeIdPrimary;
        }

        public void setInvalidRevenue(boolean invalidRevenue) {
            isInvalidRevenue = invalidRevenue;
        }

        public void setPrecisionType(int precisionType) {
            this.precisionType = precisionType;
        }

        public void setPrecisionTypeStr(String precisionTypeStr) {
            this.precisionTypeStr = precisionTypeStr;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        /**
         * Same as the four-argument constructor but also sets intToVideo, which otherwise stays
         * -1.
         */
        public PurchaseInfo(double rev, int platId, String adzCode, String cla, int intToVideo) {
            this.revenut = rev;
            this.platId = platId;
            this.adzCode = adzCode;
            this.className = cla;
            this.intToVideo = intToVideo;
        }
    }
}
