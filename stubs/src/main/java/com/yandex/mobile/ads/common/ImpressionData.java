// Stand-in for Yandex Mobile Ads' com.yandex.mobile.ads.common.ImpressionData
// (the ad network SDK cannot be had here).
package com.yandex.mobile.ads.common;

/**
 * Stand-in for Yandex Mobile Ads' impression-level revenue data, as raw JSON.
 */
public interface ImpressionData {
    String getRawData();
}
