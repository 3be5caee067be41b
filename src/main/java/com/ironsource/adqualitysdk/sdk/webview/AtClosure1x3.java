/*
 * A follow-up that queues AtClosure1x3x5 after the configured delay, but only when AdStore reports
 * true for the outer task's store.
 */
package com.ironsource.adqualitysdk.sdk.webview;

final class AtClosure1x3 extends ErrorReportingTask {
    final AtClosure outer;

    AtClosure1x3(AtClosure outer) {
        this.outer = outer;
    }

    @Override
    public final void doWork() {
        if (AdStore.access$32700(this.outer.adStore)) {
            TaskRunner.execute(new AtClosure1x3x5(this), ConfigLoader.getInstance().getDelay());
        }
    }
}
