/*
 * Describes one keyframe: start and end values over a frame span, with either a single
 * interpolator, separate X/Y interpolators, or none for a hold. getStartProgress and
 * getEndProgress turn frames into fractions of the composition's length. The progress values and
 * the unboxed start/end numbers are computed lazily, once each, and cached in fields initialised
 * to sentinel values. containsProgress uses these fractions to test whether a given animation
 * progress falls inside this keyframe.
 */
package app.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

public class Keyframe2<T> {

    @Nullable
    private final LottieComposition composition;
    public final float startFrame;
    @Nullable
    public Float endFrame;
    @Nullable
    public final T startValue;
    @Nullable
    public T endValue;
    @Nullable
    public final Interpolator interpolator;
    @Nullable
    public final Interpolator interpolatorX;
    @Nullable
    public final Interpolator interpolatorY;
    @Nullable
    public PointF pathCp1 = null;
    @Nullable
    public PointF pathCp2 = null;

    /**
     * The float and int caches start at sentinel values meaning "not yet read". A real value equal
     * to the sentinel is simply unboxed again on every call.
     */
    private float startFloatCache = -3.9876458E6f;
    private float endFloatCache = -3.9876458E6f; // Arbitrary number
    private int startIntCache = 784923401;
    private int endIntCache = 784923401; // Arbitrary number
    /**
     * Float.MIN_VALUE is the smallest positive float, not the most negative one. Here it only
     * marks the progress caches as uncomputed.
     */
    private float startProgressCache = Float.MIN_VALUE;
    private float endProgressCache = Float.MIN_VALUE;

    /**
     * Single-interpolator form: interpolatorX and interpolatorY stay null.
     */
    public Keyframe2(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
                    @Nullable Interpolator interpolator, float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.interpolatorX = null;
        this.interpolatorY = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Per-axis form: interpolator stays null, so isHold is false if either axis interpolator is
     * set.
     */
    public Keyframe2(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
                     @Nullable Interpolator interpolatorX, @Nullable Interpolator interpolatorY, float startFrame,
                     @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.interpolatorX = interpolatorX;
        this.interpolatorY = interpolatorY;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    protected Keyframe2(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
                        @Nullable Interpolator interpolator, @Nullable Interpolator interpolatorX, @Nullable Interpolator interpolatorY,
                        float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.interpolatorX = interpolatorX;
        this.interpolatorY = interpolatorY;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Static keyframe: start and end hold the same value and there is no composition. The progress
     * getters therefore return 0 and 1, and the frame span covers almost the whole float range.
     */
    public Keyframe2(T value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.interpolatorX = null;
        this.interpolatorY = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * The getters for the int and float values cast to the boxed type and unbox it. A null value
     * throws NullPointerException, and the wrong T throws ClassCastException.
     */
    public int getEndIntValue() {
        if (endIntCache == 784923401) {
            //noinspection ConstantConditions
            endIntCache = (Integer) endValue;
        }
        return endIntCache;
    }

    public float getStartFloatValue() {
        if (startFloatCache == -3.9876458E6f) {
            //noinspection ConstantConditions
            startFloatCache = (Float) startValue;
        }
        return startFloatCache;
    }

    public int getStartIntValue() {
        if (startIntCache == 784923401) {
            //noinspection ConstantConditions
            startIntCache = (Integer) startValue;
        }
        return startIntCache;
    }

    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        }
        if (startProgressCache == Float.MIN_VALUE) {
            // With composition start 0, 100 duration frames and startFrame 25, this gives (25 - 0)
            // / 100 = 0.25.
            startProgressCache = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }

        return startProgressCache;
    }

    /**
     * The progress into the animation [0..1] where the keyframe will be at the end of this keyframe.
     */
    public float getEndProgress() {
        if (composition == null) {
            return 1f;
        }
        if (endProgressCache == Float.MIN_VALUE) {
            // A keyframe with no end frame runs to the end of the animation.
            if (endFrame == null) {
                endProgressCache = 1f;
            } else {
                float startProgress = getStartProgress();
                // Continuing the example with endFrame 75: 0.25 + (75 - 25) / 100 = 0.75. endFrame
                // is public and non-final, but once this value is cached, later changes to
                // endFrame do not alter the result.
                float endProgressFramesRelative = (endFrame - startFrame) / composition.getDurationFrames();
                endProgressCache = startProgress + endProgressFramesRelative;
            }
        }
        return endProgressCache;
    }

    /**
     * Returns true if this is a hold keyframe.
     */
    public boolean isHold() {
        // With no interpolator at all, the value holds until the next keyframe instead of easing.
        return interpolator == null && interpolatorX == null && interpolatorY == null;
    }

    public float getEndFloatValue() {
        if (endFloatCache == -3.9876458E6f) {
            //noinspection ConstantConditions
            endFloatCache = (Float) endValue;
        }
        return endFloatCache;
    }

    public boolean containsProgress(@FloatRange(from = 0, to = 1) float progress) {
        // The interval is half-open, so at a shared boundary such as 0.75 only the next keyframe
        // contains the progress.
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    @Override
    public String toString() {
        //noinspection StringBufferReplaceableByString
        StringBuilder sb = new StringBuilder();
        // Prints only the single interpolator, not interpolatorX or interpolatorY.
        sb.append("Keyframe{").append("startValue=").append(startValue).append(", endValue=").append(endValue)
                .append(", startFrame=").append(startFrame).append(", endFrame=").append(endFrame)
                .append(", interpolator=").append(interpolator).append('}');
        return sb.toString();
    }
}
