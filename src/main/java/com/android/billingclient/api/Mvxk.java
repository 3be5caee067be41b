/*
 * Callable that, once call runs, passes the stored type, skus list, a null third argument and the
 * listener to NiG on the stored client, then returns null.
 */
package com.android.billingclient.api;

import java.util.List;
import java.util.concurrent.Callable;

public final class Mvxk implements Callable {
    public final isB HJ;
    public final String FUdKo;
    public final List yS;
    public final mO Lq;

    public Mvxk(isB psClient, String type, List skus, String sData, mO listener) {
        this.HJ = psClient;
        this.FUdKo = type;
        this.yS = skus;
        this.Lq = listener;
    }

    @Override
    public final Object call() throws Exception {
        HJ.NiG(FUdKo, yS, null, Lq);
        return null;
    }
}
