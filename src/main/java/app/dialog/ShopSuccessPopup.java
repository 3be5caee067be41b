/*
 * Builds a detached view announcing a single shop reward with its icon and amount, plus a light
 * effect and a pop-in scale. createView inflates the layout and reports the open event. It then
 * binds the icon, the amount text and the close and claim buttons, and starts the animations. The
 * caller has to attach the returned view to show it, and either button removes the view from its
 * current parent.
 */
package app.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;

import app.zalrador.Analytics;

public class ShopSuccessPopup {
    private final int rewardAmount;
    /**
     * A drawable resource id placed in the center image, so the same popup can show different
     * rewarded items.
     */
    private final int iconRes;

    public ShopSuccessPopup(int rewardAmount, int iconRes) {
        this.rewardAmount = rewardAmount;
        this.iconRes = iconRes;
    }

    private void bindViews(View root) {
        root.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent is read at click time, so a view that is already detached has no
                // parent and the tap is ignored.
                ViewGroup vg = (ViewGroup) root.getParent();
                if (vg != null) {
                    vg.removeView(root);
                }
            }
        });
        ((ImageView) root.findViewById(R.id.center_iv)).setImageResource(iconRes);
        ((TextView) root.findViewById(R.id.reward_info_tv)).setText("+" + rewardAmount);
        ((TextView) root.findViewById(R.id.claim_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup vg = (ViewGroup) root.getParent();
                if (vg != null) {
                    vg.removeView(root);
                }
            }
        });
    }

    private void startLightAnimation(View contentView) {
        View iv_light_bg = contentView.findViewById(R.id.iv_light_bg);
        Animation animation = AnimationUtils.loadAnimation(AppBaseApp.cur().getMainAct(), R.anim.qw1556993677);
        animation.setInterpolator(new LinearInterpolator());
        iv_light_bg.startAnimation(animation);
    }

    /**
     * Animates from 90% to full size on both axes at once over 300 ms.
     */
    public void playScaleAnimation(View contentView) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(contentView, "scaleX", 0.9f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(contentView, "scaleY", 0.9f, 1.0f);
        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.play(scaleXAnimator).with(scaleYAnimator);
        scaleAnimatorSet.setDuration(300);
        scaleAnimatorSet.start();
    }

    public View createView(@NonNull Context context) {
        View contentView = View.inflate(context, R.layout.qw1281179323, null);
        // Reported on every createView call, so building the view twice logs two opens.
        Analytics.reportUiOpen(null, "shop_success_window", "window_shop");
        bindViews(contentView);
        startLightAnimation(contentView);
        playScaleAnimation(contentView);
        return contentView;
    }

}
