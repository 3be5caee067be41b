/*
 * Offers a reward that can be claimed normally or doubled, and reports the choice when the dialog
 * closes. onCreate logs which window opened, based on mode, then sets the icon and label by reward
 * type, shows the amount and starts a light animation. Both buttons only set the doubled flag and
 * dismiss. The dismiss override then calls RewardListener.onDoubleClaim or onClaim.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.Reward;

import java.util.HashMap;

import app.beautify.VideoRewardManager;
import app.bridge.AdManager;

public class RewardDialog extends ImmersiveDialog {

    private LinearLayout bgLayout;
    private View countView;
    private RelativeLayout claimLayout;
    private LinearLayout doubleButton;
    private ImageView rewardTipsIcon;
    private LinearLayout getButton;
    private Reward reward;
    private int rewardType;
    private RewardListener listener;
    /**
     * Chooses which listener method dismiss calls. Only the two buttons set it, so any other way
     * of closing reports a normal claim.
     */
    private boolean doubled = false;
    private int mode = 0;

    public RewardDialog(@NonNull Context context, Reward reward, int type, int mode) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
        this.reward = reward;
        this.rewardType = type;
        this.mode = mode;

    }

    /**
     * Every close passes through here, including outside touches and back presses, since
     * Dialog.cancel ends in dismiss. The listener is therefore called once per dismiss call.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        Log.d("Olaiddrawerporpg", "dismiss: ");
        if (listener != null) {
            if (doubled) {
                listener.onDoubleClaim(reward);
            } else {
                listener.onClaim(reward);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qw01488704261);
        HashMap<String, Object> params = new HashMap<>();
        // Mode 1 is logged as float_window and 2 as gif_window; 0 and any other value are logged
        // as tool_window.
        if (mode == 0) {
            params.put("ui_name", "tool_window");
        } else if (1 == mode) {
            params.put("ui_name", "float_window");
        } else if (2 == mode) {
            params.put("ui_name", "gif_window");
        } else {
            params.put("ui_name", "tool_window");
        }
        AdManager.trackEvent("ui_open", params);

        bgLayout = findViewById(R.id.view_common_dialog_bg);
        countView = findViewById(R.id.iv_counts);
        claimLayout = findViewById(R.id.ll_button);
        doubleButton = findViewById(R.id.ll_double_reward);
        rewardTipsIcon = findViewById(R.id.iv_reward_tips_count);
        getButton = findViewById(R.id.ll_get);

        TextView claimBtn = findViewById(R.id.claim_tv);
        // Type 0 changes nothing unless the icon view exists, and for type 1 a missing icon also
        // skips the label change. Other types keep the layout's defaults.
        if (rewardType == 0 && rewardTipsIcon != null) {
            rewardTipsIcon.setImageResource(R.mipmap.qw1244725170);
            claimBtn.setText(R.string.tuse_text_51);
        } else if (rewardType == 1) {
            if (rewardTipsIcon != null) {
                rewardTipsIcon.setImageResource(R.mipmap.qw02137078303);
                claimBtn.setText(R.string.tuse_text_52);
            }
        }

        if (reward != null) {
            // The count view may be an image or a text view. As an image, it shows one of two
            // pictures depending on whether the count is exactly 1; as text, it shows the amount,
            // so 5 becomes "+5".
            if (countView instanceof ImageView) {
                int count = reward.getCount();
                if (count == 1) {
                    ((ImageView) countView).setImageResource(R.mipmap.qw776248648);
                } else {
                    ((ImageView) countView).setImageResource(R.mipmap.qw777172169);
                }

            } else {
                ((TextView) countView).setText("+" + reward.getCount());
            }
        }

        doubleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag must be set before dismiss, which reads it to pick the listener method.
                doubled = true;
                dismiss();
            }
        });

        // 领取按钮
        getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doubled = false;
                dismiss();
            }
        });

        View rayIv = findViewById(R.id.iv_light_bg);

        Animation anim = AnimationUtils.loadAnimation(AppBaseApp.cur().getMainAct(), R.anim.qw1556993677);
        anim.setInterpolator(new LinearInterpolator());
        rayIv.startAnimation(anim);

        VideoRewardManager.getInstance().trackVideoPlay();
    }

    public void setListener(RewardListener listener) {
        this.listener = listener;
    }

    public interface RewardListener {
        void onDoubleClaim(Reward reward);

        void onClaim(Reward reward);
    }
}
