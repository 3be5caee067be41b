// Stand-in for Unity SCAR's scarads.InterstitialAdLoader
// (the SCAR SDK cannot be had here).
package scarads;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.scar.adapter.common.IuB_2;
import com.unity3d.scar.adapter.common.LzvwW_2;
import com.unity3d.scar.adapter.common.q;

import app.ads4.AdRequestFactory;
import scarmeta.AdLoadListener;
import scarmeta.ScarAdRequest;

/**
 * Stand-in for SCAR's interstitial: loads a Google Mobile Ads interstitial for the request.
 */
public class InterstitialAdLoader extends ScarAdLoader {
    private final Context context;
    private final LzvwW_2 listener;

    public InterstitialAdLoader(Context context, AdRequestFactory core, ScarAdRequest request,
                                q<IuB_2> errorHandler, LzvwW_2 listener) {
        super(core, request, errorHandler);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void loadAd(final AdLoadListener loadListener) {
        InterstitialAd.load(context, request.getAdUnitId(), buildRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                onLoaded(loadListener);
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                onFailed(error.getMessage());
            }
        });
    }
}
