package com.galvevex.incolor.eivmotsucw;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Ring that fills (COUNT) or empties (COUNT_BACK) over a set time. Listeners are registered for a
 * mode: 0 hears a COUNT run, 1 a COUNT_BACK run; progress is the shown percentage, so a COUNT_BACK
 * run ends with 0.
 */
public class CountdownProgressView extends View {

    public enum ProgressType {
        COUNT, COUNT_BACK
    }

    public interface ProgressListener {
        void onProgress(int mode, int progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final List<int[]> listenerModes = new ArrayList<>();
    private final List<ProgressListener> listeners = new ArrayList<>();
    private ProgressType type = ProgressType.COUNT;
    private int progressColor = 0xFF87FFC2;
    private long timeMillis = 1000;
    private int progress;
    private ValueAnimator animator;

    public CountdownProgressView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    public CountdownProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setTimeMillis(long millis) {
        timeMillis = millis;
    }

    public void setProgressType(ProgressType type) {
        this.type = type;
    }

    public void addProgressListener(int mode, ProgressListener listener) {
        listenerModes.add(new int[]{mode});
        listeners.add(listener);
    }

    /** Restarts the run from its first value: 0 for COUNT, 100 for COUNT_BACK. */
    public void start() {
        stop();
        final int from = type == ProgressType.COUNT_BACK ? 100 : 0;
        final int to = 100 - from;
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(timeMillis);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                if (value != progress || value == to) {
                    progress = value;
                    invalidate();
                    notifyProgress();
                }
            }
        });
        progress = from;
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    private void notifyProgress() {
        int mode = type == ProgressType.COUNT_BACK ? 1 : 0;
        for (int i = 0; i < listeners.size(); i++) {
            if (listenerModes.get(i)[0] == mode) {
                listeners.get(i).onProgress(mode, progress);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.max(2f, getWidth() / 12f);
        paint.setStrokeWidth(stroke);
        paint.setColor(progressColor);
        bounds.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        canvas.drawArc(bounds, -90, 360f * progress / 100f, false, paint);
    }
}
