// Stand-in for the Net ad SDK's sdk.core.common.ProgressTimerTask (the Net ad SDK's core cannot be had here).
package sdk.core.common;

import android.media.MediaPlayer;

import com.net.ad.widget.video.NetVideoPlayer;

import java.util.TimerTask;

/**
 * Tells a playing player view, on its own thread, how far its video has played.
 */
public class ProgressTimerTask extends TimerTask {
    private final NetVideoPlayer player;

    public ProgressTimerTask(NetVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.handler.post(() -> {
            MediaPlayer mediaPlayer = VideoPlayerManager.getInstance().mediaPlayer;
            if (mediaPlayer == null || player.uiState != 2) {
                return;
            }
            int total = mediaPlayer.getDuration();
            int current = mediaPlayer.getCurrentPosition();
            if (total > 0) {
                player.updateBufferProgress(current * 100 / total, current, total);
            }
        });
    }
}
