package com.renralin.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.UserAppHelper;
import com.common.route.UserGameHelperRoute;
import com.common.route.WelcomeActRoute;
import com.synovan.adapters.DAUAdsApp;

import ads.AdsController;
import app.ads.AdsLogger;
import app.ads.AdsRulesControllerUtils;
import app.ads.EcpmManager;
import app.ads.listeners.BannerListener2;
import app.ads.listeners.IconListener;
import app.ads.listeners.InterstitialListener2;
import app.ads.listeners.SplashListener;
import app.ads.listeners.VideoListener;
import app.channel.StatusCallback;
import app.device.ActivityStack;
import com.common.common.utils.CommonUtil;

/**
 * The app's side of the ads: starts the ads once, opens the splash, shows banners, interstitials,
 * rewarded videos and icon ads through AdsController, and hands the results back to the game (the video
 * reward as "afterVideo").
 */
public class AdsManager {

    private static final String TAG = "AdsManager ";
    private static volatile AdsManager instance;

    private boolean isInit = false;
    private int videoFlag = 0;
    private boolean videoRewarded = false;
    private boolean isInterstitialShow = false;
    private static final String GAME_PLAY_INTERS_TYPE = "1";
    /** The place and type of the interstitial last shown: its close starts that type's wait. */
    private String interstitialLocation = "";
    private String interstitialType = "";

    public static AdsManager getInstance() {
        if (instance == null) {
            synchronized (AdsManager.class) {
                if (instance == null) {
                    instance = new AdsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the union managers, the adapters and the local config, starts the networks' SDKs and
     * the config sync. Runs once.
     */
    public void initAds(Context context) {
        if (isInit) {
            return;
        }
        isInit = true;
        Application application = (Application) context.getApplicationContext();
        AdsController.getInstance().initConfig(application);
        AdsController.getInstance().initAdsSdk(application);
        AdsController.getInstance().startSynNetConfig(context);
    }

    /**
     * Registers the listeners of each ad type on the game's activity and starts loading.
     */
    public void startRquestAds(Context context) {
        log("startRquestAds");
        AdsController.getInstance().startRquestAds(context);
        AdsController.getInstance().initBanner(context, bannerListener);
        AdsController.getInstance().initInterstitial(context, interstitialListener);
        AdsController.getInstance().initVideo(context, videoListener);
        AdsController.getInstance().initIconAds(context, iconListener);
        AdsController.getInstance().loadAdsFirstinit();
        // full-screen ads and icons are requested ahead, so that one is ready when the game asks
        AdsController.getInstance().loadInterstitial();
        AdsController.getInstance().loadVideo();
        AdsController.getInstance().loadIconAds();
        // the hot splash loads now and shows when the app comes back from the background
        AdsController.getInstance().initAndLoadHotSplash(context, hotSplashListener);
        ActivityStack.getInstance(context.getApplicationContext()).addListener(appStateListener);
    }

    /**
     * Back from the background: the hot splash shows over the game's activity when the config has
     * one and its waits have passed, but not when the app itself sent the player away (an ad
     * click, the camera, a purchase).
     */
    void showHotSplash() {
        Context context = UserAppHelper.getInstance().getMainAct();
        if (!(context instanceof Activity) || !CommonUtil.isAllowShowInter() || AdsRulesControllerUtils.isNoSplash()
                || !AdsController.getInstance().hasHotSplash() || !AdsController.getInstance().canShowSplash("home")) {
            return;
        }
        AdsController.getInstance().ShowHotSplash(context, hotSplashListener);
    }

    /**
     * Shows the splash ad over the welcome activity; the splash task ends when the ad closes or
     * none can be shown.
     */
    public void willInitSplash(Context context) {
        if (AdsRulesControllerUtils.isNoSplash() || !AdsController.getInstance().canShowSplash("splash")
                || !(context instanceof Activity)) {
            WelcomeActRoute.getInstance().notifySplashTaskSuccess();
            return;
        }
        RelativeLayout container = new RelativeLayout(context);
        ((Activity) context).addContentView(container, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdsController.getInstance().loadAndShowSplash(container, context, splashListener);
    }

    public void onDestroySplash(Context context) {
        AdsController.getInstance().onDestroySplash(context);
    }

    public void showBanner(int adPos, boolean filterHighMemorySDK) {
        if (AdsRulesControllerUtils.isNoBanner() || !AdsController.getInstance().canShowBanner()) {
            log("showBanner not allowed");
            return;
        }
        // the first show starts the banner requests; the banner shows as soon as one loads
        AdsController.getInstance().loadBanner();
        AdsController.getInstance().showBanner(adPos, filterHighMemorySDK, AdsController.getInstance().mBannerDstY);
    }

    public void hideBanner() {
        AdsController.getInstance().hiddenBanner();
    }

    public boolean interstitialIsReady(String location) {
        return AdsController.getInstance().isInterstitialReady(location, "");
    }

    /**
     * Shows the interstitial when the ad rules allow it and one is loaded; type "1" is the
     * in-game (game-play) interstitial, any other type the normal one.
     */
    public boolean showInterstitial(String location, String eventId, String type) {
        Context context = UserAppHelper.getInstance().getMainAct();
        if (AdsRulesControllerUtils.isNoInterstitial()
                || !AdsController.getInstance().canShowIntertitial(context, eventId, type)
                || !AdsController.getInstance().isInterstitialReady(location, type)) {
            log("showInterstitial not shown " + location);
            return false;
        }
        interstitialLocation = location;
        interstitialType = type;
        if (GAME_PLAY_INTERS_TYPE.equals(type)) {
            AdsController.getInstance().showGamePlayInterstitial(location);
        } else {
            AdsController.getInstance().showInterstitial(location);
        }
        return true;
    }

    public boolean isInterstitialShow() {
        return isInterstitialShow;
    }

    public boolean isVideoReady() {
        return AdsRulesControllerUtils.isAllowShowVideo() && AdsController.getInstance().isVideoReady();
    }

    /**
     * Plays a rewarded video; the game hears "afterVideo" with this flag when the reward is
     * earned, and "afterVideoFailed" when no video could play or it closed without a reward.
     */
    public void showVideo(int flag, String location) {
        videoFlag = flag;
        videoRewarded = false;
        if (!isVideoReady()) {
            log("showVideo no video ready");
            UserGameHelperRoute.getInstance().afterVideoFailed(flag);
            AdsController.getInstance().loadVideo();
            return;
        }
        AdsController.getInstance().showVideo(location);
    }

    public void requestVideo() {
        AdsController.getInstance().loadVideo();
    }

    /**
     * Keeps the eCPM that a network paid for an ad of this type.
     */
    public void ecpmCallBack(int adzType, double price) {
        EcpmManager.getInstance().saveEcpmValue(adzType, price);
    }

    /**
     * Passes a changed consent or age to every network.
     */
    public void updatePrivacyStates() {
        for (DAUAdsApp app : DAUAdsApp.getInstance().getAllApps().values()) {
            app.updatePrivacyStates();
        }
    }

    public void onPause() {
        AdsController.getInstance().pause(UserAppHelper.getInstance().getMainAct());
    }

    public void onResume() {
        AdsController.getInstance().resume(UserAppHelper.getInstance().getMainAct());
    }

    public void onDestroy() {
        ActivityStack.getInstance().removeListener(appStateListener);
        AdsController.getInstance().onDestroy();
    }

    private final StatusCallback appStateListener = new StatusCallback() {
        @Override
        public void onComplete() {
            showHotSplash();
        }

        @Override
        public void onCancel() {
            log("app in the background");
        }
    };

    /** The hot splash's cover takes every touch while it stands: it goes when the ad closes. */
    private final SplashListener hotSplashListener = new SplashListener() {
        @Override
        public void onReceiveAdSuccess() {
            log("hot splash loaded");
        }

        @Override
        public void onReceiveAdFailed(String errorMsg) {
            log("hot splash failed " + errorMsg);
        }

        @Override
        public void onShowAd() {
            log("hot splash show");
        }

        @Override
        public void onCloseAd() {
            AdsController.getInstance().removeHotSplash(UserAppHelper.getInstance().getMainAct());
        }

        @Override
        public void onClickAd() {
            log("hot splash click");
        }
    };

    private final SplashListener splashListener = new SplashListener() {
        @Override
        public void onReceiveAdSuccess() {
            log("splash loaded");
        }

        @Override
        public void onReceiveAdFailed(String errorMsg) {
            log("splash failed " + errorMsg);
            WelcomeActRoute.getInstance().notifySplashTaskSuccess();
        }

        @Override
        public void onShowAd() {
            log("splash show");
        }

        @Override
        public void onCloseAd() {
            WelcomeActRoute.getInstance().notifySplashTaskSuccess();
        }

        @Override
        public void onClickAd() {
            WelcomeActRoute.getInstance().notifySplashClick();
        }
    };

    private final BannerListener2 bannerListener = new BannerListener2() {
        @Override
        public void onReceiveAdSuccess() {
            log("banner loaded");
        }

        @Override
        public void onReceiveAdFailed(String msg) {
            log("banner failed " + msg);
        }

        @Override
        public void onShowAd() {
            log("banner show");
        }

        @Override
        public void onCloseAd() {
            log("banner close");
        }

        @Override
        public void onClickAd() {
            log("banner click");
        }
    };

    private final InterstitialListener2 interstitialListener = new InterstitialListener2() {
        @Override
        public void onReceiveAdSuccess() {
            log("interstitial loaded");
        }

        @Override
        public void onReceiveAdFailed(String msg) {
            log("interstitial failed " + msg);
        }

        @Override
        public void onShowAd() {
            isInterstitialShow = true;
        }

        @Override
        public void onCloseAd() {
            isInterstitialShow = false;
            AdsController.getInstance().setIntersClose(interstitialLocation, interstitialType);
        }

        @Override
        public void onClickAd() {
            log("interstitial click");
        }
    };

    private final IconListener iconListener = new IconListener() {
        @Override
        public void onReceiveAdSuccess() {
            log("icon loaded");
        }

        @Override
        public void onReceiveAdFailed(String msg) {
            log("icon failed " + msg);
        }

        @Override
        public void onShowAd() {
            log("icon show");
        }

        @Override
        public void onShowAdError(String msg) {
            log("icon show failed " + msg);
        }

        @Override
        public void onCloseAd() {
            log("icon close");
        }

        @Override
        public void onClickAd() {
            log("icon click");
        }
    };

    private final VideoListener videoListener = new VideoListener() {
        @Override
        public void onVideoAdLoaded() {
            AdsController.getInstance().checkVideoButtonStatus();
        }

        @Override
        public void onVideoAdFailedToLoad(String msg) {
            log("video failed " + msg);
            AdsController.getInstance().checkVideoButtonStatus();
        }

        @Override
        public void onVideoStarted() {
            log("video started");
        }

        @Override
        public void onVideoRewarded(String type) {
            if (videoRewarded) {
                return;
            }
            videoRewarded = true;
            UserGameHelperRoute.getInstance().afterVideo(videoFlag, System.currentTimeMillis());
        }

        @Override
        public void onVideoAdClosed() {
            AdsController.getInstance().setVideoClose();
            if (!videoRewarded) {
                UserGameHelperRoute.getInstance().afterVideoFailed(videoFlag);
            }
            AdsController.getInstance().checkVideoButtonStatus();
        }

        @Override
        public void onVideoAdClick() {
            log("video click");
        }

        @Override
        public void onVideoCompleted() {
            log("video completed");
        }
    };

    private void log(String msg) {
        AdsLogger.LogDByDebug(TAG + msg);
    }
}
