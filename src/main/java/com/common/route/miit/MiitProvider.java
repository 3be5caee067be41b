/*
 * initIds accepts any Context, despite its parameter name, and getOAID returns the identifier as a
 * String.
 */
package com.common.route.miit;

import android.content.Context;

import provider.RouteProvider;

public interface MiitProvider extends RouteProvider {
    String TAG = "COM-MiitProvider";
    void initIds(Context activity);
    String getOAID();
}
