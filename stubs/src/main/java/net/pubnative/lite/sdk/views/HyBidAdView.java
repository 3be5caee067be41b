// Stand-in for Verve HyBid's net.pubnative.lite.sdk.views.HyBidAdView
// (the ad network SDK cannot be had here).
package net.pubnative.lite.sdk.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.pubnative.lite.sdk.HyBidAds;

/**
 * Stand-in for HyBid's banner view: a load fills it; shown on screen it counts the impression,
 * and a click on it is reported.
 */
public class HyBidAdView extends FrameLayout {
    public interface Listener {
        void onAdLoaded();

        void onAdLoadFailed(Throwable error);

        void onAdImpression();

        void onAdClick();
    }

    private Listener listener;
    private boolean autoShowOnLoad = true;
    private boolean loaded;
    private boolean shown;
    private String creativeId;

    public HyBidAdView(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shown && listener != null) {
                    listener.onAdClick();
                }
            }
        });
    }

    public void setAutoShowOnLoad(boolean autoShow) {
        autoShowOnLoad = autoShow;
    }

    public void load(String zoneId, final Listener listener) {
        this.listener = listener;
        HyBidAds.load(zoneId, new HyBidAds.Outcome() {
            @Override
            public void filled(String id) {
                creativeId = id;
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
                if (autoShowOnLoad) {
                    show();
                }
            }

            @Override
            public void failed(Throwable error) {
                if (listener != null) {
                    listener.onAdLoadFailed(error);
                }
            }
        });
    }

    public Integer getBidPoints() {
        return loaded ? HyBidAds.BID_POINTS : null;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void show() {
        if (!loaded || shown) {
            return;
        }
        shown = true;
        if (isAttachedToWindow() && listener != null) {
            listener.onAdImpression();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shown && listener != null) {
            listener.onAdImpression();
        }
    }

    public void destroy() {
        loaded = false;
        shown = false;
        listener = null;
    }
}
