/*
 * Reads one JSON array item as a string through optString and returns it unescaped.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import org.json.JSONArray;

final class JsonArrayItemReader implements JsonUtils.ArrayItemReader {
    @Override
    public final Object readItem(JSONArray array, int i) {
        return JsonStringValue.unescape(array.optString(i));
    }
}
