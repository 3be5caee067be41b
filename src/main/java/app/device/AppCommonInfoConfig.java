/*
 * Reads a single boolean flag from config preferences, with false as the fallback.
 */
package app.device;

public class AppCommonInfoConfig {
    public static boolean isAppCommonInfoPageEnabled() {
        return app.channel.ConfigPreferences.getBoolean("useAppCommonInfoPage", false);
    }
}
