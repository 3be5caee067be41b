// Stand-in for InMobi's com.inmobi.ads.InMobiInterstitial (the ad network SDK cannot be had here).
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for InMobi's interstitial: a show reports will-display, displayed, impression, a
 * click, the unlocked reward and the dismissal; the ad is then used up.
 */
public class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private Map<String, String> extras = new HashMap<>();
    private AdMetaInfo loaded;
    private AdMetaInfo fetched;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras == null ? new HashMap<String, String>() : extras;
    }

    public void load() {
        fetchAndLoad(true);
    }

    public void load(byte[] payload) {
        if (payload == null || payload.length == 0) {
            fail(new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.INVALID_RESPONSE_IN_LOAD, "Empty payload"));
            return;
        }
        fetchAndLoad(true);
    }

    private void fetchAndLoad(final boolean alsoLoad) {
        AdRequests.request(placementId, new AdRequests.Outcome() {
            @Override
            public void filled(AdMetaInfo info) {
                fetched = info;
                if (listener != null) {
                    listener.onAdFetchSuccessful(InMobiInterstitial.this, info);
                }
                if (alsoLoad) {
                    loaded = info;
                    if (listener != null) {
                        listener.onAdLoadSucceeded(InMobiInterstitial.this, info);
                    }
                }
            }

            @Override
            public void failed(InMobiAdRequestStatus status) {
                if (listener != null) {
                    listener.onAdFetchFailed(InMobiInterstitial.this, status);
                }
                fail(status);
            }
        });
    }

    private void fail(final InMobiAdRequestStatus status) {
        AdRequests.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoadFailed(InMobiInterstitial.this, status);
                }
            }
        });
    }

    public PreloadManager getPreloadManager() {
        return new PreloadManager() {
            @Override
            public void preload() {
                fetchAndLoad(false);
            }

            @Override
            public void load() {
                if (fetched == null) {
                    fail(new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID, "Nothing preloaded"));
                    return;
                }
                loaded = fetched;
                final AdMetaInfo info = fetched;
                AdRequests.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdLoadSucceeded(InMobiInterstitial.this, info);
                        }
                    }
                });
            }
        };
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void show() {
        final AdMetaInfo info = loaded;
        if (info == null) {
            AdRequests.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdDisplayFailed(InMobiInterstitial.this);
                    }
                }
            });
            return;
        }
        loaded = null;
        fetched = null;
        AdRequests.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onAdWillDisplay(InMobiInterstitial.this);
                listener.onAdDisplayed(InMobiInterstitial.this, info);
                listener.onAdImpression(InMobiInterstitial.this);
                listener.onAdClicked(InMobiInterstitial.this, new HashMap<Object, Object>());
                listener.onRewardsUnlocked(InMobiInterstitial.this, new HashMap<Object, Object>());
                listener.onAdDismissed(InMobiInterstitial.this);
            }
        });
    }
}
