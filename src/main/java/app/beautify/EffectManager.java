/*
 * Keeps a fixed catalogue of nine drawing effects, each with asset paths under the effect asset
 * folder. It records the chosen effect and per-effect unlocks in Prefs. getEffects builds the list
 * once, and getSelectedEffect matches the saved uid against it; getCurrentUid and isNoneSelected
 * both read through that match. Unlock records are stored only for non-VIP users, while isUnlocked
 * grants every effect to VIP users and always allows three built-in uids.
 */
package app.beautify;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galvevex.incolor.bean.effect.ResourceItem;

import java.util.ArrayList;

import app.zalrador.ClickGuard;
import app.zalrador.Prefs;

public class EffectManager {
    private final String noneUid = "none";
    private final String defaultUid = "def";
    private final String pentagramUid = "icon_pentagram";
    private static EffectManager instance;
    public ArrayList<ResourceItem> effects;

    /**
     * Cover, logo and small cover paths all resolve to the same select.png; only the source path
     * uses texture.png.
     */
    private String buildCoverPath(String uid) {
        return getAssetBaseUrl() + uid + "/select.png";
    }

    public static EffectManager getInstance() {
        if (instance == null) {
            synchronized (EffectManager.class) {
                if (instance == null) {
                    instance = new EffectManager();
                }
            }
        }
        return instance;
    }

    private String buildSrcPath(String uid) {
        return getAssetBaseUrl() + uid + "/texture.png";
    }

    private String buildLogoPath(String uid) {
        return getAssetBaseUrl() + uid + "/select.png";
    }

    private void saveSelectedUid(String uid) {
        Prefs.put("SP_KEY_EFFECT_SELECT_UID", uid);
    }

    private String buildCoverMinPath(String uid) {
        return getAssetBaseUrl() + uid + "/select.png";
    }

    private EffectManager() {
    }

    /**
     * Example: for uid "icon_bear" the logo path is the asset base followed by
     * icon_bear/select.png. The name is the uid itself, and the index is the list position.
     */
    private ResourceItem createEffect(String uid, int index) {
        ResourceItem effect = new ResourceItem();
        effect.setUId(uid);
        effect.setName(uid);
        effect.setIndex(index);
        effect.setLogoPath(buildLogoPath(uid));
        effect.setCoverPath(buildCoverPath(uid));
        effect.setCoverMinPath(buildCoverMinPath(uid));
        effect.setSrcPath(buildSrcPath(uid));
        return effect;
    }

    private String getSelectedUid() {
        // With nothing saved the uid is def, which getSelectedEffect maps to the second list
        // entry.
        return (String) Prefs.get("SP_KEY_EFFECT_SELECT_UID", "def");
    }

    private String getAssetBaseUrl() {
        return "file:///android_asset/effect/";
    }

    public boolean isNoneUid(String uid) {
        return "none".equals(uid);
    }

    public boolean isNoneSelected() {
        String currentUid = getCurrentUid();
        return isNoneUid(currentUid);
    }

    /**
     * Never returns null. A saved uid that matches no entry falls back to the first entry, none,
     * so isNoneSelected then reports true.
     */
    @NonNull
    public ResourceItem getSelectedEffect() {
        String selectedUid = getSelectedUid();
        ArrayList<ResourceItem> effectList = getEffects();
        for (ResourceItem item : effectList) {
            if (item.getUId().equals(selectedUid)) {
                return item;
            }
        }
        return effectList.get(0);
    }

    public void saveSelectedEffect(ResourceItem effect) {
        if (effect != null) {
            saveSelectedUid(effect.getUId());
        }
    }

    public ArrayList<ResourceItem> getEffects() {
        // Built on first call and reused afterwards. The order fixes each effect's index from 0 to
        // 8, and entry 0 is the fallback for getSelectedEffect.
        if (effects == null) {
            effects = new ArrayList<>();
            effects.add(createEffect("none", 0));
            effects.add(createEffect("def", 1));
            effects.add(createEffect("icon_pentagram", 2));
            effects.add(createEffect("icon_bear", 3));
            effects.add(createEffect("icon_bubble", 4));
            effects.add(createEffect("icon_flower", 5));
            effects.add(createEffect("icon_leaves", 6));
            effects.add(createEffect("icon_moon", 7));
            effects.add(createEffect("icon_orientalcherry", 8));
        }
        return effects;
    }

    public String getCurrentUid() {
        ResourceItem selectedEffect = getSelectedEffect();
        return selectedEffect.getUId();
    }

    public void unlockEffect(String uid) {
        // VIP users get no record written; isUnlocked answers true for them without one.
        if (ClickGuard.isVipUser()) {
            return;
        }
        String key = "SP_KEY_EFFECT_UNLOCK_UID" + uid;
        Prefs.put(key, uid);
    }

    public boolean isUnlocked(String uid) {
        if (ClickGuard.isVipUser()) {
            return true;
        }
        if ("def".equals(uid)) {
            return true;
        }
        if ("icon_pentagram".equals(uid)) {
            return true;
        }
        if ("none".equals(uid)) {
            return true;
        }
        String key = "SP_KEY_EFFECT_UNLOCK_UID" + uid;
        // Any non-empty stored value counts as unlocked. unlockEffect stores the uid itself under
        // the prefixed key.
        return !TextUtils.isEmpty((String) Prefs.get(key, ""));
    }
}
