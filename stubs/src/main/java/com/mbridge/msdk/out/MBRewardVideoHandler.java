// Stand-in for Mintegral's com.mbridge.msdk.out.MBRewardVideoHandler
// (the ad network SDK cannot be had here).
package com.mbridge.msdk.out;

import android.content.Context;

/**
 * Stand-in for Mintegral's rewarded video handler.
 */
public class MBRewardVideoHandler extends MBVideoHandler {
    private RewardVideoListener listener;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    protected Events events() {
        final RewardVideoListener l = listener;
        if (l == null) {
            return null;
        }
        return new Events() {
            @Override
            public void loaded(MBridgeIds ids) {
                l.onLoadSuccess(ids);
                l.onVideoLoadSuccess(ids);
            }

            @Override
            public void loadFailed(MBridgeIds ids, String message) {
                l.onVideoLoadFail(ids, message);
            }

            @Override
            public void shown(MBridgeIds ids) {
                l.onAdShow(ids);
            }

            @Override
            public void showFailed(MBridgeIds ids, String message) {
                l.onShowFail(ids, message);
            }

            @Override
            public void clicked(MBridgeIds ids) {
                l.onVideoAdClicked(ids);
            }

            @Override
            public void completed(MBridgeIds ids) {
                l.onVideoComplete(ids);
            }

            @Override
            public void endcard(MBridgeIds ids) {
                l.onEndcardShow(ids);
            }

            @Override
            public void closed(MBridgeIds ids, RewardInfo info) {
                l.onAdClose(ids, info);
            }
        };
    }
}
