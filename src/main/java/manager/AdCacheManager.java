package manager;

import android.os.Handler;

import bus.AdRegistry;
import event.ColorEvent;

/**
 * Timer of the colouring page's reward offers: each tick posts a ColorEvent offering one tip or
 * one auto-paint, in turn. The fragment answers by rescheduling it (45 s after a shown offer,
 * 20 s otherwise). Stopping keeps the time left so start(handler) resumes from there.
 */
public class AdCacheManager {

    public final Runnable tickTask = () -> onTick();
    public long dueTime = 0L;
    public long remainMs = 20000L;
    public int nextType = 0;

    private void onTick() {
        dueTime = 0L;
        int type = nextType;
        nextType = 1 - nextType;
        AdRegistry.getInstance().post(new ColorEvent(1, type));
    }

    public void schedule(Handler handler, long delay) {
        start(handler, delay);
    }

    public void start(Handler handler, long delay) {
        handler.removeCallbacks(tickTask);
        dueTime = System.currentTimeMillis() + delay;
        handler.postDelayed(tickTask, delay);
    }

    /** Resumes after a stop with the time that was left, or the default 20 s wait. */
    public void start(Handler handler) {
        start(handler, remainMs > 0 ? remainMs : 20000L);
    }

    public void stop(Handler handler) {
        if (dueTime > 0) {
            remainMs = Math.max(0L, dueTime - System.currentTimeMillis());
        }
        dueTime = 0L;
        handler.removeCallbacks(tickTask);
    }
}
