/*
 * Registers the dispatcher's lifecycle callbacks with the activity tracker, then queues a
 * follow-up task once registration is done.
 */
package com.ironsource.adqualitysdk.sdk.webview;

final class JdClosure3x1 extends ErrorReportingTask {
    final JdClosure3 owner;

    JdClosure3x1(JdClosure3 owner) {
        this.owner = owner;
    }

    @Override
    public final void doWork() {
        ActivityLifecycleTracker.getInstance().addListener(owner.dispatcher.lifecycleCallbacks);
        TaskRunner.execute(new JdClosure3x1x5(this));
    }
}
