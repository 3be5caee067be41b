/*
 * Shows a notice with an icon, two lines of text and one button, above a dimming mask in the main
 * activity's content frame. show delegates to showReLogin, which adds the mask first and this view
 * second, so the dialog sits above the mask and receives touches. The button calls onRelogin on
 * the LogoutDialogListener and then removeFromParent detaches both the dialog and the mask.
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

import app.login2.ListenerAwareView;
import account.login.callback.DialogDismissListener;
import account.login.callback.LogoutDialogListener;
import account.AccountSdk;

public class ReLoginView extends RelativeLayout implements ListenerAwareView {
    /**
     * Mask from the latest addMaskLayer call; removeFromParent uses it to take the mask down.
     */
    private RelativeLayout maskView;
    /**
     * May be null; the button then only closes the dialog.
     */
    private LogoutDialogListener listener;

    /**
     * Builds no children; the content is added by showReLogin.
     */
    public ReLoginView(Context context, String str) {
        super(context);
        setPadding(0, 0, 0, 0);
        setTag(str);
    }

    /**
     * Detaches the dialog, then the mask; null parents are skipped, so a second call does nothing.
     */
    private void removeFromParent() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        RelativeLayout relativeLayout = this.maskView;
        if (relativeLayout != null) {
            ViewGroup viewGroup = (ViewGroup) relativeLayout.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(this.maskView);
            }
        }
    }

    @Override
    public void setListener(DialogDismissListener callback) {
        // Throws ClassCastException unless the callback is a LogoutDialogListener; null is
        // accepted and checked on click.
        this.listener = (LogoutDialogListener) callback;
    }

    @Override
    public void finish() {
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    public void showReLogin() {
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        // When there is no usable main activity, nothing is added and no callback fires.
        if (mainAct != null && !mainAct.isFinishing()) {
            addMaskLayer(mainAct);
            setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_white"));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
            // Width is 370dp capped at the screen width minus 20 raw pixels; for example, if 370dp
            // converts to 1110px on a 1080px-wide screen, min picks 1060px.
            layoutParams.width = Math.min(CommonUtil.dip2px(mainAct, 370.0f), CommonUtil.getScreenWidth(mainAct) - 20);
            layoutParams.height = CommonUtil.dip2px(mainAct, 330.0f);
            layoutParams.gravity = Gravity.CENTER;
            mainAct.addContentView(this, layoutParams);
            ImageView imageView = new ImageView(mainAct);
            // The ids let the first text sit BELOW the icon and the second text BELOW the first.
            imageView.setId(10009);
            imageView.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_notice_blue"));
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
            // The -2 and -1 sizes are WRAP_CONTENT and MATCH_PARENT.
            layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams2.setMargins(0, CommonUtil.dip2px(mainAct, 48.0f), 0, 0);
            addView(imageView, layoutParams2);
            TextView textView = new TextView(mainAct);
            textView.setId(10010);
            textView.setText(AccountSdk.getInstance().getString("jh_login_other"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getTextSize("jh_text_16"));
            textView.setTextColor(Color.parseColor("#54545a"));
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams3.addRule(RelativeLayout.BELOW, imageView.getId());
            layoutParams3.setMargins(CommonUtil.dip2px(mainAct, 40.0f), CommonUtil.dip2px(mainAct, 14.0f), CommonUtil.dip2px(mainAct, 40.0f), 0);
            addView(textView, layoutParams3);
            TextView textView2 = new TextView(mainAct);
            textView2.setId(10011);
            // Centring applies to the lines inside this text's own box; the box has no
            // horizontal-centre rule and starts at its 20dp left margin.
            textView2.setGravity(Gravity.CENTER);
            textView2.setText(AccountSdk.getInstance().getString("jh_login_other_notice"));
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getTextSize("jh_text_16"));
            textView2.setTextColor(Color.parseColor("#909190"));
            RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams4.addRule(RelativeLayout.BELOW, textView.getId());
            layoutParams4.setMargins(CommonUtil.dip2px(mainAct, 20.0f), CommonUtil.dip2px(mainAct, 14.0f), CommonUtil.dip2px(mainAct, 20.0f), 0);
            addView(textView2, layoutParams4);
            Button button = new Button(mainAct);
            button.setPadding(0, 0, 0, 0);
            button.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_blue"));
            // ReLoginView.this refers to the dialog rather than the anonymous listener; the
            // callback runs before the views are detached.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ReLoginView.this.listener != null) {
                        ReLoginView.this.listener.onRelogin();
                    }
                    ReLoginView.this.removeFromParent();
                }
            });
            button.setText(AccountSdk.getInstance().getString("jh_re_login"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getTextSize("jh_text_button"));
            button.setGravity(Gravity.CENTER);
            button.setTextColor(Color.WHITE);
            button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams5.width = CommonUtil.dip2px(mainAct, 322.0f);
            layoutParams5.height = CommonUtil.dip2px(mainAct, 46.0f);
            layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams5.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Bottom-centred 322 by 46 dp button, 23dp above the dialog's lower edge.
            layoutParams5.setMargins(0, 0, 0, CommonUtil.dip2px(mainAct, 23.0f));
            addView(button, layoutParams5);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addMaskLayer(Activity activity) {
        // A new mask replaces any earlier reference each time the dialog is shown.
        this.maskView = new RelativeLayout(activity);
        this.maskView.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // swallow touches so nothing behind the dialog reacts
        this.maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Full-screen in both directions, and added before the dialog, so it lies beneath it.
        activity.addContentView(this.maskView, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public void show(String str) {
        showReLogin();
    }
}
