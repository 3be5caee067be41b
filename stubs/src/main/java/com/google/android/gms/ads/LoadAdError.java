// Stand-in for Google Mobile Ads' com.google.android.gms.ads.LoadAdError
// (the ad network SDK cannot be had here).
package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' LoadAdError: an AdError with the response of the failed load.
 */
public class LoadAdError extends AdError {
    private final ResponseInfo responseInfo;

    public LoadAdError(int code, String message, String domain, AdError cause, ResponseInfo responseInfo) {
        super(code, message, domain);
        this.responseInfo = responseInfo;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }
}
