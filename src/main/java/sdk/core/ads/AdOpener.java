package sdk.core.ads;

import android.content.Context;

import sdk.core.common.LinkOpener;

/**
 * Opens the landing page of a clicked in-house ad and tells the click tracker.
 */
public class AdOpener {

    /**
     * The deep link is tried first, then the click url.
     */
    public static boolean open(Context context, String deepLink, String clickUrl, String packageName, Runnable clickTracker) {
        boolean opened = LinkOpener.open(context, deepLink) || LinkOpener.open(context, clickUrl);
        if (opened && clickTracker != null) {
            clickTracker.run();
        }
        return opened;
    }
}
