// Stand-in for Vungle (Liftoff)'s com.vungle.ads.BaseAd (the ad network SDK cannot be had here).
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for what Vungle's ads share: a load (with or without a bid markup) is filled on the
 * main thread when the SDK has initialised and a placement id is given.
 */
public abstract class BaseAd {
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final Context context;
    private final String placementId;
    private BaseAdListener adListener;
    private String creativeId;
    private boolean loaded;

    protected BaseAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    protected void setListener(BaseAdListener listener) {
        this.adListener = listener;
    }

    protected BaseAdListener listener() {
        return adListener;
    }

    public Boolean canPlayAd() {
        return loaded;
    }

    protected void used() {
        loaded = false;
    }

    public void load(final String adMarkup) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BaseAdListener l = adListener;
                if (!VungleAds.isInitialized()) {
                    loaded = false;
                    if (l != null) {
                        l.onAdFailedToLoad(BaseAd.this, new VungleError(VungleError.SDK_NOT_INITIALIZED, "SDK is not initialized"));
                    }
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    loaded = false;
                    if (l != null) {
                        l.onAdFailedToLoad(BaseAd.this, new VungleError(VungleError.INVALID_PLACEMENT_ID, "Placement id is empty"));
                    }
                    return;
                }
                loaded = true;
                creativeId = placementId + "-" + System.nanoTime();
                if (l != null) {
                    l.onAdLoaded(BaseAd.this);
                }
            }
        });
    }
}
