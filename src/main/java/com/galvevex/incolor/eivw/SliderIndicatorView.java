/*
 * Row of IndicatorView slides that follows a ViewPager: the selected slide is widened and fully
 * opaque, while the others stay narrow at 40% alpha. setupWithPager rebuilds the children,
 * detaches any listener left on an earlier pager, and attaches a page-change listener. That
 * listener maps each selected position modulo count and calls updateSelection, which over 300 ms
 * animates the new slide wider and the old one narrower. Sizes, spacing, alignment and color come
 * from IndicatorBanner style attributes with dp defaults, and static helpers read, set or move the
 * current position from outside.
 */
package com.galvevex.incolor.eivw;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;

import app.indicator.IndicatorView;

import app.util2.DensityUtil;

public class SliderIndicatorView extends LinearLayout {
    private static final String TAG = SliderIndicatorView.class.getSimpleName();

    private int sliderWidth, sliderSpacing, sliderHeight;
    /**
     * Index of the selected slide; it is set by setupWithPager and the page listener, and
     * setSmall's alpha animation reads it.
     */
    private int currentPosition;
    private int sliderColor;

    private int alignment;

    /**
     * Kept so that the next setupWithPager can remove pageChangeListener from this pager before
     * attaching to another.
     */
    private ViewPager listenedPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SliderIndicatorView(Context context) {
        this(context, null);
    }


    private ValueAnimator createWidenAnimator(IndicatorView sliderView) {
        // ObjectAnimator drives the rectWidth property by name from 0 up to the slider offset, so
        // IndicatorView must expose a matching float setter.
        ValueAnimator widen = ObjectAnimator.ofFloat(sliderView, "rectWidth", new float[]{0, getSliderOffset(sliderView)});
        return widen;
    }

    private ValueAnimator createShrinkAnimator(IndicatorView sliderView) {
        ValueAnimator shrink = ObjectAnimator.ofFloat(sliderView, "rectWidth", new float[]{getSliderOffset(sliderView), 0});
        return shrink;
    }

    /**
     * Both AnimatorSets start immediately, so the widening and the shrinking run together.
     */
    private void updateSelection(int previousPosition, int currentPosition) {
        SliderIndicatorView.this.setLarge(currentPosition);
        SliderIndicatorView.this.setSmall(previousPosition);
    }

    /**
     * Location 0 gets half the difference between slider width and height, locations 1 and 2 get
     * the full difference, and any other value gets 0. Example: width 36 and height 12 give 12 for
     * location 0 and 24 for locations 1 or 2.
     */
    private int getSliderOffset(IndicatorView sliderView) {

        int offset = 0;
        switch (sliderView.getLocation()) {
            case 0:
                offset = (sliderWidth-sliderHeight)/2;
                break;
            case 1:
            case 2:
                offset = sliderWidth-sliderHeight;
                break;
        }

        return offset;
    }


    /**
     * Returns the stored value, so a caller can assign it and use it in one expression.
     */
    public static int setCurrentPosition(SliderIndicatorView sliderIndicatorView,int currentPosition){
        sliderIndicatorView.currentPosition=currentPosition;
        return currentPosition;
    }


    public static void moveSelection(SliderIndicatorView sliderIndicatorView,int previousPosition,int currentPosition){
        sliderIndicatorView.updateSelection(previousPosition,currentPosition);
    }


    public static int getCurrentPosition(SliderIndicatorView sliderIndicatorView){
        return sliderIndicatorView.currentPosition;
    }

    private void setLarge(int currentPosition) {
        // getChildAt returns null for an index outside the children, which fails the instanceof
        // test, so out-of-range positions do nothing.
        if (getChildAt(currentPosition) instanceof IndicatorView) {
            AnimatorSet largeSet = new AnimatorSet();
            ValueAnimator largeAnimator = createWidenAnimator((IndicatorView) getChildAt(currentPosition));
            // Alpha rises from the 0.4 unselected level to full opacity while the slide widens.
            ObjectAnimator largeAlpha = ObjectAnimator.ofFloat(getChildAt(currentPosition), "alpha", 0.4f, 1f);
            largeSet.play(largeAnimator).with(largeAlpha);
            largeSet.setDuration(300);
            largeSet.start();
        }
    }


    public void setUpWidthViewPager(final ViewPager viewPager){
        if (viewPager != null && viewPager.getAdapter() != null) {
            // The adapter's full page count is used, and the indicator starts at index 0.
            final int bannerCount = viewPager.getAdapter().getCount();
            setupWithPager(viewPager, bannerCount, 0);
        }
    }

    public void setupWithPager(final ViewPager viewPager, final int count, int curIndex) {
        // Existing slides are removed even when the checks below return early, which leaves the
        // indicator empty.
        removeAllViews();
        if (listenedPager != null && pageChangeListener != null) {
            listenedPager.removeOnPageChangeListener(pageChangeListener);
            listenedPager = null;
            pageChangeListener = null;
        }
        if (viewPager == null || viewPager.getAdapter() == null || count < 2)
            return;
        currentPosition = curIndex;
        for (int i = 0; i < count; i++) {
            IndicatorView view = new IndicatorView(getContext(), alignment, sliderColor);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(sliderWidth, sliderHeight);
            // Spacing is added only before slides after the first, so the row is count *
            // sliderWidth + (count - 1) * sliderSpacing wide.
            if (i > 0)
                lp.setMargins(sliderSpacing, 0, 0, 0);
            else
                lp.setMargins(0, 0, 0, 0);

            if (i != currentPosition) {
                view.setAlpha(.4f);
            } else {
                view.setAlpha(1.0f);
            }

            view.setLayoutParams(lp);
            addView(view);

            // This runs on every pass but only has an effect once the child at curIndex exists.
            setLarge(curIndex);
        }

        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The modulo maps positions beyond count back onto the slides; with count 4,
                // position 9 selects slide 1.
                position = position % count;
                // Reselecting the current page does nothing, so no animation replays.
                if (currentPosition != position) {
                    updateSelection(currentPosition, position);
                    // This must come after updateSelection, because setSmall fades the child at
                    // the field currentPosition, which at that point still holds the previous
                    // index.
                    currentPosition = position;
                }
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        listenedPager = viewPager;
    }


    public void setSmall(int currentPosition) {
        if (getChildAt(currentPosition) instanceof IndicatorView) {
            AnimatorSet smallSet = new AnimatorSet();
            ValueAnimator shrinkAnimator = createShrinkAnimator(((IndicatorView) getChildAt(currentPosition)));
            // The alpha target uses the field currentPosition while the width animation uses the
            // parameter.
            ObjectAnimator smallAlpha = ObjectAnimator.ofFloat(getChildAt(this.currentPosition), "alpha", 1f, .4f);
            smallSet.play(shrinkAnimator).with(smallAlpha);
            smallSet.setDuration(300);
            smallSet.start();
        }
    }




    public SliderIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // The five values are copied from the IndicatorBanner styleable before the TypedArray is
        // recycled.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorBanner);

        // Dimension defaults of 3dp spacing, 12dp width and 4dp height are converted to pixels
        // with the context returned by AppBaseApp.cur().
        this.sliderSpacing = (int) a.getDimension(R.styleable.IndicatorBanner_pga, DensityUtil.dpToPx(AppBaseApp.cur(),3.0F));
        this.sliderWidth = (int) a.getDimension(R.styleable.IndicatorBanner_width_slider, DensityUtil.dpToPx(AppBaseApp.cur(),12.0F));
        this.sliderHeight = (int) a.getDimension(R.styleable.IndicatorBanner_height_slider, DensityUtil.dpToPx(AppBaseApp.cur(),4.0F));
        // Alignment defaults to 1 and is passed unchanged to each IndicatorView.
        this.alignment = a.getInt(R.styleable.IndicatorBanner_align_sleider, 1);
        this.sliderColor = a.getColor(R.styleable.IndicatorBanner_color_slider, context.getResources().getColor(R.color.tuse_color_25));
        a.recycle();
    }

}
