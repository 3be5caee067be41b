/*
 * Backs a ViewPager with a prepared list of ImageViews: instantiateItem adds the view at a
 * position to the container and returns that same view as the page key, destroyItem removes it
 * again, and isViewFromObject matches the two by identity.
 */
package com.galvevex.incolor.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class ImagePagerAdapter extends PagerAdapter{
    private ArrayList<Integer> resIds;

    private ArrayList<ImageView> views;

    public ImagePagerAdapter(ArrayList<Integer> resIds, ArrayList<ImageView> views) {
        this.resIds = resIds;
        this.views = views;
    }

    @Override
    public void destroyItem(@NonNull @NotNull ViewGroup container, int position, @NonNull @NotNull Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        // A null resIds gives zero pages, but the pages themselves come from views, so views must
        // hold at least resIds.size() entries.
        return resIds == null ? 0 : resIds.size();
    }

    @NonNull
    @NotNull
    @Override
    public Object instantiateItem(@NonNull @NotNull ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull @NotNull View view, @NonNull @NotNull Object object) {
        return view == object;
    }
}
