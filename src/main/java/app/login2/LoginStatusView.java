/*
 * Shows one of three modal login states over the main activity: a loading spinner, a failure
 * message with a close button, or a success message that closes itself. show maps a state string
 * to showLoading, showFailure or showSuccess. Each of those first tears down whatever this view
 * and its dim mask currently display, then adds a fresh mask and re-adds this layout as a centered
 * 360×230 dp card with new children. The single callback field is shared: the failure close button
 * and the success timer each call onDisMiss and then clear it, so it does not fire again. finish
 * removes the card and mask without notifying.
 */
package app.login2;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.UserAppHelper;
import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.CommonUtil;

/**
 * description 显示登录状态  --登录中,登录失败,登录成功 各view
 */
public class LoginStatusView extends RelativeLayout implements ListenerAwareView {


    //回调监听
    private account.login.callback.DialogDismissListener callback;
    //蒙层View
    private RelativeLayout maskView;

    /**
     * 创建登录各个状态的view
     */
    public LoginStatusView(Context context, String tag) {
        // Only padding and tag are set; the card's contents are rebuilt on every show call.
        super(context);
        setPadding(0, 0, 0, 0);
        setTag(tag);
    }

    @Override
    public void setListener(account.login.callback.DialogDismissListener callback) {
        // Any DialogDismissListener is accepted; it is cleared after onDisMiss fires from the
        // close button or the success timer.
        this.callback = callback;
    }

    /**
     * Static accessor used from the close button's anonymous listener; returns null once the
     * callback has been cleared.
     */
    public static account.login.callback.DialogDismissListener getCallback(LoginStatusView loginStatusView) {
        return loginStatusView.callback;
    }

    /**
     * Static entry that removes the children, the card and the mask through removeSelf.
     */
    public static void dismiss(LoginStatusView loginStatusView) {
        loginStatusView.removeSelf();
    }

    /**
     * 点外部区域 不可取消
     */
    @Override
    public boolean isCancelable() {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addMask(Activity activity) {
        // Detaches the previously created mask, if still attached, so repeated show calls do not
        // stack dim layers.
        if (maskView != null) {
            ViewGroup parent = (ViewGroup) maskView.getParent();
            if (parent != null) {
                parent.removeView(maskView);
            }
        }
        //添加蒙层
        maskView = new RelativeLayout(activity);
        // Black at alpha 0xa0 (160 of 255) dims the activity behind the card.
        maskView.setBackgroundColor(Color.argb(0xa0, 0, 0, 0));
        maskView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;//表示处理了事件,其他view不再处理
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.addContentView(maskView, params);

    }

    private void removeSelf() {
        // Clearing children first matters because each show method appends new icons and text;
        // without it, switching from loading to failure would leave the spinner and the old text
        // inside the card.
        removeAllViews();//先移除自己的子子节点 view
        ViewGroup parent = (ViewGroup) LoginStatusView.this.getParent();
        //再移除自己
        if (parent != null) {
            // Each detach is guarded by a parent check, so calling this when nothing is shown does
            // nothing.
            parent.removeView(LoginStatusView.this);
        }
        //再移除mask
        if (maskView != null) {
            ViewGroup maskViewParent = (ViewGroup) maskView.getParent();
            if (maskViewParent != null) {
                maskViewParent.removeView(maskView);
            }
        }
    }

    /**
     * 设置转圈圈的view
     */
    public void showLoading() {
        logMessage(" 展示登录中 view ...");
        //由于每次ctivity切换后mainActivity都是新的
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        // The activity is fetched on each call because it may be a new instance; with a null or
        // finishing activity the method returns before removeSelf, so whatever card is showing
        // stays as it was.
        if (activity == null || activity.isFinishing()) {//界面没创建出来，或者销毁时不管
            return;
        }
        //1.由于只有一个登录view  所以 添加前 先移除
        removeSelf();
        //2.添加蒙层
        addMask(activity);
        //3.设置LoginLoadingView
        this.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_white"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = CommonUtil.dip2px(activity, 360);
        params.height = CommonUtil.dip2px(activity, 230);
        params.gravity = Gravity.CENTER;
        // The card is added after the mask so it is drawn above it: 360×230 dp, centered in the
        // content frame.
        activity.addContentView(this, params);
        //4.添加转圈圈view -imageview
        ImageView ivLoading = new ImageView(activity);
        // The spinner needs an id so the tip text can be placed below it with a RelativeLayout
        // BELOW rule.
        ivLoading.setId(LOGIN_LOADING_VIEW_ID);
        ivLoading.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_logging"));
        RelativeLayout.LayoutParams loadingIvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingIvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingIvParams.width = CommonUtil.dip2px(activity, 60);
        loadingIvParams.height = CommonUtil.dip2px(activity, 60);
        this.addView(ivLoading, loadingIvParams);

        //5.开始转圈圈
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivLoading, "rotation", 0f, 306f);//第一个值是起始进度，第二个值是终点进度
        animator.setDuration(2000);//时间间隔
        // Repeats indefinitely while the spinner stays attached; removeSelf takes it away together
        // with the other children.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        //6.添加提示语
        TextView tvTips = new TextView(activity);
        tvTips.setText(account.AccountSdk.getInstance().getString("jh_login_connecting"));
        tvTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTips.setTextColor(Color.parseColor("#333333"));
        RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipsParams.addRule(RelativeLayout.BELOW, ivLoading.getId());
        // Tip sits 20 dp below the spinner, centered horizontally; its text comes from the SDK
        // string lookup.
        tipsParams.setMargins(0, CommonUtil.dip2px(activity, 20), 0, 0);
        this.addView(tvTips, tipsParams);
    }


    /**
     * 设置失败的view
     */
    public void showFailure() {
        logMessage(" 展示失败 view ...");
        //由于每次ctivity切换后mainActivity都是新的
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        // Same guard as showLoading: with no usable activity the current card is left untouched.
        if (activity == null || activity.isFinishing()) {//界面没创建出来，或者销毁时不管
            return;
        }
        //1.由于只有一个登录view  所以 添加前 先移除
        removeSelf();
        //2.添加蒙层
        addMask(activity);
        //3.设置LoginLoadingView
        this.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_white"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = CommonUtil.dip2px(activity, 360);
        params.height = CommonUtil.dip2px(activity, 230);
        params.gravity = Gravity.CENTER;
        activity.addContentView(this, params);
        //4 关闭按钮
        addCloseButton(activity);
        //添加失败的view
        ImageView ivState = new ImageView(activity);
        // Failure is the only state that gets a close button; this icon's id lets the message be
        // placed below it.
        ivState.setId(LOGIN_FAILURE_VIEW_ID);
        ivState.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_fail"));
        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ivParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ivParams.setMargins(0, 0, CommonUtil.dip2px(activity, 20), 0);
        ivParams.width = CommonUtil.dip2px(activity, 60);
        ivParams.height = CommonUtil.dip2px(activity, 60);
        this.addView(ivState, ivParams);
        //6.添加提示语
        TextView tvTips = new TextView(activity);
        tvTips.setText(account.AccountSdk.getInstance().getString("jh_dl_login_fail"));
        tvTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTips.setTextColor(Color.parseColor("#333333"));
        RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipsParams.addRule(RelativeLayout.BELOW, ivState.getId());
        tipsParams.setMargins(0, CommonUtil.dip2px(activity, 20), 0, 0);
        this.addView(tvTips, tipsParams);
    }

    /**
     * 设置成功的view
     */
    public void showSuccess() {
        logMessage(" 展示登录成功 view ...");
        //由于每个activity切换后mainActivity都是新的
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        // Success has no close button; it removes itself after a delay.
        if (activity == null || activity.isFinishing()) {//界面没创建出来，或者销毁时不管
            return;
        }
        //1.由于只有一个登录view  所以 添加前 先移除
        removeSelf();
        //2.添加蒙层
        addMask(activity);
        //3.设置LoginLoadingView
        this.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_white"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = CommonUtil.dip2px(activity, 360);
        params.height = CommonUtil.dip2px(activity, 230);
        params.gravity = Gravity.CENTER;
        activity.addContentView(this, params);
        //添加成功的view
        ImageView ivState = new ImageView(activity);
        ivState.setId(LOGIN_SUCCESS_VIEW_ID);
        ivState.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_success"));
        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ivParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ivParams.setMargins(0, 0, CommonUtil.dip2px(activity, 20), 0);
        ivParams.width = CommonUtil.dip2px(activity, 60);
        ivParams.height = CommonUtil.dip2px(activity, 60);
        this.addView(ivState, ivParams);
        //6.添加提示语
        TextView tvTips = new TextView(activity);
        tvTips.setText(account.AccountSdk.getInstance().getString("jh_login_suc"));
        tvTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTips.setTextColor(Color.parseColor("#333333"));
        RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipsParams.addRule(RelativeLayout.BELOW, ivState.getId());
        tipsParams.setMargins(0, CommonUtil.dip2px(activity, 20), 0, 0);
        this.addView(tvTips, tipsParams);

        //800ms 后关闭
        Handler handler = new Handler();
        // The no-argument Handler binds to the calling thread's Looper, so showSuccess must run on
        // a thread that has one, normally the UI thread. After 800 ms the callback, if still set,
        // receives onDisMiss and is cleared, then the card and mask are removed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDisMiss();
                    // Clearing the callback keeps a later dismissal from calling onDisMiss a
                    // second time.
                    callback = null;
                }
                removeSelf();
            }
        }, 800);
    }

    /**
     * 展示失败的view效果
     */
    private static final int LOGIN_FAILURE_VIEW_ID = 10008;
    /**
     * 展示加载的view效果
     */
    private static final int LOGIN_LOADING_VIEW_ID = 10006;
    /**
     * 展示成功的view效果
     */
    private static final int LOGIN_SUCCESS_VIEW_ID = 10007;

    /**
     * 添加关闭按钮
     */
    private void addCloseButton(Activity activity) {
        // The container pinned to the top-right corner receives the click; the icon inside is
        // non-clickable, so its taps fall through to the container.
        RelativeLayout closeView = new RelativeLayout(activity);
        RelativeLayout.LayoutParams lp22 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp22.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp22.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.addView(closeView, lp22);

        ImageView login_closebtn = new ImageView(activity);
        login_closebtn.setClickable(false);
        login_closebtn.setFocusable(false);
        login_closebtn.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_closebtn"));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        lp.width = CommonUtil.dip2px(activity, 20);
        lp.height = CommonUtil.dip2px(activity, 20);

        // Margins of 20 dp on the left, top and right make the container 60 dp wide and 40 dp tall
        // around the 20 dp icon, enlarging the tap area.
        lp.setMargins(
                CommonUtil.dip2px(activity, 20), CommonUtil.dip2px(activity, 20),
                CommonUtil.dip2px(activity, 20), 0);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        closeView.addView(login_closebtn, lp);

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notifies once and clears the stored callback so a second tap cannot notify
                // again, then removes the card and mask.
                if (getCallback(LoginStatusView.this) != null) {
                    getCallback(LoginStatusView.this).onDisMiss();
                    setCallback(LoginStatusView.this, null);
                }
                dismiss(LoginStatusView.this);
            }
        });
    }


    public static account.login.callback.DialogDismissListener setCallback(LoginStatusView loginStatusView, account.login.callback.DialogDismissListener callback) {
        // Assigns and returns the new value; the close button calls it with null to clear the
        // callback after it has fired.
        return loginStatusView.callback = callback;
    }

    /**
     * 更新显示的 view
     */
    private static final String LOGIN_FAILURE = "fail";
    /**
     * String keys that show accepts for the two final states.
     */
    private static final String LOGIN_SUCCESS = "success";

    @Override
    public void show(String state) {
        // Calling equals on the constant lets a null state pass without error; null and any
        // unknown string fall through to showLoading.
        if (LOGIN_SUCCESS.equals(state)) {
            showSuccess();
        } else if (LOGIN_FAILURE.equals(state)) {
            showFailure();
        } else {//其他，默认为loading
            showLoading();
        }
    }

    @Override
    public void finish() {
        logMessage(" finish");
        // Unlike the close button, finish removes the card and mask without calling the callback,
        // which stays set.
        removeSelf();
    }

    //输出日志
    private void logMessage(String msg) {
        // Each message is prefixed with the class name and handed to the SDK's logger.
        account.AccountSdk.log("LoginStatusView ---" + msg);
    }

}
