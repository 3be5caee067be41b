/*
 * Pages a ViewPager through prebuilt RoundCornerView pages, using each view itself as its page
 * key. instantiateItem adds the view to the container at full size, isViewFromObject compares by
 * identity, and destroyItem removes the view again.
 */
package com.galvevex.incolor.etpadar;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galvevex.incolor.gl.RoundCornerView;

import java.util.List;

public class GuideLottiePageAdapter extends PagerAdapter {
    /**
     * Set directly by callers; null shows no pages.
     */
    public List<RoundCornerView> items;

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }

    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The view must not already have a parent here, since addView rejects a child that is
        // attached elsewhere.
        container.addView(items.get(position), params);

        return items.get(position);
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

}
