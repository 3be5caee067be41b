/*
 * Builds a bottom-anchored action sheet from an optional title, a list of tappable text items and
 * a cancel button. BottomDialogBuilder collects text, colors and listeners into a
 * BottomDialogParams. create() then sizes the dialog window to full width at the bottom and
 * inflates the sheet layout. It adds a centered title, then one bold row per item in insertion
 * order, with 1-pixel dividers between them. The params object is reached only through static
 * accessors that take the instance. Items must be added before create(), because create() reads
 * the list once and later additions are not shown.
 */
package app.dialog;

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

public class BottomDialog extends ImmersiveDialog {
    public BottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Uses the slide-in/out style whenever this hook is called on the dialog's window.
     */
    @Override
    public void applyWindowAnimation(Window win) {
        win.setWindowAnimations(R.style.bottom_dialog_in_out);
    }

    /**
     * Each builder owns one params object, so calling create() twice builds two dialogs from the
     * same items and listeners.
     */
    public static class BottomDialogBuilder {

        private final BottomDialogParams params = new BottomDialogParams();

        /**
         * Starts as true and nothing in the builder changes it, so created sheets can be dismissed
         * by back press and by an outside tap.
         */
        private boolean cancelable = true;

        /**
         * With the default true, create() uses the light no-title theme instead of the waiting
         * dialog style.
         */
        private boolean lightTheme = true;

        public BottomDialogBuilder(Context context) {
            BottomDialogParams.setContext(params, context);
        }

        public BottomDialogBuilder setTitle(CharSequence title) {
            BottomDialogParams.setTitle(this.params, title);
            return this;
        }

        public BottomDialogBuilder addColoredItem(String itemText, Integer textColor, View.OnClickListener listener) {
            BottomDialogItem item = new BottomDialogItem(itemText, textColor, listener);
            BottomDialogParams.getItems(this.params).add(item);
            return this;
        }


        public BottomDialog create() {
            // Item listeners get only the tapped view, so a caller that wants to close the sheet
            // must keep the returned dialog itself.
            final BottomDialog dialog = new BottomDialog(BottomDialogParams.getContext(params), this.lightTheme ? R.style.Theme_Light_NoTitle_Dialog : R.style.waiting_dialog_style);
            Window win = dialog.getWindow();
            // Set right after construction and before content is attached, so this rising
            // animation is in place for the first show().
            win.setWindowAnimations(R.style.Animation_Bottom_Rising);
            // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges
            // instead of stopping at the theme's inset.
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            win.setGravity(Gravity.BOTTOM);
            View view = LayoutInflater.from(BottomDialogParams.getContext(params)).inflate(R.layout.qw793006588, null);
            TextView btnCancel = view.findViewById(R.id.btn_cancel);
            ViewGroup layContainer = view.findViewById(R.id.lay_container);
            ViewGroup.LayoutParams matchParent = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewGroup.MarginLayoutParams line = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            // Density is rounded to whole pixels before it is multiplied by 12. For example,
            // density 2.75 gives (int)3.25 = 3 and then 36 px, not 33.
            int dp12 = (int) (BottomDialogParams.getContext(params).getResources().getDisplayMetrics().density * 1f + 0.5f) * 12;
            // A null or empty title adds neither the title row nor the divider under it.
            if (!TextUtils.isEmpty(BottomDialogParams.getTitle(params))) {
                TextView tv = new TextView(BottomDialogParams.getContext(params));
                tv.setLayoutParams(matchParent);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(BottomDialogParams.getContext(params).getResources().getColor(R.color.tuse_color_52));
                tv.setText(BottomDialogParams.getTitle(params));
                tv.setTextSize(15);
                tv.setPadding(0, dp12, 0, dp12);
                layContainer.addView(tv);
                View divide = new View(BottomDialogParams.getContext(params));
                divide.setLayoutParams(line);
                divide.setBackgroundColor(0xFFCED2D6);
                layContainer.addView(divide);
            }
            // A divider follows every item except the last; for example, three items produce two
            // dividers.
            for (int i = 0; i < BottomDialogParams.getItems(params).size(); i++) {
                BottomDialogItem item = (BottomDialogItem) BottomDialogParams.getItems(params).get(i);
                TextView tv = new TextView(BottomDialogParams.getContext(params));
                tv.setLayoutParams(matchParent);
                tv.setPadding(0, dp12, 0, dp12);
                tv.setGravity(Gravity.CENTER);
                tv.setText(item.text);
                // Items added without a color, or with a null color, fall back to the default item
                // color.
                if (item.textColorRes == null) {
                    tv.setTextColor(BottomDialogParams.getContext(params).getResources().getColor(R.color.tuse_color_53));
                } else {
                    tv.setTextColor(BottomDialogParams.getContext(params).getResources().getColor(item.textColorRes));
                }
                tv.setTextSize(16);
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // The item's listener is attached as given; tapping a row does not dismiss the
                // sheet unless that listener does so.
                tv.setOnClickListener(item.listener);
                layContainer.addView(tv);
                if (i != BottomDialogParams.getItems(params).size() - 1) {
                    View divide = new View(BottomDialogParams.getContext(params));
                    divide.setLayoutParams(line);
                    divide.setBackgroundColor(0xFFCED2D6);
                    layContainer.addView(divide);
                }
            }
            // Without cancel text, the button keeps the text set in the inflated layout.
            if (!TextUtils.isEmpty(BottomDialogParams.getCancelText(params))) {
                btnCancel.setText(BottomDialogParams.getCancelText(params));
            }
            // When no cancel listener is held, the cancel button simply dismisses this dialog.
            if (BottomDialogParams.getCancelListener(params) != null) {
                btnCancel.setOnClickListener(BottomDialogParams.getCancelListener(params));
            } else {
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
            dialog.setContentView(view);
            // The single cancelable flag controls both outside-touch and back-press cancellation.
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        public BottomDialogBuilder addItem(String itemText, View.OnClickListener listener) {
            BottomDialogItem item = new BottomDialogItem(itemText, listener);
            BottomDialogParams.getItems(this.params).add(item);
            return this;
        }
    }

    /**
     * A textColorRes of null means "use the default color"; otherwise it is a color resource id
     * resolved in create().
     */
    private static class BottomDialogItem {
        public String text;
        public Integer textColorRes;
        public View.OnClickListener listener;

        public BottomDialogItem(String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }

        public BottomDialogItem(String text, Integer textColorRes, View.OnClickListener listener) {
            this.text = text;
            this.textColorRes = textColorRes;
            this.listener = listener;
        }
    }

    /**
     * All reads and writes go through static methods that take the params instance, keeping the
     * builder and create() on one shared state object.
     */
    public static class BottomDialogParams {
        private final List<BottomDialogItem> items = new ArrayList<>();
        private CharSequence title;
        private Context context;
        private View.OnClickListener cancelListener;
        private String cancelText;


        /**
         * Returns the value just assigned, matching setContext.
         */
        public static CharSequence setTitle(BottomDialogParams params, CharSequence title) {
            return params.title = title;
        }

        public static View.OnClickListener getCancelListener(BottomDialogParams params) {
            return params.cancelListener;
        }

        public static String getCancelText(BottomDialogParams params) {
            return params.cancelText;
        }

        /**
         * Returns the live backing list, so adding to it changes the params directly. The raw type
         * is why create() casts each element back to BottomDialogItem.
         */
        public static List getItems(BottomDialogParams params) {
            return params.items;
        }

        public static Context setContext(BottomDialogParams params, Context context) {
            return params.context = context;
        }

        public static CharSequence getTitle(BottomDialogParams params) {
            return params.title;
        }

        public static Context getContext(BottomDialogParams params) {
            return params.context;
        }
    }
}
