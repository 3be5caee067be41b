// Stand-in for InMobi's com.inmobi.ads.InMobiBanner (the ad network SDK cannot be had here).
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for InMobi's banner view: a load fills it; once the filled banner is on screen it is
 * displayed and counts an impression, and a click on it is reported.
 */
public class InMobiBanner extends RelativeLayout {
    public enum AnimationType {
        ANIMATION_OFF,
        ROTATE_HORIZONTAL_AXIS,
        ANIMATION_ALPHA,
        ROTATE_VERTICAL_AXIS
    }

    private final long placementId;
    private BannerAdEventListener listener;
    private Map<String, String> extras = new HashMap<>();
    private AnimationType animationType = AnimationType.ROTATE_HORIZONTAL_AXIS;
    private boolean autoRefresh = true;
    private AdMetaInfo loaded;
    private AdMetaInfo fetched;
    private boolean destroyed;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && loaded != null) {
                    listener.onAdClicked(InMobiBanner.this, new HashMap<Object, Object>());
                }
            }
        });
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras == null ? new HashMap<String, String>() : extras;
    }

    public void setAnimationType(AnimationType type) {
        this.animationType = type;
    }

    public void setEnableAutoRefresh(boolean enable) {
        this.autoRefresh = enable;
    }

    public void load() {
        fetchAndLoad(true);
    }

    public void load(byte[] payload) {
        if (payload == null || payload.length == 0) {
            failLater(new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.INVALID_RESPONSE_IN_LOAD, "Empty payload"));
            return;
        }
        fetchAndLoad(true);
    }

    private void fetchAndLoad(final boolean alsoLoad) {
        AdRequests.request(placementId, new AdRequests.Outcome() {
            @Override
            public void filled(AdMetaInfo info) {
                if (destroyed || listener == null) {
                    return;
                }
                fetched = info;
                listener.onAdFetchSuccessful(InMobiBanner.this, info);
                if (alsoLoad) {
                    loaded = info;
                    listener.onAdLoadSucceeded(InMobiBanner.this, info);
                }
            }

            @Override
            public void failed(InMobiAdRequestStatus status) {
                if (destroyed || listener == null) {
                    return;
                }
                listener.onAdFetchFailed(InMobiBanner.this, status);
                listener.onAdLoadFailed(InMobiBanner.this, status);
            }
        });
    }

    private void failLater(final InMobiAdRequestStatus status) {
        AdRequests.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onAdLoadFailed(InMobiBanner.this, status);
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
                    failLater(new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID, "Nothing preloaded"));
                    return;
                }
                final AdMetaInfo info = fetched;
                loaded = info;
                AdRequests.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && listener != null) {
                            listener.onAdLoadSucceeded(InMobiBanner.this, info);
                        }
                    }
                });
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded == null || destroyed) {
            return;
        }
        AdRequests.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDisplayed(InMobiBanner.this);
                    listener.onAdImpression(InMobiBanner.this);
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        loaded = null;
    }
}
