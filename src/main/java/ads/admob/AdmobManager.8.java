package ads.admob;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import config.AdConfig3;
import config.BannerConfig;
import config.InterstitialConfig;
import config.SplashConfig;
import config.VideoConfig;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import ads.EventReporter;
import ads.ServerReporter;
import ads.config.AdConfigParser;
import ads.admob.AdEvents;
import app.daltalor.AdCommonParams;
import app.ads.AdsLogger;
import app.ads.ErrorMsgManager;
import app.ads.FullScreenViewHelper;
import app.ads.NumCountManager;

import com.synovan.adapters.AdapterManager;
import listener.CollaspBannerListener;
import listener.SplashListener;
import listener.VideoListener;

import java.util.HashMap;
import java.util.Map;

/*
 * AdMob ad manager: showing banners, interstitials, videos and splash ads,
 * handling show timeouts and reporting ad events.
 */
public class AdmobManager extends AdsManagerBase {
// <editor-fold defaultstate="collapsed" desc="Variables">
    private static int mAdPos;
    private static String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";
    private Handler mHandler;
    private Context mContext;
    private int mBannerDstY;
    private BannerConfig mDAUBannerConfig;
    private BannerConfig mDAUCollaspBannerConfig;
    private InterstitialConfig mDAUInterstitialConfig;
    private AdView mBanner, mCollaspBanner, mBanner3 = null;
    private InterstitialAd mInterstitialAd = null;
    private InterstitialAd mInterstitialAdGamePlay = null;
    private InterstitialConfig mDAUInterstitialGamePlayConfig;
    private long mIntersCloseTime;
    private boolean isInterClose = false;
    private boolean isGamePlayInterClose = false;
    private boolean isVideoClose = false;
    private boolean isCustomVideoClose = false;

    /**
     * For showing gameplay the banner.
     */
    private boolean mBannerLoaded = false;
    private boolean mCollaspBannerLoaded = false;
    private boolean mBanner3Loaded = false;
    private boolean mGameShowBanner = false;

    /**
     * For showing gameplay the video.
     */
    private RewardedAd mVideoAd = null;
    private BannerConfig mDAUBanner3Config;
    private boolean mVideoLoaded = false;
    private boolean isHighMemorySDK = false;
    private VideoConfig mDAUVideoConfig;

    private Map<String, Boolean> clickMap = new HashMap<>();
    public boolean canReportVideoCompleted = false;
    private SplashListener mDAUSplashListener;
    private SplashConfig mDAUSplashconfig;
    private VideoListener mDAUVideoListener;
    private String mVideoLoadName;
    private VideoListener mDAUInsertVideoListener;
    private VideoConfig mDAUInsertVideoConfig;
    private VideoConfig mDAUCustomVideoConfig;
    private VideoListener mDAUCustomVideoListener;

    /**
     * For showing gameplay the interstitials.
     */
    private boolean isInterWaitLoad = false;
    private boolean isInterGamePlayWaitLoad = false;
    private String mIntersLoadName;
    private String mGamePlayIntersLoadName;
    private boolean mInterload = false;
    private boolean mInterGamePlayload = false;
    private CollaspBannerListener collaspBannerShowListener;
    private boolean showBanner3;
    private boolean mVideoComplete = false;
    private RewardedInterstitialAd mInsertVideoAd = null;
    private boolean mInsertVideoLoaded = false;
    private boolean mInsertVideoComplete = false;
    private String mInsertVideoLoadName;
    private boolean isInsertVideoClose = false;
    private boolean mCustomVideoLoaded = false;
    private boolean mCustomVideoComplete = false;
    private RewardedAd mCustomVideoAd = null;
    private String mCustomVideoLoadName;
    private boolean isBannerCustomRefresh;
    private ShowTimeoutHandler mShowTimeoutHandler;

    // </editor-fold>
    public void adsOnNewEvent(int type, AdConfig3 info, int continueRequest) {
        HashMap<String, Object> params = createBaseNewEvent(info);
        params.put("jhsdk", "admob");
        if (type == 3) {
            params.put("reClick", continueRequest);
            String creativeId = getCreative(info);
            params.put("creative_id", creativeId);
            AdsLogger.LogDByDebug("DAUAdsManagerAdmob dbt_ad_click creativeId: "+getCreative(info));

            params.putAll(EventReporter.getInstance().getGameValueParam(info.adzCode));
        } else {
            params.putAll(AdCommonParams.getInstance().getCommonParams());
        }
        BaseActivityHelper.onNewEvent(AdEvents.EVENT_NAMES[type], params, new int[]{1, 4});
    }

    private Runnable InterTimeDownRunnable;

    private Runnable InterTimeDownRunnableGamePlay;

    private double splashStartTime = System.currentTimeMillis();

    public void reportShowAd(AdConfig3 info) {
        clickMap.put(info.adzId, false);

        canReportVideoCompleted = true;

        // 广告展示,Server,Event
        String params = ServerReporter.getInstance().getParam(getReportMap(info)) + ServerReporter.getInstance().getGameValueParam(info.adzCode) + "&upType=3";
        ServerReporter.getInstance().reportSever(params);

        HashMap<String, Object> phandparams = getReportMap(info);
        phandparams.putAll(EventReporter.getInstance().getGameValueParam(info.adzCode));
        phandparams.put("upType", 3);
        EventReporter.getInstance().reportEventSeverRealTime(phandparams);

        if (info.adzType == 1) {
            handleAdsLevel(UserApp.curApp(), "inters_show_level");
        }

        if (info.adzType != AdConfigParser.ADS_TYPE_BANNER) {
            if (info.adzType == AdConfigParser.ADS_TYPE_INTERS || (!TextUtils.isEmpty(info.adzCode) && info.adzCode.startsWith("SPLASH2"))) {
                adsOnInsertShowNewEvent(info);
            } else {
                adsOnAdShowNewEvent(info);
            }
        }

        setAdmobNumCount(info.adzId, 3);
    }

    public void reportShowAdAdError(AdConfig3 info, int errorCode, String errorMsg) {
        adsOnNewEventError(7, info, errorCode, errorMsg);
    }

    @Override
    public void reportVideoBack() {
        if (mDAUVideoConfig == null) {
            return;
        }

        AdsLogger.LogDByDebug("video uptype 6 not report");
    }

    @Override
    public void reportVideoClick() {
        if (mDAUVideoConfig == null) {
            return;
        }

        reportPlatformClick(mDAUVideoConfig);
    }

    public void reportVideoCompleted(AdConfig3 info) {
        if(!canReportVideoCompleted){
            return;
        }

        canReportVideoCompleted = false;

        // Video 的 onCompleted,Server,Event
        String params = ServerReporter.getInstance().getParam(getReportMap(info)) + ServerReporter.getInstance().getGameParam() + "&upType=16";
        ServerReporter.getInstance().reportSever(params);

        HashMap<String, Object> phandparams = getReportMap(info);
        phandparams.putAll(EventReporter.getInstance().getGameParam());
        phandparams.put("upType", 16);
        EventReporter.getInstance().reportEventSever(phandparams);

        if (info.adzType == 4) {
            handleAdsLevel(UserApp.curApp(), "video_click_level");
        }

        adsOnNewEvent(5, info);
    }

    @Override
    public void reportVideoRequest() {
        if (mDAUVideoConfig == null) {
            return;
        }

        AdsLogger.LogDByDebug("video uptype 5 not report");
    }

    @Override
    public void resume(Context act) {
        isBannerPausedOrDestroy = false;
        if (mGameShowBanner && mBanner != null) {
            if (isBannerCustomRefresh) {
                bannerResume();
            }
            mBanner.resume();
        }
    }

    private boolean isBannerPausedOrDestroy;

    @Override
    public void setBannerDstY(int y) {
        if (y > 0) {
            mBannerDstY = y;
        } else {
            mBannerDstY = 0;
        }
    }

    @Override
    public void setCollaspBannerShowListener(CollaspBannerListener listener) {
        collaspBannerShowListener = listener;
    }

    @Override
    public void showBanner(int adPos, boolean admobhighmem, int isRecover) {
        isHighMemorySDK = admobhighmem;
        isBannerPausedOrDestroy = false;

        resetBannerAdView();

        this.showBanner(adPos);
    }

    public void showBanner(int adPos) {
        mAdPos = adPos;
        mGameShowBanner = true;

        if (!mBannerLoaded) {
            AdsLogger.LogDByDebug("Admob banner没有loaded，延迟显示");
            return;
        }

        if (mBanner == null) {
            AdsLogger.LogE("No init Banner");
            return;
        }

        if (!NumCountManager.getInstance().canBaseConfigReqMaxNum(mDAUBannerConfig)) {
            return;
        }

        showNormalBannerLayout();
    }

    @Override
    public void showBanner3(int adPos, boolean admobhighmem, int isRecover) {
        showBanner3 = true;
        isHighMemorySDK = admobhighmem;
        mAdPos = adPos;
        mGameShowBanner = false;

        if (!mBanner3Loaded) {
            AdsLogger.LogDByDebug("Admob Collasp banner没有loaded，展示banner");

            return;
        }

        if (mBanner3 == null) {
            AdsLogger.LogE("No init Banner3");
            return;
        }

        if (!NumCountManager.getInstance().canBaseConfigReqMaxNum(mDAUBanner3Config)) {
            return;
        }

        resetBannerAdView();
        showBanner3Layout();
    }

    @Override
    public void showCollaspBanner(int adPos, boolean admobhighmem, int isRecover) {
        showBanner3 = false;
        isHighMemorySDK = admobhighmem;
        mAdPos = adPos;
        mGameShowBanner = false;

        if (!mCollaspBannerLoaded) {
            AdsLogger.LogDByDebug("Admob Collasp banner没有loaded，展示banner");
            if (collaspBannerShowListener != null) {
                collaspBannerShowListener.onCollaspBannerResult();
            }
            return;
        }

        if (mCollaspBanner == null) {
            AdsLogger.LogE("No init CollaspBanner");
            if (collaspBannerShowListener != null) {
                collaspBannerShowListener.onCollaspBannerResult();
            }
            return;
        }

        if (!NumCountManager.getInstance().canBaseConfigReqMaxNum(mDAUCollaspBannerConfig)) {
            if (collaspBannerShowListener != null) {
                collaspBannerShowListener.onCollaspBannerResult();
            }
            return;
        }

        resetBannerAdView();
        showCollaspBannerLayout();
    }

    @Override
    public void showInterstitial(String waterFall) {
        final long dif = System.currentTimeMillis() - mIntersCloseTime;
        if (dif < 2000) {
            return;
        }

        final InterstitialConfig config = mDAUInterstitialConfig;
        if (config == null) {
            return;
        }

        reportPlatformRequest(config);
        if (mInterload && mInterstitialAd != null) {
            AdsLogger.LogDByDebug("mInterstitialAd show");

            getFullScreenView().addFullScreenView(new FullScreenViewHelper.OnTouchCloseAdListener() {
                @Override
                public void onTouchCloseAd() {
                    closeInter();
                }
            });
            isInterClose = false;
            postShowTimeout(6, mIntersLoadName, mDAUInterstitialConfig);
            mInterstitialAd.show((Activity) mContext);
            mInterload = false;

        } else {
            AdsLogger.LogDByDebug("admob The interstitial wasn't loaded yet. isInterWaitLoad : " + isInterWaitLoad);
            if (isInterWaitLoad) {
                mHandler.removeCallbacks(InterTimeDownRunnable);
                mHandler.postDelayed(InterTimeDownRunnable, 0);

            }
        }
    }

    @Override
    public void showGamePlayInterstitial(String waterFall) {
        final long dif = System.currentTimeMillis() - mIntersCloseTime;
        if (dif < 2000) {
            return;
        }

        final InterstitialConfig config = mDAUInterstitialGamePlayConfig;
        if (config == null) {
            return;
        }

        reportPlatformRequest(config);
        if (mInterGamePlayload && mInterstitialAdGamePlay != null) {
            AdsLogger.LogDByDebug("mGamePlayInterstitialAd show");

            getFullScreenView().addFullScreenView(new FullScreenViewHelper.OnTouchCloseAdListener() {
                @Override
                public void onTouchCloseAd() {
                    closeGamePlayInter();
                }
            });
            isGamePlayInterClose = false;
            postShowTimeout(10, mGamePlayIntersLoadName, mDAUInterstitialGamePlayConfig);
            mInterstitialAdGamePlay.show((Activity) mContext);
            mInterGamePlayload = false;
        } else {
            AdsLogger.LogDByDebug("admob The Game Play interstitial wasn't loaded yet. isInterWaitLoad : " + isInterGamePlayWaitLoad);
            if (isInterGamePlayWaitLoad) {
                mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
                mHandler.postDelayed(InterTimeDownRunnableGamePlay, 0);

            }
        }
    }

    @Override
    public void showVideo(String waterFall) {
        if (mVideoAd == null || !mVideoLoaded) {
            if (mDAUVideoListener != null) {
                mDAUVideoListener.onVideoAdFailedToLoad("播放失败");
            }
        } else {
            if (mDAUVideoListener != null) {
                mDAUVideoListener.onVideoAdFailedToLoad("播放失败");
            }
            if (mContext == null || ((Activity) mContext).isFinishing()) {
                return;
            }
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mVideoComplete = false;
                    getFullScreenView().addFullScreenView(new FullScreenViewHelper.OnTouchCloseAdListener() {
                        @Override
                        public void onTouchCloseAd() {
                            closeVideo();
                        }
                    });
                    isVideoClose = false;
                    postShowTimeout(1, mVideoLoadName, mDAUVideoConfig);
                    mVideoAd.show((Activity) mContext, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull final RewardItem rewardItem) {
                            AdsLogger.LogDByDebug("admob onUserEarnedReward");
                            mVideoComplete = true;

                            mDAUVideoListener.onVideoCompleted();
                            if (mVideoComplete == true && TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)) {
                                reportVideoCompleted(mDAUVideoConfig);
                            }

                            mDAUVideoListener.onVideoRewarded(rewardItem.getType());
                        }

                    });
                    mVideoLoaded = false;
                }
            });
        }
    }

    @Override
    public void showInsertVideo() {
        if (mInsertVideoAd == null || !mInsertVideoLoaded) {
            if (mDAUInsertVideoListener != null) {
                mDAUInsertVideoListener.onVideoAdFailedToLoad("播放失败");
            }
        } else {
            if (mDAUInsertVideoListener != null) {
                mDAUInsertVideoListener.onVideoAdFailedToLoad("播放失败");
            }
            if (mContext == null || ((Activity) mContext).isFinishing()) {
                return;
            }
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInsertVideoComplete = false;
                    getFullScreenView().addFullScreenView(new FullScreenViewHelper.OnTouchCloseAdListener() {
                        @Override
                        public void onTouchCloseAd() {
                            closeInsertVideo();
                        }
                    });
                    isInsertVideoClose = false;
                    postShowTimeout(2, mInsertVideoLoadName, mDAUInsertVideoConfig);
                    mInsertVideoAd.show((Activity) mContext, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull final RewardItem rewardItem) {
                            AdsLogger.LogDByDebug("admob InsertVideo onUserEarnedReward");
                            mInsertVideoComplete = true;

                            mDAUInsertVideoListener.onVideoCompleted();
                            if (mInsertVideoComplete == true && TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)) {
                                reportVideoCompleted(mDAUInsertVideoConfig);
                            }

                            mDAUInsertVideoListener.onVideoRewarded(rewardItem.getType());
                        }
                    });
                    mInsertVideoLoaded = false;
                }
            });
        }
    }

    @Override
    public void showCustomVideo() {
        if (mCustomVideoAd == null || !mCustomVideoLoaded) {
            if (mDAUCustomVideoListener != null) {
                mDAUCustomVideoListener.onVideoAdFailedToLoad("播放失败");
            }
        } else {
            if (mDAUCustomVideoListener != null) {
                mDAUCustomVideoListener.onVideoAdFailedToLoad("播放失败");
            }
            if (mContext == null || ((Activity) mContext).isFinishing()) {
                return;
            }
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCustomVideoComplete = false;
                    getFullScreenView().addFullScreenView(new FullScreenViewHelper.OnTouchCloseAdListener() {
                        @Override
                        public void onTouchCloseAd() {
                            closeCustomVideo();
                        }
                    });
                    isCustomVideoClose = false;
                    postShowTimeout(3, mCustomVideoLoadName, mDAUCustomVideoConfig);
                    mCustomVideoAd.show((Activity) mContext, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull final RewardItem rewardItem) {
                            AdsLogger.LogDByDebug("admob customVideo onUserEarnedReward");
                            mCustomVideoComplete = true;

                            mDAUCustomVideoListener.onVideoCompleted();
                            if (mCustomVideoComplete == true && TextUtils.equals(mCustomVideoLoadName, ADMOB_ADAPTER_NAME)) {
                                reportVideoCompleted(mDAUCustomVideoConfig);
                            }

                            mDAUCustomVideoListener.onVideoRewarded(rewardItem.getType());
                        }
                    });
                    mCustomVideoLoaded = false;
                }
            });
        }
    }

    @Override
    public boolean showHotSplash() {
        reportPlatformRequest(mDAUSplashconfig);
        boolean isShow = AdapterManager.getInstance().showHotSplash();
        if (!isShow) {
            return false;
        }

        postShowTimeout(14, ADMOB_ADAPTER_NAME, mDAUSplashconfig);
        return true;
    }

    @Override
    public void showSplash() {
        AdsLogger.LogDByDebug("Admob showSplash");
        splashStartTime = System.currentTimeMillis();
        boolean isSucc = AdapterManager.getInstance().loadSplash(mDAUSplashconfig.adzUnionIdVals);
        if (!isSucc) {
            if (mDAUSplashListener != null) {
                mDAUSplashListener.onReceiveAdFailed("show splash error");
            }
        }
    }

    /**
     * Reports a show timeout for the ad type posted as the message's what.
     */
    class ShowTimeoutHandler extends Handler {
        public ShowTimeoutHandler() {
            super(Looper.getMainLooper());
        }

        private void notifyShowTimeout(AdConfig3 config) {
            if (config != null) {
                adsOnNewEvent(AdEvents.SHOW_TIMEOUT, config);
                reportShowTimeOut(config);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    notifyShowTimeout(mDAUVideoConfig);
                    break;
                case 3:
                    notifyShowTimeout(mDAUCustomVideoConfig);
                    break;
                case 2:
                    notifyShowTimeout(mDAUInsertVideoConfig);
                    break;
                case 6:
                    notifyShowTimeout(mDAUInterstitialConfig);
                    break;
                case 10:
                    notifyShowTimeout(mDAUInterstitialGamePlayConfig);
                    break;
                case 14:
                    notifyShowTimeout(mDAUSplashconfig);
                    break;

            }
        }
    }

    @Override
    public void startRquestAds(Context c) {
        AdsLogger.LogDByDebug("DAUAdsManagerAdmob startRquestAds");
        this.mContext = c;
        mHandler = new Handler(Looper.getMainLooper());
        mShowTimeoutHandler = new ShowTimeoutHandler();
        ErrorMsgManager.getInstance().init();
    }

    @Override
    public void stop(Context act) {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onConfigurationChanged(Context context, Configuration config) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
