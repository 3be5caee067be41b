package com.galvevex.incolor.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * The gift on a locked daily picture: it keeps wobbling while shown, to invite the tap that
 * unlocks the picture.
 */
public class GiftIconView extends AppCompatImageView {

    private ObjectAnimator wobble;

    public GiftIconView(@NonNull Context context) {
        super(context);
    }

    public GiftIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts the endless wobble; a running one goes on. */
    public void startAnimation() {
        if (wobble != null && wobble.isRunning()) {
            return;
        }
        wobble = ObjectAnimator.ofFloat(this, "rotation", 0f, -12f, 12f, -8f, 8f, 0f);
        wobble.setDuration(1200);
        wobble.setStartDelay(400);
        wobble.setRepeatCount(ValueAnimator.INFINITE);
        wobble.start();
    }

    /** For a reused list row: back to the rest pose, then wobbling from the start. */
    public void reset() {
        stop();
        startAnimation();
    }

    private void stop() {
        if (wobble != null) {
            wobble.cancel();
            wobble = null;
        }
        setRotation(0f);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
