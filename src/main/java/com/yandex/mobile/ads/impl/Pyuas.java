/*
 * MRmTA is the single shared instance implementing ix. The no-argument a() returns ak0.MRmTA(),
 * and the Uri-and-Map overload forwards to w72.$default$a.
 */
package com.yandex.mobile.ads.impl;

import android.net.Uri;

import java.util.Map;

public final class Pyuas implements ix {
    public static final Pyuas MRmTA = new Pyuas();

    private Pyuas() {
    }

    @Override
    public final ex[] a() {
        return ak0.MRmTA();
    }

    public ex[] a(Uri uri, Map map) {
        return w72.$default$a(this, uri, map);
    }
}
