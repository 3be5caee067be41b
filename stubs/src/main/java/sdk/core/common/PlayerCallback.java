// Stand-in for the Net ad SDK's sdk.core.common.PlayerCallback (the Net ad SDK's core cannot be had here).
package sdk.core.common;

import com.net.ad.widget.video.NetVideoPlayer;

/**
 * Moves a player view's state as its media player prepares, ends or fails.
 */
public class PlayerCallback {
    private final NetVideoPlayer player;

    public PlayerCallback(NetVideoPlayer player) {
        this.player = player;
    }

    void onPrepared() {
        player.canResume = true;
        NetVideoPlayer.updateUIState(player, 2);
    }

    void onCompletion() {
        NetVideoPlayer.updateUIState(player, 6);
    }

    void onError() {
        NetVideoPlayer.updateUIState(player, 5);
    }
}
