/*
 * Builds, but does not start, an animator that makes a view pulse in size while shaking from side
 * to side. The caller must call start() and owns the animator. Scale and rotation share one
 * duration and one time fraction, so their keyframes line up.
 */
package app.zalrador;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class AnimUtils {

    /**
     * A null view gives null rather than an animator, so callers must check the result before
     * starting it.
     */
    public static ObjectAnimator createWobbleAnimator(View targetView, float scaleUp, float scaleDown, float rotation, long duration) {
        if (targetView == null) {
            return null;
        }

        // Scale goes from 1 to scaleUp at a quarter of the run, drops to scaleDown at half, holds
        // there until three quarters, then returns to 1. X and Y use the same keyframes, so the
        // view keeps its proportions.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, scaleUp),
                Keyframe.ofFloat(0.5f, scaleDown),
                Keyframe.ofFloat(0.75f, scaleDown),
                Keyframe.ofFloat(1f, 1f));

        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, scaleUp),
                Keyframe.ofFloat(0.5f, scaleDown),
                Keyframe.ofFloat(0.75f, scaleDown),
                Keyframe.ofFloat(1f, 1f));

        // Rotation flips sign every tenth of the run, giving nine swings. With a duration of 1000
        // each swing takes 100 ms, and the view ends upright at 0.
        PropertyValuesHolder rotationHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, -rotation), // 左摆
                Keyframe.ofFloat(0.2f, rotation),  // 右摆
                Keyframe.ofFloat(0.3f, -rotation), // 左摆
                Keyframe.ofFloat(0.4f, rotation),  // 右摆
                Keyframe.ofFloat(0.5f, -rotation), // 左摆
                Keyframe.ofFloat(0.6f, rotation),  // 右摆
                Keyframe.ofFloat(0.7f, -rotation), // 左摆
                Keyframe.ofFloat(0.8f, rotation),  // 右摆
                Keyframe.ofFloat(0.9f, -rotation), // 左摆
                Keyframe.ofFloat(1f, 0f));         // 归零

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(targetView, scaleX, scaleY, rotationHolder);
        animator.setDuration(duration);
        return animator;
    }
}
