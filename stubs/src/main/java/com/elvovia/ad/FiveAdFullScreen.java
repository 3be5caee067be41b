// Stand-in for the Five ad SDK's com.elvovia.ad.FiveAdInterstitial and FiveAdVideoReward's
// common part (the ad network SDK cannot be had here).
package com.elvovia.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * A full-screen slot: loadAdAsync answers on the main thread, filled when the SDK has started and
 * the slot id is set; showAd plays a loaded ad once through play(), then it must be loaded again.
 */
abstract class FiveAdFullScreen implements FiveAdInterface {
    static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private final String slotId;
    private FiveAdLoadListener loadListener;
    private boolean loaded;

    FiveAdFullScreen(Activity activity, String slotId) {
        this.slotId = slotId;
    }

    public void setLoadListener(FiveAdLoadListener listener) {
        loadListener = listener;
    }

    public void loadAdAsync() {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                FiveAdErrorCode error = !FiveAd.isInitialized() ? FiveAdErrorCode.INVALID_STATE
                        : TextUtils.isEmpty(slotId) ? FiveAdErrorCode.BAD_SLOT_ID : null;
                loaded = error == null;
                if (loadListener == null) {
                    return;
                }
                if (loaded) {
                    loadListener.onFiveAdLoad(FiveAdFullScreen.this);
                } else {
                    loadListener.onFiveAdLoadError(FiveAdFullScreen.this, error);
                }
            }
        });
    }

    public boolean showAd() {
        if (!loaded) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    viewError(FiveAdErrorCode.INVALID_STATE);
                }
            });
            return false;
        }
        loaded = false;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                play();
            }
        });
        return true;
    }

    /** Reports a whole viewing to the event listener, in the SDK's order. */
    abstract void play();

    abstract void viewError(FiveAdErrorCode errorCode);
}
