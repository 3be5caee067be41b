/*
 * On an activity stop, queues a JdClosure5 for the dispatcher reached through the listener's
 * owner.
 */
package com.ironsource.adqualitysdk.sdk.webview;

final class StopTask extends ErrorReportingTask {
    private JdClosure3x4 listener;

    StopTask(JdClosure3x4 activityListener) {
        this.listener = activityListener;
    }

    @Override
    public final void doWork() {
        FrameDispatcher dispatcher = this.listener.owner.dispatcher;
        TaskRunner.execute(new JdClosure5(dispatcher));
    }
}
