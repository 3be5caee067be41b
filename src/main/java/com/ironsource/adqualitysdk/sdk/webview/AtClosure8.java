/*
 * A task that schedules AtClosure8x4 and then hands the context to AdStore, so the follow-up is
 * queued before the AdStore call runs.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.content.Context;

final class AtClosure8 extends ErrorReportingTask {
    private AdStore adStore;
    final Runnable callback;
    private Context context;

    AtClosure8(final AdStore adStore, final Runnable callback, final Context context) {
        this.adStore = adStore;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void doWork() {
        TaskRunner.schedule(new AtClosure8x4(this));
        AdStore.access$33200(this.adStore, this.context);
    }
}
