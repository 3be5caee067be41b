// Stand-in for Unity Ads' com.unity3d.services.banners.BannerErrorInfo
// (the ad network SDK cannot be had here).
package com.unity3d.services.banners;

/**
 * Stand-in for Unity Ads' banner error.
 */
public class BannerErrorInfo {
    public final String errorMessage;

    public BannerErrorInfo(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
