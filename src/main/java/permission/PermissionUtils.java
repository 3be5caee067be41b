/*
 * Wraps runtime-permission calls so they do nothing harmful below API 23, where permissions are
 * treated as granted.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class PermissionUtils {

    /**
     * 判断某权限是否已经授予
     */
    public static boolean hasPermission(Context c, String permission) {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || (c.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 请求权限
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 no request is made, so no onRequestPermissionsResult arrives for the given
        // code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Returns only the entries not granted, in input order, or null when none are missing or the
     * device is below API 23, so callers must handle null rather than an empty array; a null input
     * array on API 23 or later throws NullPointerException.
     */
    public static String[] getDeniedPermissions(Context c, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> denieds = new ArrayList<>();
            for (String p : permissions) {
                if (c.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    denieds.add(p);
                }
            }

            if (denieds.size() > 0) {
                return denieds.toArray(new String[denieds.size()]);
            }
        }

        return null;
    }
}
