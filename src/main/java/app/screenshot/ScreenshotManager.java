/*
 * Singleton that obtains the screenshot listener only when the "ScreenshotListener" ads preference
 * is true, which defaults to false.
 */
package app.screenshot;

import app.channel.ConfigPreferences;

import android.content.Context;

public class ScreenshotManager {

    private ScreenshotListener listener;
    private boolean enabled = false;

    private static volatile ScreenshotManager instance;
    private ScreenshotManager() {
    }
    public static ScreenshotManager getInstance() {
        if(instance == null) {
            synchronized (ScreenshotManager.class) {
                if(instance == null) {
                    instance = new ScreenshotManager();
                }
            }
        }
        return instance;
    }

    /**
     * Safe to call repeatedly, since the listener's getInstance returns the same first instance
     * each time the preference is on.
     */
    public void init(Context context) {
        if (ConfigPreferences.getAdsBoolean("ScreenshotListener", false)) {
            listener = ScreenshotListener.getInstance(context);
        }
    }

}
