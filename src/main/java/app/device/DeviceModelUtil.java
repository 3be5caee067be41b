/*
 * Static checks that flag some devices by manufacturer, device code, model, or a declared system
 * feature; isSpecialDevice returns true if any one of them matches.
 */
package app.device;

import android.content.Context;
import android.os.Build;

public class DeviceModelUtil {
    public static boolean isHuaweiNotchDevice() {
        if ("HUAWEI".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            // Holds Build.DEVICE, which is compared without regard to case against a fixed list of
            // codes.
            String brand = android.os.Build.DEVICE;
            if ("HWTAH".equalsIgnoreCase(brand) || "HWTAH-C".equalsIgnoreCase(brand) ||
                    "unknownRLI".equalsIgnoreCase(brand) || "unknownANL".equalsIgnoreCase(brand) || "unknownRHA".equalsIgnoreCase(brand)
                    || "unknownTXL".equalsIgnoreCase(brand) || "HWTET".equalsIgnoreCase(brand)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isAndroidEmulator() {
        return "Android".equalsIgnoreCase(Build.BRAND) &&
                "AOSP on ARM arm64 Emulator".equalsIgnoreCase(Build.MODEL);
    }

    /**
     * Check device from HUAWEI that supports the posture sensor feature
     */
    private static boolean hasHuaweiPostureFeature(Context context) {
        return "HUAWEI".equalsIgnoreCase(android.os.Build.MANUFACTURER) &&
                context.getPackageManager().hasSystemFeature("com.huawei.hardware.sensor.posture");
    }

    public static boolean isSpecialDevice(Context context) {
        // Evaluation stops at the first match. The context is touched only by the feature check,
        // and only when the manufacturer is HUAWEI.
        return hasHuaweiPostureFeature(context) || isHuaweiNotchDevice() || isAndroidEmulator();
    }
}
