package com.galvevex.incolor.dialog;

import android.content.Context;

import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.bonus.SignInDay;
import com.galvevex.incolor.callback.Callback;

/**
 * Signs today in: one hint, or two when a rewarded video doubles it.
 */
public class SignTodayDialog extends BonusRewardDialog {
    private final SignInDay day;
    private Callback<Boolean> signListener;
    private Callback<Boolean> rewardListener;

    public SignTodayDialog(Context context, SignInDay day) {
        super(context);
        this.day = day;
    }

    /** Hears the sign-in; the value tells whether the reward was doubled. */
    public void setOnSignListener(Callback<Boolean> listener) {
        this.signListener = listener;
    }

    /** Hears a reward paid without signing the day in. */
    public void setOnRewardListener(Callback<Boolean> listener) {
        this.rewardListener = listener;
    }

    public void setOnCloseListener(Callback<Boolean> listener) {
        setCloseListener(listener);
    }

    @Override
    protected String getTitleText() {
        return getContext().getString(R.string.bonus_sign_today_title);
    }

    @Override
    protected String getRewardText() {
        return getContext().getString(R.string.bonus_reward_hints, 1);
    }

    @Override
    protected String getDoubleVideoName() {
        return "daily_sign_double";
    }

    @Override
    protected void onClaim(boolean doubled) {
        // A day already signed (e.g. twice tapped) only pays the single reward.
        if (day.isSignState()) {
            if (rewardListener != null) {
                rewardListener.onResult(false);
            }
            return;
        }
        if (signListener != null) {
            signListener.onResult(doubled);
        }
    }
}
