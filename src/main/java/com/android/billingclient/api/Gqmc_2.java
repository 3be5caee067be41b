/*
 * Checks a purchase-quantity JSON object as an instance is built, but the instance keeps none of
 * the values.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class Gqmc_2 {

    // Reads both quantity fields (throws if either is missing); the values are not kept.
    Gqmc_2(JSONObject pq) throws JSONException {
        // getInt also fails when the value is neither a number nor a numeric string, so a
        // malformed quantity stops construction as well.
        int maximumQuantity = pq.getInt("maximumQuantity");
        int remainingQuantity = pq.getInt("remainingQuantity");

    }
}
