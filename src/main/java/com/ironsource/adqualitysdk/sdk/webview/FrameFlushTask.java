/*
 * One pass of the flush loop. While the dispatcher's flag is set, it posts each pending observer
 * task to the main-thread handler and re-arms itself, by a frame callback from API 16 or by a 50
 * ms delay below that. Once the flag is cleared, the pass stops and drops the cached callback, so
 * a later start builds a new one.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.os.Build;
import android.view.Choreographer;

import java.util.HashMap;
import java.util.Iterator;

final class FrameFlushTask extends ErrorReportingTask {
    private FrameDispatcher dispatcher;

    FrameFlushTask(FrameDispatcher frameDispatcher) {
        this.dispatcher = frameDispatcher;
    }

    @Override
    public final void doWork() {
        if (this.dispatcher.flushScheduled) {
            HashMap<FrameObserver, ErrorReportingTask> snapshot = FrameDispatcher.access$31100(this.dispatcher);
            Iterator<FrameObserver> it = snapshot.keySet().iterator();
            while (it.hasNext()) {
                this.dispatcher.handler.post(snapshot.get(it.next()));
            }
            if (Build.VERSION.SDK_INT >= 16) {
                if (this.dispatcher.frameCallback == null) {
                    this.dispatcher.frameCallback = new FrameCallbackTask(this);
                }
                Choreographer.getInstance().postFrameCallback(this.dispatcher.frameCallback);
                return;
            }
            TaskRunner.schedule(this, 50L);
            return;
        }
        this.dispatcher.frameCallback = null;
    }
}
