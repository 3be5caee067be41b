// Stand-in for AppLovin / AppLovin MAX's com.applovin.mediation.ads.MaxFullscreenAdStandIn
// (the ad network SDK cannot be had here).
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAd;

/**
 * Lets the stand-in native loader make the MAX ads and errors the full-screen stand-ins use.
 */
public class MaxFullscreenAdStandIn {
    public static MaxError error(int code, String message) {
        return new MaxFullscreenAd.StandInError(code, message);
    }

    public static MaxAd nativeAd(String adUnitId, MaxAdFormat format, MaxNativeAd nativeAd) {
        return new NativeStandInAd(adUnitId, format, nativeAd);
    }


    static class NativeStandInAd extends MaxFullscreenAd.StandInAd {
        private final MaxNativeAd nativeAd;

        NativeStandInAd(String adUnitId, MaxAdFormat format, MaxNativeAd nativeAd) {
            super(adUnitId, format);
            this.nativeAd = nativeAd;
        }

        @Override
        public MaxNativeAd getNativeAd() {
            return nativeAd;
        }
    }
}
