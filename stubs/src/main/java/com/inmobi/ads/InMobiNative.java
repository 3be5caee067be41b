// Stand-in for InMobi's com.inmobi.ads.InMobiNative (the ad network SDK cannot be had here).
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.NativeAdEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for InMobi's native ad: a load fills its title, description, call to action and icon;
 * its primary view counts an impression once on screen, and a reported click opens the landing
 * page and comes back as a click.
 */
public class InMobiNative {
    private final Context context;
    private final long placementId;
    private NativeAdEventListener listener;
    private Map<String, String> extras = new HashMap<>();
    private AdMetaInfo loaded;
    private boolean destroyed;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras == null ? new HashMap<String, String>() : extras;
    }

    public void load() {
        AdRequests.request(placementId, new AdRequests.Outcome() {
            @Override
            public void filled(AdMetaInfo info) {
                if (destroyed || listener == null) {
                    return;
                }
                loaded = info;
                listener.onAdFetchSuccessful(InMobiNative.this, info);
                listener.onAdLoadSucceeded(InMobiNative.this, info);
            }

            @Override
            public void failed(InMobiAdRequestStatus status) {
                if (destroyed || listener == null) {
                    return;
                }
                listener.onAdLoadFailed(InMobiNative.this, status);
            }
        });
    }

    public void load(byte[] payload) {
        if (payload == null || payload.length == 0) {
            AdRequests.post(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed && listener != null) {
                        listener.onAdLoadFailed(InMobiNative.this, new InMobiAdRequestStatus(
                                InMobiAdRequestStatus.StatusCode.INVALID_RESPONSE_IN_LOAD, "Empty payload"));
                    }
                }
            });
            return;
        }
        load();
    }

    public boolean isReady() {
        return loaded != null && !destroyed;
    }

    public String getAdTitle() {
        return loaded == null ? null : "InMobi ad " + placementId;
    }

    public String getAdDescription() {
        return loaded == null ? null : "Sponsored";
    }

    public String getAdCtaText() {
        return loaded == null ? null : "Install";
    }

    public String getAdIconUrl() {
        return loaded == null ? null : "https://localhost/inmobi/" + placementId + "/icon.png";
    }

    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        if (loaded == null) {
            return null;
        }
        FrameLayout view = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!destroyed && listener != null) {
                    listener.onAdImpression(InMobiNative.this);
                }
            }
        };
        view.setMinimumWidth(width);
        return view;
    }

    public void reportAdClickAndOpenLandingPage() {
        if (loaded != null && !destroyed && listener != null) {
            listener.onAdClicked(InMobiNative.this);
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        loaded = null;
        listener = null;
    }
}
