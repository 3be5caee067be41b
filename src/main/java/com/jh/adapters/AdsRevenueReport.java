/*
 * Tracks ad revenue on the device and turns it into analytics events along three paths. init
 * parses the "ad_top_revenue" online setting into a day window and a list of revenue levels, and
 * loads the set of levels already reported. After that, each reportAdsReveue call adds the revenue
 * to a running total that restarts when the window of days runs out, and sends a once-only event
 * for every level newly reached. The same call also adds the revenue to two stored buffers and
 * flushes each one when it passes its threshold. Totals, the window start day and the reported set
 * are kept in SharedPreferences, so they survive restarts.
 */
package com.jh.adapters;

import app.device.PriceFormatter;
import app.device.Logger2;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.jh.adapters.AdsRevenueReport.AdsRevenueLtvBean.LimitLevel;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;
import app.daltalor.FirebaseAnalyticsHelper;
import app.daltalor.EventTracker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AdsRevenueReport {
    /**
     * Stored buffer of revenue not yet sent through FirebaseAnalyticsHelper.logAdRevenue; it is
     * flushed once it reaches 0.01.
     */
    private static final String SP_LOCAL_VALUE = "sp_local_total_new_value";
    /**
     * Stored buffer for the client_ad_revenue event; it is flushed once it reaches the
     * ad_cumulative_revenue threshold.
     */
    private static final String SP_LOCAL_AF_VALUE = "sp_local_total_af_new_value";
    private static final String TAG = "AdsRevenueReport";

    /**
     * Parsed day window and levels; it stays null until init parses successfully, and
     * reportAdsReveue skips level events while it is null.
     */
    private AdsRevenueLtvBean ltvBean;
    /**
     * Level most recently returned by getSatisfiedLimitLabel, held only in memory; the search
     * resumes from its index and will not return it twice in a row. It is cleared when the window
     * resets.
     */
    private LimitLevel lastLabel;

    /**
     * 已上报的累计收益阈值list
     */
    private List<String> uploadedList;

    /**
     * 累计收益
     */
    private Float accumulatedRevenue;

    /**
     * 累计开始的日期(天)
     */
    private Long accumulatedDay;

    /**
     * The parsed text is a comma list: the first entry is the window length in days and every
     * other entry is a label_limit pair. For example "7,top10_2.0,top20_1.0" gives 7 days with
     * level top10 at 2.0 and top20 at 1.0. Any bad entry stops parsing and leaves ltvBean unset,
     * so no level events are sent.
     */
    public void init() {
        String json = BaseActivityHelper.getOnlineConfigParams("ad_top_revenue");
        String labels = PriceFormatter.parseString(json, null);
        if (TextUtils.isEmpty(labels)) {
            Logger2.log(TAG, "Not found ads_ltv online params");
            return;
        }

        //cache
        cacheUploadedListString();

        String[] values = labels.split(",");

        String errorInfo = null;
        List<LimitLevel> limitLevels = new ArrayList<>();
        int day = 0;
        boolean isSuccess = true;
        for (int i = 0; i < values.length; i++) {
            String value = values[i];
            // Entry 0 is the day count; an empty or non-integer value aborts the whole parse.
            if (i == 0) {
                if (TextUtils.isEmpty(value)) {
                    errorInfo = "Day empty error! ads_ltv == " + labels;
                    isSuccess = false;
                    break;
                }
                try {
                    day = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    isSuccess = false;
                    errorInfo = "Day format error! ads_ltv == " + labels;
                    break;
                }
            } else {
                if (TextUtils.isEmpty(value)) {
                    errorInfo = "Limit empty error! ads_ltv == " + labels;
                    isSuccess = false;
                    break;
                }
                // Each level must split into exactly two non-empty parts on the underscore, so a
                // label that itself contains an underscore is rejected.
                String[] values2 = value.split("_");
                if (values2.length != 2) {
                    errorInfo = "Limit format error! ads_ltv == " + labels;
                    isSuccess = false;
                    break;
                }
                String label = values2[0];
                String limitStr = values2[1];
                if (TextUtils.isEmpty(label) || TextUtils.isEmpty(limitStr)) {
                    errorInfo = "Limit format error! ads_ltv == " + labels;
                    isSuccess = false;
                    break;
                } else {
                    float limit;
                    try {
                        limit = Float.parseFloat(limitStr);
                    } catch (NumberFormatException e) {
                        isSuccess = false;
                        errorInfo = "Limit format error! ads_ltv == " + labels;
                        break;
                    }
                    limitLevels.add(new LimitLevel(label, limit));
                }
            }
        }
        if (isSuccess) {
            // A day count of zero or less is accepted here; addAccumulationForUploadLevel then
            // never finds the interval inside the window and resets on every call.
            ltvBean = new AdsRevenueLtvBean(day, limitLevels);
            //反转为从小到大的顺序
            Collections.reverse(ltvBean.getData());
            Logger2.log(TAG, "Parse ads_ltv success");
        } else {
            Logger2.log(TAG, errorInfo);
        }
    }

    /**
     * The value is treated as micros only when unitId is 1 and is divided by one million, so 25000
     * becomes 0.025; any other unitId is used as given. Level events need init to have parsed the
     * config, while the two buffers below run on every call regardless.
     */
    public void reportAdsReveue(float valueMicros, int hPid, String hPlace, String adType, int precisionType, int unitId) {
        if (unitId == 1){
            valueMicros /= 1000000;
        }
        Logger2.log(TAG, "reportAdsRevenue valueMicros == " + valueMicros);
        if (ltvBean != null) {
            //获取满足的
            List<LimitLevel> reportLevels = addAccumulationForUploadLevels(valueMicros);
            if (reportLevels != null) {
                if (reportLevels.size() > 0) {
                    // The name is built as ads_revenue_<days>days_<label>, for example
                    // ads_revenue_7days_top10, and is sent with platform ids 4 and 3.
                    for (LimitLevel level : reportLevels) {
                        String eventName = "ads_revenue";
                        eventName = eventName + "_" + ltvBean.getDays() + "days";
                        eventName = eventName + "_" + level.getLabel();
                        HashMap<String, Object> values = new HashMap<>();
                        boolean att = true;
                        values.put("att", att);
                        int[] platformIds = {4, 3};
                        StatisticUtils.onNewEventOnlyOnce(eventName, values, platformIds);
                        Logger2.log(TAG, "onEventAdsRevenue eventName == " + eventName);
                    }
                }
            }
        }

        String localSpKey = SP_LOCAL_VALUE;
        // Adds to the stored buffer; below 0.01 the total is only saved. Example: calls of 0.004
        // store 0.004, then 0.008, then reach 0.012, which is logged with the current call's
        // placement details and the buffer returns to 0.
        float localTotalValue = SharedPreferencesUtil.getInstance().getFloat(UserAppHelper.curApp(), localSpKey, 0) + valueMicros;
        if (localTotalValue < 0.01f) {
            SharedPreferencesUtil.getInstance().setFloat(UserAppHelper.curApp(), localSpKey, localTotalValue);
            Logger2.log(TAG, "0.01 limit save localTotalValue == " + localTotalValue);
        } else {
            Logger2.log(TAG, "0.01 limit report localTotalValue == " + localTotalValue);
            FirebaseAnalyticsHelper.logAdRevenue(localTotalValue, hPid, hPlace, adType, precisionType);
            SharedPreferencesUtil.getInstance().setFloat(UserAppHelper.curApp(), localSpKey, 0);
        }

        String localAfSpKey = SP_LOCAL_AF_VALUE;
        float localAfTotalValue = SharedPreferencesUtil.getInstance().getFloat(UserAppHelper.curApp(), localAfSpKey, 0) + valueMicros;
        // The threshold comes from the ad_cumulative_revenue online setting with 0.05 as the
        // fallback, and a parsed 0 is also replaced by 0.05 so the buffer does not flush on every
        // call.
        String configValue = BaseActivityHelper.getOnlineConfigParams("ad_cumulative_revenue");
        float limit = PriceFormatter.toFloat(configValue, 0.05f);
        Logger2.log(TAG, "ad_cumulative_revenue == " + limit);
        if (limit == 0) {
            limit = 0.05f;
        }
        if (localAfTotalValue < limit) {
            SharedPreferencesUtil.getInstance().setFloat(UserAppHelper.curApp(), localAfSpKey, localAfTotalValue);
            Logger2.log(TAG, limit + " limit save localAfTotalValue == " + localAfTotalValue);
        } else {
            Logger2.log(TAG, limit + " limit report localAfTotalValue == " + localAfTotalValue);
            // 累发事件
            boolean att = true;
            HashMap<String, Object> attValue = new HashMap<>();
            attValue.put("att", att);
            // The event carries the whole buffered total, not just this call's revenue, tagged
            // with the current call's ad details.
            attValue.put("value", localAfTotalValue);
            attValue.put("ad_platform", String.valueOf(hPid));
            attValue.put("ad_source", adType);
            attValue.put("ad_format", hPlace);
            attValue.put("precision_type", precisionType);
            attValue.put("currency", "USD");
            int[] platformIds = {3};
            EventTracker.newEventWithAttr("client_ad_revenue", attValue, platformIds);

            SharedPreferencesUtil.getInstance().setFloat(UserAppHelper.curApp(), localAfSpKey, 0);
        }


    }

    /**
     * 添加累计当前的广告收益，并获取当前需要新上报的值
     */
    private @Nullable
    List<LimitLevel> addAccumulationForUploadLevels(float addRevenue) {
        // Reports every level from the lowest up to the one just reached that is not yet in
        // uploadedList, so passing several levels in one call sends all of them. Keys are the
        // label followed by the limit as text: top10 with 2.0 gives "top102.0", so changing a
        // level's limit in the config makes it reportable again.
        LimitLevel curLevel = addAccumulationForUploadLevel(addRevenue);
        if (curLevel != null) {
            List<LimitLevel> reportList = new ArrayList<>();
            int curLevelIndex = ltvBean.getData().indexOf(curLevel);
            for (int i = 0; i <= curLevelIndex; i++) {
                LimitLevel level = ltvBean.getData().get(i);
                String curLabelAndLimit = level.label + level.getLimit();
                if (!uploadedList.contains(curLabelAndLimit)) {
                    reportList.add(level);
                    uploadedList.add(curLabelAndLimit);
                }
            }
            //update uploadedList string to cache
            storeUploadedListString();
            return reportList;
        }
        return null;
    }

    private @Nullable
    LimitLevel addAccumulationForUploadLevel(float addRevenue) {
        // Day number counted from the epoch after shifting the clock forward eight hours, so each
        // day starts at 16:00 UTC; a negative day number skips the whole level path.
        long curDay = (System.currentTimeMillis() + 8 * 60 * 60 * 1000) / (24 * 60 * 60 * 1000);
        if (curDay < 0) {
            return null;
        }
        long accumulatedStartDay = getAccumulationAccumulatedStartDay();
        //累发操作
        cacheAccumulationRevenue();
        long intervalDay = curDay - accumulatedStartDay;
        // The window covers the start day up to start plus days minus one. For example, start 100
        // with 3 days accumulates on days 100 to 102 and resets on day 103. A stored start of 0 on
        // first use, or a clock moved backwards, also falls outside the window and resets.
        if (intervalDay < ltvBean.getDays() && intervalDay >= 0) {
            // The sum goes through BigDecimal built from each float's decimal string, so the
            // printed values are added exactly and rounded once back to float.
            float newRevenue = (new BigDecimal(Float.toString(accumulatedRevenue))).add(new BigDecimal(Float.toString(addRevenue))).floatValue();
            setAccumulationRevenue(newRevenue);
            return getSatisfiedLimitLabel(newRevenue);
        } else {
            Logger2.log(TAG, "Reset Accumulation. current limit day is == " + ltvBean.getDays());
            // Cleared first so the search below starts from the lowest level and can return the
            // same level it returned in the previous window.
            lastLabel = null;
            setAccumulationAccumulatedStartDay(curDay);
            //reset revenue
            setAccumulationRevenue(addRevenue);
            //reset uploadedList
            emptyUploadReportFlag();
            return getSatisfiedLimitLabel(addRevenue);
        }
    }

    /**
     * Uses the value in memory first; otherwise it reads the stored day, which is 0 when none was
     * saved.
     */
    private long getAccumulationAccumulatedStartDay() {
        if (accumulatedDay == null) {
            return SharedPreferencesUtil.getInstance().getLong(
                    UserAppHelper.curApp(), "FirebaseRevenueAccumulatedDayKey", 0);
        }
        return accumulatedDay;
    }

    private void setAccumulationAccumulatedStartDay(long day) {
        this.accumulatedDay = day;
        SharedPreferencesUtil.getInstance().setLong(
                UserAppHelper.curApp(), "FirebaseRevenueAccumulatedDayKey", day);
    }

    /**
     * The setters write memory and storage together so the two never differ within a run.
     */
    private void setAccumulationRevenue(float revenue) {
        this.accumulatedRevenue = revenue;
        Logger2.log(TAG, "Current accumulation revenue is == " + revenue);
        SharedPreferencesUtil.getInstance().setFloat(
                UserAppHelper.curApp(), "FirebaseRevenueAccumulatedNewKey", revenue);
    }

    /**
     * Loads the stored total once per instance. When that total is non-zero, the level search runs
     * only to set lastLabel, so after a restart the level already reached is not returned again.
     */
    private void cacheAccumulationRevenue() {
        if (accumulatedRevenue == null) {
            accumulatedRevenue = SharedPreferencesUtil.getInstance().getFloat(
                    UserAppHelper.curApp(), "FirebaseRevenueAccumulatedNewKey", 0);
            if (accumulatedRevenue != 0) {
                getSatisfiedLimitLabel(accumulatedRevenue);
            }
        }
    }

    /**
     * Only the first call loads; the stored form is the keys joined by "=", as written by
     * storeUploadedListString.
     */
    private void cacheUploadedListString() {
        if (uploadedList == null) {
            uploadedList = new ArrayList<>();
            String listString = SharedPreferencesUtil.getInstance().getString(
                    UserAppHelper.curApp(), "FirebaseRevenueUploadedListKey", null
            );
            if (!TextUtils.isEmpty(listString)) {
                String[] array = listString.split("=");
                if (array.length > 0) {
                    uploadedList = new ArrayList<>(Arrays.asList(array));
                }
            }
        }
    }

    private void storeUploadedListString() {
        // An empty list is stored as null, so the next load starts with an empty list.
        if (uploadedList != null && uploadedList.size() > 0) {
            StringBuilder uploadedListString = new StringBuilder();
            for (int i = 0; i < uploadedList.size(); i++) {
                uploadedListString.append(uploadedList.get(i));
                if (i != uploadedList.size() - 1) {
                    uploadedListString.append("=");
                }
            }
            SharedPreferencesUtil.getInstance().setString(
                    UserAppHelper.curApp(), "FirebaseRevenueUploadedListKey", uploadedListString.toString()
            );
        } else {
            SharedPreferencesUtil.getInstance().setString(
                    UserAppHelper.curApp(), "FirebaseRevenueUploadedListKey", null
            );
        }
    }

    /**
     * Scans upward from lastLabel for the level whose band holds the value. Each band runs from
     * its own limit up to the next level's limit, and the last band is open-ended. With limits
     * 0.5, 1.0, 2.0, a value of 1.3 returns the 1.0 level and 0.3 returns null. Asking for 1.3
     * again right after also returns null, because that level is already lastLabel.
     */
    private LimitLevel getSatisfiedLimitLabel(float accumulatedValue) {
        int lastLabelIndex = 0;
        if (lastLabel != null) {
            lastLabelIndex = ltvBean.getData().indexOf(lastLabel);
        }
        for (int i = lastLabelIndex; i < ltvBean.getData().size(); i++) {
            LimitLevel ltc = ltvBean.getData().get(i);
            if (i < ltvBean.getData().size() - 1) {
                LimitLevel next = ltvBean.getData().get(i + 1);
                if (accumulatedValue >= ltc.getLimit() && accumulatedValue < next.getLimit()) {
                    if (lastLabel != ltc) {
                        lastLabel = ltc;
                        return lastLabel;
                    } else {
                        Logger2.log(TAG, "Current limit level already uploaded.");
                    }
                    break;
                }
            } else {
                if (accumulatedValue >= ltc.getLimit()) {
                    if (lastLabel != ltc) {
                        lastLabel = ltc;
                        return lastLabel;
                    } else {
                        Logger2.log(TAG, "Current limit level already uploaded.");
                    }
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Clears only when the list was loaded, and persists the empty state through
     * storeUploadedListString.
     */
    private void emptyUploadReportFlag() {
        if (uploadedList != null) {
            uploadedList.clear();
            storeUploadedListString();
        }
    }


    /**
     * Holds the day window and the levels; init reverses data in place after construction, so the
     * order seen later is the reverse of the parse order.
     */
    @Keep
    static class AdsRevenueLtvBean {
        private int days;
        private List<LimitLevel> data;

        public AdsRevenueLtvBean(int days, List<LimitLevel> data) {
            this.days = days;
            this.data = data;
        }

        public List<LimitLevel> getData() {
            return data;
        }

        public int getDays() {
            return days;
        }

        public void setData(List<LimitLevel> data) {
            this.data = data;
        }

        public void setDays(int days) {
            this.days = days;
        }

        /**
         * No equals is defined, so indexOf on the level list matches only the same instance, which
         * holds because every lookup passes objects taken from that list.
         */
        static class LimitLevel {
            private String label;
            private float limit;

            public LimitLevel(String label, float limit) {
                this.label = label;
                this.limit = limit;
            }

            public String getLabel() {
                return label;
            }

            public float getLimit() {
                return limit;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setLimit(float limit) {
                this.limit = limit;
            }
        }
    }
}
