// Stand-in for the Five ad SDK's com.elvovia.ad.FiveAdInterstitial
// (the ad network SDK cannot be had here).
package com.elvovia.ad;

import android.app.Activity;

/** Stand-in for an interstitial slot: a show opens, counts the impression, plays, is clicked, plays through and closes. */
public class FiveAdInterstitial extends FiveAdFullScreen {
    private FiveAdInterstitialEventListener eventListener;

    public FiveAdInterstitial(Activity activity, String slotId) {
        super(activity, slotId);
    }

    public void setEventListener(FiveAdInterstitialEventListener listener) {
        eventListener = listener;
    }

    @Override
    void play() {
        FiveAdInterstitialEventListener l = eventListener;
        if (l == null) {
            return;
        }
        l.onFullScreenOpen(this);
        l.onImpression(this);
        l.onPlay(this);
        l.onClick(this);
        l.onViewThrough(this);
        l.onFullScreenClose(this);
    }

    @Override
    void viewError(FiveAdErrorCode errorCode) {
        if (eventListener != null) {
            eventListener.onViewError(this, errorCode);
        }
    }
}
