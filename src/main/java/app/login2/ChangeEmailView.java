/*
 * Shows a modal card that asks the user to retype the email address passed to show before moving
 * on. The card is built in code and laid over a dimmed, touch-absorbing mask, both added to the
 * activity that UserAppHelper's getMainAct returns. The card shows a masked form of the address,
 * an input field, and a next button. The button calls the listener's onConfirm and closes the card
 * only when the typed text exactly equals the address; otherwise it shows a toast and leaves the
 * card open. The close area calls onDisMiss. Every close path and finish goes through removeViews,
 * which detaches both the card and the mask.
 */
package app.login2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.UserAppHelper;
import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.CommonUtil;

import account.AccountSdk;
import app.login2.ListenerAwareView;

/**
 * Implements ListenerAwareView, whose show argument here is the bound email address the user must
 * match.
 */
public class ChangeEmailView extends RelativeLayout implements ListenerAwareView {
    /**
     * Assigned only through setListener; each callback site checks it for null, so the card still
     * closes without one.
     */
    private account.login.callback.ConfirmDialogListener listener;

    /**
     * Kept so removeViews can detach the overlay, which is a sibling content view rather than a
     * child of this card.
     */
    private RelativeLayout mask;

    /**
     * The string is only stored as the tag; the address used for matching comes from
     * showChangeEmail's argument.
     */
    public ChangeEmailView(Context context, String str) {
        super(context);
        setPadding(0, 0, 0, 0);
        setTag(str);
    }

    // Dimmed full-screen overlay that swallows touches behind the dialog
    @SuppressLint("ClickableViewAccessibility")
    private void addMask(Activity activity) {
        this.mask = new RelativeLayout(activity);
        // An alpha of 160 out of 255 tints the content behind the card about 63 percent black.
        this.mask.setBackgroundColor(Color.argb(160, 0, 0, 0));
        this.mask.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consumes every touch, so taps outside the card reach nothing underneath.
                return true;
            }
        });
        // MATCH_PARENT (-1) on both axes covers the whole content area. It is added before the
        // card, so the card draws on top.
        activity.addContentView(this.mask, new FrameLayout.LayoutParams(-1, -1));
    }

    private void addCloseButton(final Activity activity) {
        // A wrapping layout serves as the tap target. With the icon's 20 dp margins on three
        // sides, the hit area is much larger than the 20 dp icon.
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(relativeLayout, layoutParams);
        ImageView imageView = new ImageView(activity);
        // Taps on the icon fall through to the wrapper's listener, because the icon itself is
        // neither clickable nor focusable.
        imageView.setClickable(false);
        imageView.setFocusable(false);
        imageView.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_closebtn"));
        LayoutParams layoutParams2 = new LayoutParams(-2, -2);
        layoutParams2.width = CommonUtil.dip2px(activity, 20.0f);
        layoutParams2.height = CommonUtil.dip2px(activity, 20.0f);
        layoutParams2.setMargins(CommonUtil.dip2px(activity, 20.0f), CommonUtil.dip2px(activity, 20.0f), CommonUtil.dip2px(activity, 20.0f), 0);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(imageView, layoutParams2);
        relativeLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Closing here counts as a dismissal: onDisMiss runs first, then the views are
                // removed.
                if (ChangeEmailView.this.listener != null) {
                    ChangeEmailView.this.listener.onDisMiss();
                }
                ChangeEmailView.this.removeViews();
            }
        });
    }

    /**
     * str must be non-null: it is masked for display and compared against the input on each tap.
     * If the main activity is missing or finishing, nothing is shown.
     */
    public void showChangeEmail(final String str) {
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity != null && !activity.isFinishing()) {
            addMask(activity);
            setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_white"));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
            // A fixed 332 by 320 dp card, centred by its gravity.
            layoutParams.width = CommonUtil.dip2px(activity, 332.0f);
            layoutParams.height = CommonUtil.dip2px(activity, 320.0f);
            layoutParams.gravity = Gravity.CENTER;
            activity.addContentView(this, layoutParams);
            addCloseButton(activity);
            ImageView imageView = new ImageView(activity);
            // Ids set on the icon and texts let later siblings chain below them with BELOW
            // and RIGHT_OF.
            imageView.setId(1004);
            int intValue = CtUrlHelper.getIdByName("drawable", "login_email");
            // The email icon is tinted blue; with SRC_ATOP only its opaque pixels take the colour.
            Drawable drawable = getResources().getDrawable(intValue);
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#3C7DFF"), PorterDuff.Mode.SRC_ATOP));
            imageView.setImageDrawable(drawable);
            LayoutParams layoutParams2 = new LayoutParams(-2, -2);
            layoutParams2.setMargins(CommonUtil.dip2px(activity, 20.0f), CommonUtil.dip2px(activity, 49.0f), 0, 0);
            addView(imageView, layoutParams2);
            TextView textView = new TextView(activity);
            textView.setText(AccountSdk.getInstance().getString("jh_change_email"));
            textView.setTextColor(Color.parseColor("#3C7DFF"));
            // Text sizes come from named values through AccountSdk's getTextSize instead of fixed
            // numbers.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getTextSize("jh_text_16"));
            LayoutParams layoutParams3 = new LayoutParams(-2, -2);
            layoutParams3.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
            layoutParams3.setMargins(CommonUtil.dip2px(activity, 2.0f), CommonUtil.dip2px(activity, 45.0f), 0, 0);
            addView(textView, layoutParams3);
            TextView textView2 = new TextView(activity);
            textView2.setId(100023);
            logEvent("maknum befo" + str);
            logEvent("maknum " + AccountSdk.getInstance().maskEmail(str));
            // The notice text is followed by the address as maskEmail returns it, so the full
            // address does not appear on the card.
            textView2.setText(AccountSdk.getInstance().getString("jh_bind_notice") + AccountSdk.getInstance().maskEmail(str));
            textView2.setTextColor(Color.BLACK);
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getTextSize("jh_text_16"));
            LayoutParams layoutParams4 = new LayoutParams(-2, -2);
            layoutParams4.addRule(RelativeLayout.BELOW, imageView.getId());
            layoutParams4.setMargins(CommonUtil.dip2px(activity, 20.0f), CommonUtil.dip2px(activity, 14.0f), CommonUtil.dip2px(activity, 20.0f), 0);
            addView(textView2, layoutParams4);
            TextView textView3 = new TextView(activity);
            textView3.setId(100020);
            textView3.setText(AccountSdk.getInstance().getString("jh_enter_bind"));
            textView3.setTextColor(Color.parseColor("#3C7DFF"));
            textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getTextSize("jh_text_16"));
            LayoutParams layoutParams5 = new LayoutParams(-2, -2);
            // Each text is placed BELOW the previous one by id, giving the chain icon, masked
            // address, prompt, then input box.
            layoutParams5.addRule(RelativeLayout.BELOW, textView2.getId());
            layoutParams5.setMargins(CommonUtil.dip2px(activity, 20.0f), CommonUtil.dip2px(activity, 14.0f), CommonUtil.dip2px(activity, 20.0f), 0);
            addView(textView3, layoutParams5);
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_editview"));
            LayoutParams layoutParams6 = new LayoutParams(-2, -2);
            // The input box is 300 dp wide inside the 332 dp card, with 20 dp side margins.
            layoutParams6.width = CommonUtil.dip2px(activity, 300.0f);
            layoutParams6.height = CommonUtil.dip2px(activity, 50.0f);
            layoutParams6.addRule(RelativeLayout.BELOW, textView3.getId());
            layoutParams6.setMargins(CommonUtil.dip2px(activity, 20.0f), CommonUtil.dip2px(activity, 16.0f), CommonUtil.dip2px(activity, 20.0f), 0);
            addView(linearLayout, layoutParams6);
            final EditText editText = new EditText(activity);
            editText.setSingleLine(true);
            editText.setHint(AccountSdk.getInstance().getString("jh_com_email"));
            editText.setHintTextColor(Color.parseColor("#E5E5E5"));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getTextSize("jh_text_15"));
            // Clearing the EditText background leaves only the container's drawable as the visible
            // field frame.
            editText.setBackground(null);
            editText.setTextColor(Color.parseColor("#3C3F41"));
            // The field fills the container in both directions, so any tap inside the box focuses
            // it.
            LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(-1, -1);
            layoutParams7.gravity = Gravity.CENTER_VERTICAL;
            linearLayout.addView(editText, layoutParams7);
            Button button = new Button(activity);
            button.setPadding(0, 0, 0, 0);
            button.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_blue"));
            button.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    // The typed address must match the bound one to continue
                    if (str.equals(editText.getText().toString())) {
                        if (ChangeEmailView.this.listener != null) {
                            ChangeEmailView.this.listener.onConfirm();
                        }
                        ChangeEmailView.this.removeViews();
                        return;
                    }
                    // On a mismatch the card stays open with a toast and no listener is called.
                    // The comparison is exact, so case and spaces must match too.
                    AccountSdk.getInstance().showToast(AccountSdk.getInstance().getString("jh_dl_ent_email"));
                }
            });
            button.setText(AccountSdk.getInstance().getString("jh_dl_next"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getTextSize("jh_text_button"));
            button.setGravity(Gravity.CENTER);
            button.setTextColor(Color.WHITE);
            LayoutParams layoutParams8 = new LayoutParams(-2, -2);
            layoutParams8.width = CommonUtil.dip2px(activity, 300.0f);
            layoutParams8.height = CommonUtil.dip2px(activity, 45.0f);
            // The rules pin the button to the bottom centre, independent of the text chain
            // above.
            layoutParams8.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams8.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams8.setMargins(0, 0, 0, CommonUtil.dip2px(activity, 15.0f));
            // The 300 by 45 dp button sits 15 dp above the bottom edge, below the 50 dp input box.
            addView(button, layoutParams8);
        }
    }

    /**
     * Detaches the card, then the mask. Both steps are guarded by null-parent checks, so repeat
     * calls do nothing.
     */
    private void removeViews() {
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this);
        }
        if (this.mask != null) {
            ViewGroup maskParent = (ViewGroup) this.mask.getParent();
            if (maskParent != null) {
                maskParent.removeView(this.mask);
            }
        }
    }

    private void logEvent(String str) {
        // Every log line from this card carries the same prefix.
        AccountSdk.log("login ChangeEmail ---" + str);
    }

    @Override
    public void setListener(account.login.callback.DialogDismissListener dialogCallback) {
        // The cast throws ClassCastException if the callback is not a ConfirmDialogListener.
        this.listener = (account.login.callback.ConfirmDialogListener) dialogCallback;
    }

    @Override
    public void show(String str) {
        // Only valid while the card is detached; adding it again while it already has a parent
        // throws IllegalStateException.
        showChangeEmail(str);
    }

    @Override
    public void finish() {
        // Closes without calling the listener, unlike the close area and the next button.
        removeViews();
    }

    @Override
    public boolean isCancelable() {
        // Always false for this dialog.
        return false;
    }
}
