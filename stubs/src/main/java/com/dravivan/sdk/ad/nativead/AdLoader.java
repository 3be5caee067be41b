// Stand-in for the Dravivan ad SDK's com.dravivan.sdk.ad.nativead.AdLoader
// (the ad network SDK cannot be had here).
package com.dravivan.sdk.ad.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dravivan.sdk.ad.utils.error.Error;
import com.dravivan.sdk.ad.video.VideoOptions;
import com.dravivan.sdk.core.DravivanAds;

/**
 * Stand-in for the Dravivan ad SDK's native loader: a load delivers one native ad to the options'
 * listener once the SDK has initialised.
 */
public class AdLoader {
    private final String placementId;
    private final NativeAdOptions nativeAdOptions;

    private AdLoader(Builder builder) {
        placementId = builder.placementId;
        nativeAdOptions = builder.nativeAdOptions;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NativeAdListener l = nativeAdOptions == null ? null : nativeAdOptions.getLoadListener();
                if (l == null) {
                    return;
                }
                if (!DravivanAds.isInit() || TextUtils.isEmpty(placementId)) {
                    l.onAdLoadFailed(placementId, new Error(Error.NO_FILL, "No fill"));
                    return;
                }
                l.onAdLoadSuccess(placementId, new NativeAd(placementId, l));
            }
        });
    }

    public static class Builder {
        private final String placementId;
        private NativeAdOptions nativeAdOptions;
        private VideoOptions videoOptions;

        public Builder(Context context, String placementId) {
            this.placementId = placementId;
        }

        public Builder setNativeAdOptions(NativeAdOptions options) {
            this.nativeAdOptions = options;
            return this;
        }

        public Builder setVideoOptions(VideoOptions options) {
            this.videoOptions = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
