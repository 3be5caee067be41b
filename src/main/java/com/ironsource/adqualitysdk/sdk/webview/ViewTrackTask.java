/*
 * Background task that rebuilds a WebViewTracker2's list of visible views for an activity and a
 * root view, then passes a copy of that list on, either in another background task or directly.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

final class ViewTrackTask extends ErrorReportingTask {
    private Activity activity;
    final WebViewTracker2 tracker;
    private View view;

    ViewTrackTask(WebViewTracker2 tracker, Activity activity, View view) {
        this.tracker = tracker;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void doWork() {
        // The shared list is cleared before the collecting call refills it, so views from an
        // earlier run do not carry over.
        WebViewTracker2.access$30900(tracker).clear();
        WebViewTracker2.access$31500(activity, view, WebViewTracker2.access$31200(tracker), WebViewTracker2.Config.access$31900(WebViewTracker2.access$31300(tracker)), WebViewTracker2.Config.access$32200(WebViewTracker2.access$31300(tracker)), WebViewTracker2.Config.access$32100(WebViewTracker2.access$31300(tracker)), WebViewTracker2.access$30900(tracker));
        // The root view is added after the collected views, and only if it passes the same
        // visibility check.
        if (ViewUtils.isVisible(view, WebViewTracker2.access$31200(tracker), null, WebViewTracker2.Config.access$32200(WebViewTracker2.access$31300(tracker)), WebViewTracker2.Config.access$32100(WebViewTracker2.access$31300(tracker)))) {
            WebViewTracker2.access$30900(tracker).add(view);
        }
        // A copy is handed on so later changes to the tracker's list do not alter it.
        final List<View> list = new ArrayList<>(WebViewTracker2.access$30900(tracker));
        // When this config flag is set, the copy goes to Z2Closure5x1 on a background task;
        // otherwise the tracker processes it on the current thread.
        if (WebViewTracker2.Config.access$31800(WebViewTracker2.access$31300(tracker))) {
            TaskRunner.executeBackground(new Z2Closure5x1(this, list));
            return;
        }
        WebViewTracker2.access$31400(tracker, list);
    }
}
