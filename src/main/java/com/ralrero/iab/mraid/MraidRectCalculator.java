/*
 * Keeps MRAID rectangles for the screen, default, resize and close areas in both pixels and
 * density-independent pixels. Each setter stores the pixel rect and recomputes its dp copy with
 * the display density captured at construction. It then returns whether anything changed, so
 * callers can skip work on a repeat call. The getters return the internal Rect objects themselves,
 * so a caller that modifies one alters this calculator's state.
 */
package com.ralrero.iab.mraid;

import static utils.DensityUtils.pxToDp;

import android.content.Context;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

public class MraidRectCalculator {

    /**
     * Read once in the constructor, so a later density change is not reflected.
     */
    private final float density;

    @NonNull
    private final Rect screenRect;
    @NonNull
    private final Rect defaultRect;
    @NonNull
    private final Rect defaultRectDp;
    @NonNull
    private final Rect resizeRect;
    @NonNull
    private final Rect resizeRectDp;
    @NonNull
    private final Rect closeRect;
    @NonNull
    private final Rect closeRectDp;
    @NonNull
    private final Rect currentRect;

    public MraidRectCalculator(@NonNull Context context) {
        density = context.getResources().getDisplayMetrics().density;

        screenRect = new Rect();
        currentRect = new Rect();
        defaultRect = new Rect();
        defaultRectDp = new Rect();
        resizeRect = new Rect();
        resizeRectDp = new Rect();
        closeRect = new Rect();
        closeRectDp = new Rect();
    }

    /**
     * Compares only width and height, since screenRect always starts at 0,0. Its dp version goes
     * into currentRect, which has no separate pixel copy here.
     */
    boolean setScreenSize(int width, int height) {
        if (screenRect.width() == width && screenRect.height() == height) {
            return false;
        }
        screenRect.set(0, 0, width, height);
        convertToDp(screenRect, currentRect);
        return true;
    }

    boolean setDefaultRect(int x, int y, int width, int height) {
        return setRectAndConvert(defaultRect, defaultRectDp, x, y, width, height);
    }

    boolean setResizeRect(int x, int y, int width, int height) {
        return setRectAndConvert(resizeRect, resizeRectDp, x, y, width, height);
    }

    boolean setCloseRect(int x, int y, int width, int height) {
        return setRectAndConvert(closeRect, closeRectDp, x, y, width, height);
    }

    @NonNull
    Rect getCurrentRect() {
        return currentRect;
    }

    @NonNull
    Rect getDefaultRectDp() {
        return defaultRectDp;
    }

    @NonNull
    Rect getResizeRectDp() {
        return resizeRectDp;
    }

    @NonNull
    Rect getCloseRect() {
        return closeRect;
    }

    @NonNull
    Rect getCloseRectDp() {
        return closeRectDp;
    }

    @VisibleForTesting
    void convertToDp(Rect rectPx, Rect rectDp) {
        rectDp.set(pxToDp(rectPx.left, density), pxToDp(rectPx.top, density),
                pxToDp(rectPx.right, density), pxToDp(rectPx.bottom, density));
    }

    private boolean setRectAndConvert(Rect rectPx, Rect rectDp,
                                      int x, int y, int width, int height) {
        // Example: x=10, y=20, width=100, height=50 gives rect 10,20,110,70. Repeating the same
        // call finds all four edges equal and returns false without reconverting.
        if (
                rectPx.left != x || rectPx.top != y
                        || rectPx.right != x + width || rectPx.bottom != y + height) {
            rectPx.set(x, y, x + width, y + height);
            convertToDp(rectPx, rectDp);
            return true;
        }
        return false;
    }
}
