// Stand-in for Unity LevelPlay (ironSource)'s com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
// (the ad network SDK cannot be had here).
package com.unity3d.mediation.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

/**
 * Stand-in for LevelPlay's interstitial: a load fills the ad unit; a show reports displayed,
 * clicked and closed.
 */
public class LevelPlayInterstitialAd {
    public static final double REVENUE = 0.001;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private LevelPlayInterstitialAdListener listener;
    private LevelPlayAdInfo loaded;

    public LevelPlayInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onAdLoadFailed(new LevelPlayAdError(adUnitId, 626, "Ad unit id is empty"));
                    return;
                }
                loaded = new LevelPlayAdInfo(adUnitId, "interstitial", "ironSource", adUnitId, REVENUE);
                listener.onAdLoaded(loaded);
            }
        });
    }

    public boolean isAdReady() {
        return loaded != null;
    }

    public void showAd(Activity activity) {
        final LevelPlayAdInfo ad = loaded;
        loaded = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ad == null) {
                    listener.onAdDisplayFailed(new LevelPlayAdError(adUnitId, 509, "No ads to show"), null);
                    return;
                }
                listener.onAdDisplayed(ad);
                listener.onAdClicked(ad);
                listener.onAdClosed(ad);
            }
        });
    }
}
