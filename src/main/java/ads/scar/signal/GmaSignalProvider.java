/*
 * Collects Google Mobile Ads query info as a SCAR signal for a placement. collectSignals builds a
 * default AdRequest and maps the Unity format to a GMA format. It then starts QueryInfo
 * generation, which reports back asynchronously through SignalInfoCallback. That callback forwards
 * to a ScarCallbackWrapper, which binds the signal group, the shared signalCache and the load
 * listener. Calls without a placement id generate nothing and report an error instead.
 */
package ads.scar.signal;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;

import scar.ScarAdapterBase;
import scar.ScarCallbackWrapper;
import scar.ScarLoadListener;
import scar.SignalCache;

public class GmaSignalProvider extends ScarAdapterBase {

    /** 用于存储查询信息 对象的对象 */
    private SignalCache<QueryInfo> signalCache;

    public GmaSignalProvider(SignalCache<QueryInfo> signalCache) {
        this.signalCache = signalCache;

    }

    /**
     * 为指定广告位生成 GMA 查询信息
     */
    @Override
    public void collectSignals(
            Context context,
            String placementId,
            UnityAdFormat unityAdFormat,
            com.unity3d.scar.adapter.common.s_2 signalGroup,
            ScarLoadListener loadListener) {

        AdRequest mAdRequest = new AdRequest.Builder().build();
        // The placement id is captured here because the GMA callback does not carry it.
        SignalInfoCallback mScarCallback = new SignalInfoCallback(
                placementId, new ScarCallbackWrapper<>(signalGroup, signalCache, loadListener));

        // Returns before generation finishes, so the signal only reaches the cache and listener
        // through the callback.
        QueryInfo.generate(context, toAdFormat(unityAdFormat), mAdRequest, mScarCallback);

    }

    /**
     * Unity广告格式转为GMA广告格式
     */
    public AdFormat toAdFormat(UnityAdFormat unityAdFormat) {
        switch (unityAdFormat) {
            case REWARDED: return AdFormat.REWARDED;
            case INTERSTITIAL: return AdFormat.INTERSTITIAL;
            // Any format other than REWARDED or INTERSTITIAL, including BANNER, falls back to
            // BANNER; a null format makes the switch throw NullPointerException.
            case BANNER:  default: return AdFormat.BANNER;
        }

    }

    @Override
    public void collectSignalsWithoutPlacement(
            Context context,
            UnityAdFormat unityAdFormat,
            com.unity3d.scar.adapter.common.s_2 signalGroup,
            ScarLoadListener loadListener) {
        // No query info is requested; the error goes straight to the listener for this signal
        // group.
        reportSignalError("GMA v2000 - SCAR signal retrieval without a placementId not relevant", signalGroup, loadListener);
    }
}
