// Stand-in for Mintegral's com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
// (the ad network SDK cannot be had here).
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.MBVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

/**
 * Stand-in for Mintegral's new interstitial handler.
 */
public class MBNewInterstitialHandler extends MBVideoHandler {
    private NewInterstitialListener listener;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    protected Events events() {
        final NewInterstitialListener l = listener;
        if (l == null) {
            return null;
        }
        return new Events() {
            @Override
            public void loaded(MBridgeIds ids) {
                l.onLoadCampaignSuccess(ids);
                l.onResourceLoadSuccess(ids);
            }

            @Override
            public void loadFailed(MBridgeIds ids, String message) {
                l.onResourceLoadFail(ids, message);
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
                l.onAdClicked(ids);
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
                l.onAdCloseWithNIReward(ids, info);
                l.onAdClose(ids, info);
            }
        };
    }
}
