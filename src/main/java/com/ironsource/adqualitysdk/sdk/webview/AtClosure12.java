/*
 * A task that registers the key in lower case with a registry taken from AdStore, then runs
 * AtClosure12x2 with that same lower-case string so both steps use one spelling of the key.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.content.Context;

final class AtClosure12 extends ErrorReportingTask {
    final AdStore adStore;
    final String key;
    final Context context;
    final AdRequest2 request;
    final ErrorReportingTask task;

    AtClosure12(final AdStore adStore, final String key, final Context context, final AdRequest2 request, final ErrorReportingTask task) {
        this.adStore = adStore;
        this.key = key;
        this.context = context;
        this.request = request;
        this.task = task;
    }

    @Override
    public final void doWork() {
        // Case conversion follows the default locale's rules.
        final String lowerCase = this.key.toLowerCase();
        AdStore.access$31500(this.adStore).register(lowerCase);
        TaskRunner.execute(new AtClosure12x2(this, lowerCase));
    }
}
