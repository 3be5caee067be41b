/*
 * Video player view that drives a single shared VideoPlayerManager. startPlayback registers this
 * view as the manager's current player, attaches a fresh VideoTextureView whose surface listener
 * is the manager's, requests transient audio focus and keeps the screen on. uiState (-1 idle, 0
 * prepare, 1 loading, 2 playing, 3 buffering, 4 paused, 5 error, 6 completed) is changed through
 * setUIState, which shows or hides the progress bar and cover and starts or cancels the 500 ms
 * progress timer. pausePlayback, resumePlayback and startPlayback branch on uiState and notify a
 * VideoActivityListener. stopAll and releaseAndReset release the shared player and return the
 * views to idle.
 */
package com.net.ad.widget.video;

import sdk.core.ads.Logger2;
import sdk.core.common.ContextUtils;
import sdk.core.common.EventTracker;
import sdk.core.common.PlayerCallback;
import sdk.core.common.ProgressTimerTask;
import sdk.core.common.VideoActivityListener;
import sdk.core.common.VideoPlayerListener;
import sdk.core.common.VideoPlayerManager;
import sdk.core.common.VideoTextureView;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.net.R;
import com.net.ad.activity.NetVideoActivity;

import java.util.Timer;

public class NetVideoPlayer extends FrameLayout {

    public Context context;
    /**
     * Bound to the constructing thread's looper; within this class it is used only by
     * releasePlayer to drop pending messages.
     */
    public Handler handler;

    // UI 状态
    public volatile int uiState = -1;  // 初始为 STATE_IDLE

    public FrameLayout container;   // 播放界面的父布局
    public ProgressBar progressBar; // 加载界面
    public ImageView coverView;     // 封面
    public VideoTextureView videoView;   // Video 播放器

    /**
     * Non-null only between entering the playing state and the next pause, error, completion or
     * reset.
     */
    public Timer progressTimer;

    public VideoPlayerListener playerListener;    // 监听器

    public String videoUrl;

    /**
     * -1 means no percent has been reported yet; updateBufferProgress reports each percent from
     * this value plus one.
     */
    public volatile int bufferedPercent = -1; // 播放进度
    public volatile boolean volumeOn = true;  // 声音开关
    public volatile boolean preparing = false;
    /**
     * resumePlayback does nothing unless this is true; reset sets it back to false.
     */
    public volatile boolean canResume = false; // 是否允许恢复播放

    /**
     * When false, setUIState leaves the progress bar alone; the same holds for the cover with
     * coverViewEnabled.
     */
    public boolean progressViewEnabled = true;   // 进度条是否展示
    public boolean coverViewEnabled = true;      // 封面是否显示

    /**
     * Kept as one stored instance so that abandonAudioFocus in reset matches the listener passed
     * when focus was requested.
     */
    public final AudioManager.OnAudioFocusChangeListener audioFocusListener = NetVideoPlayer::handleAudioFocusChange;

    /**
     * Transient loss pauses the current player only if the shared MediaPlayer reports playing;
     * permanent loss stops everything; other focus changes are ignored. Any exception is
     * swallowed.
     */
    public static void handleAudioFocusChange(int focusChange) {
        try {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                VideoPlayerManager manager = VideoPlayerManager.getInstance();
                boolean isPlaying;
                try {
                    MediaPlayer mediaPlayer = manager.mediaPlayer;
                    // isPlaying can throw in some MediaPlayer states; that is treated as not
                    // playing.
                    isPlaying = mediaPlayer != null && mediaPlayer.isPlaying();
                } catch (Exception ignored) {
                    isPlaying = false;
                }
                if (isPlaying && VideoPlayerManager.getInstance().currentPlayer != null) {
                    VideoPlayerManager.getInstance().currentPlayer.pausePlayback();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                stopAll();
            }
        } catch (Exception e) {
            Logger2.getInstance().getClass();
        }
    }

    public NetVideoPlayer(Context context) {
        super(context);
        initViews(context);
    }

    public NetVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NetVideoPlayer(Context context, AttributeSet attrs, int width) {
        super(context, attrs, width);
        initViews(context);
    }

    public static void updateUIState(NetVideoPlayer player, int state) {
        player.setUIState(state);
    }

    /**
     * Acts on whichever player the manager holds, not on a given instance; with none registered it
     * does nothing.
     */
    public static void releasePlayer() {
        // 当前播放器实例
        NetVideoPlayer currPlayer = VideoPlayerManager.getInstance().currentPlayer;
        if (currPlayer != null) {
            currPlayer.setUIState(-1);
            currPlayer.releaseAndReset();
            try {
                // A null token removes every pending callback and message from this handler.
                currPlayer.handler.removeCallbacksAndMessages(null);
            } catch (Exception error) {
                Logger2.getInstance().getClass();
            }
        }
    }

    /**
     * Entering prepare (0) hides the progress bar and clears bufferedPercent, so the next
     * startPlayback begins a fresh load.
     */
    public final void setDataSource(String url, VideoPlayerListener listener) {
        videoUrl = url;
        playerListener = listener;
        setUIState(NetVideoPlayer.DEFAULT_VALUE);
    }

    /**
     * Values outside -1 to 6 only store the state. Playing cancels any old timer before scheduling
     * a new one, so at most one timer runs.
     */
    private void setUIState(int newState) {
        uiState = newState;
        switch (newState) {
            case -1:   // STATE_IDLE = -1
                if (progressViewEnabled) {
                    progressBar.setVisibility(View.GONE);
                }
                if (!coverViewEnabled) break;
                coverView.setVisibility(View.VISIBLE);
                break;
            case 0:    // STATE_PREPARE = 0
                bufferedPercent = -1;
                if (progressViewEnabled) {
                    progressBar.setVisibility(View.GONE);
                }
                break;
            case 1:    // STATE_LOADING = 1
                bufferedPercent = -1;
                if (progressViewEnabled) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;
            case 2:   // STATA_PLAYING = 2
                cancelProgressTimer();
                progressTimer = new Timer();
                // The first tick runs at once, then every 500 ms on the Timer's own background
                // thread.
                progressTimer.schedule(new ProgressTimerTask(this), 0L, 500L);
                break;
            case 3:    // STATA_BUFFERING = 3
                if (progressViewEnabled) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;
            case 4:    // STATA_PAUSED = 4
                cancelProgressTimer();
                break;
            case 5:    // STATA_ERROR = 5
                cancelProgressTimer();
                if (progressViewEnabled) {
                    progressBar.setVisibility(View.GONE);
                }
                if (!coverViewEnabled) break;
                coverView.setVisibility(View.VISIBLE);
                break;
            case 6:    // STATA_COMPLETED = 6
                cancelProgressTimer();
                bufferedPercent = -1;
                if (progressViewEnabled) {
                    progressBar.setVisibility(View.GONE);
                }
                if (!coverViewEnabled) break;
                coverView.setVisibility(View.VISIBLE);
                break;
        }
    }

    // 暂停播放
    public final void pausePlayback() {
        // 3 4 2 1 0 进行播放控制
        if (uiState == -1) {   // 初始状态
            // Prepare, error and completed states stop the shared player entirely instead of
            // pausing; loading, playing, buffering and paused fall through to a pause.
            return;
        } else if (uiState == 0 || uiState == 6 || uiState == 5) {
            stopAll();
            return;
        }
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        MediaPlayer mediaPlayer = manager.mediaPlayer;
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    manager.mediaPlayer.pause();
                }
            } catch (Exception error) {
                Logger2.getInstance().getClass();
                // The error goes to the manager, but the state still moves to paused below.
                manager.onError(error.getMessage());
            }
        }

        setUIState(4);

        if (playerListener != null) {
            // Any non-null listener must be a VideoActivityListener, since it is cast here and in
            // the other playback methods.
            VideoActivityListener listener = (VideoActivityListener) playerListener;
            NetVideoActivity.setPaused(listener.activity, true);
            if (listener.activity.adData != null) {
                EventTracker.getInstance().report(listener.activity.adData.pauseTrackers);
            }
        }
    }

    // 恢复播放
    public final void resumePlayback() {
        // Only a paused player with canResume set resumes; any other call is a silent no-op. A
        // start failure is sent to onError, yet the state still becomes playing.
        if (uiState == 4 && canResume) {
            VideoPlayerManager manager = VideoPlayerManager.getInstance();
            MediaPlayer mediaPlayer = manager.mediaPlayer;
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.start();
                } catch (Exception error) {
                    Logger2.getInstance().getClass();
                    manager.onError(error.getMessage());
                }
            }
            setUIState(2);
            if (playerListener != null) {
                NetVideoActivity.setPaused(((VideoActivityListener) playerListener).activity, false);
            }
        }
    }

    // 开始播放
    public final void startPlayback() {
        // From idle, a non-empty URL moves to prepare; an empty URL returns. Then prepare, error
        // and completed restart from scratch, paused resumes, and loading, playing and buffering
        // return unchanged.
        if (uiState == -1) {
            if (!TextUtils.isEmpty(videoUrl)) {
                setUIState(0);
            } else {
                return;
            }
        }

        if (uiState != 0 && uiState != 4) {
            if (uiState != 5 && uiState != 6) {
                return;
            }
        } else {
            // 从 pause 恢复
            if (uiState == 4) {
                resumePlayback();
                return;
            }
        }

        // stopAll comes first because it resets the registered player, possibly this one, to idle,
        // which would overwrite the loading state if it ran later.
        stopAll();
        setUIState(1);

        // The manager gets the URL, callback and current player before the new texture view is
        // attached with the manager's surface listener.
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        manager.videoUrl = videoUrl;
        manager.playerCallback = new PlayerCallback(this);
        manager.currentPlayer = this;

        // Drops the previous texture view so the container holds only the new one.
        if (videoView != null) container.removeView(videoView);

        videoView = new VideoTextureView(context);
        // -1 is MATCH_PARENT for both width and height, centered.
        FrameLayout.LayoutParams frameLayoutParams = new LayoutParams(-1, -1, Gravity.CENTER);
        videoView.setSurfaceTextureListener(VideoPlayerManager.getInstance().surfaceTextureListener);
        container.addView(videoView, frameLayoutParams);

        try {
            AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // API 26 and later use an AudioFocusRequest; older versions use the stream-based call.
            // Both ask for transient gain with the same listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioFocusRequest req = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).setOnAudioFocusChangeListener(audioFocusListener).build();
                am.requestAudioFocus(req);
            } else {
                am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
            ContextUtils.getActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception error) {
            // Focus or window failures are swallowed; the playback setup above is left in place.
            Logger2.getInstance().getClass();
        }
    }

    /**
     * Reports every integer percent from the last reported value plus one up to buffer, e.g. last
     * 40 and buffer 43 calls onProgress for 41, 42 and 43, then stores 43. Reaching 101 returns
     * before storing. When current equals total and buffer is not 100, the remaining percents up
     * to 100 are reported once, so the listener always ends at 100.
     */
    public final void updateBufferProgress(int buffer, int current, int total) {
        if (buffer >= 0 && buffer > bufferedPercent) {
            for (int i = bufferedPercent + 1; i <= buffer; i++) {
                if (i > 100) {
                    return;
                }
                if (playerListener != null) {
                    ((VideoActivityListener) playerListener).onProgress(i, current, total);
                }
            }
            bufferedPercent = buffer;
        }

        if (buffer != 100 && current == total && bufferedPercent <= 100) {
            for (int j = bufferedPercent + 1; j <= 100; j++) {
                if (playerListener != null) {
                    ((VideoActivityListener) playerListener).onProgress(j, current, total);
                }
            }
            bufferedPercent = 100;
        }
    }

    /**
     * Returns this view to idle: clears timer, buffer, volume and resume flags, removes every
     * child of the container, abandons audio focus and clears keep-screen-on. The shared
     * MediaPlayer is not released here.
     */
    public final void reset() {
        setUIState(-1);
        cancelProgressTimer();
        bufferedPercent = -1;
        volumeOn = true;
        canResume = false;

        try {
            if (videoView != null) {
                // Detaching the listener first keeps the manager from being called back while the
                // removed texture view is torn down.
                videoView.setSurfaceTextureListener(null);
            }
            container.removeAllViews();
        } catch (Exception error) {
            Logger2.getInstance().getClass();
        }

        try {
            AudioManager am = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(audioFocusListener);
            ContextUtils.getActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception error2) {
            Logger2.getInstance().getClass();
        }
    }

    public final void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Static, so it stops whichever player is registered. It releases media, resets that player
     * while the manager still references it, then clears the surface and the current player.
     */
    public static void stopAll() {
        VideoPlayerManager.getInstance().release();
        NetVideoPlayer currPlayer = VideoPlayerManager.getInstance().currentPlayer;
        if (currPlayer != null) {
            currPlayer.reset();
        }
        VideoPlayerManager.getInstance().surfaceTexture = null;
        VideoPlayerManager.getInstance().currentPlayer = null;
    }

    /**
     * Releases the shared player whenever any player is registered, not only this one, but resets
     * only this view.
     */
    public final void releaseAndReset() {
        if (VideoPlayerManager.getInstance().currentPlayer != null) {
            VideoPlayerManager.getInstance().release();
            VideoPlayerManager.getInstance().surfaceTexture = null;
            VideoPlayerManager.getInstance().currentPlayer = null;
        }
        reset();
    }

    /**
     * Inflates the player layout into this view, looks up the container, cover and progress bar,
     * and starts with the bar hidden.
     */
    public final void initViews(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.myLooper());

        inflate(context, R.layout.net_video_player, this);

        container = (FrameLayout) findViewById(R.id.nm_video_container);
        coverView = (ImageView) findViewById(R.id.nm_video_cover);
        progressBar = (ProgressBar) findViewById(R.id.nm_video_progress);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Callers load the cover image here; setUIState shows it in idle, error and completed states
     * when covers are enabled.
     */
    public ImageView getVideoCoverView() {
        return coverView;
    }

    /**
     * Disabling hides the bar at once; enabling does not show it until a loading or buffering
     * state.
     */
    public void setProgressViewSwitch(boolean enable) {
        progressViewEnabled = enable;
        if (!enable) {
            progressBar.setVisibility(View.GONE);
            try {
                progressBar.clearAnimation();
            } catch (Exception error) {
                Logger2.getInstance().getClass();
            }
        }
    }

    /**
     * Enabling does not show the cover until the next idle, error or completed state.
     */
    public void setCoverViewSwitch(boolean enable) {
        coverViewEnabled = enable;
        if (!enable) {
            coverView.setVisibility(View.GONE);
        }
    }

    /**
     * A no-op unless some player is registered. volumeOn changes only when the manager accepts the
     * new volume (1.0 for full, 0.0 for muted on both channels).
     */
    public void setVolume(boolean on) {
        if (VideoPlayerManager.getInstance().currentPlayer == null) return;

        boolean result;

        if (on) {
            if (!VideoPlayerManager.getInstance().setVolume(1.0F, 1.0F)) return;
            result = true;
        } else {
            if (!VideoPlayerManager.getInstance().setVolume(0.0F, 0.0F)) return;
            result = false;
        }

        volumeOn = result;
    }

    /**
     * Equals the prepare state (0) that setDataSource moves to.
     */
    public static final int DEFAULT_VALUE = 0;
}
