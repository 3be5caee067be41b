/*
 * Reads one string on the store's worker thread and hands the value, with this task, to a
 * follow-up task scheduled through TaskRunner.
 */
package com.ironsource.adqualitysdk.sdk.webview;

final class GetStringTask extends ErrorReportingTask {
    private PersistentStore store;
    private String key;
    final PersistentStore.StringCallback callback;

    GetStringTask(PersistentStore store, String key, PersistentStore.StringCallback callback) {
        this.store = store;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void doWork() {
        String value = this.store.getString(this.key);
        TaskRunner.schedule(new JeClosure4x3(this, value));
    }
}
