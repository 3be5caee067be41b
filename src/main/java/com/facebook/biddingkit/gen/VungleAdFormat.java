/*
 * Defines three ad formats. Each holds a portrait width and height, an interstitial flag of 1 or
 * 0, a rewarded marker and up to two format labels, all read back through getters. The width and
 * height getters swap the stored pair for landscape.
 */
package com.facebook.biddingkit.gen;

public enum VungleAdFormat {

    INTERSTITIAL(320, 480, 1, "", "banner", "video"),
    BANNER(320, 50, 0, "", "banner"),
    REWARDED_VIDEO(1080, 1920, 0, "rewarded", "banner", "video");

    private final int mWidth;
    private final int mHeight;
    private final int mInstl;
    private final String mRewarded;
    private final String mFirstFormatLabel;
    private final String mSecondFormatLabel;

    VungleAdFormat(int width, int height, int instl, String rewarded, String formatLabel, String secondFormatLabel) {
        this.mWidth = width;
        this.mHeight = height;
        this.mInstl = instl;
        this.mRewarded = rewarded;
        this.mFirstFormatLabel = formatLabel;
        this.mSecondFormatLabel = secondFormatLabel;
    }

    VungleAdFormat(int width, int height, int instl, String rewarded, String formatLabel) {
        // The second label defaults to an empty string, so BANNER reports no second label.
        this(width, height, instl, rewarded, formatLabel, "");
    }

    public String getFormatLabel() {
        return this.mFirstFormatLabel;
    }

    // width and height are swapped when isLandscape is set
    public int getHeight(boolean isLandscape) {
        return isLandscape ? this.mWidth : this.mHeight;
    }

    public int getInstl() {
        return this.mInstl;
    }

    public String getRewarded() {
        return this.mRewarded;
    }

    public String getSecondFormatLabelLabel() {
        return this.mSecondFormatLabel;
    }

    public int getWidth(boolean isLandscape) {
        // Example: REWARDED_VIDEO gives getWidth(true) = 1920 and getHeight(true) = 1080, while
        // getWidth(false) stays 1080.
        return isLandscape ? this.mHeight : this.mWidth;
    }
}
