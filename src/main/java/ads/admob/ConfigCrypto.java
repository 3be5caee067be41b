/*
 * Drives Google Mobile Ads full-screen formats for one app: the app-open splash, two interstitial
 * slots, a rewarded video, a rewarded interstitial and a second rewarded slot. Each format keeps
 * its own group of fields: config, app-level listener, loaded flag, loaded ad, serving adapter
 * name and request start time. The load callbacks fill these fields and tell the app listener.
 * They also call the reporting methods inherited from AdsManagerBase, with request, success and
 * show reports limited to fills served by the AdMob adapter itself. Paid events turn micros into
 * currency, pass through ReportAppPurchaseManager's filter, and are then reported directly or
 * paired with a cached show id through ReportManager. Interstitial loads can be deferred through
 * AdsNetController time tasks, and a Runnable drives banner rotation.
 */
package ads.admob;

import app.device.PriceFormatter;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ad.config.AdBase;
import ad.config.InterstitialConfig;
import ad.config.SplashConfig;
import ad.config.VideoConfig;

import com.renralin.core.AdsManager;
import com.common.route.WelcomeActRoute;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.synovan.adapters.AdapterManager;
import com.synovan.adapters.AdapterManager.SplashCoreListener;

import ads.listener.CollaspBannerShowListener;
import app.ads.listeners.SplashListener;
import app.ads.listeners.VideoListener;
import app.ads.ReportAppPurchaseManager;
import app.ads.ReportAppPurchaseManager.PurchaseInfo;
import app.ads.AdsLogger;
import app.ads.AdsNetController;
import app.ads.ErrorMsgManager;
import ads.ironsource.report.ReportManager;
import java.util.HashMap;

/**
 * 中介聚合代理类
 */
public class ConfigCrypto extends AdsManagerBase {
    /**
     * No initializer, so Java gives this 0, the same value bannerRotationType starts with.
     * bannerLoadTask writes it when a rotation really reloads and writes OVER (2) when the banner
     * was paused or destroyed.
     */
    private static int BANNER_ROTATION_TYPE_NORMAL;
    private static int BANNER_ROTATION_TYPE_OVER = 2;

    /**
     * Passed to InterstitialAd.load by both deferred interstitial tasks. The splash failure path
     * also checks it for null before it notifies the welcome route.
     */
    private Context mContext;

    // 按广告配置记录的 creativeId
    private HashMap<AdBase, String> creativeIdMap = new HashMap<>();

    /**
     * Notified by HiddenCollaspBannerRunable only after hiddenCollaspBanner() has run, so the
     * listener sees the banner already hidden. A null listener is skipped.
     */
    private CollaspBannerShowListener collaspBannerShowListener;

    /**************************************************
     ***           Splash 广告配置参数                  ***
     **************************************************/
    private SplashListener mDAUSplashListener;// 自定义的监听

    /**************************************************
     ***           插屏 广告配置参数                  ***
     **************************************************/
    private InterstitialConfig mDAUInterstitialConfig;
    /**
     * Config for the second, game-play interstitial slot. Its deferred load in
     * InterTimeDownRunnableGamePlay passes it to getRequestWithBundle.
     */
    private InterstitialConfig mDAUInterstitialGamePlayConfig;
    /**
     * Kept as fields so the deferred time-task loads can reuse the same callback. A deferred load
     * is skipped while either its pid or its callback is still null.
     */
    private InterstitialAdLoadCallback mInterAdLoadListener;
    private InterstitialAdLoadCallback mGamePlayInterAdLoadListener;
    /**
     * Ad unit id for the normal interstitial deferred load. It is checked for null before
     * InterstitialAd.load is called.
     */
    private String mInterPid;
    private String mGamePlayInterPid;

    /**
     * Checked only by the deferred normal-interstitial task. When it is true, the timed callback
     * clears the wait flag but issues no load.
     */
    private boolean stopLoadInter = false;
    private boolean stopLoadGameInter = false;

    /**
     * Cleared to false inside the AdsNetController callback of InterTimeDownRunnable, just before
     * the load is attempted.
     */
    private boolean isInterWaitLoad = false; // 如果有时间控制，是否已经执行了加载？
    private boolean isInterGamePlayWaitLoad = false;
    /**************************************************
     ***           Video 广告配置参数                  ***
     **************************************************/
    // 激励视频广告
    private RewardedAd mVideoAd = null;

    /**
     * True only between a successful load and whatever clears it. The failure callback resets it
     * to false before it notifies the listener.
     */
    private boolean mVideoLoaded = false;

    private boolean stopLoadVideo = false;

    /**
     * Mediation adapter class name of the current rewarded fill, or "" when the response info is
     * null. Every report inside the ad's callbacks compares it with ADMOB_ADAPTER_NAME to decide
     * whether this class reports the event itself.
     */
    private String mVideoLoadName;

    /**
     * Key into creativeIdMap for this slot, and the source of adzCode, adzType, adzId,
     * adzUnionIdVals and priceFilterMap in the paid-event path.
     */
    private VideoConfig mDAUVideoConfig;

    /**
     * Dereferenced without a null check in every rewarded callback, so it must be set before a
     * load is started.
     */
    private VideoListener mDAUVideoListener;
    /**************************************************
     ***           插屏视频 广告配置参数                  ***
     **************************************************/
    private RewardedInterstitialAd mInsertVideoAd = null;

    /**
     * Same role as mVideoLoaded for the rewarded-interstitial slot: set on load, cleared on load
     * failure.
     */
    private boolean mInsertVideoLoaded = false;

    /**
     * Adapter class name for the rewarded-interstitial fill. It is "" when there is no response
     * info, which never equals ADMOB_ADAPTER_NAME, so AdMob-only reports are then skipped.
     */
    private String mInsertVideoLoadName;

    private VideoConfig mDAUInsertVideoConfig;

    /**
     * Used without null checks by the rewarded-interstitial callbacks, so it must exist before
     * that ad is requested.
     */
    private VideoListener mDAUInsertVideoListener;
    /**************************************************
     ***           自定义视频 广告配置参数                  ***
     **************************************************/
    private boolean mCustomVideoLoaded = false;

    /**
     * Stop flag for the second rewarded slot, kept apart from stopLoadVideo so each slot can be
     * halted on its own.
     */
    private boolean stopLoadCusVideo = false;

    /**
     * Adapter class name of the second rewarded fill. It gates that slot's click, show, error and
     * price reporting in the same way as mVideoLoadName.
     */
    private String mCustomVideoLoadName;

    private RewardedAd mCustomVideoAd = null;

    /**
     * Config for the second rewarded slot. It keys creativeIdMap and supplies the price filter for
     * its paid events.
     */
    private VideoConfig mDAUCustomVideoConfig;

    /**
     * Listener of the second rewarded slot. Its callbacks call it without null checks.
     */
    private VideoListener mDAUCustomVideoListener;

    /**************************************************
     ***           Banner 广告配置参数                  ***
     **************************************************/
    private boolean showBanner3 = false;
    /**
     * Timestamp field written through setVideoShowTime() whenever a video served by the AdMob
     * adapter opens full screen.
     */
    private long videoShowTime = 0L;
    private boolean isEnterGame = false;
    /**
     * Banner refresh interval in seconds, 30 by default.
     */
    private long bannerRefreshRateSec = 30L;
    /**
     * Read by bannerLoadTask when it runs. A true value turns the scheduled reload into a mere
     * OVER mark, so no banner is requested while paused or destroyed.
     */
    private boolean isBannerPausedOrDestroy = false;
    /**
     * Starts at 0, which equals BANNER_ROTATION_TYPE_NORMAL.
     */
    private int bannerRotationType = 0;

    // 轮换刷新banner，已暂停或销毁时只记录轮换结束
    private Runnable bannerLoadTask = new Runnable() {
        @Override
        public void run() {
            // The pause or destroy state is checked at run time, not when the task was posted. A
            // banner paused after scheduling therefore ends its rotation here instead of loading.
            if (!isBannerPausedOrDestroy) {
                // The NORMAL mark is set before loadBannerAds() runs, so that call already sees
                // the rotation as a normal one.
                bannerRotationType = BANNER_ROTATION_TYPE_NORMAL;
                loadBannerAds();
            } else {
                // Only the end of the rotation is recorded and nothing is loaded. Leaving this
                // flag set is how a later resume can tell that a rotation was missed.
                bannerRotationType = BANNER_ROTATION_TYPE_OVER;
            }
        }
    };

    private boolean needLoadBanner = false;
    private boolean needLoadCollaspBanner = false;
    private boolean needLoadBanner3 = false;
    private boolean needLoadInters = false;
    private boolean needLoadGameInters = false;
    private boolean needLoadVideo = false;
    private boolean needLoadInterVideo = false;
    private boolean needLoadCustomVideo = false;

    // 开屏广告回调
    public SplashCoreListener mDAUSplashCoreListener = new SplashCoreListener() {
        @Override
        public void onAdLoad(SplashConfig mDAUSplashConfig, AppOpenAd mDAUSplashAd) {
            // Called when the splash request starts. The request and the rotation request are both
            // counted here, so a later failure or success is reported against a request already
            // recorded.
            AdsLogger.LogDByDebug("DAUAdsManagerAdmob splash onAdLoad  ");
            reportRequestAd(mDAUSplashConfig);
            reportRotaRequestAd(mDAUSplashConfig);
        }

        @Override
        public void onReceiveAdSuccess(SplashConfig mDAUSplashConfig, AppOpenAd mDAUSplashAd) {
            AdsLogger.LogDByDebug("DAUAdsManagerAdmob splash onReceiveAdSuccess");
            // The success report measures elapsed time from splashStartTime, a double holding the
            // epoch milliseconds.
            reportRequestAdScucess(mDAUSplashConfig, splashStartTime);
            // hotsplash == 1 marks a hot start. Only other splash configs are shown at once
            // through AdapterManager. Hot splashes are instead reported on close and show below.
            if (mDAUSplashConfig.hotsplash != 1) {// 热启不显示广告
                AdapterManager.getInstance().showSplash();
            }
            if (mDAUSplashListener != null) {
                mDAUSplashListener.onReceiveAdSuccess();
            }
            AdsLogger.LogDByDebug("onAdLoad: " + mDAUSplashAd.getResponseInfo());
            // getResponseInfo() may return null. The response id is stored as the creative id for
            // this config only when it is present.
            if (null != mDAUSplashAd.getResponseInfo()) {

                AdsLogger.LogDByDebug("onAdLoad getResponseId: " + mDAUSplashAd.getResponseInfo().getResponseId());
                creativeIdMap.put(mDAUSplashConfig, mDAUSplashAd.getResponseInfo().getResponseId());
            }
        }

        @Override
        public void onReceiveAdFailed(SplashConfig mDAUSplashConfig, String error) {
            AdsLogger.LogDByDebug("DAUAdsManagerAdmob splash onReceiveAdFailed error : " + error);

            // The exact string "splash_time_out" also triggers the dedicated timeout report. Every
            // failure then goes on to the rotation-fail and request-error reports.
            if (TextUtils.equals(error, "splash_time_out")){
                reportReqOutAdFail(mDAUSplashConfig);
            }

            reportRotaRequestAdFail(mDAUSplashConfig, splashStartTime);

            reportRequestAdError(mDAUSplashConfig, 0, error, splashStartTime);

            // The welcome route is told its splash task finished even though the ad failed, but
            // only once a context exists.
            if (mContext != null) {
                WelcomeActRoute.getInstance().notifySplashTaskSuccess();
            }
            if (mDAUSplashListener != null) {
                // The app listener always gets the fixed text "error " and not the SDK error
                // string logged above.
                mDAUSplashListener.onReceiveAdFailed("error ");
            }
        }

        @Override
        public void onCloseAd(SplashConfig mDAUSplashConfig) {
            AdsLogger.LogDByDebug("DAUAdsManagerAdmob splash onCloseAd");
            // Only a hot splash closes through the insert-close event. A cold splash just forwards
            // the close to the listener.
            if (mDAUSplashConfig.hotsplash == 1) {
                ConfigCrypto.this.adsOnInsertCloseNewEvent(mDAUSplashConfig);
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

            // The show report runs for every splash. For hot splashes it is followed by the
            // platform-back report and removal of show timeout 14; rewarded, rewarded-interstitial
            // and second rewarded use ids 1, 2 and 3.
            reportShowAd(mDAUSplashConfig);
            if (mDAUSplashConfig.hotsplash == 1) {
                reportPlatformBack(mDAUSplashConfig);
                removeShowTimeout(14);
            }
        }
    };

    /**
     * Four fully qualified mediation adapter class names for collapsible banners, kept as plain
     * strings.
     */
    private String[] collaspList = {
            "com.google.ads.mediation.inmobi.custom.InmobiCollaspAdapter",
            "com.google.ads.mediation.bigoads.custom.BigoCollaspBannerAdapter",
            "com.google.ads.mediation.mintegral.custom.MintegralCollaspBannerAdapter",
            "com.reklamup.ads.custom.AdmobCollaspBannerAdapter"
    };

    /**
     * Posted to reload the collapsible banner through loadCollaspBannerAds().
     */
    public Runnable reloadCollaspBannerRunable = new Runnable() {
        @Override
        public void run() {
            loadCollaspBannerAds();
        }
    };
    /**
     * Posted after the third banner is closed, to request it again through loadBanner3Ads().
     */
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
            // The banner is hidden first and the listener is told second, so its
            // onCollaspBannerResult sees the final state.
            AdsLogger.LogDByDebug("HiddenCollaspBannerRunable run");
            hiddenCollaspBanner();

            if (collaspBannerShowListener != null) {
                collaspBannerShowListener.onCollaspBannerResult();
            }
        }
    };

    /**
     * Does not load at once. It registers a time task named "admobInter" with AdsNetController,
     * and the load happens only when that task's callback fires.
     */
    private Runnable InterTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            AdsLogger.LogDByDebug("InterTimeDownRunnable run admob load inter");
            AdsNetController.getInstance().addTimeTask("admobInter", new AdsNetController.TaskTimeDownCallback() {
                @Override
                public void taskTimeDown() {
                    AdsLogger.LogDByDebug("net controller time down : admobInter");
                    // The wait flag is cleared whether or not the load below goes ahead, so a
                    // later request is not kept waiting.
                    isInterWaitLoad = false;
                    // load inter
                    if (null != mInterPid && null != mInterAdLoadListener && !stopLoadInter) {
                        // The request bundle comes from the normal interstitial config. Results
                        // arrive in the stored mInterAdLoadListener.
                        InterstitialAd.load(mContext, mInterPid, getRequestWithBundle(mContext, mDAUInterstitialConfig), mInterAdLoadListener);
                        // The start time is reset only when a load is actually issued, so
                        // durations are measured from the real request and not from scheduling.
                        interStartTime = System.currentTimeMillis();
                    }
                }
            });
        }
    };

    /**
     * Same deferral as InterTimeDownRunnable, for the game-play slot, under the task name
     * "admobInter5".
     */
    private Runnable InterTimeDownRunnableGamePlay = new Runnable() {
        @Override
        public void run() {
            AdsLogger.LogDByDebug("InterTimeDownRunnableGamePlay run admob load inter5");
            AdsNetController.getInstance().addTimeTask("admobInter5", new AdsNetController.TaskTimeDownCallback() {
                @Override
                public void taskTimeDown() {
                    AdsLogger.LogDByDebug("net controller time down : admobInter5");
                    // The game-play wait flag is cleared as soon as the timer fires, before the
                    // null checks.
                    isInterGamePlayWaitLoad = false;
                    // load inter
                    if (null != mGamePlayInterPid && null != mGamePlayInterAdLoadListener) {
                        // The load is issued once both the game-play pid and the game-play
                        // callback are set.
                        InterstitialAd.load(mContext, mGamePlayInterPid, getRequestWithBundle(mContext, mDAUInterstitialGamePlayConfig), mGamePlayInterAdLoadListener);
                        // The game-play duration clock is restarted at the moment of the real
                        // request.
                        interGamePlayStartTime = System.currentTimeMillis();
                    }
                }
            });
        }
    };

    /**************************************************
     ***              控制参数                          ***
     **************************************************/
    private static int platformId = 108;
    /**
     * Adapter class name compared against each fill's mediation adapter. Equality means AdMob
     * itself served the ad, and only then does this class send its own request, show, click and
     * price reports.
     */
    private static String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";

    private final double limitTime = 300;
    /**************************************************
     ***           通用代码 广告配置参数                  ***
     **************************************************/
    private double splashStartTime = System.currentTimeMillis();
    /**
     * Request start times as epoch milliseconds in doubles. They are set when the object is built
     * and passed to each success or failure report to measure elapsed time.
     */
    private double interStartTime = System.currentTimeMillis();
    private double interGamePlayStartTime = System.currentTimeMillis();
    private double videoStartTime = System.currentTimeMillis();
    private double videoInterStartTime = System.currentTimeMillis();
    private double customVideoStartTime = System.currentTimeMillis();

    /**
     * Starts as an empty string.
     */
    private String mVideoIds = "";

    /**************************************************
     ***                     视频流程                   ***
     **************************************************/
    public RewardedAdLoadCallback mRewardedAdLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // The flag is cleared first, so any code that checks it during the listener callback
            // sees no ad ready.
            mVideoLoaded = false;
            AdsLogger.LogDByDebug("onRewardedAdFailedToLoad = " + loadAdError.getCode());
            // The listener text carries only the numeric code. For code 3 it reads
            // "onRewardedAdFailedToLoad = 3".
            mDAUVideoListener.onVideoAdFailedToLoad("onRewardedAdFailedToLoad = " + loadAdError.getCode());
            // The retry is started before the reports below. The reports still use the config and
            // start time of the request that failed.
            reloadVideoForFailed();

            // Rewarded requests are counted at failure or success time, so each request is
            // recorded once with its outcome.
            reportRequestAd(mDAUVideoConfig);

            reportRotaRequestAd(mDAUVideoConfig);
            reportRotaRequestAdFail(mDAUVideoConfig, videoStartTime);

            reportRequestAdError(mDAUVideoConfig, loadAdError.getCode(), loadAdError.getMessage(), videoStartTime);

            // The code and message also go to ErrorMsgManager, which later gets reportAdSuccess()
            // on any successful load.
            ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsgManager.ErrorMsg(loadAdError.getCode(), loadAdError.getMessage()));
        }

        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            // The loaded ad replaces any earlier one in mVideoAd. The adapter name is reset to ""
            // before it is read again from the new response.
            mVideoLoaded = true;
            mVideoAd = rewardedAd;
            mVideoLoadName = "";
            if (null != mVideoAd.getResponseInfo()) {
                mVideoLoadName = mVideoAd.getResponseInfo().getMediationAdapterClassName();
                // The response id is stored as this config's creative id. The paid-event path
                // reads it back through getCreative for AdMob-served fills.
                creativeIdMap.put(mDAUVideoConfig, mVideoAd.getResponseInfo().getResponseId());
            }
            AdsLogger.LogDByDebug("Admob Video Loaded name : " + mVideoLoadName);
            mDAUVideoListener.onVideoAdLoaded();
            // The rotation success report runs for every fill, whichever adapter served it.
            reportRotaRequestAdSuccess(mDAUVideoConfig, videoStartTime);

            // The request and its success are reported only when the AdMob adapter served. The
            // rotation request below is reported for every fill.
            if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)) {
                reportRequestAd(mDAUVideoConfig);
                // 上报成功
                reportRequestAdScucess(mDAUVideoConfig, videoStartTime);
            }

            // 上报轮换请求
            reportRotaRequestAd(mDAUVideoConfig);

            ErrorMsgManager.getInstance().reportAdSuccess();


            // Paid events are attached per loaded ad. A new load registers fresh callbacks on the
            // new object.
            mVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    if (null != adValue) {
                        String adsCode = mVideoLoadName;
                        // Micros are turned into currency units. For example, 1,250,000 micros
                        // gives 1.25. This value, the platform id, the slot's adzCode and the
                        // adapter name make up the PurchaseInfo.
                        PurchaseInfo purchaseInfo = new PurchaseInfo(adValue.getValueMicros() / 1000000.00, platformId, mDAUVideoConfig.adzCode, adsCode);
                        purchaseInfo.setPrecisionType(adValue.getPrecisionType());
                        if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)) {
                            // A creative id is added only for fills from the AdMob adapter,
                            // matching where creativeIdMap was filled.
                            purchaseInfo.setCreativeId(getCreative(mDAUVideoConfig));
                        }

                        // The purchase filter runs before the zero check and can drop the event
                        // using the slot's priceFilterMap. In that case neither the ecpm callback
                        // nor a price report happens.
                        if (!ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(purchaseInfo, mDAUVideoConfig.priceFilterMap)) {
                            return;
                        }

                        long ecpm = adValue.getValueMicros();
                        // A zero or negative value stops here, so the ecpm callback and price
                        // reports only ever see positive revenue.
                        if (ecpm <= 0) {
                            return;
                        }

                        // Same currency value as above but through PriceFormatter with 0.0 as
                        // fallback. For 1,250,000 micros it is 1.25, passed with the slot's
                        // adzType.
                        double pt = PriceFormatter.toDouble(adValue.getValueMicros(), 0.0) / 1000000.0;
                        AdsManager.getInstance().ecpmCallBack(mDAUVideoConfig.adzType, pt);
                        // The price string is built from the raw micros, not from the converted
                        // value.
                        String price = PriceFormatter.formatDouble(adValue.getValueMicros());
                        // A fill from the AdMob adapter reports its price straight away with type
                        // 1.
                        if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)) {
                            reportPrice(mDAUVideoConfig, price, 1);
                        } else {
                            // For a mediated fill, a value cached under adzId is looked up first.
                            // If one exists, the price is reported together with it and
                            // adzUnionIdVals.
                            String cachedPrice = ReportManager.getInstance().getShowIdValue(mDAUVideoConfig.adzId);
                            if (!TextUtils.isEmpty(cachedPrice)) {
                                ReportManager.getInstance().reportPrice(cachedPrice, price, mDAUVideoConfig.adzUnionIdVals);
                            } else {
                                // With nothing cached under adzId, only the price is saved under
                                // that key and no report is sent yet.
                                ReportManager.getInstance().saveShowPrice(mDAUVideoConfig.adzId, price);
                            }
                        }
                    }
                }
            });

            mVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    AdsLogger.LogDByDebug("admob onRewardedAd Clicked");
                    // The click is reported only for fills from the AdMob adapter, but the
                    // listener is told of every click.
                    if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)) {
                        reportClickAd(mDAUVideoConfig);
                    }
                    mDAUVideoListener.onVideoAdClick();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    AdsLogger.LogDByDebug("admob onRewardedAdClosed");
                    // Dismissal is handled by closeVideo(), which is shared across this slot's
                    // close path.
                    closeVideo();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    AdsLogger.LogDByDebug("admob onRewardedAdFailedToShow error : " + adError.getCode());
                    // Show errors are reported only for the AdMob adapter and are otherwise just
                    // logged. The listener is not told.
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
                    // The listener hears of the start for every fill. Show time, show report and
                    // removal of timeout 1 happen only for fills from the AdMob adapter.
                    mDAUVideoListener.onVideoStarted();
                    if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)) {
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
            // Same failure order as the rewarded slot: the flag is cleared, the listener is told,
            // the retry starts, and then the request, rotation and error reports go out with
            // videoInterStartTime.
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
            mInsertVideoLoaded = true;
            // The new ad replaces the earlier one. Its adapter name and response id are read only
            // when response info is present.
            mInsertVideoAd = rewardedInterstitialAd;
            mInsertVideoLoadName = "";
            if (null != mInsertVideoAd.getResponseInfo()) {
                mInsertVideoLoadName = mInsertVideoAd.getResponseInfo().getMediationAdapterClassName();
                creativeIdMap.put(mDAUInsertVideoConfig, mInsertVideoAd.getResponseInfo().getResponseId());
            }
            AdsLogger.LogDByDebug("Admob Insert Video Loaded name : " + mInsertVideoLoadName);
            mDAUInsertVideoListener.onVideoAdLoaded();
            // Rotation success is reported for every fill. Request and success are reported only
            // for fills from the AdMob adapter.
            reportRotaRequestAdSuccess(mDAUInsertVideoConfig, videoInterStartTime);

            if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)) {
                reportRequestAd(mDAUInsertVideoConfig);
                // 上报成功
                reportRequestAdScucess(mDAUInsertVideoConfig, videoInterStartTime);
            }
            // 上报轮换请求
            reportRotaRequestAd(mDAUInsertVideoConfig);
            ErrorMsgManager.getInstance().reportAdSuccess();

            // Same paid-event flow as the rewarded slot, using the rewarded-interstitial config
            // for adzCode, filter, adzType, adzId and adzUnionIdVals.
            mInsertVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    if (null != adValue) {
                        String adsCode = mInsertVideoLoadName;
                        // Micros to currency: 500,000 micros gives 0.5.
                        PurchaseInfo purchaseInfo = new PurchaseInfo(adValue.getValueMicros() / 1000000.00, platformId, mDAUInsertVideoConfig.adzCode, adsCode);
                        purchaseInfo.setPrecisionType(adValue.getPrecisionType());

                        if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)) {
                            purchaseInfo.setCreativeId(getCreative(mDAUInsertVideoConfig));
                        }

                        // Filtered events return before the positive-value check and before any
                        // price report.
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
                        // A fill from the AdMob adapter reports its price now. Otherwise the price
                        // is paired with a show value cached under adzId, or saved there.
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
                    // Every click reaches the listener, but only AdMob-adapter clicks are
                    // reported.
                    mDAUInsertVideoListener.onVideoAdClick();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    AdsLogger.LogDByDebug("admob InsertVideo AdClosed");
                    // Dismissal goes through closeInsertVideo().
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
                        setVideoShowTime();
                        reportShowAd(mDAUInsertVideoConfig);
                        // Timeout id 2 belongs to the rewarded-interstitial show.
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
            // Second rewarded slot failure: same sequence as the first, using customVideoStartTime
            // and reloadCustomVideoForFailed().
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
            mCustomVideoLoaded = true;
            AdsLogger.LogDByDebug("admob onCustomRewardedAdLoaded");
            // The flag is set and the ad stored before the listener is called, so the listener can
            // show it at once.
            mCustomVideoAd = rewardedAd;
            mCustomVideoLoadName = "";
            if (null != mCustomVideoAd.getResponseInfo()) {
                mCustomVideoLoadName = mCustomVideoAd.getResponseInfo().getMediationAdapterClassName();
                creativeIdMap.put(mDAUCustomVideoConfig, mCustomVideoAd.getResponseInfo().getResponseId());
            }
            AdsLogger.LogDByDebug("Admob CustomVideo Loaded name : " + mCustomVideoLoadName);
            mDAUCustomVideoListener.onVideoAdLoaded();
            // Rotation success is recorded for any fill. Request and success only for fills from
            // the AdMob adapter.
            reportRotaRequestAdSuccess(mDAUCustomVideoConfig, customVideoStartTime);
            if (TextUtils.equals(mCustomVideoLoadName, ADMOB_ADAPTER_NAME)) {
                reportRequestAd(mDAUCustomVideoConfig);
                // 上报成功
                reportRequestAdScucess(mDAUCustomVideoConfig, customVideoStartTime);
            }
            // 上报轮换请求
            reportRotaRequestAd(mDAUCustomVideoConfig);

            ErrorMsgManager.getInstance().reportAdSuccess();


            // Same paid-event flow, keyed on mDAUCustomVideoConfig.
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
                        // A filtered purchase ends the handler before the ecpm callback.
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
                        // A fill from the AdMob adapter reports its price at once with type 1. A
                        // mediated fill is paired with the show value cached under adzId, or saved
                        // there.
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
                    // The listener always learns of the click. The click report is limited to
                    // fills from the AdMob adapter.
                    mDAUCustomVideoListener.onVideoAdClick();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    AdsLogger.LogDByDebug("admob onCustomRewardedAdClosed");
                    // Dismissal goes through closeCustomVideo().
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
                        // Timeout id 3 belongs to the second rewarded slot's show.
                        removeShowTimeout(3);
                    }
                }
            });
        }
    };

    /**
     * Separate retry counters for the rewarded, rewarded-interstitial and second rewarded slots,
     * each starting at 0.
     */
    private int reloadCount = 0;
    private int reloadInsertCount = 0;
    private int reloadCustomCount = 0;

    /**
     * Parallel arrays of equal length 10, paired by index: for example, index 4 pairs 20 clicks
     * with level 5.
     */
    private final int[] ads_clcik_nums = {1, 3, 5, 10, 20, 50, 100, 200, 500, 1000};
    private final int[] ads_clcik_levels = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    /**
     * Private, so only this class can create an instance. The field initializers, including the
     * start-time clocks, run at that point.
     */
    private ConfigCrypto() {
    }

}
