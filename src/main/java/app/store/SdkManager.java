/*
 * Gates ad calls behind an enabled flag that starts false: until enable() is called,
 * showInterstitial returns false, showVideo and trackVideo do nothing and isReady reports false.
 * Once enabled, interstitials and banners go through Analytics, and readiness comes from
 * GameActHelper unless the static forceReady flag overrides it. trackVideo reports step 1 and then
 * step 2 only when isReady holds.
 */
package app.store;

import android.app.Activity;

import video.VideoCallback;

import com.weltaria.app.util.AppLogger;
import com.base.app.util.GamingTimeReporter;
import com.common.game.GameActHelper;

import gamesdk.Analytics;

import java.util.HashMap;
import java.util.Map;

public class SdkManager {

    private SdkManager() {

    }

    private static SdkManager instance;
    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    public static boolean forceReady;

    private boolean enabled = false;
    public void disable() {
        enabled = false;
    }

    public void enable() {
        enabled = true;
    }

    public boolean loaded = false;
    Map<VideoCallback, Object> listeners = new HashMap<>();

    public boolean showInterstitial(Activity activity) {
        if (!enabled) {
            return false;
        }
        // GamingTimeReporter.value is passed through as is; true is returned once the call is
        // made, whatever Analytics did with it.
        Analytics.showInterstitial(activity, GamingTimeReporter.value);
        AppLogger.log("AD", "\u63d2\u5c4f\u63d2\u5c4f\u5c55\u793a\u7ed3\u679c$result");
        return true;
    }

    public void releaseAd() {
        Analytics.hideBanner();
    }

    public void showVideo() {
        if (!enabled) {
            return;
        }
        Analytics.showBanner(1, true, 0);
    }

    public boolean isReady() {
        if (!enabled) {
            return false;
        }
        // forceReady is static and checked only after enabled, so it cannot make a disabled
        // manager report ready.
        if (forceReady) {
            return true;
        }
        return GameActHelper.isVideoReadyStatic();
    }

    public void trackVideo() {
        if (!enabled) {
            return;
        }
        try {
            GameActHelper.trackVideoStatic(1);
            // Goes through the singleton, which is this same object once created; any Exception
            // from either tracking call is caught and printed, so it does not reach the caller.
            if (SdkManager.getInstance().isReady()) {
                GameActHelper.trackVideoStatic(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
