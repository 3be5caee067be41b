/*
 * Counts how long a view stays on screen toward a target set by setRatio in seconds, reporting
 * percent and position to a listener. A tick runnable posted on the view every 16 ms adds time
 * while the view is shown and stops reposting after onFinished. A global layout listener pauses
 * ticking when the view stops being shown and resumes it when it reappears with time left; destroy
 * removes that listener and pending ticks.
 */
package ad.element;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

public class ViewDurationTracker {

    public interface ProgressListener {
        void onProgress(float percent, long positionMillis, long durationMillis);

        void onFinished();
    }

    @NonNull
    private final View trackedView;
    @NonNull
    private final ProgressListener listener;

    /**
     * Last visibility seen by updateVisibility; it starts false, so a view already shown at
     * construction counts as a change.
     */
    private boolean shown = false;
    private float ratio = 0;
    private long durationMillis = 0;
    private long elapsedMillis = 0;

    public ViewDurationTracker(@NonNull View trackedView,
                               @NonNull ProgressListener listener) {
        this.trackedView = trackedView;
        this.listener = listener;

        trackedView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        updateVisibility();
    }

    private void setElapsedMillis(long elapsedMillis) {
        this.elapsedMillis = elapsedMillis;
    }

    private void updateVisibility() {
        boolean isVisible = trackedView.isShown();
        if (shown == isVisible) {
            return;
        }
        shown = isVisible;
        if (!shown) {
            stop();
        } else {
            // Resumes only with a duration set and time left, so a finished or unconfigured
            // tracker stays idle.
            if (isInProgress()) {
                start();
            }
        }
    }

    public void start() {
        if (trackedView.isShown() && durationMillis != 0) {
            // Removing first keeps a single tick chain even when start is called repeatedly.
            trackedView.removeCallbacks(tickRunnable);
            trackedView.postDelayed(tickRunnable, 16);
        }
    }

    public boolean isInProgress() {
        return durationMillis != 0 && elapsedMillis < durationMillis;
    }

    public void setRatio(float newRatio) {
        if (ratio == newRatio) {
            return;
        }
        ratio = newRatio;
        // For example a ratio of 2.5 gives 2500 ms, while a ratio of 0 leaves start with nothing
        // to do.
        durationMillis = (long) (ratio * 1000);
        start();
    }

    public void destroy() {
        stop();
        trackedView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }

    public void stop() {
        trackedView.removeCallbacks(tickRunnable);
    }

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            updateVisibility();
        }
    };

    // Advances the elapsed time in 16 ms steps while the view is shown
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            long elapsedMillis = ViewDurationTracker.this.elapsedMillis;
            if (trackedView.isShown()) {
                // Clamped so the last step lands exactly on the duration: at 2500 ms, 2496 becomes
                // 2500 rather than 2512, and percent reads 100.
                elapsedMillis = Math.min(durationMillis, elapsedMillis + 16);
                setElapsedMillis(elapsedMillis);
                float percent = ViewDurationTracker.this.elapsedMillis * 100.0f / durationMillis;
                listener.onProgress(percent, ViewDurationTracker.this.elapsedMillis, durationMillis);
            }
            // While the view is hidden, time does not advance but the chain keeps reposting until
            // stop removes it.
            if (elapsedMillis >= durationMillis) {
                listener.onFinished();
            } else {
                trackedView.postDelayed(this, 16);
            }
        }
    };
}
