// Stand-in for BidMachine's io.bidmachine.banner.BannerView
// (the ad network SDK cannot be had here).
package io.bidmachine.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import io.bidmachine.utils.BMError;

/**
 * Stand-in for BidMachine's banner view: loading a successful request fills it; on screen it
 * counts the impression, and a click on it is reported.
 */
public class BannerView extends FrameLayout {
    private BannerListener listener;
    private boolean loaded;
    private boolean destroyed;

    public BannerView(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loaded && listener != null) {
                    listener.onAdClicked(BannerView.this);
                }
            }
        });
    }

    public BannerView setListener(BannerListener listener) {
        this.listener = listener;
        return this;
    }

    public BannerView load(final BannerRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (request == null || request.getAuctionResult() == null || request.isExpired()) {
                    listener.onAdLoadFailed(BannerView.this, new BMError(BMError.NO_FILL, "No auction result to load"));
                    return;
                }
                loaded = true;
                listener.onAdLoaded(BannerView.this);
                if (isAttachedToWindow()) {
                    listener.onAdImpression(BannerView.this);
                }
            }
        });
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !destroyed && listener != null) {
            listener.onAdImpression(this);
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
