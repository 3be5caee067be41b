// Stand-in for Unity SCAR's scarads.RewardedAdLoader
// (the SCAR SDK cannot be had here).
package scarads;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.scar.adapter.common.IuB_2;
import com.unity3d.scar.adapter.common.c_2;
import com.unity3d.scar.adapter.common.q;

import app.ads4.AdRequestFactory;
import scarmeta.AdLoadListener;
import scarmeta.ScarAdRequest;

/**
 * Stand-in for SCAR's rewarded ad: loads a Google Mobile Ads rewarded ad for the request.
 */
public class RewardedAdLoader extends ScarAdLoader {
    private final Context context;
    private final c_2 listener;

    public RewardedAdLoader(Context context, AdRequestFactory core, ScarAdRequest request,
                                q<IuB_2> errorHandler, c_2 listener) {
        super(core, request, errorHandler);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void loadAd(final AdLoadListener loadListener) {
        RewardedAd.load(context, request.getAdUnitId(), buildRequest(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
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
