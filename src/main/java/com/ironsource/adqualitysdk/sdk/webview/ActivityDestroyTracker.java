/*
 * Listens for activity destruction and, for each destroyed activity, schedules through TaskRunner
 * a ConfigFetchTask that works on this tracker's session manager.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.app.Activity;

final class ActivityDestroyTracker extends ActivityCallbacks {

    final SessionManager manager;

    ActivityDestroyTracker(SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        TaskRunner.schedule(new ConfigFetchTask(this));
    }
}
