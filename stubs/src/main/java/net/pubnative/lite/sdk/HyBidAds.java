// Stand-in for Verve HyBid's net.pubnative.lite.sdk.HyBidAds
// (the ad network SDK cannot be had here).
package net.pubnative.lite.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for how HyBid answers a load: a fill on the main thread once the SDK has initialised
 * and a zone id is given, with bid points and a creative id.
 */
public class HyBidAds {
    public static final int BID_POINTS = 1000;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public interface Outcome {
        void filled(String creativeId);

        void failed(Throwable error);
    }

    public static void load(final String zoneId, final Outcome outcome) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (!HyBid.isInitialized()) {
                    outcome.failed(new IllegalStateException("HyBid is not initialized"));
                } else if (TextUtils.isEmpty(zoneId)) {
                    outcome.failed(new IllegalArgumentException("Zone id is empty"));
                } else {
                    outcome.filled(zoneId + "-" + System.nanoTime());
                }
            }
        });
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
