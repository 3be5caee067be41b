/*
 * Wraps an Android Dialog made for an Activity and configures it entirely in the constructor: no
 * title, zero decor padding, width from getDialogSize, height wrapping content, transparent
 * background, content from buildView and cancel behaviour from two overridable flags. Because
 * those hooks run inside the constructor, subclass overrides see their own fields still unset. The
 * Activity is held only through a weak reference. Dismiss notifications go through one stored
 * DismissListener that setOnDismissListener bridges from the platform dialog.
 */
package eldezo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public abstract class BaseDialog {

    public Dialog dialog;
    public WeakReference<Activity> activityRef;
    private DismissListener dismissListener;

    public BaseDialog(Activity activity) {

        // A weak reference keeps the wrapper from holding the Activity alive, so getActivity may
        // later return null.
        activityRef = new WeakReference<Activity>(activity);
        dialog = new Dialog(activity);

        Window window = dialog.getWindow();
        // requestWindowFeature has to come before setContentView below, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = null;
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        lp = window.getAttributes();
        // This virtual call runs during construction, before the subclass body has assigned its
        // fields.
        lp.width = getDialogSize().getWidth();
        // The height stored in DialogSize is never read; the window height always wraps its
        // content.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        View view = buildView(activity);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        dialog.setCancelable(isCancelable());
        // A transparent window background lets the layout's own background show without the
        // default frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    /**
     * whether touch outside can dismiss the dialog
     */
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    public boolean isCancelable() {
        return false;
    }

    /**
     * 构建DialogView之前会调用这个，默认调用createView
     */
    public View buildView(Context context) {
        return createView(context);
    }


    /**
     * 创建DialogView
     */
    public abstract View createView(Context context);

    public abstract DialogSize getDialogSize();

    public Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }


    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * A non-static inner class, so each instance needs an enclosing BaseDialog, as in subclass
     * methods.
     */
    public final class DialogSize {
        private final int width;
        private final int height;

        public DialogSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return this.width;
        }

    }

    public void setOnDismissListener(DismissListener listener) {
        this.dismissListener = listener;
        // Only one listener is held; each call replaces both the stored listener and the platform
        // bridge, which reads the stored one at dismissal time.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getDismissListener(BaseDialog.this).onDismiss();
            }
        });
    }

    public static DismissListener getDismissListener(BaseDialog dialog) {
        return dialog.dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }

    public static int getScreenWidth(Context ctx) {
        // Sizes are in pixels from the context's display metrics, not density-independent units.
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

}
