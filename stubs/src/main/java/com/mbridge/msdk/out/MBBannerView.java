// Stand-in for Mintegral's com.mbridge.msdk.out.MBBannerView
// (the ad network SDK cannot be had here).
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Stand-in for Mintegral's banner view: a load fills it; on screen it logs the impression, and a
 * click on it is reported.
 */
public class MBBannerView extends RelativeLayout {
    private BannerSize bannerSize;
    private MBridgeIds ids = new MBridgeIds("", "");
    private BannerAdListener listener;
    private boolean allowShowCloseBtn;
    private int refreshTime;
    private String requestId = "";
    private boolean loaded;
    private boolean released;

    public MBBannerView(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loaded && !released && listener != null) {
                    listener.onClick(ids);
                    listener.onLeaveApp(ids);
                }
            }
        });
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.bannerSize = size;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setAllowShowCloseBtn(boolean allow) {
        allowShowCloseBtn = allow;
    }

    public void setRefreshTime(int seconds) {
        refreshTime = seconds;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        MBridgeAds.post(new Runnable() {
            @Override
            public void run() {
                if (released || listener == null) {
                    return;
                }
                String refusal = MBridgeAds.refusal(ids.getUnitId());
                if (refusal == null && bannerSize == null) {
                    refusal = "banner size is not set";
                }
                if (refusal != null) {
                    listener.onLoadFailed(ids, refusal);
                    return;
                }
                loaded = true;
                requestId = ids.getUnitId() + "-" + System.nanoTime();
                listener.onLoadSuccessed(ids);
                if (isAttachedToWindow()) {
                    listener.onLogImpression(ids);
                }
            }
        });
    }

    public void loadFromBid(String bidToken) {
        load();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !released && listener != null) {
            listener.onLogImpression(ids);
        }
    }

    public String getRequestId() {
        return requestId;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void release() {
        released = true;
        listener = null;
    }
}
