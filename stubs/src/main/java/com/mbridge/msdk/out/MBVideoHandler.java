// Stand-in for Mintegral's com.mbridge.msdk.out.MBVideoHandler
// (the ad network SDK cannot be had here).
package com.mbridge.msdk.out;

/**
 * Stand-in for what Mintegral's full-screen handlers share: a load fills the unit on the main
 * thread; a show plays the ad once through, reporting shown, click, completion, end card and
 * close with the reward.
 */
public abstract class MBVideoHandler {
    protected final MBridgeIds ids;
    private String requestId = "";
    private boolean ready;

    protected MBVideoHandler(String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
    }

    protected interface Events {
        void loaded(MBridgeIds ids);

        void loadFailed(MBridgeIds ids, String message);

        void shown(MBridgeIds ids);

        void showFailed(MBridgeIds ids, String message);

        void clicked(MBridgeIds ids);

        void completed(MBridgeIds ids);

        void endcard(MBridgeIds ids);

        void closed(MBridgeIds ids, RewardInfo info);
    }

    protected abstract Events events();

    public void load() {
        MBridgeAds.post(new Runnable() {
            @Override
            public void run() {
                Events e = events();
                String refusal = MBridgeAds.refusal(ids.getUnitId());
                if (refusal != null) {
                    ready = false;
                    if (e != null) {
                        e.loadFailed(ids, refusal);
                    }
                    return;
                }
                ready = true;
                requestId = ids.getUnitId() + "-" + System.nanoTime();
                if (e != null) {
                    e.loaded(ids);
                }
            }
        });
    }

    public void loadFromBid(String bidToken) {
        load();
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isBidReady() {
        return ready;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCreativeIdWithUnitId() {
        return requestId;
    }

    public void show() {
        final boolean wasReady = ready;
        ready = false;
        MBridgeAds.post(new Runnable() {
            @Override
            public void run() {
                Events e = events();
                if (e == null) {
                    return;
                }
                if (!wasReady) {
                    e.showFailed(ids, "ad is not ready");
                    return;
                }
                e.shown(ids);
                e.clicked(ids);
                e.completed(ids);
                e.endcard(ids);
                e.closed(ids, new RewardInfo(true, "", "1"));
            }
        });
    }

    public void showFromBid() {
        show();
    }
}
