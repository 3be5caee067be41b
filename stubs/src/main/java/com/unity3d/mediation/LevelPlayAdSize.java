// Stand-in for Unity LevelPlay (ironSource)'s com.unity3d.mediation.LevelPlayAdSize
// (the ad network SDK cannot be had here).
package com.unity3d.mediation;

/**
 * Stand-in for LevelPlay's banner sizes in dp.
 */
public class LevelPlayAdSize {
    public static final LevelPlayAdSize BANNER = new LevelPlayAdSize(320, 50);
    public static final LevelPlayAdSize LARGE = new LevelPlayAdSize(320, 90);
    public static final LevelPlayAdSize MEDIUM_RECTANGLE = new LevelPlayAdSize(300, 250);

    private final int width;
    private final int height;

    private LevelPlayAdSize(int width, int height) {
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
