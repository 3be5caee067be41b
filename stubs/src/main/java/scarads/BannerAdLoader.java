// Stand-in for Unity SCAR's scarads.BannerAdLoader
// (the SCAR SDK cannot be had here).
package scarads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.unity3d.scar.adapter.common.BZS_2;
import com.unity3d.scar.adapter.common.IuB_2;
import com.unity3d.scar.adapter.common.q;

import app.ads4.AdRequestFactory;
import scarmeta.AdLoadListener;
import scarmeta.ScarAdRequest;

/**
 * Stand-in for SCAR's banner: a Google Mobile Ads banner of the given size in the banner layout.
 */
public class BannerAdLoader extends ScarAdLoader {
    private final AdView adView;
    private final BZS_2 listener;

    public BannerAdLoader(Context context, RelativeLayout bannerLayout, AdRequestFactory core,
                          ScarAdRequest request, int height, int width,
                          q<IuB_2> errorHandler, BZS_2 listener) {
        super(core, request, errorHandler);
        this.listener = listener;
        adView = new AdView(context);
        adView.setAdUnitId(request.getAdUnitId());
        adView.setAdSize(new AdSize(width, height));
        bannerLayout.addView(adView);
    }

    @Override
    public void loadAd(final AdLoadListener loadListener) {
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                onLoaded(loadListener);
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                onFailed(error.getMessage());
            }
        });
        adView.loadAd(buildRequest());
    }
}
