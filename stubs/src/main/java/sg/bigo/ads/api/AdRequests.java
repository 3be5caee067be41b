// Stand-in for Bigo Ads' sg.bigo.ads.api.AdRequests (the ad network SDK cannot be had here).
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import sg.bigo.ads.BigoAdSdk;

/**
 * Stand-in for how Bigo Ads answers a load: a fill on the main thread when the SDK has
 * initialised and a slot id is given, else an error.
 */
class AdRequests {
    static final double PRICE = 1.0;
    static final Handler HANDLER = new Handler(Looper.getMainLooper());

    interface Factory<T extends Ad> {
        T create(String slotId);
    }

    static <T extends Ad> void load(final String slotId, final AdLoadListener<T> listener, final Factory<T> factory) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!BigoAdSdk.isInitialized()) {
                    listener.onError(new AdError(AdError.ERROR_CODE_UNINITIALIZED, "SDK is not initialized"));
                } else if (TextUtils.isEmpty(slotId)) {
                    listener.onError(new AdError(AdError.ERROR_CODE_INVALID_REQUEST, "Slot id is empty"));
                } else {
                    listener.onAdLoaded(factory.create(slotId));
                }
            }
        });
    }

    /**
     * A full-screen show: opened, impression, a click, the reward for rewarded ads and the close.
     */
    static void show(final Ad ad, final boolean rewarded) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                AdInteractionListener l = ad.listener();
                if (l == null) {
                    return;
                }
                if (ad.isExpired()) {
                    l.onAdError(new AdError(AdError.ERROR_CODE_AD_EXPIRED, "Ad is expired"));
                    return;
                }
                l.onAdOpened();
                l.onAdImpression();
                l.onAdClicked();
                if (rewarded && l instanceof RewardAdInteractionListener) {
                    ((RewardAdInteractionListener) l).onAdRewarded();
                }
                if (l instanceof SplashAdInteractionListener) {
                    ((SplashAdInteractionListener) l).onAdFinished();
                }
                l.onAdClosed();
            }
        });
    }
}
