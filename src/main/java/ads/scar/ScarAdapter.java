/*
 * Loads interstitial, banner and rewarded ads through a shared AdRequestFactory, extending the
 * base adapter Sda_2. The constructor builds that factory from a ScarQueryRequest created with the
 * given string and wraps it in a ScarQueryInfoAdapter stored in the inherited field s. Each load
 * method builds a loader from the context, the shared factory, the request, the inherited BXWS
 * field and its metadata, then hands a Runnable that starts loading to HKgG_2.s. Interstitial and
 * rewarded loaders are recorded in the inherited aoQVG under the request key once they report a
 * load; banner loaders are not.
 */
package ads.scar;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.BZS_2;
import com.unity3d.scar.adapter.common.HKgG_2;
import com.unity3d.scar.adapter.common.IuB_2;
import com.unity3d.scar.adapter.common.LzvwW_2;
import com.unity3d.scar.adapter.common.Sda_2;
import com.unity3d.scar.adapter.common.c_2;
import com.unity3d.scar.adapter.common.q;

import app.ads.query.ScarQueryInfoAdapter;
import app.ads4.AdRequestFactory;

import query.ScarQueryRequest;

import scarads.BannerAdLoader;
import scarads.InterstitialAdLoader;
import scarads.RewardedAdLoader;

import scarmeta.AdLoadListener;
import scarmeta.ScarAdRequest;

public class ScarAdapter extends Sda_2 {

    /**
     * Shared by the query-info adapter set in the constructor and by every loader built in the
     * three load methods.
     */
    private AdRequestFactory core;

    public ScarAdapter(q<IuB_2> gmaAdsLoadedListener, String printAdapterErr) {
        super(gmaAdsLoadedListener);
        // The factory has to exist before s is built, because the query-info adapter receives it.
        core = new AdRequestFactory(new ScarQueryRequest(printAdapterErr));
        s = new ScarQueryInfoAdapter(core);
    }

    @Override
    public void BXWS(final Context context,
                     final ScarAdRequest request,
                     final LzvwW_2 scarAdMetadata) {
        // Built outside the Runnable so that the listener below can refer to the same loader
        // instance.
        final InterstitialAdLoader loader = new InterstitialAdLoader(context, core, request, BXWS, scarAdMetadata);
        HKgG_2.s(new Runnable() {
            @Override
            public void run() {
                loader.loadAd(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // The loader is recorded only from onAdLoaded, so an ad that never reports
                        // a load gets no entry under its request key.
                        ScarAdapter.this.aoQVG.put(request.getKey(), loader);
                    }
                });
            }
        });
    }

    @Override
    public void BZS(final Context context,
                    RelativeLayout bannerLayout,
                    final ScarAdRequest request,
                    int height, int width,
                    final BZS_2 scarAdMetadata) {
        // Unlike the other two loaders, this one also receives the target layout and the requested
        // height and width.
        final BannerAdLoader loader = new BannerAdLoader(context, bannerLayout, core,
                request, height, width, BXWS, scarAdMetadata);

        HKgG_2.s(new Runnable() {
            @Override
            public void run() {
                // A null listener means the banner loader is never put into aoQVG, unlike the
                // interstitial and rewarded paths.
                loader.loadAd(null);
            }
        });
    }

    @Override
    public void XJu(final Context context,
                    final ScarAdRequest request,
                    final c_2 scarAdMetadata) {
        // Follows the interstitial path: the loader is built first, then loaded through HKgG_2.s.
        final RewardedAdLoader loader =
                new RewardedAdLoader(context, core,
                        request, BXWS, scarAdMetadata);
        HKgG_2.s(new Runnable() {
            @Override
            public void run() {
                loader.loadAd(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // The rewarded loader is stored under the request key only once loading
                        // succeeds.
                        ScarAdapter.this.aoQVG.put(request.getKey(), loader);
                    }
                });
            }
        });
    }

}
