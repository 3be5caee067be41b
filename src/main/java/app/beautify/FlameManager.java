/*
 * Lazily created singleton over the flame border list held by BeautifyRepository. It builds item
 * image paths under the flame asset folder and keeps unlocks per uid in color data. Per flame id,
 * it keeps the uid chosen as completed in the SP_FILE_FLAME_COMPLETE preferences. Lookups by uid
 * or name scan getAllItems each time. When a stored uid has no match, they fall back to the item
 * with uid "none", which is created and cached if the list lacks one.
 */
package app.beautify;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.bean.beautify.WallpaperItem;

import app.listeners.ResultCallback;
import app.zalrador.ClickGuard;
import app.zalrador.Prefs;

import java.util.ArrayList;

public class FlameManager {
    /**
     * These three uids always count as unlocked; noneUid also marks that no border was chosen.
     */
    private final String noneUid = "none";
    private final String defaultUid = "def";
    private final String specialUid = "haiyang";
    private static FlameManager instance;
    /**
     * Cached on the first getDefaultItem call and never refreshed, even if the list changes later.
     */
    private WallpaperItem defaultItem;

    private FlameManager() {}

    public static FlameManager getInstance() {
        if (instance == null) {
            synchronized (FlameManager.class) {
                if (instance == null) {
                    instance = new FlameManager();
                }
            }
        }
        return instance;
    }

    public WallpaperItem getDefaultItem() {
        if (defaultItem != null) {
            return defaultItem;
        }
        for (WallpaperItem item : getAllItems()) {
            if (item.getUId().equals(noneUid)) {
                defaultItem = item;
                return item;
            }
        }
        // Reached when the list has no "none" entry, for example while it is still empty; the
        // built item has unlock type 0, unlock id 0 and is an adapter wallpaper.
        defaultItem = createAdapterItem(noneUid, 0, 0);
        return defaultItem;
    }

    /**
     * Stores noneUid instead of deleting the key, so getCompletedItem then returns the default
     * item.
     */
    public void resetCompleted(int flameId) {
        String s = "SP_KEY_FLAME_COMP_" + flameId;
        Prefs.putValue(AppBaseApp.cur(), "SP_FILE_FLAME_COMPLETE", s, noneUid);
    }

    public void unlock(String uid) {
        // VIP users see every item as unlocked, so nothing is stored for them.
        if (ClickGuard.isVipUser()) {return;}
        saveUnlock(uid);
    }

    private WallpaperItem createItem(String uid, int unlockType, int unlockById, boolean isAdapter) {
        WallpaperItem item = new WallpaperItem();
        item.setUId(uid);
        item.setName(uid);
        item.setMinPath(getMinPath(uid));
        item.setBigPath(getBorderPath(uid));
        item.setBigPathWallpaper(getBorder2Path(uid));
        item.setUnlockType(unlockType);
        item.setUnlockById(unlockById);
        item.setAdapterWallpaper(isAdapter);
        return item;
    }

    @Nullable
    public WallpaperItem findByName(String name) {
        // Null or empty names return null without scanning the list.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (WallpaperItem item : getAllItems()) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    private WallpaperItem createAdapterItem(String uid, int unlockType, int unlockById) {
        return createItem(uid, unlockType, unlockById, true);
    }

    public boolean isUnlockedByName(String name) {
        WallpaperItem item = findByName(name);
        // Names with no matching item report locked.
        return item != null && isUnlockedUid(item.getUId());
    }

    private String getBasePath() {
        return "file:///android_asset/flame/";
    }

    public boolean isUnlocked(WallpaperItem item) {
        return isUnlockedUid(item.getUId());
    }

    public void saveCompleted(int flameId, String uid) {
        String s = "SP_KEY_FLAME_COMP_" + flameId;
        Prefs.putValue(AppBaseApp.cur(), "SP_FILE_FLAME_COMPLETE", s, uid);
    }

    public ArrayList<WallpaperItem> getAllItems() {
        return BeautifyRepository.getInstance().getFlameList();
    }

    public WallpaperItem getCompletedItem(int flameId) {
        String s = "SP_KEY_FLAME_COMP_" + flameId;
        // A missing key reads as noneUid, so a flame never completed yields the default item.
        String complete = (String) Prefs.getValue(AppBaseApp.cur(), "SP_FILE_FLAME_COMPLETE", s, noneUid);
        for (WallpaperItem item : getAllItems()) {
            if (item.getUId().equals(complete)) {
                return item;
            }
        }
        return getDefaultItem();
    }

    public String getCompletedUid(int flameId) {
        WallpaperItem item = getCompletedItem(flameId);
        return item != null ? item.getUId() : noneUid;
    }

    public boolean isUnlockedUid(String uid) {
        // The VIP check comes before the fixed uids and the stored flag.
        if (ClickGuard.isVipUser()) {return true;}
        if (defaultUid.equals(uid) || noneUid.equals(uid) || specialUid.equals(uid)) {
            return true;
        }
        String s = "SP_KEY_FLAME_UNLOCK_UID" + uid;
        // An unlock is any non-empty value under the key; saveUnlock writes the uid itself as that
        // value.
        return !TextUtils.isEmpty((String) Prefs.getColorData(s, ""));
    }

    public void fetchItems(ResultCallback<ArrayList<WallpaperItem>> resultCallback) {
        BeautifyRepository.getInstance().loadFlameList(resultCallback);
    }

    public void loadAdapterItems(final ResultCallback<ArrayList<WallpaperItem>> resultCallback) {
        fetchItems(new ResultCallback<ArrayList<WallpaperItem>>() {
            @Override
            public void onResult(ArrayList<WallpaperItem> result) {
                // Keeps the item named "none" plus every adapter wallpaper, in list order; a null
                // result yields an empty list rather than null.
                ArrayList arr = new ArrayList();
                if (result != null) {
                    for (int i = 0; i < result.size(); i++) {
                        final WallpaperItem item = result.get(i);
                        if ("none".equals(item.getName())) {
                            arr.add(item);
                        } else if (item.isAdapterWallpaper()) {
                            arr.add(item);
                        }
                    }
                }
                // A null callback is skipped, so the load still runs without a listener.
                ResultCallback callback = resultCallback;
                if (callback != null) {
                    callback.onResult(arr);
                }
            }
        });
    }

    public void saveUnlock(String uid) {
        String s = "SP_KEY_FLAME_UNLOCK_UID" + uid;
        Prefs.putColorData(s, uid);
    }

    public String getNoneUid() {
        return "none";
    }

    private String getBorderPath(String uid) {
        return getBasePath() + uid + "/border.png";
    }

    private String getMinPath(String uid) {
        return getBasePath() + uid + "/border_1.png";
    }

    private String getBorder2Path(String uid) {
        return getBasePath() + uid + "/border_2.png";
    }
}
