/*
 * Defines the ad manager contract for a RouteProvider: setup entry points for each process, cold
 * launch and splash, host lifecycle forwarding, and show, query and track calls for rewarded
 * video, banner, interstitial, offer wall and feed ads. The video, interstitial and offer wall
 * readiness checks return booleans that callers can test before the matching show call. Feed ads
 * give their results through a callback instead of a return value.
 */
package com.common.route.ads;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.common.route.ads.callback.AdsFeedCallback;
import com.common.route.ads.info.FeedAdsInfo;

import provider.RouteProvider;

public interface AdsManagerProvider extends RouteProvider {

    void initAdsAfterColdLaunch(Context context);

    void initAdsInAllProcess(Application application);

    /**
     * Overloaded with the Context form below, so callers pick by the object they hold; the
     * interface does not say whether one form delegates to the other.
     */
    void initAds(Application application);

    void initAds(Context context);

    void initInGameFirstSceneLoadEnd(Context context);

    void willInitSplash(Context context);

    void onDestroySplash(Context context);

    void onPause();

    void onResume();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Context context, Configuration newConfig);

    void onTrimMemory(int level);

    void onEnterGame(String data);

    void onGameActDestroy();

    void showMiniGame();

    boolean isVideoReady();

    /**
     * appKey is a String here, while requestVideo takes an int appKey, so the two calls cannot
     * share one key variable without a conversion.
     */
    void showVideo(int bz, String appKey);

    boolean isShowVideo();

    void requestVideoAds();

    boolean playVideoStatic(boolean landScreen, String data);

    void trackVideo(int bz, String data);

    int getRemoveVideoAds();

    void setRemoveVideoAds();

    void setRestoreVideoAds();

    boolean isAllowShowVideo();

    void showIconAds();

    void requestVideo(int appKey);

    boolean isVideoReady(int gameKey);

    boolean isNoPlayInterstitial();

    void showDrawVideo();

    int getDrawVideoButtonStatus();

    void showBanner(int bz, boolean interstitialIsShow);

    int getBannerHeight();

    void setBannerDstY(int posY);

    void hideBanner();

    boolean canShowNative(Context context);

    boolean isOpenRemoveAds();

    int getRemoveAdsState();

    void willShowInterstitial();

    boolean isNoInterstitial();

    void showInterstitial(String data1, String data2, String level);

    /**
     * Takes the same arguments as showInterstitial but returns a boolean, which gives the caller
     * an outcome that the void form does not.
     */
    boolean showInterstitialResult(String data1, String data2, String level);

    void closeInterstitial();

    void exitInterstitial();

    boolean interstitialIsReady(String resultCode, String str);

    boolean interstitialIsShow();

    void StarActResume();

    void startRquestAds(Context context);

    void setRestoreAds();

    boolean isOpenRemoveVideoAds();

    void onDestory();

    void setRemoveAds();

    boolean isShowGameAdsBtn();

    void StarActPause();

    boolean isSupportOfferWallAds();

    void modeLevel(String levelStart, String levelEnd);

    void requestOfferWallAds(String rewardName);

    boolean offWallAdsIsReady(String data);

    void showOfferWallAdsPage(String data);

    void trackOfferWallAds(String level, int number);

    /**
     * Results reach the caller through the AdsFeedCallback, since the method itself returns
     * nothing.
     */
    void requestFeedAds(Context context, String placementId, int num, AdsFeedCallback callback);

    void trackFeedAds(FeedAdsInfo.TrackType trackType, int tag, View view);
}
