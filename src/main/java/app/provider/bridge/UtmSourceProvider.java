/*
 * Lazily created singleton that reports install-referrer events and reads the ads UTM source
 * through an InstallReferrerProvider. The provider is looked up once, when the first getInstance
 * runs.
 */
package app.provider.bridge;

import android.content.Context;

import com.common.route.installreferrer.InstallReferrerProvider;

import java.util.HashMap;

import router.Router;

public class UtmSourceProvider {

    /**
     * Set only in the private constructor, so the lookup happens exactly once. A provider
     * registered after the first getInstance is not seen.
     */
    private static InstallReferrerProvider provider;

    private static volatile UtmSourceProvider instance;

    private UtmSourceProvider() {
        provider = Router.getInstance().getSingleRoute(InstallReferrerProvider.class);
    }

    public static UtmSourceProvider getInstance() {
        if (instance == null) {
            synchronized (UtmSourceProvider.class) {
                // The second null check inside the lock stops two threads from each creating an
                // instance.
                if (instance == null) {
                    instance = new UtmSourceProvider();
                }
            }
        }
        return instance;
    }

    public void reportInstallEvent(Context context, int count, HashMap<String, Object> parameter) {
        if (provider != null) {
            // count and parameter are forwarded unchanged to the provider.
            provider.onEvent(context, count, parameter);
        }
    }

    public void initInstallReferrer() {
        if (provider != null) {
            provider.initInstallReferrer();
        }
    }

    public String getAdsUtmSource() {
        // Returns "" when no provider was found at construction time.
        return provider != null ? provider.getAdsUtmSource() : "";
    }



}
