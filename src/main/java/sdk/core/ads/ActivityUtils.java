package sdk.core.ads;

import android.app.Activity;

public class ActivityUtils {

    /**
     * Whether the activity can still take UI work: not finishing and not destroyed.
     */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
