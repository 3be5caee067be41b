/*
 * Shows one full-size ImageView per drawable resource id in a ViewPager, and provides a page
 * transformer that shrinks and fades pages as they move away from the centre. Each page is created
 * on demand with the main activity as its context, and it is removed from the container when the
 * pager destroys it.
 */
package com.galvevex.incolor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.weltaria.app.base.AppBaseApp;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    /**
     * Drawable resource ids in page order. The list is kept by reference, so its current size is
     * the page count.
     */
    private List<Integer> resourceIds;

    public BannerPagerAdapter(List<Integer> resourceIds) {
        this.resourceIds = resourceIds;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return resourceIds.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(AppBaseApp.cur().getMainAct());
        imageView.setImageResource(resourceIds.get(position));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    public static class ScaleTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            // Pages more than one page width off-centre get the values a page reaches at exactly
            // ±1: 70% scale and half opacity.
            if (position < -1 || position > 1) {
                page.setAlpha(0.5f);
                page.setScaleX(0.70f);
                page.setScaleY(0.70f);
            } else if (position <= 1) {//-1<=position<=1
                float minScale = 0.7f;
                float temp = Math.max(minScale, 1 - Math.abs(position));
                // Scale runs linearly from 0.9 at the centre to 0.7 at ±1. For example, position
                // 0.5 gives 0.9 − 0.2·0.5 = 0.8.
                if (position < 0) {
                    float k = 0.9f - minScale;
                    float scale = 0.9f + k * position;
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                } else {
                    float k = 0.9f - minScale;
                    float scale = 0.9f - k * position;
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                }
                // Alpha uses temp, which is clamped at 0.7, so alpha falls from 1.0 at position 0
                // to 0.5 once |position| reaches 0.3. For example, 0.15 gives 0.5 + 0.15/0.3·0.5 =
                // 0.75.
                float alpha = 0.5f + (temp - minScale) / (1 - minScale) * (1 - 0.5f);
                page.setAlpha(alpha);
            }
        }
    }
}
