/*
 * Keeps one player's picture progress in memory: tip and auto-paint counts plus in-progress,
 * finished and favourite picture lists. These are loaded from CacheStore as JSON under
 * "COLOR_USER_ALL_" plus the uid. Every public method goes through loadUserData, which keeps a
 * single cached UserAllEntity for the last uid and rebuilds it when a different uid is asked for.
 * Mutators change that cached object, then call saveUserData to write the whole object back, and
 * some also notify DailyTaskManager, ChenjiuTaskManager or AdRegistry. Getters hand out the cached
 * lists, so changes made to them persist at the next save.
 */
package app.beautify;

import android.text.TextUtils;

import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.entity.PaintState;
import com.galvevex.incolor.bean.UserAllEntity;
import com.galvevex.incolor.event.ChallengeEvent;
import com.galvevex.incolor.manager.ChallengeManager;
import com.galvevex.incolor.manager.DailyTaskManager;

import app.zalrador.CacheStore;
import app.zalrador.ClickGuard;
import app.zalrador.NavHelper;
import bus.AdRegistry;

import java.util.ArrayList;
import java.util.List;

public class ItemManager {
    private static ItemManager instance;
    /**
     * The uid the cache belongs to; cachedUserData is valid only for it.
     */
    public String currentUid;
    public UserAllEntity cachedUserData;

    private ItemManager() {}

    public static ItemManager getInstance() {
        if (instance == null) {
            synchronized (ItemManager.class) {
                if (instance == null) {
                    instance = new ItemManager();
                }
            }
        }
        return instance;
    }

    public int addTips(String uid, int amount) {
        UserAllEntity data = loadUserData(uid);
        // No upper bound or sign check, so a negative amount lowers the count.
        data.tipCount += amount;
        saveUserData(uid);
        return data.tipCount;
    }

    public int consumeAutoPaint(String uid) {
        UserAllEntity data = loadUserData(uid);
        int count = data.autoPaintCount;
        // Stays at zero when already empty, but the data is still saved.
        if (count > 0) {
            count--;
            data.autoPaintCount = count;
        }
        saveUserData(uid);
        return data.autoPaintCount;
    }

    public List<SourceItemEntity> getIngPaintIds(String uid) {
        UserAllEntity data = loadUserData(uid);
        // A missing list is created on the cached object, so it is written out at the next save.
        if (data.ingPaintIds == null) {
            data.ingPaintIds = new ArrayList<>();
        }
        return data.ingPaintIds;
    }

    public int getTipCount(String uid) {
        return loadUserData(uid).tipCount;
    }

    /**
     * Spends one tip, never below zero, only when the paint state lists a next item, counts the
     * hint for the daily task, then returns the first next id. Otherwise returns -1 and saves
     * nothing.
     */
    public int consumeNextPaint(String uid, SourceItemEntity color) {
        // Paint state is looked up by uid and by the picture id as a string.
        PaintState info = PaintProgressCache.getInstance().loadPaintState(uid, "" + color.id);
        if (!info.nextPaintItemIds.isEmpty()) {
            UserAllEntity data = loadUserData(uid);
            int count = data.tipCount;
            if (count > 0) {
                count--;
                data.tipCount = count;
            }
            saveUserData(uid);
            DailyTaskManager.getInstance().addProgress("UseHint");
            return info.nextPaintItemIds.get(0);
        }
        return -1;
    }

    public List<SourceItemEntity> getDonePaintIds(String uid) {
        UserAllEntity data = loadUserData(uid);
        if (data.donePaintIds == null) {
            data.donePaintIds = new ArrayList<>();
        }
        return data.donePaintIds;
    }

    public boolean containsPaint(List<SourceItemEntity> list, SourceItemEntity color) {
        for (SourceItemEntity item : list) {
            // Pictures are matched by id only, not by object identity.
            if (item.id == color.id) {
                return true;
            }
        }
        return false;
    }

    public void removeDonePaint(String uid, SourceItemEntity color) {
        UserAllEntity data = loadUserData(uid);
        if (data.donePaintIds == null) {
            data.donePaintIds = new ArrayList<>();
        }
        // Only the first entry with the id is removed, and saving happens only when one was found.
        if (containsPaint(data.donePaintIds, color)) {
            SourceItemEntity target = null;
            for (SourceItemEntity item : data.donePaintIds) {
                if (item.id == color.id) {
                    target = item;
                    break;
                }
            }
            if (target != null) {
                data.donePaintIds.remove(target);
                saveUserData(uid);
            }
        }
    }

    public boolean addDonePaint(String uid, SourceItemEntity color) {
        UserAllEntity data = loadUserData(uid);
        if (data.donePaintIds == null) {
            data.donePaintIds = new ArrayList<>();
        }
        if (containsPaint(data.donePaintIds, color)) {
            // An already finished picture returns false and triggers no task progress or event.
            return false;
        }
        // The newest finished picture goes first.
        data.donePaintIds.add(0, color);
        saveUserData(uid);
        // The classify-type task advances only when ChenjiuTaskManager accepts the id as newly
        // done.
        if (ChenjiuTaskManager.getInstance().addDoneTask(color.id)) {
            ChenjiuTaskManager.getInstance().advanceByType(color.getClassifyId());
        }
        DailyTaskManager.getInstance().onPictureDone(color);
        // The home activity counts it in its challenge.
        AdRegistry.getInstance().post(new ChallengeEvent(ChallengeManager.ACTION_SOURCE_DONE, color));
        return true;
    }

    public boolean removeIngPaint(String uid, SourceItemEntity color) {
        UserAllEntity data = loadUserData(uid);
        if (data.ingPaintIds == null) {
            data.ingPaintIds = new ArrayList<>();
        }
        if (containsPaint(data.ingPaintIds, color)) {
            SourceItemEntity target = null;
            for (SourceItemEntity item : data.ingPaintIds) {
                if (item.id == color.id) {
                    target = item;
                    break;
                }
            }
            if (target != null) {
                data.ingPaintIds.remove(target);
                saveUserData(uid);
            }
            // Returns true whenever the id was present.
            return true;
        }
        return false;
    }

    public int getAutoPaintCount(String uid) {
        return loadUserData(uid).autoPaintCount;
    }

    public void saveUserData(String uid) {
        // Saving for a uid other than the cached one reloads that uid first, so it writes back
        // what was already stored.
        UserAllEntity data = loadUserData(uid);
        String s = "COLOR_USER_ALL_" + uid;
        CacheStore.setString(s, NavHelper.toJson2(data));
    }

    public int addIngPaint(String uid, SourceItemEntity color) {
        UserAllEntity data = loadUserData(uid);
        if (data.ingPaintIds == null) {
            data.ingPaintIds = new ArrayList<>();
        }
        // cachedUserData is the same object as data here, since loadUserData just returned it.
        if (containsPaint(cachedUserData.ingPaintIds, color)) {
            int index = cachedUserData.ingPaintIds.indexOf(color);
            // Returns -1 when indexOf finds color already first; otherwise the matching entry
            // moves to the front and 0 is returned. A picture not yet listed is inserted first and
            // 1 is returned.
            if (index == 0) {
                return -1;
            }
            SourceItemEntity target = null;
            for (SourceItemEntity item : data.ingPaintIds) {
                if (item.id == color.id) {
                    target = item;
                    break;
                }
            }
            if (target != null) {
                data.ingPaintIds.remove(target);
            }
            data.ingPaintIds.add(0, color);
            saveUserData(uid);
            return 0;
        } else {
            data.ingPaintIds.add(0, color);
            saveUserData(uid);
            // Starting a mystery box's picture opens the box.
            if (NavHelper.isMysteryBox(color.getLabel())) {
                DailyTaskManager.getInstance().addProgress("MysteryBox");
            }
            return 1;
        }
    }

    public int addAutoPaint(String uid, int amount) {
        UserAllEntity data = loadUserData(uid);
        // Same rules as addTips.
        data.autoPaintCount += amount;
        saveUserData(uid);
        return data.autoPaintCount;
    }

    /**
     * Forgets a picture for the player: it leaves the in-progress, finished and favourite lists.
     * Saves only when it was in one of them.
     */
    public void removeItem(String uid, SourceItemEntity item) {
        UserAllEntity data = loadUserData(uid);
        boolean changed = false;
        for (ArrayList<SourceItemEntity> list : new ArrayList[]{data.ingPaintIds, data.donePaintIds, data.collectPaintIds}) {
            if (list == null) {
                continue;
            }
            // Walking backwards lets remove(i) run without skipping the next element, and removes
            // every duplicate of the id.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i) != null && list.get(i).id == item.id) {
                    list.remove(i);
                    changed = true;
                }
            }
        }
        if (changed) {
            saveUserData(uid);
        }
    }

    public List<SourceItemEntity> getCollectPaintIds(String uid) {
        UserAllEntity data = loadUserData(uid);
        if (data.collectPaintIds == null) {
            data.collectPaintIds = new ArrayList<>();
        }
        return data.collectPaintIds;
    }

    public UserAllEntity loadUserData(String uid) {
        // Switching uid drops the cache, so another player's data is never returned.
        if (currentUid != null && !currentUid.equals(uid)) {
            cachedUserData = null;
        }
        currentUid = uid;
        if (cachedUserData != null) {
            return cachedUserData;
        }
        cachedUserData = new UserAllEntity();
        // The counts from ClickGuard apply only to a player with nothing stored; stored JSON
        // replaces the whole object.
        cachedUserData.setTipCount(ClickGuard.getTipsDjCount());
        cachedUserData.setAutoPaintCount(ClickGuard.getAutoDjCount());
        String values = CacheStore.getString("COLOR_USER_ALL_" + uid, "");
        if (!TextUtils.isEmpty(values)) {
            cachedUserData = NavHelper.parseUserAllEntity(values);
        }
        // collectPaintIds is always replaced by a new list, empty when nothing was stored, so
        // later callers never see null there.
        ArrayList<SourceItemEntity> collectIds = new ArrayList<>();
        if (cachedUserData.collectPaintIds != null && !cachedUserData.collectPaintIds.isEmpty()) {
            // Each collected entry is replaced by its in-progress or done instance when one exists
            for (SourceItemEntity collect : cachedUserData.collectPaintIds) {
                SourceItemEntity target = null;
                boolean found = false;
                if (cachedUserData.ingPaintIds != null) {
                    for (SourceItemEntity item : cachedUserData.ingPaintIds) {
                        if (item.id == collect.id) {
                            target = item;
                            found = true;
                            break;
                        }
                    }
                }
                if (!found && cachedUserData.donePaintIds != null) {
                    for (SourceItemEntity item : cachedUserData.donePaintIds) {
                        if (item.id == collect.id) {
                            target = item;
                            found = true;
                            break;
                        }
                    }
                }
                // Example: favourites with ids 5 and 9, with 5 in progress and 9 finished, end up
                // as the in-progress 5 object and the finished 9 object. An id in neither list
                // keeps its own stored object.
                if (!found) {
                    target = collect;
                }
                collectIds.add(target);
            }
        }
        cachedUserData.collectPaintIds = collectIds;
        NavHelper.noopList(cachedUserData.ingPaintIds);
        NavHelper.noopList(cachedUserData.collectPaintIds);
        return cachedUserData;
    }
}
