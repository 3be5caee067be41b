// Stand-in for BidMachine's io.bidmachine.banner.BannerSize
// (the ad network SDK cannot be had here).
package io.bidmachine.banner;

/**
 * Stand-in for BidMachine's banner sizes.
 */
public enum BannerSize {
    Size_320x50(320, 50),
    Size_300x250(300, 250),
    Size_728x90(728, 90);

    private final int width;
    private final int height;

    BannerSize(int width, int height) {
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
