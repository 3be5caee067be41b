/*
 * Launch task that asks the referrer SDK entry singleton to request the install referrer.
 */
package com.common.tasks;

import com.common.tasker.Task;

import referrer.SdkEntry;

public class HuaweiInstallReferrerTask extends Task {
    public static final String TAG = "Launch-HuaweiInstallReferrerTask";

    @Override
    public void run() {
        SdkEntry.getInstance().requestInstallReferrer();
    }
}
