/*
 * Shows a small loading card over the main activity that cannot be cancelled: a full-screen
 * dimming mask that swallows touches, and a centered 100dp square holding a spinning image. show()
 * clears any earlier copy of itself and its mask before adding fresh ones, so repeated calls do
 * not stack views. finish() removes the image, the card and the mask.
 */
package app.login2;

import account.AccountSdk;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.common.UserAppHelper;
import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.CommonUtil;

public class LoadingView extends RelativeLayout implements ViewCallback {
    private RelativeLayout maskView;

    public LoadingView(Context context, String name) {
        super(context);
        setPadding(0, 0, 0, 0);
        setTag(name);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addMask(Activity mainAct) {


        // A mask left from an earlier show is detached first, so a single mask dims the screen.
        if (maskView != null) {
            ViewGroup parent = (ViewGroup) maskView.getParent();
            if (parent != null)
                parent.removeView(maskView);
        }

        maskView = new RelativeLayout(mainAct);
        maskView.setBackgroundColor(Color.argb(160, 0, 0, 0));

        maskView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch, so the activity underneath cannot be used while loading.
                return true;
            }
        });

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainAct.addContentView(maskView, layoutParams);
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    private void dismiss() {
        logMessage(" 移除小状态窗");

        // Children are cleared because show() adds a new spinner image on every call.
        removeAllViews();

        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null)
            parent.removeView(LoadingView.this);

        if (maskView != null) {
            ViewGroup maskParent = (ViewGroup) maskView.getParent();
            if (maskParent != null)
                maskParent.removeView(maskView);

        }
    }

    private void logMessage(String message) {
        AccountSdk.log(" StatusView  ---" + message);
    }

    public LoadingView show() {
        logMessage(" showRequestingView 展示登录小状态窗");
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();

        if (mainAct == null || mainAct.isFinishing())
            return this;

        // A parent means an earlier show is still up; it is torn down first, since adding a view
        // that already has a parent throws IllegalStateException.
        if (getParent() != null)
            dismiss();

        addMask(mainAct);
        int bg_white_id = CtUrlHelper.getIdByName("drawable", "login_shape_round_bg_white");
        setBackgroundResource(bg_white_id);


        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = CommonUtil.dip2px(mainAct, 100);
        params.height = CommonUtil.dip2px(mainAct, 100);
        params.gravity = Gravity.CENTER;

        mainAct.addContentView(this, params);

        ImageView loadingView = new ImageView(mainAct);
        loadingView.setId(10006);
        loadingView.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "login_logging"));

        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingParams.width = CommonUtil.dip2px(mainAct, 60);
        loadingParams.height = CommonUtil.dip2px(mainAct, 60);

        addView(loadingView, loadingParams);

        ObjectAnimator rotation = ObjectAnimator.ofFloat(loadingView, "rotation", 0.0F, 306.0F);//两个值，就是起始角度和结束角度
        rotation.setDuration(2000);//动画时长
        // Repeats without end, with each 2000 ms cycle restarting from 0 degrees.
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.start();

        // Returns itself even when no activity is available, so callers can chain on the result.
        return this;
    }


    @Override
    public void finish() {
        logMessage(" finish");
        dismiss();
    }

    @Override
    public void show(String name) {
        show();
    }
}
