/*
 * A task that, when run, asks ConfigLoader whether the key is allowed given a value read from the
 * store. If allowed, it hands the context, placement, key and keywords to AdStore with an
 * AtClosure1x3 follow-up. If not, it stores a fresh JSON object under the key and queues
 * AtClosure1x5 after the configured delay.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.content.Context;

import com.safedk.android.internal.partials.IronSourceVideoBridge;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

final class AtClosure extends ErrorReportingTask {
    final AdStore adStore;
    private String key;
    final Context context;
    private String placement;
    private List keywords;
    final Map params;
    final Runnable callback;

    AtClosure(AdStore adStore, String key, Context context, String placement, List keywords, Map params, Runnable callback) {
        this.adStore = adStore;
        this.key = key;
        this.context = context;
        this.placement = placement;
        this.keywords = keywords;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void doWork() {
        if (ConfigLoader.getInstance().isAllowed(this.key, AdStore.access$31400(this.adStore))) {
            AdStore.access$31800(this.adStore, this.context, this.placement, this.key, this.keywords, new AtClosure1x3(this));
        }
        else {
            final JSONObject ao = IronSourceVideoBridge.jsonObjectInit();
            AdStore.access$33500(this.adStore, this.key, ao);
            // The object is passed to AdStore first and only then put in the map; put replaces any
            // earlier entry for the same key.
            AdStore.access$31000(this.adStore).put(this.key, ao);
            TaskRunner.execute(new AtClosure1x5(this), ConfigLoader.getInstance().getDelay());
        }
    }

}
