// Stand-in for SafeDK's com.safedk.android.analytics.brandsafety.DetectTouchUtils (the SafeDK SDK,
// which cannot be had): SafeDK records which SDK's view a touch went to; here the touch is only
// traced to the Android log.
package com.safedk.android.analytics.brandsafety;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class DetectTouchUtils {
    public static void viewOnTouch(String sdkPackage, View view, MotionEvent event) {
        if (event != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Log.d("SafeDK", "touch on " + sdkPackage + " view " + (view == null ? "null" : view.getClass().getSimpleName()));
        }
    }
}
