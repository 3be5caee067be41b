// Stand-in for the Net ad SDK's ad.core.internal.BaseBannerView (the Net ad SDK's core and its ad service cannot be had here).
package ad.core.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner's view, as large as its format (in density-independent units).
 */
public class BaseBannerView extends FrameLayout {

    public BaseBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public int getAdWidth() {
        return 320;
    }

    public int getAdHeight() {
        return 50;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(DisplayUtil.dpToPx(getContext(), getAdWidth()), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(DisplayUtil.dpToPx(getContext(), getAdHeight()), MeasureSpec.EXACTLY));
    }
}
