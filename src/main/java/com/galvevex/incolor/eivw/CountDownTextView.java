/*
 * Shows a seconds countdown as text, ticking once per second through a main-looper Handler that
 * reposts tickRunnable. startCountDown sets the texts and the start value, and each tick
 * decrements remainingSeconds, updates the text, and on reaching zero calls the callback.
 * Detaching from the window stops the ticks and records the time; reattaching subtracts the whole
 * seconds spent away and either resumes or finishes at once. The static accessors let the
 * anonymous runnable read and write the view's private state.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.beautify.DiamondStore;

public class CountDownTextView extends AppCompatTextView
{
    private long remainingSeconds;
    /**
     * 0 before any start, 1 while ticking, 2 once finished, 3 after cancel, 4 when detached while
     * ticking.
     */
    private int state;
    /**
     * Wall-clock milliseconds recorded when the view left the window while running; read only when
     * state is 4.
     */
    private long detachTime;
    private Handler handler;
    private CountDownCallback countDownCallback;
    private String finishedText;
    private String timeTemplate;

    public interface CountDownCallback
    {
        void onFinished();
    }

    public CountDownTextView(@NonNull Context context) {
        super(context);
        initHandler(context, null);
    }

    public CountDownTextView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initHandler(context, attributeSet);
    }

    public CountDownTextView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initHandler(context, attributeSet);
    }

    private void initHandler(Context context, AttributeSet attributeSet) {
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void setCountDownCallback(CountDownCallback countDownCallback) {
        this.countDownCallback = countDownCallback;
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a countdown that was running at detach resumes; a cancelled or finished one stays
        // as it is.
        if (this.state == 4 && this.detachTime > 0 && this.handler != null) {
            long currentTimeMillis = System.currentTimeMillis();
            // subtract the whole seconds spent detached
            int i = (int) ((currentTimeMillis - this.detachTime) / 1000);
            this.remainingSeconds -= i;
            // Example: 10 seconds left and 3.7 seconds detached gives i = 3, leaving 7, so ticking
            // resumes from 7.
            if (this.remainingSeconds > 0) {
                this.state = 1;
                updateText(this.remainingSeconds);
                this.handler.postDelayed(this.tickRunnable, 1000L);
            } else {
                this.remainingSeconds = 0L;
                this.state = 2;
                updateText(0L);
                if (this.countDownCallback != null) {
                    this.countDownCallback.onFinished();
                }
            }
        }
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.handler != null) {
            // Only a running countdown moves to state 4; callbacks are removed in every state so
            // no tick fires while detached.
            int i = this.state;
            if (i == 1) {
                this.state = 4;
                this.detachTime = System.currentTimeMillis();
            }
            this.handler.removeCallbacks(this.tickRunnable);
        }
    }

    /**
     * Any pending tick is removed first so a restart never runs two ticks a second.
     */
    public void startCountDown(String finishedText, String timeTemplate, long seconds) {
        this.finishedText = finishedText;
        this.timeTemplate = timeTemplate;
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(this.tickRunnable);
        }
        // The first tick is posted one second out, so the starting value stays visible for a full
        // second.
        if (seconds > 0) {
            this.state = 1;
            this.remainingSeconds = seconds;
            updateText(seconds);
            this.handler.postDelayed(this.tickRunnable, 1000L);
        } else {
            // With seconds of zero or less, the finished text is shown, but state is not changed and
            // onFinished is not called.
            setText(finishedText);
        }
    }

    /**
     * State becomes 3 and ticks stop, but the text keeps its last value and onFinished is not
     * called.
     */
    public void cancel() {
        Handler handler = this.handler;
        if (handler != null) {
            this.state = 3;
            handler.removeCallbacks(this.tickRunnable);
        }
    }

    private final Runnable tickRunnable = new Runnable()
    {
        @Override
        public void run() {
            // The count drops before it is checked, so a start of 1 finishes on the first tick.
            CountDownTextView.decrementRemaining(CountDownTextView.this);
            if (CountDownTextView.getRemainingSeconds(CountDownTextView.this) <= 0) {
                // Clamps to 0 in case the count went below zero, so it is never negative in the
                // finished state.
                CountDownTextView.setRemainingSeconds(CountDownTextView.this, 0L);
                CountDownTextView.setState(CountDownTextView.this, 2);
                if (CountDownTextView.getCountDownCallback(CountDownTextView.this) != null) {
                    CountDownTextView.getCountDownCallback(CountDownTextView.this).onFinished();
                }
            } else {
                // The runnable reposts itself only while time remains, so the chain ends by itself
                // at zero.
                CountDownTextView.getHandler(CountDownTextView.this).postDelayed(this, 1000L);
            }
            // Runs after both branches, so the final tick shows the finished text.
            CountDownTextView.this.updateText(CountDownTextView.getRemainingSeconds(CountDownTextView.this));
        }
    };

    public void updateText(long seconds) {
        // If either text is empty the call does nothing and the previous text stays.
        if (!TextUtils.isEmpty(this.finishedText) && !TextUtils.isEmpty(this.timeTemplate)) {
            if (seconds <= 0) {
                setText(this.finishedText);
                return;
            }
            // The string from DiamondStore's formatDuration replaces the literal 00:00:00
            // placeholder in the template.
            String formatDuration = DiamondStore.getInstance().formatDuration(seconds);
            setText(this.timeTemplate
                    .replace("00:00:00", formatDuration));
        }
    }

    /**
     * Static accessors like this give the anonymous tickRunnable access to the view's private
     * fields.
     */
    public static Handler getHandler(CountDownTextView countDownTextView) {
        return countDownTextView.handler;
    }

    public static CountDownCallback getCountDownCallback(CountDownTextView countDownTextView) {
        return countDownTextView.countDownCallback;
    }

    public static long getRemainingSeconds(CountDownTextView countDownTextView) {
        return countDownTextView.remainingSeconds;
    }

    public static int setState(CountDownTextView countDownTextView, int state) {
        countDownTextView.state = state;
        return state;
    }

    public static long setRemainingSeconds(CountDownTextView countDownTextView, long seconds) {
        countDownTextView.remainingSeconds = seconds;
        return seconds;
    }

    /**
     * Returns the value before the decrement; tickRunnable ignores the return value.
     */
    public static long decrementRemaining(CountDownTextView countDownTextView) {
        long remaining = countDownTextView.remainingSeconds;
        countDownTextView.remainingSeconds = remaining - 1;
        return remaining;
    }
}
