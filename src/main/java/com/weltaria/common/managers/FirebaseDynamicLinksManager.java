package com.weltaria.common.managers;

import android.app.Activity;

/**
 * Dynamic links module: the link that opened the app and links to share.
 */
public interface FirebaseDynamicLinksManager {
    void checkLoadedByDynamicLinks(Activity activity);

    String getCurDynamicLinks();

    void shareDynamicLinks(Activity activity, String jsonContent);
}
