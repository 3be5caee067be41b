/*
 * Turns a held query request into AdMob ad requests. Each builder is tagged with the request's
 * prefixed name as request agent and carries its bundle as AdMobAdapter network extras, optionally
 * with an ad string.
 */
package app.ads4;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import query.ScarQueryRequest;

public class AdRequestFactory {

    /**
     * Read on every newBuilder call, so getPrefixedName and toBundle run anew for each request.
     */
    private ScarQueryRequest settings;

    public AdRequestFactory(ScarQueryRequest scarRequest) {
        settings = scarRequest;
    }

    public AdRequest buildWithAdString(String adString) {
        return newBuilder()
                .setAdString(adString)
                .build();
    }

    /**
     * Returns the unbuilt builder, so callers can add options before build().
     */
    public AdRequest.Builder newBuilder() {
        return new AdRequest.Builder()
                .setRequestAgent(settings.getPrefixedName())
                .addNetworkExtrasBundle(AdMobAdapter.class, settings.toBundle());
    }

    public AdRequest buildRequest() {
        AdRequest.Builder builder = newBuilder();
        return builder.build();
    }

}
