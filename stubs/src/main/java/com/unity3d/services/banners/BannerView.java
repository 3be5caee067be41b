// Stand-in for Unity Ads' com.unity3d.services.banners.BannerView
// (the ad network SDK cannot be had here).
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.unity3d.ads.UnityAds;

/**
 * Stand-in for Unity Ads' banner view: a load fills it once the SDK has initialised; on screen it
 * is shown, and a click on it is reported.
 */
public class BannerView extends RelativeLayout {
    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerShown(BannerView bannerAdView);

        void onBannerClick(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }

    public static class Listener implements IListener {
        @Override
        public void onBannerLoaded(BannerView bannerAdView) {
        }

        @Override
        public void onBannerShown(BannerView bannerAdView) {
        }

        @Override
        public void onBannerClick(BannerView bannerAdView) {
        }

        @Override
        public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
        }

        @Override
        public void onBannerLeftApplication(BannerView bannerView) {
        }
    }

    private final String placementId;
    private final UnityBannerSize size;
    private IListener listener;
    private boolean loaded;
    private boolean destroyed;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        this.size = size;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loaded && listener != null) {
                    listener.onBannerClick(BannerView.this);
                    listener.onBannerLeftApplication(BannerView.this);
                }
            }
        });
    }

    public String getPlacementId() {
        return placementId;
    }

    public UnityBannerSize getSize() {
        return size;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (!UnityAds.isInitialized() || TextUtils.isEmpty(placementId)) {
                    listener.onBannerFailedToLoad(BannerView.this, new BannerErrorInfo("No fill for placement " + placementId));
                    return;
                }
                loaded = true;
                listener.onBannerLoaded(BannerView.this);
                if (isAttachedToWindow()) {
                    listener.onBannerShown(BannerView.this);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !destroyed && listener != null) {
            listener.onBannerShown(this);
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
