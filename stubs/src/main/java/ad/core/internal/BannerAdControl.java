// Stand-in for the Net ad SDK's ad.core.internal.BannerAdControl (the Net ad SDK's core and its ad service cannot be had here).
package ad.core.internal;

import android.content.Context;

import com.net.api.NetAdError;
import com.net.api.NetBannerAdListener;

/**
 * A banner placement's ad, shown in its banner view.
 */
public class BannerAdControl extends AdControl {
    private final BaseBannerView view;
    public NetBannerAdListener listener;

    public BannerAdControl(Context context, BaseBannerView view) {
        super(context);
        this.view = view;
    }

    /**
     * With the format's number (4: the medium rectangle); the stand-in fills each format alike.
     */
    public BannerAdControl(Context context, BaseBannerView view, int format) {
        this(context, view);
    }

    public void load() {
        MAIN.post(() -> {
            NetAdError refusal = refusal();
            if (listener == null) {
                return;
            }
            if (refusal != null) {
                listener.onError(refusal);
                return;
            }
            adInfo = new AdInfo();
            listener.onAdLoaded(placementId);
            watch(view, () -> listener.adImpression(), () -> listener.adClicked());
        });
    }
}
