/*
 * Pages a ViewPager through a caller-supplied list of views. Each view is its own page key and is
 * shown at full size.
 */
package com.galvevex.incolor.etpadar;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class LibraryTopVPageAdapter extends PagerAdapter {
    /**
     * Must be set before the pager asks for a count, since getCount reads its size without a null
     * check.
     */
    public List<View> views;

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // With the count equal to the list size, the modulo leaves position unchanged; for
        // example, 2 of 3 stays 2.
        View item = views.get(position % views.size());
        // Detaching first lets a view still held by another parent be added here without addView
        // rejecting it.
        if (item.getParent() != null) {
            ((ViewGroup) (item.getParent())).removeView(item);
        }
        container.addView(item, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        return item;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

}
