/*
 * Shows a full-screen reward dialog for one reward id. It looks up the matching item in
 * FlameManager, loads that item's large image and plays a light animation behind it. A true
 * fromFacebook flag swaps the top logo and changes the analytics name. showPending opens the
 * dialog for the reward waiting in ConfigHolder and then clears that slot.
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
import com.galvevex.incolor.bean.beautify.WallpaperItem;

import app.beautify.BeautifyRepository;
import app.beautify.FlameManager;
import app.zalrador.Analytics;
import app.zalrador.ConfigHolder;

public class RewardFlameDialog extends ImmersiveDialog {

    private final String rewardId;
    private final boolean fromFacebook;

    public RewardFlameDialog(@NonNull Context context, String rewardId, boolean fromFacebook) {
        // Uses its own dialog theme, unlike the other dialogs here, which take the default one.
        super(context, R.style.Theme_Light_NoTitle_Dialog);

        this.rewardId = rewardId;
        this.fromFacebook = fromFacebook;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qw0196166323);
        if (fromFacebook) {
            Analytics.reportUiOpen(null, "reward_flame_window_facebook", "home");
        } else {
            Analytics.reportUiOpen(null, "reward_flame_window", "finish");
        }
        // Tapping outside does not close the dialog. Only the close and claim buttons do, and both
        // simply dismiss it.
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setupViews();

        startLightAnimation();
    }

    private void setupViews() {

        if (fromFacebook) {
            ImageView logoIv = (ImageView) findViewById(R.id.top_logo_iv);
            logoIv.setImageResource(R.mipmap.qw191344973);
        }

        View close = findViewById(R.id.close_iv);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardFlameDialog.this.dismiss();
            }
        });

        TextView claim = (TextView) findViewById(R.id.claim_tv);
        claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardFlameDialog.this.dismiss();
            }
        });

        ImageView iv = (ImageView) findViewById(R.id.center_iv);
        // An unknown reward id gives null, and the centre image then stays as the layout defines
        // it.
        WallpaperItem item = FlameManager.getInstance().findByName(rewardId);
        if (item != null) {
            BeautifyRepository.getInstance().loadThumbnail(iv, item.getBigPath());
        }
    }

    private void startLightAnimation() {
        View light = findViewById(R.id.iv_light_bg);
        final Animation rotateAnimation = AnimationUtils.loadAnimation(AppBaseApp.cur().getMainAct(), R.anim.qw1556993677);
        // The linear interpolator keeps the animation's pace constant instead of easing.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        light.startAnimation(rotateAnimation);
    }

    /**
     * Reads and then clears ConfigHolder.pendingFlameReward, so each pending reward is shown at
     * most once. The dialog is always built with fromFacebook false and uses the main activity as
     * its context.
     */
    public static void showPending() {
        if (ConfigHolder.pendingFlameReward != null) {
            RewardFlameDialog dialog = new RewardFlameDialog(AppBaseApp.cur().getMainAct(), ConfigHolder.pendingFlameReward, false);
            dialog.show();

            ConfigHolder.pendingFlameReward = null;
        }
    }
}
