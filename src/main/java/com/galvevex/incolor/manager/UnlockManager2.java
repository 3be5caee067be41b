package com.galvevex.incolor.manager;

import android.app.Activity;

import com.galvevex.incolor.callback.Callback;
import com.galvevex.incolor.entity.SourceItemEntity;

import app.beautify.VideoRewardManager;
import app.listeners.ResultCallback;
import app.zalrador.ClickGuard;

/**
 * The screens' door to pictures unlocked by rewarded videos: the home activity switches the
 * reward-video flows on while it lives (they do nothing until then) and keeps the VIP state, under
 * which every video counts as watched, in step with the player's subscription.
 */
public class UnlockManager2 {
    private static final UnlockManager2 INSTANCE = new UnlockManager2();

    public static UnlockManager2 getInstance() {
        return INSTANCE;
    }

    /** Called by the home activity as it is created: from now on reward videos may play. */
    public void init() {
        VideoRewardManager.getInstance().enable();
        syncVip();
    }

    /** A screen that offers rewarded unlocks makes sure the flows are on and counts the offer. */
    public void init(Activity activity, String gameName, String modelName) {
        init();
        VideoRewardManager.getInstance().trackVideoPlay();
    }

    /** At the end of the home's creation: the first resume re-checks the unlock state. */
    public void checkOnStart() {
        syncVip();
        com.galvevex.incolor.util.IntentCache.needUnlockCheck = true;
    }

    /** Re-reads the VIP state (a purchase may have happened on another screen). */
    public void checkUnlock(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        syncVip();
    }

    /** The home activity is gone: no video may start without it. */
    public void release() {
        VideoRewardManager.getInstance().disable();
    }

    public boolean isUnlocked(String id, int isAdsUnlock) {
        return VideoRewardManager.getInstance().isUnlocked(id, isAdsUnlock);
    }

    /** A picture the player has finished stays open to redraw without another video. */
    public void unlock(Activity activity, String id, String from) {
        VideoRewardManager.getInstance().markUnlocked(id);
    }

    /** Plays a rewarded video; the callback gets 1 when the reward is earned and 2 when it failed. */
    public void showRewardVideo(SourceItemEntity item, Activity activity, String videoName, String gameName, String modelName, final Callback<Integer> callback) {
        VideoRewardManager.getInstance().playVideo(item, activity, videoName, gameName, modelName, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /** How many pictures the player has unlocked. */
    public int getCount() {
        return VideoRewardManager.getInstance().getUnlockedMap().size();
    }

    private void syncVip() {
        VideoRewardManager.vipUnlocked = ClickGuard.isVipUser();
    }
}
