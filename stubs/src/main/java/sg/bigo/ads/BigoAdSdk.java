// Stand-in for Bigo Ads' sg.bigo.ads.BigoAdSdk (the ad network SDK cannot be had here).
package sg.bigo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.EnumMap;
import java.util.Map;

import sg.bigo.ads.api.AdConfig;

/**
 * Stand-in for the Bigo Ads SDK entry point: initialisation with an app id completes on the main
 * thread; consent answers are kept per kind.
 */
public class BigoAdSdk {
    private static boolean initialized;
    private static Context appContext;
    private static final Map<ConsentOptions, Boolean> consents = new EnumMap<>(ConsentOptions.class);

    public interface InitListener {
        void onInitialized();
    }

    public static void initialize(Context context, final AdConfig config, final InitListener listener) {
        appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (config == null || TextUtils.isEmpty(config.getAppId())) {
                    return;
                }
                initialized = true;
                if (listener != null) {
                    listener.onInitialized();
                }
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * The application context the SDK was initialised with; banner views are made with it.
     */
    public static Context getContext() {
        return appContext;
    }

    public static void setUserConsent(Context context, ConsentOptions option, boolean consent) {
        consents.put(option, consent);
    }

    public static Boolean getUserConsent(ConsentOptions option) {
        return consents.get(option);
    }
}
