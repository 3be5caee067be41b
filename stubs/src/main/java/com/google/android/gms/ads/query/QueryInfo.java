// Stand-in for Google Mobile Ads' com.google.android.gms.ads.query.QueryInfo
// (the ad network SDK cannot be had here).
package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

import java.util.UUID;

/**
 * Stand-in for Google Mobile Ads' bidding query: generation answers on the main thread with a new
 * query string for the format, or fails when the format or the request is missing.
 */
public class QueryInfo {
    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public static void generate(Context context, final AdFormat format, final AdRequest request,
                                final QueryInfoGenerationCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (format == null || format == AdFormat.UNKNOWN || request == null) {
                    callback.onFailure("Invalid request: no ad format or request");
                } else {
                    callback.onSuccess(new QueryInfo(format.name().toLowerCase() + ":" + UUID.randomUUID()));
                }
            }
        });
    }

    public String getQuery() {
        return query;
    }
}
