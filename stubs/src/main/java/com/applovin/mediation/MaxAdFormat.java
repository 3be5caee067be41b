// Stand-in for AppLovin / AppLovin MAX's com.applovin.mediation.MaxAdFormat
// (the ad network SDK cannot be had here).
package com.applovin.mediation;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

/**
 * Stand-in for AppLovin MAX's ad formats with the size of the view formats in dp.
 */
public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 320, 50);
    public static final MaxAdFormat LEADER = new MaxAdFormat("LEADER", 728, 90);
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC", 300, 250);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", 0, 0);
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("APPOPEN", 0, 0);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", 0, 0);
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE", 0, 0);

    private final String label;
    private final AppLovinSdkUtils.Size size;

    private MaxAdFormat(String label, int width, int height) {
        this.label = label;
        this.size = new AppLovinSdkUtils.Size(width, height);
    }

    public String getLabel() {
        return label;
    }

    public AppLovinSdkUtils.Size getSize() {
        return size;
    }

    /**
     * The adaptive banner height grows with the width: 50 dp up to 320 dp wide, at most 90 dp.
     */
    public AppLovinSdkUtils.Size getAdaptiveSize(int widthDp, Context context) {
        if (!isAdViewAd()) {
            return size;
        }
        int height = Math.max(size.getHeight(), Math.min(90, Math.round(widthDp * size.getHeight() / (float) size.getWidth())));
        return new AppLovinSdkUtils.Size(widthDp, height);
    }

    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        int widthDp = AppLovinSdkUtils.pxToDp(activity, activity.getResources().getDisplayMetrics().widthPixels);
        return getAdaptiveSize(widthDp, activity);
    }

    public boolean isAdViewAd() {
        return size.getWidth() > 0;
    }

    @Override
    public String toString() {
        return "MaxAdFormat{label='" + label + "'}";
    }
}
