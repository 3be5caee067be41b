/*
 * Builds a plain view, not a dialog, that shows three reward amounts with light effects and a
 * short pop-in scale. createView inflates the layout, reports the open event, wires the close and
 * claim buttons, and starts both animations. The caller must add the returned view to a parent for
 * it to appear. Closing removes the view from whatever parent holds it at that moment.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;

import app.zalrador.Analytics;

public class RewardPopup {

    private int firstReward, secondReward, thirdReward;

    public RewardPopup(int firstReward, int secondReward, int thirdReward) {
        this.firstReward = firstReward;
        this.secondReward = secondReward;
        this.thirdReward = thirdReward;
    }

    private void bindViews(View root) {
        root.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The parent is looked up at click time. If the view was already removed, the
                // parent is null and the tap does nothing.
                ViewGroup vg = (ViewGroup) root.getParent();
                if (vg != null) {
                    vg.removeView(root);
                }
            }
        });
        ((TextView) root.findViewById(R.id.reward_info_tv)).setText("+" + firstReward);
        ((TextView) root.findViewById(R.id.reward_info_tv2)).setText("+" + secondReward);
        ((TextView) root.findViewById(R.id.reward_info_tv3)).setText("+" + thirdReward);
        ((TextView) root.findViewById(R.id.claim_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewGroup vg = (ViewGroup) root.getParent();
                if (vg != null) {
                    vg.removeView(root);
                }
            }
        });
    }

    private void startLightAnimation(View contentView) {
        View iv_light_bg = contentView.findViewById(R.id.iv_light_bg);
        View iv_light_bg2 = contentView.findViewById(R.id.iv_light_bg2);
        View iv_light_bg3 = contentView.findViewById(R.id.iv_light_bg3);
        // One Animation object is started on all three light views, so they share its settings.
        Animation animation = AnimationUtils.loadAnimation(AppBaseApp.cur().getMainAct(), R.anim.qw1556993677);
        animation.setInterpolator(new LinearInterpolator());
        iv_light_bg.startAnimation(animation);
        iv_light_bg2.startAnimation(animation);
        iv_light_bg3.startAnimation(animation);
    }

    /**
     * Scales the whole view from 90% to full size on both axes together over 300 ms, giving a
     * short pop-in. No pivot is set, so the view's default pivot is used.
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
        View contentView = View.inflate(context, R.layout.qw1717555926, null);
        // The event is reported once per createView call, before any view wiring, under the same
        // labels that ShopSuccessPopup uses.
        Analytics.reportUiOpen(null, "shop_success_window", "window_shop");
        bindViews(contentView);
        startLightAnimation(contentView);
        playScaleAnimation(contentView);
        return contentView;
    }

}
