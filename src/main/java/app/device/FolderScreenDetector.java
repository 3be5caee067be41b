package app.device;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells a foldable device: one with a hinge angle sensor.
 */
public class FolderScreenDetector {

    public static boolean isFolderScreen(Context context) {
        if (context == null) {
            return false;
        }
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }
}
