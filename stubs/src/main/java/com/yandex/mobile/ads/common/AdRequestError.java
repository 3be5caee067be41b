// Stand-in for Yandex Mobile Ads' com.yandex.mobile.ads.common.AdRequestError
// (the ad network SDK cannot be had here).
package com.yandex.mobile.ads.common;

/**
 * Stand-in for Yandex Mobile Ads' load error.
 */
public class AdRequestError {
    public static final int INVALID_REQUEST = 2;
    public static final int NO_FILL = 4;

    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
