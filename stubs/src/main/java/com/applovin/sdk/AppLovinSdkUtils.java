// Stand-in for AppLovin / AppLovin MAX's com.applovin.sdk.AppLovinSdkUtils
// (the ad network SDK cannot be had here).
package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for AppLovin's SDK utilities: the size of a view format in dp, and dp to pixels.
 */
public class AppLovinSdkUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static class Size {
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        @Override
        public String toString() {
            return "Size{width=" + width + ", height=" + height + "}";
        }
    }
}
