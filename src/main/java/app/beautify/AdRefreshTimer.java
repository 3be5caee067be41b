/*
 * Repeatedly posts an IntPair of the reward count and 0 to AdRegistry from a Handler. start stamps
 * the begin time and queues the runnable after the given delay. stop stores the elapsed time and
 * cancels it. scheduleNext queues the runnable again after that stored time, clamped to 2 to 20
 * seconds.
 */
package app.beautify;

import android.os.Handler;

import bus.AdRegistry;
import app.model.util.IntPair;
import app.zalrador.FeatureFlags;

public class AdRefreshTimer {
    public int durationMs = 0;
    public long lastBeginTime = 0;
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            AdRefreshTimer.this.doShowAd();
        }
    };

    public void start(Handler handler, long startDelay) {
        lastBeginTime = System.currentTimeMillis();
        // Clearing first keeps a repeated start from queuing the runnable twice.
        handler.removeCallbacks(runnable);
        long interval = startDelay;
        handler.postDelayed(runnable, interval);
    }

    private void doShowAd() {
        AdRegistry.getInstance().post(new IntPair(FeatureFlags.getRewardDjCount(), 0));
    }

    public void stop(Handler handler) {
        durationMs = (int) (System.currentTimeMillis() - lastBeginTime);
        handler.removeCallbacks(runnable);
    }

    public void scheduleNext(Handler handler) {
        // Example: stopped 35 s after start gives 20000 ms; stopped after 500 ms gives 2000 ms.
        if (durationMs > 20000){
            durationMs = 20000;
        }
        if (durationMs < 2000){
            durationMs = 2000;
        }
        handler.postDelayed(runnable, durationMs);
    }
}
