// Stand-in for the Net ad SDK's ad.core.internal.BaseNativeView (the Net ad SDK's core and its ad service cannot be had here).
package ad.core.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A native ad's view, as large as it was last sized (in pixels).
 */
public class BaseNativeView extends FrameLayout {
    private AdSize adSize;

    public BaseNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseNativeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(adSize.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(adSize.height, MeasureSpec.EXACTLY));
    }
}
