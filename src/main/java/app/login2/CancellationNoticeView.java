/*
 * Builds a fixed-size modal card entirely in code and shows it over a dimmed, touch-absorbing
 * mask; both are added as content views of the activity that UserAppHelper's getMainAct returns.
 * The card holds a close icon, a title, a notice formatted with the caller's string, and three
 * actions. A bottom text calls the listener's onDisMiss, a left button ends the process with
 * System.exit(0), and a right button calls onConfirm. Callers hand in the listener through
 * setListener and display the card through show. The close icon, the bottom text, the right button
 * and finish all tear down through removeViews, which detaches both the card and the mask.
 */
package app.login2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.UserAppHelper;
import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.CommonUtil;

import account.AccountSdk;
import app.login2.ListenerAwareView;

/**
 * Implements ListenerAwareView, so a caller can pass in a callback, show the card with one string
 * argument, tear it down, and learn that it is not cancelable.
 */
public class CancellationNoticeView extends RelativeLayout implements ListenerAwareView {
    /**
     * Set only by setListener and null until then; with no listener the actions still close the
     * card but notify no one.
     */
    private account.login.callback.ConfirmDialogListener listener;

    /**
     * The overlay that addMask creates. It is kept so removeViews can detach it on its own,
     * because it is a separate content view and not a child of this card.
     */
    private RelativeLayout mask;

    /**
     * The string is stored only as the view tag; showNotice takes its own argument and never reads
     * the tag.
     */
    public CancellationNoticeView(Context context, String str) {
        super(context);
        setPadding(0, 0, 0, 0);
        setTag(str);
    }

    // Dimmed full-screen overlay that swallows touches behind the dialog
    @SuppressLint("ClickableViewAccessibility")
    private void addMask(Activity activity) {
        this.mask = new RelativeLayout(activity);
        // An alpha of 160 out of 255 lays a black tint of about 63 percent over the activity
        // content.
        this.mask.setBackgroundColor(Color.argb(160, 0, 0, 0));
        this.mask.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch, so nothing under the mask reacts while the
                // card is up.
                return true;
            }
        });
        // -1 is MATCH_PARENT in both directions, so the mask covers the whole content area. It is
        // added before the card, which therefore draws above it.
        activity.addContentView(this.mask, new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * Detaches the card and then the mask from their parents. Each step checks for a null parent,
     * so a second call, or a call before showNotice, does nothing.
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

    private void addCloseButton(final Activity activity) {
        ImageView imageView = new ImageView(activity);
        // Drawable ids are looked up by name at run time through CtUrlHelper, not through
        // generated resource constants.
        imageView.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_closebtn"));
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        // dip2px converts dp to pixels, so the icon is a 20 dp square sitting 20 dp from the top
        // and right edges.
        layoutParams.width = CommonUtil.dip2px(activity, 20.0f);
        layoutParams.height = CommonUtil.dip2px(activity, 20.0f);
        layoutParams.setMargins(0, CommonUtil.dip2px(activity, 20.0f), CommonUtil.dip2px(activity, 20.0f), 0);
        // The icon is aligned to the parent's right edge, pairing with the right margin set
        // above.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(imageView, layoutParams);
        imageView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // The close icon only removes the views and never calls the listener.
                CancellationNoticeView.this.removeViews();
            }
        });
    }

    /**
     * Nothing is built unless the main activity exists and is not finishing; otherwise the method
     * only logs and returns.
     */
    public void showNotice(String str) {
        logEvent(" showCancellationNoticeView 展示注销提醒页面");
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity != null && !activity.isFinishing()) {
            addMask(activity);
            setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_white"));
            // The -2 (WRAP_CONTENT) size is overridden at once, which makes the card a fixed 329
            // by 280 dp box.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
            layoutParams.width = CommonUtil.dip2px(activity, 329.0f);
            layoutParams.height = CommonUtil.dip2px(activity, 280.0f);
            layoutParams.gravity = Gravity.CENTER;
            // The view must be attached before children are added only because the close button
            // and text are built afterwards; layout params use CENTER gravity to center the card.
            activity.addContentView(this, layoutParams);
            addCloseButton(activity);
            TextView textView = new TextView(activity);
            textView.setText(AccountSdk.getInstance().getString("jh_zx_ts_title"));
            textView.setTextColor(Color.parseColor("#515359"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            LayoutParams layoutParams2 = new LayoutParams(-2, -2);
            layoutParams2.setMargins(CommonUtil.dip2px(activity, 20.0f), CommonUtil.dip2px(activity, 33.0f), CommonUtil.dip2px(activity, 20.0f), 0);
            layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            addView(textView, layoutParams2);
            TextView textView2 = new TextView(activity);
            // A remaining count of "0" is shown as "1"
            if ("0".equals(str)) {
                str = "1";
            }
            // The localized notice string serves as a format pattern, with str as its only
            // argument.
            textView2.setText(String.format(AccountSdk.getInstance().getString("jh_zx_ts_notice"), new Object[]{str}));
            textView2.setId(100022);
            textView2.setTextColor(Color.parseColor("#4c4e55"));
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            LayoutParams layoutParams3 = new LayoutParams(-2, -2);
            // No horizontal rule is set, so the notice starts at the left edge with a 20 dp
            // margin, 80 dp from the top and clear of the title at 33 dp.
            layoutParams3.setMargins(CommonUtil.dip2px(activity, 20.0f), CommonUtil.dip2px(activity, 80.0f), CommonUtil.dip2px(activity, 20.0f), 0);
            addView(textView2, layoutParams3);
            final TextView textView3 = new TextView(activity);
            // The id lets both buttons anchor above this text via ABOVE.
            textView3.setId(100017);
            textView3.setBackgroundColor(Color.WHITE);
            textView3.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    // Cancel path: logs, calls onDisMiss if a listener is set, then removes the
                    // card and the mask.
                    CancellationNoticeView.this.logEvent(" 取消");
                    if (CancellationNoticeView.this.listener != null) {
                        CancellationNoticeView.this.listener.onDisMiss();
                    }
                    CancellationNoticeView.this.removeViews();
                }
            });
            textView3.setText(AccountSdk.getInstance().getString("jh_zx_ts_other"));
            textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            textView3.setGravity(Gravity.CENTER);
            textView3.setTextColor(Color.parseColor("#FF3875F6"));
            LayoutParams layoutParams4 = new LayoutParams(-2, -2);
            layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Pinned to the bottom centre with a 20 dp bottom margin, so both buttons can stack
            // directly above it.
            layoutParams4.setMargins(0, 0, 0, CommonUtil.dip2px(activity, 20.0f));
            addView(textView3, layoutParams4);
            Button button = new Button(activity);
            button.setPadding(0, 0, 0, 0);
            button.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_gray"));
            button.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    // Ends the whole process at once, without calling the listener or removing any
                    // views.
                    System.exit(0);
                }
            });
            button.setText(AccountSdk.getInstance().getString("jh_zx_ts_exit"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
            button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            button.setGravity(Gravity.CENTER);
            button.setTextColor(Color.parseColor("#95979D"));
            LayoutParams layoutParams5 = new LayoutParams(-2, -2);
            layoutParams5.width = CommonUtil.dip2px(activity, 130.0f);
            layoutParams5.height = CommonUtil.dip2px(activity, 50.0f);
            layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams5.addRule(RelativeLayout.ABOVE, textView3.getId());
            // Left button, 130 by 50 dp: 20 dp from the left edge and 14 dp above the bottom text.
            layoutParams5.setMargins(CommonUtil.dip2px(activity, 20.0f), 0, 0, CommonUtil.dip2px(activity, 14.0f));
            addView(button, layoutParams5);
            Button button2 = new Button(activity);
            button2.setPadding(0, 0, 0, 0);
            button2.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_blue"));
            button2.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    CancellationNoticeView.this.logEvent(" 其他登录");
                    if (CancellationNoticeView.this.listener != null) {
                        // Confirm path: same order as cancel, but it calls onConfirm before
                        // removing the views.
                        CancellationNoticeView.this.listener.onConfirm();
                    }
                    CancellationNoticeView.this.removeViews();
                }
            });
            button2.setText(AccountSdk.getInstance().getString("jh_zx_ts_enter"));
            button2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
            button2.setGravity(Gravity.CENTER);
            button2.setTextColor(Color.WHITE);
            button2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            LayoutParams layoutParams6 = new LayoutParams(-2, -2);
            layoutParams6.width = CommonUtil.dip2px(activity, 130.0f);
            layoutParams6.height = CommonUtil.dip2px(activity, 50.0f);
            layoutParams6.addRule(RelativeLayout.ABOVE, textView3.getId());
            layoutParams6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Mirrors the left button's size and spacing, measured from the right edge instead.
            layoutParams6.setMargins(0, 0, CommonUtil.dip2px(activity, 20.0f), CommonUtil.dip2px(activity, 14.0f));
            addView(button2, layoutParams6);
        }
    }

    private void logEvent(String str) {
        AccountSdk.log("CancellationNoticeView ---" + str);
    }

    @Override
    public void setListener(account.login.callback.DialogDismissListener dialogCallback) {
        // The cast throws ClassCastException if the callback is not a ConfirmDialogListener.
        this.listener = (account.login.callback.ConfirmDialogListener) dialogCallback;
    }

    @Override
    public void show(String str) {
        // show must only run while the card is detached, because adding a view that already has a
        // parent throws IllegalStateException.
        showNotice(str);
    }

    @Override
    public void finish() {
        // Same teardown as the close icon, with no listener call.
        removeViews();
    }

    @Override
    public boolean isCancelable() {
        // Always false for this dialog.
        return false;
    }
}
