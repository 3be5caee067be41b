/*
 * Two request calls report through PermissionRequestCallback, one of them named for a frequency
 * limit. A check call takes an Activity and a PermissionResultListener. The result hook matches
 * the Activity permission callback signature.
 */
package com.common.route.permission;

import permission.PermissionResultListener;
import permission.PermissionRequestCallback;

import android.app.Activity;

import provider.RouteProvider;

public interface PermissionRequestProvider extends RouteProvider {
    String TAG = "COM-PermissionRequestManager";
    void requestPermissionWithFrequencyLimit(PermissionRequestCallback callback);
    void requestPermission(PermissionRequestCallback callback);
    void checkRequestPermission(Activity activity, PermissionResultListener listener);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
