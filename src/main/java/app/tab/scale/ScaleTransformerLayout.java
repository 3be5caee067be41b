/*
 * Scales tab title text sizes while pages scroll: the tab at position and the next tab interpolate
 * between maxTextSize and minTextSize from the scroll offset, and every other tab gets the size
 * for value 1, which is minTextSize when maxTextSize is the larger. Each change is posted to the
 * TextView and skipped when the size already matches.
 */
package app.tab.scale;

import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayoutBase;

public class ScaleTransformerLayout implements PageScrollListener {

    private SlidingTabLayoutBase tabLayout;

    private float maxTextSize;

    private float minTextSize;

    public ScaleTransformerLayout(SlidingTabLayoutBase tabLayout, float maxTextSize, float minTextSize) {
        this.tabLayout = tabLayout;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.i("TabScaleTransformer", "position:" + position);
        // Equal sizes mean no tab can change, so nothing is touched.
        if (maxTextSize == minTextSize) {
            return;
        }
        for (int t = 0; t < tabLayout.getTabCount(); t++) {
            if (t != position && t != position + 1) {
                applyScale(t, 1f);//不是两两比较的Index，缩放量都取1f
            }
        }
        scaleTabPair(position, positionOffset);
    }

    private void scaleTabPair(int position, float positionOffset) {
        applyScale(position, positionOffset);//当前的position，缩放量是positionOffset
        if (position + 1 < tabLayout.getTabCount()) {
            applyScale(position + 1, 1f - positionOffset);//下一个position，缩放量是1f - positionOffset，两者之和为1f
        }
    }

    /**
     * 0 <= value : 最小缩小 -> 最大缩小
     * value <= 0 : 最大缩小 -> 最小缩小
     *
     * @param position 应用在哪个位置上
     * @param value    应用的缩放量
     */
    private void applyScale(final int position, final float value) {
        final TextView tv = tabLayout.LzvwW(position);
        // Posting defers the size change to the view's UI-thread queue.
        tv.post(new Runnable() {
            @Override
            public void run() {
                // Example with max 20 and min 14: value 0.25 gives 20 - 1.5 = 18.5, cast to 18;
                // value 1 gives 14. Math.abs keeps the result at or below maxTextSize.
                int targetSize = (int) (maxTextSize - Math.abs((maxTextSize - minTextSize) * value));
                float oldSize = tv.getTextSize();
                if (oldSize != targetSize) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize);
                    tv.requestLayout();
                }
            }
        });
    }
}
