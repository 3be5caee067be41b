/*
 * Builds an account-cancellation confirmation popup by hand as a RelativeLayout and lays it, with
 * a dimming mask, over the content of the app's main activity. show() adds the mask first and the
 * dialog second, so the dialog is stacked above the mask. It then builds a title, a notice line, a
 * scrollable body, a top-right close area, a 关闭 button and a confirm text button. Each of these
 * three tap targets reads the listener at click time through getListener, reports onDisMiss or
 * onConfirm when one is set, and then calls dismiss, which removes both views. setListener may
 * therefore come after show() and still receive the callbacks.
 */
package app.login2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.CommonUtil;

/**
 * @Description:账号注销弹窗
 */
public class AccountCancelDialog extends RelativeLayout implements ListenerAwareView {


    /**
     * Kept as a field; the 关闭 button's ABOVE rule is built from its id.
     */
    private TextView confirmButton;

    /**
     * Set by setListener; while it is null, every tap target only closes the dialog.
     */
    private account.login.callback.ConfirmDialogListener listener;
    private RelativeLayout maskLayout;

    /**
     * 竖屏下的屏幕高度, 横屏下的屏幕宽度
     */
    private int displayHeight;

    private int countdownSeconds = 15;
    /**
     * Read only in dismiss(): when non-null it gets onFinish() and then cancel(), and cancelled is
     * set to true.
     */
    private CountDownTimer countDownTimer;
    private boolean cancelled = false;
    /**
     * 屏幕最小边
     */
    private int minScreenSize;

    /**
     * The context must be an Activity because it is cast for the orientation check; a non-Activity
     * context throws ClassCastException. The tag is stored as the view tag.
     */
    public AccountCancelDialog(Context context, String tag) {
        super(context);
        setPadding(0, 0, 0, 0);
        // Example: on a 1080×2340 screen minScreenSize becomes 1080.
        minScreenSize = Math.min(CommonUtil.getScreenWidth(context),
                CommonUtil.getScreenHeight(context));
        displayHeight = CommonUtil.getScreenHeight(context);
        Activity act = (Activity) context;
        // Example: in landscape on a 2340×1080 screen the width 2340 replaces the height.
        if (!BaseActivityHelper.isPortrait(act)) {
            displayHeight = CommonUtil.getScreenWidth(context);
        }
        setTag(tag);
    }


    /**
     * The click handlers call this rather than capturing the field, so they use whatever listener
     * is set when the tap happens.
     */
    public static account.login.callback.ConfirmDialogListener getListener(AccountCancelDialog self) {
        return self.listener;
    }


    /**
     * Covers the whole content area with translucent black (alpha 160 of 255). Its touch listener
     * returns true, which consumes every touch so views beneath the dialog cannot be reached while
     * it is shown.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addMaskLayer(Activity act) {
        maskLayout = new RelativeLayout(act);

        // 背景色黑色 透明度63
        maskLayout.setBackgroundColor(
                Color.argb(160, 0, 0, 0));
        maskLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        act.addContentView(maskLayout, lp);
    }

    /**
     * Adds a wrap-content area in the dialog's top-right corner holding a 20 dp icon with 20 dp
     * margins on left, top and right. The tappable area is therefore about 60×40 dp, larger than
     * the icon itself.
     */
    private void addCloseButton(Activity act) {
        RelativeLayout closeButtonLayout = new RelativeLayout(act);
        LayoutParams closeButtonLayoutP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeButtonLayoutP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButtonLayoutP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.addView(closeButtonLayout, closeButtonLayoutP);

        //添加关闭按钮
        ImageView imageView = new ImageView(act);
        // The icon does not take clicks, so taps on it reach the wrapping layout's listener.
        imageView.setClickable(false);
        imageView.setFocusable(false);
        imageView.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_closebtn"));
        LayoutParams imgLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imgLp.width = CommonUtil.dip2px(act, 20);
        imgLp.height = CommonUtil.dip2px(act, 20);
        imgLp.setMargins(CommonUtil.dip2px(act, 20),
                CommonUtil.dip2px(act, 20), CommonUtil.dip2px(act, 20), 0);
        imgLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        closeButtonLayout.addView(imageView, imgLp);

        // Reports onDisMiss, the same callback the 关闭 button sends, then removes the dialog and
        // the mask.
        closeButtonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(AccountCancelDialog.this) != null) {
                    getListener(AccountCancelDialog.this).onDisMiss();
                }
                dismissSelf(AccountCancelDialog.this);
            }
        });
    }

    /**
     * Static entry point through which the anonymous click handlers reach the private dismiss().
     */
    public static void dismissSelf(AccountCancelDialog self) {
        self.dismiss();
    }

    /**
     * 横屏时取一半
     */
    private int adaptForOrientation(int portrait) {
        // Outside portrait the value is halved with integer division: 20 stays 20 in portrait and
        // becomes 10 in landscape, while 15 would become 7. The orientation is taken from the main
        // activity, not from the constructor's context.
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        if (BaseActivityHelper.isPortrait(act)) {
            return portrait;
        } else {
            return portrait / 2;
        }
    }


    /**
     * Removes the dialog and then the mask from whatever parents hold them; a second call finds no
     * parents and removes nothing. It sends no callback itself; the click handlers notify the
     * listener before calling it.
     */
    private void dismiss() {
        ViewGroup viewGroup = ((ViewGroup) this.getParent());
        if (viewGroup != null) {
            viewGroup.removeView(this);
        }

        if (maskLayout != null) {
            ViewGroup maskViewGroup = (ViewGroup) maskLayout.getParent();
            if (maskViewGroup != null) {
                maskViewGroup.removeView(maskLayout);
            }
        }

        if (countDownTimer != null) {
            // onFinish() is invoked directly before cancel(), so the timer's finish work still
            // runs once on dismissal.
            countDownTimer.onFinish();
            countDownTimer.cancel();
            cancelled = true;

        }
    }

    /**
     * Returns without adding anything when the main activity is missing or finishing. The views
     * are attached to that activity, not to the constructor's context.
     */
    public void show() {
        Activity maian = (Activity) UserAppHelper.getInstance().getMainAct();
        if (maian == null || maian.isFinishing()) {
            return;
        }
        addMaskLayer(maian);

        setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_white"));
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fixed 332×305 dp, centered in the content area whatever the orientation.
        lp.width = CommonUtil.dip2px(maian, 332);
        lp.height = CommonUtil.dip2px(maian, 305);
        lp.gravity = Gravity.CENTER;

        maian.addContentView(this, lp);


        // 添加关闭按钮
        addCloseButton(maian);


        //标题
        TextView verTitle = new TextView(maian);
        verTitle.setText("账号注销");
        // The fixed ids let the RelativeLayout rules below place views relative to one another;
        // this one anchors the notice line below the title.
        verTitle.setId(100013);
        verTitle.setTextColor(Color.BLACK);
        verTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        verTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(CommonUtil.dip2px(maian, 10), CommonUtil.dip2px(maian, 20),
                CommonUtil.dip2px(maian, 10), 0);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(verTitle,layoutParams2);

        TextView tvtip = new TextView(maian);
        // The text and its size are looked up by key in AccountSdk.
        tvtip.setText(account.AccountSdk.getInstance().getString("jh_zx_policy_notice"));
        tvtip.setId(100010);
        tvtip.setTextColor(Color.parseColor("#FF3875F6"));
        tvtip.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                account.AccountSdk.getInstance().getTextSize("jh_text_18"));
        tvtip.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, verTitle.getId());
        // The top margin is 20 dp in portrait and 10 dp in landscape, through adaptForOrientation.
        layoutParams.setMargins(CommonUtil.dip2px(maian, 20), CommonUtil.dip2px(maian, adaptForOrientation(20)), CommonUtil.dip2px(maian, 10), 0);
        addView(tvtip, layoutParams);


        // Holds the long notice text so it can scroll inside the fixed dialog height rather than
        // pushing the buttons out.
        ScrollView descsScrollView = new ScrollView(maian);
        descsScrollView.setPadding(CommonUtil.dip2px(maian, 10), 0, CommonUtil.dip2px(maian, 10), 0);
        descsScrollView.setId(100015);
        LayoutParams scrollLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scrollLayoutParams.addRule(RelativeLayout.BELOW, tvtip.getId());
        // The scroll area fills the space between the tip and the close button; the ABOVE rule
        // is added once the close button has been created.

        scrollLayoutParams.setMargins(CommonUtil.dip2px(maian, 10), CommonUtil.dip2px(maian, 20), CommonUtil.dip2px(maian, 10), 0);
        addView(descsScrollView, scrollLayoutParams);

        LinearLayout descsLL = new LinearLayout(maian);
        descsLL.setOrientation(LinearLayout.VERTICAL);
        LayoutParams desParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        desParam.addRule(RelativeLayout.CENTER_VERTICAL);
        descsScrollView.addView(descsLL, desParam);

        TextView descsTv = new TextView(maian);
        descsTv.setId(100019);
        descsTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        descsTv.setBackgroundColor(Color.WHITE);
        descsTv.setText(account.AccountSdk.getInstance().getString("jh_zx_notice"));
        descsTv.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams descsParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descsLL.addView(descsTv, descsParam);

        confirmButton = new TextView(maian);
        confirmButton.setId(100017);
        confirmButton.setBackgroundColor(Color.WHITE);
        // Confirm reports onConfirm and then closes the dialog the same way the two close paths
        // do.
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(AccountCancelDialog.this) != null) {
                    getListener(AccountCancelDialog.this).onConfirm();
                }
                dismissSelf(AccountCancelDialog.this);
            }
        });
        confirmButton.setText(account.AccountSdk.getInstance().getString("jh_logout_conf"));
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextColor(Color.parseColor("#FF898989"));
        LayoutParams btnConfirmparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnConfirmparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btnConfirmparams.height = CommonUtil.dip2px(maian, 50);
        // The confirm text sits at the bottom, 20 dp above the edge; the 关闭 button and then the
        // scroll area stack above it.
        btnConfirmparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btnConfirmparams.setMargins(0, 0, 0, CommonUtil.dip2px(maian, 20));
        addView(confirmButton, btnConfirmparams);



        Button btnCancel = new Button(maian);
        // A generated id keeps this button from clashing with the fixed ids used above.
        btnCancel.setId(View.generateViewId());
        // The rule is added to the same scrollLayoutParams object already passed to addView, so
        // the scroll area ends above this button when the layout is measured.
        scrollLayoutParams.addRule(RelativeLayout.ABOVE, btnCancel.getId());
        btnCancel.setPadding(0, 0, 0, 0);
        btnCancel.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_blue"));
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(AccountCancelDialog.this) != null) {
                    getListener(AccountCancelDialog.this).onDisMiss();
                }
                dismissSelf(AccountCancelDialog.this);
            }
        });

        btnCancel.setText("关闭");
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btnCancel.setGravity(Gravity.CENTER);
        btnCancel.setTextColor(Color.WHITE);
        LayoutParams btnCancelparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnCancelparams.width = CommonUtil.dip2px(maian, 300);
        btnCancelparams.height = CommonUtil.dip2px(maian, 50);
        btnCancelparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Stacked directly on top of the confirm text, with no gap.
        btnCancelparams.addRule(RelativeLayout.ABOVE, confirmButton.getId());
        btnCancelparams.setMargins(0, 0, 0, 0);
        addView(btnCancel, btnCancelparams);

    }

    @Override
    public void setListener(account.login.callback.DialogDismissListener callback) {
        // Only a ConfirmDialogListener is accepted; any other callback type makes the cast throw.
        this.listener = (account.login.callback.ConfirmDialogListener) callback;
    }

    /**
     * Closes without sending any listener callback.
     */
    @Override
    public void finish() {
        dismiss();
    }

    /**
     * The title argument is ignored; the dialog always shows its own fixed title.
     */
    @Override
    public void show(String title) {
        show();
    }


    /**
     * Returns false in every state.
     */
    @Override
    public boolean isCancelable() {
        return false;
    }
}
