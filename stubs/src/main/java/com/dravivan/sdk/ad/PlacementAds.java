// Stand-in for the Dravivan ad SDK's com.dravivan.sdk.ad.PlacementAds
// (the ad network SDK cannot be had here).
package com.dravivan.sdk.ad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dravivan.sdk.ad.utils.error.Error;
import com.dravivan.sdk.core.DravivanAds;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for how the Dravivan ad SDK fills the full-screen placements it keeps by id: a load
 * fills the placement on the main thread once the SDK has initialised; a show uses it up.
 */
public class PlacementAds {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private final Set<String> ready = new HashSet<>();

    public interface Outcome {
        void filled();

        void failed(Error error);
    }

    public void load(final String placementId, final Outcome outcome) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (!DravivanAds.isInit()) {
                    outcome.failed(new Error(Error.INVALID_REQUEST, "SDK is not initialized"));
                } else if (TextUtils.isEmpty(placementId)) {
                    outcome.failed(new Error(Error.INVALID_REQUEST, "Placement id is empty"));
                } else {
                    ready.add(placementId);
                    outcome.filled();
                }
            }
        });
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    /**
     * Runs the show on the main thread when the placement was filled, else reports it not ready.
     */
    public void show(final String placementId, final Runnable show, final Outcome notReady) {
        final boolean filled = ready.remove(placementId);
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    show.run();
                } else {
                    notReady.failed(new Error(Error.NOT_READY, "Ad is not ready"));
                }
            }
        });
    }

    public void destroy(String placementId) {
        ready.remove(placementId);
    }
}
