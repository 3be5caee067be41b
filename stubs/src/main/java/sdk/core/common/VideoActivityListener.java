// Stand-in for the Net ad SDK's sdk.core.common.VideoActivityListener (the Net ad SDK's core cannot be had here).
package sdk.core.common;

import com.net.ad.activity.NetVideoActivity;

/**
 * The video ad screen's ear on its player: it keeps how far the video has played.
 */
public class VideoActivityListener implements VideoPlayerListener {
    public final NetVideoActivity activity;

    public VideoActivityListener(NetVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int percent, int current, int total) {
        activity.playedPercent = percent;
    }
}
