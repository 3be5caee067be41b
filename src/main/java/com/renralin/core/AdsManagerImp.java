package com.renralin.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.common.route.ads.AdsManagerProvider;
import com.common.route.ads.callback.AdsFeedCallback;
import com.common.route.ads.info.FeedAdsInfo;

import ads.AdsController;
import app.ads.AdsLogger;
import app.ads.AdsRulesControllerUtils;

/**
 * The ads module as the app's router serves it (registered by CoreRegistrar): every ad call of
 * the app comes through here to AdsManager and AdsController. The app has no offer wall, feed,
 * draw-video or mini-game ads; those calls answer that there are none.
 */
public class AdsManagerImp implements AdsManagerProvider {

    private static final String TAG = "AdsManagerImp ";
    private static AdsManagerImp instance;

    /**
     * The video button's state for the game: 1 no video ready, 2 a video ready.
     */
    private int videoStatus = 1;

    public AdsManagerImp() {
        instance = this;
    }

    public static AdsManagerImp getInstance() {
        if (instance == null) {
            instance = new AdsManagerImp();
        }
        return instance;
    }

    public void setVideoStatus(int status) {
        videoStatus = status;
    }

    @Override
    public void initAdsAfterColdLaunch(Context context) {
        AdsManager.getInstance().initAds(context);
    }

    @Override
    public void initAdsInAllProcess(Application application) {
        AdsRulesControllerUtils.saveInitTime(application);
    }

    @Override
    public void initAds(Application application) {
        AdsManager.getInstance().initAds(application);
    }

    @Override
    public void initAds(Context context) {
        AdsManager.getInstance().initAds(context);
    }

    @Override
    public void initInGameFirstSceneLoadEnd(Context context) {
        AdsController.getInstance().initInGameFirstSceneLoadEnd(context);
    }

    @Override
    public void willInitSplash(Context context) {
        AdsManager.getInstance().willInitSplash(context);
    }

    @Override
    public void onDestroySplash(Context context) {
        AdsManager.getInstance().onDestroySplash(context);
    }

    @Override
    public void onPause() {
        AdsManager.getInstance().onPause();
    }

    @Override
    public void onResume() {
        AdsManager.getInstance().onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdsController.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        AdsController.getInstance().onConfigurationChanged(context, newConfig);
    }

    @Override
    public void onTrimMemory(int level) {
        AdsLogger.LogDByDebug(TAG + "onTrimMemory " + level);
    }

    @Override
    public void onEnterGame(String data) {
        AdsLogger.LogDByDebug(TAG + "onEnterGame " + data);
    }

    @Override
    public void onGameActDestroy() {
        AdsManager.getInstance().onDestroy();
    }

    @Override
    public void showMiniGame() {
    }

    @Override
    public boolean isVideoReady() {
        return AdsManager.getInstance().isVideoReady();
    }

    @Override
    public void showVideo(int bz, String appKey) {
        AdsManager.getInstance().showVideo(bz, appKey);
    }

    @Override
    public boolean isShowVideo() {
        return AdsRulesControllerUtils.isAllowShowVideo();
    }

    @Override
    public void requestVideoAds() {
        AdsManager.getInstance().requestVideo();
    }

    @Override
    public boolean playVideoStatic(boolean landScreen, String data) {
        if (!isVideoReady()) {
            return false;
        }
        AdsManager.getInstance().showVideo(0, data);
        return true;
    }

    @Override
    public void trackVideo(int bz, String data) {
        AdsLogger.LogDByDebug(TAG + "trackVideo " + bz + " " + data);
    }

    @Override
    public int getRemoveVideoAds() {
        return AdsRulesControllerUtils.getRemoveVideoAdsState();
    }

    @Override
    public void setRemoveVideoAds() {
        AdsRulesControllerUtils.setRemoveVideoAds();
    }

    @Override
    public void setRestoreVideoAds() {
        AdsRulesControllerUtils.setRestoreVideoAds();
    }

    @Override
    public boolean isAllowShowVideo() {
        return AdsRulesControllerUtils.isAllowShowVideo();
    }

    @Override
    public void showIconAds() {
        AdsController.getInstance().showIconAds();
    }

    @Override
    public void requestVideo(int appKey) {
        AdsManager.getInstance().requestVideo();
    }

    @Override
    public boolean isVideoReady(int gameKey) {
        return isVideoReady();
    }

    @Override
    public boolean isNoPlayInterstitial() {
        return AdsRulesControllerUtils.isNoPlayInterstitial();
    }

    @Override
    public void showDrawVideo() {
    }

    @Override
    public int getDrawVideoButtonStatus() {
        return videoStatus;
    }

    @Override
    public void showBanner(int bz, boolean interstitialIsShow) {
        AdsManager.getInstance().showBanner(bz, interstitialIsShow);
    }

    @Override
    public int getBannerHeight() {
        return AdsController.getInstance().getBannerHeight();
    }

    @Override
    public void setBannerDstY(int posY) {
        AdsController.getInstance().setBannerDstY(posY);
    }

    @Override
    public void hideBanner() {
        AdsManager.getInstance().hideBanner();
    }

    @Override
    public boolean canShowNative(Context context) {
        return false;
    }

    @Override
    public boolean isOpenRemoveAds() {
        return AdsRulesControllerUtils.isOpenRemoveAds();
    }

    @Override
    public int getRemoveAdsState() {
        return AdsRulesControllerUtils.getRemoveAdsState();
    }

    @Override
    public void willShowInterstitial() {
        AdsController.getInstance().loadInterstitial();
    }

    @Override
    public boolean isNoInterstitial() {
        return AdsRulesControllerUtils.isNoInterstitial();
    }

    @Override
    public void showInterstitial(String data1, String data2, String level) {
        AdsManager.getInstance().showInterstitial(data1, data2, level);
    }

    @Override
    public boolean showInterstitialResult(String data1, String data2, String level) {
        return AdsManager.getInstance().showInterstitial(data1, data2, level);
    }

    @Override
    public void closeInterstitial() {
    }

    @Override
    public void exitInterstitial() {
    }

    @Override
    public boolean interstitialIsReady(String resultCode, String str) {
        return AdsManager.getInstance().interstitialIsReady(resultCode);
    }

    @Override
    public boolean interstitialIsShow() {
        return AdsManager.getInstance().isInterstitialShow();
    }

    @Override
    public void StarActResume() {
        AdsController.getInstance().StarActResume();
    }

    @Override
    public void startRquestAds(Context context) {
        AdsManager.getInstance().startRquestAds(context);
    }

    @Override
    public void setRestoreAds() {
        AdsRulesControllerUtils.setRestoreAds();
    }

    @Override
    public boolean isOpenRemoveVideoAds() {
        return AdsRulesControllerUtils.isOpenRemoveVideoAds();
    }

    @Override
    public void onDestory() {
        AdsManager.getInstance().onDestroy();
    }

    @Override
    public void setRemoveAds() {
        AdsRulesControllerUtils.setRemoveAds();
    }

    @Override
    public boolean isShowGameAdsBtn() {
        return AdsRulesControllerUtils.isShowGameAdsBtn();
    }

    @Override
    public void StarActPause() {
        AdsController.getInstance().StarActPause();
    }

    @Override
    public boolean isSupportOfferWallAds() {
        return false;
    }

    @Override
    public void modeLevel(String levelStart, String levelEnd) {
        AdsLogger.LogDByDebug(TAG + "modeLevel " + levelStart + " " + levelEnd);
    }

    @Override
    public void requestOfferWallAds(String rewardName) {
    }

    @Override
    public boolean offWallAdsIsReady(String data) {
        return false;
    }

    @Override
    public void showOfferWallAdsPage(String data) {
    }

    @Override
    public void trackOfferWallAds(String level, int number) {
    }

    @Override
    public void requestFeedAds(Context context, String placementId, int num, AdsFeedCallback callback) {
        AdsLogger.LogDByDebug(TAG + "no feed ads for " + placementId);
    }

    @Override
    public void trackFeedAds(FeedAdsInfo.TrackType trackType, int tag, View view) {
    }
}
