/*
 * Shows a modal exit prompt over the main activity: showExitTip, reached through show, first adds
 * a full-screen dim mask that swallows touches, then adds this layout as a centered 332×230 dp
 * card. The card holds a close icon, a title, a tip line and two buttons. The card and mask are
 * both added as extra content views of the activity, and dismissView/removeSelf takes both out
 * again. The exit button notifies the stored listener's onDisMiss and then ends the process, while
 * the other button notifies onConfirm and removes the card. Tapping outside cannot cancel it, as
 * isCancelable reports.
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

public class ExitTipView extends RelativeLayout implements ListenerAwareView {

    /**
     *  [1] 仿创建activity   写在RelativeLayout里
     */

    private account.login.callback.ConfirmDialogListener listener;
    /**
     * Mask created by addMask; kept so removeSelf can detach it from whatever parent it was added
     * to.
     */
    private RelativeLayout maskView;

    /**
     * 退出界面
     */
    public ExitTipView(Context activity, String tag) {
        super(activity);
        setPadding(0, 0, 0, 0);
        // Only the tag and padding are set here; no children exist until showExitTip builds them.
        setTag(tag);

    }

    /**
     * Static accessor used by the click listeners inside showExitTip; returns null until
     * setListener has been called.
     */
    public static account.login.callback.ConfirmDialogListener getListener(ExitTipView exitTipView) {
        return exitTipView.listener;
    }


    @Override
    public void setListener(account.login.callback.DialogDismissListener callback) {
        // The callback must be a ConfirmDialogListener, or the cast throws ClassCastException.
        this.listener = (account.login.callback.ConfirmDialogListener) callback;
    }


    @SuppressLint("ClickableViewAccessibility")
    private void addMask(Activity activity) {
        maskView = new RelativeLayout(activity);
        // Black with alpha 0xa0 (160 of 255, about 63% opaque) dims everything behind the card.
        maskView.setBackgroundColor(Color.argb(0xa0, 0, 0, 0));

        maskView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the mask, so views underneath cannot be
                // tapped while the prompt is up.
                return true;
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added on top of the activity's existing content; because it goes in before the card, the
        // card is drawn above it.
        activity.addContentView(maskView, params);

    }

    /**
     * Does nothing here; the card and mask leave the screen only through dismissView.
     */
    @Override
    public void finish() {
    }

    @Override
    public boolean isCancelable() {
        // 禁止点外面取消
        return false;
    }

    @Override
    public void show(String state) {
        // The state argument is ignored; every call builds the same exit prompt.
        showExitTip();
    }


    //退出界面
    public void showExitTip() {
        // The activity is read from the shared helper at call time; if it is null or already
        // finishing, nothing is added and no mask is created.
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The mask must be added before the card so the card sits above it in the content frame.
        addMask(activity);

        setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_white"));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fixed card size of 332 dp by 230 dp, converted to pixels for this activity's density and
        // centered by the FrameLayout gravity.
        params.width = CommonUtil.dip2px(activity, 332);
        params.height = CommonUtil.dip2px(activity, 230);
        params.gravity = Gravity.CENTER;
        activity.addContentView(this, params);

        // The close button's container becomes the first child, pinned to the card's top-right
        // corner.
        addCloseButton(activity);

        TextView tvTitle = new TextView(activity);
        tvTitle.setText(account.AccountSdk.getInstance().getString("jh_zx_ts_title"));
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LayoutParams titleParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Title sits 28 dp below the card's top edge, centered horizontally; its text comes from
        // the SDK string lookup by key.
        titleParam.setMargins(0, CommonUtil.dip2px(activity, 28), 0, 0);
        titleParam.addRule(CENTER_HORIZONTAL);
        addView(tvTitle, titleParam);

        TextView tvTip = new TextView(activity);
        tvTip.setText(account.AccountSdk.getInstance().getString("jh_zx_ts_check"));
        tvTip.setId(EXIT_TIP_ID);
        tvTip.setTextColor(Color.parseColor("#4c4e55"));
        tvTip.setGravity(Gravity.CENTER_HORIZONTAL);
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams tipParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Tip text starts 72 dp from the top, which places it below the title, and carries
        // EXIT_TIP_ID.
        tipParams.setMargins(0, CommonUtil.dip2px(activity, 72), 0, 0);
        addView(tvTip, tipParams);

        Button tvSure = new Button(activity);
        tvSure.setPadding(0, 0, 0, 0);
        tvSure.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_gray"));
        tvSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                System.exit(0);
            }
        });
        tvSure.setText(account.AccountSdk.getInstance().getString("jh_zx_ts_exit"));
        tvSure.setTextSize(TypedValue.COMPLEX_UNIT_SP, account.AccountSdk.getInstance().getTextSize("jh_text_14"));
        tvSure.setGravity(Gravity.CENTER);
        tvSure.setTextColor(Color.parseColor("#95979D"));
        // On click the listener, if set, receives onDisMiss, and System.exit(0) then terminates
        // the process.
        tvSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(ExitTipView.this) != null) {
                    getListener(ExitTipView.this).onDisMiss();
                }
                System.exit(0);
                dismissView(ExitTipView.this);
            }
        });

        LayoutParams lp1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both buttons are 138×45 dp and sit 29 dp above the bottom edge; with a 20 dp left margin
        // here and 21 dp right margin on the other, the 332 dp card leaves 332 − 20 − 138 − 138 −
        // 21 = 15 dp between them.
        lp1.width = CommonUtil.dip2px(activity, 138);
        lp1.height = CommonUtil.dip2px(activity, 45);
        lp1.addRule(ALIGN_PARENT_LEFT);
        lp1.addRule(ALIGN_PARENT_BOTTOM);
        lp1.setMargins(CommonUtil.dip2px(activity, 20), 0, 0, CommonUtil.dip2px(activity, 29));
        addView(tvSure, lp1);

        Button tvCancel = new Button(activity);
        tvCancel.setPadding(0, 0, 0, 0);
        tvCancel.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_blue"));
        // This button keeps the process running: the listener gets onConfirm, then the card and
        // mask are removed.
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(ExitTipView.this) != null) {
                    getListener(ExitTipView.this).onConfirm();
                }
                dismissView(ExitTipView.this);
            }
        });
        tvCancel.setText(account.AccountSdk.getInstance().getString("jh_zx_ts_other"));
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, account.AccountSdk.getInstance().getTextSize("jh_text_14"));
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setTextColor(Color.WHITE);

        LayoutParams lp2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.width = CommonUtil.dip2px(activity, 138);
        lp2.height = CommonUtil.dip2px(activity, 45);
        lp2.addRule(ALIGN_PARENT_BOTTOM);
        lp2.addRule(ALIGN_PARENT_RIGHT);
        lp2.setMargins(0, 0, CommonUtil.dip2px(activity, 21), CommonUtil.dip2px(activity, 29));
        addView(tvCancel, lp2);

    }

    /**
     * Id assigned to the tip TextView in showExitTip.
     */
    public static final int EXIT_TIP_ID = 100022;


    private void addCloseButton(Activity activity) {
        // The wrapping container, not the icon, takes the click: the icon is made non-clickable
        // below, so taps on it reach this container.
        RelativeLayout closeView = new RelativeLayout(activity);
        LayoutParams lp22 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp22.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp22.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(closeView, lp22);

        ImageView login_closebtn = new ImageView(activity);
        login_closebtn.setClickable(false);
        login_closebtn.setFocusable(false);
        login_closebtn.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_closebtn"));
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        lp.width = CommonUtil.dip2px(activity, 20);
        lp.height = CommonUtil.dip2px(activity, 20);

        // Top and right margins of 20 dp make the wrapping container 40×40 dp, a larger tap target
        // than the 20 dp icon.
        lp.setMargins(
                0, CommonUtil.dip2px(activity, 20),
                CommonUtil.dip2px(activity, 20), 0);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        closeView.addView(login_closebtn, lp);


        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing removes the card and mask without calling the listener.
                dismissView(ExitTipView.this);
            }
        });
    }


    /**
     * @param exiTipView 当前view
     */
    public static void dismissView(ExitTipView exiTipView) {
        // Static entry used by the click handlers to remove both the card and its mask.
        exiTipView.removeSelf();
    }

    private void removeSelf() {
        //移除自己
        ViewGroup parent = (ViewGroup) ExitTipView.this.getParent();
        if (parent != null) {
            // The card is removed first, then the mask; each removal is skipped when that view is
            // not attached, so a repeated call changes nothing.
            parent.removeView(ExitTipView.this);
        }
        //再移除mask
        if (maskView != null) {
            ViewGroup maskViewParent = (ViewGroup) maskView.getParent();
            if (maskViewParent != null) {
                maskViewParent.removeView(maskView);
            }
        }
    }
}
