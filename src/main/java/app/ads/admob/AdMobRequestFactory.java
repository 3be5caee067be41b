/*
 * Turns a mediation ad configuration into an AdMob ad request through one shared factory instance.
 * Before building the request, it copies the configuration's child-directed, under-age and maximum
 * content rating settings into the global MobileAds request configuration, so they also apply to
 * later requests until changed. The mediation extras are then attached as network extras for
 * AdMobAdapter.
 */
package app.ads.admob;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.mediation.MediationAdConfiguration;

public class AdMobRequestFactory {
    private static AdMobRequestFactory instance;
    private static final Object obj = new Object();

    /**
     * The lock on obj ensures that concurrent first calls create only one instance.
     */
    public static AdMobRequestFactory getInstance() {
        synchronized (obj) {
            if (instance == null) {
                instance = new AdMobRequestFactory();
            }
        }
        return instance;
    }

    public AdRequest createAdRequest(MediationAdConfiguration mediationAdConfiguration) {
        RequestConfiguration.Builder requestConfiguration = MobileAds.getRequestConfiguration().toBuilder();
        requestConfiguration.setTagForChildDirectedTreatment(mediationAdConfiguration.taggedForChildDirectedTreatment());
        requestConfiguration.setTagForUnderAgeOfConsent(mediationAdConfiguration.taggedForUnderAgeTreatment());
        requestConfiguration.setMaxAdContentRating(mediationAdConfiguration.getMaxAdContentRating());
        MobileAds.setRequestConfiguration(requestConfiguration.build());
        AdRequest.Builder build = new AdRequest.Builder();
        build.addNetworkExtrasBundle(AdMobAdapter.class, mediationAdConfiguration.getMediationExtras());
        return build.build();
    }
}
