/*
 * Full-screen popup announcing a diamond reward, either for a given amount or for one stored in
 * ConfigHolder.pendingReward. onCreate reports the open event under a label chosen by showTopLogo
 * and makes the window transparent and full-screen. It then binds the texts and buttons and starts
 * the light animation. Both the close button and the claim button only dismiss the dialog.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import app.zalrador.Analytics;
import app.zalrador.ConfigHolder;
import app.zalrador.FormatUtil;

public class RewardDiamondDialog extends ImmersiveDialog {
    private final int reward;
    /**
     * When true, the dialog shows an extra top logo and reports its open event under a different
     * pair of labels.
     */
    private final boolean showTopLogo;


    public RewardDiamondDialog(@NonNull Context context, int reward, boolean showTopLogo) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
        this.reward = reward;
        this.showTopLogo = showTopLogo;
    }

    private void bindViews() {
        if (showTopLogo) {
            ((ImageView) findViewById(R.id.top_logo_iv)).setImageResource(R.mipmap.qw191344973);
        }
        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView) findViewById(R.id.reward_info_tv)).setText(FormatUtil.formatInt(AppBaseApp.cur().getResources().getString(R.string.tuse_text_322), reward));
        ((TextView) findViewById(R.id.claim_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Shows the pending reward at most once, because the stored value is cleared right after the
     * dialog is shown; a second call with nothing pending does nothing. The dialog is attached to
     * the main activity and never shows the top logo.
     */
    public static void showPending() {
        if (ConfigHolder.pendingReward != null) {
            // pendingReward is unboxed into the int parameter here, and the null check above keeps
            // a missing value from reaching that step.
            new RewardDiamondDialog(AppBaseApp.cur().getMainAct(), ConfigHolder.pendingReward, false).show();
            ConfigHolder.pendingReward = null;
        }
    }

    private void startLightAnimation() {
        View view = findViewById(R.id.iv_light_bg);
        Animation animation = AnimationUtils.loadAnimation(AppBaseApp.cur().getMainAct(), R.anim.qw1556993677);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qw0816530912);
        if (showTopLogo) {
            Analytics.reportUiOpen(null, "reward_diam_window_facebook", "home");
        } else {
            Analytics.reportUiOpen(null, "reward_diam_window", "finish");
        }
        // Outside taps do not dismiss the dialog; only one of its two buttons closes it.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bindViews();
        // The light animation starts after bindViews, once the layout and its views exist.
        startLightAnimation();
    }
}
