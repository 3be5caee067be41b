package config;

import android.text.TextUtils;

import app.channel.ConfigPreferences;

/**
 * Typed reads of the pay module's constants (PayConstant), with a default when a key is absent or
 * does not parse.
 */
public final class AppConfig {

    private AppConfig() {
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = ConfigPreferences.getPayConstant(key, key, String.valueOf(defaultValue));
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return "true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim());
    }

    public static int getInt(String key, int defaultValue) {
        String value = ConfigPreferences.getPayConstant(key, key, String.valueOf(defaultValue));
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
