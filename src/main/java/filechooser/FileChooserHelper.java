package filechooser;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Picks an image for a web page's file input: the read permission first, then the system chooser,
 * whose result comes back to the activity with REQUEST_CODE_CHOOSE.
 */
public final class FileChooserHelper {
    public static final int REQUEST_CODE_CHOOSE = 9802;

    private static int pendingPermissionCode = -1;

    private FileChooserHelper() {
    }

    private static String readPermission() {
        return Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    /** True when the images may be read already (requestCode is the one a request would use). */
    public static boolean checkPermission(Activity activity, int requestCode) {
        return ContextCompat.checkSelfPermission(activity, readPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, int requestCode) {
        pendingPermissionCode = requestCode;
        ActivityCompat.requestPermissions(activity, new String[]{readPermission()}, requestCode);
    }

    public static void openFileChooser(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_CHOOSE);
    }

    /** Answers the callback only for the request made by requestPermission. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults, PermissionCallback callback) {
        if (requestCode != pendingPermissionCode) {
            return;
        }
        pendingPermissionCode = -1;
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (callback != null) {
            callback.onResult(granted);
        }
    }
}
