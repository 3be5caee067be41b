// Stand-in for the Net ad SDK's ad.core.internal.TaskScheduler (the Net ad SDK's core and its ad service cannot be had here).
package ad.core.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's requests one after another off the main thread.
 */
public class TaskScheduler {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void submit(Runnable task) {
        EXECUTOR.execute(task);
    }
}
