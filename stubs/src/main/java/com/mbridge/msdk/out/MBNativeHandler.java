// Stand-in for Mintegral's com.mbridge.msdk.out.MBNativeHandler
// (the ad network SDK cannot be had here).
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Mintegral's native handler: a load delivers one campaign for the unit; a
 * registered view counts the impression once on screen and reports its clicks.
 */
public class MBNativeHandler {
    public static final String ID_MB_NATIVE_UNIT_ID = "unit_id";
    public static final String ID_MB_NATIVE_PLACEMENT_ID = "placement_id";
    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener listener;
    private String requestId = "";
    private boolean released;

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties == null ? new HashMap<String, Object>() : properties;
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> map = new HashMap<>();
        map.put(ID_MB_NATIVE_PLACEMENT_ID, placementId);
        map.put(ID_MB_NATIVE_UNIT_ID, unitId);
        return map;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    private String unitId() {
        Object unit = properties.get(ID_MB_NATIVE_UNIT_ID);
        return unit == null ? null : unit.toString();
    }

    public void load() {
        final String unitId = unitId();
        MBridgeAds.post(new Runnable() {
            @Override
            public void run() {
                if (released || listener == null) {
                    return;
                }
                String refusal = MBridgeAds.refusal(unitId);
                if (refusal != null) {
                    listener.onAdLoadError(refusal);
                    return;
                }
                requestId = unitId + "-" + System.nanoTime();
                List<Campaign> campaigns = new ArrayList<>();
                campaigns.add(new Campaign(requestId, "Mintegral ad " + unitId, "Sponsored", "Install",
                        MBridgeAds.mediaUrl(unitId, "image.png"), MBridgeAds.mediaUrl(unitId, "icon.png")));
                listener.onAdLoaded(campaigns, 0);
            }
        });
    }

    public void bidLoad(String bidToken) {
        load();
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCreativeIdWithUnitId() {
        return requestId;
    }

    public void registerView(View view, final Campaign campaign) {
        if (view == null || campaign == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!released && listener != null) {
                    listener.onAdClick(campaign);
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!released && listener != null) {
                    listener.onLoggingImpression(1);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void release() {
        released = true;
    }

    public void bidRelease() {
        release();
    }
}
