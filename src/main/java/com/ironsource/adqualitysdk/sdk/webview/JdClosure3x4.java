/*
 * Activity lifecycle listener that reacts to each activity start and stop by queuing a task
 * through TaskRunner instead of working inside the callback.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.app.Activity;

final class JdClosure3x4 extends ActivityCallbacks {
    final JdClosure3 owner;

    JdClosure3x4(JdClosure3 owner) {
        this.owner = owner;
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        TaskRunner.execute(new JdClosure3x4x2(this));
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        TaskRunner.execute(new StopTask(this));
    }
}
