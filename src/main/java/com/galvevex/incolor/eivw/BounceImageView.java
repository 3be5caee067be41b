/*
 * An image view that plays a one-second bounce when a finger first touches it: the view dips
 * slightly, jumps up and settles while stretching vertically. The animating flag stops a second
 * bounce from starting until the current animator set ends. An optional CompletionCallback is
 * notified each time a bounce starts.
 */
package com.galvevex.incolor.eivw;

import app.listeners.CompletionCallback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.weltaria.app.base.AppBaseApp;

import app.util2.DensityUtil;

public class BounceImageView extends AppCompatImageView {
    private CompletionCallback callback;

    /**
     * Public so callers can check whether a bounce is running. It is set in playBounce and cleared
     * only when the animator set ends.
     */
    public boolean animating = false;

    public BounceImageView(@NonNull Context context) {
        super(context);
    }

    public BounceImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BounceImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.d("Eivegaminwodllupw", "onTouchEvent ACTION_DOWN");
            playBounce();
            // Consuming the first touch lets the view receive the rest of the gesture. Every later
            // action falls through to the superclass.
            return true;
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            Log.d("Eivegaminwodllupw", "onTouchEvent ACTION_POINTER_DOWN");
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            Log.d("Eivegaminwodllupw", "onTouchEvent ACTION_POINTER_UP");
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // moves are not logged
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.d("Eivegaminwodllupw", "onTouchEvent ACTION_UP");
        }
        return super.onTouchEvent(event);
    }

    public void playBounce() {
        // A tap during a running bounce is ignored rather than restarting the animation.
        if (animating) return;
        animating = true;
        // Animație Translation Y (sus -> jos)
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(this, "translationY", 0f, DensityUtil.dpToPx(AppBaseApp.cur(), 5f),
                -DensityUtil.dpToPx(AppBaseApp.cur(), 12f), 0f);
        // With four values, the translation keyframes sit at thirds of the animation's progress:
        // 5dp down, then 12dp above the start, then back to 0. scaleY peaks at 1.3 at the midpoint
        // while scaleX only reaches 1.01.
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.3f, 1f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.01f, 1f);

        // Combinăm animațiile
        AnimatorSet bounce = new AnimatorSet();
        bounce.playTogether(scaleXAnimator, scaleYAnimator, translateAnim);
        bounce.setDuration(1000);

        bounce.start();
        if (callback != null) {
            callback.onDone();
        }

        // Clearing animating here is what lets the next ACTION_DOWN start another bounce.
        bounce.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }
        });
    }

        public void setCallback(CompletionCallback callback) {
        this.callback = callback;
    }
}
