// Stand-in for the Net ad SDK's sdk.core.common.VideoPlayerManager (the Net ad SDK's core cannot be had here).
package sdk.core.common;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.net.ad.widget.video.NetVideoPlayer;

/**
 * The one media player of the video ads: it plays the current player view's video on the first
 * surface that view's texture gives, and tells the view through its callback.
 */
public class VideoPlayerManager {
    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    public MediaPlayer mediaPlayer;
    public NetVideoPlayer currentPlayer;
    public String videoUrl;
    public PlayerCallback playerCallback;
    public SurfaceTexture surfaceTexture;

    public final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            if (surfaceTexture == null) {
                surfaceTexture = texture;
                play();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            return surfaceTexture == null;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    };

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    private void play() {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(player -> {
            player.start();
            if (playerCallback != null) {
                playerCallback.onPrepared();
            }
        });
        mediaPlayer.setOnCompletionListener(player -> {
            if (playerCallback != null) {
                playerCallback.onCompletion();
            }
        });
        mediaPlayer.setOnErrorListener((player, what, extra) -> {
            onError("media error " + what + "/" + extra);
            return true;
        });
        try {
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.setSurface(new Surface(surfaceTexture));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            onError(e.getMessage());
        }
    }

    public void onError(String message) {
        Log.w("NetAds", "video failed: " + message);
        if (playerCallback != null) {
            playerCallback.onError();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * False when no video plays.
     */
    public boolean setVolume(float left, float right) {
        if (mediaPlayer == null) {
            return false;
        }
        try {
            mediaPlayer.setVolume(left, right);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }
}
