/*
 * Plays short sound effects from raw resources through one lazily built SoundPool, loading each
 * resource on first use and caching its sample id for later plays. While a load is pending, the
 * public loading flag makes play ignore every request. The load-complete listener then clears that
 * flag, caches the id and plays the sample. release frees the pool and the cache together.
 */
package app.media;

import android.media.AudioAttributes;
import android.media.SoundPool;

import com.weltaria.app.base.AppBaseApp;

import java.util.HashMap;
import java.util.Map;

public class SoundEffectManager {
    private static SoundEffectManager instance;
    private SoundPool soundPool;
    // Raw resource id -> loaded SoundPool sample id
    private Map<Integer, Integer> loadedSounds;
    public boolean loading;
    
    private SoundEffectManager() {
        loading = false;
        loadedSounds = new HashMap<>();
    }
    
    public static SoundEffectManager getInstance() {
        if (instance == null) {
            synchronized (SoundEffectManager.class) {
                if (instance == null) {
                    instance = new SoundEffectManager();
                }
            }
        }
        return instance;
    }
    
    public void play(int soundResId) {
        // Any play call during a pending load is dropped rather than queued, even for a sound that
        // is already cached.
        if (loading) return;
        try {
            if (loadedSounds.containsKey(soundResId)) {
                int soundId = loadedSounds.get(soundResId);
                playSound(getSoundPool(), soundId);
                return;
            }
            loading = true;
            // Loads with priority 1; the listener set below replaces any earlier one and captures
            // this call's resource id.
            getSoundPool().load(AppBaseApp.cur().getMainAct(), soundResId, 1);
            getSoundPool().setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // The status argument is not checked, so the sample id is cached and played
                    // whatever the load result.
                    loading = false;
                    loadedSounds.put(soundResId, sampleId);
                    playSound(getSoundPool(), sampleId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Clears the flag so that a load call that throws does not block later plays.
            loading = false;
        }
    }
    
    private SoundPool getSoundPool() {
        if (soundPool == null) {
            soundPool = createSoundPool();
        }
        return soundPool;
    }
    
    private void playSound(SoundPool soundPool, int soundId) {
        try {
            // Full left and right volume, priority 1, loop count 0 so it plays once, normal rate.
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SoundPool createSoundPool() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        SoundPool.Builder builder = new SoundPool.Builder();
        // At most two effects sound at once; SoundPool stops a stream to make room for a third.
        builder.setMaxStreams(2);
        builder.setAudioAttributes(audioAttributes);
        return builder.build();
    }
    
    /**
     * The pool is rebuilt on the next play, and loadedSounds is cleared so sounds load again into
     * the new pool.
     */
    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        loadedSounds.clear();
    }
}
