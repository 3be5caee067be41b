/*
 * Keeps the fixed set of picture outlines, together with which outline is chosen and which are
 * unlocked. getOutlines builds eight CatalogEntry items once, with none always first. The chosen
 * UID is stored in Prefs and matched back to an entry on each read, falling back to the first
 * entry. Unlock state is one Prefs value per UID; VIP users, def and none count as unlocked
 * without one.
 */
package app.beautify;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galvevex.incolor.content.catalog.CatalogEntry;

import app.zalrador.ClickGuard;
import app.zalrador.FeatureFlags;
import app.zalrador.Prefs;

import java.util.ArrayList;

public class OutlineManager {

    private static OutlineManager instance;
    /**
     * Built once by getOutlines and reused afterwards, so the FeatureFlags order check only
     * affects the first build.
     */
    public ArrayList<CatalogEntry> outlines;
    private final String defaultUid = "def";
    private final String noneUid = "none";

    private OutlineManager() {

    }

    private String buildCoverPath(String coverName) {
        return getBasePath() + coverName + "/" + "flame" + ".png";
    }

    public static OutlineManager getInstance() {
        if (instance == null) {
            synchronized (OutlineManager.class) {
                if (instance == null) {
                    instance = new OutlineManager();
                }
            }
        }
        return instance;
    }

    private String buildBorderPath(String srcName) {
        return getBasePath() + srcName + "/" + "border" + ".png";
    }

    private String buildLogoPath(String logoName) {
        return getBasePath() + logoName + "/" + "flame" + ".png";
    }

    private void saveSelectedUid(String uid) {
        Prefs.put("SP_KEY_OUTLINE_SELECT_UID", uid);
    }

    private String buildCoverMinPath(String coverName) {
        return getBasePath() + coverName + "/" + "flame" + ".png";
    }


    private CatalogEntry createOutline(String name, int index) {
        CatalogEntry item = new CatalogEntry();
        item.setUId(name);
        item.setName(name);
        item.setIndex(index);
        item.setLogoPath(buildLogoPath(name));
        item.setCoverPath(buildCoverPath(name));
        item.setCoverMinPath(buildCoverMinPath(name));
        item.setSrcPath(buildBorderPath(name));
        return item;
    }

    private String getSavedUid() {
        // Returns an empty string when nothing has been saved. No entry has that UID, so the
        // selection then falls back to the first entry.
        return (String) Prefs.get("SP_KEY_OUTLINE_SELECT_UID", "");
    }

    public boolean isNoneSelected() {
        // Goes through getSelectedOutline, so a saved UID that matches no entry also counts as
        // none.
        String select = getSelectedUid();
        return isNoneUid(select);
    }

    @NonNull
    public CatalogEntry getSelectedOutline() {
        String savedUid = getSavedUid();
        ArrayList<CatalogEntry> options = getOutlines();
        for (CatalogEntry option : options) {
            if (option.getUId().equals(savedUid)) {
                return option;
            }
        }
        // 默认返回"无边框"
        return options.get(0);
    }

    public void setSelectedOutline(CatalogEntry entry) {
        // A null entry leaves the saved choice unchanged; the unlock state is not checked here.
        if (entry != null) {
            saveSelectedUid(entry.getUId());
        }
    }


    public ArrayList<CatalogEntry> getOutlines() {
        if (outlines == null) {
            // index matches the position in the list. With isDefaultOutlineFirst true the order
            // begins none, def, ciban; otherwise none, ciban, def. jijia through star always take
            // indexes 3 to 7.
            outlines = new ArrayList<>();
            outlines.add(createOutline(noneUid, 0));
            if (FeatureFlags.isDefaultOutlineFirst()) {
                outlines.add(createOutline(defaultUid, 1));
                outlines.add(createOutline("ciban", 2));
            } else {
                outlines.add(createOutline("ciban", 1));
                outlines.add(createOutline(defaultUid, 2));
            }
            outlines.add(createOutline("jijia", 3));
            outlines.add(createOutline("sword", 4));
            outlines.add(createOutline("ribbon", 5));
            outlines.add(createOutline("whale", 6));
            outlines.add(createOutline("star", 7));
        }
        return outlines;
    }

    public String getSelectedUid() {
        CatalogEntry entry = getSelectedOutline();
        return entry.getUId();
    }

    public boolean isNoneUid(String uid) {
        return noneUid.equals(uid);
    }

    public void unlockOutline(String uid) {
        if (ClickGuard.isVipUser()) {
            return;
        }
        // Example: uid star stores star under SP_KEY_OUTLINE_UNLOCK_UIDstar. Nothing is stored for
        // VIP users, because isOutlineUnlocked already answers true for them.
        Prefs.put("SP_KEY_OUTLINE_UNLOCK_UID" + uid, uid);
    }

    public boolean isOutlineUnlocked(String uid) {
        if (ClickGuard.isVipUser()) {
            return true;
        }
        if (defaultUid.equals(uid)) {
            return true;
        }
        if (noneUid.equals(uid)) {
            return true;
        }
        // Any non-empty stored value counts as unlocked.
        String ok = (String) Prefs.get("SP_KEY_OUTLINE_UNLOCK_UID" + uid, "");
        if (TextUtils.isEmpty(ok)) {
            return false;
        } else {
            return true;
        }
    }

    private String getBasePath() {
        return "file:///android_asset/outline/";
    }

}
