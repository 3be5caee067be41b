/*
 * Briefly shows the rewards just granted and the player's current totals, then closes itself.
 * onCreate makes the window full screen and transparent. populateCounts reads the current tip,
 * auto-paint and diamond counts and shows one animated row for each nonzero reward in RewardInfo.
 * A main-looper Handler then dismisses the dialog 1500 ms later, and dismiss clears that Handler
 * so no pending close runs after the dialog is gone.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.galvevex.incolor.entity.UserInfo;

import app.beautify.AccountManager;
import app.beautify.DiamondStore;
import app.beautify.ItemManager;
import app.reward.RewardInfo;

public class LightRewardDialog extends ImmersiveDialog {

    /**
     * Created in onCreate and null until then, which is why dismiss checks it.
     */
    private Handler handler;
    private RewardInfo rewardInfo;
    private TextView tipText;
    private TextView brushText;
    private TextView diamondText;

    public LightRewardDialog(@NonNull Context context, RewardInfo rewardInfo) {
        super(context);
        this.rewardInfo = rewardInfo;
    }

    private void populateCounts() {
        tipText = findViewById(R.id.tip_tv);
        brushText = findViewById(R.id.tv_brush_count);
        diamondText = findViewById(R.id.tv_diamond_count);
        // Tip and auto-paint counts are looked up by user id, while the diamond count is read
        // without one.
        UserInfo uc = AccountManager.getInstance().getUserInfo();
        int tip = ItemManager.getInstance().getTipCount(uc.getUserId());
        int brush = ItemManager.getInstance().getAutoPaintCount(uc.getUserId());
        int diamond = DiamondStore.getInstance().getDiamondCount();
        tipText.setText("" + tip);
        brushText.setText("" + brush);
        diamondText.setText("" + diamond);

        View rewardTipLayout = findViewById(R.id.cons_first_reward);
        TextView tipCountText = findViewById(R.id.tv_tip_count_big);
        // All three reward rows follow the same rule: a row shows an "X" count and an animated
        // light only when its amount is above zero, and is hidden otherwise. For example, a
        // RewardInfo with 3 tips and 0 brushes shows "X3" in the first row and hides the second.
        if (rewardInfo.getTipCount() > 0) {
            rewardTipLayout.setVisibility(View.VISIBLE);
            tipCountText.setText("X" + rewardInfo.getTipCount());
            ImageView rewardLight = findViewById(R.id.light_iv);
            startLightAnimation(rewardLight);
        } else {
            rewardTipLayout.setVisibility(View.GONE);
        }

        View brushTipLayout = findViewById(R.id.cons_sencond_reward);
        TextView brushCountText = findViewById(R.id.tv_brush_count_big);
        if (rewardInfo.getBrushCount() > 0) {
            brushTipLayout.setVisibility(View.VISIBLE);
            brushCountText.setText("X" + rewardInfo.getBrushCount());
            ImageView rewardLight = findViewById(R.id.light_iv_brush);
            startLightAnimation(rewardLight);
        } else {
            brushTipLayout.setVisibility(View.GONE);
        }

        View diamondTipLayout = findViewById(R.id.cons_diamond_reward);
        TextView diamondCountText = findViewById(R.id.tv_diamond_count_big);
        if (rewardInfo.getDiamondCount() > 0) {
            diamondTipLayout.setVisibility(View.VISIBLE);
            diamondCountText.setText("X" + rewardInfo.getDiamondCount());
            ImageView rewardLight = findViewById(R.id.light_iv_diamond);
            startLightAnimation(rewardLight);
        } else {
            diamondTipLayout.setVisibility(View.GONE);
        }


    }

    private void startLightAnimation(View view) {
        // Loads the animation with the main activity as context; the linear interpolator keeps its
        // speed constant from start to end.
        Animation anim = AnimationUtils.loadAnimation(AppBaseApp.cur().getMainAct(), R.anim.qw1556993677);
        anim.setInterpolator(new LinearInterpolator());
        view.startAnimation(anim);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // removeCallbacksAndMessages(null) drops every pending post, including the auto-dismiss,
        // so it cannot fire later.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qw01673935453);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        populateCounts();
        // The Handler is created after populateCounts, so the 1500 ms timer starts once the rows
        // are filled.
        handler = new Handler(Looper.getMainLooper());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the call if the user has already closed the dialog, for example by
                // touching outside.
                if (isShowing()) {
                    dismiss();
                }

            }
        }, 1500);
    }


}
