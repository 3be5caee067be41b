package com.google.ads.consent;

import android.content.Context;

/**
 * Where the user is (from the consent information) and what the launcher flow has done.
 */
public class GDPRHelper {
    private static final String PREFS_NAME = "module_gdpr_state";
    private static final String KEY_LAUNCHER_SHOWN = "gdpr_launcher_act_shown";

    private static volatile GDPRHelper instance;

    private GDPRHelper() {
    }

    public static GDPRHelper getInstance() {
        if (instance == null) {
            synchronized (GDPRHelper.class) {
                if (instance == null) {
                    instance = new GDPRHelper();
                }
            }
        }
        return instance;
    }

    public boolean isRequestLocationInEeaOrUnknown(Context context) {
        return ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown();
    }

    /**
     * SDKs that use personal data may start only when the user allowed personalized ads (state
     * 12 or 2).
     */
    public boolean needInitSDK(Context context) {
        int code = GDPRStateSingleton.getInstance().getGDPRStateCode(context);
        return code == 12 || code == 2;
    }

    public void saveLauncherActShowFlag(Context context) {
        context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_LAUNCHER_SHOWN, true).apply();
    }

    /**
     * The consent information is asked for until the launcher flow has been completed once, and
     * only where the user may be in the EEA.
     */
    public boolean needRequestGDPRInfo(Context context) {
        boolean shown = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_LAUNCHER_SHOWN, false);
        return !shown && isRequestLocationInEeaOrUnknown(context);
    }
}
