/*
 * Turns one JSON array element into a string value by reading it with optString and passing it to
 * JsonStringValue.fromString.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import org.json.JSONArray;

final class DjClosure5 implements JsonUtils.JsonElementReader {
    DjClosure5() {
    }

    @Override
    public final Object readItem(JSONArray jSONArray, int i) {
        // optString does not throw, so an index outside the array gives a fallback string instead
        // of an exception.
        return JsonStringValue.fromString(jSONArray.optString(i));
    }
}
