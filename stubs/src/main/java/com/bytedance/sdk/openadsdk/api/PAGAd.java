// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.PAGAd
// (the ad network SDK cannot be had here).
package com.bytedance.sdk.openadsdk.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for what Pangle's ads share: a load is filled on the main thread when the SDK has
 * initialised and a placement id is given; the fill carries its price in the extra information,
 * and win or loss notices are kept.
 */
public abstract class PAGAd implements PangleAd, PAGClientBidding {
    public static final double PRICE = 1.0;
    public static final int ERROR_NOT_INITIALIZED = 10000;
    public static final int ERROR_INVALID_PLACEMENT = 40006;
    protected static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private Boolean won;

    protected PAGAd(String placementId) {
        this.placementId = placementId;
        mediaExtraInfo.put("price", PRICE * 1000);
        mediaExtraInfo.put("request_id", placementId + "-" + System.nanoTime());
    }

    protected interface Factory<Ad> {
        Ad create(String placementId);
    }

    protected static <Ad> void load(final String placementId, final PAGLoadListener<Ad> listener, final Factory<Ad> factory) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!com.bytedance.sdk.openadsdk.api.init.PAGSdk.isInitSuccess()) {
                    listener.onError(ERROR_NOT_INITIALIZED, "Pangle SDK is not initialized");
                } else if (TextUtils.isEmpty(placementId)) {
                    listener.onError(ERROR_INVALID_PLACEMENT, "Placement id is empty");
                } else {
                    listener.onAdLoaded(factory.create(placementId));
                }
            }
        });
    }

    public String getPlacementId() {
        return placementId;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    @Override
    public void win(double auctionPrice) {
        won = true;
    }

    @Override
    public void loss(double auctionPrice, String lossReason, String winBidder) {
        won = false;
    }

    public Boolean isWon() {
        return won;
    }
}
