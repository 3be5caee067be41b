// Stand-in for the Dravivan ad SDK's com.dravivan.sdk.ad.banner.BannerAd
// (the ad network SDK cannot be had here).
package com.dravivan.sdk.ad.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.dravivan.sdk.ad.utils.error.Error;
import com.dravivan.sdk.core.DravivanAds;

/**
 * Stand-in for the Dravivan ad SDK's banner: a load hands over the banner view, which is shown
 * once on screen and reports a click when tapped.
 */
public class BannerAd extends FrameLayout {
    private final BannerAdOptions options;
    private BannerAdListener listener;
    private boolean destroyed;

    public BannerAd(Context context, BannerAdOptions options) {
        super(context);
        this.options = options;
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                final String placementId = options == null ? null : options.getPlacementId();
                if (!DravivanAds.isInit() || TextUtils.isEmpty(placementId)) {
                    listener.onBannerAdFailed(placementId, new Error(Error.NO_FILL, "No fill"));
                    return;
                }
                FrameLayout view = new FrameLayout(getContext());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!destroyed && listener != null) {
                            listener.onBannerAdClicked(placementId);
                        }
                    }
                });
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        if (!destroyed && listener != null) {
                            listener.onBannerAdShow(placementId);
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
                listener.onBannerAdReady(placementId, view);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
