// Stand-in for Unity Ads' com.unity3d.services.banners.UnityBannerSize
// (the ad network SDK cannot be had here).
package com.unity3d.services.banners;

/**
 * Stand-in for Unity Ads' banner size in dp.
 */
public class UnityBannerSize {
    private final int width;
    private final int height;

    public UnityBannerSize(int width, int height) {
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
