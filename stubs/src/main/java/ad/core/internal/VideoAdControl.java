// Stand-in for the Net ad SDK's ad.core.internal.VideoAdControl (the Net ad SDK's core and its ad service cannot be had here).
package ad.core.internal;

import android.content.Context;

import sdk.core.ads.VideoAdListener;

/**
 * A full-screen placement's ad. Filled as the view controls are; shown, it reports its show, its
 * play from start to end and its close, on the main thread, and is then used up.
 */
public class VideoAdControl extends AdControl {
    private final VideoAdListener listener;

    /**
     * With whether the ad rewards its viewer; the stand-in plays each alike.
     */
    public VideoAdControl(Context context, String placementId, VideoAdListener listener, boolean rewarded) {
        super(context);
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        MAIN.post(() -> {
            com.net.api.NetAdError refusal = refusal();
            if (refusal != null) {
                listener.onVideoAdLoaderError(refusal.getErrorCode(), refusal.getErrorMsg());
                return;
            }
            adInfo = new AdInfo();
            listener.onVideoAdLoaded(placementId);
        });
    }

    public void show(Context context) {
        MAIN.post(() -> {
            adInfo = null;
            listener.onVideoAdPlayShow();
            listener.onVideoAdPlayStart();
            listener.onVideoAdPlayEnd();
            listener.onVideoAdClosed();
        });
    }
}
