/*
 * Forwards analytics, remote config and messaging calls to the FirebaseProvider that the Router
 * resolves, doing nothing when none is registered. Most methods share a provider cached lazily by
 * getProvider, while receiveRemoteMessage, receiveBundleMessage and initFcm resolve it afresh on
 * every call. All event logging, including logEvent and logAdRevenue, ends in onEventBundle or
 * onEventMap on the provider.
 */
package app.daltalor;

import android.content.Context;
import android.os.Bundle;

import com.common.route.statistic.firebase.FirebaseProvider;

import router.Router;

import java.util.Map;

public class FirebaseAnalyticsHelper {
    /**
     * Cached once found; while the Router returns null it stays null and is looked up again on the
     * next call.
     */
    private static FirebaseProvider firebaseProvider;

    public static String getConfigValue(String key) {
        FirebaseProvider provider = getProvider();
        // Returns "" when no provider is registered.
        return provider != null ? provider.getFireConfigValue(key) : "";
    }

    public static void logEvent(String event) {
        // 无参的事件，使用一个空Bundle调用参数化版本
        logEventWithBundle(event, new Bundle());
    }

    public static void receiveRemoteMessage(Object message) {
        FirebaseProvider provider = Router.getInstance().getSingleRoute(FirebaseProvider.class);
        if (provider != null) {
            provider.receiveMessageFromRemoteMessage(message);
        }
    }

    public static void setDmaConsent() {
        FirebaseProvider provider = getProvider();
        if (provider != null) {
            provider.setDMAConsent();
        }
    }

    /**
     * 上报 Ad Revenue 到 Firebase
     *
     * @param revenue  收益金额
     * @param platform 广告平台
     * @param network  上报为 ad_format
     * @param adUnit   上报为 ad_source
     * @param adType   上报为 precision_type
     */
    public static void logAdRevenue(float revenue, int platform, String network, String adUnit, int adType) {
        Bundle bundle = new Bundle();
        // The float revenue is widened to a double, the platform number is sent as text, and the
        // currency is always USD.
        bundle.putDouble("value", revenue);
        bundle.putString("ad_platform", String.valueOf(platform));
        bundle.putString("ad_source", adUnit);
        bundle.putString("ad_format", network);
        bundle.putInt("precision_type", adType);
        bundle.putString("currency", "USD");
        logEventWithBundle("ad_revenue", bundle);
    }

    public static void receiveBundleMessage(Bundle message) {
        FirebaseProvider provider = Router.getInstance().getSingleRoute(FirebaseProvider.class);
        // Bundles that the provider does not accept as FCM messages are dropped.
        if (provider != null && provider.isValidFCMBundle(message)) {
            provider.receiveMessageFromBundle(message);
        }
    }

    private static FirebaseProvider getProvider() {
        // Only a non-null result is kept, so a provider registered later is still found.
        if (firebaseProvider == null) {
            firebaseProvider = Router.getInstance().getSingleRoute(FirebaseProvider.class);
        }

        return firebaseProvider;
    }

    public static void initFireConfig() {
        FirebaseProvider provider = getProvider();
        if (provider != null) {
            provider.fireConfigInit();
        }
    }

    public static void logEventWithBundle(String event, Bundle properties) {
        FirebaseProvider provider = getProvider();
        if (provider != null) {
            provider.onEventBundle(event, properties);
        }
    }

    public static void initFirebase(Context context) {
        FirebaseProvider provider = getProvider();
        if (provider != null) {
            provider.firebaseInit(context);
        }
    }

    public static void initFcm() {
        FirebaseProvider provider = Router.getInstance().getSingleRoute(FirebaseProvider.class);
        if (provider != null) {
            provider.fcmInit();
        }
    }

    public static void logEventMap(String event, Map<String, Object> properties) {
        FirebaseProvider provider = getProvider();
        if (provider != null) {
            provider.onEventMap(event, properties);
        }
    }

    public static void setUserProperty(String propertyName, String propertyValue) {
        FirebaseProvider provider = getProvider();
        if (provider != null) {
            provider.setUserProperty(propertyName, propertyValue);
        }
    }
}
