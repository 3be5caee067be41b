/*
 * Callable that, once call runs, passes the stored request and listener to Aoi on the stored
 * client and returns null.
 */
package com.android.billingclient.api;

import java.util.concurrent.Callable;

public final class Hele implements Callable {
    public final isB HJ;
    public final MRmTA FUdKo;
    public final ClcFd yS;

    public Hele(isB psClient, MRmTA request,
                          ClcFd listener) {
        this.HJ = psClient;
        this.FUdKo = request;
        this.yS = listener;
    }

    @Override
    public final Object call() throws Exception {
        HJ.Aoi(FUdKo, yS);
        return null;
    }
}
