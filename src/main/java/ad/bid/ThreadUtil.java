package ad.bid;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import app.concurrent.MainThreadHolder;

/**
 * Runs ad work off the main thread (auctions, reports) and posts results back to it.
 */
public class ThreadUtil {

    public static void runOnThreadPool(Runnable runnable) {
        MainThreadHolder.EXECUTOR.execute(runnable);
    }

    public static <T> Future<T> runOnThreadPool(Callable<T> callable) {
        return MainThreadHolder.EXECUTOR.submit(callable);
    }

    /**
     * Runs at once when already on the main thread, else posts to it.
     */
    public static void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MainThreadHolder.MAIN_HANDLER.post(runnable);
        }
    }
}
