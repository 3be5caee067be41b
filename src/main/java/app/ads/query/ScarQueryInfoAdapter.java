/*
 * Generates query info for a Unity ad format. loadQueryInfoForFormat resolves the ad unit id, then
 * loadQueryInfo builds an ad request from the injected factory. It maps the Unity format to an ads
 * format and starts QueryInfo.generate. The result returns through a QueryInfoCallbackAdapter
 * wrapping the caller's request and listener.
 */
package app.ads.query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;

import app.ads4.AdRequestFactory;
import scar.ScarAdapterBase;
import scar.ScarCallbackWrapper;
import scar.ScarLoadListener;

public class ScarQueryInfoAdapter extends ScarAdapterBase {
    private AdRequestFactory requestFactory;

    /**
     * The factory is used again on every load, so each generate call gets a freshly built request.
     */
    public ScarQueryInfoAdapter(AdRequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }

    @Override
    public void loadQueryInfo(Context context, String adUnitId, UnityAdFormat unityAdFormat, com.unity3d.scar.adapter.common.s_2 queryInfoRequest, ScarLoadListener listener) {
        AdRequest request = this.requestFactory.buildRequest();
        // The wrapper of queryInfoRequest and listener is the QueryInfoListener that the adapter
        // reports success or failure to.
        QueryInfoCallbackAdapter callback = new QueryInfoCallbackAdapter(adUnitId, new ScarCallbackWrapper<>(queryInfoRequest, listener));
        QueryInfo.generate(context, this.toAdFormat(unityAdFormat), request, callback);
    }

    public AdFormat toAdFormat(UnityAdFormat unityAdFormat) {
        // Any format other than the three listed falls to AdFormat.UNKNOWN, and a null format
        // throws NullPointerException at the switch.
        switch (unityAdFormat) {
            case BANNER:
                return AdFormat.BANNER;
            case INTERSTITIAL:
                return AdFormat.INTERSTITIAL;
            case REWARDED:
                return AdFormat.REWARDED;
            default:
                return AdFormat.UNKNOWN;
        }
    }

    @Override
    public void loadQueryInfoForFormat(Context context, UnityAdFormat unityAdFormat, com.unity3d.scar.adapter.common.s_2 queryInfoRequest, ScarLoadListener listener) {
        // The ad unit id comes from the base class's mapping for this format, then the call goes
        // through the same path as an explicit id.
        String adUnitId = this.getAdUnitId(unityAdFormat);
        this.loadQueryInfo(context, adUnitId, unityAdFormat, queryInfoRequest, listener);
    }
}
