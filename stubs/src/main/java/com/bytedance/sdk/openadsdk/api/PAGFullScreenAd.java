// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.PAGFullScreenAd
// (the ad network SDK cannot be had here).
package com.bytedance.sdk.openadsdk.api;

import android.app.Activity;

/**
 * Stand-in for Pangle's full-screen formats: a show reports shown, clicked and dismissed, with
 * the reward in between for rewarded ads; the ad shows once.
 */
public abstract class PAGFullScreenAd extends PAGAd {
    private boolean shown;

    protected PAGFullScreenAd(String placementId) {
        super(placementId);
    }

    protected abstract PAGAdInteractionListener listener();

    protected void onBeforeDismiss() {
    }

    public void show(Activity activity) {
        if (shown || activity == null || activity.isFinishing()) {
            return;
        }
        shown = true;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                PAGAdInteractionListener l = listener();
                if (l == null) {
                    return;
                }
                l.onAdShowed();
                l.onAdClicked();
                onBeforeDismiss();
                l.onAdDismissed();
            }
        });
    }
}
