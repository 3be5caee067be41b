// Stand-in for DT Exchange (Fyber)'s com.fyber.inneractive.sdk.external.InneractiveAdSpot
// (the ad network SDK cannot be had here).
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DT Exchange's ad spot: a request for a spot id is filled on the main thread once
 * the SDK has initialised, and the unit controller of the spot then presents it.
 */
public class InneractiveAdSpot {
    public static final double PRICE = 0.001;

    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<InneractiveUnitController<?>> unitControllers = new ArrayList<>();
    private RequestListener requestListener;
    private InneractiveMediationName mediationName;
    private String creativeId = "";
    private boolean ready;
    private boolean destroyed;

    public void setMediationName(InneractiveMediationName name) {
        this.mediationName = name;
    }

    public void addUnitController(InneractiveUnitController<?> controller) {
        controller.setAdSpot(this);
        unitControllers.add(controller);
    }

    public InneractiveUnitController<?> getSelectedUnitController() {
        return unitControllers.isEmpty() ? null : unitControllers.get(0);
    }

    public void setRequestListener(RequestListener listener) {
        this.requestListener = listener;
    }

    String getCreativeId() {
        return creativeId;
    }

    void used() {
        ready = false;
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void requestAd(final InneractiveAdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                RequestListener l = requestListener;
                if (destroyed || l == null) {
                    return;
                }
                if (!InneractiveAdManager.wasInitialized()) {
                    l.onInneractiveFailedAdRequest(InneractiveAdSpot.this, InneractiveErrorCode.SDK_NOT_INITIALIZED);
                } else if (request == null || TextUtils.isEmpty(request.getSpotId())) {
                    l.onInneractiveFailedAdRequest(InneractiveAdSpot.this, InneractiveErrorCode.INVALID_INPUT);
                } else {
                    ready = true;
                    creativeId = request.getSpotId() + "-" + System.nanoTime();
                    l.onInneractiveSuccessfulAdRequest(InneractiveAdSpot.this);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        requestListener = null;
    }
}
