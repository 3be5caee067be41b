/*
 * Shows a final modal panel over the main activity with a title, two text lines and one wide
 * button, behind a dimmed overlay that swallows all touches. show ignores its message and calls
 * showSuccessView, which adds the overlay first and this RelativeLayout second so the panel draws
 * above it. The panel takes no listener. Its only button logs, detaches the panel and overlay, and
 * then ends the process with System.exit(0). finish also detaches both views, using the overlay
 * field set while showing.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.UserAppHelper;
import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.CommonUtil;

/**
 * @Description 注销成功页面
 */

public class CancellationSuccessView extends RelativeLayout implements ViewCallback {
    /**
     * Set by addOverlay and read by removeFromParent; null until the panel is shown.
     */
    private RelativeLayout overlay;

    /**
     * The context goes only to the superclass; children are built with the main activity looked up
     * when showing.
     */
    public CancellationSuccessView(final Context context, String tag) {
        super(context);
        setPadding(0, 0, 0, 0);
        setTag(tag);

    }
    private void log(String msg) {
        account.AccountSdk.log("CancellationSuccessView ---"+msg);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addOverlay(Activity activity) {
        overlay = new RelativeLayout(activity);
        // Black at alpha 160 of 255, about 63 percent opacity.
        overlay.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // Consuming every touch blocks the screen beneath; the panel, added afterwards, lies above
        // the overlay and gets its touches first.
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
     * Each removal is guarded by a parent check, so repeat calls, or a call before showing, remove
     * nothing more.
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
    public void show(String msg) {
        // The message argument is ignored.
        showSuccessView();
    }

    /**
     * 展示注销成功页面
     */
    public void showSuccessView() {
        log(" showCancellationView 展示注销成功页面");
        // Nothing is shown when there is no main activity or it is finishing.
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
        params.width = CommonUtil.dip2px(activity, 332);
        params.height = CommonUtil.dip2px(activity, 305);
        params.gravity = Gravity.CENTER;
        // Centers the panel in the content frame at 332 by 305 dp; the children below are added
        // after it is attached.
        activity.addContentView(this, params);

//        标题
        TextView textView = new TextView(activity);
        textView.setText(account.AccountSdk.getInstance().getString("jh_zx_account"));
        // Ids 10022 and 100014 form a chain: the notice goes BELOW the title and the description
        // BELOW the notice, each with a 13 dp top margin.
        textView.setId(10022);
        textView.setTextColor(Color.parseColor("#515359"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.setMargins(CommonUtil.dip2px(activity, 10), CommonUtil.dip2px(activity, 24), CommonUtil.dip2px(activity, 10), 0);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.addView(textView, params1);

//        提示文字
        TextView textView2 = new TextView(activity);
        textView2.setText(account.AccountSdk.getInstance().getString("jh_zx_suc_notice"));
        textView2.setId(100014);
        textView2.setTextColor(Color.parseColor("#357AF6"));
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.BELOW, textView.getId());
        params2.setMargins(CommonUtil.dip2px(activity, 20), CommonUtil.dip2px(activity, 13), CommonUtil.dip2px(activity, 20), 0);
        this.addView(textView2, params2);


//        内容描述
        TextView textView3 = new TextView(activity);
        textView3.setText(account.AccountSdk.getInstance().getString("jh_zx_suc_down"));
        textView3.setId(100023);
        textView3.setTextColor(Color.parseColor("#868789"));
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.BELOW, textView2.getId());
        params3.setMargins(CommonUtil.dip2px(activity, 20), CommonUtil.dip2px(activity, 13), CommonUtil.dip2px(activity, 20), 0);
        this.addView(textView3, params3);


//        退出游戏按钮
        Button continuebtn = new Button(activity);
        continuebtn.setPadding(0, 0, 0, 0);
        continuebtn.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_blue"));
        continuebtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                logEvent(CancellationSuccessView.this, " 确认退出游戏");
                dismiss(CancellationSuccessView.this);
                // The panel is removed first, then System.exit(0) ends the whole process with
                // status 0, so nothing runs after this click.
                System.exit(0);
            }

        });
        continuebtn.setText(account.AccountSdk.getInstance().getString("jh_zx_suc_exit"));
        continuebtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        continuebtn.setGravity(Gravity.CENTER);
        continuebtn.setTextColor(Color.WHITE);
        continuebtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 288 dp button is centered, leaving (332 - 288) / 2 = 22 dp on each side, and sits 20
        // dp above the bottom edge.
        params4.width = CommonUtil.dip2px(activity, 288);
        params4.height = CommonUtil.dip2px(activity, 46);
        params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params4.setMargins(0, 0, 0, CommonUtil.dip2px(activity, 20));
        this.addView(continuebtn, params4);
    }

    /**
     * Static helper that lets the anonymous click handler reach the private log method.
     */
    public static void logEvent(CancellationSuccessView view, String event) {
        view.log(event);
    }

    /**
     * Static wrapper around removeFromParent, used by the exit button before the process ends.
     */
    public static void dismiss(CancellationSuccessView obj) {
        obj.removeFromParent();
    }
}
