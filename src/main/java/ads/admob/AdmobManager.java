package ads.admob;

import app.ads3.AdEventType;
import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import ad.config.AdBase;
import app.ads.FullScreenViewHelper;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import app.device.PriceFormatter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import ad.config.InterstitialConfig;
import ad.config.VideoConfig;
import com.renralin.core.AdsManager;
import com.common.common.utils.StatisticUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import app.ads.listeners.InterstitialListener2;
import app.ads.listeners.VideoListener;
import app.ads.ReportAppPurchaseManager;
import app.ads.AdsLogger;
import app.ads.ErrorMsgManager;
import app.daltalor.AdCommonParams;
import ads.EventReporter;
import ads.AdsController;
import ads.ironsource.report.ReportManager;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import ad.config.BannerConfig;
import ads.config.AdConfigParser;
import app.ads.listeners.BannerListener2;
import app.ads.AdsNetController;
import app.ads.AdsUtil2;
import app.ads.AppUtil;
import ads.nativebanner.BannerContainer;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.synovan.adapters.AdRequestFactory;
import com.synovan.adapters.AdmobInitManager;
import com.synovan.adapters.AppBaseInitManager;
import network.NetworkChecker;
import app.daltalor.AppsFlyerTracker;
import app.daltalor.EventTracker;
import app.daltalor.FirebaseAnalyticsHelper;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import android.app.Application;
import android.content.res.Configuration;
import android.widget.RelativeLayout.LayoutParams;
import ad.config.SplashConfig;
import com.common.common.BaseActivityHelper;
import com.common.common.utils.CommonUtil;
import com.synovan.adapters.AdapterManager;
import app.ads.listeners.SplashListener;
import ads.ServerReporter;
import app.ads.NumCountManager;
import android.os.Looper;
import com.google.android.gms.ads.AdListener;
import androidx.annotation.Nullable;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import java.util.Locale;
import android.os.Message;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import app.ads.listeners.CollaspBannerListener;
import com.common.route.WelcomeActRoute;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.synovan.adapters.AdapterManager.SplashCoreListener;
import app.ads.ReportAppPurchaseManager.PurchaseInfo;

public class AdmobManager extends AdsManagerBase {

    /**
     * Lazily created by getInstance with double-checked locking; the volatile modifier makes the
     * fully constructed manager visible to other threads once the reference is published.
     */
    private static volatile AdmobManager instance;
    public static String TestDevicesId;
    /**
     * Written by getAppIdPid from a config's comma-separated adzUnionIdVals. The banner,
     * interstitial and video init methods all call getAppIdPid, so mPid holds only the most recent
     * slot's unit id, and each of them copies it at once into its own field (mInterPid, mVideoIds
     * and so on) or into setAdUnitId before another init can overwrite it.
     */
    public String mAppid = null;
    public String mPid = null;
    /**
     * Sent as platformId in getReportMap and in every PurchaseInfo built by the paid-event
     * listeners; createBaseNewEvent writes the same 108 as a literal.
     */
    private static int platformId = 108;
    /**
     * Banner views for the three banner slots. Each banner init method destroys the previous view
     * of its slot before creating a new one, and the show layouts attach the requested view into
     * the shared BannerContainer.
     */
    private AdView mBanner = null;
    private AdView mCollaspBanner = null;
    private AdView mBanner3 = null;
    /**
     * Loaded full-screen interstitials for the main and game-play slots, replaced on each
     * successful load and consumed by the matching show method.
     */
    private InterstitialAd mInterstitialAd = null;
    private InterstitialAd mInterstitialAdGamePlay = null;
    /**
     * Per-slot close guards. They are set when a close has been handled and cleared just before
     * the ad is shown, because both the SDK dismiss callback and the touch-close overlay from
     * FullScreenViewHelper call the same close method and only the first call of each show may
     * report and reload.
     */
    private boolean isInterClose = false;
    private boolean isGamePlayInterClose = false;
    private boolean isVideoClose = false;
    private boolean isCustomVideoClose = false;
    /**
     * Wall-clock milliseconds of the last close of either interstitial slot. showInterstitial and
     * showGamePlayInterstitial both return early when less than 2000 ms have passed, so a close in
     * one slot also blocks the other for two seconds.
     */
    private long mIntersCloseTime;
    /**
     * Banner fill flags, set in onAdLoaded and cleared on failure or when a hide destroys the
     * view. showBanner, showBanner3 and showCollaspBanner return early while their flag is false.
     */
    private boolean mBannerLoaded =false;
    private boolean mCollaspBannerLoaded =false;
    private boolean mBanner3Loaded =false;
    /**
     * True while the game wants the normal banner on screen. showBanner sets it before checking
     * readiness and the banner's onAdLoaded calls showBanner again when it is set, so a show
     * requested before the fill is honoured once the ad arrives; the collapsible and third banner
     * show paths and the hide methods clear it.
     */
    private boolean mGameShowBanner = false;

    private RewardedAd mVideoAd = null;
    private boolean mVideoLoaded = false;
    private boolean isTimeOut = false;
    private int downNumber = 5;
    /**
     * Gate checked first by each load method. The SDK init success callbacks set it; before then a
     * load call only raises its needLoad flag so initAdmobSDK can replay it.
     */
    private boolean mMobileAdsInit = false;
    /**
     * Stored from the admobhighmem argument of the banner show methods.
     */
    private boolean isHighMemorySDK = false;
    /**
     * Keyed by adzId. reportShowAd puts false for the shown slot and reportClickAd flips it to
     * true on the first click, so a slot with no recorded show reports no click and later clicks
     * on the same show are sent only as re-click events.
     */
    private Map<String, Boolean> clickMap = new HashMap<>();
    /**
     * Raised by reportShowAd and consumed by reportVideoCompleted, which therefore reports
     * completion at most once per show.
     */
    public boolean canReportVideoCompleted = false;

    /**
     * Per-banner click dedupe. The normal banner resets its flag on each fill, the collapsible and
     * third banners on each impression; onAdClicked and onAdOpened both check it, so a tap that
     * triggers both callbacks reports one click.
     */
    private boolean mHasBannerClick = false;
    private boolean mHasCollaspBannerClick = false;
    private boolean mHasBanner3Click = false;

    /**
     * Delay in milliseconds before reloading an interstitial slot after a failed load; reloads
     * after a close use a fixed 3000 ms instead.
     */
    private int DELAY_TIME = 30000;
    /**
     * True between a failed interstitial load and the moment its delayed reload fires. The show
     * methods use it to pull the pending reload forward to now instead of waiting out the rest of
     * DELAY_TIME.
     */
    private boolean isInterWaitLoad=false;
    private boolean isInterGamePlayWaitLoad=false;
    /**
     * Readiness of each interstitial slot: set in onAdLoaded and cleared right after show, and
     * returned as is by isInterstitialReady and isGamePlayInterstitialReady.
     */
    private boolean mInterload=false;
    private boolean mInterGamePlayload=false;
    /**
     * Epoch seconds when the AdMob-adapter interstitial was shown, used by the close methods to
     * compute the close time and reset to 0 after reporting.
     */
    private long intersShowTime = 0;
    private long gamePlayIntersShowTime = 0;
    private boolean mVideoComplete =false;
    /**
     * Unit ids copied from mPid by initInsertVideo and initCustomVideo and passed to their load
     * calls.
     */
    private String mInsertVideoIds = "";
    private String mCustomVideoIds = "";
    private boolean isInsertVideoClose = false;
    private RewardedInterstitialAd mInsertVideoAd = null;
    private boolean mInsertVideoLoaded = false;
    private boolean mInsertVideoComplete =false;
    private boolean mCustomVideoLoaded = false;
    private boolean mCustomVideoComplete =false;
    private RewardedAd mCustomVideoAd = null;
	/**
	 * Created on first use by getFullScreenView with the current mContext and then reused; the
	 * show methods add its overlay and each close method removes it.
	 */
	private FullScreenViewHelper fullScreenViewUtil = null;

    /**
     * Overwritten by startRquestAds and by the banner, interstitial and video init methods. The
     * show methods cast it to Activity, so the context stored last must be an Activity when an
     * interstitial or video is shown.
     */
    private Context mContext;
    /**
     * Created once by resetBannerAdView and re-added to parentLayout on each banner show; its
     * layout params are set by whichever show layout runs.
     */
    private RelativeLayout bottomContainer;
    /**
     * Root for banner views, set only on the first call of initBannerRootViewIfNeed, either to the
     * caller's parent or to a new full-screen layout added to the main activity.
     */
    private RelativeLayout parentLayout;

    /**
     * Lookups depend on AdBase's equals and hashCode. A config object that changes after it is
     * inserted may not be found again.
     */
    private HashMap<AdBase,String> creativeIdMap = new HashMap<>();

    private final double limitTime = 300;

    /**
     * Request start times in epoch milliseconds, one per slot, reset just before each request and
     * passed to the success and failure reports, which turn the difference into seconds.
     */
    private double splashStartTime = System.currentTimeMillis(),
            bannerStartTime=System.currentTimeMillis(),
            collaspBannerStartTime=System.currentTimeMillis(),
            banner3StartTime=System.currentTimeMillis(),
            interStartTime=System.currentTimeMillis(),
            interGamePlayStartTime=System.currentTimeMillis(),
            videoStartTime=System.currentTimeMillis(),
            videoInterStartTime=System.currentTimeMillis(),
            customVideoStartTime=System.currentTimeMillis();

    /**************************************************
     ***           Banner 广告配置参数                  ***
     **************************************************/
    private boolean showBanner3 = false;
    /**
     * Epoch seconds when a rewarded video from the AdMob adapter started showing. The three video
     * slots share it, and reportVideoCloseTime clears it after a report.
     */
    private long videoShowTime = 0L;
    /**
     * Stop flags raised by the reSet*Config methods when the online config no longer assigns the
     * slot to this network; the load methods and reload paths return early while they are set.
     */
    private boolean stopLoadInter , stopLoadVideo;
    private boolean stopLoadGameInter = false;

    private boolean stopLoadCusVideo = false;
    /**
     * Set by loadAdsFirstinit. The reSet*Config init callbacks start loading only once it is true.
     */
    private boolean isEnterGame = false;

    private app.ads.listeners.BannerListener2 mDAUBannerListener;
    private app.ads.listeners.BannerListener2 mDAUCollaspBannerListener;
    private app.ads.listeners.BannerListener2 mDAUBanner3Listener;
    private app.ads.listeners.InterstitialListener2 mDAUInterstitialListener;
    private app.ads.listeners.InterstitialListener2 mDAUInterstitialGamePlayListener;
    private app.ads.listeners.SplashListener mDAUSplashListener;
    private app.ads.listeners.VideoListener mDAUVideoListener;
    private app.ads.listeners.VideoListener mDAUInsertVideoListener;
    private app.ads.listeners.VideoListener mDAUCustomVideoListener;

    private ad.config.SplashConfig mDAUSplashconfig;
    private ad.config.BannerConfig mDAUBannerConfig;
    private ad.config.BannerConfig mDAUCollaspBannerConfig;
    private ad.config.BannerConfig mDAUBanner3Config;
    private ad.config.InterstitialConfig mDAUInterstitialConfig;
    private ad.config.InterstitialConfig mDAUInterstitialGamePlayConfig;
    private ad.config.VideoConfig mDAUVideoConfig;
    private ad.config.VideoConfig mDAUInsertVideoConfig;
    private ad.config.VideoConfig mDAUCustomVideoConfig;
    /**
     * Single container shared by all three banner layouts, created on the first show and kept
     * inside bottomContainer; getBannerClickPos reads the touch point it records.
     */
    private ads.nativebanner.BannerContainer mBannerCantiner;
    /**
     * Pixel height of the last adaptive size chosen by any of the three banner init methods, so
     * the slot initialized last wins. getBannerHeight returns it when positive and the normal
     * banner layout sizes its containers with it.
     */
    private int mBannerHeight;
    private int mBannerDstY;
    /**
     * True when the configured refresh interval is below 30 seconds; only then does this class run
     * its own banner rotation through bannerLoadTask.
     */
    private boolean isBannerCustomRefresh;
    /**
     * Cleared before each normal banner request and set when a failure retry or a show is handled;
     * in custom-refresh mode it keeps a second failure retry from being posted.
     */
    private boolean isBannerHasResult;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private static long ONE_HOUR_TIME = 60*60;
    private static int TIME_OUT = 3000;
    /**
     * Last position passed to a banner show method. The normal layout puts the banner on top for 2
     * and the third banner layout does so for 302; other values keep it at the bottom.
     */
    private static int mAdPos;
    /**
     * Unassigned static int, so it is 0, the value bannerRotationType starts with. NORMAL means no
     * rotation task is pending, LOADING that one is posted, OVER that the task fired while the
     * banner was paused and must run again on resume.
     */
    private static int BANNER_ROTATION_TYPE_NORMAL;
    private static int BANNER_ROTATION_TYPE_LOADING = 1;
    private static int BANNER_ROTATION_TYPE_OVER = 2;
    /**
     * Main-looper handler for show-timeout messages, created in startRquestAds. Message codes 1, 2
     * and 3 stand for the three video slots, 6 and 10 for the two interstitial slots and 14 for
     * the splash, as handleMessage maps them.
     */
    private ShowTimeoutHandler mShowTimeoutHandler;
    /**
     * Main-looper handler for all delayed loads and retries. startRquestAds creates it
     * (initBanner3 and initCollaspBanner also create one if missing), so that call has to come
     * before any load or reload method posts to it.
     */
    private Handler mHandler;

    private String mInterAdzId, mVideoAdzId, mBannerAdzId, mInsertVideoAdzId, mInterGamePlayAdzId, mCustomVideoAdzId;
    private String mInterPid;
    /**
     * Mediation adapter class name of each slot's last fill. Compared with ADMOB_ADAPTER_NAME to
     * decide whether this class sends request, show, click and price reports itself or routes the
     * price through ReportManager's show-id pairing.
     */
    private String mIntersLoadName;
    private String mVideoLoadName;
    private String mBannerLoadName;
    private String mCollaspBannerLoadName;
    private String mBanner3LoadName;
    private String mInsertVideoLoadName;
    private String mCustomVideoLoadName;

    private String mGamePlayInterPid;
    private String mGamePlayIntersLoadName;
    /**
     * Adapter class name that the SDK's response info gives when the ad came from AdMob itself
     * rather than from a mediated network.
     */
    private static String ADMOB_ADAPTER_NAME="com.google.ads.mediation.admob.AdMobAdapter";

    // 开屏广告回调
    public SplashCoreListener mDAUSplashCoreListener = new SplashCoreListener() {
        // Sends the request report (upType 1) and the rotation request report (upType 7) for the
        // splash config.
        @Override
        public void onAdLoad(SplashConfig mDAUSplashConfig, AppOpenAd mDAUSplashAd) {
            AdsLogger.LogDByDebug("DAUAdsManagerAdmob splash onAdLoad  ");
            reportRequestAd(mDAUSplashConfig);
            reportRotaRequestAd(mDAUSplashConfig);
        }

        // Reports the fill with its time since splashStartTime, notifies the listener and stores
        // the response id as the creative id. Cold-start splashes are shown right here through
        // AdapterManager; showing the hot-start one is left to showHotSplash.
        @Override
        public void onReceiveAdSuccess(SplashConfig mDAUSplashConfig, AppOpenAd mDAUSplashAd) {
            AdsLogger.LogDByDebug("DAUAdsManagerAdmob splash onReceiveAdSuccess");
            reportRequestAdScucess(mDAUSplashConfig, splashStartTime);
            if (mDAUSplashConfig.hotsplash != 1) {// 热启不显示广告
                AdapterManager.getInstance().showSplash();
            }
            if (mDAUSplashListener != null) {
                mDAUSplashListener.onReceiveAdSuccess();
            }
            AdsLogger.LogDByDebug("onAdLoad: " + mDAUSplashAd.getResponseInfo());
            if (null != mDAUSplashAd.getResponseInfo()) {

                AdsLogger.LogDByDebug("onAdLoad getResponseId: " + mDAUSplashAd.getResponseInfo().getResponseId());
                creativeIdMap.put(mDAUSplashConfig, mDAUSplashAd.getResponseInfo().getResponseId());
            }
        }

        // Reports rotation failure and the request error, both timed from splashStartTime, and
        // lets the welcome route continue when a context is known.
        @Override
        public void onReceiveAdFailed(SplashConfig mDAUSplashConfig, String error) {
            AdsLogger.LogDByDebug("DAUAdsManagerAdmob splash onReceiveAdFailed error : " + error);

            // A timeout string from the splash adapter additionally sends upType 10 through
            // reportReqOutAdFail.
            if (TextUtils.equals(error, "splash_time_out")){
                reportReqOutAdFail(mDAUSplashConfig);
            }

            reportRotaRequestAdFail(mDAUSplashConfig, splashStartTime);

            reportRequestAdError(mDAUSplashConfig, 0, error, splashStartTime);

            if (mContext != null) {
                WelcomeActRoute.getInstance().notifySplashTaskSuccess();
            }
            if (mDAUSplashListener != null) {
                // The listener gets a fixed message rather than the adapter's error text.
                mDAUSplashListener.onReceiveAdFailed("error ");
            }
        }

        // For the hot-start splash the close is also logged as an insert_close event with the game
        // parameters.
        @Override
        public void onCloseAd(SplashConfig mDAUSplashConfig) {
            AdsLogger.LogDByDebug("DAUAdsManagerAdmob splash onCloseAd");
            if (mDAUSplashConfig.hotsplash == 1) {
                AdmobManager.this.adsOnInsertCloseNewEvent(mDAUSplashConfig);
            }
            if (mDAUSplashListener != null) {
                mDAUSplashListener.onCloseAd();
            }
        }

        @Override
        public void onClickAd(SplashConfig mDAUSplashConfig) {
            AdsLogger.LogDByDebug("DAUAdsManagerAdmob splash onClickAd");
            reportClickAd(mDAUSplashConfig);
            if (mDAUSplashListener != null) {
                mDAUSplashListener.onClickAd();
            }
        }

        @Override
        public void onShowAd(SplashConfig mDAUSplashConfig) {
            AdsLogger.LogDByDebug("DAUAdsManagerAdmob splash onShowAd");
            if (mDAUSplashListener != null) {
                mDAUSplashListener.onShowAd();
            }

            // The hot-start splash additionally reports upType 6 and cancels show-timeout message
            // 14, which showHotSplash posted before showing.
            reportShowAd(mDAUSplashConfig);
            if (mDAUSplashConfig.hotsplash == 1) {
                reportPlatformBack(mDAUSplashConfig);
                removeShowTimeout(14);
            }
        }
    };
    /**
     * Interval in seconds for the custom banner rotation, set from banRefreshTime in initBanner
     * with 30 as the default.
     */
    private long bannerRefreshRateSec = 30L;
    /**
     * Set by pause and hiddenBanner through bannerPause and cleared by resume and the
     * three-argument showBanner. bannerLoadTask checks it so a hidden or paused banner is not
     * reloaded.
     */
    private boolean isBannerPausedOrDestroy = false;
    /**
     * Current rotation state, one of the BANNER_ROTATION_TYPE values; startBannerRefresh posts a
     * task only in NORMAL or OVER, so a second call while LOADING does not queue a duplicate.
     */
    private int bannerRotationType = 0;

    // 轮换刷新banner，已暂停或销毁时只记录轮换结束
    private Runnable bannerLoadTask = new Runnable() {
        @Override
        public void run() {
            // When paused the task records OVER instead of loading, so the next startBannerRefresh
            // posts it at once rather than after another full interval.
            if (!isBannerPausedOrDestroy) {
                bannerRotationType = BANNER_ROTATION_TYPE_NORMAL;
                loadBannerAds();
            } else {
                bannerRotationType = BANNER_ROTATION_TYPE_OVER;
            }
        }
    };

    /**
     * Raised by each load method before its gate checks so initAdmobSDK can replay loads requested
     * before the SDK was ready; reSet*Config clears the flag of a slot handed to another network.
     */
    private boolean needLoadBanner = false;
    private boolean needLoadCollaspBanner = false;
    private boolean needLoadBanner3 = false;
    private boolean needLoadInters = false;
    private boolean needLoadGameInters = false;
    private boolean needLoadVideo = false;
    private boolean needLoadInterVideo = false;
    private boolean needLoadCustomVideo = false;

    private app.ads.listeners.CollaspBannerListener collaspBannerShowListener;

    /**
     * Adapter class names matched exactly by isCustomCollasp.
     */
    private String[] collaspList = {
            "com.google.ads.mediation.inmobi.custom.InmobiCollaspAdapter",
            "com.google.ads.mediation.bigoads.custom.BigoCollaspBannerAdapter",
            "com.google.ads.mediation.mintegral.custom.MintegralCollaspBannerAdapter",
            "com.reklamup.ads.custom.AdmobCollaspBannerAdapter"
    };

    /**
     * Posted by reloadCloseCollaspBanner and reloadCloseBanner3 10 seconds after their banner was
     * hidden and destroyed.
     */
    public Runnable reloadCollaspBannerRunable = new Runnable() {
        @Override
        public void run() {
            loadCollaspBannerAds();
        }
    };
    public Runnable reloadBanner3Runable = new Runnable() {
        @Override
        public void run() {
            AdsLogger.LogDByDebug("Banner3 close reload ");
            loadBanner3Ads();
        }
    };

    /*隐藏折叠banner*/
    public Runnable HiddenCollaspBannerRunable = new Runnable() {
        @Override
        public void run() {
            AdsLogger.LogDByDebug("HiddenCollaspBannerRunable run");
            hiddenCollaspBanner();

            // Tells the collapsible-banner listener the show has ended after the timed hide, the
            // same signal showCollaspBanner sends when it cannot show.
            if (collaspBannerShowListener != null) {
                collaspBannerShowListener.onCollaspBannerResult();
            }
        }
    };

    /**
     * Delayed reload of the main interstitial. reloadInters posts it DELAY_TIME after a failed
     * load, reloadCloseInters 3000 ms after a close, and showInterstitial reposts it with no delay
     * while a failure reload is pending; onAdLoaded and onAdFailedToLoad remove any copy still
     * queued.
     */
    private Runnable InterTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            AdsLogger.LogDByDebug("InterTimeDownRunnable run admob load inter");
            AdsNetController.getInstance().addTimeTask("admobInter", new AdsNetController.TaskTimeDownCallback() {
                @Override
                public void taskTimeDown() {
                    AdsLogger.LogDByDebug("net controller time down : admobInter");
                    // Cleared when the timed task actually runs, so a later show no longer tries
                    // to pull the reload forward.
                    isInterWaitLoad = false;
                    // load inter
                    if (null != mInterPid && null != mInterAdLoadListener && !stopLoadInter) {
                        // Skipped when initInterstitial never built the callback or the slot was
                        // stopped by reSetInterstitialConfig while the reload waited.
                        InterstitialAd.load(mContext, mInterPid, getRequestWithBundle(mContext, mDAUInterstitialConfig), mInterAdLoadListener);
                        interStartTime = System.currentTimeMillis();
                    }
                }
            });
        }
    };

    /**
     * Game-play counterpart of InterTimeDownRunnable, posted by reloadIntersGamePlay after a
     * failure and by reloadCloseIntersGamePlay after a close.
     */
    private Runnable InterTimeDownRunnableGamePlay = new Runnable() {
        @Override
        public void run() {
            AdsLogger.LogDByDebug("InterTimeDownRunnableGamePlay run admob load inter5");
            AdsNetController.getInstance().addTimeTask("admobInter5", new AdsNetController.TaskTimeDownCallback() {
                @Override
                public void taskTimeDown() {
                    AdsLogger.LogDByDebug("net controller time down : admobInter5");
                    isInterGamePlayWaitLoad = false;
                    // load inter
                    if (null != mGamePlayInterPid && null != mGamePlayInterAdLoadListener) {
                        InterstitialAd.load(mContext, mGamePlayInterPid, getRequestWithBundle(mContext, mDAUInterstitialGamePlayConfig), mGamePlayInterAdLoadListener);
                        interGamePlayStartTime = System.currentTimeMillis();
                    }
                }
            });
        }
    };

    /**
     * Built by initInterstitial and initGamePlayInterstitial around the caller's listener; null
     * until those inits get past their playinters and id checks.
     */
    private InterstitialAdLoadCallback mInterAdLoadListener;
    private InterstitialAdLoadCallback mGamePlayInterAdLoadListener;

    /**
     * Unit id copied from mPid by initVideo and used by each rewarded video request.
     */
    private String mVideoIds = "";

    /**************************************************
     ***                     视频流程                   ***
     **************************************************/
    public RewardedAdLoadCallback mRewardedAdLoadCallback = new RewardedAdLoadCallback() {
        // Clears readiness, tells the listener and schedules a retry through reloadVideoForFailed,
        // then reports the request, the rotation request, the rotation failure and the request
        // error, with times measured from videoStartTime, and records the error with
        // ErrorMsgManager.
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            mVideoLoaded = false;
            AdsLogger.LogDByDebug("onRewardedAdFailedToLoad = " + loadAdError.getCode());
            mDAUVideoListener.onVideoAdFailedToLoad("onRewardedAdFailedToLoad = " + loadAdError.getCode());
            reloadVideoForFailed();

            reportRequestAd(mDAUVideoConfig);

            reportRotaRequestAd(mDAUVideoConfig);
            reportRotaRequestAdFail(mDAUVideoConfig, videoStartTime);

            reportRequestAdError(mDAUVideoConfig, loadAdError.getCode(), loadAdError.getMessage(), videoStartTime);

            ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsgManager.ErrorMsg(loadAdError.getCode(), loadAdError.getMessage()));
        }

        // Stores the ad with its adapter name and response id, notifies the listener, reports the
        // rotation success and attaches the paid-event and full-screen callbacks that stay bound
        // to this ad object.
        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            mVideoLoaded = true;
            mVideoAd = rewardedAd;
            mVideoLoadName = "";
            if (null != mVideoAd.getResponseInfo()) {
                mVideoLoadName = mVideoAd.getResponseInfo().getMediationAdapterClassName();
                creativeIdMap.put(mDAUVideoConfig, mVideoAd.getResponseInfo().getResponseId());
            }
            AdsLogger.LogDByDebug("Admob Video Loaded name : " + mVideoLoadName);
            mDAUVideoListener.onVideoAdLoaded();
            reportRotaRequestAdSuccess(mDAUVideoConfig, videoStartTime);

            // Request and fill reports go out here only for AdMob's own adapter; fills from
            // mediated adapters are counted only through the rotation reports.
            if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)) {
                reportRequestAd(mDAUVideoConfig);
                // 上报成功
                reportRequestAdScucess(mDAUVideoConfig, videoStartTime);
            }

            // 上报轮换请求
            reportRotaRequestAd(mDAUVideoConfig);

            ErrorMsgManager.getInstance().reportAdSuccess();


            // Converts the micros value to currency units for PurchaseInfo, for example 2500
            // micros give 0.0025, and returns early when the purchase filter rejects it or the
            // value is not positive.
            mVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    if (null != adValue) {
                        String adsCode = mVideoLoadName;
                        PurchaseInfo purchaseInfo = new PurchaseInfo(adValue.getValueMicros() / 1000000.00, platformId, mDAUVideoConfig.adzCode, adsCode);
                        purchaseInfo.setPrecisionType(adValue.getPrecisionType());
                        if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)) {
                            purchaseInfo.setCreativeId(getCreative(mDAUVideoConfig));
                        }

                        // canReportAdmobPurchase applies the config's priceFilterMap; a rejected
                        // value is neither passed to the ecpm callback nor reported.
                        if (!ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(purchaseInfo, mDAUVideoConfig.priceFilterMap)) {
                            return;
                        }

                        long ecpm = adValue.getValueMicros();
                        if (ecpm <= 0) {
                            return;
                        }

                        double pt = PriceFormatter.toDouble(adValue.getValueMicros(), 0.0) / 1000000.0;
                        AdsManager.getInstance().ecpmCallBack(mDAUVideoConfig.adzType, pt);
                        // AdMob-adapter prices are reported at once with priceType 1. For mediated
                        // fills the price is matched with a show id cached by ReportManager for
                        // this adzId: reported right away if one exists, otherwise saved under the
                        // adzId for later pairing.
                        String price = PriceFormatter.formatDouble(adValue.getValueMicros());
                        if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)) {
                            reportPrice(mDAUVideoConfig, price, 1);
                        } else {
                            String cachedPrice = ReportManager.getInstance().getShowIdValue(mDAUVideoConfig.adzId);
                            if (!TextUtils.isEmpty(cachedPrice)) {
                                ReportManager.getInstance().reportPrice(cachedPrice, price, mDAUVideoConfig.adzUnionIdVals);
                            } else {
                                ReportManager.getInstance().saveShowPrice(mDAUVideoConfig.adzId, price);
                            }
                        }
                    }
                }
            });

            // Callbacks for the shown ad. Click, show-failure and show reports are sent here only
            // for the AdMob adapter, while the listener hears about clicks and starts for any
            // adapter.
            mVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    AdsLogger.LogDByDebug("admob onRewardedAd Clicked");
                    if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)) {
                        reportClickAd(mDAUVideoConfig);
                    }
                    mDAUVideoListener.onVideoAdClick();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    AdsLogger.LogDByDebug("admob onRewardedAdClosed");
                    // The overlay's touch-close path calls closeVideo too; the isVideoClose guard
                    // lets only the first of them run.
                    closeVideo();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    AdsLogger.LogDByDebug("admob onRewardedAdFailedToShow error : " + adError.getCode());
                    if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)) {
                        reportShowAdAdError(mDAUVideoConfig, adError.getCode(), adError.getMessage());
                    }
                }

                @Override
                public void onAdImpression() {
                    AdsLogger.LogDByDebug("admob onRewardedAd onAdImpression");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    AdsLogger.LogDByDebug("admob onRewardedAdOpened");
                    mDAUVideoListener.onVideoStarted();
                    if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)) {
                        // Starts the video show clock for reportVideoCloseTime and cancels
                        // show-timeout message 1 posted by showVideo, so no timeout is reported
                        // for a show that started.
                        setVideoShowTime();
                        reportShowAd(mDAUVideoConfig);
                        removeShowTimeout(1);
                    }
                }
            });
        }
    };

    /**************************************************
     ***                     插屏视频流程                   ***
     **************************************************/
    public RewardedInterstitialAdLoadCallback mInsertVideoLoadCallback = new RewardedInterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Same failure handling as the rewarded slot, with its own retry counter through
            // reloadInsertVideoForFailed and times from videoInterStartTime.
            mInsertVideoLoaded = false;
            AdsLogger.LogDByDebug("InsertVideo AdFailedToLoad = " + loadAdError.getCode());
            mDAUInsertVideoListener.onVideoAdFailedToLoad("InsertVideo AdFailedToLoad = " + loadAdError.getCode());
            reloadInsertVideoForFailed();

            reportRequestAd(mDAUInsertVideoConfig);

            reportRotaRequestAd(mDAUInsertVideoConfig);
            reportRotaRequestAdFail(mDAUInsertVideoConfig, videoInterStartTime);
            reportRequestAdError(mDAUInsertVideoConfig, loadAdError.getCode(), loadAdError.getMessage(), videoInterStartTime);
            ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsgManager.ErrorMsg(loadAdError.getCode(), loadAdError.getMessage()));
        }

        @Override
        public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
            // Same load handling as the rewarded slot for the RewardedInterstitialAd, keeping its
            // own adapter name so its reports are routed independently.
            mInsertVideoLoaded = true;
            mInsertVideoAd = rewardedInterstitialAd;
            mInsertVideoLoadName = "";
            if (null != mInsertVideoAd.getResponseInfo()) {
                mInsertVideoLoadName = mInsertVideoAd.getResponseInfo().getMediationAdapterClassName();
                creativeIdMap.put(mDAUInsertVideoConfig, mInsertVideoAd.getResponseInfo().getResponseId());
            }
            AdsLogger.LogDByDebug("Admob Insert Video Loaded name : " + mInsertVideoLoadName);
            mDAUInsertVideoListener.onVideoAdLoaded();
            reportRotaRequestAdSuccess(mDAUInsertVideoConfig, videoInterStartTime);

            if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)) {
                reportRequestAd(mDAUInsertVideoConfig);
                // 上报成功
                reportRequestAdScucess(mDAUInsertVideoConfig, videoInterStartTime);
            }
            // 上报轮换请求
            reportRotaRequestAd(mDAUInsertVideoConfig);
            ErrorMsgManager.getInstance().reportAdSuccess();

            // Price path identical to the rewarded slot but keyed to the insert-video config's
            // adzId, adzCode and price filter.
            mInsertVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    if (null != adValue) {
                        String adsCode = mInsertVideoLoadName;
                        PurchaseInfo purchaseInfo = new PurchaseInfo(adValue.getValueMicros() / 1000000.00, platformId, mDAUInsertVideoConfig.adzCode, adsCode);
                        purchaseInfo.setPrecisionType(adValue.getPrecisionType());

                        if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)) {
                            purchaseInfo.setCreativeId(getCreative(mDAUInsertVideoConfig));
                        }

                        if (!ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(purchaseInfo, mDAUInsertVideoConfig.priceFilterMap)) {
                            return;
                        }

                        long ecpm = adValue.getValueMicros();
                        if (ecpm <= 0) {
                            return;
                        }

                        double pt = PriceFormatter.toDouble(adValue.getValueMicros(), 0.0) / 1000000.0;
                        AdsManager.getInstance().ecpmCallBack(mDAUInsertVideoConfig.adzType, pt);
                        String price = PriceFormatter.formatDouble(adValue.getValueMicros());
                        if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)) {
                            reportPrice(mDAUInsertVideoConfig, price, 1);
                        } else {
                            String cachedPrice = ReportManager.getInstance().getShowIdValue(mDAUInsertVideoConfig.adzId);
                            if (!TextUtils.isEmpty(cachedPrice)) {
                                ReportManager.getInstance().reportPrice(cachedPrice, price, mDAUInsertVideoConfig.adzUnionIdVals);
                            } else {
                                ReportManager.getInstance().saveShowPrice(mDAUInsertVideoConfig.adzId, price);
                            }
                        }
                    }
                }
            });

            mInsertVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    AdsLogger.LogDByDebug("admob InsertVideo Clicked");
                    if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)) {
                        reportClickAd(mDAUInsertVideoConfig);
                    }
                    mDAUInsertVideoListener.onVideoAdClick();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    AdsLogger.LogDByDebug("admob InsertVideo AdClosed");
                    // Shared with the overlay's touch-close path; isInsertVideoClose makes the
                    // second call a no-op.
                    closeInsertVideo();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    AdsLogger.LogDByDebug("admob InsertVideo FailedToShow error : " + adError.getCode());
                    if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)) {
                        reportShowAdAdError(mDAUInsertVideoConfig, adError.getCode(), adError.getMessage());
                    }
                }

                @Override
                public void onAdImpression() {
                    AdsLogger.LogDByDebug("admob InsertVideo onAdImpression");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    AdsLogger.LogDByDebug("admob InsertVideo AdOpened");
                    mDAUInsertVideoListener.onVideoStarted();

                    if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)) {
                        // Shares videoShowTime with the other video slots and cancels show-timeout
                        // message 2.
                        setVideoShowTime();
                        reportShowAd(mDAUInsertVideoConfig);
                        removeShowTimeout(2);
                    }
                }
            });
        }
    };

    /**************************************************
     ***                     自定义视频流程                   ***
     **************************************************/
    public RewardedAdLoadCallback mCustomRewardedAdLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Failure path for the custom video slot, retried through reloadCustomVideoForFailed
            // with its own counter and timed from customVideoStartTime.
            mCustomVideoLoaded = false;
            AdsLogger.LogDByDebug("onCustomRewardedAdFailedToLoad = " + loadAdError.getCode());
            mDAUCustomVideoListener.onVideoAdFailedToLoad("onCustomRewardedAdFailedToLoad = " + loadAdError.getCode());
            reloadCustomVideoForFailed();

            reportRequestAd(mDAUCustomVideoConfig);

            reportRotaRequestAd(mDAUCustomVideoConfig);
            reportRotaRequestAdFail(mDAUCustomVideoConfig, customVideoStartTime);
            reportRequestAdError(mDAUCustomVideoConfig, loadAdError.getCode(), loadAdError.getMessage(), customVideoStartTime);

            ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsgManager.ErrorMsg(loadAdError.getCode(), loadAdError.getMessage()));
        }

        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            // Load path for the custom video slot; the flag set here is what isCustomVideoReady
            // returns once mCustomVideoAd is set.
            mCustomVideoLoaded = true;
            AdsLogger.LogDByDebug("admob onCustomRewardedAdLoaded");
            mCustomVideoAd = rewardedAd;
            mCustomVideoLoadName = "";
            if (null != mCustomVideoAd.getResponseInfo()) {
                mCustomVideoLoadName = mCustomVideoAd.getResponseInfo().getMediationAdapterClassName();
                creativeIdMap.put(mDAUCustomVideoConfig, mCustomVideoAd.getResponseInfo().getResponseId());
            }
            AdsLogger.LogDByDebug("Admob CustomVideo Loaded name : " + mCustomVideoLoadName);
            mDAUCustomVideoListener.onVideoAdLoaded();
            reportRotaRequestAdSuccess(mDAUCustomVideoConfig, customVideoStartTime);
            if (TextUtils.equals(mCustomVideoLoadName, ADMOB_ADAPTER_NAME)) {
                reportRequestAd(mDAUCustomVideoConfig);
                // 上报成功
                reportRequestAdScucess(mDAUCustomVideoConfig, customVideoStartTime);
            }
            // 上报轮换请求
            reportRotaRequestAd(mDAUCustomVideoConfig);

            ErrorMsgManager.getInstance().reportAdSuccess();


            // Price path for the custom video config, routed by mCustomVideoLoadName like the
            // other slots.
            mCustomVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    if (null != adValue) {
                        String adsCode = mCustomVideoLoadName;
                        PurchaseInfo purchaseInfo = new PurchaseInfo(adValue.getValueMicros() / 1000000.00, platformId, mDAUCustomVideoConfig.adzCode, adsCode);
                        purchaseInfo.setPrecisionType(adValue.getPrecisionType());

                        if (TextUtils.equals(mCustomVideoLoadName, ADMOB_ADAPTER_NAME)) {
                            purchaseInfo.setCreativeId(getCreative(mDAUCustomVideoConfig));
                        }
                        if (!ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(purchaseInfo, mDAUCustomVideoConfig.priceFilterMap)) {
                            return;
                        }
                        long ecpm = adValue.getValueMicros();
                        if (ecpm <= 0) {
                            return;
                        }

                        double pt = PriceFormatter.toDouble(adValue.getValueMicros(), 0.0) / 1000000.0;
                        AdsManager.getInstance().ecpmCallBack(mDAUCustomVideoConfig.adzType, pt);
                        String price = PriceFormatter.formatDouble(adValue.getValueMicros());
                        if (TextUtils.equals(mCustomVideoLoadName, ADMOB_ADAPTER_NAME)) {
                            reportPrice(mDAUCustomVideoConfig, price, 1);
                        } else {
                            String cachedPrice = ReportManager.getInstance().getShowIdValue(mDAUCustomVideoConfig.adzId);
                            if (!TextUtils.isEmpty(cachedPrice)) {
                                ReportManager.getInstance().reportPrice(cachedPrice, price, mDAUCustomVideoConfig.adzUnionIdVals);
                            } else {
                                ReportManager.getInstance().saveShowPrice(mDAUCustomVideoConfig.adzId, price);
                            }
                        }
                    }
                }
            });

            mCustomVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    AdsLogger.LogDByDebug("admob onCustomRewardedAd Clicked");
                    if (TextUtils.equals(mCustomVideoLoadName, ADMOB_ADAPTER_NAME)) {
                        reportClickAd(mDAUCustomVideoConfig);
                    }
                    mDAUCustomVideoListener.onVideoAdClick();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    AdsLogger.LogDByDebug("admob onCustomRewardedAdClosed");
                    // closeCustomVideo also requests the next custom video at once through
                    // loadCustomVideo.
                    closeCustomVideo();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError loadAdError) {
                    AdsLogger.LogDByDebug("admob onCustomRewardedAdFailedToShow error : " + loadAdError.getCode());
                    if (TextUtils.equals(mCustomVideoLoadName, ADMOB_ADAPTER_NAME)) {
                        reportShowAdAdError(mDAUCustomVideoConfig, loadAdError.getCode(), loadAdError.getMessage());
                    }
                }

                @Override
                public void onAdImpression() {
                    AdsLogger.LogDByDebug("admob onCustomRewardedAd onAdImpression");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    AdsLogger.LogDByDebug("admob onCustomRewardedAdOpened");
                    mDAUCustomVideoListener.onVideoStarted();
                    if (TextUtils.equals(mCustomVideoLoadName, ADMOB_ADAPTER_NAME)) {
                        setVideoShowTime();
                        reportShowAd(mDAUCustomVideoConfig);
                        // Cancels show-timeout message 3 posted by showCustomVideo.
                        removeShowTimeout(3);
                    }
                }
            });
        }
    };

    /**
     * Consecutive quick-retry counters for the three video slots, each reset when a slow retry is
     * chosen.
     */
    private int reloadCount = 0;
    private int reloadInsertCount = 0;
    private int reloadCustomCount = 0;

    /**
     * Parallel tables for handleAdsLevel: reaching the count at index i fires the level at the
     * same index, so the 5th event fires level 3 and the 1000th fires level 10.
     */
    private final int[] ads_clcik_nums = {1, 3, 5, 10, 20, 50, 100, 200, 500, 1000};
    private final int[] ads_clcik_levels = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    /**
     * Private, so instances come only from getInstance.
     */
    private AdmobManager() {
    }


    /**
     * Only marks the rotation paused; the callers pause the AdView itself.
     */
    private void bannerPause() {
        isBannerPausedOrDestroy = true;
    }
    /**
     * Restarts the custom rotation through startBannerRefresh, which schedules a load according to
     * the current rotation state.
     */
    private void bannerResume() {
        startBannerRefresh();
    }

    /**
     * Detaches a view from whatever parent holds it; a null view or a view without a parent is
     * left alone.
     */
    private void clearBannerAdView(View view) {
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    private void clearBannerRootView() {
        if (parentLayout != null) {
            parentLayout.removeAllViews();
        }
    }

    /**
     * Builds the load callback for the game-play interstitial around the game's listener. It keeps
     * the loaded ad in mInterstitialAdGamePlay, cancels any queued delayed reload, and attaches
     * price and full-screen callbacks that report against mDAUInterstitialGamePlayConfig.
     */
    private InterstitialAdLoadCallback addGamePlayInterAdLoadListener(final InterstitialListener2 tempListener) {

        return new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // A result has arrived, so a delayed reload still queued from an earlier failure
                // or close is dropped and no second request follows.
                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
                }
                mInterstitialAdGamePlay = interstitialAd;
                mGamePlayIntersLoadName = "";
                if (mInterstitialAdGamePlay.getResponseInfo() != null) {
                    mGamePlayIntersLoadName = mInterstitialAdGamePlay.getResponseInfo().getMediationAdapterClassName();
                    creativeIdMap.put(mDAUInterstitialGamePlayConfig, mInterstitialAdGamePlay.getResponseInfo().getResponseId());
                }
                AdsLogger.LogDByDebug("Admob GamePlayInterstitial Loaded name : " + mGamePlayIntersLoadName);
                // Makes isGamePlayInterstitialReady return true until showGamePlayInterstitial
                // consumes the ad.
                mInterGamePlayload = true;
                tempListener.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);
                if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
                    reportRequestAd(mDAUInterstitialGamePlayConfig);
                    reportRequestAdScucess(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);
                }
                reportRotaRequestAd(mDAUInterstitialGamePlayConfig);
                ErrorMsgManager.getInstance().reportAdSuccess();
                mInterstitialAdGamePlay.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {

                        if (adValue != null) {
                            // Revenue in currency units, for example 12000 micros give 0.012, plus
                            // the adapter name so the purchase manager can tell own fills from
                            // mediated ones.
                            ReportAppPurchaseManager.PurchaseInfo purchaseInfo = new ReportAppPurchaseManager.PurchaseInfo(adValue.getValueMicros() / 1E06,
                                    platformId, mDAUInterstitialGamePlayConfig.adzCode, mGamePlayIntersLoadName);
                            purchaseInfo.setPrecisionType(adValue.getPrecisionType());
                            if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
                                purchaseInfo.setCreativeId(getCreative(mDAUInterstitialGamePlayConfig));
                            }
                            if (ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(purchaseInfo, mDAUInterstitialGamePlayConfig.priceFilterMap))
                            {
                                double temp = adValue.getValueMicros(); // 收益

                                if (temp <= 0 ) {
                                    return;
                                }

                                AdsManager.getInstance().ecpmCallBack(mDAUInterstitialGamePlayConfig.adzType, PriceFormatter.toDouble(adValue.getValueMicros(), 0.0) / 1E06);

                                String accPrice = PriceFormatter.formatDouble(adValue.getValueMicros());
                                // Only the AdMob adapter itself reports its price directly; mediated networks go through the show id
                                if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
                                    reportPrice(mDAUInterstitialGamePlayConfig, accPrice, 1);
                                } else {
                                    String ShowId =  ReportManager.getInstance().getShowIdValue(mDAUInterstitialGamePlayConfig.adzId);
                                    if (!TextUtils.isEmpty(ShowId)) {
                                        ReportManager.getInstance().reportPrice(ShowId, accPrice, mDAUInterstitialGamePlayConfig.adzUnionIdVals);
                                    } else {
                                        ReportManager.getInstance().saveShowPrice(mDAUInterstitialGamePlayConfig.adzId, accPrice);
                                    }
                                }
                            }
                        }
                    }
                });
                mInterstitialAdGamePlay.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        AdsLogger.LogDByDebug("Admob GamePlayInterstitial onAdClicked");
                        if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            reportClickAd(mDAUInterstitialGamePlayConfig);
                        }
                        tempListener.onClickAd();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AdsLogger.LogDByDebug("Admob GamePlayInterstitial Closed");
                        // Shared with the overlay touch-close path; isGamePlayInterClose keeps the
                        // report and reload to one run per show.
                        closeGamePlayInter();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        AdsLogger.LogDByDebug("Admob GamePlayInterstitial onAdFailedToShowFullScreenContent");
                        if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            reportShowAdAdError(mDAUInterstitialGamePlayConfig, adError.getCode(), adError.getMessage());
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        AdsLogger.LogDByDebug("Admob GamePlayInterstitial onAdImpression");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        AdsLogger.LogDByDebug("Admob GamePlayInterstitial Opened");
                        tempListener.onShowAd();
                        if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            // Seconds-resolution show time used by closeGamePlayInter to compute
                            // how long the ad stayed on screen.
                            gamePlayIntersShowTime = System.currentTimeMillis() / 1000;
                            reportShowAd(mDAUInterstitialGamePlayConfig);
                            removeShowTimeout(10);
                        }
                        // The upType 6 back report is sent for any adapter, unlike the show report
                        // above it.
                        reportPlatformBack(mDAUInterstitialGamePlayConfig);
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
                }
                AdsLogger.LogDByDebug("Admob GamePlayInterstitial FailedToLoad = " + loadAdError.getCode());
                tempListener.onReceiveAdFailed("Admob GamePlayInterstitial FailedToLoad = " + loadAdError.getCode());
                reportRequestAd(mDAUInterstitialGamePlayConfig);
                reportRotaRequestAd(mDAUInterstitialGamePlayConfig);
                reportRotaRequestAdFail(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);
                reportRequestAdError(mDAUInterstitialGamePlayConfig, loadAdError.getCode(), loadAdError.getMessage(), interGamePlayStartTime);
                // Schedules the next attempt DELAY_TIME later and marks the slot as waiting so a
                // show call can pull it forward.
                reloadIntersGamePlay();
                ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsgManager.ErrorMsg(loadAdError.getCode(), loadAdError.getMessage()));
            }
        };
    }

    /**
     * Builds the load callback for the main interstitial; same structure as the game-play one but
     * bound to mInterstitialAd, mIntersLoadName, mDAUInterstitialConfig and InterTimeDownRunnable.
     */
    private InterstitialAdLoadCallback addInterAdLoadListener(final InterstitialListener2 interListener) {

        return new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnable);
                }
                mInterstitialAd = interstitialAd;
                mIntersLoadName = "";
                if (mInterstitialAd.getResponseInfo() != null) {
                    mIntersLoadName = mInterstitialAd.getResponseInfo().getMediationAdapterClassName();
                    creativeIdMap.put(mDAUInterstitialConfig, mInterstitialAd.getResponseInfo().getResponseId());
                }
                AdsLogger.LogDByDebug("Admob Interstitial Loaded name : " + mIntersLoadName);
                // Consumed by showInterstitial, which clears it right after calling show.
                mInterload = true;
                interListener.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(mDAUInterstitialConfig, interStartTime);
                if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
                    reportRequestAd(mDAUInterstitialConfig);
                    reportRequestAdScucess(mDAUInterstitialConfig, interStartTime);
                }
                reportRotaRequestAd(mDAUInterstitialConfig);
                ErrorMsgManager.getInstance().reportAdSuccess();
                mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {

                        if (adValue != null) {
                            ReportAppPurchaseManager.PurchaseInfo purchaseInfo = new ReportAppPurchaseManager.PurchaseInfo(adValue.getValueMicros() / 1E06,
                                    platformId, mDAUInterstitialConfig.adzCode, mIntersLoadName);
                            purchaseInfo.setPrecisionType(adValue.getPrecisionType());
                            if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
                                purchaseInfo.setCreativeId(getCreative(mDAUInterstitialConfig));
                            }
                            if (ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(purchaseInfo, mDAUInterstitialConfig.priceFilterMap))
                            {
                                double temp = adValue.getValueMicros(); // 收益

                                if (temp <= 0 ) {
                                    return;
                                }

                                AdsManager.getInstance().ecpmCallBack(mDAUInterstitialConfig.adzType, PriceFormatter.toDouble(adValue.getValueMicros(), 0.0) / 1E06);

                                String accPrice = PriceFormatter.formatDouble(adValue.getValueMicros());
                                // Only the AdMob adapter itself reports its price directly; mediated networks go through the show id
                                if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
                                    reportPrice(mDAUInterstitialConfig, accPrice, 1);
                                } else {
                                    String ShowId =  ReportManager.getInstance().getShowIdValue(mDAUInterstitialConfig.adzId);
                                    if (!TextUtils.isEmpty(ShowId)) {
                                        ReportManager.getInstance().reportPrice(ShowId, accPrice, mDAUInterstitialConfig.adzUnionIdVals);
                                    } else {
                                        ReportManager.getInstance().saveShowPrice(mDAUInterstitialConfig.adzId, accPrice);
                                    }
                                }
                            }
                        }
                    }
                });
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        AdsLogger.LogDByDebug("Admob Interstitial onAdClicked");
                        if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            reportClickAd(mDAUInterstitialConfig);
                        }
                        interListener.onClickAd();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AdsLogger.LogDByDebug("Admob Interstitial Closed");
                        closeInter();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        AdsLogger.LogDByDebug("Admob Interstitial onAdFailedToShowFullScreenContent");
                        if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            reportShowAdAdError(mDAUInterstitialConfig, adError.getCode(), adError.getMessage());
                        }
                    }

                    @Override
                    public void onAdImpression() {
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        AdsLogger.LogDByDebug("Admob Interstitial Opened");
                        interListener.onShowAd();
                        if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            intersShowTime = System.currentTimeMillis() / 1000;
                            reportShowAd(mDAUInterstitialConfig);
                            // Cancels show-timeout message 6 that showInterstitial posted for
                            // AdMob-adapter fills.
                            removeShowTimeout(6);
                        }
                        reportPlatformBack(mDAUInterstitialConfig);
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnable);
                }
                AdsLogger.LogDByDebug("Admob Interstitial FailedToLoad = " + loadAdError.getCode());
                interListener.onReceiveAdFailed("Admob Interstitial FailedToLoad = " + loadAdError.getCode());
                reportRequestAd(mDAUInterstitialConfig);
                reportRotaRequestAd(mDAUInterstitialConfig);
                reportRotaRequestAdFail(mDAUInterstitialConfig, interStartTime);
                reportRequestAdError(mDAUInterstitialConfig, loadAdError.getCode(), loadAdError.getMessage(), interStartTime);
                // Queues a reload after DELAY_TIME unless stopLoadInter is set.
                reloadInters();
                ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsgManager.ErrorMsg(loadAdError.getCode(), loadAdError.getMessage()));
            }
        };
    }

    /**
     * Builds the insert_close event from the base fields, adding inter_name only when non-empty,
     * mode_difficulty only when it is not -1, and the game parameters for the config's adzCode.
     */
    private void adsOnInsertCloseNewEvent(AdBase adConfig) {
        HashMap<String, Object> videoKV = createBaseNewEvent(adConfig);
        if (!TextUtils.isEmpty(AdsController.getInstance().mInterName)) {
            videoKV.put("inter_name", AdsController.getInstance().mInterName);
        }
        if (AdCommonParams.getInstance().getModeDifficulty() != -1) {
            videoKV.put("mode_difficulty", AdCommonParams.getInstance().getModeDifficulty());
        }
        videoKV.putAll(EventReporter.getInstance().getGameParam(adConfig.adzCode));
        StatisticUtils.onNewEvent("insert_close", videoKV, new int[]{1, 4});
    }

    /**
     * Builds the insert_show event used by reportShowAd for interstitials and SPLASH2 codes,
     * carrying the creative id stored when the ad loaded.
     */
    private void adsOnInsertShowNewEvent(AdBase adConfig) {
        HashMap<String, Object> videoKV = createBaseNewEvent(adConfig);
        videoKV.put("creative_id", getCreative(adConfig));
        if (AdCommonParams.getInstance().getModeDifficulty() != -1) {
            videoKV.put("mode_difficulty", AdCommonParams.getInstance().getModeDifficulty());
        }
        AdsLogger.LogDByDebug("DAUAdsManagerAdmob insert_show creativeId: " + getCreative(adConfig));
        if (!TextUtils.isEmpty(AdsController.getInstance().mInterName)) {
            videoKV.put("inter_name", AdsController.getInstance().mInterName);
        }
        videoKV.putAll(EventReporter.getInstance().getGameValueParam(adConfig.adzCode));
        StatisticUtils.onNewEvent("insert_show", videoKV, new int[]{1, 4});
    }




    /**
     * Show event for non-banner slots that are not interstitial-type, such as rewarded videos; its
     * name is entry 2 of AdEventType.dbtEventNames.
     */
    private void adsOnAdShowNewEvent(AdBase adConfig) {
        HashMap<String, Object> videoKV = createBaseNewEvent(adConfig);
        videoKV.put("jhsdk", "admob");
        videoKV.put("adz_type", adConfig.adzType);
        videoKV.put("creative_id", getCreative(adConfig));
        AdsLogger.LogDByDebug("DAUAdsManagerAdmob dbt_ad_show creativeId: " + getCreative(adConfig));
        videoKV.putAll(EventReporter.getInstance().getGameValueParam(adConfig.adzCode));
        StatisticUtils.onNewEvent(AdEventType.dbtEventNames[2], videoKV, new int[]{1, 4});
    }

    /**
     * Runs once per show: records the close time that throttles both interstitial slots, notifies
     * the listener, queues a reload 3000 ms later, reports the close time for AdMob-adapter fills
     * and removes the overlay.
     */
    private void closeGamePlayInter() {
        if (isGamePlayInterClose) {
            return;
        }
        isGamePlayInterClose = true;

        mIntersCloseTime = System.currentTimeMillis();
        mDAUInterstitialGamePlayListener.onCloseAd();
        reloadCloseIntersGamePlay();
        if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
            int closeTime = (int) (System.currentTimeMillis() / 1000 - gamePlayIntersShowTime);
            AdsLogger.LogDByDebug("Admob GamePlayInterstitial Closed closeTime : " + closeTime + " intersShowTime:" + gamePlayIntersShowTime);
            // Example: shown at 1000 s and closed at 1012 s gives closeTime 12. A zero show time
            // means no AdMob-adapter show was recorded, and resetting it to 0 keeps a second close
            // from reporting again.
            if (gamePlayIntersShowTime != 0 && closeTime >= 0) {
                gamePlayIntersShowTime = 0;
                reportIntersClose(mDAUInterstitialGamePlayConfig, closeTime);
                adsOnInsertCloseNewEvent(mDAUInterstitialGamePlayConfig);
            }
        }
        removeFullScreenView();
    }

    /**
     * Runs once per show: clears readiness, notifies the listener, requests the next custom video
     * immediately, removes the overlay and reports the shown duration for AdMob-adapter fills.
     */
    private void closeCustomVideo() {
        if (isCustomVideoClose) {
            return;
        }
        isCustomVideoClose = true;

        mCustomVideoLoaded = false;
        mDAUCustomVideoListener.onVideoAdClosed();

        loadCustomVideo();
        removeFullScreenView();
        if (TextUtils.equals(mCustomVideoLoadName, ADMOB_ADAPTER_NAME)) {
            AdsLogger.LogDByDebug("Admob CustomVideo 主平台关闭时长上报");
            reportVideoCloseTime(mDAUCustomVideoConfig);
        }
    }

    /**
     * Once-per-show close of the insert video: clears readiness, notifies, requests the next ad at
     * once and reports the shown duration for the AdMob adapter before removing the overlay.
     */
    private void closeInsertVideo() {
        if (isInsertVideoClose) {
            return;
        }
        isInsertVideoClose = true;
        mInsertVideoLoaded = false;
        mDAUInsertVideoListener.onVideoAdClosed();
        loadInsertVideo();
        if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)) {
            AdsLogger.LogDByDebug("Admob close insertVideo 主平台关闭时长上报");
            reportVideoCloseTime(mDAUInsertVideoConfig);
        }
        removeFullScreenView();
    }

    /**
     * Returns the singleton typed as AdsManagerBase, so callers reach it through the base class's
     * methods.
     */
    public static AdsManagerBase getInstance() {
        if (instance == null) {
            synchronized (AdmobManager.class) {
                if (instance == null) {
                    instance = new AdmobManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs once per show of the main interstitial: stamps mIntersCloseTime, notifies the listener,
     * queues a reload 3000 ms later, reports the close time for AdMob-adapter fills and removes
     * the overlay.
     */
    private void closeInter() {
        if (this.isInterClose) {
            return;
        }

        this.isInterClose = true;
        this.mIntersCloseTime = System.currentTimeMillis();
        this.mDAUInterstitialListener.onCloseAd();
        reloadCloseInters();
        if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
            // seconds since the interstitial was shown
            int closeTime = (int) (System.currentTimeMillis() / 1000L - intersShowTime);
            AdsLogger.LogDByDebug("Admob Interstitial Closed closeTime : " + closeTime + " intersShowTime:" + intersShowTime);
            // Example: intersShowTime 500 and a close at 503 s gives closeTime 3, reported with
            // upType 13, after which the show time is cleared.
            if (intersShowTime != 0 && closeTime >= 0) {
                intersShowTime = 0;
                reportIntersClose(mDAUInterstitialConfig, closeTime);
                adsOnInsertCloseNewEvent(mDAUInterstitialConfig);
            }
        }
        removeFullScreenView();
    }

    /**
     * Once-per-show close of the rewarded video: clears readiness, notifies the listener, starts
     * the next load immediately, reports the watched duration for AdMob-adapter fills and removes
     * the overlay.
     */
    private void closeVideo() {
        if (this.isVideoClose) {
            return;
        }

        this.isVideoClose = true;
        this.mVideoLoaded = false;
        this.mDAUVideoListener.onVideoAdClosed();
        loadVideo();
        if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME))  {
            AdsLogger.LogDByDebug("Admob video 主平台关闭时长上报");
            reportVideoCloseTime(mDAUVideoConfig);
        }
        removeFullScreenView();
    }

    /**
     * Common fields of the new-style analytics events; platId is the literal 108 and pplatid is
     * the literal 0.
     */
    private HashMap<String, Object> createBaseNewEvent(AdBase config) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("appId", AdsController.getInstance().appId);
        hashMap.put("adzId", config.adzId);
        hashMap.put("platId", 108);
        hashMap.put("pplatid", 0);
        hashMap.put("adzCode", config.adzCode);
        hashMap.put("setId", config.setId);
        hashMap.put("flowGroupId", config.flowGroupId);
        hashMap.put("rotaId", config.rotaId);
        return hashMap;
    }

    /**
     * Splits the comma-separated id string: one part is taken as the unit id with an empty app id,
     * two or more parts give app id then unit id and the rest are ignored, so a value like a,b
     * yields unit id b. Returns false for null or unusable input, and callers then abort their
     * init.
     */
    private boolean getAppIdPid(String id) {
        if (id == null) {
            return false;
        }
        String parts[] = id.split(",");
        // String.split drops trailing empty strings, so an input made only of commas gives zero
        // parts and is rejected here.
        if (parts.length == 0) {
            AdsLogger.LogE("服务器配置Admob ID 异常");
            return false;
        }

        if (1 == parts.length) {
            mAppid = "";
            mPid = parts[0];
        } else {
            mAppid = parts[0];
            mPid = parts[1];
        }
        mAppid = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
        AdsLogger.LogDByDebug("初始化 Admob pid : " + mPid);
        return true;
    }

    /**
     * Converts a pixel width into the dp width of an anchored adaptive banner: the width is capped
     * at 1536 px and divided by the display density, so 1080 px at density 3.0 gives 360 dp and
     * 2000 px at density 2.0 is capped to 1536 and gives 768 dp.
     */
    private AdSize getAdSize(int width) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int maxSize = 1536;
        if (width > maxSize) {
            width = maxSize;
        }

        float widthPixels = width;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth);
    }

    /**
     * Posts a show-timeout message only for AdMob-adapter fills and only once startRquestAds has
     * created the handler. The delay is 2000 ms unless a config is given, in which case it comes
     * from AdsUtil2.getShowOutTime of its showOutTime. The matching show callback removes the
     * message with the same code; if it never fires, ShowTimeoutHandler reports the timeout.
     */
    private void postShowTimeout(int type, String pub, AdBase config) {
        if (ADMOB_ADAPTER_NAME.equals(pub)) {
            if (mShowTimeoutHandler != null) {
                int timeout = 2000;
                if (config != null) {
                    timeout = AdsUtil2.getInstance().getShowOutTime(config.showOutTime);
                }
                mShowTimeoutHandler.sendEmptyMessageDelayed(type, timeout);
            }
        }
    }

    /**
     * True only when the adapter name equals one of the collaspList entries exactly; a null name
     * matches nothing.
     */
    private boolean isCustomCollasp(String adzName) {
        boolean isPayCollasp = false;
        for (String name : collaspList) {
            if (name.equals(adzName)) {
                isPayCollasp = true;
                break;
            }
        }
        return isPayCollasp;
    }

    /**
     * Builds a fresh map of the server report fields on each call, so callers may add keys without
     * affecting other reports. Besides the config ids and reserved fields it carries memory size,
     * day of week, the life_first flag and the latest error message JSON.
     */
    private HashMap<String, Object> getReportMap(AdBase config) {
        AdBase adsConfig = config;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("adzType", adsConfig.adzType);
        map.put("platformId", platformId);
        map.put("adzId", adsConfig.adzId);
        map.put("adIdVals", adsConfig.adzUnionIdVals);
        map.put("setId", adsConfig.setId);
        map.put("flowGroupId", adsConfig.flowGroupId);
        map.put("rotaId", adsConfig.rotaId);
        map.put("adzReserved", adsConfig.adzReserved);
        map.put("setReserved", adsConfig.setReserved);
        map.put("flowGroupReserved", adsConfig.flowGroupReserved);
        map.put("rotaReserved", adsConfig.rotaReserved);
        map.put("sdkVer", 2.15);
        map.put("device_memory_size", AppUtil.getDevMemory());
        map.put("day_of_week", AppUtil.getDayOfWeek());
        map.put("life_first", AppUtil.isNewUser());
        map.put("error_msg", ErrorMsgManager.getInstance().getErrorMsgJson());
        AppUtil.putApiSourceMessage(map);
        return map;
    }


    /**
     * Re-reads banner slot 0. If it is still assigned to this network the config is replaced and
     * the SDK init callback loads the banner once the game has been entered; otherwise the banner
     * view is destroyed, detached and dropped and its pending load is cancelled.
     */
    private void reSetBannerConfig() {
        BannerConfig config = AdsController.getInstance().getBannerConfig(AdConfigParser.ADS_TYPE_BANNER, 0);
        if (config != null && config.adzUnionType == 1) {
            AdsLogger.LogDByDebug("Admob reSetBannerConfig");
            mDAUBannerConfig = config;
            AdmobInitManager.getInstance().initSDK(this.mContext, "", new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object object) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadBanner();
                    }
                }

                @Override
                public void onInitFail(Object object) {
                }
            });
        } else {
            if (mBanner != null) {
                mBanner.destroy();
                if (mBanner.getParent() != null) {
                    ((ViewGroup) mBanner.getParent()).removeView(mBanner);
                }
                mBanner = null;
            }
            needLoadBanner = false;
        }
    }

    /**
     * Same as reSetBannerConfig for banner slot 1, the collapsible banner; a released view is
     * destroyed and nulled.
     */
    private void reSetCollaspBannerConfig() {
        BannerConfig config = AdsController.getInstance().getBannerConfig(AdConfigParser.ADS_TYPE_BANNER, 1);
        if (config != null && config.adzUnionType == 1) {
            AdsLogger.LogDByDebug("Admob reSetCollaspBannerConfig");
            mDAUCollaspBannerConfig = config;
            AdmobInitManager.getInstance().initSDK(this.mContext, "", new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object object) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadCollaspBanner();
                    }
                }

                @Override
                public void onInitFail(Object object) {
                }
            });
        } else {
            if (mCollaspBanner != null) {
                mCollaspBanner.destroy();
                mCollaspBanner = null;
            }
            needLoadCollaspBanner = false;
        }
    }

    /**
     * Same for banner slot 2, the third banner.
     */
    private void reSetBanner3Config() {
        BannerConfig config = AdsController.getInstance().getBannerConfig(AdConfigParser.ADS_TYPE_BANNER, 2);
        if (config != null && config.adzUnionType == 1) {
            AdsLogger.LogDByDebug("Admob reSetBanner3Config");
            mDAUBanner3Config = config;
            AdmobInitManager.getInstance().initSDK(this.mContext, "", new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object object) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadBanner3();
                    }
                }

                @Override
                public void onInitFail(Object object) {
                }
            });
        } else {
            if (mBanner3 != null) {
                mBanner3.destroy();
                mBanner3 = null;
            }
            needLoadBanner3 = false;
        }
    }

    /**
     * Marks the slot as waiting and posts InterTimeDownRunnable after DELAY_TIME, 30000 ms;
     * returns at once when the slot is stopped.
     */
    private void reloadInters() {
        if (stopLoadInter) {
            return;
        }
        isInterWaitLoad = true;
        mHandler.postDelayed(InterTimeDownRunnable, DELAY_TIME);
    }

    /**
     * A reload after a close waits 3000 ms and does not set isInterWaitLoad, so showInterstitial
     * will not pull it forward.
     */
    private void reloadCloseInters() {
        if (stopLoadInter) {
            return;
        }

        mHandler.postDelayed(InterTimeDownRunnable, 3000);
    }

    /**
     * Game-play counterpart of reloadCloseInters, also 3000 ms and skipped when the slot is
     * stopped.
     */
    private void reloadCloseIntersGamePlay() {
        if (stopLoadGameInter) {
            return;
        }

        mHandler.postDelayed(InterTimeDownRunnableGamePlay, 3000);
    }

    /**
     * Each call posts a fresh Runnable, so two failures in a row queue two reloads.
     */
    private void reloadInsertVideoDelay(long time) {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                AdsLogger.LogDByDebug("reloadInsertVideoDelay  initInsertVideo: ");
                loadInsertVideo();
            }
        }, time);
    }

    // quick retries while the network is available, at most 5 in a row, otherwise wait a minute
    private void reloadInsertVideoForFailed() {
        long time = 60000L;
        // Example: failures with the counter at 0 through 4 each retry after 5 s and raise it to
        // 5; the sixth failure in a row, or any failure while offline, waits 60 s and resets the
        // counter to 0.
        if (NetworkChecker.getInstance().isNetworkAvailable(mContext) && this.reloadInsertCount < 5) {
            time = 5000L;
            this.reloadInsertCount = 1 + this.reloadInsertCount;
        }
        else
            this.reloadInsertCount = 0;
        this.reloadInsertVideoDelay(time);
    }

    private void reloadCustomVideoDelay(long time) {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                AdsLogger.LogDByDebug("reloadCustomVideoDelay  loadCustomVideo: ");
                loadCustomVideo();
            }
        }, time);
    }

    // quick retries while the network is available, at most 5 in a row, otherwise wait a minute
    private void reloadCustomVideoForFailed() {
        long time = 60000L;
        // Same schedule as the insert video: up to five 5 s retries in a row while online, then a
        // 60 s wait that resets the counter.
        if (NetworkChecker.getInstance().isNetworkAvailable(mContext) && this.reloadCustomCount < 5) {
            time = 5000L;
            this.reloadCustomCount = 1 + this.reloadCustomCount;
        }
        else
            this.reloadCustomCount = 0;
        this.reloadCustomVideoDelay(time);
    }

    /**
     * Removing first keeps a single queued reload if the banner is hidden again within the 10 s
     * window.
     */
    private void reloadCloseCollaspBanner() {
        mHandler.removeCallbacks(reloadCollaspBannerRunable);
        mHandler.postDelayed(reloadCollaspBannerRunable, 10000);
    }

    private void reloadCloseBanner3() {
        mHandler.removeCallbacks(reloadBanner3Runable);
        mHandler.postDelayed(reloadBanner3Runable, 10000);
    }

    /**
     * Starts SDK initialization through AdmobInitManager. On success it logs each adapter's status
     * when the result is an InitializationStatus, marks the SDK ready and replays each load whose
     * needLoad flag is set and whose config and listener exist.
     */
    private void initAdmobSDK(Context context) {
        AdsLogger.LogDByDebug("DAUAdsManagerAdmob initAdmobSDK  ");
        AdmobInitManager.getInstance().initSDK(context, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object object) {
                if (object != null) {
                    if (object instanceof InitializationStatus) {
                        InitializationStatus status = (InitializationStatus) object;
                        Map<String, AdapterStatus> statusMap = status.getAdapterStatusMap();
                        for (String adapterClass : statusMap.keySet()) {
                            AdapterStatus adapterStatus = statusMap.get(adapterClass);
                            AdsLogger.LogDByDebug("Admob MobileAds.initialize" + String.format(
                                    "Adapter name: %s, Description: %s, Latency: %d",
                                    adapterClass, adapterStatus.getDescription(), adapterStatus.getLatency()));
                        }
                    }
                }

                // Must be set before the replays below, since each load method returns early while
                // it is false.
                mMobileAdsInit = true;
                // Each replay also needs the slot's config and listener, which only the matching
                // init or reset sets.
                if (mDAUBannerConfig != null && mDAUBannerListener != null && needLoadBanner) {
                    loadBanner();
                }
                if (mDAUCollaspBannerConfig!=null && mDAUCollaspBannerListener!=null && needLoadCollaspBanner) {
                    loadCollaspBanner();
                }
                if (mDAUBanner3Config!=null && mDAUBanner3Listener!=null && needLoadBanner3) {
                    loadBanner3();
                }
                if (mDAUInterstitialConfig!=null && mDAUInterstitialListener!=null && needLoadInters) {
                    loadInterstitial();
                }
                if (mDAUInterstitialGamePlayConfig!=null && mDAUInterstitialGamePlayListener!=null && needLoadGameInters) {
                    loadGamePlayInterstitial();
                }
                if (mDAUVideoConfig!=null && mDAUVideoListener!=null && needLoadVideo) {
                    loadVideo();
                }
                if (mDAUInsertVideoConfig!=null && mDAUInsertVideoListener!=null && needLoadInterVideo) {
                    loadInsertVideo();
                }
                if (mDAUCustomVideoConfig!=null && mDAUCustomVideoListener!=null && needLoadCustomVideo) {
                    loadCustomVideo();
                }
            }

            @Override
            public void onInitFail(Object object) {
            }
        });
    }

    /**
     * Returns the response id stored for this config when its ad loaded, or null when none was
     * stored.
     */
    private String getCreative(AdBase config) {
        return creativeIdMap != null ? creativeIdMap.get(config) : "";
    }

    /**
     * Created lazily with the context current at the first show; later calls reuse it.
     */
    private FullScreenViewHelper getFullScreenView() {
        if (fullScreenViewUtil == null) {
            fullScreenViewUtil = new FullScreenViewHelper(mContext);
        }
        return fullScreenViewUtil;
    }

    /**
     * Returns the recorded touch point as fractions of the container width and height, with three
     * decimals and a dot separator whatever the locale, for example 0.25 and 0.5 become
     * 0.250,0.500. Requires mBannerCantiner, which only the banner show layouts create.
     */
    private String getBannerClickPos() {
        int bannerWidth = mBannerCantiner.getWidth();
        int bannerHeight = mBannerCantiner.getHeight();
        float density = mContext.getResources().getDisplayMetrics().density;
        float relaPosX = mBannerCantiner.getBanner_X() / mBannerCantiner.getWidth();
        float relaPosY = mBannerCantiner.getBanner_Y() / mBannerCantiner.getHeight();
        DecimalFormat decimalFormat = new DecimalFormat("0.000");
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        return decimalFormat.format(relaPosX) + "," + decimalFormat.format(relaPosY);
    }

    /**
     * Only the first call has effect. A caller's parent is cast to RelativeLayout, so it must be
     * one; without a parent a match-parent RelativeLayout is created on the main activity and
     * added over its content.
     */
    private void initBannerRootViewIfNeed(ViewGroup parent) {
        if (parentLayout == null) {
            if (null != parent) {
                parentLayout = (RelativeLayout) parent;
            }
            else {
                parentLayout = new RelativeLayout(UserAppHelper.getInstance().getMainAct());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1,-1);
                ((Activity)(UserAppHelper.getInstance().getMainAct())).addContentView(parentLayout, (ViewGroup.LayoutParams) lp);
            }
        }
    }


    /**
     * Requests a new normal banner through AdsNetController's timed task named admobBanner. State
     * is checked again inside the task because the banner or its config can be replaced or cleared
     * before it runs.
     */
    private void loadBannerAds() {
        AdsLogger.LogDByDebug("admob load start banner");
        if (mBanner != null && mDAUBannerConfig != null) {
            AdsNetController.getInstance().addTimeTask("admobBanner", new AdsNetController.TaskTimeDownCallback() {
                @Override
                public void taskTimeDown() {
                    AdsLogger.LogDByDebug("net controller time down : admobBanner");
                    if (mBanner != null && mDAUBannerConfig != null) {
                        // Cleared per request so a failure of this request is retried in
                        // custom-refresh mode.
                        isBannerHasResult = false;
                        mBanner.loadAd(getRequestWithBundle(mContext, mDAUBannerConfig));
                        bannerStartTime = System.currentTimeMillis();
                    }
                }
            });
        }
    }

    /**
     * Requests the collapsible banner with the collapsible bottom extra through the
     * admobCollaspBanner timed task; the view and config are rechecked when the task runs.
     */
    private void loadCollaspBannerAds() {
        AdsLogger.LogDByDebug("admob load start collasp banner");
        if(mCollaspBanner != null && mDAUCollaspBannerConfig != null) {
            AdsNetController.getInstance().addTimeTask("admobCollaspBanner", new AdsNetController.TaskTimeDownCallback() {
                @Override
                public void taskTimeDown() {
                    if (mCollaspBanner !=null && mDAUCollaspBannerConfig != null) {
                        mCollaspBanner.loadAd(getCollaspBannerRequest(mContext, mDAUCollaspBannerConfig.adzUnionIdVals));
                        collaspBannerStartTime = System.currentTimeMillis();
                    }
                }
            });
        }
    }

    /**
     * Requests the third banner with the same collapsible request as the collapsible banner,
     * through the admobBanner3 timed task.
     */
    private void loadBanner3Ads() {
        AdsLogger.LogDByDebug("admob load start banner3");
        if(mBanner3 != null && mDAUBanner3Config != null) {
            AdsNetController.getInstance().addTimeTask("admobBanner3", new AdsNetController.TaskTimeDownCallback() {
                @Override
                public void taskTimeDown() {
                    if (mBanner3 !=null && mDAUBanner3Config != null) {
                        mBanner3.loadAd(getCollaspBannerRequest(mContext, mDAUBanner3Config.adzUnionIdVals));
                        banner3StartTime = System.currentTimeMillis();
                    }
                }
            });
        }
    }

    /**
     * Increments the per-key counter kept in shared preferences and, when the new count equals a
     * threshold in ads_clcik_nums, fires the level event once; counts between or past the
     * thresholds fire nothing.
     */
    private void handleAdsLevel(Context context, String clickId) {
        int clickNum = UserApp.curApp().getSharePrefParamIntValue(clickId, 0);
        clickNum++;

        UserApp.curApp().setSharePrefParamIntValue(clickId, clickNum);
        for(int i=0; i<ads_clcik_nums.length; i++) {
            if(clickNum == ads_clcik_nums[i]) {
                onEventByAdsClickNum(context, clickId, ads_clcik_levels[i]);
                break;
            }
        }
    }

    /**
     * Sends the level as an attribute of the eventId event and logs a second event named
     * eventId_level, for example inters_click_level_3, through the two tracker helpers.
     */
    private void onEventByAdsClickNum(Context context, String eventId, int level) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("level", level);
        EventTracker.newEventWithAttr(eventId, map, 1);
        String eventLogName = eventId + "_" + level;
        AppsFlyerTracker.onEvent(eventLogName);
        FirebaseAnalyticsHelper.logEvent(eventLogName);
    }


    /**
     * Request with the config-aware bundle from AdRequestFactory; the extras map is passed as
     * null.
     */
    private AdRequest getRequestWithBundle(Context context, AdBase adConfig3) {
        HashMap<String, Object> objectMap = null;
        return AdRequestFactory.getInstance().getRequestWithBundle(context,
                objectMap, adConfig3, adConfig3.adzUnionIdVals);
    }

    /**
     * Plain request from AdRequestFactory without extras; used by the insert video and the
     * hot-start splash.
     */
    private AdRequest getRequest(Context context, String id) {
        return AdRequestFactory.getInstance().getRequest(context, null, id);
    }

    /**
     * Adds collapsible set to bottom as an extra; both the collapsible banner and the third banner
     * use it.
     */
    private AdRequest getCollaspBannerRequest(Context context, String id) {
        HashMap<String, Object> objectMap = new HashMap<>();
        objectMap.put("collapsible", "bottom");
        return AdRequestFactory.getInstance().getRequest(context, objectMap, id);
    }

    /**
     * Same quick-retry schedule as the other video slots: while online and under 5 consecutive
     * retries the next load comes after 5 s, otherwise after 60 s with the counter reset.
     */
    private void reloadVideoForFailed() {
        long delayTime = 60 * 1000L;
        int retryCount = 5;  // 重试次数
        if (NetworkChecker.getInstance().isNetworkAvailable(mContext) && reloadCount < retryCount) {
            delayTime = 5 * 1000L;
            reloadCount++;
        } else { // 无网络或超过次数时，归零后延迟重试
            delayTime = 60 * 1000L;
            reloadCount = 0;
        }
        reloadVideoDelay(delayTime);
    }

    /**
     * Each call queues its own Runnable on mHandler, which therefore must already exist.
     */
    private void reloadVideoDelay(long delayTime) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdsLogger.LogDByDebug("reloadVideoDelay  loadVideo: ");
                loadVideo();
            }
        }, delayTime);
    }

    /**
     * No-op until a show has created the helper.
     */
    private void removeFullScreenView() {
        if (fullScreenViewUtil != null) {
            fullScreenViewUtil.removeFullScreenView();
        }
    }

    /**
     * Cancels the show-timeout message with this code; a no-op before startRquestAds.
     */
    private void removeShowTimeout(int messageWhat) {
        if (mShowTimeoutHandler != null) {
            mShowTimeoutHandler.removeMessages(messageWhat);
        }
    }

    /**
     * 延迟加载游戏内插屏
     */
    private void reloadIntersGamePlay() {
        if (!stopLoadGameInter) {
            // Marks the game-play slot as waiting so showGamePlayInterstitial can pull the reload
            // forward.
            isInterGamePlayWaitLoad = true;
            mHandler.postDelayed(InterTimeDownRunnableGamePlay, DELAY_TIME);
        }
    }

    /**
     * NORMAL posts bannerLoadTask after bannerRefreshRateSec seconds, for example 20 s for a 20 s
     * interval, and moves to LOADING; OVER posts it immediately because the interval already
     * expired while paused; LOADING does nothing, so a task is not queued twice. Without mHandler
     * nothing is scheduled and the state is left unchanged.
     */
    private void startBannerRefresh() {
        if (mHandler != null) {
            if (bannerRotationType == BANNER_ROTATION_TYPE_NORMAL) {
                mHandler.postDelayed(bannerLoadTask, bannerRefreshRateSec * 1000L);
                bannerRotationType = BANNER_ROTATION_TYPE_LOADING;
            } else if (bannerRotationType == BANNER_ROTATION_TYPE_OVER) {
                bannerRotationType = BANNER_ROTATION_TYPE_LOADING;
                mHandler.post(bannerLoadTask);
            }
        }
    }

    /**
     * Drops any queued rotation task and returns to NORMAL so the next startBannerRefresh
     * schedules a full interval.
     */
    private void stopBannerRefresh() {
        if (mHandler != null) {
            mHandler.removeCallbacks(bannerLoadTask);
        }
        bannerRotationType = BANNER_ROTATION_TYPE_NORMAL;
    }

    /**
     * Finds the config whose adzId matches, searching the banner, interstitial, splash and video
     * slots in that fixed order so the first match wins. When that config has a times limit other
     * than 0,0,0,0, a count key adzType_adzId_all_(num-1) is recorded, for example adzType 1,
     * adzId A and num 3 give 1_A_all_2.
     */
    private void setAdmobNumCount(String adUnitId, int num) {

        AdBase mAdsConfig = null;
        if (mDAUBannerConfig != null && TextUtils.equals(mDAUBannerConfig.adzId, adUnitId)) {
            mAdsConfig = mDAUBannerConfig;
        } else if (mDAUCollaspBannerConfig != null && TextUtils.equals(mDAUCollaspBannerConfig.adzId, adUnitId)) {
            mAdsConfig = mDAUCollaspBannerConfig;
        } else if (mDAUBanner3Config != null && TextUtils.equals(mDAUBanner3Config.adzId, adUnitId)) {
            mAdsConfig = mDAUBanner3Config;
        } else if (mDAUInterstitialConfig != null && TextUtils.equals(mDAUInterstitialConfig.adzId, adUnitId)) {
            mAdsConfig = mDAUInterstitialConfig;
        } else if (mDAUInterstitialGamePlayConfig != null && TextUtils.equals(mDAUInterstitialGamePlayConfig.adzId, adUnitId)) {
            mAdsConfig = mDAUInterstitialGamePlayConfig;
        } else if (AdapterManager.getInstance().mSplashConfig != null && TextUtils.equals(AdapterManager.getInstance().mSplashConfig.adzId, adUnitId)) {
            mAdsConfig = AdapterManager.getInstance().mSplashConfig;
        } else if (AdapterManager.getInstance().mHotSplashConfig != null && TextUtils.equals(AdapterManager.getInstance().mHotSplashConfig.adzId, adUnitId)) {
            mAdsConfig = AdapterManager.getInstance().mHotSplashConfig;
        } else if (mDAUVideoConfig != null && TextUtils.equals(mDAUVideoConfig.adzId, adUnitId)) {
            mAdsConfig = mDAUVideoConfig;
        } else if (mDAUInsertVideoConfig != null && TextUtils.equals(mDAUInsertVideoConfig.adzId, adUnitId)) {
            mAdsConfig = mDAUInsertVideoConfig;
        } else if (mDAUCustomVideoConfig != null && TextUtils.equals(mDAUCustomVideoConfig.adzId, adUnitId)) {
            mAdsConfig = mDAUCustomVideoConfig;
        }

        if (mAdsConfig != null) {
            if (mAdsConfig.timesLimit != null && !TextUtils.equals(mAdsConfig.timesLimit, "0,0,0,0")) {
                NumCountManager.getInstance().setNumCount(mAdsConfig.adzType + "_" + mAdsConfig.adzId + "_all_" + (num - 1));
            }
        }
    }

    /**
     * Epoch seconds, shared by the three video slots.
     */
    private void setVideoShowTime() {
        videoShowTime = System.currentTimeMillis() / 1000;
    }  //视频展示时间（秒）

    /**
     * Reports how long the video stayed up with upType 13, capped at 3600 s; for example a show at
     * 100 s closed at 145 s reports 45. Nothing is sent if no show time was recorded or the
     * difference is negative, and the show time is reset so each show reports once.
     */
    private void reportVideoCloseTime(AdBase ads3Config) {
        long endTime = System.currentTimeMillis() / 1000;
        int showTime = PriceFormatter.toInt(endTime - videoShowTime, 0);
        if (showTime > 3600) {
            showTime = 3600;
        }
        AdsLogger.LogDByDebug("激励视频展示时间：" + videoShowTime + " 展示时长 (秒) ：" + showTime);
        if (videoShowTime != 0 && showTime >= 0) {
            videoShowTime = 0;
            reportIntersClose(ads3Config, showTime);
        }
    }

    /**
     * Sends upType 24 through reportAdsUpEvent when ShowTimeoutHandler fires.
     */
    private void reportShowTimeOut(AdBase ads3Config) {
        // 24：展示超时
        reportAdsUpEvent(ads3Config, 24);
    }

    /**
     * Sends one upType both as a query parameter to ServerReporter and as a field of the event map
     * to EventReporter; the platform request, back, click, rotation request, timeout and
     * request-timeout reports all go through here.
     */
    private void reportAdsUpEvent(AdBase ads3Config, int upType) {
        HashMap<String, Object> newEventParams;
        String param;
        newEventParams = getReportMap(ads3Config);
        param = ServerReporter.getInstance().getParam(newEventParams);

        param = param + "&upType=" + upType;
        ServerReporter.getInstance().reportSever(param);

        newEventParams.put("upType", upType);
        EventReporter.getInstance().reportEventSever(newEventParams);
    }

    /**
     * Makes bottomContainer, created once, the only child of parentLayout. Clearing parentLayout
     * first also detaches the container, and clearBannerAdView covers a container left under
     * another parent. Requires parentLayout from a banner init.
     */
    private void resetBannerAdView() {
        if (bottomContainer == null) {
            bottomContainer = new RelativeLayout(mContext);
        }
        clearBannerRootView();
        clearBannerAdView(bottomContainer);
        parentLayout.addView(bottomContainer);
    }

    /**
     * Places bottomContainer at the bottom, or at the top when mAdPos is 302, with the shared
     * container above and the third banner inside it; the banner is added only if it has no
     * parent, so a repeated show does not add it twice.
     */
    private void showBanner3Layout() {
        int position = RelativeLayout.ALIGN_PARENT_BOTTOM;
        if (mAdPos == 302) {
            position = RelativeLayout.ALIGN_PARENT_TOP;
        } else if (mAdPos == 301) {
            position = RelativeLayout.ALIGN_PARENT_BOTTOM;
        }

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(position, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        bottomContainer.setLayoutParams(params);

        // The container is created once and shared by all three banner layouts.
        if (mBannerCantiner == null) {
            mBannerCantiner = new BannerContainer(mContext);
            bottomContainer.addView(mBannerCantiner);
        }

        LayoutParams cantinerParam;

        cantinerParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cantinerParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        mBannerCantiner.setLayoutParams(cantinerParam);
        ViewGroup parent2 = (ViewGroup) mBanner3.getParent();
        AdsLogger.LogD("showBanner3 parent : " + parent2);
        if (parent2 == null) {
            LayoutParams bannerParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            bannerParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mBanner3.setLayoutParams(bannerParam);
            mBannerCantiner.addView(mBanner3);
        }

        // Resume and visibility are reapplied on each show because hiddenBanner3 sets the view
        // GONE.
        mBanner3.resume();
        mBanner3.setVisibility(AdView.VISIBLE);
    }

    /**
     * Same structure as showBanner3Layout, always anchored at the bottom.
     */
    private void showCollaspBannerLayout() {

        int position = RelativeLayout.ALIGN_PARENT_BOTTOM;

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(position, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        bottomContainer.setLayoutParams(params);

        if (mBannerCantiner == null) {
            mBannerCantiner = new BannerContainer(mContext);
            bottomContainer.addView(mBannerCantiner);
        }

        LayoutParams cantinerParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cantinerParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mBannerCantiner.setLayoutParams(cantinerParam);

        ViewGroup parent2 = (ViewGroup) mCollaspBanner.getParent();
        AdsLogger.LogD("showCollaspBanner parent : " + parent2);
        if (parent2 == null) {
            LayoutParams bannerParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            bannerParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mCollaspBanner.setLayoutParams(bannerParam);
            mBannerCantiner.addView(mCollaspBanner);
        }

        mCollaspBanner.resume();
        mCollaspBanner.setVisibility(AdView.VISIBLE);
    }

    /**
     * Lays out the normal banner at the bottom, or at the top when mAdPos is 2, with the height
     * chosen in initBanner and the bottom margin from AdsUtil2. In landscape the container is 360
     * dp wide and centred; in portrait it spans the width.
     */
    private void showNormalBannerLayout() {

        int currentOrientation = mContext.getResources().getConfiguration().orientation;
        int position = RelativeLayout.ALIGN_PARENT_BOTTOM;
        if (mAdPos == 2) {
            position = RelativeLayout.ALIGN_PARENT_TOP;
        } else if (mAdPos == 1) {
            position = RelativeLayout.ALIGN_PARENT_BOTTOM;
        }

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBannerHeight);
        params.addRule(position);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = AdsUtil2.getAdmobBannerBottomMargin();
        bottomContainer.setLayoutParams(params);

        if (mBannerCantiner == null) {
            mBannerCantiner = new BannerContainer(mContext);
            bottomContainer.addView(mBannerCantiner);
        }

        LayoutParams cantinerParam;
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            cantinerParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBannerHeight);
            cantinerParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        } else {
            cantinerParam = new LayoutParams(CommonUtil.dip2px(mContext, 360.0F), mBannerHeight);
            cantinerParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            cantinerParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        }
        mBannerCantiner.setLayoutParams(cantinerParam);

        ViewGroup parent2 = (ViewGroup) mBanner.getParent();
        AdsLogger.LogD("showBanner parent : " + parent2);
        if (parent2 == null) {
            LayoutParams bannerParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBannerHeight);
            bannerParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            bannerParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mBanner.setLayoutParams(bannerParam);
            mBannerCantiner.addView(mBanner);
        }

        // In custom-refresh mode a show counts as a result and starts the next rotation through
        // bannerResume, so a showing banner keeps reloading every interval.
        if (isBannerCustomRefresh) {
            isBannerHasResult = true;
            bannerResume();
        }
        mBanner.resume();
        mBanner.setVisibility(AdView.VISIBLE);
    }

    /**
     * Non-click event, sent without the reClick flag.
     */
    public void adsOnNewEvent(int eventState, AdBase ads3Config) {
        adsOnNewEvent(eventState, ads3Config, 0);
    }

    /**
     * Error variant of the new-style events with code and message; request errors use event index
     * 6 and show errors index 7.
     */
    public void adsOnNewEventError(int eventState, AdBase ads3Config, int errCode, String errMsg) {
        HashMap<String, Object> eventMap = createBaseNewEvent(ads3Config);
        eventMap.put("jhsdk", "admob");
        eventMap.put("adzErrorCode", errCode);
        eventMap.put("adzErrorMsg", errMsg);

        AdCommonParams commonParams = AdCommonParams.getInstance();
        eventMap.putAll(commonParams.getGameInfo());

        String eventName = AdEventType.dbtEventNames[eventState];
        BaseActivityHelper.onNewEvent(eventName, eventMap, new int[]{1, 4});
    }

    /**
     * Falls back to the base class height until a banner init has chosen a size.
     */
    @Override
    public int getBannerHeight() {
        if (mBannerHeight > 0) {
            return mBannerHeight;
        }
        return super.getBannerHeight();
    }

    /**
     * Acts only on a visible, attached normal banner: pauses the custom rotation, pauses the
     * AdView, hides it and removes it from the container. The view itself is kept for the next
     * show.
     */
    @Override
    public void hiddenBanner() {
        mGameShowBanner = false;
        if (mBanner != null && mBanner.getVisibility() == AdView.VISIBLE && mBanner.getParent() != null) {
            AdsLogger.LogDByDebug("hiddenBanner");
            if (isBannerCustomRefresh) {
                bannerPause();
            }
            mBanner.pause();
            mBanner.setVisibility(AdView.GONE);
            if (mBannerCantiner != null) {
                mBannerCantiner.removeView(mBanner);
            }
        }
    }

    /**
     * Unlike the normal banner, the third banner is destroyed on hide, marked not loaded and
     * reloaded 10 s later; its listener gets onCloseAd.
     */
    @Override
    public void hiddenBanner3() {
        mGameShowBanner = false;
        if (mBanner3 != null && mBanner3.getVisibility() == AdView.VISIBLE && mBanner3.getParent() != null
                && mBanner3.getParent() instanceof ViewGroup) {
            AdsLogger.LogD("hiddenBanner3 ");
            mBanner3.setVisibility(AdView.GONE);
            mBanner3.destroy();
            mBanner3Loaded = false;
            reloadCloseBanner3();
            ((ViewGroup) mBanner3.getParent()).removeView(mBanner3);
            if (mDAUBanner3Listener != null) {
                mDAUBanner3Listener.onCloseAd();
            }
        }
    }

    /**
     * Destroys the visible collapsible banner, schedules its reload 10 s later, cancels the
     * pending timed hide and tells the listener it closed.
     */
    @Override
    public void hiddenCollaspBanner() {
        mGameShowBanner = false;
        if (mCollaspBanner != null && mCollaspBanner.getVisibility() == AdView.VISIBLE && mCollaspBanner.getParent() != null) {
            AdsLogger.LogDByDebug("hiddenCollaspBanner");
            mCollaspBanner.setVisibility(AdView.GONE);
            mCollaspBanner.destroy();
            mCollaspBannerLoaded = false;
            reloadCloseCollaspBanner();
            mHandler.removeCallbacks(HiddenCollaspBannerRunable);
            ((ViewGroup) mCollaspBanner.getParent()).removeView(mCollaspBanner);
            if (mDAUCollaspBannerListener != null) {
                mDAUCollaspBannerListener.onCloseAd();
            }
        }
    }

    /**
     * Initializes the SDK at application start, acting on the first config assigned to this
     * network. When the online param admob_initsdk_delay is set to anything other than 0 it
     * returns instead, and loadAdsFirstinit initializes later.
     */
    @Override
    public void initAdsSdk(Application application) {
        AdsLogger.LogDByDebug("DAUAdsManagerAdmob initAdsSdk");
        for (AdBase adzConfig : AdsController.getInstance().adzConfigs.values()) {
            if (adzConfig.adzUnionType != 1) {
                continue;
            }
            // 在线配置了延迟初始化时，这里不初始化
            String initDelay = BaseActivityHelper.getOnlineConfigParams("admob_initsdk_delay");
            if (!TextUtils.isEmpty(initDelay) && !"0".equals(initDelay)) {
                return;
            }
            initAdmobSDK(application);
            break;
        }
    }

    /**
     * Sets up the hot-start splash through initSplash, restarts splashStartTime, installs a
     * revenue listener that prices the splash like the other slots, and starts the load through
     * AdapterManager; showing happens later in showHotSplash.
     */
    @Override
    public void initAndLoadHotSplash(ViewGroup splashRootView, final SplashConfig splashConfig, Context context, SplashListener listener) {
        AdsLogger.LogDByDebug("Admob initAndLoadHotSplash");
        initSplash(splashRootView, splashConfig, context, listener);
        // Restarted after initSplash so the hot-start fill and failure times are measured from
        // this load.
        splashStartTime = System.currentTimeMillis();
        AdapterManager.getInstance().setRevenueListener(new AdapterManager.RevenueListener() {
            @Override
            public void onPaidEvent(AdValue adValue, String thirdPlatFormName) {
                AdsLogger.LogE(" hotSplash onPaidEvent adValue.getValueMicros() : " + adValue.getValueMicros() + " loadName " + thirdPlatFormName);
                // Micros to currency units, for example 40000 micros give 0.04, tagged with the
                // adapter name the listener passes in.
                ReportAppPurchaseManager.PurchaseInfo purchaseMessage = new ReportAppPurchaseManager.PurchaseInfo(adValue.getValueMicros() / 1e6, platformId, splashConfig.adzCode, thirdPlatFormName);
                purchaseMessage.setPrecisionType(adValue.getPrecisionType());

                if (TextUtils.equals(thirdPlatFormName, ADMOB_ADAPTER_NAME)) {
                    purchaseMessage.setCreativeId(getCreative(splashConfig));
                }
                if (!ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(purchaseMessage, splashConfig.priceFilterMap)) {
                    return;
                }
                AdsManager.getInstance().ecpmCallBack(splashConfig.adzType, PriceFormatter.toDouble(adValue.getValueMicros(), 0.0) / 1e6);

                if (adValue.getValueMicros() > 0) {
                    String price = PriceFormatter.formatDouble(adValue.getValueMicros());
                    if (TextUtils.equals(thirdPlatFormName, ADMOB_ADAPTER_NAME)) {
                        //admob
                        reportPrice(splashConfig, price, 1);
                    } else {
                        String showUid = ReportManager.getInstance().getShowIdValue(splashConfig.adzId);
                        if (!TextUtils.isEmpty(showUid)) {
                            ReportManager.getInstance().reportPrice(showUid, price, splashConfig.adzUnionIdVals);
                        } else {
                            ReportManager.getInstance().saveShowPrice(splashConfig.adzId, price);
                        }
                    }
                }
            }
        });
        AdapterManager.getInstance().loadHotSplash(splashConfig.adzUnionIdVals);
    }

    /**
     * Stores the banner config and listener, derives the refresh mode, then rebuilds the AdView
     * with the unit id, size, paid-event and ad listeners. The view is not loaded here; loadBanner
     * starts the first request after SDK init.
     */
    @Override
    public void initBanner(BannerConfig config, final Context mContext, final BannerListener2 listener2, ViewGroup parentViewGroup) {
        this.mContext = mContext;
        mDAUBannerConfig = config;
        mDAUBannerListener = listener2;

        AdsLogger.LogDByDebug("初始化AdmobBanner " + "mMobileAdsInit : " + mMobileAdsInit);

        //刷新间隔，默认30秒
        double b3Time = config.banRefreshTime;
        // Example: banRefreshTime 20 gives a 20 s custom rotation; 45 gives 45 s without custom
        // rotation; 0 or negative falls back to 30 s, which is not custom.
        bannerRefreshRateSec = b3Time > 0 ? (long) b3Time : 30;
        isBannerCustomRefresh = bannerRefreshRateSec < 30;
        // Any rotation task from a previous banner is dropped before the view is rebuilt.
        this.stopBannerRefresh();
        initBannerRootViewIfNeed(parentViewGroup);


        // With an unusable id the new config and listener stay stored but the old view is kept.
        if (!getAppIdPid(config.adzUnionIdVals)) {
            return;
        }

        // The old view is destroyed and detached before mPid is applied to a new one.
        if (mBanner != null) {
            mBanner.destroy();
            if (mBanner.getParent() != null) {
                ((ViewGroup) mBanner.getParent()).removeView(mBanner);
            }
        }

        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                AdsLogger.LogDByDebug("Admob Banner Loaded");
                mBannerLoaded = true;

                // Shows the banner as soon as it loads if the game already asked for it.
                if (mGameShowBanner) {
                    AdsLogger.LogDByDebug("admob banner loaded显示Banner");
                    showBanner(mAdPos);
                }

                mBannerLoadName = "";
                if (mBanner.getResponseInfo() != null) {
                    mBannerLoadName = mBanner.getResponseInfo().getMediationAdapterClassName();
                    creativeIdMap.put(config, mBanner.getResponseInfo().getResponseId());
                }
                AdsLogger.LogDByDebug("Admob Banner Loaded name : " + mBannerLoadName);
                if (TextUtils.equals(mBannerLoadName, ADMOB_ADAPTER_NAME)) {
                    reportRequestAd(config);
                    reportRequestAdScucess(config,bannerStartTime);
                }

                reportRotaRequestAd(config);
                listener2.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(config,bannerStartTime);
                // Restarted after the reports so the next fill time is measured from this load.
                bannerStartTime = System.currentTimeMillis();
                mHasBannerClick = false;

                ErrorMsgManager.getInstance().reportAdSuccess();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {//加载失败
                mBannerLoaded = false;

                AdsLogger.LogDByDebug("Admob Banner FailedToLoad = " + errorCode.getCode());
                // Without custom refresh each failure schedules a retry after 15 s. In
                // custom-refresh mode a failure with no result recorded since the last request
                // retries after the rotation interval, while a failure after a recorded show or
                // retry posts nothing extra. When a retry is posted the rotation is also reset to
                // NORMAL.
                if (!isBannerCustomRefresh || !isBannerHasResult) {
                    isBannerHasResult = true;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadBannerAds();
                        }
                    }, (isBannerCustomRefresh ? (bannerRefreshRateSec * 1000) : (15 * 1000)));
                    stopBannerRefresh();
                }

                reportRequestAd(config);
                reportRotaRequestAd(config);
                reportRotaRequestAdFail(config,bannerStartTime);
                reportRequestAdError(config, errorCode.getCode(), errorCode.getMessage(),bannerStartTime);

                listener2.onReceiveAdFailed("Admob Banner FailedToLoad = " + errorCode.getCode());
                ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsgManager.ErrorMsg(errorCode.getCode(), errorCode.getMessage()));
            }

            // onAdClicked and onAdOpened share mHasBannerClick, so a tap that triggers both
            // reports one click.
            @Override
            public void onAdClicked() {
                AdsLogger.LogDByDebug("Admob Banner onAdClicked mHasBannerClick : " + mHasBannerClick);
                if (!mHasBannerClick) {
                    mHasBannerClick = true;
                    if (TextUtils.equals(mBannerLoadName, ADMOB_ADAPTER_NAME)) {
                        reportClickAd(config);
                    }
                    listener2.onClickAd();
                }
            }

            @Override
            public void onAdClosed() {
                AdsLogger.LogDByDebug("Admob Banner Closed");
                listener2.onCloseAd();
            }

            @Override
            public void onAdImpression() {
                AdsLogger.LogDByDebug("Admob Banner onAdImpression");

                if (TextUtils.equals(mBannerLoadName, ADMOB_ADAPTER_NAME)) {
                    reportShowAd(config);
                }
                listener2.onShowAd();
            }

            @Override
            public void onAdOpened() {
                AdsLogger.LogDByDebug("Admob Banner onAdOpened "+" mHasBannerClick : "+mHasBannerClick);
                if (!mHasBannerClick) {
                    mHasBannerClick = true;
                    if (TextUtils.equals(mBannerLoadName, ADMOB_ADAPTER_NAME)) {
                        reportClickAd(config);
                    }
                    listener2.onClickAd();
                }
            }
        };

        // Paid events on this view are priced against the banner config captured when initBanner
        // ran.
        mBanner = new AdView(mContext);
        mBanner.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {//广告收益回调
                if (adValue == null) {
                    return;
                }
                ReportAppPurchaseManager.PurchaseInfo info = new ReportAppPurchaseManager.PurchaseInfo(adValue.getValueMicros() / 1000000d,platformId,config.adzCode,mBannerLoadName);
                info.setPrecisionType(adValue.getPrecisionType());
                if (TextUtils.equals(mBannerLoadName, ADMOB_ADAPTER_NAME)) {
                    info.setCreativeId(getCreative(config));
                }
                if (!ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(info,config.priceFilterMap)) {//过滤
                    return;
                }

                double revenue = adValue.getValueMicros();

                if (revenue <= 0) {
                    return;
                }

                AdsManager.getInstance().ecpmCallBack(config.adzType, PriceFormatter.toDouble((long) revenue, 0.0) / 1000000d);
                String price = PriceFormatter.formatDouble((long) revenue);

                if (TextUtils.equals(mBannerLoadName, ADMOB_ADAPTER_NAME)) {
                    reportPrice(config, price, 1);
                } else {
                    String showId = ReportManager.getInstance().getShowIdValue(config.adzId);
                    if (!TextUtils.isEmpty(showId)) {
                        ReportManager.getInstance().reportPrice(showId, price, config.adzUnionIdVals);
                    } else {
                        ReportManager.getInstance().saveShowPrice(config.adzId, price);
                    }
                }

            }
        });
        AdsLogger.LogDByDebug("初始化AdmobBanner " + "mPid " + mPid);
        // mPid was set by getAppIdPid above and is applied before another init can overwrite it.
        mBanner.setAdUnitId(mPid);

        AdSize adSize;
        // Portrait: a bannerScale of exactly 100.0 picks the fixed BANNER size, otherwise the
        // scale times the screen width in dp, with the width capped at 1536 px; for example 0.9
        // with a width of 360 dp gives 324 dp. Landscape uses a 360 dp adaptive size.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int admobBannerScreenWidth = Math.min(CommonUtil.getScreenWidth(mContext), 1536);
            double bannerScale = AdsUtil2.getAdmobBannerScale();
            if (bannerScale == 100.0) {
                adSize = AdSize.BANNER;
            } else {
                int adWidthDp = (int) (bannerScale * CommonUtil.px2dip(mContext, admobBannerScreenWidth));
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidthDp);
            }
        } else {
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, 360);
        }

        // Stored for the layout and for getBannerHeight; the collapsible and third banner inits
        // overwrite it with their own size.
        mBannerHeight = adSize.getHeightInPixels(mContext);
        mBanner.setAdSize(adSize);
        mBanner.setAdListener(adListener);
    }

    /**
     * Builds the third banner view like initBanner, but without custom rotation; it reloads 15 s
     * after each failure and 10 s after each hide.
     */
    @Override
    public void initBanner3(BannerConfig config, final Context mContext, final BannerListener2 listener3, ViewGroup parentViewGroup) {
        this.mContext = mContext;

        // Created here in case this init runs before startRquestAds, since the failure retry posts
        // to it.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }

        //初始化
        mDAUBanner3Config = config;
        mDAUBanner3Listener = listener3;

        AdsLogger.LogDByDebug("初始化AdmobBanner3 " + "mMobileAdsInit : " + mMobileAdsInit);

        this.initBannerRootViewIfNeed(parentViewGroup);

        AdListener adListener3 = new AdListener() {
            @Override
            public void onAdLoaded() {
                AdsLogger.LogDByDebug("Admob Banner3 Loaded");
                mBanner3Loaded = true;
                mBanner3LoadName = "";
                if (mBanner3.getResponseInfo() != null) {
                    mBanner3LoadName = mBanner3.getResponseInfo().getMediationAdapterClassName();
                }
                AdsLogger.LogDByDebug("Admob Banner3 Loaded name : " + mBanner3LoadName);
                if (TextUtils.equals(mBanner3LoadName, ADMOB_ADAPTER_NAME)) {
                    reportRequestAd(config);
                    reportRequestAdScucess(config,banner3StartTime);
                }

                reportRotaRequestAd(config);
                listener3.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(config,banner3StartTime);
                ErrorMsgManager.getInstance().reportAdSuccess();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {//加载失败
                mBanner3Loaded = false;
                AdsLogger.LogDByDebug("Admob Banner3 FailedToLoad = " + errorCode.getCode());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBanner3Ads();
                    }
                }, 15 * 1000);

                reportRequestAd(config);
                reportRotaRequestAd(config);
                reportRotaRequestAdFail(config,banner3StartTime);
                reportRequestAdError(config, errorCode.getCode(), errorCode.getMessage(),banner3StartTime);

                listener3.onReceiveAdFailed("Admob Banner3 FailedToLoad = " + errorCode.getCode());
                ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsgManager.ErrorMsg(errorCode.getCode(), errorCode.getMessage()));
            }

            @Override
            public void onAdClicked() {
                AdsLogger.LogDByDebug("Admob Banner3 onAdClicked "+"mHasBanner3Click : "+mHasBanner3Click);
                if (!mHasBanner3Click) {
                    mHasBanner3Click = true;
                    if (TextUtils.equals(mBanner3LoadName, ADMOB_ADAPTER_NAME)) {
                        reportClickAd(config);
                    }
                    listener3.onClickAd();
                }
            }

            @Override
            public void onAdClosed() {
                AdsLogger.LogDByDebug("Admob Banner3 Closed");
            }

            // The adapter name is read again at impression time and the click flag is reset, so
            // each impression permits one click report.
            @Override
            public void onAdImpression() {
                AdsLogger.LogDByDebug("Admob Banner3 onAdImpression");

                if (mBanner3.getResponseInfo() != null) {
                    mBanner3LoadName = mBanner3.getResponseInfo().getMediationAdapterClassName();
                    AdsLogger.LogDByDebug("Admob Banner3 onAdImpression "+mBanner3LoadName);
                }

                if (TextUtils.equals(mBanner3LoadName, ADMOB_ADAPTER_NAME)) {
                    reportShowAd(config);
                }
                mHasBanner3Click = false;
                listener3.onShowAd();
                // The back report uses the stored slot config and is sent for any adapter.
                reportPlatformBack(mDAUBanner3Config);
            }

            @Override
            public void onAdOpened() {
                AdsLogger.LogDByDebug("Admob Banner3 onAdOpened");

            }
        };

        // The listener above is built before this check, but it is attached only if the id parses.
        if (!getAppIdPid(config.adzUnionIdVals)) {
            return;
        }

        if (mBanner3 != null) {
            mBanner3.destroy();
        }

        mBanner3 = new AdView(mContext);
        mBanner3.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {//广告收益回调
                if (adValue == null) {
                    return;
                }
                ReportAppPurchaseManager.PurchaseInfo info = new ReportAppPurchaseManager.PurchaseInfo(adValue.getValueMicros() / 1000000d,platformId,config.adzCode,mBanner3LoadName);
                info.setPrecisionType(adValue.getPrecisionType());
                if (TextUtils.equals(mBanner3LoadName, ADMOB_ADAPTER_NAME)) {
                    info.setCreativeId(getCreative(config));
                }
                if (!ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(info,config.priceFilterMap)) {//过滤
                    return;
                }

                double revenue = adValue.getValueMicros();
                if (revenue <= 0) {
                    return;
                }
                String price = PriceFormatter.formatDouble((long) revenue);
                if (TextUtils.equals(mBanner3LoadName, ADMOB_ADAPTER_NAME)) {
                    reportPrice(config, price, 1);
                } else {
                    String showId = ReportManager.getInstance().getShowIdValue(config.adzId);
                    if (!TextUtils.isEmpty(showId)) {
                        ReportManager.getInstance().reportPrice(showId, price, config.adzUnionIdVals);
                    } else {
                        ReportManager.getInstance().saveShowPrice(config.adzId, price);
                    }
                }
            }
        });

        AdsLogger.LogDByDebug("初始化AdmobBanner3 " + "mPid " + mPid);
        mBanner3.setAdUnitId(mPid);
        AdSize adSize;
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait size from getAdSize on the screen width; landscape uses 360 dp.
            adSize = getAdSize(CommonUtil.getScreenWidth(mContext));
        } else {
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, 360);
        }

        mBannerHeight = adSize.getHeightInPixels(mContext);
        mBanner3.setAdSize(adSize);
        mBanner3.setAdListener(adListener3);
    }

    /**
     * Builds the collapsible banner view, creating a handler if none exists. Its impression
     * callback schedules a timed hide after banRefreshTime seconds, which destroys the view and
     * reloads it 10 s later.
     */
    @Override
    public void initCollaspBanner(final BannerConfig config, Context context, final BannerListener2 listener, ViewGroup rootView) {
        mContext = context;
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mDAUCollaspBannerConfig = config;
        mDAUCollaspBannerListener = listener;

        AdsLogger.LogDByDebug("初始化AdmobCollaspBanner mMobileAdsInit : " + mMobileAdsInit);
        initBannerRootViewIfNeed(rootView);
        if (!getAppIdPid(config.adzUnionIdVals)) {
            return;
        }

        if (mCollaspBanner != null) {
            mCollaspBanner.destroy();
        }
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                AdsLogger.LogDByDebug("Admob CollaspBanner onAdClicked mHasCollaspBannerClick : " + mHasCollaspBannerClick);
                if (!mHasCollaspBannerClick) {
                    mHasCollaspBannerClick = true;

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
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCollaspBannerAds();
                    }
                }, 15 * 1000);


                reportRequestAd(config);
                reportRotaRequestAd(config);
                reportRotaRequestAdFail(config, collaspBannerStartTime);
                reportRequestAdError(config, error.getCode(), error.getMessage(), collaspBannerStartTime);
                listener.onReceiveAdFailed("Admob CollaspBanner FailedToLoad = " + error.getCode());
                ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsgManager.ErrorMsg(error.getCode(), error.getMessage()));
            }

            // Rereads the adapter name, reports the show for AdMob-adapter fills, allows one click
            // for this impression, sends the back report and schedules the hide.
            @Override
            public void onAdImpression() {
                AdsLogger.LogDByDebug("Admob CollaspBanner onAdImpression");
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
                // Example: banRefreshTime 20.0 gives a hide after 20000 ms; removing first keeps
                // one pending hide per impression.
                mHandler.removeCallbacks(HiddenCollaspBannerRunable);
                mHandler.postDelayed(HiddenCollaspBannerRunable, collaspDelay);
            }

            // Stores the fill's adapter name and response id and reports request and fill only for
            // the AdMob adapter; showing is left to showCollaspBanner.
            @Override
            public void onAdLoaded() {
                AdsLogger.LogDByDebug("Admob CollaspBanner Loaded");
                mCollaspBannerLoaded = true;
                mCollaspBannerLoadName = "";
                if (mCollaspBanner.getResponseInfo() != null) {
                    mCollaspBannerLoadName = mCollaspBanner.getResponseInfo().getMediationAdapterClassName();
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
                    ReportAppPurchaseManager.PurchaseInfo info = new ReportAppPurchaseManager.PurchaseInfo(adValue.getValueMicros() / 1000000.0D, platformId, config.adzCode, mCollaspBannerLoadName);
                    info.setPrecisionType(adValue.getPrecisionType());
                    if (TextUtils.equals(mCollaspBannerLoadName, ADMOB_ADAPTER_NAME)) {
                        info.setCreativeId(getCreative(config));
                    }
                    if (!ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(info, config.priceFilterMap)) {
                        return;
                    }
                    if(adValue.getValueMicros() <= 0){
                        return;
                    }
                    AdsManager.getInstance().ecpmCallBack(config.adzType,PriceFormatter.toDouble(adValue.getValueMicros(), 0.0) / 1000000D);
                    // This slot formats the price with formatMicros rather than formatDouble.
                    String ecpm = PriceFormatter.formatMicros(adValue.getValueMicros());
                    // AdMob's own fills report directly; mediated fills go through the show id
                    if (TextUtils.equals(mCollaspBannerLoadName, ADMOB_ADAPTER_NAME)) {
                        reportPrice(config, ecpm, 1);
                    } else {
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
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            adSize = getAdSize(CommonUtil.getScreenWidth(mContext));
        } else {
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, 360);
        }
        mBannerHeight = adSize.getHeightInPixels(context);
        mCollaspBanner.setAdSize(adSize);
        mCollaspBanner.setAdListener(adListener);

    }

    /**
     * Stores the config and listener, then copies the parsed unit id into mCustomVideoIds. No
     * request is made here; loadCustomVideo issues it.
     */
    @Override
    public void initCustomVideo(VideoConfig config, Context context, VideoListener listener) {
        mContext = context;
        mDAUCustomVideoConfig = config;
        mDAUCustomVideoListener = listener;
        AdsLogger.LogDByDebug("initCustomVideo mMobileAdsInit : " + mMobileAdsInit);
        if (mDAUCustomVideoConfig == null || mDAUCustomVideoListener == null) {
            return;
        }
        if (!getAppIdPid(config.adzUnionIdVals)) {
            return;
        }
        mCustomVideoAdzId = config.adzId;
        AdsLogger.LogDByDebug("initCustomVideo");
        mCustomVideoIds = mPid;
    }

    /**
     * Accepts only configs with playinters 3; otherwise the config and listener stay stored but no
     * unit id or load callback is prepared.
     */
    @Override
    public void initGamePlayInterstitial(InterstitialConfig config, Context context, InterstitialListener2 listener) {
        mContext = context;
        mDAUInterstitialGamePlayConfig = config;
        mDAUInterstitialGamePlayListener = listener;

        if (mDAUInterstitialGamePlayConfig == null || mDAUInterstitialGamePlayListener == null) {
            return;
        }
        if (mDAUInterstitialGamePlayConfig.playinters != 3) {
            return;
        }
        if (!getAppIdPid(config.adzUnionIdVals)) {
            return;
        }
        // The unit id and callback are set only after all checks pass, so a rejected config leaves
        // the previous game-play values in place.
        mGamePlayInterPid = mPid;
        mInterGamePlayAdzId = config.adzId;

        mGamePlayInterAdLoadListener = addGamePlayInterAdLoadListener(listener);
    }

    /**
     * Stores the config and listener, copies the unit id and marks the slot not ready; loading is
     * left to loadInsertVideo.
     */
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
        // Readiness is cleared, so isInsertVideoReady returns false until the next fill even if an
        // older ad is still held.
        mInsertVideoLoaded = false;

    }

    /**
     * Only configs with playinters 0 belong to the main interstitial; others return before the
     * unit id and callback are set.
     */
    @Override
    public void initInterstitial(InterstitialConfig config, Context context, InterstitialListener2 listener) {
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
        // As in the game-play slot, a rejected config leaves the previous unit id and callback in
        // place.
        mInterPid = mPid;
        mInterAdzId = config.adzId;
        mInterAdLoadListener = addInterAdLoadListener(listener);
    }

    /**
     * Hands the splash config, request and core listener to AdapterManager. Cold-start splashes
     * use a plain request and hot-start ones a request from AdRequestFactory with an empty id.
     */
    @Override
    public void initSplash(ViewGroup rotaRootView, SplashConfig config, Context context, SplashListener listener) {
        AdsLogger.LogDByDebug("Admob initSplash");
        mDAUSplashListener = listener;
        mDAUSplashconfig = config;
        if (config.hotsplash != 1) {
            AdapterManager.getInstance().setRequest(new AdRequest.Builder().build());
        } else {
            AdapterManager.getInstance().setRequest(getRequest(context, ""));
        }

        AdapterManager.getInstance().initSplash(context, config);
        AdapterManager.getInstance().setAdListener(mDAUSplashCoreListener);
        // The request timeout is truncated to an int.
        AdapterManager.getInstance().setRequestOutTime((int) config.reqOutTime);


    }

    /**
     * Stores the rewarded video config and listener and copies the unit id into mVideoIds;
     * loadVideo makes the request.
     */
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

    /**
     * False until a first custom video has loaded, even if a load is pending.
     */
    @Override
    public boolean isCustomVideoReady() {
        if (mCustomVideoAd != null) {
            return mCustomVideoLoaded;
        }
        AdsLogger.LogE("No init CustomVideo");
        return false;
    }

    /**
     * The adzId argument is ignored; readiness is tracked per slot.
     */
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

    /**
     * Marks the game as entered, which lets the reSet*Config callbacks load. When SDK init was
     * deferred by admob_initsdk_delay, it starts it now unless AdmobInitManager reports it already
     * ran.
     */
    @Override
    public void loadAdsFirstinit() {
        isEnterGame = true;
        for (AdBase configs : AdsController.getInstance().adzConfigs.values()) {
            if (configs.adzUnionType != 1) {
                continue;
            }
             String initSDKDelay = BaseActivityHelper.getOnlineConfigParams("admob_initsdk_delay");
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
        // The flag is raised before the gate so initAdmobSDK can replay a load asked for too
        // early.
        needLoadBanner = true;
        if (!mMobileAdsInit || mDAUBannerConfig == null || mDAUBannerListener == null) {
            return;
        }
        AdsLogger.LogDByDebug("Admob loadBanner");
        if (mBanner != null) {
            // Posted to the main handler; loadBannerAds then waits on AdsNetController's timed
            // task before loading.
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

    /**
     * Requests a custom rewarded video through the admobCustomVideo timed task after the SDK,
     * config, listener and stop-flag checks. The request reuses mCustomRewardedAdLoadCallback,
     * whose handlers retry on failure, and closeCustomVideo calls back in here.
     */
    @Override
    public void loadCustomVideo() {
        needLoadCustomVideo = true;
        if (!mMobileAdsInit || mDAUCustomVideoConfig == null || mDAUCustomVideoListener == null) {
            return;
        }
        if (stopLoadCusVideo) {
            return;
        }
        AdsLogger.LogDByDebug("Admob loadCustomVideo ");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdsNetController.getInstance().addTimeTask("admobCustomVideo", new AdsNetController.TaskTimeDownCallback() {
                    @Override
                    public void taskTimeDown() {
                        AdsLogger.LogDByDebug("net controller time down : admobCustomVideo");
                        if (mDAUCustomVideoConfig != null && mDAUCustomVideoListener != null) {
                            // Inside the timed task the rewarded video slot's stopLoadVideo flag
                            // is checked.
                            if (stopLoadVideo) {
                                return;
                            }
                            RewardedAd.load(mContext, mCustomVideoIds, getRequestWithBundle(mContext, mDAUCustomVideoConfig), mCustomRewardedAdLoadCallback);
                            customVideoStartTime = System.currentTimeMillis();
                        }
                    }
                });

            }
        });


    }


    
    /**
     * Requests the game-play interstitial through the admobInter5 timed task, checking SDK
     * readiness, config, listener and the stop flag both before posting and when the task runs.
     */
    @Override
    public void loadGamePlayInterstitial() {
        needLoadGameInters = true;
        if (!mMobileAdsInit) {
            return;
        }

        if (mDAUInterstitialGamePlayConfig == null || mDAUInterstitialGamePlayListener == null) {
            return;
        }

        if (stopLoadGameInter) {
            return;
        }

        AdsLogger.LogDByDebug("admob load start inter5");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdsNetController.getInstance().addTimeTask("admobInter5", new AdsNetController.TaskTimeDownCallback() {
                    @Override
                    public void taskTimeDown() {
                        AdsLogger.LogDByDebug("net controller time down : admobInter5");
                        if (mDAUInterstitialGamePlayConfig == null || mDAUInterstitialGamePlayListener == null) {
                            return;
                        }
                        if (stopLoadGameInter) {
                            return;
                        }
                        InterstitialAd.load(mContext, mGamePlayInterPid, getRequestWithBundle(mContext, mDAUInterstitialGamePlayConfig), mGamePlayInterAdLoadListener);
                        interGamePlayStartTime = System.currentTimeMillis();
                    }
                });
            }
        });

    }

    /**
     * Requests a rewarded interstitial through the admobInterVideo timed task; this slot checks no
     * stop flag and builds a plain request from the unit id.
     */
    @Override
    public void loadInsertVideo() {
        needLoadInterVideo = true;
        if (!mMobileAdsInit) {
            return;
        }
        
        if (mDAUInsertVideoConfig == null || mDAUInsertVideoListener == null) {
            return;
        }
        AdsLogger.LogDByDebug("admob load start InsertVideo");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdsNetController.getInstance().addTimeTask("admobInterVideo", new AdsNetController.TaskTimeDownCallback() {
                    @Override
                    public void taskTimeDown() {
                        AdsLogger.LogDByDebug("net controller time down : admobInterVideo");
                        if (mDAUInsertVideoConfig == null || mDAUInsertVideoListener == null) {
                            return;
                        }
                        RewardedInterstitialAd.load(mContext, mInsertVideoIds, getRequest(mContext, mInsertVideoIds), mInsertVideoLoadCallback);
                        videoInterStartTime = System.currentTimeMillis();
                    }
                });
            }
        });
    }

    /**
     * Requests the main interstitial through the admobInter timed task, rechecking config,
     * listener and stopLoadInter when the task runs, and stamps interStartTime for the fill
     * reports.
     */
    @Override
    public void loadInterstitial() {
        needLoadInters = true;
        if (!mMobileAdsInit) {
            return;
        }
        
        if (mDAUInterstitialConfig == null || mDAUInterstitialListener == null) {
            return;
        }

        if (stopLoadInter) {
            return;
        }
        AdsLogger.LogDByDebug("admob load start inter");

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdsNetController.getInstance().addTimeTask("admobInter", new AdsNetController.TaskTimeDownCallback() {
                    @Override
                    public void taskTimeDown() {
                        AdsLogger.LogDByDebug("net controller time down : admobInter");
                        if (mDAUInterstitialConfig == null || mDAUInterstitialListener == null) {
                            return;
                        }
                        if (stopLoadInter) {
                            return;
                        }
                        InterstitialAd.load(mContext, mInterPid, getRequestWithBundle(mContext, mDAUInterstitialConfig), mInterAdLoadListener);
                        // 记录请求插屏广告始终
                        interStartTime = System.currentTimeMillis();
                    }
                });
            }
        });

    }

    /**admob视频*/
    @Override
    public void loadVideo() {
        // Requests a rewarded video through the admobVideo timed task after the same gate and stop
        // checks; closeVideo and the failure retries come back through here.
        needLoadVideo = true;
        if (!mMobileAdsInit) {
            return;
        }
        
        if (mDAUVideoConfig == null || mDAUVideoListener == null) {
            return;
        }

        if (stopLoadVideo) {
            return;
        }
        AdsLogger.LogDByDebug("admob load start video");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdsNetController.getInstance().addTimeTask("admobVideo", new AdsNetController.TaskTimeDownCallback() {
                    @Override
                    public void taskTimeDown() {
                        AdsLogger.LogDByDebug("net controller time down : admobVideo");
                        if (mDAUVideoConfig == null || mDAUVideoListener == null) {
                            return;
                        }
                        if (stopLoadVideo) {
                            return;
                        }
                        RewardedAd.load(mContext, mVideoIds, getRequestWithBundle(mContext, mDAUVideoConfig), mRewardedAdLoadCallback);
                        videoStartTime = System.currentTimeMillis();
                    }
                });
            }
        });

    }

    //打开admob测试
    @Override
    public void openTestMode() {
        // Opens the SDK's ad inspector with UserAppHelper.curApp() and only logs the close result.
        MobileAds.openAdInspector(UserAppHelper.curApp(), new OnAdInspectorClosedListener() {
            @Override
            public void onAdInspectorClosed(
                    @Nullable AdInspectorError error) {
                AdsLogger.LogDByDebug("AdmobManager onAdInspectorClosed  error  " + error);
            }
        });
    }


    /**
     * Marks the rotation paused so a pending bannerLoadTask records OVER instead of loading, and
     * pauses the AdView if the game is showing it.
     */
    @Override
    public void pause(Context context) {
        bannerPause();
        if (mGameShowBanner && mBanner != null) {
            mBanner.pause();
        }
    }

    /**
     * After the base class applies the new config map, each slot re-reads its config and either
     * restarts under this network or stops its loads.
     */
    @Override
    public void reSetConfig(Map<String, AdBase> map) {
        super.reSetConfig(map);
        reSetBannerConfig();//重载Banner所需内容
        reSetCollaspBannerConfig();
        reSetBanner3Config();
        reSetInterstitialConfig();//重载插屏所需内容
        reSetGamePlayInterstitialConfig();//重载智能插屏所需内容
        reSetVideoConfig();//重载视频所需内容
        reSetInsertVideoConfig();//重载视频所需内容
        reSetCustomVideoConfig();  //重置应用自定义工具SDK视频配置
    }
    /*=======================  应用自定义工具SDK视频   ================================*/
    public void reSetCustomVideoConfig() {
        // Custom video uses video config index 2. When it is still assigned here the stop flag is
        // cleared and the init callback loads once the game is entered; otherwise loads stop and
        // the pending flag is cleared.
        VideoConfig reSetVideoConfig = AdsController.getInstance().getVideoConfig(AdConfigParser.ADS_TYPE_VIDEO,2);
        if (reSetVideoConfig != null && reSetVideoConfig.adzUnionType == 1) {
            stopLoadCusVideo = false;
            mDAUCustomVideoConfig = reSetVideoConfig;
            AdmobInitManager.getInstance().initSDK(mContext,"", new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object s) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadCustomVideo();
                    }
                }

                @Override
                public void onInitFail(Object s) {
                }
            });
        } else {
            stopLoadCusVideo = true;
            needLoadCustomVideo = false;
        }
    }
    /***
    * 重置游戏内插屏配置
    */
    public void reSetGamePlayInterstitialConfig() {
        // Game-play interstitial uses interstitial config index 3; when released, its queued
        // delayed reload is also removed.
        InterstitialConfig reSetInterstitialConfig = AdsController.getInstance().getIntersConfig(AdConfigParser.ADS_TYPE_INTERS,3);
        if (reSetInterstitialConfig != null && reSetInterstitialConfig.adzUnionType == 1) {
            stopLoadGameInter = false;
            mDAUInterstitialGamePlayConfig = reSetInterstitialConfig;
            AdmobInitManager.getInstance().initSDK(mContext,"", new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object s) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadGamePlayInterstitial();
                    }
                }

                @Override
                public void onInitFail(Object s) {
                }
            });
        } else {
            stopLoadGameInter = true;
            if (mHandler != null) {
                mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
            }
            needLoadGameInters = false;
        }
    }

    /**
     * Acts only when the SDK is ready and the insert video was already set up. If video config
     * index 1 is assigned here and is a different object from the current one, the slot is
     * re-initialized with it; no load is started here.
     */
    public void reSetInsertVideoConfig() {
        if (!mMobileAdsInit) {
            return;
        }
        if (mDAUInsertVideoConfig == null || mDAUInsertVideoListener == null) {
            return;
        }
        VideoConfig reSetInterstitialConfig = AdsController.getInstance().getVideoConfig(AdConfigParser.ADS_TYPE_VIDEO,1);
        if (reSetInterstitialConfig != null && reSetInterstitialConfig.adzUnionType == 1) {
            if (mDAUInsertVideoConfig != reSetInterstitialConfig) {
                AdsLogger.LogDByDebug("Admob reSetInsertVideoConfig ");
                mDAUInsertVideoConfig = reSetInterstitialConfig;
                initInsertVideo(reSetInterstitialConfig, mContext, mDAUInsertVideoListener);
            }
        }
    }

    /**===============ADMOB切换=================*/
    public void reSetInterstitialConfig() {
        // Main interstitial uses interstitial config index 0; when released, stopLoadInter blocks
        // further loads and its queued reload is removed.
        InterstitialConfig reSetInterstitialConfig = AdsController.getInstance().getIntersConfig(AdConfigParser.ADS_TYPE_INTERS,0);
        if (reSetInterstitialConfig != null && reSetInterstitialConfig.adzUnionType == 1) {
            stopLoadInter = false;
            mDAUInterstitialConfig = reSetInterstitialConfig;
            AdmobInitManager.getInstance().initSDK(mContext,"", new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object s) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadInterstitial();
                    }
                }

                @Override
                public void onInitFail(Object s) {
                }
            });
        } else {
            stopLoadInter = true;
            if (mHandler != null) {
                mHandler.removeCallbacks(InterTimeDownRunnable);
            }
            needLoadInters = false;
        }
    }
    public void reSetVideoConfig() {
        // Rewarded video uses video config index 0; when released, stopLoadVideo blocks loadVideo
        // and its timed task.
        VideoConfig reSetVideoConfig = AdsController.getInstance().getVideoConfig(AdConfigParser.ADS_TYPE_VIDEO,0);
        if (reSetVideoConfig != null && reSetVideoConfig.adzUnionType == 1) {
            stopLoadVideo = false;
            mDAUVideoConfig = reSetVideoConfig;
            AdmobInitManager.getInstance().initSDK(mContext,"", new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object s) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadVideo();
                    }
                }

                @Override
                public void onInitFail(Object s) {
                }
            });
        } else {
            stopLoadVideo = true;
            needLoadVideo = false;
        }
    }
    
    @Override
    public void removeSplash(Context activity) {
        AdsLogger.LogDByDebug("Admob removeSplash");
    }

    @Override
    public void reportBanner3Request() {
        reportPlatformRequest(mDAUBanner3Config);
    }

    /**
     * 点击上报，重复点击只记录事件
     */
    public void reportClickAd(AdBase adConfig) {
        // Requires a show recorded by reportShowAd for this adzId; a second click on the same show
        // only sends a re-click event. The first click sends upType 4, with the banner touch
        // position when adzType is 0, calls UserApp.setAllowShowInter(false), updates the
        // interstitial click level when adzType is 1, logs the click event and records count 4.
        if (!clickMap.containsKey(adConfig.adzId)) {
            return;
        }
        if (clickMap.get(adConfig.adzId)) {
            adsOnNewEvent(3, adConfig, 1);
            return;
        }
        clickMap.put(adConfig.adzId, Boolean.TRUE);
        HashMap<String, Object> data = getReportMap(adConfig);
        String posParam;
        if (adConfig.adzType == 0) {
            posParam = "&pos=" + getBannerClickPos();
            data.put("pos", getBannerClickPos());
        } else {
            posParam = "";
        }
        // The URL and the event map each come from their own getReportMap call, so the pos key
        // added to data reaches the URL only through posParam.
        String url = ServerReporter.getInstance().getParam(getReportMap(adConfig)) + ServerReporter.getInstance().getGameParam()
                + "&upType=" + 4 + posParam;
        ServerReporter.getInstance().reportSever(url);
        UserApp.setAllowShowInter(false);
        data.putAll(EventReporter.getInstance().getGameParam());
        data.put("upType", 4);
        EventReporter.getInstance().reportEventSever(data);
        if (adConfig.adzType == 1) {
            handleAdsLevel(UserApp.curApp(), "inters_click_level");
        }
        adsOnNewEvent(3, adConfig);
        setAdmobNumCount(adConfig.adzId, 4);
    }

    @Override
    public void reportCollaspBannerRequest() {
        reportPlatformRequest(mDAUCollaspBannerConfig);
    }
    /**
     * Logs only; the custom video sends no upType 6.
     */
    @Override
    public void reportCustomVideoBack() {
        if (mDAUCustomVideoConfig == null) {
            return;
        }
        AdsLogger.LogDByDebug("video uptype 6 not report");
    }
    @Override
    public void reportCustomVideoClick() {
        if (mDAUCustomVideoConfig == null) {
            return;
        }
        reportPlatformClick(mDAUCustomVideoConfig);
    }
    /**
     * Logs only; upType 5 is not sent for the custom video.
     */
    @Override
    public void reportCustomVideoRequest() {
        if (mDAUCustomVideoConfig == null) {
            return;
        }
        AdsLogger.LogDByDebug("video uptype 5 not report");
    }
    /**
     * The insert video, unlike the other two video slots, does send upType 6.
     */
    @Override
    public void reportInsertVideoBack() {
        if(mDAUInsertVideoConfig == null) {
            return;
        }
        reportPlatformBack(mDAUInsertVideoConfig);
    }
    @Override
    public void reportInsertVideoClick() {
        if(mDAUInsertVideoConfig == null) {
            return;
        }
        reportPlatformClick(mDAUInsertVideoConfig);
    }

    @Override
    public void reportInsertVideoRequest() {
        if(mDAUInsertVideoConfig == null) {
            return;
        }
        reportPlatformRequest(mDAUInsertVideoConfig);
    }

    /**
     * 插屏返回上报
     */
    public void reportIntersClose(AdBase adConfig,int closeTime) {
        // upType 13 with the close time in seconds; interstitial closes and video show durations
        // both use it.
        String param = ServerReporter.getInstance().getParam(getReportMap(adConfig));
        String url = param + "&upType=" + 13
                + "&itstCloseTime=" + closeTime;
        ServerReporter.getInstance().reportSever(url);
        HashMap<String, Object> data = getReportMap(adConfig);
        data.put("itstCloseTime", closeTime);
        data.put("upType", 13);
        EventReporter.getInstance().reportEventSever(data);
    }

    /**
     * upType 6.
     */
    public void reportPlatformBack(AdBase adConfig) {
        reportAdsUpEvent(adConfig, 6);
    }
    /**
     * upType 12.
     */
    public void reportPlatformClick(AdBase adConfig) {
        reportAdsUpEvent(adConfig, 12);
    }
    /**
     * upType 5, sent by the show methods before they check readiness.
     */
    public void reportPlatformRequest(AdBase adConfig) {
        reportAdsUpEvent(adConfig, 5);
    }

    /**
     * Sends upType 22 with the formatted price and priceType, plus the game value parameters for
     * the adzCode, to the server and, with the price parsed back by PriceFormatter.parsePrice, to
     * the event stream.
     */
    public void reportPrice(AdBase adConfig,String price,int priceType) {
        String param = ServerReporter.getInstance().getParam(getReportMap(adConfig));
        String url = param + "&showPrice=" + price + "&priceType=" + priceType
                + "&upType=" + 22
                + ServerReporter.getInstance().getGameValueParam(adConfig.adzCode);
        ServerReporter.getInstance().reportSever(url);
        HashMap<String, Object> data = getReportMap(adConfig);
        data.put("showPrice", PriceFormatter.parsePrice(price));
        data.put("priceType", priceType);
        data.put("upType", 22);
        data.putAll(EventReporter.getInstance().getGameValueParam(adConfig.adzCode));
        EventReporter.getInstance().reportEventSever(data);
    }

    /**
     * upType 10, sent when the splash adapter reports its timeout.
     */
    public void reportReqOutAdFail(AdBase adConfig) {
        reportAdsUpEvent(adConfig, 10);
    }

    /**
     * upType 1 to the server and the event stream, and records count 1 for the slot.
     */
    public void reportRequestAd(AdBase adConfig) {
        String param = ServerReporter.getInstance().getParam(getReportMap(adConfig));
        String url = param + "&upType=" + 1;
        ServerReporter.getInstance().reportSever(url);
        setAdmobNumCount(adConfig.adzId,1);
        HashMap<String, Object> data = getReportMap(adConfig);
        data.put("upType", 1);
        EventReporter.getInstance().reportEventSever(data);
    }
    public void reportRequestAdError(AdBase adConfig,int errorCode, String errorMsg,double reqStartTime) {
        // The upType 23 report is sent only when the online param REPORT_REQUEST_AD_FAIL parses as
        // true. backTime is in seconds, kept within -1 to 300 and written with one decimal, for
        // example 4321 ms gives 4.3.
        boolean isOpen = PriceFormatter.toBoolean(BaseActivityHelper.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"),false);
        if (isOpen) {
            String param = ServerReporter.getInstance().getParam(getReportMap(adConfig));
            String url = param + "&upType=" + 23;

            double backTime = (System.currentTimeMillis() - reqStartTime) / 1000.0;
            if(backTime < 0) {
                backTime = -1;
            }
            if (backTime > 300) {
                backTime = 300;
            }
            url += "&backTime=" + String.format(Locale.US,"%.1f",backTime);
            ServerReporter.getInstance().reportSever(url);
            HashMap<String, Object> data = getReportMap(adConfig);
            data.put("backTime", backTime);
            data.put("upType", 23);
            EventReporter.getInstance().reportEventSever(data);
        }

        // The error event is sent independently of the report above, gated by isAdReportEnabled.
        if(!AdCommonParams.getInstance().isAdReportEnabled()){
            return;
        }

        adsOnNewEventError(6, adConfig, errorCode, errorMsg);
    }

    /**
     * 请求成功上报
     */
    public void reportRequestAdScucess(AdBase adConfig,double reqStartTime) {

        // upType 2. A non-zero elapsed time adds fillTime in seconds, capped at 300 and set to -1
        // when negative; for example 1840 ms gives 1.8, while an elapsed time of exactly 0 sends
        // no fillTime. Records count 2.
        double requestTime = System.currentTimeMillis() - reqStartTime;
        String param = ServerReporter.getInstance().getParam(getReportMap(adConfig));
        String url = param + "&upType=" + 2;
        HashMap<String, Object> data = getReportMap(adConfig);
        if(requestTime != 0){
            double fillTime = requestTime/1000.0;
            if(fillTime < 0){
                fillTime = -1;
            }
            if (fillTime > 300) {
                fillTime = 300;
            }

            url += "&fillTime=" + String.format(Locale.US, "%.1f", fillTime);
            data.put("fillTime", fillTime);
        }
        ServerReporter.getInstance().reportSever(url);
        data.put("upType", 2);
        EventReporter.getInstance().reportEventSever(data);

        setAdmobNumCount(adConfig.adzId,2);
    }

    /**
     * upType 7.
     */
    public void reportRotaRequestAd(AdBase adConfig) {
        reportAdsUpEvent(adConfig,7);
    }

    /**轮询异常失败上报*/
    public void reportRotaRequestAdFail(AdBase adConfig,double startTime) {

        // upType 9 with backTime in seconds, capped at 300; for example 12000 ms gives 12.0.
        double endTime = System.currentTimeMillis();
        double spaceTime = (endTime - startTime) / 1000;
        if (spaceTime > 300) {
            spaceTime = 300;
        }
        String formatSpaceTime = String.format(Locale.US,"%.1f", spaceTime);

        String param = ServerReporter.getInstance().getParam(getReportMap(adConfig));
        String url = param + "&upType=" + 9 + "&backTime="+ formatSpaceTime;
        ServerReporter.getInstance().reportSever(url);

        HashMap<String, Object> data = getReportMap(adConfig);
        data.put("backTime", spaceTime);
        data.put("upType", 9);
        EventReporter.getInstance().reportEventSever(data);
    }

    /**轮询成功上报*/
    public void reportRotaRequestAdSuccess(AdBase adConfig,double startTime) {
        // upType 21 with fillTime in seconds kept within -1 to 300, for example 2500 ms gives 2.5.
        double endTime = System.currentTimeMillis();
        double fillTime = (endTime - startTime) / 1000;
        if (fillTime < 0) {
            fillTime = -1;
        }
        if (fillTime > 300) {
            fillTime = 300;
        }
        String formatSpaceTime = String.format(Locale.US,"%.1f", fillTime);

        String param = ServerReporter.getInstance().getParam(getReportMap(adConfig));
        String url = param + "&upType=" + 21 + "&fillTime="+ formatSpaceTime;
        ServerReporter.getInstance().reportSever(url);

        HashMap<String, Object> data = getReportMap(adConfig);
        data.put("fillTime", fillTime);
        data.put("upType", 21);
        EventReporter.getInstance().reportEventSever(data);
    }

    // </editor-fold>
    public void adsOnNewEvent(int type, AdBase info, int continueRequest) {
        // Event index 3, the click, carries reClick, the creative id and the game value
        // parameters; other indexes carry the general game info. The name comes from
        // AdEventType.dbtEventNames, so type must be a valid index.
        HashMap<String, Object> params = createBaseNewEvent(info);
        params.put("jhsdk", "admob");
        if (type == 3) {
            params.put("reClick", continueRequest);
            String creativeId = getCreative(info);
            params.put("creative_id", creativeId);
            AdsLogger.LogDByDebug("DAUAdsManagerAdmob dbt_ad_click creativeId: "+getCreative(info));

            params.putAll(EventReporter.getInstance().getGameValueParam(info.adzCode));
        } else {
            params.putAll(AdCommonParams.getInstance().getGameInfo());
        }
        BaseActivityHelper.onNewEvent(AdEventType.dbtEventNames[type], params, new int[]{1, 4});
    }

    /**
     * Re-arms click reporting for the slot and completion reporting for videos, sends upType 3,
     * updates the interstitial show level for adzType 1, and sends the matching new-style show
     * event for non-banner slots before recording count 3.
     */
    public void reportShowAd(AdBase info) {
        clickMap.put(info.adzId, false);

        canReportVideoCompleted = true;

        // 广告展示,Server,Event
        String params = ServerReporter.getInstance().getParam(getReportMap(info)) + ServerReporter.getInstance().getGameValueParam(info.adzCode) + "&upType=3";
        ServerReporter.getInstance().reportSever(params);

        HashMap<String, Object> phandparams = getReportMap(info);
        phandparams.putAll(EventReporter.getInstance().getGameValueParam(info.adzCode));
        phandparams.put("upType", 3);
        // Show reports use EventReporter's real-time method, unlike the other reports in this
        // class.
        EventReporter.getInstance().reportEventSeverRealTime(phandparams);

        if (info.adzType == 1) {
            handleAdsLevel(UserApp.curApp(), "inters_show_level");
        }

        if (info.adzType != AdConfigParser.ADS_TYPE_BANNER) {
            // Interstitial-type slots and any adzCode starting with SPLASH2 get the insert_show
            // event; other non-banner slots get the generic show event.
            if (info.adzType == AdConfigParser.ADS_TYPE_INTERS || (!TextUtils.isEmpty(info.adzCode) && info.adzCode.startsWith("SPLASH2"))) {
                adsOnInsertShowNewEvent(info);
            } else {
                adsOnAdShowNewEvent(info);
            }
        }

        setAdmobNumCount(info.adzId, 3);
    }

    public void reportShowAdAdError(AdBase info, int errorCode, String errorMsg) {
        adsOnNewEventError(7, info, errorCode, errorMsg);
    }

    /**
     * Logs only; the rewarded video sends no upType 6.
     */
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

    /**
     * Sends upType 16 once per show, guarded by canReportVideoCompleted, updates the video level
     * counter for adzType 4 and logs event index 5.
     */
    public void reportVideoCompleted(AdBase info) {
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

    /**
     * Clears the pause mark, restarts the custom rotation if the game shows the banner, and
     * resumes the AdView.
     */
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

    /**
     * Non-positive values store 0.
     */
    @Override
    public void setBannerDstY(int y) {
        if (y > 0) {
            mBannerDstY = y;
        } else {
            mBannerDstY = 0;
        }
    }

    /**
     * Told when a collapsible show ends, whether by the timed hide or because showCollaspBanner
     * could not show.
     */
    @Override
    public void setCollaspBannerShowListener(CollaspBannerListener listener) {
        collaspBannerShowListener = listener;
    }

    /**
     * Records the memory flag, allows rotation again, rebuilds the container under parentLayout
     * and then delegates to showBanner.
     */
    @Override
    public void showBanner(int adPos, boolean admobhighmem, int isRecover) {
        isHighMemorySDK = admobhighmem;
        isBannerPausedOrDestroy = false;

        resetBannerAdView();

        this.showBanner(adPos);
    }

    public void showBanner(int adPos) {
        mAdPos = adPos;
        // Recorded before the readiness checks so onAdLoaded can complete a show asked for early.
        mGameShowBanner = true;

        if (!mBannerLoaded) {
            AdsLogger.LogDByDebug("Admob banner没有loaded，延迟显示");
            return;
        }

        if (mBanner == null) {
            AdsLogger.LogE("No init Banner");
            return;
        }

        // NumCountManager can block the show when the config's request limit is reached.
        if (!NumCountManager.getInstance().canBaseConfigReqMaxNum(mDAUBannerConfig)) {
            return;
        }

        showNormalBannerLayout();
    }

    /**
     * Records the position and hands the screen to the third banner by clearing mGameShowBanner;
     * if it is not loaded, not created or over its limit, it returns without showing.
     */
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

    /**
     * Each early exit tells collaspBannerShowListener the collapsible show is over, so the caller
     * can continue without it.
     */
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

    /**
     * Sends the request report, then either shows the loaded ad over a touch-close overlay or, if
     * a failure reload is waiting, reposts it with no delay. Returns without any report within
     * 2000 ms of the last interstitial close or when no config is set.
     */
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
            // Cleared before show so the two close paths of this show run closeInter once.
            isInterClose = false;
            postShowTimeout(6, mIntersLoadName, mDAUInterstitialConfig);
            mInterstitialAd.show((Activity) mContext);
            // Consumed at once; isInterstitialReady stays false until the reload after close
            // fills.
            mInterload = false;

        } else {
            AdsLogger.LogDByDebug("admob The interstitial wasn't loaded yet. isInterWaitLoad : " + isInterWaitLoad);
            if (isInterWaitLoad) {
                // Removing before reposting keeps a single queued reload.
                mHandler.removeCallbacks(InterTimeDownRunnable);
                mHandler.postDelayed(InterTimeDownRunnable, 0);

            }
        }
    }

    /**
     * Game-play counterpart of showInterstitial, sharing the 2000 ms close throttle and using
     * show-timeout code 10.
     */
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

    /**
     * When not ready, the listener gets a failure. Otherwise returns silently when there is no
     * context or the activity is finishing, and on the UI thread adds the overlay, arms the close
     * guard, posts show-timeout 1 and shows the ad.
     */
    @Override
    public void showVideo(String waterFall) {
        if (mVideoAd == null || !mVideoLoaded) {
            if (mDAUVideoListener != null) {
                mDAUVideoListener.onVideoAdFailedToLoad("播放失败");
            }
        } else {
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
                            // The reward callback tells the listener about completion and then the
                            // reward, reporting completion only for AdMob-adapter fills.
                            mVideoComplete = true;

                            mDAUVideoListener.onVideoCompleted();
                            if (mVideoComplete == true && TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)) {
                                reportVideoCompleted(mDAUVideoConfig);
                            }

                            mDAUVideoListener.onVideoRewarded(rewardItem.getType());
                        }

                    });
                    // Cleared right after show so isVideoReady is false until closeVideo's reload
                    // fills.
                    mVideoLoaded = false;
                }
            });
        }
    }

    /**
     * Same show flow for the rewarded interstitial, with show-timeout code 2 and closeInsertVideo
     * as the close path.
     */
    @Override
    public void showInsertVideo() {
        if (mInsertVideoAd == null || !mInsertVideoLoaded) {
            if (mDAUInsertVideoListener != null) {
                mDAUInsertVideoListener.onVideoAdFailedToLoad("播放失败");
            }
        } else {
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

    /**
     * Same show flow for the custom rewarded video, with show-timeout code 3 and closeCustomVideo
     * as the close path.
     */
    @Override
    public void showCustomVideo() {
        if (mCustomVideoAd == null || !mCustomVideoLoaded) {
            if (mDAUCustomVideoListener != null) {
                mDAUCustomVideoListener.onVideoAdFailedToLoad("播放失败");
            }
        } else {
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

    /**
     * Sends the request report, asks AdapterManager to show the hot-start splash and, when it
     * does, posts show-timeout 14 under the AdMob adapter name, which onShowAd cancels.
     */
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

    /**
     * Restarts splashStartTime and starts the cold-start splash load through AdapterManager; the
     * fill is then shown from onReceiveAdSuccess. A false return from loadSplash reaches the
     * listener as a failure.
     */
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
        /**
         * Bound to the main looper so timeouts are handled on the UI thread.
         */
        public ShowTimeoutHandler() {
            super(Looper.getMainLooper());
        }

        private void notifyShowTimeout(AdBase config) {
            if (config != null) {
                adsOnNewEvent(AdEventType.SHOW_TIMEOUT, config);
                reportShowTimeOut(config);
            }
        }

        /**
         * Unknown codes are ignored, and a slot whose config is null reports nothing.
         */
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

    /**
     * Must run before loads: it stores the context, creates the main handler and the show-timeout
     * handler, replacing any earlier ones, and initializes ErrorMsgManager.
     */
    @Override
    public void startRquestAds(Context c) {
        AdsLogger.LogDByDebug("DAUAdsManagerAdmob startRquestAds");
        this.mContext = c;
        mHandler = new Handler(Looper.getMainLooper());
        mShowTimeoutHandler = new ShowTimeoutHandler();
        ErrorMsgManager.getInstance().init();
    }

    /**
     * The lifecycle hooks from here on do nothing, and back presses are not consumed.
     */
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
