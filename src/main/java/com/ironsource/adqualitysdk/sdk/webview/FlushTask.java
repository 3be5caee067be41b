/*
 * Background task that, when run, flushes the adTracker held by the AdTrackerFlush it was built
 * with.
 */
package com.ironsource.adqualitysdk.sdk.webview;

final class FlushTask extends ErrorReportingTask {
    private AdTrackerFlush owner;

    FlushTask(AdTrackerFlush owner) {
        this.owner = owner;
    }

    @Override
    public final void doWork() {
        owner.adTracker.flush();
    }
}
