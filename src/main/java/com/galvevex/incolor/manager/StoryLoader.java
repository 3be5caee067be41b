package com.galvevex.incolor.manager;

import com.galvevex.incolor.content.story.StoryDetail;
import com.galvevex.incolor.content.story.StoryProgress;
import com.galvevex.incolor.entity.SourceItemEntity;

import app.beautify.StoryManager;
import app.listeners.ResultCallback;

/**
 * Runs the story actions that screens send the home activity as StoryLoadEvent (key, data,
 * listener) on the player's story progress: "unlock_story" unlocks every picture of a story
 * (StoryDetail), "unlock_source" one picture (SourceItemEntity); the listener hears true once
 * done, false for an unknown key or data of the wrong type.
 */
public class StoryLoader {
    public static final String KEY_UNLOCK_STORY = "unlock_story";
    public static final String KEY_UNLOCK_SOURCE = "unlock_source";
    private static final StoryLoader INSTANCE = new StoryLoader();

    public static StoryLoader getInstance() {
        return INSTANCE;
    }

    public void load(String key, Object data, ResultCallback<Boolean> listener) {
        if (KEY_UNLOCK_STORY.equals(key) && data instanceof StoryDetail) {
            StoryManager.getInstance().unlockSources((StoryDetail) data, listener);
            return;
        }
        if (KEY_UNLOCK_SOURCE.equals(key) && data instanceof SourceItemEntity) {
            StoryManager.getInstance().unlockSource((SourceItemEntity) data);
            if (listener != null) {
                listener.onResult(true);
            }
            return;
        }
        if (listener != null) {
            listener.onResult(false);
        }
    }

    /** The player's progress in a story: the pictures unlocked and done. */
    public StoryProgress getUnlockInfo(int storyId) {
        return StoryManager.getInstance().getOrCreateStory(storyId);
    }
}
