/*
 * Localises text and images for the device language. getLanguage takes the locale code without its
 * suffix. translate looks strings up in a map that is built once from online config or a bundled
 * language asset. The image methods choose a "watermaker/" asset for that language and fall back
 * to a default name when EncodedAssetManager has no mapping for it. Every image and icon call
 * reads the language again, but the translation map keeps whatever language it was first built
 * with.
 */
package app.beautify;

import app.device.Logger2;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.common.common.utils.DevicesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;

import com.galvevex.incolor.manager.ImageLoader;
import app.zalrador.NavHelper;

import app.bridge.AdManager;
import app.util2.DensityUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WatermarkHelper {
    private static WatermarkHelper instance;

    /**
     * Keys are reduced to letters and digits. The field is null until the first translate or
     * loadLanguageMap call and is never null after that.
     */
    private Map<String, String> languageMap;

    private WatermarkHelper() {
    }

    public static WatermarkHelper getInstance() {
        if (instance == null) {
            synchronized (WatermarkHelper.class) {
                if (instance == null) {
                    instance = new WatermarkHelper();
                }
            }
        }
        return instance;
    }

    private String loadLanguageJson(String fileName) {
        // For example, the name "language_de" reads the asset "language/language_de.json".
        return NavHelper.readDecryptedAsset(AppBaseApp.cur(), "language/" + fileName + ".json");
    }

    public String getLanguage() {
        // Drops a hyphen and the letters after it, so a value such as "pt-BR" becomes "pt".
        String curLang = DevicesUtils.getLocaleCountry(AppBaseApp.cur()).replaceAll("-[A-Za-z]+", "");
        Logger2.d("Language", "getCurLanguage:" + curLang);
        return curLang;
    }

    public void setAdWatermark(ImageView adView) {
        loadWatermarkImage(adView, "img_watermark_ad", "img_watermark_ad", 74, 46);
    }

    public void setWatermark(ImageView watermarkView) {
        loadWatermarkImage(watermarkView, "img_watermark_", "img_watermark", 75, 48);
    }

    /**
     * Builds the map on first use, then looks up the origin text with its punctuation and spaces
     * removed. If that fails, it tries two alias keys and a string resource for "For you", and
     * otherwise returns the origin text unchanged.
     */
    public String translate(String origin) {
        if (languageMap == null) {
            loadLanguageMap();
        }
        if (origin == null) {
            return "";
        }
        // For example, "Sci-Fi" becomes "SciFi", matching map keys that were reduced the same way.
        // Text with no letters or digits is returned unchanged.
        String key = origin.replaceAll("[^a-zA-Z0-9]", "");
        if (TextUtils.isEmpty(key)) {
            return origin;
        }
        if (languageMap != null && languageMap.containsKey(key)) {
            return languageMap.get(key);
        }
        if ("Flower".equals(key) && languageMap != null && languageMap.containsKey("Flowers")) {
            return languageMap.get("Flowers");
        }
        if ("Scenery".equals(key) && languageMap != null && languageMap.containsKey("Scenic")) {
            return languageMap.get("Scenic");
        }
        // This compares the original text ignoring case, so "FOR YOU" also matches, but only after
        // the map had no "Foryou" entry.
        if ("For you".equalsIgnoreCase(origin)) {
            return AppBaseApp.cur().getString(R.string.cy3_233);
        }
        return origin;
    }

    /**
     * The online config value under "language_" plus the language code takes precedence, and the
     * bundled asset is used only when that value is empty.
     */
    public void loadLanguageMap() {
        if (languageMap != null) {
            return;
        }
        // The map is assigned before loading, so a failed or empty load still leaves a non-null
        // map and no later call tries again.
        languageMap = new HashMap<>();
        String name = "language_" + getLanguage();
        String json = AdManager.getOnlineConfig(AppBaseApp.cur(), name,"");
        if (TextUtils.isEmpty(json))
            json = loadLanguageJson(name);
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<Map<String, String>>() {}.getType();
                Map<String, String> map = gson.fromJson(json, type);
                Set<String> keys = map.keySet();
                for (String key : keys) {
                    // Keys that reduce to the same letters and digits collide, and the one reached
                    // later in iteration overwrites the earlier value.
                    String curKey = key.replaceAll("[^a-zA-Z0-9]", "");
                    if (TextUtils.isEmpty(curKey)) {
                        continue;
                    }
                    languageMap.put(curKey, map.get(key));
                }
            } catch (Exception e) {
                // This also absorbs the exception raised when the JSON parses to a null map,
                // leaving any entries added so far.
                e.printStackTrace();
            }
        }
    }

    public Bitmap getLogoBitmap() {
        // For example, language "de" tries "watermaker/singn_img_logo_de.png" and uses the file
        // without a language suffix if that has no mapping.
        String path = "watermaker/singn_img_logo_" + getLanguage() + ".png";
        if (!EncodedAssetManager.getInstance().hasMapping(path)) {
            path = "watermaker/singn_img_logo.png";
        }

        return EncodedAssetManager.getInstance().loadBitmap(AppBaseApp.cur().getMainAct(), path);
    }

    public Bitmap getWatermarkBitmap() {
        // Here the language goes before a "_1" suffix, for example
        // "watermaker/img_watermark_de_1.png".
        String path = "watermaker/img_watermark_" + getLanguage() + "_1.png";
        if (!EncodedAssetManager.getInstance().hasMapping(path)) {
            path = "watermaker/img_watermark_1.png";
        }
        return EncodedAssetManager.getInstance().loadBitmap(AppBaseApp.cur().getMainAct(), path);
    }

    public void setLanguageIcon(ImageView iconView) {
        // Codes are compared ignoring case; any other code, including an empty one, gets the last
        // resource.
        String language = getLanguage();
        if ("cn".equalsIgnoreCase(language)) {
            iconView.setImageResource(R.mipmap.qw38658362);
        } else if ("de".equalsIgnoreCase(language)) {
            iconView.setImageResource(R.mipmap.qw58975824);
        } else if ("es".equalsIgnoreCase(language)) {
            iconView.setImageResource(R.mipmap.qw100534269);
        } else if ("fr".equalsIgnoreCase(language)) {
            iconView.setImageResource(R.mipmap.qw128239899);
        } else if ("in".equalsIgnoreCase(language)) {
            iconView.setImageResource(R.mipmap.qw210433268);
        } else if ("it".equalsIgnoreCase(language)) {
            iconView.setImageResource(R.mipmap.qw215974394);
        } else if ("ja".equalsIgnoreCase(language)) {
            iconView.setImageResource(R.mipmap.qw227056646);
        } else if ("ko".equalsIgnoreCase(language)) {
            iconView.setImageResource(R.mipmap.qw268615091);
        } else if ("ms".equalsIgnoreCase(language)) {
            iconView.setImageResource(R.mipmap.qw329567477);
        } else if ("pt".equalsIgnoreCase(language)) {
            iconView.setImageResource(R.mipmap.qw416378451);
        } else if ("ru".equalsIgnoreCase(language)) {
            iconView.setImageResource(R.mipmap.qw474560274);
        } else if ("th".equalsIgnoreCase(language)) {
            iconView.setImageResource(R.mipmap.qw519812803);
        } else if ("vi".equalsIgnoreCase(language)) {
            iconView.setImageResource(R.mipmap.qw577994626);
        } else {
            iconView.setImageResource(R.mipmap.qw95916664);
        }
    }

    public void setFlag(ImageView flagView) {
        // Uses the same list of language codes as setLanguageIcon, each with its own resource and
        // a default for all other codes.
        String language = getLanguage();
        if ("cn".equalsIgnoreCase(language)) {
            flagView.setImageResource(R.mipmap.qw264148679);
        } else if ("de".equalsIgnoreCase(language)) {
            flagView.setImageResource(R.mipmap.qw284466141);
        } else if ("es".equalsIgnoreCase(language)) {
            flagView.setImageResource(R.mipmap.qw326024586);
        } else if ("fr".equalsIgnoreCase(language)) {
            flagView.setImageResource(R.mipmap.qw353730216);
        } else if ("in".equalsIgnoreCase(language)) {
            flagView.setImageResource(R.mipmap.qw435923585);
        } else if ("it".equalsIgnoreCase(language)) {
            flagView.setImageResource(R.mipmap.qw441464711);
        } else if ("ja".equalsIgnoreCase(language)) {
            flagView.setImageResource(R.mipmap.qw452546963);
        } else if ("ko".equalsIgnoreCase(language)) {
            flagView.setImageResource(R.mipmap.qw494105408);
        } else if ("ms".equalsIgnoreCase(language)) {
            flagView.setImageResource(R.mipmap.qw555057794);
        } else if ("pt".equalsIgnoreCase(language)) {
            flagView.setImageResource(R.mipmap.qw641868768);
        } else if ("ru".equalsIgnoreCase(language)) {
            flagView.setImageResource(R.mipmap.qw700050591);
        } else if ("th".equalsIgnoreCase(language)) {
            flagView.setImageResource(R.mipmap.qw745303120);
        } else if ("vi".equalsIgnoreCase(language)) {
            flagView.setImageResource(R.mipmap.qw803484943);
        } else {
            flagView.setImageResource(R.mipmap.qw321406981);
        }
    }

    public void setGameIcon(ImageView imageIcon) {
        // With "ja" this tries "watermaker/common_img_game_ja.png" and falls back to
        // "common_img_game_en.png", at 57 by 27 dp.
        loadWatermarkImage(imageIcon, "common_img_game_", "common_img_game_en", 57, 27);
    }

    public void setModalIcon(ImageView imageIcon) {
        loadWatermarkImage(imageIcon, "icon_modal_sy_", "icon_modal_sy", 90, 90);
    }

    public void setNewBadge(ImageView imageIcon) {
        loadWatermarkImage(imageIcon, "common_img_new_", "common_img_new_en", 41, 18);
    }

    public void setRareBadge(ImageView imageIcon) {
        loadWatermarkImage(imageIcon, "common_img_rare_", "common_img_rare_en", 41, 18);
    }

    public void setRareLeftBadge(ImageView imageIcon) {
        loadWatermarkImage(imageIcon, "common_img_rare_left_", "common_img_rare_left_en", 41, 18);
    }

    /**
     * The language code is appended directly to imageName with no separator, so callers that want
     * one include it in the prefix. Width and height are given in dp and converted to pixels
     * before loading.
     */
    public void loadWatermarkImage(ImageView imageView, String imageName, String defImageName, int width, int height) {
        String language = getLanguage();
        String path = "watermaker/" + imageName + language + ".png";
        if (!EncodedAssetManager.getInstance().hasMapping(path)) {
            path = "watermaker/" + defImageName + ".png";
        }
        ImageLoader.loadAssetSized(imageView, path, DensityUtil.dpToPx(AppBaseApp.cur(), width), DensityUtil.dpToPx(AppBaseApp.cur(), height), null);
    }
}
