/*
 * Plays one looping background track at a time, from a path or a raw resource, through a single
 * MediaPlayer kept by a singleton. The play methods compare the requested source with
 * currentSource and then either restart it, ignore the call, or release the old player and build a
 * new one. prepare then starts playback asynchronously once the player reports ready. The
 * preparing, playing and stopped flags track that lifecycle, while pausedByBackground and
 * resumable tell a user pause from a background pause for isPaused and isPausedInBackground.
 */
package app.media;

import android.media.MediaPlayer;

import com.weltaria.app.base.AppBaseApp;

import app.media2.MediaPlayerHelper;

public class MusicPlayer {
    private static MusicPlayer instance;

    private MediaPlayer mediaPlayer;

    /**
     * Set while prepareAsync is pending; a same-source play call in this window returns without
     * starting, since onPrepared will start the track.
     */
    private boolean preparing = false;
    private boolean playing = false;
    private boolean stopped = false;
    /**
     * Path, or the decimal resource-id string from playResource, of the track the current player
     * was built for.
     */
    private String currentSource;

    private boolean pausedByBackground = false;
    /**
     * True after pause() and false after pauseForBackground() or resume(); both pause methods set
     * pausedByBackground, so this flag is what separates them.
     */
    private boolean resumable = false;

    private MusicPlayer() {
    }

    public static MusicPlayer getInstance() {
        if (instance == null) {
            synchronized (MusicPlayer.class) {
                if (instance == null) {
                    instance = new MusicPlayer();
                }
            }
        }
        return instance;
    }

    public void play(String path) {
        try {
            // Same source: restart it if halted, leave it alone if already playing
            if (path.equals(currentSource)) {
                if (mediaPlayer != null
                        && !stopped
                        && !playing) {
                    if (!preparing) {
                        MediaPlayerHelper.start(mediaPlayer);
                        playing = true;
                    }
                    return;
                } else if (mediaPlayer != null
                        && !stopped
                        && playing) {
                    return;
                }
            }
            // Reached for a different source, or when the current player was stopped or never
            // created: any live player is released and a new one is built, with preparing set
            // first.
            preparing = true;
            currentSource = path;
            // A stopped player was already released by stop(), so it is not released a second
            // time.
            if (mediaPlayer != null && !stopped) {
                MediaPlayerHelper.stopAndRelease(mediaPlayer);
            }
            playing = false;
            stopped = false;
            // The previous player is released before being replaced here.
            mediaPlayer = MediaPlayerHelper.createFromUri(AppBaseApp.cur().getMainAct(), path);
            prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void prepare() {
        try {
            // Preparation runs asynchronously; onPrepared starts the track and sets it to loop, so
            // it does not finish on its own.
            mediaPlayer.prepareAsync();
            MediaPlayerHelper.setListeners(
                    mediaPlayer,
                    new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            MediaPlayerHelper.start(mediaPlayer);
                            mediaPlayer.setLooping(true);
                            preparing = false;
                            playing = true;
                        }
                    },
                    new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // Returning false lets MediaPlayer go on to call the completion
                            // listener, which is empty here.
                            MediaPlayerHelper.stopAndRelease(mp);
                            return false;
                        }
                    },
                    new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resume() {
        if (mediaPlayer != null && !stopped && !playing) {
            MediaPlayerHelper.start(mediaPlayer);
            playing = true;
            pausedByBackground = false;
            resumable = false;
        }
    }

    public void pause() {
        if (mediaPlayer != null && !stopped && playing) {
            MediaPlayerHelper.pause(mediaPlayer);
            playing = false;
            pausedByBackground = true;
            resumable = true;
        }
    }

    public void stop() {
        // Releases the player; afterwards pause and resume do nothing, and any play call, even for
        // the same source, builds a fresh player.
        if (mediaPlayer != null && !stopped) {
            MediaPlayerHelper.stopAndRelease(mediaPlayer);
            playing = false;
            stopped = true;
        }
    }

    public boolean isPrepared() {
        // True only while the track is actually playing, not merely once preparation has finished.
        return mediaPlayer != null && playing && !stopped;
    }

    public void reset() {
        if (mediaPlayer != null) {
            // Clearing currentSource makes the next play call build a new player whatever its
            // source.
            currentSource = null;
            MediaPlayerHelper.stopAndRelease(mediaPlayer);
        }
    }

    public boolean isPaused() {
        return mediaPlayer != null && !playing && !stopped && resumable;
    }

    /** True while the track stands paused by pauseForBackground, not by the player's pause(). */
    public boolean isPausedInBackground() {
        return mediaPlayer != null && !playing && !stopped && pausedByBackground && !resumable;
    }

    public void playResource(int resId) {
        // The resource id as a decimal string shares currentSource with play(path), e.g. id 12
        // becomes "12".
        String path = resId + "";
        try {
            // Same source: restart it if halted, leave it alone if already playing
            if (path.equals(currentSource)) {
                if (mediaPlayer != null
                        && !stopped
                        && !playing) {
                    if (!preparing) {
                        playing = true;
                        MediaPlayerHelper.start(mediaPlayer);
                    }
                    return;
                } else if (mediaPlayer != null
                        && !stopped
                        && playing) {
                    return;
                }
            }
            preparing = true;
            currentSource = path;
            if (mediaPlayer != null && !stopped) {
                MediaPlayerHelper.stopAndRelease(mediaPlayer);
            }
            playing = false;
            stopped = false;
            mediaPlayer = MediaPlayerHelper.createFromResource(AppBaseApp.cur().getMainAct(), resId);
            prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses like pause() but leaves resumable false, so isPausedInBackground reports it rather
     * than isPaused; resume() restarts either kind of pause.
     */
    public void pauseForBackground() {

        if (mediaPlayer != null && !stopped && playing) {
            MediaPlayerHelper.pause(mediaPlayer);
            playing = false;
            pausedByBackground = true;
            resumable = false;
        }
    }
}
