/*
 * Implements PermissionRequestManager without requesting anything: each of the four methods only
 * logs its name under TAG and ignores its arguments. No permission dialog appears and no result is
 * acted on.
 */
package com.weltaria.common.managers;

import app.device.Logger2;
import android.app.Activity;

import com.weltaria.common.permission.PermissionRequest;

public class PermissionRequestManagerTest implements PermissionRequestManager {
    @Override
    public void checkRequestPermission(Activity activity) {
        Logger2.log(TAG,"Test checkRequestPermission");
    }

    @Override
    public void requestPermission(PermissionRequest request) {
        Logger2.log(TAG,"Test requestPermission");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result arrays are never read, so null or mismatched arrays pass without error.
        Logger2.log(TAG,"Test onRequestPermissionsResult");
    }

    @Override
    public void requestPermissionWithFrequencyLimit(PermissionRequest request) {
        Logger2.log(TAG,"Test requestPermissionWithFrequencyLimit");
    }
}
