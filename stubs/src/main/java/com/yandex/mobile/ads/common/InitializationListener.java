// Stand-in for Yandex Mobile Ads' com.yandex.mobile.ads.common.InitializationListener
// (the ad network SDK cannot be had here).
package com.yandex.mobile.ads.common;

/**
 * Stand-in for Yandex Mobile Ads' initialisation callback.
 */
public interface InitializationListener {
    void onInitializationCompleted();
}
