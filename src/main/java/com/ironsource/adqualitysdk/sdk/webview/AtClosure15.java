/*
 * A task that holds a context, two lists and another task. When run, it schedules AtClosure15x5
 * after the delay that ConfigLoader reports and passes this instance along, so the scheduled task
 * can reach those fields.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.content.Context;

import java.util.List;

final class AtClosure15 extends ErrorReportingTask {
    final AdStore adStore;
    final Context context;
    final List items;
    final List extraItems;
    final ErrorReportingTask task;

    AtClosure15(final AdStore adStore, final Context context, final List items, final List extraItems, final ErrorReportingTask task) {
        this.adStore = adStore;
        this.context = context;
        this.items = items;
        this.extraItems = extraItems;
        this.task = task;
    }

    @Override
    public final void doWork() {
        TaskRunner.schedule(new AtClosure15x5(this), ConfigLoader.getInstance().getDelay());
    }
}
