// Stand-in for the Dravivan ad SDK's com.dravivan.sdk.ad.utils.AdSize
// (the ad network SDK cannot be had here).
package com.dravivan.sdk.ad.utils;

/**
 * Stand-in for the Dravivan ad SDK's ad size in dp.
 */
public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
