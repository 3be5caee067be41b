/*
 * Loads banner and two other kinds of ad loader for a request, using query info from a SignalCache
 * of QueryInfo. The same cache is handed to the GmaSignalProvider kept in the inherited field s,
 * so both sides work on one cache keyed by placement id. Each load method looks up the cached
 * QueryInfo for the request's placement and builds a loader with it and the inherited BXWS. It
 * then wraps that loader's loadAd call in a Runnable passed to HKgG_2.s. The two non-banner
 * loaders are put into aoQVG under their placement id only once onAdLoaded fires.
 */
package app.ads.banner;

import android.content.Context;
import android.widget.RelativeLayout;

import ads.scar.signal.GmaSignalProvider;

import scarads.IgniteServiceListener;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.BZS_2;
import com.unity3d.scar.adapter.common.HKgG_2;
import com.unity3d.scar.adapter.common.IuB_2;
import com.unity3d.scar.adapter.common.LzvwW_2;
import com.unity3d.scar.adapter.common.Sda_2;
import com.unity3d.scar.adapter.common.c_2;
import com.unity3d.scar.adapter.common.q;

import scarsignals.SignalCache;

public class BannerAdapter extends Sda_2 {
  /**
   * Created once per adapter and shared with the signal provider built in the constructor, so
   * lookups here see whatever that provider stores.
   */
  private SignalCache<QueryInfo> signalCache = new SignalCache<>();

  public BannerAdapter(q<IuB_2> config) {
    super(config);
    s = new GmaSignalProvider(signalCache);
  }

  @Override
  public void BZS(final Context context,  final RelativeLayout adContainer, final scarmodel.AdRequest request,
      final int bannerWidth, final int bannerHeight, final BZS_2 listener) {

    final scarads.BannerAd wrapper = new scarads.BannerAd(context, signalCache.get(request.getPlacementId()),
        adContainer, request, bannerWidth, bannerHeight, BXWS, listener);

    HKgG_2.s(new Runnable() {
      @Override public void run() {
        // The banner wrapper gets no load listener and is never put into aoQVG.
        wrapper.loadAd(null);
      }
    });
  }

  @Override
  public void XJu(final Context context, final scarmodel.AdRequest request, final c_2 listener) {
    final scarads.DeviceInfo2 loader =
        new scarads.DeviceInfo2(context, signalCache.get(request.getPlacementId()), request, BXWS, listener);

    HKgG_2.s(new Runnable() {
      @Override public void run() {
        loader.loadAd(new scarmodel.AdLoadListener() {
          @Override public void onAdLoaded() {
            // Putting the loader in aoQVG only after a successful load means a failed load leaves
            // aoQVG unchanged.
            aoQVG.put(request.getPlacementId(), loader);
          }
        });
      }
    });
  }

  @Override public void BXWS(Context context, final scarmodel.AdRequest request, LzvwW_2 listener) {
    final IgniteServiceListener loader =
        new IgniteServiceListener(context, signalCache.get(request.getPlacementId()), request, BXWS, listener);

    HKgG_2.s(new Runnable() {
      @Override public void run() {
        loader.loadAd(new scarmodel.AdLoadListener() {
          @Override public void onAdLoaded() {
            aoQVG.put(request.getPlacementId(), loader);
          }
        });
      }
    });
  }
}
