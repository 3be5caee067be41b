/*
 * Holds two process-wide statics: a Handler bound to the main looper, for posting work to the UI
 * thread, and a small background ThreadPoolExecutor built once in the static block. The pool keeps
 * one core thread, adds a second only when its five-slot queue is full, and drops any task beyond
 * that without raising an error.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class MainThreadHolder {
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    public static final ThreadPoolExecutor EXECUTOR;

    static {
        final ThreadFactory factory = new ThreadFactory() {
            public final AtomicInteger counter  = new AtomicInteger(1);

            @Override
            public final Thread newThread(final Runnable runnable) {
                // The counter starts at 1, so threads are named "ConcurrencyUtil#1",
                // "ConcurrencyUtil#2" and so on.
                return new Thread(runnable, "ConcurrencyUtil#" + counter.getAndIncrement());
            }
        };

        // 队列已满时直接丢弃任务
        final RejectedExecutionHandler handlerForMainThread = new RejectedExecutionHandler() {
            @Override
            public final void rejectedExecution(final Runnable runnable, final ThreadPoolExecutor executor) {
                // Nothing to do.
            }
        };
        // With long-running tasks, task 1 starts a thread and tasks 2 to 6 wait in the queue. Task
        // 7 starts the second thread, and task 8 goes to the rejection handler.
        final ThreadPoolExecutor executor = new ThreadPoolExecutor(
                1, 2,
                30, // 30s,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(5),
                factory, handlerForMainThread);
        // The core thread also exits after 30 seconds idle, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        EXECUTOR = executor;
    }
}
