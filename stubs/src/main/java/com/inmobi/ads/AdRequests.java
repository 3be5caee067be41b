// Stand-in for InMobi's com.inmobi.ads.AdRequests (the ad network SDK cannot be had here).
package com.inmobi.ads;

import android.os.Handler;
import android.os.Looper;

import com.inmobi.sdk.InMobiSdk;

/**
 * Stand-in for how InMobi answers a load: a fill with its meta info on the main thread, or a
 * failure when the SDK is not initialised or the placement id is not valid.
 */
class AdRequests {
    static final double BID = 1.0;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    interface Outcome {
        void filled(AdMetaInfo info);

        void failed(InMobiAdRequestStatus status);
    }

    static void request(final long placementId, final Outcome outcome) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (!InMobiSdk.isSDKInitialized()) {
                    outcome.failed(new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.CONFIGURATION_ERROR,
                            "InMobi SDK is not initialized"));
                } else if (placementId <= 0) {
                    outcome.failed(new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID,
                            "Invalid placement id"));
                } else {
                    outcome.filled(new AdMetaInfo(placementId + "-" + System.nanoTime(), BID));
                }
            }
        });
    }

    static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
