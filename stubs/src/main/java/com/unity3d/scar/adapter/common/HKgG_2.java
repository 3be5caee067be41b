// Stand-in for Unity SCAR's com.unity3d.scar.adapter.common.HKgG_2
// (the SCAR SDK cannot be had here).
package com.unity3d.scar.adapter.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for SCAR's thread helper: runs work on the main thread, where the ads SDK loads.
 */
public class HKgG_2 {
    public static void s(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
