/*
 * Fetches the Play Store install referrer once per installation and turns it into analytics data.
 * initInstallReferrer checks a stored done-flag and the channel check, then posts to the main
 * looper to build a client and connect. On an OK response the callback reads the details, parses
 * the referrer query string into a map, stores the ads utm source, sets a user property and sends
 * one event, then sets the flag and ends the connection. The adsUtmSource field is shared by the
 * save path and getAdsUtmSource, which falls back to preferences.
 */
package app.install;

import app.device.Logger2;
import app.daltalor.FirebaseAnalyticsHelper;
import app.daltalor.EventTracker;

import app.device.ChannelChecker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.installreferrer.InstallReferrerProvider;

import java.util.HashMap;
import java.util.Map;

public class InstallReferrerManager implements InstallReferrerProvider {
    private static final String TAG = "GoogleInstallReferrerManager";
    /**
     * Preference flag set only after an OK connection and a read attempt; once true,
     * initInstallReferrer returns at once, so the referrer is reported at most once while the
     * stored flag survives.
     */
    private static final String KEY_INSTALL_REFERRER_RESULT = "install_referrer_result";

    private InstallReferrerClient referrerClient;
    private Handler handler;
    /**
     * Null until saveAdsMediaSource writes it or getAdsUtmSource loads it from preferences; saved
     * values end with a pipe character.
     */
    private String adsUtmSource;

    public InstallReferrerManager() {
        // Main-looper handler, so the connection setup in initInstallReferrer always starts on the
        // main thread whatever thread calls it.
        handler = new Handler(Looper.getMainLooper());
    }

    private void disconnect() {
        // Guards calls made before initInstallReferrer's runnable has built a client.
        if (referrerClient != null) {
            referrerClient.endConnection();
        }
    }

    private void saveGoogleUtmSource(Map<String, String> referrerData) {
        // The parser never stores an empty value, so this sets the property whenever the referrer
        // carried a utm_source pair.
        if (referrerData.containsKey("utm_source")) {
            FirebaseAnalyticsHelper.setUserProperty("google_utm_source", referrerData.get("utm_source"));
        }
    }

    private void readInstallReferrer() {
        // Any exception from the client or from reporting is logged and swallowed; the caller
        // still sets the done flag afterwards, so a failed read is not retried.
        try {
            // Needs an established connection; it is called only from the OK branch of the setup
            // callback.
            ReferrerDetails response = referrerClient.getInstallReferrer();
            String referrer = response.getInstallReferrer();
            long referrerClickTime = response.getReferrerClickTimestampSeconds();
            long appInstallTime = response.getInstallBeginTimestampSeconds();
            long referrerClickServerTime = response.getReferrerClickTimestampServerSeconds();
            long installBeginServerTime = response.getInstallBeginTimestampServerSeconds();
            String installVersion = response.getInstallVersion();
            boolean instantExperienceLaunched = response.getGooglePlayInstantParam();

            // Never null: an empty or null referrer gives an empty map, which makes every
            // containsKey check below false.
            Map<String, String> referrerData = parseReferrerParams(referrer);

            Logger2.logDebug(TAG, "referrerUrl = " + referrer);
            Logger2.logDebug(TAG, "referrerData = " + referrerData);
            Logger2.logDebug(TAG, "installVersion = " + installVersion);
            Logger2.logDebug(TAG, "appInstallTime = " + appInstallTime);
            Logger2.logDebug(TAG, "referrerClickTime = " + referrerClickTime);
            Logger2.logDebug(TAG, "referrerClickServerTime = " + referrerClickServerTime);
            Logger2.logDebug(TAG, "installBeginServerTime = " + installBeginServerTime);
            Logger2.logDebug(TAG, "instantExperienceLaunched = " + instantExperienceLaunched);

            // Saving runs before reporting, so if reporting throws, the ads source and user
            // property are already stored.
            saveAdsMediaSource(referrerData);
            saveGoogleUtmSource(referrerData);
            reportInstallReferrer(referrer, referrerClickTime, appInstallTime, referrerClickServerTime, installBeginServerTime, installVersion, instantExperienceLaunched, referrerData);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logError(TAG, "getInstallReferrerInfo exception " + e.getMessage());
        }
    }

    private void saveAdsMediaSource(Map<String, String> referrerData) {
        String utmSource = referrerData.get("utm_source");
        String utmSourcePackage = referrerData.get("utm_source_package");
        // Both keys must be non-empty; a referrer with only utm_source leaves the stored ads
        // source unchanged.
        if (TextUtils.isEmpty(utmSource) ||
                TextUtils.isEmpty(utmSourcePackage)) {
            return;
        }
        // Without a current app there is no context for preferences, so neither the field nor the
        // store changes.
        if (UserAppHelper.curApp() != null) {
            // Example: utm_source=abc gives abc| stored under ADS_MEDIA_SOURCE_ID and cached in
            // the field.
            adsUtmSource = utmSource + "|";
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "ADS_MEDIA_SOURCE_ID", adsUtmSource);
        }
    }

    private Map<String, String> parseReferrerParams(String referrerUrl) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(referrerUrl)) {
            String[] pairs;
            try {
                // Splits on & then =, keeping only pieces with exactly two parts; values are
                // stored as they appear. Example: a=1&b&c=2=3&d= yields just {a=1}, since b and d=
                // split into one part and c=2=3 into three. A repeated key keeps its last value.
                pairs = referrerUrl.split("&");
                for (String pair : pairs) {
                    String[] keyValue = pair.split("=");
                    if (keyValue.length == 2) {
                        params.put(keyValue[0], keyValue[1]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    /**
     * Copies each known utm and gclid key under a google_ prefix when present, adds the raw
     * referrer and all time and version fields unconditionally, and sends them as one
     * google_install_referrer event.
     */
    private void reportInstallReferrer(String referrerUrl, long referrerClickTime, long appInstallTime, long referrerClickServerTime, long installBeginServerTime, String installVersion, boolean instantExperienceLaunched, Map<String, String> referrerData) {
        HashMap<String, Object> params = new HashMap<>();

        if (referrerData.containsKey("utm_source")) {
            params.put("google_utm_source", referrerData.get("utm_source"));
        }
        if (referrerData.containsKey("utm_medium")) {
            params.put("google_utm_medium", referrerData.get("utm_medium"));
        }
        if (referrerData.containsKey("utm_term")) {
            params.put("google_utm_term", referrerData.get("utm_term"));
        }
        if (referrerData.containsKey("utm_content")) {
            params.put("google_utm_content", referrerData.get("utm_content"));
        }
        if (referrerData.containsKey("utm_campaign")) {
            params.put("google_utm_campaign", referrerData.get("utm_campaign"));
        }
        if (referrerData.containsKey("gclid")) {
            params.put("google_gclid", referrerData.get("gclid"));
        }
        if (referrerData.containsKey("utm_source_package")) {
            params.put("google_utm_source_package", referrerData.get("utm_source_package"));
        }
        if (referrerData.containsKey("utm_source_package_version")) {
            params.put("google_utm_source_package_version", referrerData.get("utm_source_package_version"));
        }
        if (referrerData.containsKey("utm_source_device_id")) {
            // This key keeps its name without the google_ prefix; a null value is sent as an empty
            // string.
            params.put("utm_source_device_id", TextUtils.isEmpty(referrerData.get("utm_source_device_id")) ? "" : referrerData.get("utm_source_device_id"));
        }

        // Added even when the referrer is null or empty; the times are the seconds values read
        // from ReferrerDetails.
        params.put("google_referrer_url", referrerUrl);
        params.put("google_app_install_time", appInstallTime);
        params.put("google_install_version", installVersion);
        params.put("google_referrer_click_time", referrerClickTime);
        params.put("google_referrer_click_server_time", referrerClickServerTime);
        params.put("google_install_begin_server_time", installBeginServerTime);
        params.put("google_instant_experience_launched", instantExperienceLaunched);

        EventTracker.newEventWithAttr("google_install_referrer", params, 1);
    }

    @Override
    public String getAdsUtmSource() {
        // Returns empty without touching the cache when no current app exists.
        if (UserAppHelper.curApp() == null) {
            return "";
        }
        // Preferences are read only on the first call; an empty stored value is cached too, so
        // only a later saveAdsMediaSource changes it.
        if (adsUtmSource == null) {
            adsUtmSource = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "ADS_MEDIA_SOURCE_ID", "");
        }
        return adsUtmSource;
    }

    @Override
    public void onEvent(Context context, int eventId, HashMap<String, Object> params) {
    }

    @Override
    public void initInstallReferrer() {
        // A flag set by an earlier successful connection skips all work.
        if (SharedPreferencesUtil.getInstance().getBoolean(KEY_INSTALL_REFERRER_RESULT, false)) {
            Logger2.logDebug(TAG, "已获取安装来源！");
            return;
        }
        // Proceeds only when ChannelChecker reports the installed version as current for the app.
        if (!ChannelChecker.getInstance().isInstalledVersionCurrent(UserApp.curApp())) {
            Logger2.logDebug(TAG, "非安装版本，不统计归因来源！");
            return;
        }
        // Setup is posted, so this method returns before the client exists; referrerClient stays
        // null until the runnable runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.logDebug(TAG, "开始连接InstallReferrer");
                // Each run builds a new client and replaces the field, which disconnect later
                // ends.
                referrerClient = InstallReferrerClient.newBuilder(UserApp.curApp()).build();
                referrerClient.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        Logger2.logDebug(TAG, "Connect result：" + responseCode);
                        switch (responseCode) {
                            case InstallReferrerClient.InstallReferrerResponse.OK:
                                // Read, flag and disconnect run in this order: the read uses the
                                // open connection, so ending it comes last.
                                readInstallReferrer();
                                SharedPreferencesUtil.getInstance().setBoolean(KEY_INSTALL_REFERRER_RESULT, true);
                                disconnect();
                                break;
                            // On these results the flag stays false and the connection is left
                            // open, so the next initInstallReferrer call tries again.
                            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                Logger2.logDebug(TAG, "Connect result： API not available");
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                Logger2.logDebug(TAG, "Connect result： Connection couldn't be established");
                                break;
                        }
                    }

                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                        Logger2.logDebug(TAG, "referrer_service_disconnected");
                    }
                });
                // Logged as soon as startConnection returns, which can be before the setup
                // callback fires.
                Logger2.logDebug(TAG, "连接InstallReferrer结束");
            }
        });
    }
}
