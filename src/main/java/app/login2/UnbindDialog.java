/*
 * Builds an unbind-confirmation popup by hand and lays it, with a dimming mask, over the main
 * activity's content. showDialog adds the mask, then the dialog, then an icon, a message, a gray
 * row with the app image, the given title and a small red dot, and two buttons at the bottom.
 * Cancel reports onDisMiss and closes the dialog. Confirm only reports onConfirm and leaves it
 * open, so it stays until finish() or cancel is used. The dismissed flag is cleared on each show
 * and set by dismiss, and isCancelable returns it.
 */
package app.login2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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
import android.widget.TextView;

import com.common.common.UserAppHelper;
import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.CommonUtil;

/**
 * @Description:解绑提示弹窗
 */
public class UnbindDialog extends RelativeLayout implements ListenerAwareView {


    /**
     * Must be set before showDialog runs, because the app image name is read from it while
     * building the row.
     */
    private account.login.callback.ImageBindListener listener;
    private RelativeLayout maskLayout;
    /**
     * 对话框是否被关闭
     * 注意此变量指的是 dialog 是否被关闭，而不是 dialog 是否处于展示状态
     */
    private boolean dismissed = false;

    /**
     * The context only goes to the superclass; showDialog builds everything on the main activity
     * instead.
     */
    public UnbindDialog(Context context, String tag) {
        super(context);
        setTag(tag);
    }


    /**
     * Read at click time, so a listener set after showDialog still receives the button callbacks.
     */
    public static account.login.callback.ImageBindListener getListener(UnbindDialog self) {
        return self.listener;
    }


    /**
     * Covers the whole content area with translucent black. Returning true from the touch listener
     * consumes every touch, so nothing beneath the dialog responds while it is shown.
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
     * 关闭按钮的回调
     */
    private void dismiss() {
        // Children are removed first so that a later showDialog starts from an empty layout
        // instead of stacking a second set of views.
        removeAllViews();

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

        // Set only after both views are gone; from here until the next showDialog, isCancelable
        // returns true.
        dismissed = true;
    }

    /**
     * Static entry point through which the anonymous click handlers reach the private dismiss().
     */
    public static void dismissSelf(UnbindDialog self) {
        self.dismiss();
    }

    @Override
    public void setListener(account.login.callback.DialogDismissListener callback) {
        // Only an ImageBindListener is accepted; any other DialogDismissListener makes this cast
        // throw ClassCastException.
        this.listener = (account.login.callback.ImageBindListener) callback;
    }

    /**
     * Returns early, leaving the dismissed flag unchanged, when the main activity is missing or
     * finishing.
     */
    public void showDialog(String title) {
        Activity maian = (Activity) UserAppHelper.getInstance().getMainAct();
        if (maian == null || maian.isFinishing()) {
            return;
        }
        // Reset before anything is added, so isCancelable reports false for the whole time the
        // dialog is shown.
        dismissed = false;
        addMaskLayer(maian);
        setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_white"));
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

        // Fixed 360×320 dp, centered in the content area.
        lp.width = CommonUtil.dip2px(maian, 360);
        lp.height = CommonUtil.dip2px(maian, 320);
        lp.gravity = Gravity.CENTER;
        maian.addContentView(this, lp);

        ImageView ver_img = new ImageView(maian);
        // Fixed ids anchor the BELOW rules: the message goes under this icon and the gray row goes
        // under the message.
        ver_img.setId(10009);
        ver_img.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_notice_blue"));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.width = CommonUtil.dip2px(maian, 60);
        layoutParams.height = CommonUtil.dip2px(maian, 60);
        layoutParams.setMargins(0, CommonUtil.dip2px(maian, 30), 0, 0);
        addView(ver_img, layoutParams);

        //标题
        TextView verTitle = new TextView(maian);
        verTitle.setId(10010);
        verTitle.setText(account.AccountSdk.getInstance().getString("jh_dl_qd_unbind"));
        verTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        verTitle.setTextColor(Color.parseColor("#000000"));
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams2.addRule(RelativeLayout.BELOW, ver_img.getId());
        layoutParams2.setMargins(CommonUtil.dip2px(maian, 20), CommonUtil.dip2px(maian, 24), CommonUtil.dip2px(maian, 20), 0);
        addView(verTitle, layoutParams2);

        LinearLayout linearLayout = new LinearLayout(maian);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_gray"));
        LayoutParams layoutParams3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams3.height = CommonUtil.dip2px(maian, 50);
        layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams3.addRule(RelativeLayout.BELOW, verTitle.getId());
        layoutParams3.setMargins(CommonUtil.dip2px(maian, 30), CommonUtil.dip2px(maian, 20), CommonUtil.dip2px(maian, 30), 0);
        addView(linearLayout, layoutParams3);


        // The drawable name comes from listener.unbindImg(), so a listener must already be set;
        // with none, this call throws NullPointerException.
        ImageView logoImv = new ImageView(maian);
        //app 图标
        logoImv.setBackgroundResource(CtUrlHelper.getIdByName("drawable", listener.unbindImg()));
        LinearLayout.LayoutParams tvImvStatu = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvImvStatu.gravity = Gravity.CENTER_VERTICAL;
        tvImvStatu.height = CommonUtil.dip2px(maian, 30);
        tvImvStatu.width = CommonUtil.dip2px(maian, 30);
        tvImvStatu.setMargins(CommonUtil.dip2px(maian, 12), 0, 0, 0);
        linearLayout.addView(logoImv, tvImvStatu);

        // Kept to one line of at most 10 ems and ellipsized at the end. Weight 1 gives it the
        // row's spare width, which pushes the red dot to the right edge.
        TextView itemTv = new TextView(maian);
        itemTv.setGravity(Gravity.CENTER_VERTICAL);
        itemTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        itemTv.setSingleLine(true);
        itemTv.setEllipsize(TextUtils.TruncateAt.END);
        itemTv.setMaxEms(10);
        itemTv.setText(title);
        itemTv.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        titleParams.weight = 1;
        titleParams.setMargins(CommonUtil.dip2px(maian, 6), 0, 0, 0);
        linearLayout.addView(itemTv, titleParams);

        // A text-free 10×10 dp view whose red background draws a dot, held 20 dp from the row's
        // right end.
        TextView acountDescTv = new TextView(maian);
        acountDescTv.setGravity(Gravity.CENTER_VERTICAL);
        acountDescTv.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_red"));

        LinearLayout.LayoutParams acountParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        acountParams.gravity = Gravity.CENTER_VERTICAL;
        acountParams.width = CommonUtil.dip2px(maian, 10);
        acountParams.height = CommonUtil.dip2px(maian, 10);
        acountParams.setMargins(0, 0, CommonUtil.dip2px(maian, 20), 0);
        linearLayout.addView(acountDescTv, acountParams);


        Button btnCancel = new Button(maian);
        btnCancel.setPadding(0, 0, 0, 0);
        btnCancel.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_gray"));
        // Cancel reports onDisMiss and then closes the dialog and mask.
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(UnbindDialog.this) != null) {
                    getListener(UnbindDialog.this).onDisMiss();
                }
                dismissSelf(UnbindDialog.this);
            }
        });
        btnCancel.setText(account.AccountSdk.getInstance().getString("jh_zx_check_can"));
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btnCancel.setGravity(Gravity.CENTER);
        btnCancel.setTextColor(Color.parseColor("#95979D"));
        LayoutParams btnCancelparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnCancelparams.width = CommonUtil.dip2px(maian, 150);
        btnCancelparams.height = CommonUtil.dip2px(maian, 44);
        // Each button is 150 dp wide with a 20 dp outer margin; in the 360 dp dialog that leaves
        // 360 − 2×150 − 2×20 = 20 dp between them.
        btnCancelparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        btnCancelparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btnCancelparams.setMargins(CommonUtil.dip2px(maian, 20), 0, 0, CommonUtil.dip2px(maian, 20));
        addView(btnCancel, btnCancelparams);

        Button btnConfirm = new Button(maian);
        btnConfirm.setPadding(0, 0, 0, 0);
        btnConfirm.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_blue"));
        // Confirm only notifies the listener and does not dismiss; the dialog stays up until
        // finish() is called or cancel is tapped.
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(UnbindDialog.this) != null) {
                    getListener(UnbindDialog.this).onConfirm();
                }
            }
        });

        btnConfirm.setText(account.AccountSdk.getInstance().getString("jh_logout_conf"));
        btnConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btnConfirm.setGravity(Gravity.CENTER);
        btnConfirm.setTextColor(Color.WHITE);
        LayoutParams btnConfirmparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnConfirmparams.width = CommonUtil.dip2px(maian, 150);
        btnConfirmparams.height = CommonUtil.dip2px(maian, 44);
        btnConfirmparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btnConfirmparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnConfirmparams.setMargins(0, 0, CommonUtil.dip2px(maian, 20), CommonUtil.dip2px(maian, 20));
        addView(btnConfirm, btnConfirmparams);
    }

    @Override
    public void finish() {
        // Closes without sending any listener callback.
        dismiss();
    }

    @Override
    public void show(String title) {
        // Passes the title through to the row text.
        showDialog(title);
    }

    @Override
    public boolean isCancelable() {
        // False from each showDialog until dismiss runs, then true; it is also false before the
        // first show.
        return dismissed;
    }
}
