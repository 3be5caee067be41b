/*
 * Sends material-catalog requests to a server and reports the raw JSON reply, or null on error,
 * through a DataCallback. Each fetch method builds a shared parameter map with buildCommonParams,
 * adds its own fields, resolves its endpoint from EncodedAssetManager keys via buildUrl, and posts
 * it with HttpClient using the AES key loaded when the singleton is first created. The pushDay
 * parameter comes either from the caller or from computeLaunchDayNo. That method counts distinct
 * launch dates in Preferences and caches the count, along with the days since the previous launch,
 * in instance fields for the rest of the process.
 */
package app.media;

import app.device.Logger2;
import android.content.Context;

import app.beautify.EncodedAssetManager;

import com.common.common.UserApp;
import com.common.common.utils.DevicesUtils;
import com.weltaria.app.base.AppBaseApp;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import app.bridge.AdManager;
import app.bridge.DataCallback;
import app.common.DataListener;
import app.zalrador.FeatureFlags;
import app.network.HttpClient;
import app.media2.Preferences;

public class MaterialApi {
    /**
     * Static, so it holds the empty string until getInstance first runs the constructor, which
     * replaces it with the "AES_KEY" asset value; every request passes it to HttpClient.post.
     */
    public static String encryptKey = "";
    /**
     * Set only on the normal branch of computeLaunchDayNo; it stays null when the context is null
     * or the stored time lies in the future, and getDaysSinceLastLaunch then falls back to 1.
     */
    public Integer daysSinceLastLaunch;
    /**
     * Cached launch-day count; once set, computeLaunchDayNo returns it without reading Preferences
     * again, so a date change later in the same process is not counted.
     */
    public Integer launchDayNo;

    private static MaterialApi instance;

    private MaterialApi() {
        encryptKey = EncodedAssetManager.getInstance().getString("AES_KEY");
    }

    /**
     * Lazily creates the single instance under the class lock, checking again inside the lock so
     * two racing threads build only one.
     */
    public static MaterialApi getInstance() {
        if (instance == null) {
            synchronized (MaterialApi.class) {
                if (instance == null) {
                    instance = new MaterialApi();
                }
            }
        }
        return instance;
    }
    
    /**
     * Posts the common parameters plus appGroupId to the "getExploreAll" endpoint; the callback
     * may be null, and on an error it receives null while the error code and message are dropped.
     */
    public void fetchExplore(int appGroupId, final DataCallback<String> callback) {
        HashMap<String, Object> params = this.buildCommonParams(computeLaunchDayNo(AppBaseApp.cur()));
        params.put("appGroupId", appGroupId);

        String baseUrl = buildUrl(EncodedAssetManager.getInstance().getString("getExploreAll"));
        HttpClient.post(baseUrl, params, encryptKey, new DataListener() {
            @Override
            public void onSuccess(String json) {
                if(callback != null) callback.onResult(json);
            }

            @Override
            public void onError(int code, String msg) {
                if(callback != null) callback.onResult(null);
            }
        });
    }

    // Counts the distinct days the app has been launched on; also records the days since the previous launch.
    public int computeLaunchDayNo(Context context) {
        if (context == null) return 0;

        if (launchDayNo != null) {
            return launchDayNo;
        }

        // Stored as seconds in an int preference; 0 means no launch has been recorded yet.
        long lastLaunch = (int) Preferences.getValue("userLastLaunchTime", 0);

        // First recorded launch: store now, so the comparison below sees the same date and the
        // count stays at the stored default of 1.
        if (lastLaunch == 0L) {
            lastLaunch = (System.currentTimeMillis() / 1000);
            Preferences.putValue("userLastLaunchTime", (int)lastLaunch);
        }

        long nowLong = System.currentTimeMillis() / 1000;
        // A stored time later than now, for example after the clock was set back, reports day 1
        // for this process and leaves Preferences unchanged.
        if (lastLaunch == 0L || nowLong < lastLaunch) {
            launchDayNo = 1;
        } else {
            Calendar lastCalendar = Calendar.getInstance();
            lastCalendar.setTimeInMillis(lastLaunch * 1000L);

            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTimeInMillis(nowLong * 1000L);

            // True when the last recorded launch fell on the same calendar date as now in the
            // default time zone; in that case nothing is written and the stored count is reused.
            boolean isFirstLaunchedToday = lastCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)
                    && lastCalendar.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH)
                    && lastCalendar.get(Calendar.DAY_OF_MONTH) == nowCalendar.get(Calendar.DAY_OF_MONTH);

            daysSinceLastLaunch = 0;
            // Same year: difference of day-of-year numbers, e.g. last launch on day 100 and now
            // day 103 gives 3.
            if (!isFirstLaunchedToday && lastCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)) {
                daysSinceLastLaunch = nowCalendar.get(Calendar.DAY_OF_YEAR) - lastCalendar.get(Calendar.DAY_OF_YEAR);
            } else if (!isFirstLaunchedToday && lastCalendar.get(Calendar.YEAR) != nowCalendar.get(Calendar.YEAR)) {
                // Across a year boundary: elapsed milliseconds divided by one day and truncated,
                // e.g. Dec 30 noon to Jan 2 noon gives 3.
                daysSinceLastLaunch = (int) ((nowCalendar.getTimeInMillis() - lastCalendar.getTimeInMillis()) / (1000 * 60 * 60 * 24));
            }

            // Defaults to 1 so the first recorded date counts as day 1; each launch on a new date
            // adds one, e.g. a stored 4 becomes 5.
            int pushDay = (int) Preferences.getValue("userLauDayNoInterval", 1);

            if (!isFirstLaunchedToday) {
                ++pushDay;
                // Only a launch on a new date moves the stored time forward, so repeat launches on
                // one date keep comparing against that date's first launch.
                Preferences.putValue("userLastLaunchTime", (int)nowLong);
                Preferences.putValue("userLauDayNoInterval", pushDay);
            }

            launchDayNo = pushDay;
        }

        return launchDayNo;
    }

    public void fetchMainGroup(int appGroupId, final DataCallback<String> callback) {
        HashMap<String, Object> params = this.buildCommonParams(computeLaunchDayNo(AppBaseApp.cur()));
        params.put("appGroupId", appGroupId);
        String baseUrl = buildUrl(EncodedAssetManager.getInstance().getString("getMainGroup"));

        HttpClient.post(baseUrl, params, encryptKey, new DataListener() {
            @Override
            public void onSuccess(String json) {
                if(callback != null) callback.onResult(json);
            }

            @Override
            public void onError(int code, String msg) {
                if(callback != null) callback.onResult(null);
            }
        });
    }

    /**
     * Runs computeLaunchDayNo if needed; when that leaves the value null because the context was
     * null or the stored time was in the future, it stores and returns 1.
     */
    public Integer getDaysSinceLastLaunch(Context context) {
        if(daysSinceLastLaunch == null){
            computeLaunchDayNo(context);
        }
        if(daysSinceLastLaunch == null) {
            daysSinceLastLaunch = 1;
        }
        return daysSinceLastLaunch;
    }

    /**
     * Plain concatenation of the "baseUrl" asset string and the endpoint, so any separating slash
     * must come from one of the two values.
     */
    public String buildUrl(String endpoint) {
        String baseDomain = EncodedAssetManager.getInstance().getString("baseUrl");
        return baseDomain + endpoint;
    }

    /**
     * Like fetchExplore, but against "getAllGroupMaterial" with paging fields and a pushDay
     * supplied by the caller.
     */
    public void fetchAllGroupMaterial(int appGroupId, int pageNum, int pageSize, int pushDay, final DataCallback<String> callback) {
        HashMap<String, Object> params = this.buildCommonParams(pushDay);

        params.put("appGroupId", appGroupId);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        String baseUrl = buildUrl(EncodedAssetManager.getInstance().getString("getAllGroupMaterial"));
        HttpClient.post(baseUrl, params, encryptKey, new DataListener() {
            @Override
            public void onSuccess(String json) {
                if(callback != null) callback.onResult(json);
            }

            @Override
            public void onError(int code, String msg) {
                if(callback != null) callback.onResult(null);
            }
        });
    }

    public void fetchMainGroupMaterial(int appGroupId, int groupId, int pageNum, int pageSize, int pushDay, final DataCallback<String> callback) {
        HashMap<String, Object> params = this.buildCommonParams(pushDay);
        params.put("appGroupId", appGroupId);
        params.put("groupId", groupId);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        // Always sends isRecommend as false for this endpoint.
        params.put("isRecommend", false);
        String baseUrl = buildUrl(EncodedAssetManager.getInstance().getString("getMainGroupMaterial"));

        HttpClient.post(baseUrl, params, encryptKey, new DataListener() {
            @Override
            public void onSuccess(String json) {
                if(callback != null) callback.onResult(json);
            }

            @Override
            public void onError(int code, String msg) {
                if(callback != null) callback.onResult(null);
            }
        });
    }

    /**
     * Same as fetchAllGroupMaterial with pushDay taken from computeLaunchDayNo for the current
     * app.
     */
    public void fetchAllGroupMaterialDefault(int appGroupId, int pageNum, int pageSize, final DataCallback<String> callback) {
        fetchAllGroupMaterial(appGroupId, pageNum, pageSize, computeLaunchDayNo(AppBaseApp.cur()), callback);
    }

    /**
     * Builds a fresh map on each call, so callers can add their own keys without affecting other
     * requests; device, app and ad identifiers are read at call time.
     */
    public HashMap<String, Object> buildCommonParams(int pushDay) {
        HashMap<String, Object> params = new HashMap<>();

        String deviceId = DevicesUtils.getDeviceId();
        params.put("userId", deviceId);
        params.put("os", "android");
        params.put("apiVer", "3.0");
        params.put("accountId", 1);
        params.put("state", 1);
        params.put("appVer", UserApp.getVersionName(UserApp.curApp()));
        params.put("packageName", UserApp.curApp().getPackageName());
        params.put("dbtId", AdManager.getDbtId());

        // Country of the main activity's locale, upper-cased with Locale.ENGLISH so the result
        // does not depend on the case rules of the device language.
        String deviceToken = DevicesUtils.getLocaleCountry(AppBaseApp.cur().getMainAct());
        deviceToken = deviceToken.toUpperCase(Locale.ENGLISH);

        params.put("countryCode", deviceToken);
        // Feature flag sent as 1 or 0 rather than as a boolean.
        params.put("group",  FeatureFlags.isGroupEnabled() ? 1 : 0);
        params.put("pushDay", pushDay);

        return params;
    }

    /**
     * Same as fetchMainGroupMaterial with pushDay taken from computeLaunchDayNo.
     */
    public void fetchMainGroupMaterialDefault(int appGroupId, int groupId, int pageNum, int pageSize, final DataCallback<String> callback) {
        fetchMainGroupMaterial(appGroupId, groupId, pageNum, pageSize, computeLaunchDayNo(AppBaseApp.cur()), callback);
    }


}
