package ads.admob;

import app.device.PriceFormatter;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import config.AdzConfig;
import config.BannerConfig;
import config.InterstitialConfig;
import config.SplashConfig;
import config.VideoConfig;

import com.renralin.core.AdsManager;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.synovan.adapters.AdapterManager;
import com.synovan.adapters.AdmobInitManager;

import listener.BannerListener;
import listener.InterstitialListener;
import listener.SplashListener;
import listener.VideoListener;
import app.ads.ReportAppPurchaseManager;
import java.util.HashMap;

import ads.AdsController;
import ads.ironsource.report.ReportManager;
import app.ads.AdsLogger;
import app.ads.AdsNetController;
import app.ads.ErrorMsgManager;

public class AdmobManager extends AdsManagerBase {
    private boolean isEnterGame;
    public String mPid = null;
    private AdView mBanner = null;
    private AdView mCollaspBanner = null;
    private int mBannerHeight;
    private AdView mBanner3 = null;

    private RewardedAd mVideoAd = null;
    private Handler mHandler;

    private String mVideoIds;
    private String mCustomVideoIds = "";
    private String mInsertVideoIds = "";
    private String mInterPid;
    private String mGamePlayInterPid;

    private boolean mCollaspBannerLoaded = false;
    private boolean mBanner3Loaded = false;
    private RewardedInterstitialAd mInsertVideoAd = null;

    private boolean mInsertVideoLoaded = false;


    private boolean mVideoLoaded = false;

    private boolean mMobileAdsInit = false;


    private static int platformId = 108;
    private static String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";
    private String mCollaspBannerLoadName;
    private boolean mHasCollaspBannerClick = false;
    private String mInterAdzId;
    private String mInterGamePlayAdzId;

    private InterstitialAdLoadCallback mInterAdLoadListener;
    private InterstitialAdLoadCallback mGamePlayInterAdLoadListener;
    private boolean mInterload = false;
    private boolean mInterGamePlayload = false;
    private BannerConfig mDAUBannerConfig;
    private BannerListener mDAUBannerListener;
    private BannerConfig mDAUCollaspBannerConfig;
    private BannerListener mDAUCollaspBannerListener;
    private BannerConfig mDAUBanner3Config;
    private BannerListener mDAUBanner3Listener;
    private InterstitialConfig mDAUInterstitialConfig;
    private InterstitialConfig mDAUInterstitialGamePlayConfig;
    private InterstitialListener mDAUInterstitialListener;
    private InterstitialListener mDAUInterstitialGamePlayListener;
    private VideoConfig mDAUCustomVideoConfig;
    private VideoConfig mDAUVideoConfig;
    private VideoConfig mDAUInsertVideoConfig;
    private VideoListener mDAUCustomVideoListener;
    private VideoListener mDAUVideoListener;
    private VideoListener mDAUInsertVideoListener;
    private SplashConfig mDAUSplashconfig;
    private SplashListener mDAUSplashListener;
    private String mCustomVideoAdzId;
    private boolean needLoadBanner;
    private boolean needLoadCollaspBanner;
    private boolean needLoadBanner3;
    private boolean needLoadCustomVideo;
    private boolean stopLoadVideo;
    public RewardedAdLoadCallback mCustomRewardedAdLoadCallback;

    private String mInsertVideoAdzId;

    private boolean mCustomVideoLoaded = false;
    private RewardedAd mCustomVideoAd = null;

    private String mVideoAdzId;
    private Context mContext;
    private HashMap<AdzConfig, String> creativeIdMap = new HashMap<>();
    private double collaspBannerStartTime = System.currentTimeMillis();

    private double customVideoStartTime = System.currentTimeMillis();
    private boolean stopLoadCusVideo;

    public AdapterManager.SplashCoreListener mDAUSplashCoreListener;
    public Runnable HiddenCollaspBannerRunable;

    @Override
    public void initCollaspBanner(final BannerConfig config, Context context, final BannerListener listener, ViewGroup rootView) {
        mContext = context;
        // A single handler on the main looper is shared by every delayed retry and hide task this
        // manager posts.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mDAUCollaspBannerConfig = config;
        mDAUCollaspBannerListener = listener;

        AdsLogger.LogDByDebug("初始化AdmobCollaspBanner mMobileAdsInit : " + mMobileAdsInit);
        initBannerRootViewIfNeed(rootView);
        // Without a valid app id and pid, nothing is built and mCollaspBanner keeps its old value.
        if (!getAppIdPid(config.adzUnionIdVals)) {
            return;
        }

        // The previous collapsible banner is destroyed before a new AdView replaces it, so two
        // views never stay loaded at once.
        if (mCollaspBanner != null) {
            mCollaspBanner.destroy();
        }
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                AdsLogger.LogDByDebug("Admob CollaspBanner onAdClicked mHasCollaspBannerClick : " + mHasCollaspBannerClick);
                // Only the first click after each impression is forwarded; onAdImpression clears
                // this flag, so repeated clicks on one shown ad count once.
                if (!mHasCollaspBannerClick) {
                    mHasCollaspBannerClick = true;

                    // Click, show, request and price reports of this kind are sent only when AdMob
                    // itself filled the slot, not a mediated network.
                    if (TextUtils.equals(mCollaspBannerLoadName, ADMOB_ADAPTER_NAME)) {
                        reportClickAd(config);
                    }
                    listener.onClickAd();
                }
            }

            @Override
            public void onAdClosed() {
                AdsLogger.LogDByDebug("Admob CollaspBanner Closed");
                listener.onCloseAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                mCollaspBannerLoaded = false;
                AdsLogger.LogDByDebug("Admob CollaspBanner FailedToLoad = " + error.getCode());
                // A failed load retries after 15 seconds on the main-thread handler, and keeps
                // retrying for as long as loads fail.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCollaspBannerAds();
                    }
                }, 15 * 1000);


                // On failure the request is counted here, while on success it is counted only for
                // AdMob's own fills, so each request is counted once whichever way it ends.
                reportRequestAd(config);
                reportRotaRequestAd(config);
                reportRotaRequestAdFail(config, collaspBannerStartTime);
                reportRequestAdError(config, error.getCode(), error.getMessage(), collaspBannerStartTime);
                listener.onReceiveAdFailed("Admob CollaspBanner FailedToLoad = " + error.getCode());
                ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsgManager.ErrorMsg(error.getCode(), error.getMessage()));
            }

            @Override
            public void onAdImpression() {
                AdsLogger.LogDByDebug("Admob CollaspBanner onAdImpression");
               // The adapter name is read again at impression, since the ad shown may come from a
               // different response than the one recorded at load.
               if(mCollaspBanner.getResponseInfo() != null){
                   mCollaspBannerLoadName = mCollaspBanner.getResponseInfo().getMediationAdapterClassName();
                   AdsLogger.LogDByDebug("Admob CollaspBanner onAdImpression " + mCollaspBannerLoadName);
               }
                if (TextUtils.equals(mCollaspBannerLoadName, ADMOB_ADAPTER_NAME)) {
                    reportShowAd(config);
                }
                mHasCollaspBannerClick = false;
                listener.onShowAd();

                reportPlatformBack(mDAUCollaspBannerConfig);
                // schedule hiding the collapsible banner after its refresh time
                int collaspDelay = new Double(mDAUCollaspBannerConfig.banRefreshTime * 1000.0).intValue();
                mHandler.removeCallbacks(HiddenCollaspBannerRunable);
                mHandler.postDelayed(HiddenCollaspBannerRunable, collaspDelay);
            }

            @Override
            public void onAdLoaded() {
                AdsLogger.LogDByDebug("Admob CollaspBanner Loaded");
                mCollaspBannerLoaded = true;
                // Cleared before reading the response, so a load with no response info is not
                // taken for an AdMob fill from an earlier load.
                mCollaspBannerLoadName = "";
                if (mCollaspBanner.getResponseInfo() != null) {
                    mCollaspBannerLoadName = mCollaspBanner.getResponseInfo().getMediationAdapterClassName();
                    // The response id is kept per config and later used as the creative id in
                    // paid-event reports.
                    creativeIdMap.put(config, mCollaspBanner.getResponseInfo().getResponseId());
                }
                AdsLogger.LogDByDebug("Admob CollaspBanner Loaded name : " + mCollaspBannerLoadName);
                if (TextUtils.equals(mCollaspBannerLoadName, ADMOB_ADAPTER_NAME)) {
                    reportRequestAd(config);
                    reportRequestAdScucess(config, collaspBannerStartTime);
                }

                reportRotaRequestAd(config);
                listener.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(config, collaspBannerStartTime);
                ErrorMsgManager.getInstance().reportAdSuccess();
            }

            @Override
            public void onAdOpened() {
                AdsLogger.LogDByDebug("Admob CollaspBanner onAdOpened");
            }
        };
        mCollaspBanner = new AdView(context);

        mCollaspBanner.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                if (adValue != null) {
                    // AdMob gives value in micros, so 2500000 micros becomes 2.5 in the purchase
                    // record; the adapter name is whatever the last load or impression stored.
                    ReportAppPurchaseManager.PurchaseInfo info = new ReportAppPurchaseManager.PurchaseInfo(adValue.getValueMicros() / 1000000.0D, platformId, config.adzCode, mCollaspBannerLoadName);
                    info.setPrecisionType(adValue.getPrecisionType());
                    if (TextUtils.equals(mCollaspBannerLoadName, ADMOB_ADAPTER_NAME)) {
                        info.setCreativeId(getCreative(config));
                    }
                    // The purchase manager may reject the event against the slot's price filter
                    // map; when it does, nothing about this event is reported.
                    if (!ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(info, config.priceFilterMap)) {
                        return;
                    }
                    // Micros of zero or less stop here, after the filter check, so a free or empty
                    // paid event never reaches the eCPM callback or any price report.
                    if(adValue.getValueMicros() <= 0){
                        return;
                    }
                    AdsManager.getInstance().ecpmCallBack(config.adzType,PriceFormatter.toDouble(adValue.getValueMicros(), 0.0) / 1000000D);
                    String ecpm = PriceFormatter.formatMicros(adValue.getValueMicros());
                    // AdMob's own fills report directly; mediated fills go through the show id
                    if (TextUtils.equals(mCollaspBannerLoadName, ADMOB_ADAPTER_NAME)) {
                        reportPrice(config, ecpm, 1);
                    } else {
                        // A mediated fill reports against the current show id for this slot; with
                        // no show id yet, the price is saved under the adzId to be matched later.
                        String showId = ReportManager.getInstance().getShowIdValue(config.adzId);
                        if (!TextUtils.isEmpty(showId)) {
                            ReportManager.getInstance().reportPrice(showId, ecpm, config.adzUnionIdVals);
                        } else {
                            ReportManager.getInstance().saveShowPrice(config.adzId, ecpm);
                        }
                    }

                }
            }
        });
        AdsLogger.LogDByDebug("初始化AdmobCollaspBanner mPid " + mPid);
        mCollaspBanner.setAdUnitId(mPid);
        AdSize adSize;
        // In portrait the width comes from the screen width; otherwise a fixed 360 width is used
        // for an anchored adaptive size. The height in pixels is kept in mBannerHeight.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            adSize = getAdSize(CommonUtil.getScreenWidth(mContext));
        } else {
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, 360);
        }
        mBannerHeight = adSize.getHeightInPixels(context);
        mCollaspBanner.setAdSize(adSize);
        mCollaspBanner.setAdListener(adListener);

    }

    @Override
    public void initCustomVideo(VideoConfig config, Context context, VideoListener listener) {
        mContext = context;
        mDAUCustomVideoConfig = config;
        mDAUCustomVideoListener = listener;
        AdsLogger.LogDByDebug("initCustomVideo mMobileAdsInit : " + mMobileAdsInit);
        // If config or listener is null the method stops, but both fields have already been
        // replaced with those null values.
        if (mDAUCustomVideoConfig == null || mDAUCustomVideoListener == null) {
            return;
        }
        if (!getAppIdPid(config.adzUnionIdVals)) {
            return;
        }
        mCustomVideoAdzId = config.adzId;
        AdsLogger.LogDByDebug("initCustomVideo");
        // mPid is set by getAppIdPid just before and is shared by all formats, so it is copied
        // into a per-format field at once.
        mCustomVideoIds = mPid;
    }

    @Override
    public void initGamePlayInterstitial(InterstitialConfig config, Context context, InterstitialListener listener) {
        mContext = context;
        mDAUInterstitialGamePlayConfig = config;
        mDAUInterstitialGamePlayListener = listener;

        if (mDAUInterstitialGamePlayConfig == null || mDAUInterstitialGamePlayListener == null) {
            return;
        }
        // Only configs with playinters equal to 3 are set up as gameplay interstitials; plain
        // interstitials need playinters equal to 0.
        if (mDAUInterstitialGamePlayConfig.playinters != 3) {
            return;
        }
        if (!getAppIdPid(config.adzUnionIdVals)) {
            return;
        }
        mGamePlayInterPid = mPid;
        mInterGamePlayAdzId = config.adzId;

        mGamePlayInterAdLoadListener = addGamePlayInterAdLoadListener(listener);
    }

    @Override
    public void initInsertVideo(VideoConfig config, Context context, VideoListener listener) {
        mContext = context;
        mDAUInsertVideoConfig = config;
        mDAUInsertVideoListener = listener;
        AdsLogger.LogDByDebug("initInsertVideo mMobileAdsInit : " + mMobileAdsInit);
        if (mDAUInsertVideoConfig == null || mDAUInsertVideoListener == null) {
            return;
        }
        if (!getAppIdPid(config.adzUnionIdVals)) {
            return;
        }
        mInsertVideoAdzId = config.adzId;
        mInsertVideoIds = mPid;
        // Re-initialising clears the loaded flag so an older ad is not reported as ready.
        mInsertVideoLoaded = false;

    }

    @Override
    public void initInterstitial(InterstitialConfig config, Context context, InterstitialListener listener) {
        mContext = context;
        mDAUInterstitialConfig = config;
        mDAUInterstitialListener = listener;

        if (mDAUInterstitialConfig == null || mDAUInterstitialListener == null) {
            return;
        }
        if (mDAUInterstitialConfig.playinters != 0) {
            return;
        }
        if (!getAppIdPid(config.adzUnionIdVals)) {
            return;
        }
        mInterPid = mPid;
        mInterAdzId = config.adzId;
        mInterAdLoadListener = addInterAdLoadListener(listener);
    }

    @Override
    public void initSplash(ViewGroup rotaRootView, SplashConfig config, Context context, SplashListener listener) {
        AdsLogger.LogDByDebug("Admob initSplash");
        mDAUSplashListener = listener;
        mDAUSplashconfig = config;
        // A hotsplash of 1 builds the request through getRequest; any other value uses a plain
        // AdRequest.
        if (config.hotsplash != 1) {
            AdapterManager.getInstance().setRequest(new AdRequest.Builder().build());
        } else {
            AdapterManager.getInstance().setRequest(getRequest(context, ""));
        }

        AdapterManager.getInstance().initSplash(context, config);
        AdapterManager.getInstance().setAdListener(mDAUSplashCoreListener);
        // reqOutTime is cast to int, so any fractional part is dropped.
        AdapterManager.getInstance().setRequestOutTime((int) config.reqOutTime);


    }

    @Override
    public void initVideo(VideoConfig config, Context context, VideoListener listener) {
        mContext = context;
        mDAUVideoConfig = config;
        mDAUVideoListener = listener;
        AdsLogger.LogDByDebug("initVideo mMobileAdsInit : " + mMobileAdsInit);
        if (mDAUVideoConfig == null || mDAUVideoListener == null) {
            return;
        }

        if (!getAppIdPid(config.adzUnionIdVals)) {
            return;
        }
        mVideoAdzId = config.adzId;
        mVideoIds = mPid;
    }

    @Override
    public boolean isBanner3Ready() {
        return mBanner3Loaded;
    }

    @Override
    public boolean isCollaspBannerReady() {
        return mCollaspBannerLoaded;
    }

    @Override
    public boolean isCustomVideoReady() {
        // Before any ad object exists, this reports not ready whatever the loaded flag holds.
        if (mCustomVideoAd != null) {
            return mCustomVideoLoaded;
        }
        AdsLogger.LogE("No init CustomVideo");
        return false;
    }

    @Override
    public boolean isGamePlayInterstitialReady(String adzId) {
        return mInterGamePlayload;
    }

    @Override
    public boolean isInsertVideoReady() {
        if (mInsertVideoAd != null) {
            return mInsertVideoLoaded;
        }
        AdsLogger.LogE("No init InsertVideo");
        return false;
    }

    @Override
    public boolean isInterstitialReady(String adzId) {
        return mInterload;
    }

    @Override
    public boolean isVideoReady() {
        if (mVideoAd != null) {
            return mVideoLoaded;
        }
        AdsLogger.LogE("No init Video");
        return false;
    }

    @Override
    public void loadAdsFirstinit() {
        isEnterGame = true;
        // Only the first config with adzUnionType 1 is looked at; the loop breaks after it either
        // way.
        for (AdzConfig configs : AdsController.getInstance().adzConfigs.values()) {
            if (configs.adzUnionType != 1) {
                continue;
            }
             String initSDKDelay = BaseActivityHelper.getOnlineConfigParams("admob_initsdk_delay");
            // The SDK is started here only when admob_initsdk_delay is set to something other than
            // empty or "0", and only if AdmobInitManager has not already run it.
            if(!TextUtils.isEmpty(initSDKDelay) && !"0".equals(initSDKDelay)) {
                if (AdmobInitManager.getInstance().isInit()) {
                    return;
                }
                initAdmobSDK(UserAppHelper.curApp());
            }

            break;
        }
    }

    @Override
    public void loadBanner() {
        // The request is recorded before the checks, so a load asked for before SDK init or config
        // can be run later.
        needLoadBanner = true;
        if (!mMobileAdsInit || mDAUBannerConfig == null || mDAUBannerListener == null) {
            return;
        }
        AdsLogger.LogDByDebug("Admob loadBanner");
        if (mBanner != null) {
            // The actual load is posted to the main thread, because AdView calls belong on the UI
            // thread.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    loadBannerAds();
                }
            });

        } else {
            AdsLogger.LogE("No init Banner");
        }
    }

    @Override
    public void loadBanner3() {
        needLoadBanner3 = true;
        if (!mMobileAdsInit || mDAUBanner3Config == null || mDAUBanner3Listener == null) {
            return;
        }
        AdsLogger.LogDByDebug("Admob loadBanner3");
        if (mBanner3 != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    loadBanner3Ads();
                }
            });

        } else {
            AdsLogger.LogE("No init Banner3");
        }
    }

    @Override
    public void loadCollaspBanner() {

        needLoadCollaspBanner = true;
        if (!mMobileAdsInit || mDAUCollaspBannerConfig == null || mDAUCollaspBannerListener == null) {
            return;
        }
        AdsLogger.LogDByDebug("Admob loadCollaspBanner");

        if (mCollaspBanner != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    loadCollaspBannerAds();
                }
            });

        } else {
            AdsLogger.LogE("No init CollaspBanner");
        }
    }

    @Override
    public void loadCustomVideo() {
        needLoadCustomVideo = true;
        if (!mMobileAdsInit || mDAUCustomVideoConfig == null || mDAUCustomVideoListener == null) {
            return;
        }
        // While stopLoadCusVideo is set no new custom video load is queued; needLoadCustomVideo
        // still stays set.
        if (stopLoadCusVideo) {
            return;
        }
        AdsLogger.LogDByDebug("Admob loadCustomVideo ");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The load waits on the net controller's "admobCustomVideo" timer. When it fires,
                // config and listener are checked again because they may have changed in the
                // meantime.
                AdsNetController.getInstance().addTimeTask("admobCustomVideo", new AdsNetController.TaskTimeDownCallback() {
                    @Override
                    public void taskTimeDown() {
                        AdsLogger.LogDByDebug("net controller time down : admobCustomVideo");
                        if (mDAUCustomVideoConfig != null && mDAUCustomVideoListener != null) {
                            // This checks stopLoadVideo, not stopLoadCusVideo, so stopping plain
                            // video loads also blocks a custom video load that is already queued.
                            if (stopLoadVideo) {
                                return;
                            }
                            RewardedAd.load(mContext, mCustomVideoIds, getRequestWithBundle(mContext, mDAUCustomVideoConfig), mCustomRewardedAdLoadCallback);
                            // The start time is set after RewardedAd.load returns, and is used to
                            // time the success and failure reports.
                            customVideoStartTime = System.currentTimeMillis();
                        }
                    }
                });

            }
        });


    }

}
