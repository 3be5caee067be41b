package com.galvevex.incolor.dialog;

import android.content.Context;

import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.bonus.SignInDay;
import com.galvevex.incolor.callback.Callback;

/**
 * Makes up a missed day of this month (the page has already checked the make-up is allowed and
 * paid for): one hint, never doubled.
 */
public class RepairSignDialog extends BonusRewardDialog {
    private final SignInDay day;
    private Callback<Boolean> signedListener;

    public RepairSignDialog(Context context, SignInDay day) {
        super(context);
        this.day = day;
    }

    public void setOnSignedListener(Callback<Boolean> listener) {
        this.signedListener = listener;
    }

    public void setOnClosedListener(Callback<Boolean> listener) {
        setCloseListener(listener);
    }

    @Override
    protected String getTitleText() {
        return getContext().getString(R.string.bonus_makeup_title, day.getDay());
    }

    @Override
    protected String getRewardText() {
        return getContext().getString(R.string.bonus_reward_hints, 1);
    }

    @Override
    protected void onClaim(boolean doubled) {
        if (signedListener != null) {
            signedListener.onResult(true);
        }
    }
}
