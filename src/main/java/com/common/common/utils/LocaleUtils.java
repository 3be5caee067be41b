/*
 * Maps the device locale and the configured region to integer indexes using the asset
 * "app-locale-config.json", parsed once into a LocaleBean and held by a lazily created singleton.
 * getScriptIndex takes the first two characters of the language tag as the language key, then
 * looks for a script key inside the tag, falling back to that language's def value. getRegionIndex
 * and getCountryIndex look up a region code in the country map, falling back to the "ot" entry,
 * and use 999 when the config is missing or lookup fails. Script and region results are cached in
 * fields after the first call, so later locale changes are not picked up.
 */
package com.common.common.utils;

import app.device.Logger2;
import app.device.AppConfigHolder;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Map;

public class LocaleUtils {
    private static LocaleUtils instance;
    /**
     * Stays null when the asset is missing or empty, so each caller tries to read the asset again.
     */
    private LocaleBean localeConfig;
    /**
     * Null means not yet computed; any non-null value, including a 0 left by a failure, is reused
     * on later calls.
     */
    private Integer scriptIndex;
    /**
     * Cache for getRegionIndex only; getCountryIndex looks up its argument on every call.
     */
    private Integer countryIndex;

    private LocaleUtils() {
    }

    /**
     * Returns an empty string when the asset cannot be opened, and joins lines without separators.
     */
    private static String readAssetText(String assetFileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(context.getAssets().open(assetFileName));
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns null with no exception for an empty asset; malformed JSON makes Gson throw, which
     * the callers' catch blocks absorb.
     */
    private LocaleBean loadLocaleBean(Context context) {
        if (localeConfig == null) {
            String localeJson = readAssetText("app-locale-config.json", context);
            if (!TextUtils.isEmpty(localeJson)) {
                Gson gson = new Gson();
                LocaleBean localeBean = gson.fromJson(localeJson, LocaleBean.class);
                if (localeBean == null) {
                    // Gson yields null for text such as whitespace-only content, which is treated
                    // as a parse failure.
                    throw new RuntimeException("app-locale-config.json parse fail.");
                } else {
                    this.localeConfig = localeBean;
                }
            }
        }

        return localeConfig;
    }

    public static LocaleUtils getInstance() {
        if (instance == null) {
            instance = new LocaleUtils();
        }
        return instance;
    }

    /**
     * The context is not used; on N and later the first entry of the default LocaleList is the
     * user's top preferred locale.
     */
    public Locale getLocale(Context mContext) {
        Locale currentLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currentLocale = LocaleList.getDefault().get(0);
        } else {
            currentLocale = Locale.getDefault();
        }
        return currentLocale;
    }

    public int getScriptIndex(Context mContext) {
        if (scriptIndex == null) {
            // Preset so that every early exit or caught exception leaves 0 cached, including the
            // case where the config could not be loaded.
            scriptIndex = 0;
            try {
                String languageTag = getLanguageTag(mContext);

                LocaleBean localeMatchModel = loadLocaleBean(mContext);
                if (localeMatchModel == null) {
                    return scriptIndex;
                }
                Map<String, LocaleBean.LocaleData> languages = localeMatchModel.getLanguages();
                // Tags shorter than two characters keep 0.
                if (languageTag.length() >= 2) {
                    // The two-character prefix works for both tag forms, e.g. "zh-Hant-TW" and
                    // "zh_TW" both give "zh".
                    LocaleBean.LocaleData localeData = languages.get(languageTag.substring(0, 2));
                    if (localeData != null) {
                        Map<String, Integer> script = localeData.getScript();
                        if (script != null) {
                            // Matching is by substring and the first hit in map iteration order
                            // wins; e.g. with script {"Hant": 1}, tag "zh-Hant-TW" gives 1 while
                            // "zh-CN" falls through to def.
                            for (String key : script.keySet()) {
                                if (languageTag.contains(key)) {
                                    scriptIndex = script.get(key);
                                    if (scriptIndex != null) {
                                        return scriptIndex;
                                    }
                                    // When the matched key maps to null the field is left null, so
                                    // the next call computes the value again.
                                    return 0;
                                }
                            }
                        }
                        // Used when no script key occurs in the tag or the language has no script
                        // map.
                        scriptIndex = localeData.getDef();
                    }
                }

            } catch (Exception e) {
                Logger2.error("COM-LocaleUtils", "app-locale-config.json 解析出现问题，请联系开发检测代码文件...");
            }
        }
        return scriptIndex;
    }

    /**
     * If "ot" is also absent, unboxing its null value throws, and the catch turns that into 999.
     */
    public int getCountryIndex(Context mContext, String country) {
        try {
            LocaleBean localeMatchModel = loadLocaleBean(mContext);
            if (localeMatchModel == null) {
                return 999;
            }
            Map<String, Integer> countryIndices = localeMatchModel.getCountry();
            if (countryIndices.containsKey(country)) {
                return countryIndices.get(country);
            } else {
                return countryIndices.get("ot");
            }
        } catch (Exception e) {
            Logger2.error("COM-LocaleUtils", "app-locale-config.json 解析出现问题，请联系开发检测代码文件...");
        }
        return 999;
    }

    public String getLanguageTag(Context mContext) {
        Locale locale = getLocale(mContext);
        // Lollipop and later give a hyphen-separated BCP 47 tag; earlier versions give the
        // underscore form of Locale.toString.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return locale.toLanguageTag();
        else
            return locale.toString();
    }

    /**
     * get language as 'en' or 'zh'
     */
    public String getLanguage2(Context mContext) {
        Locale locale = getLocale(mContext);
        // Only the language subtag, without script or country.
        return locale.getLanguage();
    }

    public int getRegionIndex(Context mContext) {
        if (countryIndex == null) {
            // Preset so a missing config or a caught exception leaves 999 cached.
            countryIndex = 999;
            try {
                String areaCode = AppConfigHolder.getInstance().getRegion();
                LocaleBean localeMatchModel = loadLocaleBean(mContext);
                if (localeMatchModel == null) {
                    return countryIndex;
                }
                Map<String, Integer> countryIndices = localeMatchModel.getCountry();
                if (countryIndices.containsKey(areaCode)) {
                    countryIndex = countryIndices.get(areaCode);
                } else {
                    countryIndex = countryIndices.get("ot");
                }
            } catch (Exception e) {
                Logger2.error("COM-LocaleUtils", "app-locale-config.json 解析出现问题，请联系开发检测代码文件...");
            }

        }
        return countryIndex;
    }

    @Keep
    public static class LocaleBean {
        public int version;
        public Map<String, Integer> country;
        public Map<String, LocaleData> languages;

        public Map<String, Integer> getCountry() {
            return country;
        }

        public void setCountry(Map<String, Integer> country) {
            this.country = country;
        }

        public Map<String, LocaleData> getLanguages() {
            return languages;
        }

        public void setLanguages(Map<String, LocaleData> languages) {
            this.languages = languages;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        @Keep
        public static class LocaleData {
            public int def;
            public Map<String, Integer> script;

            public Map<String, Integer> getScript() {
                return script;
            }

            public int getDef() {
                return def;
            }

            public void setScript(Map<String, Integer> script) {
                this.script = script;
            }

            public void setDef(int def) {
                this.def = def;
            }
        }
    }
}
