/*
 * Turns one JSON array element into an ad type by reading it as an int, so array-reading code can
 * use it for each item.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType;

import org.json.JSONArray;

final class AdTypeParser implements JsonUtils.ArrayItemReader {
    AdTypeParser() {
    }

    @Override // com.ironsource.adqualitysdk.sdk.webview.JsonUtils.ArrayItemReader
    public final Object readItem(JSONArray array, int index) {
        // optInt gives 0 when the element is missing or not a number, so fromInt then gets 0.
        return ISAdQualityAdType.fromInt(array.optInt(index));
    }
}
