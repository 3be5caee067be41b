/*
 * Builds the fixed list of mosaic styles from bundled asset images and tracks which style is
 * selected and which are unlocked, storing both in Prefs. The list is created once and reused, and
 * getSelectedMosaic falls back to its first entry.
 */
package app.beautify;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galvevex.incolor.bean.media.MediaItem2;

import app.zalrador.ClickGuard;
import app.zalrador.FeatureFlags;
import app.zalrador.Prefs;

import java.util.ArrayList;

public class ProjectState {
    private final String noneId = "none";
    private final String heibaiId = "heibai";
    private final String zhiseId = "zhise";
    public ArrayList<MediaItem2> mosaics;
    private static ProjectState instance;

    private ProjectState() {
    }

    public static ProjectState getInstance() {
        if (instance == null) {
            synchronized (ProjectState.class) {
                if (instance == null) {
                    instance = new ProjectState();
                }
            }
        }
        return instance;

    }

    private MediaItem2 createMosaic(String uid, int index) {
        MediaItem2 temp = new MediaItem2();
        temp.setUId(uid);
        temp.setName(uid);
        temp.setIndex(index);
        temp.setLogoPath(this.logoPath(uid));
        temp.setCoverPath(this.coverPath(uid));
        temp.setCoverMinPath(this.coverMinPath(uid));
        temp.setSrcPath(this.srcPath(uid));
        return temp;
    }

    private String assetRoot() {
        return "file:///android_asset/mosaic/";
    }

    private String logoPath(String uid) {
        return this.assetRoot() + uid + "/mosaic_1.png";
    }

    private String coverPath(String uid) {
        return this.assetRoot() + uid + "/mosaic_3.png";
    }

    private String coverMinPath(String uid) {
        return this.assetRoot() + uid + "/mosaic_2.png";
    }

    private String srcPath(String uid) {
        return this.assetRoot() + uid + "/mosaic.png";
    }

    /**
     * Ten entries, each with an index equal to its list position. FeatureFlags.isForceUpdate()
     * only swaps zhise and binqilin at positions 2 and 3, and is read once, when the list is first
     * built.
     */
    public ArrayList<MediaItem2> getMosaics() {
        if (mosaics == null) {
            this.mosaics = new ArrayList<>();
            this.mosaics.add(this.createMosaic(this.noneId, 0));
            this.mosaics.add(this.createMosaic(this.heibaiId, 1));
            if(FeatureFlags.isForceUpdate()) {
                this.mosaics.add(this.createMosaic(this.zhiseId, 2));
                this.mosaics.add(this.createMosaic("binqilin", 3));
            }else {
                this.mosaics.add(this.createMosaic("binqilin", 2));
                this.mosaics.add(this.createMosaic(this.zhiseId, 3));
            }
            this.mosaics.add(this.createMosaic("huluobo", 4));
            this.mosaics.add(this.createMosaic("taozi", 5));
            this.mosaics.add(this.createMosaic("xiangjiao", 6));
            this.mosaics.add(this.createMosaic("xiaohua", 7));
            this.mosaics.add(this.createMosaic("xingxing", 8));
            this.mosaics.add(this.createMosaic("yunduo", 9));
        }
        return this.mosaics;
    }

    private void saveSelectedUid(String uid) {
        Prefs.putColorData("SP_KEY_MOSAIC_SELECT_UID", uid);
    }

    /**
     * Defaults to heibai when nothing was saved.
     */
    private String getSavedUid() {
        return (String) Prefs.getColorData("SP_KEY_MOSAIC_SELECT_UID", this.heibaiId);
    }

    public void selectMosaic(MediaItem2 mosaic) {
        if(mosaic != null){
            this.saveSelectedUid(mosaic.getUId());
        }
    }

    /**
     * VIP users, and the none, heibai and zhise styles, are always unlocked. Any other uid needs a
     * non-empty marker saved by unlockMosaic.
     */
    public boolean isUnlocked(String uid) {
        if (ClickGuard.isVipUser()) {
            return true;
        } else if (this.heibaiId.equals(uid)) {
            return true;
        } else if (this.zhiseId.equals(uid)) {
            return true;
        } else if (this.noneId.equals(uid)) {
            return true;
        } else {
            return !TextUtils.isEmpty((String) Prefs.getColorData("SP_KEY_MOSAIC_UNLOCK_UID" + uid, ""));
        }
    }

    /**
     * No marker is written for VIP users, so their unlocks are not recorded if VIP status ends.
     */
    public void unlockMosaic(String uid) {
        if (!ClickGuard.isVipUser()) {
            Prefs.putColorData("SP_KEY_MOSAIC_UNLOCK_UID" + uid, uid);
        }
    }

    @NonNull
    public MediaItem2 getSelectedMosaic() {
        // A saved uid that matches no entry falls back to the first entry, the none style.
        String selectedUid = this.getSavedUid();
        ArrayList<MediaItem2> mosaics = this.getMosaics();

        for (MediaItem2 mosaic : mosaics) {
            if (mosaic.getUId().equals(selectedUid)) {
                return mosaic;
            }
        }

        return mosaics.get(0);
    }
}
