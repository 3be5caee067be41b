/*
 * Builds a bottom-anchored action sheet. Builder collects an optional title and an ordered list of
 * buttons into DialogParams. create() makes the dialog, pins its window full-width to the screen
 * bottom, and inflates the sheet layout. It then fills the container with a title row, one bold
 * centred TextView per button and one-pixel grey dividers, before wiring the cancel view. Each
 * call to create() builds a fresh dialog and fresh views from the same params, so adding buttons
 * afterwards changes only dialogs created later.
 */
package com.galvevex.incolor.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvevex.incolor.R;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuDialog extends BaseDialog {


    public BottomMenuDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Overrides BaseDialog's animation hook with the bottom slide-in and slide-out style.
     */
    @Override
    public void applyWindowAnimations(Window window) {
        window.setWindowAnimations(R.style.bottom_dialog_in_out);
    }

    /**
     * A null textColorRes means the button uses the default colour resource in create().
     */
    private static class ButtonItem {
        public String text;
        public View.OnClickListener listener;
        public Integer textColorRes;

        public ButtonItem(final String text, final View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }

        public ButtonItem(final String text, Integer textColorRes, final View.OnClickListener listener) {
            this.text = text;
            this.textColorRes = textColorRes;
            this.listener = listener;
        }

    }

    /**
     * Holds the builder's collected state. create() uses message and cancelListener only when they
     * are non-empty or non-null.
     */
    public static class DialogParams {
        private final List<ButtonItem> buttons = new ArrayList<>();
        private CharSequence title;
        private Context context;
        private View.OnClickListener cancelListener;
        private String message;

    }

    public static class Builder {
        private final DialogParams params;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder(final Context context) {
            params = new DialogParams();
            params.context = context;
        }

        public Builder addButton(String text, View.OnClickListener listener) {
            ButtonItem buttonItem = new ButtonItem(text, listener);
            params.buttons.add(buttonItem);
            return this;
        }

        public Builder addButton(String text, Integer textColorRes, View.OnClickListener listener) {
            ButtonItem buttonItem = new ButtonItem(text, textColorRes, listener);
            params.buttons.add(buttonItem);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public BottomMenuDialog create() {
            // The theme depends on canceledOnTouchOutside. With both flags at their defaults of
            // true, the standard no-title dialog theme is used.
            final BottomMenuDialog dialog = new BottomMenuDialog(params.context, canceledOnTouchOutside ? R.style.Theme_Light_NoTitle_Dialog : R.style.waiting_dialog_style);
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.Animation_Bottom_Rising);
            // Clearing the decor view's padding lets the MATCH_PARENT width reach both screen
            // edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);

            View layout = LayoutInflater.from(params.context).inflate(R.layout.qw793006588, null);

            TextView cancelView = layout.findViewById(R.id.btn_cancel);
            ViewGroup layout_container = layout.findViewById(R.id.lay_container);
            ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The height is 1 pixel, not 1 dp, so dividers stay one physical pixel thick on every
            // density.
            ViewGroup.MarginLayoutParams params2 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

            // one dp rounded to whole pixels, then taken twelve times
            int topBottomMargin = (int) (params.context.getResources().getDisplayMetrics().density * 1.0f + 0.5f) * 12;

            // TextUtils.isEmpty treats null and "" alike, so without a title neither the title row
            // nor its divider is added.
            if (!TextUtils.isEmpty(params.title)) {

                TextView titleView = new TextView(params.context);
                titleView.setLayoutParams(params1);
                titleView.setGravity(Gravity.CENTER);
                titleView.setTextColor(params.context.getResources().getColor(R.color.tuse_color_52));
                titleView.setText(params.title);
                titleView.setTextSize(15);
                // For example, density 2.75 gives (int)(2.75 + 0.5) = 3 px per dp, and times 12
                // that is 36 px above and below the text.
                titleView.setPadding(0, topBottomMargin, 0, topBottomMargin);

                layout_container.addView(titleView);

                View divider = new View(params.context);
                divider.setLayoutParams(params2);
                divider.setBackgroundColor(0xFFCED2D6);
                layout_container.addView(divider);
            }
            // Buttons appear top to bottom in the order addButton was called.
            for (int i = 0; i < params.buttons.size(); i++) {
                final ButtonItem buttonItem = params.buttons.get(i);
                TextView textView = new TextView(params.context);
                textView.setLayoutParams(params1);
                textView.setPadding(0, topBottomMargin, 0, topBottomMargin);
                textView.setGravity(Gravity.CENTER);
                textView.setText(buttonItem.text);
                if (buttonItem.textColorRes == null) {
                    textView.setTextColor(params.context.getResources().getColor(R.color.tuse_color_53));
                } else {
                    // textColorRes is a colour resource ID, resolved here, not a colour value.
                    textView.setTextColor(params.context.getResources().getColor(buttonItem.textColorRes));
                }
                textView.setTextSize(16);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // The listener replaces any dismissal, so the sheet stays open after a button tap
                // unless the listener dismisses it.
                textView.setOnClickListener(buttonItem.listener);
                layout_container.addView(textView);

                //add divider
                if (i != params.buttons.size() - 1) {
                    // Dividers go only between buttons. Three buttons get two dividers, and none
                    // follows the last one.
                    View divider = new View(params.context);
                    divider.setLayoutParams(params2);
                    divider.setBackgroundColor(0xFFCED2D6);
                    layout_container.addView(divider);
                }

            }
            // cancel
            if (!TextUtils.isEmpty(params.message))
                cancelView.setText(params.message);

            // Without a custom listener, the cancel view simply dismisses this dialog.
            if (params.cancelListener != null)
                cancelView.setOnClickListener(params.cancelListener);
            else
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            dialog.setContentView(layout);
            // cancelable controls both tap-outside and back-key cancelling; canceledOnTouchOutside
            // only chose the theme above.
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);
            return dialog;
        }

    }
}
