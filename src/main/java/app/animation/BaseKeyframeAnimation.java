/*
 * Adapts a Lottie keyframe animation to a callback that returns a value for the current frame.
 * evaluate copies its seven arguments into a single reused KeyframeData and passes it to getValue,
 * which subclasses override. The base getValue ignores the data and returns the fixed value.
 */
package app.animation;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

public class BaseKeyframeAnimation<T> {

    /**
     * Created once per instance and overwritten by every evaluate call, so getValue must read it
     * before the next call.
     */
    private final KeyframeData<T> keyframeData = new KeyframeData<>();


    @Nullable
    private com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation<?, ?> animation;

    @Nullable
    protected T value = null;

    public BaseKeyframeAnimation() {
    }

    public BaseKeyframeAnimation(@Nullable T value) {
        this.value = value;
    }

    @Nullable
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final T evaluate(float startFrame, float endFrame, T startValue, T endValue,
                            float startProgress, float endProgress, float progress) {

        // No new object is allocated per frame, because setValues returns the same holder it
        // filled.
        return getValue(keyframeData.setValues(startFrame, endFrame, startValue, endValue,
                startProgress, endProgress, progress));
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void setAnimation(@Nullable com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation<?, ?> animation) {
        this.animation = animation;
    }

    /**
     * Returns the value given to the constructor, or null after the no-argument constructor.
     */
    @Nullable
    public T getValue(KeyframeData<T> d) {
        return value;
    }
}
