package com.weltaria.common.managers;

import android.app.Activity;

import com.weltaria.common.permission.PermissionRequest;
import com.weltaria.common.utils.LogHelper;

/**
 * Logging stub: no permission is ever requested, and results are ignored.
 */
public class PermissionRequestManagerTest implements PermissionRequestManager {
    @Override
    public void checkRequestPermission(Activity activity) {
        LogHelper.log(TAG,"Test checkRequestPermission");
    }

    @Override
    public void requestPermission(PermissionRequest request) {
        LogHelper.log(TAG,"Test requestPermission");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogHelper.log(TAG,"Test onRequestPermissionsResult");
    }

    @Override
    public void requestPermissionWithFrequencyLimit(PermissionRequest request) {
        LogHelper.log(TAG,"Test requestPermissionWithFrequencyLimit");
    }
}
