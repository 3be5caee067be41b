// Stand-in for the Facebook Sharing SDK (com.facebook.share.widget.ShareDialog); Facebook sharing cannot be had here.
// There is no Facebook app to share with: show opens nothing. It keeps the last content it was
// given, which a test can read.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;

public final class ShareDialog {
    private static ShareContent lastShown;

    private ShareDialog() {
    }

    public static void show(Activity activity, ShareContent content) {
        lastShown = content;
    }

    /** For tests only: the content of the last show call, or null. */
    public static ShareContent getLastShown() {
        return lastShown;
    }
}
