package sdk.core.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small waiting box over an in-house ad while its page loads.
 */
public class LoadingDialog {

    public boolean cancelable = true;
    public boolean closeOnTouchOutside = true;
    public final ContentView contentView;
    private final Activity activity;
    private Dialog dialog;

    /**
     * The box's icon and text.
     */
    public static class ContentView extends LinearLayout {
        private final ImageView iconView;
        private final TextView textView;

        public ContentView(Activity activity) {
            super(activity);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            int pad = Math.round(16 * activity.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            setBackgroundColor(Color.argb(200, 0, 0, 0));
            iconView = new ImageView(activity);
            textView = new TextView(activity);
            textView.setTextColor(Color.WHITE);
            addView(iconView);
            addView(textView);
        }

        public void setIconRes(int resId) {
            iconView.setImageResource(resId);
        }

        public void setText(CharSequence text) {
            textView.setText(text);
        }
    }

    public LoadingDialog(Activity activity) {
        this.activity = activity;
        this.contentView = new ContentView(activity);
    }

    public void show() {
        if (ActivityUtils.isActivityValid(activity)) {
            dialog = new Dialog(activity);
            dialog.setContentView(contentView);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(closeOnTouchOutside);
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
