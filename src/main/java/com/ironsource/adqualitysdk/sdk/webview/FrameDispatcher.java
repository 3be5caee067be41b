/*
 * Process-wide singleton holding observer tasks and the state of a repeating flush loop driven by
 * FrameFlushTask. Adding or removing an observer and starting tracking are each deferred through
 * TaskRunner.execute. The static access methods let helper tasks clear the running flag, copy the
 * pending map, and start the loop only when it is idle and has observers.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.util.HashMap;

public final class FrameDispatcher {

    private static FrameDispatcher instance;
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while a flush loop runs; set before the loop task is queued, so a second start call
     * while running queues nothing.
     */
    boolean flushScheduled;
    Choreographer.FrameCallback frameCallback;
    HashMap<FrameObserver, ErrorReportingTask> pending = new HashMap<>();
    ActivityCallbacks lifecycleCallbacks;

    private FrameDispatcher() {
    }

    static boolean access$30900(FrameDispatcher dispatcher) {
        dispatcher.flushScheduled = false;
        return false;
    }

    static HashMap<FrameObserver, ErrorReportingTask> access$31100(FrameDispatcher dispatcher) {
        // Returns a copy, so callers can iterate while the map changes.
        return new HashMap<>(dispatcher.pending);
    }

    public final void addObserver(FrameObserver observer) {
        TaskRunner.execute(new JdClosure(this, observer));
    }

    // Starts the flush loop when it is idle and observers are registered.
    static void access$31600(FrameDispatcher dispatcher) {
        if (!dispatcher.flushScheduled && !new HashMap<>(dispatcher.pending).isEmpty()) {
            dispatcher.flushScheduled = true;
            TaskRunner.execute(new FrameFlushTask(dispatcher));
        }
    }

    public final void removeObserver(FrameObserver observer) {
        TaskRunner.execute(new JdClosure2(this, observer));
    }

    public static synchronized FrameDispatcher getInstance() {
        FrameDispatcher dispatcher;
        synchronized (FrameDispatcher.class) {
            if (instance == null) {
                instance = new FrameDispatcher();
            }
            dispatcher = instance;
        }
        return dispatcher;
    }

    public final synchronized void startTracking() {
        TaskRunner.execute(new JdClosure3(this));
    }
}
