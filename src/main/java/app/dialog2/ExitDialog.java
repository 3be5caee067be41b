/*
 * Centered, fixed-size exit dialog that builds its layout in onCreate and forwards onStart and
 * onStop to an optional lifecycle listener. The no button cancels the dialog. The yes button gets
 * the positive listener only if one was set before the dialog is first created, because
 * setupWindow reads it just once from onCreate. Call setPositiveListener before the first show().
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.common.common.R;
import com.common.common.utils.CommonUtil;

/**
 * 退出窗口
 *
 */
public class ExitDialog extends Dialog {
    /**
     * Optional; onStart and onStop skip it when it is null.
     */
    private LifecycleListener lifecycleListener;
    /**
     * Read only in setupWindow, so setting it after creation has no effect on the button.
     */
    private View.OnClickListener positiveListener;

    private void setupWindow(Context context) {
        // The no-title feature must be requested before setContentView, or Android throws when the
        // feature is requested after content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.com_exit_dialog);
        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The 280 by 200 dp size is converted to pixels for the device density, so the dialog
        // keeps its physical size across screens.
        wlp.width = CommonUtil.dip2px(context, 280);
        wlp.height = CommonUtil.dip2px(context, 200);
        wlp.dimAmount = 0.8f;
        window.setAttributes(wlp);
        window.setGravity(Gravity.CENTER);

        // With no listener, the yes button gets no click handler. Nothing in this class closes the
        // dialog on that button, so a listener must dismiss it itself.
        if (positiveListener != null) {
            findViewById(R.id.com_exit_submityes_btn).setOnClickListener(positiveListener);
        }

        findViewById(R.id.com_exit_submitno_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel rather than dismiss, so any cancel listener runs before the dialog
                // closes.
                cancel();
            }
        });
    }

    public ExitDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setLifecycleListener(LifecycleListener listener) {
        lifecycleListener = listener;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (lifecycleListener != null) {
            lifecycleListener.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lifecycleListener != null) {
            lifecycleListener.onStop();
        }
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    @Override
    public void show() {
        super.show();
    }
}
