/*
 * Shows a full-screen confirmation dialog with a transparent window background, and tells a
 * BackRequestCallback only when its confirm button is pressed. onCreate lays out the window, logs
 * a UI-open event, stops outside taps from cancelling and then wires three buttons in bindButtons.
 * The callback must be set with setCallback before confirm is tapped. Cancel and close only
 * dismiss and notify nobody.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.galvevex.incolor.R;

import app.zalrador.Analytics;
import app.zalrador.ClickGuard;

public class BackRequestDialog extends ImmersiveDialog {

    /**
     * Optional listener. While it is null, confirm just dismisses.
     */
    private BackRequestCallback callback;

    public void setCallback(BackRequestCallback callback) {
        this.callback = callback;
    }

    public BackRequestDialog(@NonNull Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qw1344116833);
        Window window = getWindow();
        if (window != null){
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        Analytics.reportUiOpen(null, "backRequest", "");
        setCanceledOnTouchOutside(false);

        bindButtons();
    }

    private void bindButtons() {
        findViewById(R.id.back_request_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so one confirm cannot fire the callback twice.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Dismisses before reporting, so the callback runs with the dialog already closed.
                dismiss();
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        });

        findViewById(R.id.back_request_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.back_request_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface BackRequestCallback {
        /**
         * Receives true from the confirm button. No path in this class passes false.
         */
        void onResult(boolean claimClicked);
    }


}
