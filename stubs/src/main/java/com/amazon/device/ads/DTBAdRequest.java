// Stand-in for Amazon Publisher Services's com.amazon.device.ads.DTBAdRequest
// (the ad network SDK cannot be had here).
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Amazon Publisher Services' bid request: the sizes asked for get a bid on the main
 * thread unless the SDK was not registered or a slot uuid is missing.
 */
public class DTBAdRequest {
    private final List<DTBAdSize> sizes = new ArrayList<>();

    public void setSizes(DTBAdSize... adSizes) {
        sizes.clear();
        sizes.addAll(Arrays.asList(adSizes));
    }

    public void loadAd(final DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (!AdRegistration.isInitialized()) {
                    callback.onFailure(new AdError(AdError.ErrorCode.REQUEST_ERROR, "AdRegistration is not initialized"));
                    return;
                }
                for (DTBAdSize size : sizes) {
                    if (size.getSlotUUID() == null || size.getSlotUUID().isEmpty()) {
                        callback.onFailure(new AdError(AdError.ErrorCode.REQUEST_ERROR, "Slot uuid is missing"));
                        return;
                    }
                }
                if (sizes.isEmpty()) {
                    callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, "No sizes requested"));
                } else {
                    callback.onSuccess(new DTBAdResponse(new ArrayList<>(sizes)));
                }
            }
        });
    }
}
