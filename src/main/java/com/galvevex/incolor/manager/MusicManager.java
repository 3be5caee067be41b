package com.galvevex.incolor.manager;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

/**
 * Plays the festival background music from a URL, looping. The home activity pauses it when it
 * goes to the background and resumes only what it paused there.
 */
public class MusicManager {
    private static final MusicManager INSTANCE = new MusicManager();
    private MediaPlayer player;
    private boolean prepared;
    private boolean pausedInBackground;

    public static MusicManager getInstance() {
        return INSTANCE;
    }

    /** Starts the music at url, replacing any that plays; a bad url leaves nothing playing. */
    public void start(String url) {
        release();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
            mp.setLooping(true);
            mp.setDataSource(url);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer p) {
                    if (p == player) {
                        prepared = true;
                        p.start();
                    }
                }
            });
            player = mp;
            mp.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            mp.release();
            player = null;
        }
    }

    public void play() {
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
        }
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        release();
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void pauseInBackground() {
        pause();
        pausedInBackground = true;
    }

    public boolean isPausedInBackground() {
        return pausedInBackground;
    }

    public void resumeFromBackground() {
        pausedInBackground = false;
        play();
    }

    public void release() {
        pausedInBackground = false;
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
