/*
 * Wraps an ExoPlayer behind the PlaybackController calls and listens to its events, turning state
 * changes and errors into calls on the event handler and telling the control view about pause,
 * resume and seek. play() and seek() each arm a watchdog: a Deadline time is kept in
 * pendingDeadline and checked every 500 ms on a main-looper Handler until the player reports
 * STATE_READY, which cancels it; if the time passes first, a deadline-exceeded MovieError is
 * reported. pause(), resume(), release() and each new arming cancel the posted chain first, so at
 * most one chain is live. The remaining listener callbacks pass straight through to hLCI_2.
 */
package com.elvovia.ad.internal.movie.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.hLCI_2;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlayer;

import com.elvovia.ad.internal.MovieError;
import com.elvovia.ad.internal.MovieErrorType;
import com.elvovia.ad.internal.view.ControlView;

import java.util.List;

public final class ExoPlayerController implements PlaybackController, Player.Listener {

    /**
     * Absolute SystemClock.uptimeMillis() time by which the player must reach STATE_READY; each
     * instance also serves as the Handler token, so removeCallbacksAndMessages(deadline) cancels
     * only the polls posted for that one arming.
     */
    public static final class Deadline {
        public final long deadlineMillis;

        public Deadline(long deadlineMillis) {
            this.deadlineMillis = deadlineMillis;
        }
    }

    /**
     * Must in fact be an ExoPlayerEventHandler: every event path casts it to that type and would
     * throw ClassCastException otherwise.
     */
    @NonNull public final PlayerEventSource listener;
    @NonNull public final ExoPlayer player;
    @NonNull public final ControlView controlView;
    /**
     * Bound to the main looper, so deadline polls run on the main thread whichever thread called
     * play() or seek().
     */
    @NonNull
    public final Handler handler;
    /**
     * Watchdog length in milliseconds, counted from play() or seek(); null disables the watchdog
     * entirely.
     */
    @Nullable
    public final Long delayMillis;
    /**
     * Deadline whose polls are currently posted, or null when none is armed; it stays set after a
     * deadline error, since that last check posts nothing further.
     */
    @Nullable
    public Deadline pendingDeadline;

    public ExoPlayerController(
            @NonNull ExoPlayer player,
            @NonNull ControlView controlView,
            @Nullable Long delayMillis,
            @NonNull PlayerEventSource listener) {
        this.player = player;
        // Registers for player events so that state changes and errors reach
        // onPlaybackStateChanged and onPlayerError.
        this.player.addListener(this);
        this.handler = new Handler(Looper.getMainLooper());
        this.controlView = controlView;
        this.delayMillis = delayMillis;
        this.listener = listener;
        this.pendingDeadline = null;
    }


    @Override
    public void prepare() {
        player.prepare();
    }

    @Override
    public void play() {
        // Playback is started first, and the watchdog is then re-armed so the countdown covers
        // reaching STATE_READY after this call.
        player.play();

        // Drops any earlier chain, so a repeated play() restarts the countdown instead of leaving
        // two chains polling.
        if (pendingDeadline != null) {
            handler.removeCallbacksAndMessages(pendingDeadline);
            pendingDeadline = null;
        }

        if (this.delayMillis != null) {
            // With delayMillis 3000 and an uptime of 10000 the deadline is 13000; the first check
            // runs right away, then one every 500 ms until STATE_READY cancels the chain or a
            // check after 13000 reports the error.
            Deadline d = new Deadline(SystemClock.uptimeMillis() + this.delayMillis);
            pendingDeadline = d;
            scheduleDeadline(d);
        }
    }

    @Override
    public void pause() {
        // Dropping the watchdog keeps time spent paused from counting toward the deadline;
        // resume() does not arm a new one.
        if (pendingDeadline != null) {
            handler.removeCallbacksAndMessages(pendingDeadline);
            pendingDeadline = null;
        }
        player.pause();
        controlView.onPaused();
    }

    @Override
    public void setAudible(boolean audible) {
        // Only two levels are used: 1.0 when audible and 0.0 when muted.
        player.setVolume(audible ? 1.0f : 0.0f);
    }

    @Override
    public boolean isAudible() {
        // Any volume above zero counts as audible, not just the 1.0 that setAudible(true) sets.
        return player.getVolume() > 0.0f;
    }

    @Override
    public int getPosition() {
        // Narrowing cast from long: positions above Integer.MAX_VALUE ms, about 24.8 days, would
        // wrap.
        return (int) player.getCurrentPosition();
    }

    @Override
    public void resume() {
        // Unlike play(), resume cancels any watchdog without arming a new one, so the wait for
        // READY after a resume is unbounded.
        if (pendingDeadline != null) {
            handler.removeCallbacksAndMessages(pendingDeadline);
            pendingDeadline = null;
        }
        player.play();
        controlView.onResumed();
    }

    @Override
    public void seek(int timeMillis) {
        player.seekTo(timeMillis);
        controlView.onSeeked();
        // The seek restarts the watchdog with a full delayMillis window, replacing any chain still
        // running from play() or an earlier seek.
        if (pendingDeadline != null) {
            handler.removeCallbacksAndMessages(pendingDeadline);
            pendingDeadline = null;
        }

        if (this.delayMillis != null) {
            Deadline d = new Deadline(SystemClock.uptimeMillis() + this.delayMillis);
            pendingDeadline = d;
            scheduleDeadline(d);
        }
    }

    /**
     * Poll body: it re-enters scheduleDeadline with the same Deadline, so the token stays valid
     * for cancellation across every repeat.
     */
    private void onDeadline(Deadline deadline) {
        scheduleDeadline(deadline);
    }

    // Reports an error once the deadline has passed; otherwise checks again in 500 ms.
    public void scheduleDeadline(@NonNull Deadline deadline) {
        long nowMillis = SystemClock.uptimeMillis();
        // Strictly greater: a check that lands exactly on deadlineMillis still posts another poll,
        // so the error comes at the first check past the deadline, up to about 500 ms late.
        if (nowMillis > deadline.deadlineMillis) {
            ((ExoPlayerEventHandler) listener).onError(
                    new MovieError(MovieErrorType.EXOPLAYER_DEADLINE_EXCEEDED));
        } else {
            // Posting with the Deadline as token is what lets the cancel paths remove the next
            // poll; without it the chain could not be stopped by removeCallbacksAndMessages.
            handler.postAtTime(
                    () -> onDeadline(deadline),
                    deadline,
                    SystemClock.uptimeMillis() + 500);
        }
    }

    @Override
    public void release() {
        // Cancelled before the release, so no deadline error is reported for a player that has
        // already been released.
        if (pendingDeadline != null) {
            handler.removeCallbacksAndMessages(pendingDeadline);
            pendingDeadline = null;
        }
        player.release();
    }

    // implements Player.Listener
    // for ExoPlayer

    @Override
    public void onPlaybackStateChanged(int state) {
        // Maps player states to event handler calls; STATE_IDLE and unknown values send no event.
        switch (state) {
            case Player.STATE_BUFFERING:
                ((ExoPlayerEventHandler) listener).onBuffering();
                break;
            case Player.STATE_READY:
                // Reaching READY satisfies the watchdog, so the chain is cancelled before onReady
                // is reported.
                if (pendingDeadline != null) {
                    handler.removeCallbacksAndMessages(pendingDeadline);
                    pendingDeadline = null;
                }
                ((ExoPlayerEventHandler) listener).onReady();
                break;
            case Player.STATE_ENDED:
                ((ExoPlayerEventHandler) listener).onEnded();
                break;
            case Player.STATE_IDLE:
            default:
                String.format("onPlaybackStateChanged: %d", state);
        }
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        MovieErrorType type;
        // Translates the Media3 error code into this SDK's error type one to one, with any code
        // not listed becoming EXOPLAYER_OTHER_ERROR; the original PlaybackException travels along
        // inside the MovieError.
        switch (error.errorCode) {
            case PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED:
                type = MovieErrorType.EXOPLAYER_AUDIO_TRACK_INIT_FAILED;
                break;
            case PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED:
                type = MovieErrorType.EXOPLAYER_AUDIO_TRACK_WRITE_FAILED;
                break;
            case PlaybackException.ERROR_CODE_UNSPECIFIED:
                type = MovieErrorType.EXOPLAYER_UNSPECIFIED;
                break;
            case PlaybackException.ERROR_CODE_REMOTE_ERROR:
                type = MovieErrorType.EXOPLAYER_REMOTE_ERROR;
                break;
            case PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW:
                type = MovieErrorType.EXOPLAYER_BEHIND_LIVE_WINDOW;
                break;
            case PlaybackException.ERROR_CODE_TIMEOUT:
                type = MovieErrorType.EXOPLAYER_TIMEOUT;
                break;
            case PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK:
                type = MovieErrorType.EXOPLAYER_FAILED_RUNTIME_CHECK;
                break;
            case PlaybackException.ERROR_CODE_IO_UNSPECIFIED:
                type = MovieErrorType.EXOPLAYER_IO_UNSPECIFIED;
                break;
            case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED:
                type = MovieErrorType.EXOPLAYER_IO_NETWORK_CONNECTION_FAILED;
                break;
            case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT:
                type = MovieErrorType.EXOPLAYER_IO_NETWORK_CONNECTION_TIMEOUT;
                break;
            case PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE:
                type = MovieErrorType.EXOPLAYER_IO_INVALID_HTTP_CONTENT_TYPE;
                break;
            case PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS:
                type = MovieErrorType.EXOPLAYER_IO_BAD_HTTP_STATUS;
                break;
            case PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND:
                type = MovieErrorType.EXOPLAYER_IO_FILE_NOT_FOUND;
                break;
            case PlaybackException.ERROR_CODE_IO_NO_PERMISSION:
                type = MovieErrorType.EXOPLAYER_IO_NO_PERMISSION;
                break;
            case PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED:
                type = MovieErrorType.EXOPLAYER_IO_CLEARTEXT_NOT_PERMITTED;
                break;
            case PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE:
                type = MovieErrorType.EXOPLAYER_IO_READ_POSITION_OUT_OF_RANGE;
                break;
            case PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED:
                type = MovieErrorType.EXOPLAYER_PARSING_CONTAINER_MALFORMED;
                break;
            case PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED:
                type = MovieErrorType.EXOPLAYER_PARSING_MANIFEST_MALFORMED;
                break;
            case PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED:
                type = MovieErrorType.EXOPLAYER_PARSING_CONTAINER_UNSUPPORTED;
                break;
            case PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED:
                type = MovieErrorType.EXOPLAYER_PARSING_MANIFEST_UNSUPPORTED;
                break;
            case PlaybackException.ERROR_CODE_DECODER_INIT_FAILED:
                type = MovieErrorType.EXOPLAYER_DECODER_INIT_FAILED;
                break;
            case PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED:
                type = MovieErrorType.EXOPLAYER_DECODER_QUERY_FAILED;
                break;
            case PlaybackException.ERROR_CODE_DECODING_FAILED:
                type = MovieErrorType.EXOPLAYER_DECODING_FAILED;
                break;
            case PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES:
                type = MovieErrorType.EXOPLAYER_DECODING_FORMAT_EXCEEDS_CAPABILITIES;
                break;
            case PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED:
                type = MovieErrorType.EXOPLAYER_DECODING_FORMAT_UNSUPPORTED;
                break;
            case PlaybackException.ERROR_CODE_DRM_UNSPECIFIED:
                type = MovieErrorType.EXOPLAYER_DRM_UNSPECIFIED;
                break;
            case PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED:
                type = MovieErrorType.EXOPLAYER_DRM_SCHEME_UNSUPPORTED;
                break;
            case PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED:
                type = MovieErrorType.EXOPLAYER_DRM_PROVISIONING_FAILED;
                break;
            case PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR:
                type = MovieErrorType.EXOPLAYER_DRM_CONTENT_ERROR;
                break;
            case PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED:
                type = MovieErrorType.EXOPLAYER_DRM_LICENSE_ACQUISITION_FAILED;
                break;
            case PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION:
                type = MovieErrorType.EXOPLAYER_DRM_DISALLOWED_OPERATION;
                break;
            case PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR:
                type = MovieErrorType.EXOPLAYER_DRM_SYSTEM_ERROR;
                break;
            case PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED:
                type = MovieErrorType.EXOPLAYER_DRM_DEVICE_REVOKED;
                break;
            case PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED:
                type = MovieErrorType.EXOPLAYER_DRM_LICENSE_EXPIRED;
                break;
            default:
                type = MovieErrorType.EXOPLAYER_OTHER_ERROR;
                break;
        }
        ((ExoPlayerEventHandler) listener).onError(new MovieError(type, error));
    }

    /**
     * From here on, each Player.Listener callback passes its arguments, with this controller
     * first, to a static method on hLCI_2 and adds no handling of its own.
     */
    @Override
    public void onAudioAttributesChanged(AudioAttributes attributes) {
        hLCI_2.s(this, attributes);
    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
        hLCI_2.aoQVG(this, audioSessionId);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands commands) {
        hLCI_2.q(this, commands);
    }

    @Override
    public void onCues(CueGroup group) {
        hLCI_2.BXWS(this, group);
    }

    @Override
    public void onCues(List cues) {
        hLCI_2.XJu(this, cues);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo info) {
        hLCI_2.BZS(this, info);
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        hLCI_2.LzvwW(this, volume, muted);
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        hLCI_2.c(this, player, events);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        hLCI_2.sTSp(this, isLoading);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        hLCI_2.Sda(this, isPlaying);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        hLCI_2.HKgG(this, isLoading);
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long positionMs) {
        hLCI_2.IuB(this, positionMs);
    }

    @Override
    public void onMediaItemTransition(MediaItem item, int reason) {
        hLCI_2.yZtUJ(this, item, reason);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata metadata) {
        hLCI_2.mUA(this, metadata);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        hLCI_2.ZF(this, metadata);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        hLCI_2.bo(this, playWhenReady, reason);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
        hLCI_2.ljFw(this, parameters);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {
        hLCI_2.DB(this, reason);
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {
        hLCI_2.SNoK(this, error);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        hLCI_2.hma(this, playWhenReady, state);
    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata metadata) {
        hLCI_2.mv(this, metadata);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        hLCI_2.snu(this, reason);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        hLCI_2.SN(this, oldPosition, newPosition, reason);
    }

    @Override
    public void onRenderedFirstFrame() {
        hLCI_2.jMI(this);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        hLCI_2.hLCI(this, repeatMode);
    }

    @Override
    public void onSeekBackIncrementChanged(long incrementMs) {
        hLCI_2.N(this, incrementMs);
    }

    @Override
    public void onSeekForwardIncrementChanged(long incrementMs) {
        hLCI_2.dfG(this, incrementMs);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean enabled) {
        hLCI_2.k(this, enabled);
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean enabled) {
        hLCI_2.KUJVV(this, enabled);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        hLCI_2.tM(this, width, height);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        hLCI_2.U(this, timeline, reason);
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        hLCI_2.zkQ(this, parameters);
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        hLCI_2.aUXr(this, tracks);
    }

    @Override
    public void onVideoSizeChanged(VideoSize size) {
        hLCI_2.EPXT(this, size);
    }

    @Override
    public void onVolumeChanged(float volume) {
        hLCI_2.Ers(this, volume);
    }
}
