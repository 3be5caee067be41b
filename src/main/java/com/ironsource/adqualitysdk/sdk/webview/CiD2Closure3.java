/*
 * Task that captures an AdBase, a JSON payload and two further values, and on perform passes the
 * payload and values, in that order, to AdBase.dispatch.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import org.json.JSONObject;

final class CiD2Closure3 extends Task2 {
    private Object value;
    private AdBase adBase;
    private Object extra;
    private JSONObject payload;

    CiD2Closure3(AdBase adBase, JSONObject jSONObject, Object obj, Object obj2) {
        this.adBase = adBase;
        this.payload = jSONObject;
        this.value = obj;
        this.extra = obj2;
    }

    @Override
    public final void perform() {
        this.adBase.dispatch(this.payload, this.value, this.extra);
    }
}
