/*
 * A task whose only work is to schedule AtClosure13x4 through TaskRunner.
 */
package com.ironsource.adqualitysdk.sdk.webview;

final class AtClosure13 extends ErrorReportingTask {
    final AdStore adStore;

    AtClosure13(final AdStore adStore) {
        this.adStore = adStore;
    }

    @Override
    public final void doWork() {
        TaskRunner.schedule(new AtClosure13x4(this));
    }
}
