/*
 * Tracks each user's story progress: for every story id, the source ids the user has unlocked and
 * those they have finished. All progress lives in one CopyOnWriteArrayList, which loadStories
 * reads once from preferences as JSON and caches, and which saveStory writes back in full after
 * every change. getOrCreateStory is the common entry point: it returns the cached entry or makes
 * and persists an empty one. Unlock calls also credit DiamondStore, and finishing every source of
 * a story unlocks its matching wallpaper through FlameManager. Every path reads the current user
 * id from AccountManager, so a user must be available before any call.
 */
package app.beautify;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.bean.beautify.WallpaperItem;
import com.galvevex.incolor.content.story.StoryDetail;
import com.galvevex.incolor.content.story.StoryProgress;

import app.listeners.ResultCallback;
import app.zalrador.Analytics;
import app.zalrador.ConfigHolder;
import app.zalrador.NavHelper;
import app.zalrador.Prefs;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class StoryManager {
    private static StoryManager instance;
    /**
     * Cache of all progress entries. It is null until the first loadStories call and never null
     * after it. A copy-on-write list lets callers iterate while entries are being added.
     */
    private CopyOnWriteArrayList<StoryProgress> storyList;

    private StoryManager() {
    }

    public static StoryManager getInstance() {
        if (instance == null) {
            synchronized (StoryManager.class) {
                if (instance == null) {
                    instance = new StoryManager();
                }
            }
        }
        return instance;
    }

    /**
     * Appends the entry only if the list lacks it, then serializes the whole list, so changing one
     * entry rewrites every story for the user. The preference key joins a fixed prefix with the
     * current user id; for example, user 42 is stored under SP_KEY_STORY_USER_LIST42.
     */
    private void saveStory(StoryProgress storyProgress) {
        CopyOnWriteArrayList<StoryProgress> list = loadStories();
        if (!list.contains(storyProgress)) {
            list.add(storyProgress);
        }
        String spKey = "SP_KEY_STORY_USER_LIST" + AccountManager.getInstance().getUserInfo().getUserId();
        String json = new Gson().toJson(list);
        Prefs.putValue(AppBaseApp.cur(), "SP_FILE_NAME_STORY", spKey, json);
    }

    /**
     * New entries start with empty, non-null id lists, which the unlock and done methods rely on
     * when they add ids.
     */
    private StoryProgress createStory(int storyId) {
        StoryProgress storyProgress = new StoryProgress();
        storyProgress.setStoryId(storyId);
        storyProgress.setDoneSourceIds(new ArrayList<>());
        storyProgress.setUnlockedSourceIds(new ArrayList<>());
        return storyProgress;
    }

    @NonNull
    private CopyOnWriteArrayList<StoryProgress> loadStories() {
        String uid = AccountManager.getInstance().getUserInfo().getUserId();
        if (storyList == null) {
            String spKey = "SP_KEY_STORY_USER_LIST" + uid;
            String storyJson = (String) Prefs.getValue(AppBaseApp.cur(), "SP_FILE_NAME_STORY", spKey, "");
            if (!TextUtils.isEmpty(storyJson)) {
                CopyOnWriteArrayList<StoryProgress> list = NavHelper.parseStoryProgressList(storyJson);
                if (list != null && !list.isEmpty()) {
                    // Remap old story ids to their new ids
                    for (StoryProgress storyProgress : list) {
                        // Remapping happens in memory on load, and the new ids reach storage only
                        // on the next saveStory. For example, a stored entry with id 400200 is
                        // found under 92 afterwards, while an id not listed in this chain is kept
                        // as it is.
                        if (storyProgress.getStoryId() == 400200) {
                            storyProgress.setStoryId(92);
                        } else if (storyProgress.getStoryId() == 400400) {
                            storyProgress.setStoryId(94);
                        } else if (storyProgress.getStoryId() == 400300) {
                            storyProgress.setStoryId(96);
                        } else if (storyProgress.getStoryId() == 400000) {
                            storyProgress.setStoryId(88);
                        } else if (storyProgress.getStoryId() == 400100) {
                            storyProgress.setStoryId(90);
                        } else if (storyProgress.getStoryId() == 4) {
                            storyProgress.setStoryId(98);
                        } else if (storyProgress.getStoryId() == 5) {
                            storyProgress.setStoryId(100);
                        } else if (storyProgress.getStoryId() == 2) {
                            storyProgress.setStoryId(102);
                        } else if (storyProgress.getStoryId() == 3) {
                            storyProgress.setStoryId(104);
                        } else if (storyProgress.getStoryId() == 20) {
                            storyProgress.setStoryId(106);
                        } else if (storyProgress.getStoryId() == 200000) {
                            storyProgress.setStoryId(108);
                        } else if (storyProgress.getStoryId() == 200100) {
                            storyProgress.setStoryId(110);
                        } else if (storyProgress.getStoryId() == 200200) {
                            storyProgress.setStoryId(112);
                        } else if (storyProgress.getStoryId() == 200300) {
                            storyProgress.setStoryId(114);
                        } else if (storyProgress.getStoryId() == 100000) {
                            storyProgress.setStoryId(116);
                        } else if (storyProgress.getStoryId() == 100100) {
                            storyProgress.setStoryId(128);
                        } else if (storyProgress.getStoryId() == 100200) {
                            storyProgress.setStoryId(118);
                        } else if (storyProgress.getStoryId() == 100300) {
                            storyProgress.setStoryId(130);
                        } else if (storyProgress.getStoryId() == 100400) {
                            storyProgress.setStoryId(120);
                        } else if (storyProgress.getStoryId() == 100500) {
                            storyProgress.setStoryId(132);
                        } else if (storyProgress.getStoryId() == 100600) {
                            storyProgress.setStoryId(122);
                        } else if (storyProgress.getStoryId() == 100700) {
                            storyProgress.setStoryId(134);
                        } else if (storyProgress.getStoryId() == 100800) {
                            storyProgress.setStoryId(124);
                        } else if (storyProgress.getStoryId() == 100900) {
                            storyProgress.setStoryId(136);
                        } else if (storyProgress.getStoryId() == 101000) {
                            storyProgress.setStoryId(126);
                        }
                    }
                    // A parsed but empty list is not cached here; the fallback below then caches a
                    // fresh empty list instead.
                    storyList = list;
                }
            }
        }
        if (storyList == null) {
            storyList = new CopyOnWriteArrayList<>();
        }
        return storyList;
    }

    /**
     * Marks every source of the story as unlocked. The diamond credit is the source count minus
     * the previously unlocked count: 5 sources with 2 already unlocked credit 3. The old ids are
     * then replaced by the full source list. When the story has no source list, nothing is saved
     * and the callback is not called.
     */
    public void unlockSources(StoryDetail data, ResultCallback<Boolean> callback) {
        StoryProgress storyProgress = getOrCreateStory(data.getId());
        if (storyProgress == null) {
            return;
        }
        if (data.getSources() != null) {
            ArrayList<Integer> ids = storyProgress.getUnlockedSourceIds();
            if (ids == null) {
                ids = new ArrayList<>();
                storyProgress.setUnlockedSourceIds(ids);
            }
            DiamondStore.getInstance().addUnlockedDiamonds(data.getSources().size() - ids.size());
            ids.clear();
            for (SourceItemEntity storySource : data.getSources()) {
                ids.add(storySource.getId());
            }
            saveStory(storyProgress);
            if (callback != null) {
                callback.onResult(true);
            }
        }
    }

    /**
     * Records a finished source, ignoring repeats, and persists the entry. The wallpaper unlocks
     * when the number of done ids equals the group's count and the wallpaper is still locked. Its
     * name is then stored in ConfigHolder.userToken and reported to Analytics. For example, with a
     * count of 4, the fourth distinct finished source triggers it.
     */
    public void markSourceDone(int materialId, int storyId, int repoId) {
        StoryProgress storyProgress = getOrCreateStory(storyId);
        if (storyProgress == null) {
            return;
        }
        ArrayList<Integer> ids = storyProgress.getDoneSourceIds();
        if (ids != null && !ids.contains(materialId)) {
            ids.add(materialId);
        }

        StoryDetail group = ColorBookRepository.getInstance().getGroupByMaterial(materialId);

        if (ids != null && group != null) {
            WallpaperItem item = FlameManager.getInstance().findByName(group.getFlameName());
            if (item != null) {
                if (!FlameManager.getInstance().isUnlockedUid(item.getUId())) {
                    if (ids.size() == group.getCount()) {
                        FlameManager.getInstance().saveUnlock(item.getUId());
                        ConfigHolder.userToken = item.getName();
                        Analytics.reportItemGetNamed(null, 4, item.getName());
                    }
                }
            }
        }

        saveStory(storyProgress);
    }

    /**
     * Returns the diamonds still needed to unlock the remaining sources: the sum of all unlock
     * prices minus the prices of sources already unlocked. Example: prices 10, 20 and 30, with the
     * 20 one unlocked, give 60 minus 20, so 40. Returns 0 when either argument or the source list
     * is null.
     */
    public int getLockedDiamondCost(StoryProgress storyProgress, StoryDetail storyGroupBean) {
        int total = 0;
        if (storyProgress != null && (storyGroupBean != null && storyGroupBean.getSources() != null)) {
            int paid = 0;
            for (SourceItemEntity source : storyGroupBean.getSources()) {
                total += source.getUnlockDiamond();
                if (storyProgress.getUnlockedSourceIds() != null
                        && storyProgress.getUnlockedSourceIds().contains(source.getId())) {
                    paid += source.getUnlockDiamond();
                }
            }
            total -= paid;
        }

        return total;
    }

    /**
     * Matches on story id despite the parameter name. A miss creates, saves and returns a fresh
     * entry, so using this for a lookup also adds the story to storage.
     */
    public StoryProgress getOrCreateStory(int uid) {
        StoryProgress storyProgress;
        CopyOnWriteArrayList<StoryProgress> list = loadStories();
        if (!list.isEmpty()) {
            for (StoryProgress story : list) {
                if (story.getStoryId() == uid) {
                    return story;
                }
            }
        }
        storyProgress = createStory(uid);
        saveStory(storyProgress);
        return storyProgress;
    }

    /**
     * Unlocks one source inside its owning story, which is found via ColorBookRepository; a source
     * with no known group is ignored. Each new unlock credits exactly one diamond through
     * addUnlockedDiamonds. A source that is already unlocked changes nothing and skips the save.
     */
    public void unlockSource(SourceItemEntity source) {
        StoryDetail group = ColorBookRepository.getInstance().getGroupByMaterial(source.id);
        if (group == null) {
            return;
        }
        StoryProgress storyProgress = getOrCreateStory(group.getId());
        if (storyProgress == null) {
            return;
        }
        ArrayList<Integer> ids = storyProgress.getUnlockedSourceIds();
        if (ids != null) {
            if (!ids.contains(source.getId())) {
                DiamondStore.getInstance().addUnlockedDiamonds(1);
                ids.add(source.getId());
                saveStory(storyProgress);
            }
        }
    }
}
