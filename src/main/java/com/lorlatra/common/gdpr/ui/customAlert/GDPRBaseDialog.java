package com.lorlatra.common.gdpr.ui.customAlert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A GDPR page: a white card with a title, the page's content and its buttons. A button reports
 * (button id, dialog id) to the listener; when the listener answers true the dialog closes. The
 * dialog can't be cancelled with back or an outside touch: the user has to choose.
 */
public abstract class GDPRBaseDialog extends Dialog {

    public interface OnDialogActionListener {
        boolean itemClick(int dialogBtnId, int dialogId);

        void viewDismiss();
    }

    protected final Context context;
    protected final OnDialogActionListener listener;
    protected LinearLayout content;
    protected LinearLayout buttonBar;

    protected GDPRBaseDialog(Context context, OnDialogActionListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (GDPRBaseDialog.this.listener != null) {
                    GDPRBaseDialog.this.listener.viewDismiss();
                }
            }
        });
    }

    /** Fills the page: the title, content views and buttons. */
    protected abstract void buildPage();

    public void showDialog() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(20);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(12));
        card.setBackground(bg);

        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);
        card.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.VERTICAL);
        buttonBar.setPadding(0, dp(12), 0, 0);
        card.addView(buttonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        buildPage();
        setContentView(card);
        show();
    }

    protected int themeColor() {
        try {
            return Color.parseColor(GDPRDialogConfig.themeColor);
        } catch (Exception e) {
            return Color.parseColor("#4159EB");
        }
    }

    protected TextView addTitle(int textRes) {
        TextView title = new TextView(context);
        title.setText(textRes);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTextColor(Color.parseColor("#FF222222"));
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setPadding(0, 0, 0, dp(12));
        content.addView(title);
        return title;
    }

    protected TextView addText(CharSequence text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(Color.parseColor("#FF444444"));
        view.setPadding(0, dp(4), 0, dp(4));
        content.addView(view);
        return view;
    }

    /**
     * A button that reports dialogId; filled buttons use the theme colour, the others are
     * outlined.
     */
    protected Button addButton(int textRes, final int dialogBtnId, final int dialogId, boolean filled) {
        Button button = new Button(context);
        button.setText(textRes);
        button.setAllCaps(false);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(22));
        if (filled) {
            bg.setColor(themeColor());
            button.setTextColor(Color.WHITE);
        } else {
            bg.setColor(Color.WHITE);
            bg.setStroke(dp(1), themeColor());
            button.setTextColor(themeColor());
        }
        button.setBackground(bg);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction(dialogBtnId, dialogId);
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44));
        lp.topMargin = dp(8);
        buttonBar.addView(button, lp);
        return button;
    }

    protected void onAction(int dialogBtnId, int dialogId) {
        boolean close = listener == null || listener.itemClick(dialogBtnId, dialogId);
        if (close && isShowing()) {
            dismiss();
        }
    }

    protected int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
