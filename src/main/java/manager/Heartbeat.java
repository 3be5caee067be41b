package manager;

import android.os.Handler;

import bus.AdRegistry;
import event.GameEvent;

/**
 * Regular beat of the colouring page: posts a GameEvent every INTERVAL_MS while started, so the
 * page re-checks its pending state (e.g. the DIY guide). start(handler, 0) beats at once, as after
 * each painted region.
 */
public class Heartbeat {
    public static final long INTERVAL_MS = 5000L;

    private final Handler handler;
    private boolean running;

    public final Runnable beatTask = new Runnable() {
        @Override
        public void run() {
            AdRegistry.getInstance().post(new GameEvent());
            if (running) {
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public Heartbeat(Handler handler) {
        this.handler = handler;
    }

    public void start(Handler handler) {
        start(handler, INTERVAL_MS);
    }

    public void start(Handler handler, long delay) {
        running = true;
        handler.removeCallbacks(beatTask);
        handler.postDelayed(beatTask, delay);
    }

    public void stop(Handler handler) {
        running = false;
        handler.removeCallbacks(beatTask);
    }
}
