/*
 * Builds and shows a modal confirmation panel over the main activity. First it adds a dimmed
 * overlay that swallows touches, then it centers this RelativeLayout on top with a close icon, a
 * title, two text blocks and two bottom buttons. Callers set a ConfirmDialogListener through
 * setListener and then call show, which ignores its message and builds the layout from AccountSdk
 * string and dimension keys. The close icon and the left button both call onDisMiss and then
 * detach the panel and overlay. The right button only calls onConfirm, so removal after confirming
 * is left to finish or dismissView.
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
 * @Description 注销账号校验页面
 */

public class CancellationCheckView extends RelativeLayout implements ListenerAwareView {
    /**
     * Set only by setListener and null until then, which is why every click handler checks it
     * before calling.
     */
    private account.login.callback.ConfirmDialogListener listener;
    /**
     * Kept so removeFromParent can detach the dim layer created in addOverlay; while it is null,
     * removal only detaches the panel itself.
     */
    private RelativeLayout overlay;

    /**
     * The context is passed only to the superclass; every child view is built later with the main
     * activity fetched in showCancellationCheckView.
     */
    public CancellationCheckView(final Context context, String tag) {
        super(context);
        setPadding(0, 0, 0, 0);
        setTag(tag);
    }

    private void log(String msg) {
        account.AccountSdk.log("CancellationCheckView ---"+msg);
    }
    @SuppressLint("ClickableViewAccessibility")
    private void addOverlay(Activity activity) {
        overlay = new RelativeLayout(activity);
        // Alpha 160 of 255 gives black at roughly 63 percent opacity across the whole content
        // area.
        overlay.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // Returning true consumes every touch, so nothing beneath the overlay reacts while the
        // panel is up; the panel is added later, lies above the overlay and gets its own touches
        // first.
        overlay.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The overlay must be attached before the panel so that the panel is drawn on top of it.
        activity.addContentView(overlay, params);
    }

    /**
     * Detaches the panel and then the overlay, each only if it still has a parent, so a repeat
     * call or a call after show returned early removes nothing more.
     */
    private void removeFromParent() {
        log(" view 移除");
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



    /**
     * Static accessor used by the anonymous click handlers; returns null when no listener was set.
     */
    public static account.login.callback.ConfirmDialogListener getListener(CancellationCheckView cancellationView) {
        return cancellationView.listener;
    }

    /**
     * The 20 dp icon sits in a wrap-content container with 20 dp margins on left, top and right,
     * so the tap area in the top-right corner is about 20+20+20 = 60 dp wide and 20+20 = 40 dp
     * tall.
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
        // The icon is not clickable, so taps go to the container, which holds the click listener.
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

        // onDisMiss runs before detaching, so the listener sees the panel still attached.
        buttonContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                logEvent(CancellationCheckView.this, " 关闭");
                if (getListener(CancellationCheckView.this) != null) {
                    getListener(CancellationCheckView.this).onDisMiss();
                }
                dismissView(CancellationCheckView.this);
            }

        });

    }


    @Override
    public void finish() {
        log(" finish");
        removeFromParent();
    }

    @Override
    public boolean isCancelable() {
        // Always reports false, whatever the panel's state.
        return false;
    }

    public static void dismissView(CancellationCheckView cancellationView) {
        cancellationView.removeFromParent();
    }

    public static void logEvent(CancellationCheckView dialog, String msg) {
        dialog.log(msg);
    }

    @Override
    public void setListener(account.login.callback.DialogDismissListener callback) {
        // The callback must be a ConfirmDialogListener, or the cast throws ClassCastException; a
        // null callback passes and leaves no listener.
        listener = (account.login.callback.ConfirmDialogListener) callback;
    }

    @Override
    public void show(String msg) {
        // The message is ignored; all text comes from fixed AccountSdk keys.
        showCancellationCheckView();
    }

    /**
     * 注销账号校验页面
     */
    public void showCancellationCheckView() {
        log(" showCancellationCheckView 注销确认页面");
        // The main activity hosts both overlay and panel; with none, or one that is finishing,
        // nothing is added and the overlay field is left as it was.
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        //背景蒙层
        addOverlay(activity);

//      白色背景
        setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_white"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = CommonUtil.dip2px(activity, 340);
        params.height = CommonUtil.dip2px(activity, 305);
        params.gravity = Gravity.CENTER;
        // Attaches the panel centered at 340 by 305 dp. A second call while it is attached would
        // throw IllegalStateException, since a View can have only one parent.
        activity.addContentView(this, params);

//        关闭按钮
        buildCloseButton(activity);

//        标题
        TextView textView2 = new TextView(activity);
        textView2.setText(account.AccountSdk.getInstance().getString("jh_zx_check_title"));
        textView2.setTextColor(Color.parseColor("#515359"));
        // The one-argument setTextSize reads the value as sp, the same unit the buttons pass
        // explicitly.
        textView2.setTextSize(account.AccountSdk.getInstance().getDimension("jh_text_22"));
        textView2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.setMargins(0, CommonUtil.dip2px(activity, 28), 0, 0);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.addView(textView2, params2);

//        提示文字
        TextView textView1 = new TextView(activity);
        textView1.setText(account.AccountSdk.getInstance().getString("jh_zx_check_notice"));
        // The id lets the description anchor BELOW this notice; the notice itself has no vertical
        // rule and is placed by its 72 dp top margin under the title.
        textView1.setId(100014);
        textView1.setTextColor(Color.parseColor("#FF3875F6"));
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.setMargins(CommonUtil.dip2px(activity, 20), CommonUtil.dip2px(activity, 72), CommonUtil.dip2px(activity, 20), 0);
        this.addView(textView1, params1);


//        内容描述
        TextView ttitle = new TextView(activity);
        ttitle.setText(account.AccountSdk.getInstance().getString("jh_zx_check_desc"));
        ttitle.setId(100022);
        ttitle.setTextColor(Color.parseColor("#4c4e55"));
        ttitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params5.addRule(RelativeLayout.BELOW, textView1.getId());
        params5.setMargins(CommonUtil.dip2px(activity, 20), CommonUtil.dip2px(activity, 27), CommonUtil.dip2px(activity, 20), 0);
        this.addView(ttitle, params5);



        //保持登陆按钮
        Button continuebtn = new Button(activity);
        continuebtn.setPadding(0, 0, 0, 0);
        continuebtn.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_gray"));
        // Same sequence as the close icon: call onDisMiss if a listener is set, then detach panel
        // and overlay.
        continuebtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                logEvent(CancellationCheckView.this, " 取消");
                if (getListener(CancellationCheckView.this) != null) {
                    getListener(CancellationCheckView.this).onDisMiss();
                }
                dismissView(CancellationCheckView.this);
            }

        });
        continuebtn.setText(account.AccountSdk.getInstance().getString("jh_zx_check_can"));
        continuebtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,account.AccountSdk.getInstance().getDimension("jh_text_button"));
        continuebtn.setGravity(Gravity.CENTER);
        continuebtn.setTextColor(Color.parseColor("#3875F6"));
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params4.width = CommonUtil.dip2px(activity, 138);
        params4.height = CommonUtil.dip2px(activity, 45);
        // Both 138 dp buttons sit 28 dp above the bottom edge, one at each side; the 340 dp panel
        // leaves 340 - 20 - 138 - 138 - 20 = 24 dp between them.
        params4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params4.setMargins(CommonUtil.dip2px(activity, 20), 0, 0, CommonUtil.dip2px(activity, 28));
        this.addView(continuebtn, params4);

        //    确定
        Button userbtn = new Button(activity);
        userbtn.setPadding(0, 0, 0, 0);
        userbtn.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_blue"));
        userbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only onConfirm is called; the panel and overlay stay attached until finish or
                // dismissView runs.
                if (getListener(CancellationCheckView.this) != null) {
                    getListener(CancellationCheckView.this).onConfirm();
                }
            }

        });
        userbtn.setText(account.AccountSdk.getInstance().getString("jh_zx_check_conf"));
        userbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,account.AccountSdk.getInstance().getDimension("jh_text_button"));
        userbtn.setGravity(Gravity.CENTER);
        userbtn.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams llparam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llparam.width = CommonUtil.dip2px(activity, 138);
        llparam.height = CommonUtil.dip2px(activity, 45);
        llparam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        llparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        llparam.setMargins(0, 0, CommonUtil.dip2px(activity, 20), CommonUtil.dip2px(activity, 28));
        this.addView(userbtn, llparam);
    }
}
