/*
 * Stores per-image boolean flags through Prefs color data: whether an image was saved, whether its
 * watermark is hidden, and whether the remove popup was shown. FeatureFlags.allowRemapAlert
 * switches the watermark flag from per-image keys to one shared key. The popup flag is read or
 * written only while that feature flag is on.
 */
package app.beautify;

import app.zalrador.FeatureFlags;
import app.zalrador.Prefs;

public class WatermarkPrefs {
    private static WatermarkPrefs instance;

    private WatermarkPrefs() {
    }

    public static WatermarkPrefs getInstance() {
        if (instance == null) {
            synchronized (WatermarkPrefs.class) {
                if (instance == null) {
                    instance = new WatermarkPrefs();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false without reading storage when the feature flag is off.
     */
    public boolean isRemovePopupShown(String imageName) {
        boolean isShow = false;
        if (FeatureFlags.allowRemapAlert()) {
            String spKey = "SHOWED_REMOVE_POP_" + imageName;
            isShow = (boolean) Prefs.getColorData(spKey, false);
        }
        return isShow;
    }

    public void markSaved(String imageName) {
        Prefs.putColorData("SP_KEY_SAVED_" + imageName, true);
    }

    public void markRemovePopupShown(String imageName) {
        if (FeatureFlags.allowRemapAlert()) {
            String spKey = "SHOWED_REMOVE_POP_" + imageName;
            Prefs.putColorData(spKey, true);
        }
    }

    /**
     * With the flag on, hiding the watermark for one image hides it for all, because the key has
     * no image name. Values written under one mode are not read in the other.
     */
    public void markWatermarkHidden(String imageName) {
        if (FeatureFlags.allowRemapAlert()) {
            String spKey = "SP_KEY_WATERMARK";
            Prefs.putColorData(spKey, true);
            return;
        }

        String spKey = "SP_KEY_WATERMARK" + imageName;
        Prefs.putColorData(spKey, true);
    }

    public boolean isWatermarkHidden(String imageName) {
        boolean isHide = false;

        if (FeatureFlags.allowRemapAlert()) {
            isHide = (boolean) Prefs.getColorData("SP_KEY_WATERMARK", false);
        } else {
            String spKey = "SP_KEY_WATERMARK" + imageName;
            isHide = (boolean) Prefs.getColorData(spKey, false);
        }
        return isHide;
    }

    public boolean isSaved(String imageName) {
        return (boolean) Prefs.getColorData("SP_KEY_SAVED_" + imageName, false);
    }
}
