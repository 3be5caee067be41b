/*
 * Shows toasts and message dialogs through a lazily created singleton. The toast variants without
 * a context use UserAppHelper.curApp(), and each toast path ends in showToastWithDuration or
 * showToastForDuration, which drop the call on a null context. showToastOnUiThread and showDialog
 * need a live Activity: they post the work to its UI thread and otherwise only log.
 */
package app.device;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.common.common.UserAppHelper;

public class DialogHelper {
    private static DialogHelper instance;

    private DialogHelper() {
    }

    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    public void showToast(String message) {
        Context context = UserAppHelper.curApp();
        showToastWithDuration(context, message, false);
    }

    /**
     * Only a non-finishing Activity gets the toast, posted with runOnUiThread; a null context, a
     * plain Context or a finishing Activity is logged and dropped.
     */
    public void showToastOnUiThread(final Context context, final String message,
                                    final boolean showLonger) {
        if (context == null) {
            Logger2.logDebug("COM-ToastUtils", "没有有效的activity");
            return;
        }

        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToastWithDuration(context, message, showLonger);
                    }
                });
                return;
            }

        }
        Logger2.logDebug("COM-ToastUtils", "没有有效的activity");
    }

    public void showLongToast(Context context, String message) {
        showToastWithDuration(context, message, true);
    }

    /**
     * Maps the flag to Toast.LENGTH_LONG or Toast.LENGTH_SHORT; a null context returns quietly.
     */
    public void showToastWithDuration(Context context, String msg, boolean showLonger) {
        if (context == null) {
            return;
        }

        int duration;
        if (showLonger) {
            duration = Toast.LENGTH_LONG;
        } else {
            duration = Toast.LENGTH_SHORT;
        }
        Toast.makeText(context, msg, duration).show();
    }

    public void showShortToast(Context context, String message) {
        showToastWithDuration(context, message, false);
    }

    public void showLongToast(String message) {
        Context context = UserAppHelper.curApp();
        showToastWithDuration(context, message, true);
    }

    /**
     * A message dialog with only an OK button, shown on the activity's UI thread; see
     * PermissionDialogHelper.showMessage.
     */
    public void showDialog(final Context context, final String message) {
        // A finishing activity is skipped silently, while a non-Activity context is logged; the
        // dialog title is passed as null.
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PermissionDialogHelper.getInstance().showMessage(activity, null, message);
                }
            });
            return;
        }
        Logger2.logDebug("COM-ToastUtils", "没有有效的activity");
    }

    /**
     * Passes d straight to Toast.makeText as the duration, so callers supply a Toast.LENGTH_*
     * value.
     */
    public void showToastForDuration(Context context, String msg, int d) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, d).show();
    }

}
