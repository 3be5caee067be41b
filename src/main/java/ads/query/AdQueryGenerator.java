/*
 * Requests a Google Mobile Ads query-info signal for an ad unit and a Unity ad format.
 * generateQueryInfo looks up the unit ID with getAdUnitId from the base class and passes it to
 * generateWithId. generateWithId builds an AdRequest from the ConfigCrypto, maps the format and
 * starts QueryInfo.generate. The result arrives later through a QueryInfoCallback.
 */
package ads.query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;

import adconfig.ConfigCrypto;

import scar.ScarAdapterBase;
import scar.ScarCallbackWrapper;
import scar.ScarLoadListener;

public class AdQueryGenerator extends ScarAdapterBase {
    private ConfigCrypto adFactory;

    public AdQueryGenerator(ConfigCrypto adFactory) {
        this.adFactory = adFactory;
    }

    @Override
    public void generateWithId(Context context, String adUnitId, UnityAdFormat UnityAdFormat,
            com.unity3d.scar.adapter.common.s_2 adErrorListener,
            ScarLoadListener loadListener) {

        AdRequest adRequest = adFactory.buildAdRequest();
        QueryInfoCallback queryInfoCallback =
                new QueryInfoCallback(adUnitId, new ScarCallbackWrapper<>(adErrorListener, loadListener));
        QueryInfo.generate(context, toAdFormat(UnityAdFormat), adRequest, queryInfoCallback);
    }

    public AdFormat toAdFormat(UnityAdFormat UnityAdFormat) {
        switch (UnityAdFormat) {
            case BANNER:
                return AdFormat.BANNER;
            case REWARDED:
                return AdFormat.REWARDED;
            // Any value other than BANNER or REWARDED, interstitial included, maps to
            // INTERSTITIAL.
            default:
                return AdFormat.INTERSTITIAL;
        }
    }

    @Override
    public void generateQueryInfo(Context context, UnityAdFormat UnityAdFormat,
            com.unity3d.scar.adapter.common.s_2 adErrorListener,
            ScarLoadListener loadListener) {
        generateWithId(context, getAdUnitId(UnityAdFormat), UnityAdFormat, adErrorListener, loadListener);
    }
}
