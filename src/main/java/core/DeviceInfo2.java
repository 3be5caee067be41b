package core;

import com.common.common.utils.CommonUtil;

/**
 * Which build of the app this is: the manifest meta-data "PackageType" (0 = "a" package, any other
 * number = "z" package); a missing or unreadable value counts as 0.
 */
public class DeviceInfo2 {
    private static volatile DeviceInfo2 instance;

    private DeviceInfo2() {
    }

    public static DeviceInfo2 getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo2.class) {
                if (instance == null) {
                    instance = new DeviceInfo2();
                }
            }
        }
        return instance;
    }

    public int getPackageType() {
        try {
            return Integer.parseInt(CommonUtil.getAndroidValue("PackageType").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
