package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's saved GDPR choices: data collection and personalized ads, each unset, refused or
 * allowed. The state code combines them: 0 nothing chosen yet, 3 neither allowed, 13 collection
 * only, 2 personalized ads only, 12 both.
 */
public class GDPRStateSingleton {
    private static final String PREFS_NAME = "module_gdpr_state";
    private static final String KEY_COLLECTION = "gdpr_collection_state";
    private static final String KEY_PRIVACY = "gdpr_privacy_state";
    private static final int UNSET = -1;

    private static volatile GDPRStateSingleton instance;

    private GDPRStateSingleton() {
    }

    public static GDPRStateSingleton getInstance() {
        if (instance == null) {
            synchronized (GDPRStateSingleton.class) {
                if (instance == null) {
                    instance = new GDPRStateSingleton();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveCollectionState(Context context, boolean allowed) {
        prefs(context).edit().putInt(KEY_COLLECTION, allowed ? 1 : 0).apply();
    }

    public void savePrivacyState(Context context, boolean allowed) {
        prefs(context).edit().putInt(KEY_PRIVACY, allowed ? 1 : 0).apply();
    }

    public int getGDPRStateCode(Context context) {
        if (context == null) {
            return 0;
        }
        SharedPreferences sp = prefs(context);
        int collection = sp.getInt(KEY_COLLECTION, UNSET);
        int privacy = sp.getInt(KEY_PRIVACY, UNSET);
        if (collection == UNSET && privacy == UNSET) {
            return 0;
        }
        boolean allowCollection = collection == 1;
        boolean allowPrivacy = privacy == 1;
        if (allowCollection && allowPrivacy) {
            return 12;
        } else if (allowCollection) {
            return 13;
        } else if (allowPrivacy) {
            return 2;
        }
        return 3;
    }

    /**
     * The launcher dialog may be shown only while the user has made no choice yet.
     */
    public boolean checkCanShowDialog(Context context) {
        return getGDPRStateCode(context) == 0;
    }
}
