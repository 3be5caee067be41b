// Stand-in for Unity LevelPlay (ironSource)'s com.unity3d.mediation.banner.LevelPlayBannerAdView
// (the ad network SDK cannot be had here).
package com.unity3d.mediation.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;

/**
 * Stand-in for LevelPlay's banner view: a load fills it; on screen it is displayed, and a click
 * on it is reported.
 */
public class LevelPlayBannerAdView extends FrameLayout {
    public static final double REVENUE = 0.001;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private LevelPlayAdSize adSize = LevelPlayAdSize.BANNER;
    private LevelPlayBannerAdViewListener listener;
    private LevelPlayAdInfo loaded;
    private boolean destroyed;

    public LevelPlayBannerAdView(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && loaded != null) {
                    listener.onAdClicked(loaded);
                    listener.onAdLeftApplication(loaded);
                }
            }
        });
    }

    public void setAdSize(LevelPlayAdSize adSize) {
        this.adSize = adSize;
    }

    public LevelPlayAdSize getAdSize() {
        return adSize;
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onAdLoadFailed(new LevelPlayAdError(adUnitId, 626, "Ad unit id is empty"));
                    return;
                }
                loaded = new LevelPlayAdInfo(adUnitId, "banner", "ironSource", adUnitId, REVENUE);
                listener.onAdLoaded(loaded);
                if (isAttachedToWindow()) {
                    listener.onAdDisplayed(loaded);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!destroyed && loaded != null && listener != null) {
            listener.onAdDisplayed(loaded);
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        loaded = null;
    }
}
