/*
 * Stores one boolean per tip key in the "red_tip_config" preferences file. A key that was never
 * written reads as true, and setTipShown writes false.
 */
package app.beautify;

import com.weltaria.app.base.AppBaseApp;

import app.zalrador.Prefs;

public class RedTipConfig {
    private static RedTipConfig instance;

    /**
     * Each key here goes into the same preferences file as the key passed to the methods below.
     */
    public static final String[] popTipKeys = new String[]{"TIP_POP_MOSAIC", "TIP_POP_VIBRATION"};
    public static final String[] settingTipKeys = new String[]{"TIP_SETTING_MOSAIC"};

    private RedTipConfig() {
    }

    public static RedTipConfig getInstance() {
        if (instance == null) {
            synchronized (RedTipConfig.class) {
                if (instance == null) {
                    instance = new RedTipConfig();
                }
            }
        }
        return instance;
    }

    public void setTipShown(String key) {
        Prefs.putValue(AppBaseApp.cur(), "red_tip_config", key, false);
    }

    /**
     * Returns true while the tip is still pending display; it turns false once setTipShown has
     * run.
     */
    public boolean shouldShowTip(String key) {
        return (boolean) Prefs.getValue(AppBaseApp.cur(), "red_tip_config", key, true);
    }
}
