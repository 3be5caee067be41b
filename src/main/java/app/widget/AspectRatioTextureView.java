/*
 * Measures a TextureView so its size keeps the width-to-height proportion given to setAspectRatio,
 * fitted inside whatever the parent's measure specs allow. Until both ratio values are positive,
 * it uses the default sizing from getDefaultSize. setAspectRatio stores the ratio and requests a
 * new layout, and onMeasure does the fitting on the next pass.
 */
package app.widget;

import android.content.Context;
import android.util.Log;
import android.view.TextureView;

public class AspectRatioTextureView extends TextureView {

    /**
     * These are ratio terms, not pixel sizes, except when neither spec is EXACTLY; then they also
     * serve directly as the preferred size in pixels.
     */
    private int ratioWidth;
    private int ratioHeight;

    public AspectRatioTextureView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // These default sizes are kept only when no ratio is set. When a ratio is set, every
        // branch below overwrites both.
        int width = getDefaultSize(ratioWidth, widthSpec);
        int height = getDefaultSize(ratioHeight, heightSpec);
        if (ratioWidth > 0 && ratioHeight > 0) {
            int specWidthMode = MeasureSpec.getMode(widthSpec);
            int specWidth = MeasureSpec.getSize(widthSpec);
            int specHeightMode = MeasureSpec.getMode(heightSpec);
            int specHeight = MeasureSpec.getSize(heightSpec);
            width = specWidth;
            if ((specWidthMode == MeasureSpec.EXACTLY) && (specHeightMode == MeasureSpec.EXACTLY)) {
                // Fit the ratio inside the given size
                if (ratioWidth * specHeight < specWidth * ratioHeight) {
                    // The target is relatively wider than the ratio, so the height fills and the
                    // width is cut. For example, ratio 4:3 in 1000x600 gives 4*600/3 = 800 by 600,
                    // and integer division truncates.
                    width = ratioWidth * specHeight / ratioHeight;
                    height = specHeight;
                } else if (ratioWidth * specHeight > specWidth * ratioHeight) {
                    // The target is relatively taller, so the width fills and the height is cut.
                    // For example, ratio 4:3 in 1000x900 gives 1000 by 750.
                    width = specWidth;
                    height = specWidth * ratioHeight / ratioWidth;
                } else {
                    height = specHeight;
                }
            } else if (specWidthMode == MeasureSpec.EXACTLY) {
                width = specWidth;
                height = specWidth * ratioHeight / ratioWidth;
                if (specHeightMode == MeasureSpec.AT_MOST && height > specHeight) {
                    height = specHeight;
                }
            } else {
                if (specHeightMode == MeasureSpec.EXACTLY) {
                    width = specHeight * ratioWidth / ratioHeight;
                    height = specHeight;
                    // clamp width to the available width
                    if (specWidthMode == MeasureSpec.AT_MOST && width > specWidth) {
                        width = specWidth;
                    }
                } else {
                    // Neither side is exact, so the ratio values act as the preferred pixel size.
                    // They then shrink to any AT_MOST limit, height first and then width, each
                    // time recomputing the other side to keep the proportion.
                    width = ratioWidth;
                    height = ratioHeight;
                    if (specHeightMode == MeasureSpec.AT_MOST) {
                        if (ratioHeight > specHeight) {
                            height = specHeight;
                            width = specHeight * ratioWidth / ratioHeight;
                        }
                    }
                    // clamp width to the available width, keeping the ratio
                    if (specWidthMode == MeasureSpec.AT_MOST) {
                        if (width > specWidth) {
                            width = specWidth;
                            height = width * ratioHeight / ratioWidth;
                        }
                    }
                }
            }
        }

        Log.e("Size", width + "/" + height);

        setMeasuredDimension(width, height);
    }

    public void setAspectRatio(int width, int height) {
        this.ratioWidth = width;
        this.ratioHeight = height;
        requestLayout();
    }
}
