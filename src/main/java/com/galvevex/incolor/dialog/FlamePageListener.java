/*
 * Keeps only the current ViewPager page animating, then passes the selected position on with the
 * dialog.
 */
package com.galvevex.incolor.dialog;

import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.galvevex.incolor.gl.RoundCornerView;

import java.util.List;

import app.dialog.PlaceholderDialog;

public class FlamePageListener extends ViewPager.SimpleOnPageChangeListener {
    public PlaceholderDialog dialog;
    /**
     * Raw list indexed by pager position; every element must be a RoundCornerView, which both
     * casts below require, and a LottieAnimationView by assignment.
     */
    public List views;

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        ((RoundCornerView) this.views.get(position)).playAnimation();
        // The selected view plays, while each other view is rewound to progress 0 and stopped, so
        // it restarts from the beginning when selected again.
        for (int i = 0; i < this.views.size(); i++) {
            LottieAnimationView animView = (RoundCornerView) this.views.get(i);
            if (position == i) {
                animView.playAnimation();
            } else {
                animView.setProgress(0);
                animView.cancelAnimation();
            }
        }
        PlaceholderDialog.stubCall(dialog, position);
    }
}
