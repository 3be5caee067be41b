// Stand-in for Google Mobile Ads' com.google.android.gms.ads.query.QueryInfoGenerationCallback
// (the ad network SDK cannot be had here).
package com.google.android.gms.ads.query;

/**
 * Stand-in for Google Mobile Ads' answer to a query generation: the query, or why there is none.
 */
public abstract class QueryInfoGenerationCallback {
    public abstract void onSuccess(QueryInfo queryInfo);

    public abstract void onFailure(String error);
}
