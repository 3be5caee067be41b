package com.galvevex.incolor.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevex.incolor.R;

import app.dialog.ImmersiveDialog;

import app.zalrador.ClickGuard;
import app.zalrador.NavHelper;

/**
 * Tells the player that something was unlocked: a message, an optional picture and an OK button;
 * with vibrate set, the phone buzzes as it shows if the player's vibration setting is on.
 */
public class UnlockNoticeDialog extends ImmersiveDialog {
    private final boolean vibrate;
    protected ImageView imageView;

    public UnlockNoticeDialog(Context context, boolean vibrate) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
        this.vibrate = vibrate;
    }

    /** The text the dialog shows. */
    protected CharSequence getMessage() {
        return "";
    }

    /** Fills the picture view; without one the dialog shows only its text. */
    protected boolean bindImage(ImageView view) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xFFFFFFFF);
        imageView = new ImageView(context);
        if (bindImage(imageView)) {
            root.addView(imageView, new LinearLayout.LayoutParams(pad * 6, pad * 6));
        }
        TextView message = new TextView(context);
        message.setTextColor(0xFF222222);
        message.setTextSize(18);
        message.setGravity(Gravity.CENTER);
        message.setText(getMessage());
        root.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button ok = new Button(context);
        ok.setText(R.string.home_unlock_ok);
        ok.setOnClickListener(v -> dismiss());
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Override
    public void show() {
        super.show();
        if (vibrate && NavHelper.isVibrationOn()) {
            ClickGuard.vibrate(getContext(), null);
        }
    }
}
