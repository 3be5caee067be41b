/*
 * Keeps the user's saved decals and the unlock state of wallpaper decals, both in preferences. A
 * single shared instance lazily loads the decal list from the "DECALS" store into the public
 * decals field the first time getDecals is called. Afterwards add, remove and lookup all work on
 * that one in-memory list, and each change writes the whole list back as JSON. Unlocks are stored
 * as one preference entry per decal UId.
 */
package app.beautify;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.model.decal.MyDecal;
import com.galvevex.incolor.bean.beautify.WallpaperItem;

import app.listeners.ResultCallback;

import app.zalrador.ClickGuard;
import app.zalrador.NavHelper;
import app.zalrador.Prefs;

import java.util.ArrayList;

public class DecalStore {

    private static DecalStore sDecalManager;

    private DecalStore() {
    }

    public static DecalStore getInstance() {
        if (sDecalManager == null) {
            synchronized (DecalStore.class) {
                if (sDecalManager == null) {
                    sDecalManager = new DecalStore();
                }
            }
        }
        return sDecalManager;
    }

    public void addDecal(MyDecal myDecal) {
        if (myDecal == null) {
            return;
        }
        ArrayList<MyDecal> myDecals = getDecals();
        // Duplicates are detected with the MyDecal equals method. The list is still saved when
        // nothing was added.
        if (!myDecals.contains(myDecal)) {
            myDecals.add(myDecal);
        }
        saveDecals();
    }

    public void removeDecal(MyDecal myDecal) {
        if (myDecal == null) {
            return;
        }
        ArrayList<MyDecal> myDecals = getDecals();
        // Removes only the first element equal to the argument.
        myDecals.remove(myDecal);
        saveDecals();
    }

    public boolean isUnlocked(WallpaperItem decal) {
        if (ClickGuard.isVipUser()) {
            return true;
        }
        // Unlock type 0 needs no unlock. Any other type counts as unlocked once setUnlocked has
        // written a non-empty value under "DECAL_UNLOCK_UID" plus the UId.
        if (decal.getUnlockType() == 0) {
            return true;
        } else {
            String value = (String) Prefs.get("DECAL_UNLOCK_UID"+ decal.getUId(), "");
            return !TextUtils.isEmpty(value);
        }
    }

    public ArrayList<MyDecal> getDecals() {
        // The stored list is read only once. Later calls return the same cached list, so callers
        // that change it change the store's state.
        if (decals == null) {
            decals = new ArrayList<>();
            String value = (String) Prefs.getValue(AppBaseApp.cur(), "DECALS", "DECAL_LIST", "");
            if (!TextUtils.isEmpty(value)) {
                decals = NavHelper.parseDecalInfoList(value);
            }
        }

        return decals;
    }

    public void saveDecals() {
        ArrayList<MyDecal> myDecals = getDecals();
        Gson gson = new Gson();
        String value = gson.toJson(myDecals);
        Prefs.putValue(AppBaseApp.cur(), "DECALS", "DECAL_LIST", value);
    }

    public ArrayList<MyDecal> decals;


    /**
     * Linear scan that returns the first decal with a matching paint id, skipping null entries.
     * Returns null if none matches.
     */
    public MyDecal findDecalByPaintId(int paintId) {
        ArrayList<MyDecal> myDecals = getDecals();
        if (myDecals != null) {
            for (MyDecal decal : myDecals) {
                if (decal != null && decal.getPaintId() == paintId) {
                    return decal;
                }
            }
        }
        return null;
    }

    public void fetchDecals(ResultCallback<ArrayList<WallpaperItem>> callback) {
        BeautifyRepository.getInstance().loadDecalList(callback);
    }

    public void setUnlocked(String uId) {
        // VIP users are already unlocked by isUnlocked, so no entry is written for them.
        if (ClickGuard.isVipUser())
            return;
        Prefs.put("DECAL_UNLOCK_UID"+ uId, uId);
    }
}
