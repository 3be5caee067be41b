/*
 * Shows alert dialogs: a plain OK message and a confirm dialog that cannot be cancelled, with an
 * optional positive button and a cancel button. showDialogOnActivity moves to the activity's UI
 * thread before building the confirm dialog. The other two methods build and show on the caller's
 * thread, which must therefore be a UI thread.
 */
package app.device;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.R;
import com.common.common.UserAppHelper;

public class PermissionDialogHelper {

    /**
     * Created lazily without locking; the helper keeps no state of its own besides this reference.
     */
    private static PermissionDialogHelper instance;
    private PermissionDialogHelper() {}

    public static PermissionDialogHelper getInstance() {
        if (instance == null) {
            instance = new PermissionDialogHelper();
        }
        return instance;
    }

    public void showDialogOnActivity(final Context context, final String title, final String content,
                                     final String positiveButtonLabel,
                                     final DialogInterface.OnClickListener clickListener,
                                     final DialogInterface.OnClickListener cancelListener) {
        // Needs an Activity that is not finishing; otherwise it only logs, no dialog appears and
        // neither listener is ever called.
        if (context != null && context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showConfirmDialog(context, title, content, positiveButtonLabel, clickListener, cancelListener);
                    }
                });
                return;
            }
        }
        Logger2.logDebug("COM-MessageUtils", "\u6ca1\u6709\u6709\u6548\u7684activity");
    }

    /**
     * Title is optional; the OK button only dismisses, so the caller gets no callback.
     */
    public void showMessage(Context context, String title, String message) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        if (title != null && title.length() > 0){
            alertDialogBuilder.setTitle(title);
        }

        alertDialogBuilder.setMessage(message);

        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialogBuilder.show();
    }

    /**
     * On API 21 and later it uses the platform Material light alert theme, and older devices get
     * the default theme.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void showConfirmDialog(Context context, String title, String message, String positiveButtonLabel, DialogInterface.OnClickListener clickListener,DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        // Back press and outside touches cannot close it, so a button is the only way out.
        builder.setCancelable(false);

        // The positive button appears only when both the message and the listener are present;
        // without a message just the cancel button is shown.
        if (!TextUtils.isEmpty(message)) {
            if (clickListener != null) {
                builder.setPositiveButton(positiveButtonLabel, clickListener);
            }
        }

        // Always added, labelled with the library's cancel string; a null cancelListener just
        // closes the dialog.
        builder.setNeutralButton(UserAppHelper.curApp().getString(R.string.cancel), cancelListener);

        AlertDialog dialog = builder.create();

        dialog.show();
    }
}
