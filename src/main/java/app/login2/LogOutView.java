/*
 * Shows a modal confirmation panel over the main activity. A dimmed, touch-swallowing overlay is
 * added first, then this RelativeLayout is centered on top with a close icon, an image, a title, a
 * notice and two bottom buttons. Callers pass a ConfirmDialogListener through setListener and then
 * call show, whose message is ignored. The close icon and the left button call onDisMiss and then
 * detach the panel and overlay. The right button calls only onConfirm and leaves the panel in
 * place until finish or dismissView.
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

/**
 * @Description 退出登录页面
 */

public class LogOutView extends RelativeLayout implements ListenerAwareView {
    /**
     * Null until setListener is called, which is why each handler checks it before use.
     */
    private account.login.callback.ConfirmDialogListener listener;
    /**
     * Created in addOverlay and detached in removeFromParent; stays null if the panel was never
     * shown.
     */
    private RelativeLayout overlay;

    /**
     * The context is passed only to the superclass; children use the main activity looked up when
     * showing.
     */
    public LogOutView(final Context context, String tag) {
        super(context);
        setTag(tag);
    }

    private void log(String msg) {
        account.AccountSdk.log("LogOutView ---" + msg);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addOverlay(Activity activity) {
        overlay = new RelativeLayout(activity);
        // Black at alpha 160 of 255 dims the whole content area.
        overlay.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // Returning true consumes every touch so views beneath cannot be used; the panel, added
        // after it, is on top and receives its own touches first.
        overlay.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        activity.addContentView(overlay, params);
    }

    /**
     * Each detach is guarded by a parent check, so repeated calls, or a call after show returned
     * early, only remove what is still attached.
     */
    private void removeFromParent() {
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (overlay != null) {
            ViewGroup gparent = (ViewGroup) overlay.getParent();
            if (gparent != null) {
                gparent.removeView(overlay);
            }
        }

    }

    @Override
    public void finish() {
        removeFromParent();
    }

    @Override
    public boolean isCancelable() {
        // Always reports false.
        return false;
    }

    @Override
    public void setListener(account.login.callback.DialogDismissListener callback) {
        // Requires a ConfirmDialogListener; any other DialogDismissListener throws
        // ClassCastException here, while null is accepted and leaves no listener.
        this.listener = (account.login.callback.ConfirmDialogListener) callback;
    }

    @Override
    public void show(String msg) {
        showLogOutView();
    }

    /**
     * The container wraps the 20 dp icon plus its 20 dp left, top and right margins, giving a tap
     * area of about 60 by 40 dp at the top-right corner.
     */
    private void buildCloseButton(Activity activity) {
        RelativeLayout buttonContainer = new RelativeLayout(activity);
        RelativeLayout.LayoutParams rllp1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        rllp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rllp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        this.addView(buttonContainer, rllp1);

        ImageView button = new ImageView(activity);
        // Not clickable, so taps pass to the container, which holds the listener.
        button.setClickable(false);
        button.setFocusable(false);
        button.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_closebtn"));
        RelativeLayout.LayoutParams rllp2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rllp2.width = CommonUtil.dip2px(activity, 20);
        rllp2.height = CommonUtil.dip2px(activity, 20);
        rllp2.setMargins(CommonUtil.dip2px(activity, 20), CommonUtil.dip2px(activity, 20), CommonUtil.dip2px(activity, 20), 0);
        rllp2.addRule(RelativeLayout.CENTER_IN_PARENT);
        buttonContainer.addView(button, rllp2);

        // Calls onDisMiss while the panel is still attached, then removes panel and overlay.
        buttonContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getListener(LogOutView.this) != null) {
                    getListener(LogOutView.this).onDisMiss();
                }
                dismissView(LogOutView.this);
            }
        });

    }

    public static void logEvent(LogOutView dialog, String msg) {
        dialog.log(msg);
    }


    public static void dismissView(LogOutView logOutView) {
        logOutView.removeFromParent();
    }

    /**
     * Returns null when no listener was set; the handlers check for that.
     */
    public static account.login.callback.ConfirmDialogListener getListener(LogOutView logOutView) {
        return logOutView.listener;
    }

    /**
     * 退出登录页面
     */
    public void showLogOutView() {
        log(" 展示退出登录页面");
        // Without a main activity, or while it is finishing, nothing is attached and the overlay
        // is not created.
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        //背景遮罩
        addOverlay(activity);

        //白色背景圆圈
        setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_white"));

        buildCloseButton(activity);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is the smaller of dip2px(360) and the screen width minus 20; the 20 is subtracted
        // without dp conversion. With a screen width of 700 and a dip2px result of 1080, the width
        // is min(1080, 680) = 680.
        params.width = Math.min(CommonUtil.dip2px(activity, 360), CommonUtil.getScreenWidth(activity) - 20);
        params.height = CommonUtil.dip2px(activity, 336);
        params.gravity = Gravity.CENTER;
        activity.addContentView(this, params);

        //提示图片
        ImageView noticeIV = new ImageView(activity);
        // Ids 10009, 10010 and 10011 form a vertical chain: the title goes BELOW the image and the
        // notice BELOW the title, all centered horizontally.
        noticeIV.setId(10009);
        noticeIV.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_notice_blue"));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.setMargins(0, CommonUtil.dip2px(activity, 48), 0, 0);
        addView(noticeIV, lp);

        //退出账号标题
        TextView titleTV = new TextView(activity);
        titleTV.setId(10010);
        titleTV.setText(account.AccountSdk.getInstance().getString("jh_out_log"));
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        titleTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleTV.setTextColor(Color.parseColor("#000000"));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.BELOW, noticeIV.getId());
        lp.setMargins(0, CommonUtil.dip2px(activity, 24), 0, 0);
        addView(titleTV, lp);

        //提示文字
        TextView infoTV = new TextView(activity);
        infoTV.setId(10011);
        // Center gravity keeps multi-line notice text centered inside its own bounds.
        infoTV.setGravity(Gravity.CENTER);
        infoTV.setText(account.AccountSdk.getInstance().getString("jh_logout_notice"));
        infoTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        infoTV.setTextColor(Color.parseColor("#808080"));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.BELOW, titleTV.getId());
        lp.setMargins(CommonUtil.dip2px(activity, 20), CommonUtil.dip2px(activity, 12), CommonUtil.dip2px(activity, 20), 0);
        addView(infoTV, lp);

        //放弃按钮
        Button cancel_btn = new Button(activity);
        cancel_btn.setPadding(0, 0, 0, 0);
        cancel_btn.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_gray"));
        cancel_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                logEvent(LogOutView.this, " 点击取消");
                if (getListener(LogOutView.this) != null) {
                    getListener(LogOutView.this).onDisMiss();
                }
                dismissView(LogOutView.this);
            }

        });
        cancel_btn.setText(account.AccountSdk.getInstance().getString("jh_zx_check_can"));
        cancel_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        cancel_btn.setGravity(Gravity.CENTER);
        cancel_btn.setTextColor(Color.parseColor("#95979D"));
        cancel_btn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.width = CommonUtil.dip2px(activity, 150);
        layoutParams.height = CommonUtil.dip2px(activity, 46);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Both 150 dp buttons sit 33 dp above the bottom, 20 dp in from their side edges; on a
        // full 360 dp panel this leaves 360 - 20 - 150 - 150 - 20 = 20 dp between them.
        layoutParams.setMargins(CommonUtil.dip2px(activity, 20), 0, 0, CommonUtil.dip2px(activity, 33));
        this.addView(cancel_btn, layoutParams);

        //确定按钮
        Button userbtn = new Button(activity);
        userbtn.setPadding(0, 0, 0, 0);
        userbtn.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_blue"));
        userbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only onConfirm is called; the panel and overlay remain until finish or
                // dismissView removes them.
                logEvent(LogOutView.this, " 点击确定");

                if (getListener(LogOutView.this) != null) {
                    getListener(LogOutView.this).onConfirm();
                }
            }

        });
        userbtn.setText(account.AccountSdk.getInstance().getString("jh_out_log"));
        userbtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        userbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        userbtn.setGravity(Gravity.CENTER);
        userbtn.setTextColor(Color.WHITE);
        LayoutParams llparam = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        llparam.width = CommonUtil.dip2px(activity, 150);
        llparam.height = CommonUtil.dip2px(activity, 46);
        llparam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        llparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        llparam.setMargins(0, 0, CommonUtil.dip2px(activity, 20), CommonUtil.dip2px(activity, 33));
        this.addView(userbtn, llparam);
    }
}
