/*
 * Static hooks for interstitial ad events: started, shown, closed, failed, clicked, completed and
 * loaded. Each receives the event listener and the ad, ignores both, and returns at once.
 */
package app.ralnenor;

import androidx.annotation.NonNull;

import com.elvovia.ad.FiveAdInterstitial;
import com.elvovia.ad.FiveAdInterstitialEventListener;

/**
 * 插屏广告事件的空实现
 */
public final class AdEventTracker {

    public static void onInterstitialStarted(FiveAdInterstitialEventListener listener, @NonNull FiveAdInterstitial v) {

    }


    public static void onInterstitialShown(FiveAdInterstitialEventListener listener, @NonNull FiveAdInterstitial v) {

    }


    public static void onInterstitialClosed(FiveAdInterstitialEventListener listener, @NonNull FiveAdInterstitial v) {

    }


    public static void onInterstitialFailed(FiveAdInterstitialEventListener listener, @NonNull FiveAdInterstitial v) {

    }


    public static void onInterstitialClicked(FiveAdInterstitialEventListener listener, @NonNull FiveAdInterstitial v) {

    }


    public static void onInterstitialCompleted(FiveAdInterstitialEventListener listener, @NonNull FiveAdInterstitial v) {

    }


    public static void onInterstitialLoaded(FiveAdInterstitialEventListener listener, @NonNull FiveAdInterstitial v) {

    }
}
