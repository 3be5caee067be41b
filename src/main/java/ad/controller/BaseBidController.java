/*
 * Maps platform ids to ad adapter classes and sends report events for one ad slot. init() must run
 * after a subclass fills adapters: setClassPlatIdMap then reads static ADPLAT_* int fields from
 * each class by reflection into four id-to-class maps, one for waterfall and one each for C2S, BKS
 * and S2S bidding. The lookup methods resolve incoming ids against those maps. Each report method
 * sends the same upType code twice, once as a query string through ServerReporter and once as a
 * map through EventReporter, both built from config.
 */
package ad.controller;

import android.content.Context;

import com.synovan.adapters.AdApiIds;
import com.synovan.adapters.BaseAdAdapter;
import com.utils.AdsBidType;
import ad.config.AdBase;
import ads.EventReporter;
import ads.ServerReporter;
import app.ads.AdsLogger;
import app.ads.AppUtil;
import app.ads.ErrorMsgManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class BaseBidController {
    public BaseAdAdapter adapter;
    public String AdType;
    /**
     * Source of every report field; reSetConfig replaces it, and subclasses may assign it
     * directly.
     */
    public AdBase config;
    public AdBase newConfig;

    private String TAG = "DAUBaseController";

    /**
     * Adapter classes scanned by setClassPlatIdMap; it must be set before init, because a null
     * list leaves all four maps empty and every lookup then returns null or WTF.
     */
    public List<Class<?>> adapters = null;

    /**
     * Waterfall ids (ADPLAT_ID to ADPLAT_ID4) to adapter class; the next three maps hold the C2S,
     * BKS and S2S ids the same way.
     */
    private HashMap<Integer, Class<?>> mAdapterPlatId = new HashMap<>();
    private HashMap<Integer, Class<?>> mAdapterC2SPlatId = new HashMap<>();
    private HashMap<Integer, Class<?>> mAdapterBKSPlatId = new HashMap<>();
    private HashMap<Integer, Class<?>> mAdapterS2SPlatId = new HashMap<>();

    /**
     * Starts at -1, which matches neither STATE constant below.
     */
    public int AdState = -1;
    public int STATE_WATERFALL_WIN = 0;
    public int STATE_BIDDING_WIN = 1;

    /**
     * Wall-clock milliseconds at construction or at the last reportRotaRequestAd call; the
     * no-argument reportRotaRequestAdSuccess measures fill time from it. Being a double, the
     * division by 1000 there keeps fractions.
     */
    public double startRotaTime = System.currentTimeMillis();
    /**
     * Cap in seconds on every reported fill or back time.
     */
    private final double limitTime = 300;

    /**
     * Holds the same fields as getParam plus the API source data that AppUtil.putApiSourceMessage
     * adds, as a map for EventReporter; with a null config it returns an empty map, so the event
     * then carries only upType and any time the caller adds.
     */
    private HashMap<String, Object> getHasMapParam(int AdPlatId){
        HashMap<String, Object> paramsMap = new HashMap<>();
        if(config != null){
            paramsMap.put("adzType", config.adzType);
            paramsMap.put("platformId", AdPlatId);
            paramsMap.put("adzId", config.adzId);
            paramsMap.put("setId", config.setId);
            paramsMap.put("flowGroupId", config.flowGroupId);
            paramsMap.put("rotaId", config.rotaId);
            paramsMap.put("adzReserved", config.adzReserved);
            paramsMap.put("setReserved", config.setReserved);
            paramsMap.put("flowGroupReserved", config.flowGroupReserved);
            paramsMap.put("rotaReserved", config.rotaReserved);
            paramsMap.put("sdkVer", 2.15);
            paramsMap.put("device_memory_size", AppUtil.getDevMemory());
            paramsMap.put("day_of_week", AppUtil.getDayOfWeek());
            paramsMap.put("life_first", AppUtil.isNewUser());

            paramsMap.put("error_msg", ErrorMsgManager.getInstance().getErrorMsgJson());
            AppUtil.putApiSourceMessage(paramsMap);
        }
        return paramsMap;
    }

    /**
     * With a null config it returns an empty string, so callers send a query made only of
     * "&upType=..." and any time value; otherwise ServerReporter turns the map into the query
     * string that callers extend.
     */
    private String getParam(int AdPlatId) {
        if (config == null)
            return "";
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("adzType", config.adzType);
        paramsMap.put("platformId", AdPlatId);
        paramsMap.put("adzId", config.adzId);
        paramsMap.put("setId", config.setId);
        paramsMap.put("flowGroupId", config.flowGroupId);
        paramsMap.put("rotaId", config.rotaId);
        paramsMap.put("adzReserved", config.adzReserved);
        paramsMap.put("setReserved", config.setReserved);
        paramsMap.put("flowGroupReserved", config.flowGroupReserved);
        paramsMap.put("rotaReserved", config.rotaReserved);
        paramsMap.put("sdkVer", 2.15);
        paramsMap.put("device_memory_size", AppUtil.getDevMemory());
        paramsMap.put("day_of_week", AppUtil.getDayOfWeek());
        paramsMap.put("life_first", AppUtil.isNewUser());

        paramsMap.put("error_msg", ErrorMsgManager.getInstance().getErrorMsgJson());
        return ServerReporter.getInstance().getParam(paramsMap);
    }

    private void log(String txt) {
        AdsLogger.LogDByDebug(TAG + "-" + AdType + "-" + txt);
    }

    /**
     * Writes upType into the caller's map before sending, so the map passed in is changed.
     */
    private void reportEventSever(HashMap<String, Object> paramap, int upTyype) {
        paramap.put("upType", upTyype);
        EventReporter.getInstance().reportEventSever(paramap);
    }

    /**
     * A class may declare up to four ids of each kind, and each one becomes a key. A later class
     * with the same id replaces an earlier one. A matching field that is not static, or not
     * readable as an int, throws from getInt(null); the stack trace is printed and that field is
     * skipped.
     */
    private void setClassPlatIdMap() {
        if (adapters == null) {
            return;
        }

        for (Class<?> cl : adapters) {
            Field[] fields = cl.getDeclaredFields();
            // A class that declares no fields is skipped and scanning goes on with the next one.
            if (fields == null || fields.length < 1)
                continue;
            for (Field f : fields) {
                // Needed so getInt can read ids declared private.
                f.setAccessible(true);
                if ("ADPLAT_ID".equals(f.getName()) || "ADPLAT_ID2".equals(f.getName())
                        || "ADPLAT_ID3".equals(f.getName()) || "ADPLAT_ID4".equals(f.getName())) {
                    try {
                        int id = f.getInt(null);
                        mAdapterPlatId.put(Integer.valueOf(id), cl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("ADPLAT_C2S_ID".equals(f.getName()) || "ADPLAT_C2S_ID2".equals(f.getName())
                        || "ADPLAT_C2S_ID3".equals(f.getName()) || "ADPLAT_C2S_ID4".equals(f.getName())) {
                    try {
                        int id = f.getInt(null);
                        mAdapterC2SPlatId.put(Integer.valueOf(id), cl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("ADPLAT_BKS_ID".equals(f.getName()) || "ADPLAT_BKS_ID2".equals(f.getName())
                        || "ADPLAT_BKS_ID3".equals(f.getName()) || "ADPLAT_BKS_ID4".equals(f.getName())) {
                    try {
                        int id = f.getInt(null);
                        mAdapterBKSPlatId.put(Integer.valueOf(id), cl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("ADPLAT_S2S_ID".equals(f.getName()) || "ADPLAT_S2S_ID2".equals(f.getName())
                        || "ADPLAT_S2S_ID3".equals(f.getName()) || "ADPLAT_S2S_ID4".equals(f.getName())) {
                    try {
                        int id = f.getInt(null);
                        mAdapterS2SPlatId.put(Integer.valueOf(id), cl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Ids above 10000 carry two extra trailing digits and are reduced first, for example 12345
     * becomes 123, while 10000 itself stays as is. An id missing from the waterfall map but known
     * to AdApiIds resolves to the class registered under id 0, which is itself null if none was.
     */
    public Class<?> getClassByAdPlatId(int adPlatId) {
        int platId = adPlatId;
        if (platId > 10000) {
            platId = platId / 100;
        }
        if (mAdapterPlatId.containsKey(platId)) {
            return mAdapterPlatId.get(platId);
        }
        if (AdApiIds.getApiIds(platId) != null) {
            return mAdapterPlatId.get(0);
        }

        return null;
    }

    /**
     * Uses the same reduction as getClassByAdPlatId, then checks S2S, C2S and BKS in that order,
     * so an id present in several maps resolves to its S2S class first.
     */
    public Class<?> getClassByBidAdPlatId(int adPlatId){
        int platId = adPlatId;
        if (platId > 10000) {
            platId = platId / 100;
        }
        if (mAdapterS2SPlatId.containsKey(platId)) {
            return mAdapterS2SPlatId.get(platId);
        }
        if (mAdapterC2SPlatId.containsKey(platId)) {
            return mAdapterC2SPlatId.get(platId);
        }
        if (mAdapterBKSPlatId.containsKey(platId)) {
            return mAdapterBKSPlatId.get(platId);
        }

        return null;
    }

    /**
     * For platform 0, adsType 0 selects the S2S class under id 1 and adsType 1 or 4 the one under
     * id 3; any other adsType returns null. Other platform ids are looked up directly, without the
     * reduction of ids above 10000.
     */
    public Class<?> getClassByOrtbMaterial(int platId, int adsType){
        // platform 0 picks its S2S adapter by the material's ad type
        if(platId == 0){
            switch (adsType){
                case 0:
                    return mAdapterS2SPlatId.get(1);
                case 1:
                case 4:
                    return mAdapterS2SPlatId.get(3);
            }

        }else{
            return mAdapterS2SPlatId.get(platId);
        }
        return null;
    }

    /**
     * Checks the maps in the same order as getClassByBidAdPlatId, so the type agrees with the
     * class it returns; for example 30101 reduces to 301, and if 301 is in none of the three bid
     * maps the result is WTF.
     */
    public AdsBidType getPlatIdBidType(int bidType){
        int platId = bidType;
        if(platId > 10000){
            platId = bidType / 100;
        }

        if (mAdapterS2SPlatId.containsKey(platId)) {
            return AdsBidType.S2S;
        }
        if (mAdapterC2SPlatId.containsKey(platId)) {
            return AdsBidType.C2S;
        }
        if (mAdapterBKSPlatId.containsKey(platId)) {
            return AdsBidType.BKS;
        }

        return AdsBidType.WTF;
    }

    public void init(Context ctx) {
        setClassPlatIdMap();
    }

    public void reSetConfig(AdBase conf) {
        config = conf;
        log("reSetConfig : " + config);
    }

    /**
     * Sends upType 14 to both reporters; the methods below follow the same pattern with their own
     * codes.
     */
    public void reportBidderRequest() {
        String params = getParam(0) + "&upType=14";
        ServerReporter.getInstance().reportSever(params);
        HashMap<String, Object> paramap = getHasMapParam(0);
        reportEventSever(paramap, 14);
    }

    public void reportPlatformBack() {
        // Slots with adzType 4 skip upType 6; reportPlatformRequest does the same for upType 5.
        if (config != null && config.adzType == 4) {
            AdsLogger.LogDByDebug("video uptype 6 not report");
            return;
        }

        String params = getParam(0) + "&upType=6";
        ServerReporter.getInstance().reportSever(params);
        HashMap<String, Object> paramap = getHasMapParam(0);
        reportEventSever(paramap, 6);
    }

    public void reportPlatformClick() {
        String params = getParam(0) + "&upType=12";
        ServerReporter.getInstance().reportSever(params);
        HashMap<String, Object> paramap = getHasMapParam(0);
        reportEventSever(paramap, 12);
    }

    /**
     * Sends upType 5, the same code as reportPlatformRequest, but without the adzType 4 skip.
     */
    public void reportPlatformIconClick() {
        String params = getParam(0) + "&upType=5";
        ServerReporter.getInstance().reportSever(params);
        HashMap<String, Object> paramap = getHasMapParam(0);
        reportEventSever(paramap, 5);
    }

    public void reportPlatformRequest() {
        if (config != null && config.adzType == 4) {
            AdsLogger.LogDByDebug("video uptype 5 not report");
            return;
        }

        String params = getParam(0) + "&upType=5";
        ServerReporter.getInstance().reportSever(params);
        HashMap<String, Object> paramap = getHasMapParam(0);
        reportEventSever(paramap, 5);
    }

    public void reportReqOutAdFail() {
        String params = getParam(0) + "&upType=11";
        ServerReporter.getInstance().reportSever(params);
        HashMap<String, Object> paramap = getHasMapParam(0);
        reportEventSever(paramap, 11);
    }

    public void reportRotaRequestAd() {
        // Reset before reporting so that a later no-argument reportRotaRequestAdSuccess times the
        // fill from this request.
        startRotaTime = System.currentTimeMillis();
        String params = getParam(0) + "&upType=7";
        ServerReporter.getInstance().reportSever(params);

        HashMap<String, Object> paramap = getHasMapParam(0);
        reportEventSever(paramap, 7);
    }

    public void reportRotaRequestAdFail(double startRequestTime) {
        // Elapsed seconds from the caller's start time, capped at 300. For example, 12345 ms
        // elapsed gives 12.345, sent as "12.3" in the query string and as the unrounded double in
        // the event map. Locale.US keeps the decimal point a dot.
        double v = (System.currentTimeMillis() - startRequestTime) / 1000;
        if (v > limitTime) {
            v = limitTime;
        }
        String fillTime = String.format(Locale.US, "%.1f", v);
        String params = getParam(0) + "&upType=9" + "&backTime=" + fillTime;
        ServerReporter.getInstance().reportSever(params);

        HashMap<String, Object> paramap = getHasMapParam(0);
        paramap.put("backTime", v);
        reportEventSever(paramap, 9);
    }

    public void reportlLastAdShow() {
        String params = getParam(0) + "&upType=8";
        ServerReporter.getInstance().reportSever(params);
        HashMap<String, Object> paramap = getHasMapParam(0);
        reportEventSever(paramap, 8);
    }

    public void reportRotaRequestAdSuccess() {
        // Same timing as the overload below, but measured from startRotaTime, so it depends on
        // reportRotaRequestAd having run for this request.
        double v = (System.currentTimeMillis() - startRotaTime) / 1000;
        if (v > limitTime) {
            v = limitTime;
        }
        String fillTime = String.format(Locale.US, "%.1f", v);
        String params = getParam(0) + "&upType=21" + "&fillTime=" + fillTime;
        ServerReporter.getInstance().reportSever(params);
        HashMap<String, Object> paramap = getHasMapParam(0);
        paramap.put("fillTime", v);
        reportEventSever(paramap, 21);
    }

    public void reportRotaRequestAdSuccess(double startRequestTime) {
        double v = (System.currentTimeMillis() - startRequestTime) / 1000;
        if (v > limitTime) {
            v = limitTime;
        }
        String fillTime = String.format(Locale.US, "%.1f", v);
        String params = getParam(0) + "&upType=21" + "&fillTime=" + fillTime;
        ServerReporter.getInstance().reportSever(params);
        HashMap<String, Object> paramap = getHasMapParam(0);
        paramap.put("fillTime", v);
        reportEventSever(paramap, 21);
    }

}
