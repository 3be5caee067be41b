package com.common.common.utils;

import app.channel.ConfigPreferences;

public class AppCommonInfoUtils {
    /**
     * Gets is require app common info page.
     *
     * @return the is require app common info page
     **/
    public static boolean isAppCommonInfoPageEnabled() {
        // Defaults to false when the setting is absent.
        return ConfigPreferences.getBoolean("useAppCommonInfoPage", false);
    }
}
