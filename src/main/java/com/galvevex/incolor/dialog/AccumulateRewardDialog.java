package com.galvevex.incolor.dialog;

import android.content.Context;

import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.bonus.SignInAward;
import com.galvevex.incolor.callback.Callback;

/**
 * Offers the cumulative reward of a sign-in threshold just reached: VIP days, diamonds or hints.
 */
public class AccumulateRewardDialog extends BonusRewardDialog {
    private final SignInAward award;
    private Callback<Boolean> claimListener;

    public AccumulateRewardDialog(Context context, SignInAward award) {
        super(context);
        this.award = award;
    }

    public void setOnClaimListener(Callback<Boolean> listener) {
        this.claimListener = listener;
    }

    @Override
    protected String getTitleText() {
        return getContext().getString(R.string.bonus_acc_title, award.getAccCount());
    }

    @Override
    protected String getRewardText() {
        if ("Vip".equals(award.getAwardType())) {
            return getContext().getString(R.string.bonus_reward_vip_days, award.getAwardCount());
        } else if ("Diam".equals(award.getAwardType())) {
            return getContext().getString(R.string.bonus_reward_diamonds, award.getAwardCount());
        }
        return getContext().getString(R.string.bonus_reward_hints, award.getAwardCount());
    }

    @Override
    protected void onClaim(boolean doubled) {
        if (claimListener != null) {
            claimListener.onResult(true);
        }
    }
}
