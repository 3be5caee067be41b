/*
 * Shows a full-screen purchase result dialog with a given icon and the reward count, written as a
 * plus sign followed by the number, over an animated light image. The close and claim buttons only
 * dismiss it, each behind a fast-click check, and tapping outside does nothing.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;

import app.zalrador.Analytics;
import app.zalrador.ClickGuard;

public class ShopSuccessDialog extends ImmersiveDialog {

    private final int rewardAmount;   // 奖励数量
    private final int iconRes;        // 显示的图标

    /**
     * Both values are stored as given. iconRes must be a drawable resource id, because setupViews
     * passes it to setImageResource.
     */
    public ShopSuccessDialog(@NonNull Context context, int rewardAmount, int iconRes) {
        super(context);
        this.rewardAmount = rewardAmount;
        this.iconRes = iconRes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qw1281179323);
        // toast和dialog，打点传null
        Analytics.reportUiOpen(null, "shop_success_window", "");
        setCanceledOnTouchOutside(false);
        final Window window = this.getWindow();
        // Unlike the other dialogs here, this one skips all window setup when getWindow returns
        // null.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setupViews();
        startLightAnimation();

        onContentShown();
    }

    private void setupViews() {
        final View close = findViewById(R.id.close_iv);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                ShopSuccessDialog.this.dismiss();
            }
        });
        final ImageView iv = (ImageView) findViewById(R.id.center_iv);
        iv.setImageResource(iconRes);

        TextView infoTv = (TextView) findViewById(R.id.reward_info_tv);
        // Builds the label by string concatenation, so an amount of 20 shows as +20.
        infoTv.setText("+" + rewardAmount);
        final TextView claim = (TextView) findViewById(R.id.claim_tv);
        claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                ShopSuccessDialog.this.dismiss();
            }
        });
    }

    /**
     * Uses the same animation resource as RewardFlameDialog, loaded with the main activity as
     * context and run at a constant pace.
     */
    private void startLightAnimation() {
        final View light = findViewById(R.id.iv_light_bg);
        final Animation rotateAnimation = AnimationUtils.loadAnimation(AppBaseApp.cur().getMainAct(), R.anim.qw1556993677);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        light.startAnimation(rotateAnimation);
    }

    /**
     * Called as the last step of onCreate, after the views are bound and the animation has
     * started; its body is empty here.
     */
    public void onContentShown() {

    }
}
