// Stand-in for the Five ad SDK's com.elvovia.ad.FiveAdVideoReward
// (the ad network SDK cannot be had here).
package com.elvovia.ad;

import android.app.Activity;

/** Stand-in for a rewarded video slot: a show counts the impression, plays, is clicked, rewards and closes. */
public class FiveAdVideoReward extends FiveAdFullScreen {
    private FiveAdVideoRewardEventListener eventListener;

    public FiveAdVideoReward(Activity activity, String slotId) {
        super(activity, slotId);
    }

    public void setEventListener(FiveAdVideoRewardEventListener listener) {
        eventListener = listener;
    }

    @Override
    void play() {
        FiveAdVideoRewardEventListener l = eventListener;
        if (l == null) {
            return;
        }
        l.onImpression(this);
        l.onPlay(this);
        l.onClick(this);
        l.onReward(this);
        l.onFullScreenClose(this);
    }

    @Override
    void viewError(FiveAdErrorCode errorCode) {
        if (eventListener != null) {
            eventListener.onViewError(this, errorCode);
        }
    }
}
