package app.device;

/**
 * The page is off unless the preference is set.
 */
public class AppCommonInfoConfig {
    public static boolean isAppCommonInfoPageEnabled() {
        return AppConfig.ConfigPreferences.getBoolean("useAppCommonInfoPage", false);
    }
}
