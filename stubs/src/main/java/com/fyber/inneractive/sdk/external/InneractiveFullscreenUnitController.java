// Stand-in for DT Exchange (Fyber)'s com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
// (the ad network SDK cannot be had here).
package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DT Exchange's full-screen controller: a show plays the video through, reporting
 * impression, a click, completion, the reward and the dismissal; the spot is then used up.
 */
public class InneractiveFullscreenUnitController extends InneractiveUnitController<InneractiveFullscreenAdEventsListenerWithImpressionData> {
    private static final int DURATION_MS = 15000;
    private final List<InneractiveFullscreenVideoContentController> contentControllers = new ArrayList<>();
    private InneractiveFullScreenAdRewardedListener rewardedListener;

    public void addContentController(InneractiveFullscreenVideoContentController controller) {
        contentControllers.add(controller);
    }

    public void setRewardedListener(InneractiveFullScreenAdRewardedListener listener) {
        this.rewardedListener = listener;
    }

    public void show(Activity activity) {
        final InneractiveAdSpot spot = getAdSpot();
        final boolean ready = spot != null && spot.isReady();
        if (ready) {
            spot.used();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InneractiveFullscreenAdEventsListenerWithImpressionData l = getEventsListener();
                if (!ready) {
                    if (l != null) {
                        l.onAdEnteredErrorState(spot, new AdDisplayError("The ad is not ready"));
                    }
                    return;
                }
                if (l != null) {
                    l.onAdImpression(spot);
                    l.onAdImpression(spot, impressionData());
                    l.onAdClicked(spot);
                }
                for (InneractiveFullscreenVideoContentController content : contentControllers) {
                    VideoContentListener video = content.getEventsListener();
                    if (video != null) {
                        video.onProgress(DURATION_MS, DURATION_MS);
                        video.onCompleted();
                    }
                }
                if (rewardedListener != null) {
                    rewardedListener.onAdRewarded(spot);
                }
                if (l != null) {
                    l.onAdDismissed(spot);
                }
            }
        });
    }
}
