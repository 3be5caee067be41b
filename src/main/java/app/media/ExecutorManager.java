/*
 * Supplies two lazily created single-thread executors, each with an unbounded queue, so the tasks
 * sent to one run one after another in submission order. The repository queues its cache lookups
 * through execute. executeDeep uses a separate thread, so its tasks never wait behind those on the
 * main one.
 */
package app.media;

import app.device.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorManager {
    private static ExecutorManager instance;
    private ExecutorService mainExecutor;
    private ExecutorService deepExecutor;

    private ExecutorManager() {
    }

    public static ExecutorManager getInstance() {
        if (instance == null) {
            synchronized (ExecutorManager.class) {
                if (instance == null) {
                    instance = new ExecutorManager();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        if (mainExecutor == null) {
            // Core and max size of 1 with keep-alive 0 keep the one thread alive. The unbounded
            // LinkedBlockingQueue means submissions are never rejected for capacity.
            mainExecutor = new ThreadPoolExecutor(1, 1, 0L,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(),
                    new NamedThreadFactory("zyColorIn"));
        }
        mainExecutor.execute(runnable);
    }

    public void executeDeep(Runnable runnable) {
        if (deepExecutor == null) {
            deepExecutor = new ThreadPoolExecutor(1, 1, 0L,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(),
                    new NamedThreadFactory("zyColorInDeep"));
        }
        deepExecutor.execute(runnable);
    }
}
