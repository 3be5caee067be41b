/*
 * Declares permission handling: a check from an Activity, plain and frequency-limited requests
 * built from a PermissionRequest, and delivery of request results.
 */
package com.weltaria.common.managers;

import android.app.Activity;

import androidx.annotation.Keep;

import com.weltaria.common.permission.PermissionRequest;

@Keep
public interface PermissionRequestManager {
    String TAG = "COM-PermissionRequestManager";

    void checkRequestPermission(Activity activity);

    void requestPermission(PermissionRequest request);

    /**
     * Parameters mirror Android's permission result callback: request code, permission names and
     * grant results.
     */
    void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults);

    void requestPermissionWithFrequencyLimit(PermissionRequest request);
}
