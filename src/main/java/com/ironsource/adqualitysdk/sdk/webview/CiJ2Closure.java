/*
 * Task that captures an AdBase, a JSON payload and two further values, and on perform passes the
 * payload and values, in that order, to AdBase.report.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import org.json.JSONObject;

final class CiJ2Closure extends Task2 {
    private AdBase adBase;
    private JSONObject payload;
    private Object value;
    private Object extra;

    CiJ2Closure(AdBase adBase, JSONObject jSONObject, Object obj, Object obj2) {
        this.adBase = adBase;
        this.payload = jSONObject;
        this.value = obj;
        this.extra = obj2;
    }

    @Override
    public final void perform() {
        this.adBase.report(this.payload, this.value, this.extra);
    }
}
