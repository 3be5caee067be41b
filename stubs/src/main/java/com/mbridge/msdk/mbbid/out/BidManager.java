// Stand-in for Mintegral's com.mbridge.msdk.mbbid.out.BidManager
// (the ad network SDK cannot be had here).
package com.mbridge.msdk.mbbid.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeSDK;

/**
 * Stand-in for Mintegral's client bidding: a bid for an initialised SDK and a unit id answers with
 * a price in USD and a bid token on the main thread.
 */
public class BidManager {
    public static final String PRICE = "1.0";
    private final String unitId;
    private BidListennning listener;

    public BidManager(String placementId, String unitId) {
        this.unitId = unitId;
    }

    public BidManager(BannerBidRequestParams params) {
        this.unitId = params == null ? null : params.getUnitId();
    }

    public static String getBuyerUid(Context context) {
        return MBridgeSDK.isInitialized() ? "mintegral-buyer-uid" : "";
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!MBridgeSDK.isInitialized()) {
                    listener.onFailed("SDK is not initialized");
                } else if (TextUtils.isEmpty(unitId)) {
                    listener.onFailed("unitId is empty");
                } else {
                    listener.onSuccessed(new BidResponsed(PRICE, "USD", unitId + "-bid-" + System.nanoTime()));
                }
            }
        });
    }
}
