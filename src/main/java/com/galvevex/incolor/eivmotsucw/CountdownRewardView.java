/*
 * A reward card that, once given a Reward and started, runs a 25-second countdown ring, flips into
 * view, then pulses itself and shakes its icon until the countdown reaches zero. countStarted
 * guards startCount and setCountType so a running count can neither restart nor change its reward;
 * cancelAnimations stops everything and clears it. When the countdown ends, the listener's
 * onFinish runs and pulse and shake stop; a tap on the content passes the current Reward, null if
 * none was set. Static helpers take an instance and expose its private members, and startFlip's
 * end callback goes through two of them.
 */
package com.galvevex.incolor.eivmotsucw;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.beautify.EncodedAssetManager;

import com.airbnb.lottie.LottieAnimationView;
import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.Reward;

import app.zalrador.ConfigHolder;

import org.jetbrains.annotations.NotNull;

public class CountdownRewardView extends ConstraintLayout {
    private TextView belowRemindText;
    private CountdownProgressView circleProgress;
    private TextView countText;
    private ConstraintLayout contentLayout;
    private boolean countStarted;
    private int countType;
    private ObjectAnimator flipAnimator;
    @SuppressLint({"Recycle"})
    private ImageView iconView;
    private OnAllAnimFinishListener allAnimFinishListener;
    private AnimatorSet pulseAnimator;
    private ObjectAnimator shakeAnimator;
    private Reward countInfo;
    private long countDuration;
    private LottieAnimationView tipsAnimation;

    public static Reward getCountInfo(CountdownRewardView countdownRewardView) {
        return countdownRewardView.countInfo;
    }

    /**
     * Forwards to playShake on the given instance.
     */
    public static void shakeView(CountdownRewardView countdownRewardView, View view, float min, float max, float degree, long duration) {
        countdownRewardView.playShake(view, min, max, degree, duration);
    }

    public static AnimatorSet getPulseAnimator(CountdownRewardView countdownRewardView) {
        return countdownRewardView.pulseAnimator;
    }

    public static ImageView getIconView(CountdownRewardView countdownRewardView) {
        return countdownRewardView.iconView;
    }

    public static ObjectAnimator getShakeAnimator(CountdownRewardView countdownRewardView) {
        return countdownRewardView.shakeAnimator;
    }

    public static OnAllAnimFinishListener getAllAnimFinishListener(CountdownRewardView countdownRewardView) {
        return countdownRewardView.allAnimFinishListener;
    }

    /**
     * Delegates to the two-argument constructor, so the layout is inflated; the defaults are then
     * assigned again.
     */
    public CountdownRewardView(@NonNull @NotNull Context context) {
        this(context, null);
        countDuration = 25000;
        countStarted = false;
        countType = 0;
    }

    public CountdownRewardView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        countDuration = 25000;
        countStarted = false;
        countType = 0;
        // Inflates into this view with attachToRoot true, so the lookups below find children of
        // this view.
        LayoutInflater.from(context).inflate(R.layout.qw02058131317, this, true);
        contentLayout = findViewById(R.id.constraintLayout);
        iconView = findViewById(R.id.iv_dj);
        // The tips animation is shown only after more than two launches; otherwise the field stays
        // null, which the null checks in startCount and cancelAnimations rely on.
        if (ConfigHolder.launchCount > 2) {
            tipsAnimation = findViewById(R.id.lottie_tips);
            tipsAnimation.setVisibility(VISIBLE);
            // The animation JSON is read through EncodedAssetManager and loaded under the cache
            // key "reward_bg".
            String json = EncodedAssetManager.getInstance().readDecryptedAsset(context, "lottie/reward_bg.json");
            tipsAnimation.setAnimationFromJson(json, "reward_bg");
        }
        circleProgress = findViewById(R.id.circle_progress);
        countText = findViewById(R.id.tv_count);
        belowRemindText = findViewById(R.id.tv_below_ib_remind);
        circleProgress.setProgressColor(Color.parseColor("#87FFC2"));
        // Registered under key 1; only mode 1 with progress at or below zero ends the reward,
        // other callbacks are ignored.
        circleProgress.addProgressListener(1, new CountdownProgressView.ProgressListener() {
            public void onProgress(int mode, int progress) {
                if (mode == 1 && progress <= 0) {
                    if (allAnimFinishListener != null) {
                        allAnimFinishListener.onFinish();
                    }

                    ;
                    // Listeners are removed before cancel so that cancelling does not run any end
                    // callbacks attached to the animator.
                    if (pulseAnimator != null && pulseAnimator.isRunning()) {
                        pulseAnimator.removeAllListeners();
                        pulseAnimator.cancel();
                    }

                    ;
                    if (shakeAnimator != null && shakeAnimator.isRunning()) {
                        shakeAnimator.removeAllListeners();
                        shakeAnimator.cancel();
                    }

                    ;
                }

                ;
            }

            ;
        });
        // The whole content area is the tap target.
        contentLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (allAnimFinishListener != null) {
                    allAnimFinishListener.onContentClick(countInfo);
                }

                ;
            }

            ;
        });
    }

    /**
     * Scale goes 1 → min at a quarter, → max at half, holds to three quarters, then returns to 1;
     * rotation alternates between -degree and +degree every tenth and ends at 0. Example from
     * startFlip: min 0.9, max 1.0, degree 6, 1000 ms gives a shrink to 0.9 by 250 ms while rocking
     * ±6°, played three times after a 300 ms delay.
     */
    private void playShake(View view, float min, float max, float degree, long duration) {
        if (view == null) {
            return;
        }

        ;
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0F, 1F), Keyframe.ofFloat(0.25F, min), Keyframe.ofFloat(0.5F, max), Keyframe.ofFloat(0.75F, max), Keyframe.ofFloat(1F, 1F));
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0F, 1F), Keyframe.ofFloat(0.25F, min), Keyframe.ofFloat(0.5F, max), Keyframe.ofFloat(0.75F, max), Keyframe.ofFloat(1F, 1F));
        PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0.0F, 0.0F), Keyframe.ofFloat(0.1F, -degree), Keyframe.ofFloat(0.2F, degree), Keyframe.ofFloat(0.3F, -degree), Keyframe.ofFloat(0.4F, degree), Keyframe.ofFloat(0.5F, -degree), Keyframe.ofFloat(0.6F, degree), Keyframe.ofFloat(0.7F, -degree), Keyframe.ofFloat(0.8F, degree), Keyframe.ofFloat(0.9F, -degree), Keyframe.ofFloat(1.0F, 0.0F));
        // Replaces the stored animator, so only the latest shake can be cancelled through this
        // field.
        shakeAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotate);
        shakeAnimator.setDuration(duration);
        shakeAnimator.setRepeatCount(2);
        shakeAnimator.setStartDelay(300);
        shakeAnimator.start();
    }

    ;

    public void startFlip() {
        // Rotates about the Y axis from edge-on (-90) to facing front over 500 ms.
        flipAnimator = ObjectAnimator.ofFloat(this, "rotationY", new float[] {-90F, 0.0F});
        flipAnimator.setDuration(500);
        flipAnimator.start();
        // Added after start(), but the animation cannot end before later frames, so the end
        // callback still runs.
        flipAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startPulse();
                shakeView(CountdownRewardView.this, getIconView(CountdownRewardView.this), 0.9F, 1.0F, 6F, 1000);
            }
        });
    }

    /**
     * Clears scale and Y rotation left by an earlier pulse or flip so each start begins from the
     * same pose.
     */
    private void resetTransform() {
        setScaleX(1F);
        setScaleY(1F);
        setRotationY(0F);
    }

    /**
     * Ignored while a count is running; order is ring countdown, tips animation, pose reset, then
     * flip, whose end starts pulse and shake.
     */
    public void startCount() {
        if (countStarted) {
            return;
        }

        ;
        countStarted = true;
        circleProgress.setTimeMillis(countDuration);
        circleProgress.start();
        if (tipsAnimation != null) {
            tipsAnimation.playAnimation();
        }

        ;
        resetTransform();
        startFlip();
    }

    /**
     * Stops the ring, cancels flip, pulse and shake without their listeners, rewinds the tips
     * animation to its first frame, and re-allows startCount and setCountType.
     */
    public void cancelAnimations() {
        if (circleProgress != null) {
            circleProgress.stop();
        }

        ;
        if (flipAnimator != null && flipAnimator.isRunning()) {
            flipAnimator.removeAllListeners();
            flipAnimator.cancel();
        }

        ;
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.removeAllListeners();
            pulseAnimator.cancel();
        }

        ;
        if (shakeAnimator != null && shakeAnimator.isRunning()) {
            shakeAnimator.removeAllListeners();
            shakeAnimator.cancel();
        }

        ;
        if (tipsAnimation != null) {
            if (tipsAnimation.isAnimating()) {
                tipsAnimation.cancelAnimation();
            }

            ;
            tipsAnimation.setProgress(0F);
        }

        ;
        countStarted = false;
    }

    /**
     * Changes only the guard flag; no animation is started or stopped.
     */
    public void setCountStart(boolean countStarted) {
        this.countStarted = countStarted;
    }

    public int getCountType() {
        return countType;
    }

    /**
     * Ignored while counting. Type 1 selects one icon and any other type the other; the duration
     * is reset to 25000 ms and the ring set to count back. Example: count 5 shows "+5".
     */
    public void setCountType(Reward countInfo) {
        if (countStarted) {
            return;
        }

        ;
        this.countInfo = countInfo;
        countText.setText("+" + this.countInfo.getCount());
        countType = countInfo.getType();
        countDuration = 25000;
        if (countType == 1) {
            iconView.setImageResource(R.mipmap.qw1616339811);
        } else {
            iconView.setImageResource(R.mipmap.qw01043855687);
        }

        ;
        circleProgress.setProgressType(CountdownProgressView.ProgressType.COUNT_BACK);
    }

    ;

    /**
     * Both scales go 1.0 → 1.2 → 1.0 over 3000 ms and repeat without end, so the pulse runs until
     * the countdown ends or cancelAnimations runs; the set's duration applies to both children.
     */
    public void startPulse() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", new float[] {1.0F, 1.2F, 1.0F});
        scaleX.setRepeatCount(-1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", new float[] {1.0F, 1.2F, 1.0F});
        scaleY.setRepeatCount(-1);
        pulseAnimator = new AnimatorSet();
        pulseAnimator.playTogether(scaleX, scaleY);
        pulseAnimator.setDuration(3000);
        pulseAnimator.start();
    }

    public void setOnAllAnimFinish(OnAllAnimFinishListener listener) {
        allAnimFinishListener = listener;
    }

    ;

    /**
     * Does not inflate the layout, so every child view field stays null with this constructor.
     */
    public CountdownRewardView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        countDuration = 25000;
        countStarted = false;
        countType = 0;
    }

    /**
     * Both callbacks run on the UI thread from the countdown listener and the click listener
     * respectively.
     */
    public interface OnAllAnimFinishListener {
        void onFinish();

        void onContentClick(Reward info);
    }
}
