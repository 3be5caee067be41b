// Stand-in for Google Mobile Ads' com.google.android.gms.ads.FullScreenAd
// (the ad network SDK cannot be had here).
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for what the Google Mobile Ads full-screen formats share: a filled ad shows once,
 * reporting shown, impression, paid value, click and dismissal in that order; a second show fails.
 */
public abstract class FullScreenAd {
    public static final String ADAPTER_CLASS_NAME = "com.google.ads.mediation.admob.AdMobAdapter";
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
        this.responseInfo = new ResponseInfo(adUnitId + ":" + System.currentTimeMillis(), ADAPTER_CLASS_NAME);
    }

    /**
     * Calls back on the main thread as a load does: a fill, or an invalid-request error when the
     * unit id or the request is missing.
     */
    protected static <T> void deliver(final String adUnitId, final AdRequest request, final AdLoadCallback<T> callback, final T ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId) || request == null) {
                    callback.onAdFailedToLoad(new LoadAdError(1, "Invalid request: ad unit id missing", "com.google.android.gms.ads", null, null));
                } else {
                    callback.onAdLoaded(ad);
                }
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    protected void present(Activity activity, final Runnable beforeDismiss) {
        final FullScreenContentCallback callback = fullScreenContentCallback;
        if (shown || activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(shown ? 1 : 4,
                        shown ? "The ad has already been shown." : "The activity is not available.", "com.google.android.gms.ads"));
            }
            return;
        }
        shown = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                    callback.onAdImpression();
                }
                if (onPaidEventListener != null) {
                    onPaidEventListener.onPaidEvent(AdValue.zza(AdValue.PRECISION_TYPE_ESTIMATED, "USD", 1000));
                }
                if (callback != null) {
                    callback.onAdClicked();
                }
                if (beforeDismiss != null) {
                    beforeDismiss.run();
                }
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
