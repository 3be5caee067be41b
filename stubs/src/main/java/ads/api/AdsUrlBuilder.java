// Stand-in for the in-house API-ad SDK's ads.api.AdsUrlBuilder (the in-house ad service cannot be
// had here): only the screen measures that the ad views size themselves with.
package ads.api;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdsUrlBuilder {

    public static int getDeviceSceenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceSceenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Density-independent units to pixels, rounded.
     */
    public static int changeDensity(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f);
    }
}
