/*
 * Mutable holder for one evaluation: the frame span, start and end values, and the overall, start
 * and end progress. setValues overwrites all seven fields and returns this object, so one instance
 * can be refilled each frame and passed straight to a value callback.
 */
package app.animation;

import androidx.annotation.RestrictTo;

public class KeyframeData<T> {
    private float startFrame;
    private float endFrame;
    private T startValue;
    private T endValue;
    private float startProgress;
    private float endProgress;
    private float progress;

    public float getStartProgress() {
        return startProgress;
    }

    public float getStartFrame() {
        return startFrame;
    }

    public T getStartValue() {
        return startValue;
    }

    public float getProgress() {
        return progress;
    }

    public T getEndValue() {
        return endValue;
    }

    /**
     * Every field is replaced on each call, so nothing from the previous frame survives. Returning
     * this allows the fill-and-pass pattern without allocation.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public KeyframeData<T> setValues(float startFrame, float endFrame, T startValue, T endValue,
                                     float startProgress, float endProgress, float progress) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.startValue = startValue;
        this.endValue = endValue;
        this.startProgress = startProgress;
        this.endProgress = endProgress;
        this.progress = progress;
        return this;
    }

    public float getEndProgress() {
        return endProgress;
    }

    public float getEndFrame() {
        return endFrame;
    }
}
