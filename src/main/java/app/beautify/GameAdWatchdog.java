/*
 * Requests an interstitial ad through AdRegistry at most once per delayFastMs while a Handler
 * keeps rerunning a check. Both delays come from FeatureFlags when color interstitials are
 * enabled, and no method touches the handler when they are off. start and stop bracket a session,
 * and scheduleNext requeues the check. lastAdShowTime is the shared clock that tryShowAd compares
 * against and resets.
 */
package app.beautify;

import android.os.Handler;

import bus.AdRegistry;
import app.model.util.InterstitialAdRequest;
import app.zalrador.FeatureFlags;
import app.util2.Logger2;

public class GameAdWatchdog {
    public int durationMs = 0;
    /**
     * Defaults only; the constructor replaces both when ads are enabled.
     */
    public int delaySlowMs = 4000;
    public int delayFastMs = 30 * 1000;
    public long lastBeginTime = 0;
    public long lastAdShowTime = 0;
    public boolean waitingAd = false;
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            GameAdWatchdog.this.tryShowAd();
        }
    };

    public GameAdWatchdog(Handler handler) {
        if (FeatureFlags.isColorInterAdEnabled()) {
            delaySlowMs = FeatureFlags.getColorAdIntervalMs();
            delayFastMs = FeatureFlags.getGameAdIntervalMs();
            // The first check runs delaySlowMs plus 10 s after construction.
            start(handler, 10 * 1000);
        }
    }

    public void start(Handler handler, long startDelay) {
        Logger2.log("GameAd", "start game ad watch dog");
        if (FeatureFlags.isColorInterAdEnabled()) {
            lastBeginTime = System.currentTimeMillis();
            // Set only once, so restarting does not reset the interval since the last ad.
            if (lastAdShowTime == 0) {
                lastAdShowTime = System.currentTimeMillis();
            }
            handler.removeCallbacks(runnable);
            long interval = delaySlowMs + startDelay;
            handler.postDelayed(runnable, interval);
        } else {
            Logger2.log("GameAd", "can not start game ad watch dog is online close");
        }
    }

    private void tryShowAd() {
        if (FeatureFlags.isColorInterAdEnabled()) {
            if (lastAdShowTime == 0) {
                lastAdShowTime = System.currentTimeMillis();
            }
            long delta = System.currentTimeMillis() - lastAdShowTime;
            // Example: with delayFastMs 30000, a last ad 25 s ago skips; 31 s ago posts the
            // request and restarts the clock.
            if (delta >= delayFastMs) {
                Logger2.log("GameAd", "满足插屏间隔开始播放插屏");
                AdRegistry.getInstance().post(new InterstitialAdRequest());
                waitingAd = true;
                lastAdShowTime = System.currentTimeMillis();
            } else {
                Logger2.log("GameAd", "不满足插屏间隔不播放");
            }
        }
    }

    public void stop(Handler handler) {
        if (FeatureFlags.isColorInterAdEnabled()) {
            durationMs = (int) (System.currentTimeMillis() - lastBeginTime);
            handler.removeCallbacks(runnable);
        }
    }

    public void scheduleNext(Handler handler) {
        if (FeatureFlags.isColorInterAdEnabled()) {
            if (durationMs > delaySlowMs){
                durationMs = delaySlowMs;
            }
            // The lower bound is checked last, so it wins when delaySlowMs is below 2000. Example
            // with delaySlowMs 4000: 9000 becomes 4000, and 700 becomes 2000.
            if (durationMs < 2000){
                durationMs = 2000;
            }
            handler.postDelayed(runnable, durationMs);
        }
        // After a requested ad, the interval is counted again from this call rather than from the
        // request.
        if (waitingAd) {
            waitingAd = false;
            lastAdShowTime = System.currentTimeMillis();
        }
    }
}
