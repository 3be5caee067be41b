package com.galvevex.incolor.dialog;

import android.content.Context;

import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.bonus.DailyTask;
import com.galvevex.incolor.callback.Callback;

/**
 * Pays a finished daily task: its reward count in hints, doubled by a rewarded video.
 */
public class TaskRewardDialog extends BonusRewardDialog {
    private final DailyTask task;
    private Callback<Boolean> callback;

    public TaskRewardDialog(Context context, DailyTask task) {
        super(context);
        this.task = task;
    }

    /** Hears the claim; the value tells whether the reward was doubled. */
    public void setCallback(Callback<Boolean> callback) {
        this.callback = callback;
    }

    @Override
    protected String getTitleText() {
        return getContext().getString(R.string.bonus_task_reward_title);
    }

    @Override
    protected String getRewardText() {
        return getContext().getString(R.string.bonus_reward_hints, task.getRewardCount());
    }

    @Override
    protected String getDoubleVideoName() {
        return "daily_task_double";
    }

    @Override
    protected void onClaim(boolean doubled) {
        if (callback != null) {
            callback.onResult(doubled);
        }
    }
}
