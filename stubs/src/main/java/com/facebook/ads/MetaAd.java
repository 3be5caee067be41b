// Stand-in for Meta Audience Network's com.facebook.ads.MetaAd
// (the ad network SDK cannot be had here).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for what Meta Audience Network's ads share: a load with a bid payload is filled on the
 * main thread; without a placement id or a bid it fails with no fill.
 */
public abstract class MetaAd implements Ad {
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final Context context;
    private final String placementId;
    private boolean loaded;
    private boolean destroyed;

    protected MetaAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public boolean isAdLoaded() {
        return loaded && !destroyed;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    protected void used() {
        loaded = false;
    }

    protected void load(final AdListener listener, final String bid) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(bid)) {
                    loaded = false;
                    listener.onError(MetaAd.this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
                    return;
                }
                loaded = true;
                listener.onAdLoaded(MetaAd.this);
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
