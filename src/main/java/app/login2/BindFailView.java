/*
 * Shows a fixed-size dialog after a failed bind attempt, with a close control and two choice
 * buttons that each report to a LoginActionListener. show delegates to showBindFailView. That
 * method first adds a full-screen mask to the main activity's content frame and then adds this
 * view, so the dialog sits above the mask. Each click handler and finish end in removeFromParent,
 * which detaches both the dialog and the mask. A listener set before the first tap receives one
 * callback per exit; with none set, taps only close the dialog.
 */
package app.login2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import account.login.callback.LoginActionListener;
import account.login.callback.DialogDismissListener;
import account.AccountSdk;

/**
 * Modal dialog built in code and layered onto the main activity's content view above a dimming
 * mask. The tag passed in is kept on the view, and the listener must be a LoginActionListener.
 */
public class BindFailView extends RelativeLayout implements ListenerAwareView {

    /**
     * Holds the mask made by the latest addMaskLayer call so removeFromParent can take it down
     * together with the dialog; null until the dialog is first shown.
     */
    private RelativeLayout maskView;
    /**
     * Gets onDisMiss, onRetry or onCancel depending on which control is tapped; a null value is
     * tolerated by every handler.
     */
    private LoginActionListener listener;

    /**
     * Builds no children here; the view stays empty until showBindFailView runs.
     */
    public BindFailView(Context context, String str) {
        super(context);
        setPadding(0, 0, 0, 0);
        setTag(str);
    }

    /**
     * 添加关闭按钮
     */
    private void addCloseButton(Activity activity) {
        // The close control is a wrapper layout pinned to the top-right corner, and the wrapper,
        // not the icon, takes the click.
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(relativeLayout, relativeParams);

        ImageView closeImg = new ImageView(activity);
        // The icon neither clicks nor takes focus, so a tap on it falls through to the wrapper's
        // listener.
        closeImg.setClickable(false);
        closeImg.setFocusable(false);
        closeImg.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_closebtn"));
        RelativeLayout.LayoutParams closeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeParam.width = CommonUtil.dip2px(activity, 20f);
        closeParam.height = CommonUtil.dip2px(activity, 20f);
        // The wrapper wraps its child plus margins, so with a 20dp icon and 20dp left, top and
        // right margins the tappable area is about 60dp wide by 40dp tall.
        closeParam.setMargins(CommonUtil.dip2px(activity, 20f), CommonUtil.dip2px(activity, 20f), CommonUtil.dip2px(activity, 20f), 0);
        closeParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(closeImg, closeParam);

        // The listener gets onDisMiss before the views are detached, so it runs while the dialog
        // is still on screen.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                log(" 关闭");
                if (listener != null) {
                    listener.onDisMiss();
                }
                removeFromParent();
            }
        });

    }

    /**
     * 显示绑定存在的账号的布局
     */
    public void showBindFailView() {
        log(" showBindFailView 绑定已存在的账号失败弹窗");
        // The dialog attaches to the main activity held by UserAppHelper, not to the Context
        // passed to the constructor.
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        // With no main activity, or one that is finishing, nothing is added and no listener method
        // is called.
        if (null == act || act.isFinishing()) {

        } else {
            // The mask must be added before this view: addContentView stacks later views on top,
            // and the mask consumes every touch, so reversing the order would block all three
            // controls.
            addMaskLayer(act);

            this.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_white"));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Fixed 340 by 260 dp box centred in the content frame; the margins of the children
            // below are set against this size.
            params.width = CommonUtil.dip2px(act, 340f);
            params.height = CommonUtil.dip2px(act, 260f);
            params.gravity = Gravity.CENTER;
            act.addContentView(this, params);
            //添加关闭按钮
            addCloseButton(act);

            TextView notiecText = new TextView(act);
            notiecText.setText(AccountSdk.getInstance().getString("jh_dl_bind_exist"));
            notiecText.setId(100014);
            notiecText.setTextColor(Color.BLACK);
            notiecText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            RelativeLayout.LayoutParams accountTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // A 72dp top margin keeps the message below the close control's roughly 40dp-tall tap
            // area.
            accountTextLayoutParams.setMargins(CommonUtil.dip2px(act, 20f), CommonUtil.dip2px(act, 72f), CommonUtil.dip2px(act, 20f), 0);
            addView(notiecText, accountTextLayoutParams);

            Button leftBtn = new Button(act);
            leftBtn.setPadding(0, 0, 0, 0);
            leftBtn.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_gray"));
            // The left button reports onRetry and then closes the dialog.
            leftBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    log(" 直接登录");
                    if (listener != null) {
                        listener.onRetry();
                    }
                    removeFromParent();
                }
            });
            leftBtn.setText(AccountSdk.getInstance().getString("jh_dl_bind_login"));
            // The size key is resolved by AccountSdk and applied in sp, so it follows the user's
            // font scale.
            leftBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getTextSize("jh_text_button"));
            leftBtn.setGravity(Gravity.CENTER);
            leftBtn.setTextColor(Color.parseColor("#3875F6"));
            RelativeLayout.LayoutParams leftBtnLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            leftBtnLayoutParams.width = CommonUtil.dip2px(act, 138f);
            leftBtnLayoutParams.height = CommonUtil.dip2px(act, 45f);
            leftBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            leftBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Each button is 138dp wide with a 20dp outer margin, so in the 340dp box they leave
            // 340 - 2 × (138 + 20) = 24dp between them.
            leftBtnLayoutParams.setMargins(CommonUtil.dip2px(act, 20f), 0, 0, CommonUtil.dip2px(act, 28f));
            addView(leftBtn, leftBtnLayoutParams);

            Button rightBtn = new Button(act);
            rightBtn.setPadding(0, 0, 0, 0);
            rightBtn.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_blue"));
            // The right button reports onCancel, not onDisMiss, so the listener can tell this
            // choice from the close control.
            rightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    log(" 绑定其它账号");
                    if (listener != null) {
                        listener.onCancel();
                    }
                    removeFromParent();
                }
            });
            rightBtn.setText(AccountSdk.getInstance().getString("jh_dl_bind_other"));
            rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountSdk.getInstance().getTextSize("jh_text_button"));
            rightBtn.setGravity(Gravity.CENTER);
            rightBtn.setTextColor(Color.parseColor("#FFFFFF"));
            RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            viewParams.width = CommonUtil.dip2px(act, 138f);
            viewParams.height = CommonUtil.dip2px(act, 45f);
            viewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            viewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            viewParams.setMargins(0, 0, CommonUtil.dip2px(act, 20f), CommonUtil.dip2px(act, 28f));
            addView(rightBtn, viewParams);
        }
    }

    @Override
    public void setListener(DialogDismissListener callback) {
        // The cast fails with ClassCastException if the callback is not a LoginActionListener. A null
        // callback is accepted, and every click handler checks for null.
        this.listener = (LoginActionListener) callback;
    }

    /**
     * Removes the dialog and mask without calling any listener method.
     */
    @Override
    public void finish() {
        log(" finish");
        removeFromParent();
    }

    /**
     * The only exits are the three controls and finish.
     */
    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public void show(String str) {
        showBindFailView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addMaskLayer(Activity activity) {
        maskView = new RelativeLayout(activity);
        // Alpha 160 of 255 gives a black layer about 63% opaque.
        maskView.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // 设置不透明，避免点击穿透效果
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true consumes every touch on the dimmed area, so tapping outside the
                // dialog does not close it either.
                return true;
            }
        });
        FrameLayout.LayoutParams maskLayoutParam = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        activity.addContentView(maskView, maskLayoutParam);
    }

    /**
     * Detaches the dialog, then the mask; each parent is checked first, so a repeat call, or one
     * made before the dialog is shown, does nothing.
     */
    private void removeFromParent() {
        log(" view 移除");
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null)
            parent.removeView(this);
        if (maskView != null) {
            ViewGroup maskParent = (ViewGroup) maskView.getParent();
            if (maskParent != null)
                maskParent.removeView(maskView);
        }

    }

    /**
     * Prefixes each message with a fixed tag before passing it to AccountSdk.log.
     */
    private void log(String msg) {
        AccountSdk.log("LoginTouristBindFailView ---" + msg);
    }
}
