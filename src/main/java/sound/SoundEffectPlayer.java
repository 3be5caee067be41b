package sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import app.device.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's sound effects: short sounds loaded once from the app's assets (or a file path) into
 * a SoundPool and played by name. Volume, pitch and pan are the game's; the effects volume scales
 * every stream. With audio focus asked for, other apps' music is paused while effects play.
 */
public class SoundEffectPlayer {
    private static final String TAG = "COM-SoundEffectPlayer";
    private static final int MAX_STREAMS = 5;

    private final Context context;
    private SoundPool soundPool;
    /** sound id of each loaded effect, by its path. */
    private final Map<String, Integer> soundIds = new HashMap<>();
    /** the streams playing each effect, by its path. */
    private final Map<String, List<Integer>> streams = new HashMap<>();
    private float effectsVolume = 0.5f;
    private boolean audioFocus;

    public SoundEffectPlayer(Context context) {
        this.context = context.getApplicationContext();
        soundPool = createPool();
    }

    private SoundPool createPool() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        return new SoundPool.Builder().setMaxStreams(MAX_STREAMS).setAudioAttributes(attributes).build();
    }

    /** Loads an effect, once; returns its sound id or -1 when it cannot be read. */
    public int preload(String path) {
        Integer id = soundIds.get(path);
        if (id != null) {
            return id;
        }
        int soundId = -1;
        try {
            if (path.startsWith("/")) {
                soundId = soundPool.load(path, 1);
            } else {
                AssetFileDescriptor afd = context.getAssets().openFd(path);
                soundId = soundPool.load(afd, 1);
            }
        } catch (Exception e) {
            Logger2.log(TAG, "preload failed: " + path + ", " + e.getMessage());
        }
        if (soundId > 0) {
            soundIds.put(path, soundId);
        }
        return soundId;
    }

    /**
     * Plays an effect and returns its stream id (0 when it could not play). With isBreak the
     * effect's streams that are still playing stop first. Pan runs from -1 (left) to 1 (right).
     */
    public int playEffect(String path, boolean isBreak, float pitch, float pan, float gain) {
        int soundId = preload(path);
        if (soundId <= 0) {
            return 0;
        }
        if (isBreak) {
            stopStreams(path);
        }
        if (audioFocus) {
            requestFocus();
        }
        float volume = clamp(effectsVolume * gain);
        float left = clamp(volume * (1f - Math.max(0f, pan)));
        float right = clamp(volume * (1f + Math.min(0f, pan)));
        float rate = Math.max(0.5f, Math.min(2.0f, pitch <= 0f ? 1f : pitch));
        int streamId = soundPool.play(soundId, left, right, 1, 0, rate);
        if (streamId != 0) {
            List<Integer> list = streams.get(path);
            if (list == null) {
                list = new ArrayList<>();
                streams.put(path, list);
            }
            list.add(streamId);
        }
        return streamId;
    }

    public void pause(int streamId) {
        soundPool.pause(streamId);
    }

    public void pauseAll() {
        soundPool.autoPause();
    }

    public void resumeEffect(int streamId) {
        soundPool.resume(streamId);
    }

    public void resumeAllEffects() {
        soundPool.autoResume();
    }

    public void stopEffect(int streamId) {
        soundPool.stop(streamId);
        for (List<Integer> list : streams.values()) {
            list.remove(Integer.valueOf(streamId));
        }
    }

    public void stopAllEffects() {
        for (String path : new ArrayList<>(streams.keySet())) {
            stopStreams(path);
        }
    }

    private void stopStreams(String path) {
        List<Integer> list = streams.remove(path);
        if (list != null) {
            for (Integer streamId : list) {
                soundPool.stop(streamId);
            }
        }
    }

    public void unloadEffect(String path) {
        stopStreams(path);
        Integer soundId = soundIds.remove(path);
        if (soundId != null) {
            soundPool.unload(soundId);
        }
    }

    public float getEffectsVolume() {
        return effectsVolume;
    }

    /** Sets the effects volume (0 to 1) for the effects played from now on. */
    public void setEffectsVolume(float volume) {
        effectsVolume = clamp(volume);
    }

    /** With pauseMusic, playing an effect asks for audio focus, which pauses other apps' music. */
    public void setAudioFocus(boolean pauseMusic) {
        audioFocus = pauseMusic;
    }

    @SuppressWarnings("deprecation")
    private void requestFocus() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        }
    }

    /** Stops and frees every effect; the player can still be used and loads them again. */
    public void end() {
        soundPool.release();
        soundIds.clear();
        streams.clear();
        soundPool = createPool();
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }
}
