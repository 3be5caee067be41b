// Stand-in for Mintegral's com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler
// (the ad network SDK cannot be had here).
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;

import com.mbridge.msdk.out.MBVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

/**
 * Stand-in for Mintegral's interstitial video handler.
 */
public class MBInterstitialVideoHandler extends MBVideoHandler {
    private InterstitialVideoListener listener;

    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    @Override
    protected Events events() {
        final InterstitialVideoListener l = listener;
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
                l.onAdCloseWithIVReward(ids, info);
                l.onAdClose(ids, info);
            }
        };
    }
}
