/*
 * Posts an AdEvent to AdRegistry after a delay on a Handler that the caller supplies. start
 * records the start time and replaces any pending tick. stop cancels the tick and stores in
 * delayMs the time elapsed since start. schedule then posts the tick again after that elapsed
 * time, kept between 2 and 3 seconds.
 */
package app.beautify;

import android.os.Handler;

import bus.AdRegistry;
import app.model.util.AdEvent;

public class DelayedTaskTimer {

    /**
     * Kept in a field so that the Runnable posted is the same instance that removeCallbacks later
     * matches; a new lambda would not cancel a pending tick.
     */
    public Runnable tickTask = () -> onTick();
    public long lastTime = 0L;
    public int delayMs = 0;

    private void onTick() {
        AdRegistry.getInstance().post(new AdEvent());
    }

    public void schedule(Handler handler) {
        // Example: stopping 500 ms after start gives delayMs 500, which is raised to 2000;
        // stopping after 10 s gives 10000, which is lowered to 3000.
        if (delayMs > 3 * 1000) {
            delayMs = 3 * 1000;
        }
        if (delayMs < 2 * 1000) {
            delayMs = 2 * 1000;
        }
        handler.postDelayed(tickTask, delayMs);
    }

    public void start(Handler handler, long delay) {
        lastTime = System.currentTimeMillis();
        handler.removeCallbacks(tickTask);
        handler.postDelayed(tickTask, delay);

    }

    public void stop(Handler handler) {

        delayMs = (int) (System.currentTimeMillis() - lastTime);
        handler.removeCallbacks(tickTask);
    }

}
