/*
 * Reads the Google Play install referrer once per install and reports it. run returns early when a
 * stored flag says the referrer was already read, or when the app is not an install version;
 * otherwise it opens an InstallReferrerClient connection. On success the callback reads the
 * details, parses the referrer query string, saves the ad source, sets a user property, sends an
 * event, sets the flag and closes the connection. The client is kept in a field so the helper
 * methods called from the callback use the same connection.
 */
package com.common.tasks;

import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.common.common.UserApp;
import app.daltalor.EventTracker;
import app.daltalor.NdStatisticHelper;
import com.common.common.BaseActivityHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.LogUtil;
import com.common.tasker.BaseTask;

import java.util.HashMap;
import java.util.Map;

public class InstallReferrerTask extends BaseTask {
    public static final String TAG = "Launch-InstallReferrerTask";
    /**
     * Preference key of the flag that marks the referrer as already read; once it is true, run
     * returns at once on every later launch.
     */
    private static final String INSTALL_REFERRER_RESULT = "install_referrer_result";
    private InstallReferrerClient referrerClient;

    @Override
    public void run() {
        boolean hasReported = SharedPreferencesUtil.getInstance().getBoolean(INSTALL_REFERRER_RESULT, false);
        if (hasReported) { //记录中为已获取,不再获取
            LogUtil.d(TAG, "已获取安装来源！");
            return;
        }

        // Only install versions, as judged by BaseActivityHelper, go on to query the referrer; the
        // others return without setting the flag, so the check runs again on the next launch.
        final boolean checkArchives = BaseActivityHelper.isInstallVersion(UserApp.curApp());
        if (!checkArchives) {
            LogUtil.d(TAG, "非安装版本，不统计归因来源！");
            return;
        }

        LogUtil.d(TAG, "开始连接InstallReferrer");

        referrerClient = InstallReferrerClient.newBuilder(UserApp.curApp()).build();

        // startConnection returns at once and the listener runs later, so the log after this call
        // marks only that the connection was requested, not that it finished.
        referrerClient.startConnection(new InstallReferrerStateListener() {

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                LogUtil.d(TAG, "Connect result：" + responseCode);
                switch (responseCode) {
                    // On OK the details are read first, then the flag is set, then the connection
                    // is closed; getInstallReferrerInfo needs the open connection, so
                    // endConnection must stay last.
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        getInstallReferrerInfo();
                        // Set even when getInstallReferrerInfo caught an exception, so a failed
                        // read is not retried on later launches.
                        SharedPreferencesUtil.getInstance().setBoolean(INSTALL_REFERRER_RESULT, true);
                        endConnectionInstallReferrerInfo();
                        break;
                    // On FEATURE_NOT_SUPPORTED or SERVICE_UNAVAILABLE only a log is written and
                    // the flag stays false, so run tries again next time; any other code matches
                    // no case and does nothing.
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        LogUtil.d(TAG, "Connect result： API not available");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        LogUtil.d(TAG, "Connect result： Connection couldn't be established");
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // Only logged; no reconnect is attempted here.
                LogUtil.d(TAG, "referrer_service_disconnected");
            }
        });

        LogUtil.d(TAG, "连接InstallReferrer结束");

    }

    /**
     * Pulls the details from the open connection and passes the parsed data to saveApiAdsData,
     * syncUserAttribute and reportInstallReferrer, in that order. Any exception, including one
     * thrown by those three, is caught and logged, so the callback never throws.
     */
    private void getInstallReferrerInfo() {
        try {
            ReferrerDetails referrerDetails = referrerClient.getInstallReferrer();

            String referrerUrl = referrerDetails.getInstallReferrer();
            long referrerClickTime = referrerDetails.getReferrerClickTimestampSeconds();
            long appInstallTime = referrerDetails.getInstallBeginTimestampSeconds();
            long referrerClickTimeServer = referrerDetails.getReferrerClickTimestampServerSeconds();
            long installBeginServerTime = referrerDetails.getInstallBeginTimestampServerSeconds();
            String installVersion = referrerDetails.getInstallVersion();
            boolean instantExperienceLaunched = referrerDetails.getGooglePlayInstantParam();

            Map<String, String> referrerData = parseReferrerUrlData(referrerUrl);

            LogUtil.d(TAG, "referrerUrl = " + referrerUrl);
            LogUtil.d(TAG, "referrerData = "+ referrerData);
            LogUtil.d(TAG, "installVersion = " + installVersion);
            LogUtil.d(TAG, "appInstallTime = " + appInstallTime);
            LogUtil.d(TAG, "referrerClickTime = " + referrerClickTime);
            LogUtil.d(TAG, "referrerClickServerTime = " + referrerClickTimeServer);
            LogUtil.d(TAG, "installBeginServerTime = " + installBeginServerTime);
            LogUtil.d(TAG, "instantExperienceLaunched = " + instantExperienceLaunched);

            saveApiAdsData(referrerData);
            syncUserAttribute(referrerData);
            reportInstallReferrer(referrerUrl, referrerClickTime, appInstallTime, referrerClickTimeServer, installBeginServerTime, installVersion, instantExperienceLaunched, referrerData);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "getInstallReferrerInfo exception " + e.getMessage());
        }
    }

    //将referrerUrl的参数解析为键值对
    private Map<String, String> parseReferrerUrlData(String referrerUrl) {
        // Example: "utm_source=google-play&utm_medium=organic" gives {utm_source=google-play,
        // utm_medium=organic}. Null or empty input returns an empty map, never null, so callers
        // can use containsKey and get directly.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(referrerUrl)) {
            try {
                String[] parts = referrerUrl.split("&");
                for (String part : parts) {
                    String[] subParts = part.split("=");
                    // A pair is kept only if it splits into exactly two pieces. "a=b=c" gives
                    // three pieces, and "key=" gives one because split drops trailing empty
                    // strings. Values are not URL-decoded, and a repeated key keeps its last
                    // value.
                    if (subParts.length == 2) {
                        map.put(subParts[0], subParts[1]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    private void reportInstallReferrer(String referrerUrl, long referrerClickTime, long appInstallTime, long referrerClickTimeServer, long installBeginServerTime, String installVersion, boolean instantExperienceLaunched, Map<String, String> referrerData) {
        // Each known UTM or gclid key found in referrerData is copied under a google_ prefix,
        // except utm_source_device_id, which keeps its own name; keys not found are left out
        // rather than sent as null.
        HashMap<String, Object> eventMap = new HashMap<>();

        if (referrerData.containsKey("utm_source")) {
            eventMap.put("google_utm_source", referrerData.get("utm_source"));
        }

        if (referrerData.containsKey("utm_medium")) {
            eventMap.put("google_utm_medium", referrerData.get("utm_medium"));
        }

        if (referrerData.containsKey("utm_term")) {
            eventMap.put("google_utm_term", referrerData.get("utm_term"));
        }

        if (referrerData.containsKey("utm_content")) {
            eventMap.put("google_utm_content", referrerData.get("utm_content"));
        }

        if (referrerData.containsKey("utm_campaign")) {
            eventMap.put("google_utm_campaign", referrerData.get("utm_campaign"));
        }

        if (referrerData.containsKey("gclid")) {
            eventMap.put("google_gclid", referrerData.get("gclid"));
        }

        if (referrerData.containsKey("utm_source_package")) {
            eventMap.put("google_utm_source_package", referrerData.get("utm_source_package"));
        }

        if (referrerData.containsKey("utm_source_package_version")) {
            eventMap.put("google_utm_source_package_version", referrerData.get("utm_source_package_version"));
        }

        if (referrerData.containsKey("utm_source_device_id")) {
            eventMap.put("utm_source_device_id", TextUtils.isEmpty(referrerData.get("utm_source_device_id")) ? "" : referrerData.get("utm_source_device_id"));
        }

        // The raw URL, the timestamps in seconds, the install version and the instant flag are
        // always sent, even when the parsed map is empty.
        eventMap.put("google_referrer_url", referrerUrl);
        eventMap.put("google_app_install_time", appInstallTime);
        eventMap.put("google_install_version", installVersion);
        eventMap.put("google_referrer_click_time", referrerClickTime);
        eventMap.put("google_referrer_click_server_time", referrerClickTimeServer);
        eventMap.put("google_install_begin_server_time", installBeginServerTime);
        eventMap.put("google_instant_experience_launched", instantExperienceLaunched);

        EventTracker.newEventWithAttr("google_install_referrer", eventMap, 1);
    }

    private void saveApiAdsData(Map<String, String> referrerData) {
        //保存来自谷歌的广告安装归因
        String utm_source = referrerData.get("utm_source");
        String utm_source_package = referrerData.get("utm_source_package");
        // The source is saved under google_api_ad_utm_source only when both utm_source and
        // utm_source_package are non-empty; otherwise any value saved earlier stays as it is.
        if (!TextUtils.isEmpty(utm_source) && !TextUtils.isEmpty(utm_source_package)) {

            SharedPreferencesUtil.getInstance().setString("google_api_ad_utm_source", utm_source);
        }
    }

    private void syncUserAttribute(Map<String, String> referrerData) {
        // The user property is set only when utm_source was parsed from the URL.
        if (referrerData.containsKey("utm_source"))
            NdStatisticHelper.setUserProperty("google_utm_source",referrerData.get("utm_source"));
    }


    private void endConnectionInstallReferrerInfo() {
        if (referrerClient != null)
            referrerClient.endConnection();
    }

}
