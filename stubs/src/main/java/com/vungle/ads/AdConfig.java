// Stand-in for Vungle (Liftoff)'s com.vungle.ads.AdConfig (the ad network SDK cannot be had here).
package com.vungle.ads;

/**
 * Stand-in for Vungle's per-ad settings.
 */
public class AdConfig {
    public static final int AUTO_ROTATE = 0;
    public static final int PORTRAIT = 1;
    public static final int LANDSCAPE = 2;

    private int adOrientation = AUTO_ROTATE;
    private boolean backButtonImmediatelyEnabled;

    public void setAdOrientation(int orientation) {
        adOrientation = orientation;
    }

    public int getAdOrientation() {
        return adOrientation;
    }

    public void setBackButtonImmediatelyEnabled(boolean enabled) {
        backButtonImmediatelyEnabled = enabled;
    }

    public boolean isBackButtonImmediatelyEnabled() {
        return backButtonImmediatelyEnabled;
    }
}
