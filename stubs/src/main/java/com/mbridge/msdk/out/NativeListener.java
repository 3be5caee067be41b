// Stand-in for Mintegral's com.mbridge.msdk.out.NativeListener
// (the ad network SDK cannot be had here).
package com.mbridge.msdk.out;

import java.util.List;

/**
 * Stand-in for Mintegral's native ad callbacks.
 */
public class NativeListener {
    public interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns, int templateType);

        void onAdLoadError(String message);

        void onAdClick(Campaign campaign);

        void onAdFramesLoaded(List<Frame> frames);

        void onLoggingImpression(int adSourceType);
    }
}
