// Stand-in for Verve HyBid's net.pubnative.lite.sdk.HyBid (the ad network SDK cannot be had here).
package net.pubnative.lite.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for Verve HyBid's SDK entry point: initialisation with an app token finishes on the
 * main thread; the COPPA flag is kept.
 */
public class HyBid {
    private static boolean initialized;
    private static boolean coppaEnabled;

    public interface InitialisationListener {
        void onInitialisationFinished(boolean success);
    }

    public static void initialize(final String appToken, Application application, final InitialisationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean success = !TextUtils.isEmpty(appToken);
                initialized = initialized || success;
                if (listener != null) {
                    listener.onInitialisationFinished(success);
                }
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setCoppaEnabled(boolean enabled) {
        coppaEnabled = enabled;
    }

    public static boolean isCoppaEnabled() {
        return coppaEnabled;
    }
}
