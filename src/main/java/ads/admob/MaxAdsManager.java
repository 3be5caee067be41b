/*
 * Runs AppLovin MAX splash, banner, interstitial, gameplay interstitial, rewarded and custom
 * rewarded ads as one AdsManagerBase singleton, and turns the SDK callbacks into server reports,
 * analytics events and calls on the host's listeners. Each format follows the same path: an init
 * method stores its config and listener, a load method builds the SDK ad object once and queues
 * loads through AdsNetController, and the SDK callbacks report request, fill, show, click, close
 * and revenue. Shared fields tie the steps together. The network name of each fill decides whether
 * a report uses the main or the exchange platform id, show-time fields feed close durations,
 * one-shot flags limit click and completion reports, and a handler posts show timeouts that
 * display callbacks cancel. Load-failure retries and show timeouts expect startRquestAds to have
 * run, since it creates both handlers, and reSetConfig switches formats on or off when new configs
 * arrive.
 */
package ads.admob;

import app.ads3.AdEventType;
import app.device.PriceFormatter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import ad.config.AdBase;
import ad.config.BannerConfig;
import ad.config.InterstitialConfig;
import ad.config.SplashConfig;
import ad.config.VideoConfig;

import com.renralin.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.StatisticUtils;
import com.synovan.adapters.AmazonManager;
import com.synovan.adapters.AppLovinManager;
import com.synovan.adapters.AdNetworkHelper;
import com.synovan.adapters.AppOpenSplashManager;
import com.synovan.adapters.AppBaseInitManager;

import ads.AdsController;
import ads.EventReporter;
import ads.ServerReporter;
import ads.config.AdConfigParser;
import ads.ironsource.report.MaxReportManager;
import ads.nativebanner.BannerContainer;
import app.ads.AdsLogger;
import app.ads.AdsNetController;
import app.ads.AdsUtil2;
import app.ads.AppUtil;
import app.ads.ErrorMsgManager;
import app.ads.FullScreenViewHelper;
import app.ads.NumCountManager;
import app.ads.ReportAppPurchaseManager;
import app.daltalor.AdCommonParams;
import app.daltalor.AppsFlyerTracker;
import app.daltalor.EventTracker;
import app.daltalor.FirebaseAnalyticsHelper;

import app.ads.listeners.BannerListener2;
import app.ads.listeners.InterstitialListener2;
import app.ads.listeners.SplashListener;
import app.ads.listeners.VideoListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Singleton: the private constructor and getInstance keep a single manager, so every ad format
 * shares the configs, listeners, flags and handlers declared below.
 */
public class MaxAdsManager extends AdsManagerBase {

    /**
     * Main-looper handler for show timeouts. Message codes come from postShowTimeout: 1 video, 3
     * custom video, 6 interstitial, 10 gameplay interstitial, 14 splash. A message still queued
     * when its delay ends means the display callback never called removeShowTimeout for that code.
     */
    class ShowTimeoutHandler extends Handler {
        public ShowTimeoutHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * Maps a network name to the platform id used in reports: the main name gives PLATFORM
         * (760), the exchange name PLATFORM_EXCHANGE (805), and any other name gives -1, which
         * notifyShowTimeout treats as nothing to report.
         */
        private int getPlatIdByName(String sourceName) {
            if (NETWORKNAME.equals(sourceName)) {
                return PLATFORM;
            } else if (NETWORKNAME_EXCHANGE.equals(sourceName)) {
                return PLATFORM_EXCHANGE;
            }
            return -1;
        }

        private void notifyShowTimeout(AdBase adConfig, String sourceName) {
            int pid = getPlatIdByName(sourceName);
            // An unknown network or a null config skips both reports. The config and name are read
            // from the fields when the message fires, so a config replaced by reSetConfig after
            // the post is the one that gets reported.
            if (pid > 0 && adConfig != null) {
                int eventIndex = AdEventType.SHOW_TIMEOUT;

                // Sends the timeout first as a new event under AdEventType.SHOW_TIMEOUT, then as
                // the upType 24 server report tagged with the platform id found above.
                adsOnNewEvent(eventIndex, adConfig);
                reportShowTimeOut(adConfig, pid);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case passes the config and load name of the format whose code was posted; any
            // other code is ignored.
            switch (msg.what) {
                case 1:
                    notifyShowTimeout(mDAUVideoConfig, mVideoLoadName);
                    break;
                case 3:
                    notifyShowTimeout(mDAUCustomVideoConfig, mCustomVideoLoadName);
                    break;
                case 6:
                    notifyShowTimeout(mDAUInterstitialConfig, mIntersLoadName);
                    break;
                case 10:
                    notifyShowTimeout(mDAUInterstitialGamePlayConfig, mIntersGamePlayLoadName);
                    break;
                case 14:
                    notifyShowTimeout(mDAUSplashConfig, mSplashLoadName);
                    break;
            }
        }
    }

    /**
     * Created in startRquestAds; until then postShowTimeout and removeShowTimeout return early and
     * no timeouts exist.
     */
    private ShowTimeoutHandler mShowTimeoutHandler;

    /**
     * Overwritten by startRquestAds and by every init method, so the last call wins. It is cast to
     * Activity when SDK ad objects are built and when video shows are posted to the UI thread, so
     * it must be an Activity by then.
     */
    private Context mContext;

    /**
     * Created once in loadBanner and reused for every refresh and reload. reSetBannerConfig
     * destroys it and sets it to null when the banner config changes its unit ids or stops being a
     * MAX config.
     */
    private MaxAdView bannerAdView;
    private SplashConfig mDAUSplashConfig;
    private BannerConfig mDAUBannerConfig;
    private InterstitialConfig mDAUInterstitialConfig;
    private InterstitialConfig mDAUInterstitialGamePlayConfig;
    private VideoConfig mDAUVideoConfig;
    private VideoConfig mDAUCustomVideoConfig;

    /**
     * Created in startRquestAds on the calling thread's looper; every load-failure callback posts
     * its retry on it.
     */
    private Handler mHandler;
    /**
     * Set by reportShowAd and cleared by the first reportClickAd after it, so only the first click
     * of each show sends the full click reports; later clicks send only a repeat-click event.
     */
    private boolean canReportClick = false;
    /**
     * Set by reportShowAd and cleared by the first reportVideoCompleted after it, giving at most
     * one completion report per show.
     */
    private boolean canReportVideoCompleted = false;

    /**
     * Position from the last showBanner call: 2 docks the banner to the top, 1 and any other value
     * dock it to the bottom.
     */
    private int mBannerPosition;
    /**
     * Network name of the latest successful fill for each format, from MaxAd.getNetworkName.
     * Compared with NETWORKNAME and NETWORKNAME_EXCHANGE to choose the platform id; load failures
     * leave it unchanged, so failure reports can read the name of an earlier fill.
     */
    private String mBannerLoadName;
    private String mSplashLoadName;
    private String mIntersLoadName;
    private String mIntersGamePlayLoadName;
    private String mVideoLoadName;
    private String mCustomVideoLoadName;

    /**
     * Close guards, one per full-screen format. Each is reset to false just before its show and
     * set by the first close path, so the SDK hidden callback and the full-screen view's
     * touch-close cannot both run the close reports for one show.
     */
    private boolean isVideoClose = false;
    private boolean isInterClose = false;
    private boolean isInterGamePlayClose = false;
    private boolean isCustomVideoClose = false;

    /**
     * Prefix added by log() to every debug line from this class.
     */
    private static final String TAG = "DAUAdsManagerMAX ";
    /**
     * Platform ids written as platformId in reports. Exchange reports put PLATFORM_EXCHANGE there
     * and, in the event maps, also add isSubPlat 3 and pPlatId PLATFORM.
     */
    private static int PLATFORM = 760;
    private static int PLATFORM_EXCHANGE = 805;
    /**
     * Network names treated as the platform's own fills. Fills from any other name get only the
     * rotation reports, and their revenue goes to MaxReportManager.
     */
    private static String NETWORKNAME = "AppLovin";
    private static String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";
    private static long ONE_HOUR_TIME = 60 * 60;
    /**
     * adzUnionType value that marks a config as served by this manager; the init paths and every
     * reSet method check for it.
     */
    private static final int UNION_TYPE_MAX = 3;
    /**
     * Volatile so the double-checked read in getInstance sees a fully built instance.
     */
    private static volatile MaxAdsManager instance;

    private MaxAdsManager() {

    }

    /**
     * The second null check inside the class lock ensures that two threads racing on the first
     * call still build only one manager.
     */
    public static AdsManagerBase getInstance() {
        if (instance == null) {
            synchronized (MaxAdsManager.class) {
                if (instance == null) {
                    instance = new MaxAdsManager();
                }
            }
        }
        return instance;
    }


    /**
     * Host callbacks stored by the init methods. SDK callbacks call them without null checks; the
     * load methods refuse to build an ad object while the matching listener is null, which keeps
     * those calls safe from null.
     */
    private BannerListener2 mDAUBannerListener;
    private InterstitialListener2 mDAUInterstitialListener;
    private InterstitialListener2 mDAUInterstitialGamePlayListener;
    private VideoListener mDAUVideoListener;
    private VideoListener mDAUCustomVideoListener;
    private SplashListener mDAUSplashListener;
    /**
     * Parent for bannerRootView. It is taken from initBanner's container, or created and added
     * over the main activity; clearBannerRootView empties it.
     */
    private RelativeLayout mBannerContainer;
    /**
     * Wrapper that carries the banner's layout params (position, width, height) and holds
     * bannerAdView; created on first showBannerView.
     */
    private BannerContainer bannerRootView;
    private MaxInterstitialAd interstitialGamePlayAd;
    private MaxRewardedAd customRewardedAd;

    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd rewardedAd;
    private int mBannerHeight;
    /**
     * Banner revenue handshake flags, written from SDK callbacks and delayed runnables.
     * isBannerShowCallback marks a display, isBannerRevenueCallback a revenue callback whose ad
     * sits in maxBannerRevenueAd, isLoadBanner a fill not yet shown, and
     * refreshNeedReportAdsRevenue a shown fill whose held revenue the next load must flush.
     */
    private volatile boolean isBannerShowCallback = false;
    private volatile boolean isBannerRevenueCallback = false;
    private volatile boolean isLoadBanner = false;
    private volatile boolean refreshNeedReportAdsRevenue = false;
    private MaxAd maxBannerRevenueAd = null;
    /**
     * Network name whose banner revenue is held until a display callback arrives before a price is
     * reported; see reportJhAdvPrice and the banner revenue listener.
     */
    private String ZDravivanNetWorkName = "ZDravivan";
    /**
     * Unit ids the current bannerAdView was built with. It is emptied when the view is destroyed,
     * so reSetBannerConfig then treats any configured ids as a change.
     */
    private String bannerUnionId = "";

    /**
     * Fixed retry delay of 30 000 ms used by the load-failure callbacks when reloadAdType is 1.
     */
    private int DELAY_TIME = 1000 * 30;
    /**
     * Failure retry mode, replaced in startRquestAds: 1 retries after DELAY_TIME, 2 after a delay
     * that doubles with each failure, and any other value schedules no retry.
     */
    private int reloadAdType = 1;

    /**
     * True between a rewarded fill and the next show, failure or close; showVideo accepts it in
     * place of SDK readiness.
     */
    private boolean isVideoLoad = false;
    /**
     * Request start times in epoch milliseconds, held as doubles. Each is reset when its load
     * actually starts and subtracted from the current time to give fill or failure durations.
     */
    private double bannerStartTime = System.currentTimeMillis();
    private double interStartTime = System.currentTimeMillis();
    private double interGamePlayStartTime = System.currentTimeMillis();
    private double videoStartTime = System.currentTimeMillis();
    private double splashStartTime = System.currentTimeMillis();
    private double customVideoStartTime = System.currentTimeMillis();
    /**
     * Upper bound in seconds for every reported fill or back time: 300 s.
     */
    private final double limitTime = 5 * 60;
    /**
     * Marks the game as entered, which lets reSetConfig start loads, then initialises the SDK only
     * when at least one current config uses the MAX union type.
     */
    @Override
    public void loadAdsFirstinit() {
        isEnterGame = true;
        Iterator<AdBase> iterator = AdsController.getInstance().adzConfigs.values().iterator();
        boolean needInit = false;
        while (iterator.hasNext()) {
            AdBase adConfig = iterator.next();
            // The scan stops at the first MAX config; with none, the SDK is not initialised here.
            if (adConfig.adzUnionType == UNION_TYPE_MAX) {
                needInit = true;
                break;
            }
        }
        if (!needInit) {
            return;
        }

        // Online param that postpones SDK init from initAdsSdk to this method; empty or "0" means
        // no postponement.
        String delayStr = BaseActivityHelper.getOnlineConfigParams("max_initsdk_delay");

        // A configured init delay forces initialization here; otherwise it depends on init-at-request.
        if (!TextUtils.isEmpty(delayStr) && !"0".equals(delayStr) || AppLovinManager.getInstance().InitAtRequest()) {
            // Because && binds tighter than ||, InitAtRequest alone is enough when no delay is
            // configured: delayStr "0" with InitAtRequest true still initialises, while a delay of
            // "3" initialises regardless of InitAtRequest.
            initMaxSDK(UserAppHelper.curApp());
        }
    }

    @Override
    public void pause(Context context) {
        // Hides the banner and stops its refresh while the host is paused; setBannerVisibility
        // does nothing unless the game has asked for a banner.
        setBannerVisibility(false);
    }

    @Override
    public void resume(Context context) {
        // Shows the banner again and restarts refresh, under the same conditions as pause.
        setBannerVisibility(true);
    }

    @Override
    public void stop(Context context) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean onBackPressed() {
        // Never consumes the back press.
        return false;
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration configuration) {
    }

    @Override
    public void removeSplash(Context context) {
        // Only logs; the splash itself is owned by AppOpenSplashManager.
        AdsLogger.LogDByDebug("MAX removeSplash");

    }

    @Override
    public void initSplash(ViewGroup adContainer, SplashConfig splashConfig, Context context, final SplashListener listener) {
        // Stores the splash config and listener, then registers callbacks on the shared
        // AppOpenSplashManager and sets its request timeout from reqOutTime. Each call replaces
        // the callbacks registered by an earlier call.
        mDAUSplashConfig = splashConfig;
        mDAUSplashListener = listener;
        AppOpenSplashManager.getInstance().initSplash(context);
        AppOpenSplashManager.getInstance().setRequestOutTime(PriceFormatter.toInt(mDAUSplashConfig.reqOutTime));
        AppOpenSplashManager.getInstance().setAdListener(new AppOpenSplashManager.SplashCallback() {

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (ad != null) {
                    // A null ad keeps the previous name, so the reports below can carry the name
                    // of an earlier fill.
                    mSplashLoadName = ad.getNetworkName();
                }
                log(" splash onAdLoaded: " + mSplashLoadName);
                listener.onReceiveAdSuccess();
                // A cold splash (hotsplash other than 1) is shown as soon as it loads; a hot
                // splash waits for showHotSplash.
                if (splashConfig.hotsplash != 1) {
                    AppOpenSplashManager.getInstance().showSplash();
                }

                // Own-network fills get the platform request and fill reports tagged main or
                // exchange; fills from other networks get only the rotation reports below, which
                // always use PLATFORM.
                if (TextUtils.equals(mSplashLoadName, NETWORKNAME)) {
                    reportRequestAd(mDAUSplashConfig, false);
                    // Fill time runs from splashStartTime, set by showSplash or
                    // initAndLoadHotSplash; a fill 2 500 ms later reports 2.5 s.
                    reportRequestAdScucess(mDAUSplashConfig, false, splashStartTime);
                } else if (TextUtils.equals(mSplashLoadName, NETWORKNAME_EXCHANGE)) {
                    reportRequestAd(mDAUSplashConfig, true);
                    reportRequestAdScucess(mDAUSplashConfig, true, splashStartTime);
                }

                reportRotaRequestAd(mDAUSplashConfig);
                reportRotaRequestAdSuccess(mDAUSplashConfig, splashStartTime);
            }


            @Override
            public void onAdLoadFailed(String adUnitId, int errorCode, String errorMsg) {
                // The listener hears of the failure before any report is sent.
                log(" splash onAdLoadFailed errorCode: " + errorCode + " errorMsg: " + errorMsg);
                listener.onReceiveAdFailed(errorMsg);

                // The failure carries no network name, so the name of the last successful splash
                // fill decides the tag; before any fill it is null and only the rotation reports
                // are sent.
                if (TextUtils.equals(mSplashLoadName, NETWORKNAME)) {
                    reportRequestAd(mDAUSplashConfig, false);
                    reportRequestAdError(mDAUSplashConfig, false, errorCode, errorMsg, splashStartTime);
                } else if (TextUtils.equals(mSplashLoadName, NETWORKNAME_EXCHANGE)) {
                    reportRequestAd(mDAUSplashConfig, true);
                    reportRequestAdError(mDAUSplashConfig, true, errorCode, errorMsg, splashStartTime);
                }
                reportRotaRequestAd(mDAUSplashConfig);
                reportRotaRequestAdFail(mDAUSplashConfig, splashStartTime);
            }


            @Override
            public void onAdDisplayed(MaxAd ad) {
                log(" splash onAdDisplayed: " + mSplashLoadName);
                // The listener is told of the show before reports, for every network.
                listener.onShowAd();

                // Platform back is reported only for hot splashes, pairing with the platform
                // request sent in showHotSplash.
                if (splashConfig.hotsplash == 1) {
                    reportPlatformBack(splashConfig);
                }

                if (TextUtils.equals(mSplashLoadName, NETWORKNAME)) {
                    reportShowAd(mDAUSplashConfig, false);
                    // Cancels timeout code 14 posted by showHotSplash; a cold splash posts none,
                    // so the removal then has nothing to clear.
                    removeShowTimeout(14);
                } else if (TextUtils.equals(mSplashLoadName, NETWORKNAME_EXCHANGE)) {
                    reportShowAd(mDAUSplashConfig, true);
                    removeShowTimeout(14);
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                log(" splash onAdHidden: " + mSplashLoadName);
                // The listener hears every close, but only hot splash closes go on to the
                // insert_close event.
                listener.onCloseAd();

                if (splashConfig.hotsplash != 1) {
                    return;
                }

                if (TextUtils.equals(mSplashLoadName, NETWORKNAME) || TextUtils.equals(mSplashLoadName, NETWORKNAME_EXCHANGE)) {
                    adsOnInsertCloseNewEvent(mDAUSplashConfig);
                }
            }


            @Override
            public void onAdDisplayFailed(MaxAd ad, int errorCode, String errorMsg) {
                log(" splash onAdDisplayFailed: " + mSplashLoadName);
                // A display failure is passed to the listener as a close so the host can move on;
                // the error event is sent only for own-network fills.
                listener.onCloseAd();

                if (TextUtils.equals(mSplashLoadName, NETWORKNAME) || TextUtils.equals(mSplashLoadName, NETWORKNAME_EXCHANGE)) {
                    reportShowAdAdError(mDAUSplashConfig, errorCode, errorMsg);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                log(" splash onAdClicked: " + mSplashLoadName);
                // Clicks are passed to the listener first; reportClickAd then limits full click
                // reports to one per show.
                listener.onClickAd();

                if (TextUtils.equals(mSplashLoadName, NETWORKNAME)) {
                    reportClickAd(mDAUSplashConfig, false);
                } else if (TextUtils.equals(mSplashLoadName, NETWORKNAME_EXCHANGE)) {
                    reportClickAd(mDAUSplashConfig, true);
                }
            }
        });

        AppOpenSplashManager.getInstance().setAdReviewListener(new AppOpenSplashManager.CreativeIdListener() {
            @Override
            public void onCreativeIdGenerated(String creativeId, MaxAd ad) {
                if (mDAUSplashConfig != null) {
                    // Stores the creative id against the splash config object so revenue and show
                    // events can attach it through getCreative.
                    creativeIdMap.put(mDAUSplashConfig, creativeId);
                }
            }
        });

        AppOpenSplashManager.getInstance().setRevenueListener(new AppOpenSplashManager.RevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Revenue goes first to the core ecpm callback, then through
                // AdsUtil2.canReportPurchase with the config's price filter, which decides both
                // the price report and the purchase flag.
                if (ad != null) {
                    String sourceName = ad.getNetworkName();
                    AdsManager.getInstance().ecpmCallBack(mDAUSplashConfig.adzType, ad.getRevenue());
                    boolean canReportPurchase = AdsUtil2.canReportPurchase(ad.getRevenue(), AdsUtil2.getAdzPlatByName(sourceName), mDAUSplashConfig.priceFilterMap);
                    String pid = AdNetworkHelper.getReportPid(ad, mDAUSplashConfig, false);
                    if (canReportPurchase && ad.getRevenue() > 0) {
                        // Revenue is scaled by 1 000 000 before formatting, so a revenue of 0.0025
                        // becomes 2500; a zero revenue sends no price.
                        String price = PriceFormatter.formatDouble(ad.getRevenue() * 1000000);
                        // Own-network fills go to reportPrice with the matching platform; any
                        // other network's price goes to MaxReportManager, keyed by the report pid
                        // and the unit ids.
                        if (TextUtils.equals(sourceName, NETWORKNAME)) {
                            reportPrice(mDAUSplashConfig, price, 1 , false);
                        } else if (TextUtils.equals(sourceName, NETWORKNAME_EXCHANGE)) {
                            reportPrice(mDAUSplashConfig, price, 1 , true);
                        } else {
                            MaxReportManager.getInstance().reportPrice(pid, price, mDAUSplashConfig.adzUnionIdVals);
                        }
                    }

                    // The purchase info always carries PLATFORM, whichever network filled.
                    // reportMaxValue sends it two seconds later so a creative id that arrives
                    // after the revenue can still be attached.
                    ReportAppPurchaseManager.PurchaseInfo purchaseInfo = new ReportAppPurchaseManager.PurchaseInfo(ad.getRevenue(), PLATFORM, mDAUSplashConfig.adzCode, sourceName);
                    purchaseInfo.setPrecisionTypeStr(ad.getRevenuePrecision());

                    boolean isRequestCreativeId = TextUtils.equals(sourceName, NETWORKNAME) || TextUtils.equals(sourceName, NETWORKNAME_EXCHANGE);
                    reportMaxValue(purchaseInfo, isRequestCreativeId, mDAUSplashConfig, pid, canReportPurchase);
                }
            }
        });
    }

    // ZDravivan banner revenue is only reported once both the revenue and the show callbacks have arrived.
    private void reportJhAdvPrice(AdBase adConfig) {
        // Only banner configs are handled. Held revenue sits in maxBannerRevenueAd and is sent at
        // most once per revenue callback, because isBannerRevenueCallback is cleared before
        // sending.
        if (adConfig == null) {
            return;
        }
        switch (adConfig.adzCode) {
            case "BANNER":
                AdsLogger.LogDByDebug("reportJhAdvPrice isSdkRevenueCallback " + isBannerRevenueCallback + " isSdkShowCallback " + isBannerShowCallback + " adzCode：" + adConfig.adzCode + " refreshNeedReportAdsRevenue " + refreshNeedReportAdsRevenue);
                MaxAd maxAd = maxBannerRevenueAd;
                // Nothing to flush until the delayed revenue runnable has stored an ad and set the
                // revenue flag.
                if (!isBannerRevenueCallback || maxAd == null) {
                    return;
                }
                // Only ZDravivan revenue is handled here. Other networks were already reported from
                // the revenue listener, so the flags are left untouched for them.
                if ((TextUtils.equals(maxAd.getNetworkName(), ZDravivanNetWorkName))) {
                    isBannerRevenueCallback = false;
                    refreshNeedReportAdsRevenue = false;
                    // Passes whether a display was seen. From hide or a new load without a
                    // display, reportAdsRevenue sends no ZDravivan price and marks the purchase
                    // invalid. The show flag is cleared only after its value has been passed.
                    reportAdsRevenue(maxAd, adConfig, isBannerShowCallback);
                    isBannerShowCallback = false;
                }
                break;

            default:
                AdsLogger.LogDByDebug("reportJhAdvPrice 不处理，未知adzCode：" + adConfig.adzCode);
                break;
        }
    }

    /**
     * Called on every banner load result so flags from the previous ad cannot pair with the next
     * ad's callbacks. maxBannerRevenueAd is kept, but it is ignored while the revenue flag is
     * false.
     */
    private void resetSdkRevenueCheckFlag(AdBase adConfig) {
        if (adConfig == null) {
            return;
        }
        switch (adConfig.adzCode) {
            case "BANNER":
                isBannerShowCallback = false;
                isBannerRevenueCallback = false;
                break;

            default:
                AdsLogger.LogDByDebug("不处理，未知adzCode：" + adConfig.adzCode);
                break;
        }
    }

    /**
     * Banner revenue reporter. need tells whether a display callback was seen for this revenue; it
     * gates the ZDravivan price and sets the invalid mark on the purchase.
     */
    private void reportAdsRevenue(MaxAd maxAd, AdBase adConfig, boolean need) {
        String sourceName = maxAd.getNetworkName();
        // The core ecpm callback gets every banner revenue, shown or not.
        AdsManager.getInstance().ecpmCallBack(adConfig.adzType, maxAd.getRevenue());
        boolean canReportPurchase = AdsUtil2.canReportPurchase(maxAd.getRevenue(), AdsUtil2.getAdzPlatByName(sourceName), adConfig.priceFilterMap);
        String pid = AdNetworkHelper.getReportPid(maxAd, adConfig, false);
        // When there was no show callback, ZDravivan revenue gets no price report. The purchase
        // info below is still sent, marked invalid.
        if (canReportPurchase && maxAd.getRevenue() > 0 && (need || !TextUtils.equals(ZDravivanNetWorkName, sourceName))) {
            String price = PriceFormatter.formatDouble(maxAd.getRevenue() * 1000000);
            if (TextUtils.equals(sourceName, NETWORKNAME)) {
                reportPrice(adConfig, price, 1 , false);
            } else if (TextUtils.equals(sourceName, NETWORKNAME_EXCHANGE)) {
                reportPrice(adConfig, price, 1 , true);
            } else {
                MaxReportManager.getInstance().reportPrice(pid, price, adConfig.adzUnionIdVals);
            }
        }

        // Unlike the full-screen formats, the banner path sends the purchase at once, with
        // whatever creative id is stored at this moment.
        ReportAppPurchaseManager.PurchaseInfo purchaseInfo = new ReportAppPurchaseManager.PurchaseInfo(maxAd.getRevenue(), PLATFORM, adConfig.adzCode, sourceName);
        purchaseInfo.setPrecisionTypeStr(maxAd.getRevenuePrecision());
        purchaseInfo.setInvalidRevenue(!need);
        // The primary creative id is always the stored id for the config; the second id comes from
        // MaxReportManager by pid when the fill was from another network.
        purchaseInfo.setCreativeIdPrimary(getCreative(adConfig));
        boolean isRequestCreativeId = TextUtils.equals(sourceName, NETWORKNAME) || TextUtils.equals(sourceName, NETWORKNAME_EXCHANGE);
        if (isRequestCreativeId) {
            purchaseInfo.setCreativeId(getCreative(adConfig));
        } else {
            String creativeId = MaxReportManager.getInstance().getCreativeId(pid);
            purchaseInfo.setCreativeId(creativeId);
        }
        ReportAppPurchaseManager.getInstance().reportMaxAppPurchase(purchaseInfo, canReportPurchase);
    }

    // Delayed so that the creative id callback has a chance to arrive first.
    private void reportMaxValue(ReportAppPurchaseManager.PurchaseInfo purchaseInfo, boolean isRequestCreativeId, AdBase adConfig, String pid, boolean canReportPurchase) {
        // The main-looper handler makes the 2 000 ms delay independent of the calling thread. The
        // PurchaseInfo passed in is filled in inside the runnable, just before it is sent.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Creative ids are read when the runnable fires, not when the revenue arrived;
                // getCreative returns null when no id has been stored for the config.
                purchaseInfo.setCreativeIdPrimary(getCreative(adConfig));
                if (isRequestCreativeId) {
                    purchaseInfo.setCreativeId(getCreative(adConfig));
                } else {
                    String creativeId = MaxReportManager.getInstance().getCreativeId(pid);
                    purchaseInfo.setCreativeId(creativeId);
                }
                ReportAppPurchaseManager.getInstance().reportMaxAppPurchase(purchaseInfo, canReportPurchase);
            }
        }, 2000);
    }


    @Override
    public boolean showHotSplash() {
        // Returns false without a splash config or when AppOpenSplashManager cannot show. The
        // platform request report is sent before the attempt, so a failed show still counts as a
        // request.
        if (mDAUSplashConfig == null) {
            return false;
        }
        reportPlatformRequest(mDAUSplashConfig);
        if (!AppOpenSplashManager.getInstance().showHotSplash()) {
            return false;
        }
        // Posts timeout code 14 only after a successful show call; postShowTimeout drops it unless
        // the last splash fill came from an own network.
        postShowTimeout(14, mSplashLoadName, mDAUSplashConfig);
        return true;
    }

    @Override
    public void showSplash() {
        // Starts a splash load; mDAUSplashConfig must already be set by initSplash, since its unit
        // ids are read without a null check.
        AdsLogger.LogDByDebug("MAX showSplash");
        splashStartTime = System.currentTimeMillis();
        // A refused load reaches the listener as a failure; every other outcome comes through the
        // callbacks set in initSplash.
        if (!AppOpenSplashManager.getInstance().loadSplash(mDAUSplashConfig.adzUnionIdVals)) {
            if (mDAUSplashListener != null) {
                mDAUSplashListener.onReceiveAdFailed("show splash error");
            }
        }
    }

    @Override
    public void initBanner(BannerConfig bannerConfig, final Context context, BannerListener2 listener, ViewGroup adContainer) {
        // Stores the banner config and listener and prepares the container; no load starts here.
        log(" initBanner id : " + bannerConfig.adzUnionIdVals);

        mContext = context;
        mDAUBannerConfig = bannerConfig;
        mDAUBannerListener = listener;
        initBannerRootViewIfNeed(adContainer);
    }

    private void initBannerRootViewIfNeed(ViewGroup adContainer) {
        // The container is fixed by the first call; later calls with another container keep the
        // first. A container that is passed must be a RelativeLayout because of the cast.
        if (mBannerContainer == null) {
            if (adContainer != null) {
                mBannerContainer = (RelativeLayout) adContainer;
            } else {
                // Without a container, a RelativeLayout filling the main activity is added over
                // its content.
                mBannerContainer = new RelativeLayout(UserAppHelper.getInstance().getMainAct());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                ((Activity) UserAppHelper.getInstance().getMainAct()).addContentView(mBannerContainer, layoutParams);
            }
        }
    }

    /**
     * Whether the game wants the banner visible: set by showBanner, cleared by hiddenBanner.
     * Fills, pause and resume only show the view while it is true.
     */
    private boolean mGameShowBanner;

    @Override
    public void hiddenBanner() {
        log(" hiddenBanner ");

        // Cleared first so a fill arriving during the hide leaves the view hidden.
        mGameShowBanner = false;
        // Cleared before reporting so hiding does not leave a refresh report pending.
        // reportJhAdvPrice still sends any held ZDravivan revenue.
        refreshNeedReportAdsRevenue = false;
        reportJhAdvPrice(mDAUBannerConfig);
        // The view stays attached and is only hidden, so the next showBannerView can reuse it
        // without a reload.
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.GONE);
            bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            bannerAdView.stopAutoRefresh();

        }
    }

    private void setBannerVisibility(boolean isShow) {
        // Acts only when the view exists, the game wants a banner, and the requested state differs
        // from the current visibility, so repeated pause or resume calls do not restart refresh.
        if (bannerAdView == null) return;
        if (!mGameShowBanner) {
            return;
        }
        boolean visible = bannerAdView.getVisibility() == View.VISIBLE;
        if (isShow == visible) {
            return;
        }
        if (isShow) {
            bannerAdView.setVisibility(View.VISIBLE);
            bannerAdView.startAutoRefresh();
        } else {
            bannerAdView.setVisibility(View.GONE);
            bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            bannerAdView.stopAutoRefresh();
        }
    }

    @Override
    public void initInterstitial(InterstitialConfig interstitialConfig, final Context context,
                                 final InterstitialListener2 listener) {
        // Stores the config and listener only; loading happens in loadInterstitial.
        log(" initInterstitial id : " + interstitialConfig.adzUnionIdVals);

        mContext = context;
        mDAUInterstitialConfig = interstitialConfig;
        mDAUInterstitialListener = listener;

    }

    @Override
    public void initGamePlayInterstitial(InterstitialConfig interstitialConfig,
                                         final Context context, final InterstitialListener2 listener) {
        // Stores the gameplay config and listener only; loading happens in
        // loadGamePlayInterstitial.
        mContext = context;
        mDAUInterstitialGamePlayConfig = interstitialConfig;
        mDAUInterstitialGamePlayListener = listener;
        log(" initGamePlayInterstitial id: " + interstitialConfig.adzUnionIdVals);
    }


    @Override
    public void loadGamePlayInterstitial() {
        // Returns early unless AppLovinManager allows requests and both the gameplay config and
        // its listener are set.
        if (!AppLovinManager.getInstance().InitAtRequest()) {
            return;
        }

        if (mDAUInterstitialGamePlayConfig == null || mDAUInterstitialGamePlayListener == null) {
            return;
        }

        // The ad object and its listeners are built only on the first call; later calls only queue
        // another load.
        if (interstitialGamePlayAd == null) {
            interstitialGamePlayAd = new MaxInterstitialAd(mDAUInterstitialGamePlayConfig.adzUnionIdVals, (Activity) mContext);
            interstitialGamePlayAd.setListener(new MaxAdListener() {

                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    // A fill resets the backoff counter, so the next failure waits 2 s again.
                    reloadGamePlayInterCount = 0;

                    mIntersGamePlayLoadName = maxAd.getNetworkName();
                    log("gamePlayInters onAdLoaded networkName: " + mIntersGamePlayLoadName);
                    mDAUInterstitialGamePlayListener.onReceiveAdSuccess();

                    if (TextUtils.equals(mIntersGamePlayLoadName, NETWORKNAME)) {
                        reportRequestAd(mDAUInterstitialGamePlayConfig, false);
                        reportRequestAdScucess(mDAUInterstitialGamePlayConfig, false, interGamePlayStartTime);
                    } else if (TextUtils.equals(mIntersGamePlayLoadName, NETWORKNAME_EXCHANGE)) {
                        reportRequestAd(mDAUInterstitialGamePlayConfig, true);
                        reportRequestAdScucess(mDAUInterstitialGamePlayConfig, true, interGamePlayStartTime);
                    }
                    reportRotaRequestAd(mDAUInterstitialGamePlayConfig);
                    reportRotaRequestAdSuccess(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);
                }

                @Override
                public void onAdLoadFailed(String sourceName, MaxError maxError) {
                    // Failures are always reported under the main platform, since no network
                    // filled.
                    reportRequestAd(mDAUInterstitialGamePlayConfig, false);
                    reportRequestAdError(mDAUInterstitialGamePlayConfig, false, maxError.getCode(), maxError.getMessage(), interGamePlayStartTime);

                    reportRotaRequestAd(mDAUInterstitialGamePlayConfig);
                    reportRotaRequestAdFail(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);

                    mDAUInterstitialGamePlayListener.onReceiveAdFailed(
                            "onAdLoadFailed, id: " + sourceName + ", error: " + maxError.getCode() + maxError.getMessage());
                    // Mode 1 waits the fixed DELAY_TIME before queuing another load.
                    if (reloadAdType == 1) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                log("gamePlayInters failed reload");
                                loadGamePlayInters();
                            }
                        }, DELAY_TIME);
                    } else if (reloadAdType == 2) {
                        // Exponential backoff: 2^count seconds.
                        reloadGamePlayInterCount++;
                        log(" reloadGamePlayInterForFailed reloadInterCount " + reloadGamePlayInterCount);
                        // The delay doubles per consecutive failure: the first waits 2^1 × 1000 =
                        // 2 000 ms, the third 8 000 ms.
                        long delaytime = (int) Math.pow(2, reloadGamePlayInterCount) * 1000;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                log("gamePlayInters Runnable reloadInter");
                                loadGamePlayInters();
                            }
                        }, delaytime);
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    log("onAdDisplayFailed");
                    // A failed display queues a fresh load at once; the error event goes out only
                    // for own-network fills.
                    loadGamePlayInters();
                    if (TextUtils.equals(mIntersGamePlayLoadName, NETWORKNAME)
                            || TextUtils.equals(mIntersGamePlayLoadName, NETWORKNAME_EXCHANGE)) {
                        reportShowAdAdError(mDAUInterstitialGamePlayConfig, maxError.getCode(), maxError.getMessage());
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    log("gamePlayInters onAdDisplayed : ");
                    mDAUInterstitialGamePlayListener.onShowAd();

                    if (TextUtils.equals(mIntersGamePlayLoadName, NETWORKNAME)) {
                        // Only own-network fills record the show time used for the close duration
                        // and cancel timeout code 10.
                        setInterShowTime();
                        reportShowAd(mDAUInterstitialGamePlayConfig, false);
                        removeShowTimeout(10);
                    } else if (TextUtils.equals(mIntersGamePlayLoadName, NETWORKNAME_EXCHANGE)) {
                        setInterShowTime();
                        reportShowAd(mDAUInterstitialGamePlayConfig, true);
                        removeShowTimeout(10);
                    }

                    // Platform back is reported for every network.
                    reportPlatformBack(mDAUInterstitialGamePlayConfig);
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    log("gamePlayInters onAdHidden");
                    // Shares closeInterGamePlay with the full-screen view's touch close; its guard
                    // runs the close reports once per show.
                    closeInterGamePlay(mDAUInterstitialGamePlayConfig, mIntersGamePlayLoadName);
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    log("gamePlayInters onAdClicked");

                    if (TextUtils.equals(mIntersGamePlayLoadName, NETWORKNAME)) {
                        reportClickAd(mDAUInterstitialGamePlayConfig, false);
                    } else if (TextUtils.equals(mIntersGamePlayLoadName, NETWORKNAME_EXCHANGE)) {
                        reportClickAd(mDAUInterstitialGamePlayConfig, true);
                    }
                    mDAUInterstitialGamePlayListener.onClickAd();
                }
            });
            interstitialGamePlayAd.setAdReviewListener(new MaxAdReviewListener() {
                @Override
                public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                    if (mDAUInterstitialGamePlayConfig != null) {
                        // Stores the creative id against the gameplay config for later revenue and
                        // show events.
                        creativeIdMap.put(mDAUInterstitialGamePlayConfig, creativeId);
                    }
                }
            });
            interstitialGamePlayAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    if (ad != null) {
                        String sourceName = ad.getNetworkName();
                        // Same revenue route as the splash: ecpm callback, price filter, price by
                        // network, then a delayed purchase report.
                        AdsManager.getInstance().ecpmCallBack(mDAUInterstitialGamePlayConfig.adzType, ad.getRevenue());
                        boolean canReportPurchase = AdsUtil2.canReportPurchase(ad.getRevenue(), AdsUtil2.getAdzPlatByName(sourceName), mDAUInterstitialGamePlayConfig.priceFilterMap);
                        String pid = AdNetworkHelper.getReportPid(ad, mDAUInterstitialGamePlayConfig, false);
                        if (canReportPurchase && ad.getRevenue() > 0) {
                            String price = PriceFormatter.formatDouble(ad.getRevenue() * 1000000);
                            if (TextUtils.equals(sourceName, NETWORKNAME)) {
                                reportPrice(mDAUInterstitialGamePlayConfig, price, 1 , false);
                            } else if (TextUtils.equals(sourceName, NETWORKNAME_EXCHANGE)) {
                                reportPrice(mDAUInterstitialGamePlayConfig, price, 1 , true);
                            } else {
                                MaxReportManager.getInstance().reportPrice(pid, price, mDAUInterstitialGamePlayConfig.adzUnionIdVals);
                            }
                        }

                        ReportAppPurchaseManager.PurchaseInfo purchaseInfo = new ReportAppPurchaseManager.PurchaseInfo(ad.getRevenue(), PLATFORM, mDAUInterstitialGamePlayConfig.adzCode, sourceName);
                        purchaseInfo.setPrecisionTypeStr(ad.getRevenuePrecision());

                        boolean isRequestCreativeId = TextUtils.equals(sourceName, NETWORKNAME) || TextUtils.equals(sourceName, NETWORKNAME_EXCHANGE);
                        reportMaxValue(purchaseInfo, isRequestCreativeId, mDAUInterstitialGamePlayConfig, pid, canReportPurchase);
                    }
                }
            });
            // Registers the ad object with AmazonManager after its listeners are attached.
            AmazonManager.getInstance().addMaxAmazonInterstitial(mContext, mDAUInterstitialGamePlayConfig, interstitialGamePlayAd);
        }
        log("Max loadGamePlayInterstitial");
        if (interstitialGamePlayAd != null) {
            // The first call, and any later call, ends by queuing a load.
            loadGamePlayInters();
        } else {
            log("load error interstitialGamePlayAd is null");
        }
    }

    /**
     * Consecutive gameplay interstitial failures, used as the backoff exponent; reset by each
     * fill.
     */
    private int reloadGamePlayInterCount = 0;

    private void loadGamePlayInters() {
        log("max load start inter");
        // Queues the load through AdsNetController under the key maxInter5 rather than calling
        // loadAd directly. stopLoadGameInter, set by reSetGamePlayInterstitialConfig, blocks the
        // load both here and when the task fires.
        if (interstitialGamePlayAd == null || mDAUInterstitialGamePlayConfig == null || mDAUInterstitialGamePlayListener == null || stopLoadGameInter) {
            log(" inter null");
            return;
        }
        AdsNetController.getInstance().addTimeTask("maxInter5", new AdsNetController.TaskTimeDownCallback() {
            @Override
            public void taskTimeDown() {
                AdsLogger.LogDByDebug("net controller time down : maxInter5");
                if (interstitialGamePlayAd == null || stopLoadGameInter) {
                    log("load error interstitialGamePlayAd is null");
                    return;
                }
                interstitialGamePlayAd.loadAd();
                // The start time is reset only when the load really begins, so fill time excludes
                // time spent waiting in the queue.
                interGamePlayStartTime = System.currentTimeMillis();
            }
        });
    }

    @Override
    public boolean isGamePlayInterstitialReady(String arg) {
        boolean isLoaded = false;
        // Ready only when the ad object exists and the SDK reports a loaded ad.
        if (interstitialGamePlayAd != null && interstitialGamePlayAd.isReady()) {
            isLoaded = true;
        }
        log("isGamePlayInterstitialReady: " + isLoaded);
        return isLoaded;
    }

    @Override
    public void showGamePlayInterstitial(String arg) {
        if (mDAUInterstitialGamePlayConfig == null) {
            return;
        }
        // A platform request is reported even when the ad is not ready, in which case nothing is
        // shown.
        reportPlatformRequest(mDAUInterstitialGamePlayConfig);
        if (interstitialGamePlayAd != null && interstitialGamePlayAd.isReady()) {
            // A full-screen view is laid over the app before the show; touching it runs the same
            // close path as the SDK hidden callback.
            getFullScreenView().addFullScreenView(new FullScreenViewHelper.OnTouchCloseAdListener() {
                @Override
                public void onTouchCloseAd() {
                    closeInterGamePlay(mDAUInterstitialGamePlayConfig, mIntersGamePlayLoadName);
                }
            });
            // Reset before the timeout is posted and the ad shown, so the coming close is
            // processed once.
            isInterGamePlayClose = false;
            postShowTimeout(10, mIntersGamePlayLoadName, mDAUInterstitialGamePlayConfig);
            interstitialGamePlayAd.showAd();
        }
    }

    private void closeInterGamePlay(InterstitialConfig adConfig, String loadName) {
        // The next load is queued on every close call, including a second close for the same show,
        // before the guard.
        loadGamePlayInters();
        if (isInterGamePlayClose) {
            return;
        }
        isInterGamePlayClose = true;

        // Runs once per show: listener close, overlay removal, then reports.
        mDAUInterstitialGamePlayListener.onCloseAd();
        removeFullScreenView();

        // Close time and insert_close are reported only for own-network fills.
        if (TextUtils.equals(loadName, NETWORKNAME) || TextUtils.equals(loadName, NETWORKNAME_EXCHANGE)) {
            reportInterCloseTime(adConfig);

            adsOnInsertCloseNewEvent(adConfig);
        }
    }

    @Override
    public void initVideo(VideoConfig videoConfig, final Context context, final VideoListener listener) {
        // Stores the rewarded config and listener only; loading happens in loadVideo.
        mContext = context;
        mDAUVideoConfig = videoConfig;
        mDAUVideoListener = listener;

        log(" initVideo id : " + videoConfig.adzUnionIdVals);

    }

    @Override
    public void initCustomVideo(VideoConfig videoConfig, final Context context, final VideoListener listener) {
        // Stores the custom rewarded config and listener only; ad object creation happens in
        // loadCustomVideo.
        mContext = context;
        mDAUCustomVideoConfig = videoConfig;
        mDAUCustomVideoListener = listener;
        log(" initCustomVideo id : " + videoConfig.adzUnionIdVals);
    }


    @Override
    public void loadCustomVideo() {
        // Returns early unless requests are allowed and both the custom video config and its
        // listener are set.
        if (!AppLovinManager.getInstance().InitAtRequest()) {
            return;
        }

        if (mDAUCustomVideoConfig == null || mDAUCustomVideoListener == null) {
            return;
        }

        // The custom rewarded ad and its listeners are built only on the first call.
        if (customRewardedAd == null) {
            customRewardedAd = MaxRewardedAd.getInstance(mDAUCustomVideoConfig.adzUnionIdVals, (Activity) mContext);
            customRewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    log(" customVideo toString : " + maxAd.toString());
                    // A fill resets the custom video backoff counter.
                    reloadCustomVideoCount = 0;
                    mCustomVideoLoadName = maxAd.getNetworkName();
                    log(" customVideo onAdLoaded networkName: " + mCustomVideoLoadName);
                    mDAUCustomVideoListener.onVideoAdLoaded();

                    if (TextUtils.equals(mCustomVideoLoadName, NETWORKNAME)) {
                        log(" customVideo onAdLoaded Applovin Bidding");
                        reportRequestAd(mDAUCustomVideoConfig, false);
                        reportRequestAdScucess(mDAUCustomVideoConfig, false, customVideoStartTime);
                    } else if (TextUtils.equals(mCustomVideoLoadName, NETWORKNAME_EXCHANGE)) {
                        log(" customVideo onAdLoaded Applovin Exchange");
                        reportRequestAd(mDAUCustomVideoConfig, true);
                        reportRequestAdScucess(mDAUCustomVideoConfig, true, customVideoStartTime);
                    }
                    reportRotaRequestAd(mDAUCustomVideoConfig);
                    reportRotaRequestAdSuccess(mDAUCustomVideoConfig, customVideoStartTime);
                }

                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {
                    // Failures are reported under the main platform, since no network filled.
                    reportRequestAd(mDAUCustomVideoConfig, false);
                    reportRequestAdError(mDAUCustomVideoConfig, false, maxError.getCode(), maxError.getMessage(), customVideoStartTime);

                    reportRotaRequestAd(mDAUCustomVideoConfig);
                    reportRotaRequestAdFail(mDAUCustomVideoConfig, customVideoStartTime);

                    log(" customVideo onAdLoadFailed " + " s : " + s + " getCode : " + maxError.getCode() + " getMessage : " + maxError.getMessage());
                    mDAUCustomVideoListener.onVideoAdFailedToLoad(" code : " + maxError.getCode());
                    // Mode 1 retries after DELAY_TIME; mode 2 uses reloadCustomVideoForFailed's
                    // doubling delay.
                    if (reloadAdType == 1) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                log(" customVideo failed reloadAd");
                                loadCustomVideoAds();
                            }
                        }, DELAY_TIME);
                    } else if (reloadAdType == 2) {
                        reloadCustomVideoForFailed();
                    }

                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    log(" customVideo onAdDisplayed : ");
                    mDAUCustomVideoListener.onVideoStarted();

                    // Only own-network fills record the show time and cancel timeout code 3.
                    if (TextUtils.equals(mCustomVideoLoadName, NETWORKNAME)) {
                        setVideoShowTime();
                        reportShowAd(mDAUCustomVideoConfig, false);
                        removeShowTimeout(3);
                    } else if (TextUtils.equals(mCustomVideoLoadName, NETWORKNAME_EXCHANGE)) {
                        setVideoShowTime();
                        reportShowAd(mDAUCustomVideoConfig, true);
                        removeShowTimeout(3);
                    }
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    log(" customVideo onAdHidden : ");
                    // Shares closeCustomVideo with the full-screen view's touch close.
                    closeCustomVideo();
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    log(" customVideo onAdClicked : ");
                    if (TextUtils.equals(mCustomVideoLoadName, NETWORKNAME)) {
                        reportClickAd(mDAUCustomVideoConfig, false);
                    } else if (TextUtils.equals(mCustomVideoLoadName, NETWORKNAME_EXCHANGE)) {
                        reportClickAd(mDAUCustomVideoConfig, true);
                    }
                    mDAUCustomVideoListener.onVideoAdClick();
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    log(" customVideo onAdDisplayFailed : ");
                    log(" customVideo displayFailed reloadAd");
                    // A failed display queues a fresh load at once.
                    loadCustomVideoAds();
                    if (TextUtils.equals(mCustomVideoLoadName, NETWORKNAME) || TextUtils.equals(mCustomVideoLoadName, NETWORKNAME_EXCHANGE)) {
                        reportShowAdAdError(mDAUCustomVideoConfig, maxError.getCode(), maxError.getMessage());
                    }
                }

                @Override
                public void onRewardedVideoStarted(MaxAd maxAd) {
                    log(" customVideo onRewardedVideoStarted : ");
                }

                @Override
                public void onRewardedVideoCompleted(MaxAd maxAd) {
                    log(" customVideo onRewardedVideoCompleted : ");
                }

                @Override
                public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                    log(" customVideo onUserRewarded : ");
                    // The reward is also reported to the listener as completion; the completion
                    // report itself is limited to once per show by canReportVideoCompleted.
                    mDAUCustomVideoListener.onVideoRewarded("");
                    mDAUCustomVideoListener.onVideoCompleted();

                    if (TextUtils.equals(mCustomVideoLoadName, NETWORKNAME)) {
                        reportVideoCompleted(mDAUCustomVideoConfig, false);
                    } else if (TextUtils.equals(mCustomVideoLoadName, NETWORKNAME_EXCHANGE)) {
                        reportVideoCompleted(mDAUCustomVideoConfig, true);
                    }
                }
            });

            customRewardedAd.setAdReviewListener(new MaxAdReviewListener() {
                @Override
                public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                    if (mDAUCustomVideoConfig != null) {
                        // Stores the creative id against the custom video config.
                        creativeIdMap.put(mDAUCustomVideoConfig, creativeId);
                    }
                }
            });

            customRewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    if (ad != null) {
                        String sourceName = ad.getNetworkName();
                        // Same revenue route as the other full-screen formats, using the custom
                        // video config.
                        AdsManager.getInstance().ecpmCallBack(mDAUCustomVideoConfig.adzType, ad.getRevenue());
                        boolean canReportPurchase = AdsUtil2.canReportPurchase(ad.getRevenue(), AdsUtil2.getAdzPlatByName(sourceName), mDAUCustomVideoConfig.priceFilterMap);
                        String pid = AdNetworkHelper.getReportPid(ad, mDAUCustomVideoConfig, false);
                        if (canReportPurchase && ad.getRevenue() > 0) {
                            String price = PriceFormatter.formatDouble(ad.getRevenue() * 1000000);
                            if (TextUtils.equals(sourceName, NETWORKNAME)) {
                                reportPrice(mDAUCustomVideoConfig, price, 1 , false);
                            } else if (TextUtils.equals(sourceName, NETWORKNAME_EXCHANGE)) {
                                reportPrice(mDAUCustomVideoConfig, price, 1 , true);
                            } else {
                                MaxReportManager.getInstance().reportPrice(pid, price, mDAUCustomVideoConfig.adzUnionIdVals);
                            }
                        }

                        ReportAppPurchaseManager.PurchaseInfo purchaseInfo = new ReportAppPurchaseManager.PurchaseInfo(ad.getRevenue(), PLATFORM, mDAUCustomVideoConfig.adzCode, sourceName);
                        purchaseInfo.setPrecisionTypeStr(ad.getRevenuePrecision());

                        boolean isRequestCreativeId = TextUtils.equals(sourceName, NETWORKNAME) || TextUtils.equals(sourceName, NETWORKNAME_EXCHANGE);
                        reportMaxValue(purchaseInfo, isRequestCreativeId, mDAUCustomVideoConfig, pid, canReportPurchase);
                    }
                }
            });
        }
    }

    /**
     * Consecutive custom video failures, used as the backoff exponent; reset by each fill.
     */
    private int reloadCustomVideoCount = 0;
    private void loadCustomVideoAds() {
        log("max load start cus video");
        // Queues the load under the key maxCusVideo; stopLoadCusVideo blocks it here and again
        // when the task fires.
        if (mDAUCustomVideoConfig == null || mDAUCustomVideoListener == null || customRewardedAd == null || stopLoadCusVideo) {
            log(" custom video null");
            return;
        }
        AdsNetController.getInstance().addTimeTask("maxCusVideo", new AdsNetController.TaskTimeDownCallback() {
            @Override
            public void taskTimeDown() {
                AdsLogger.LogDByDebug("net controller time down : maxCusVideo");
                if (customRewardedAd == null || mDAUCustomVideoConfig == null || mDAUCustomVideoListener == null || stopLoadCusVideo) {
                    return;
                }
                customRewardedAd.loadAd();
                // The fill clock starts when the load really begins.
                customVideoStartTime = System.currentTimeMillis();
            }
        });
    }

    private void reloadCustomVideoForFailed() {
        // Each failure raises the exponent: the first waits 2 000 ms, the second 4 000 ms.
        reloadCustomVideoCount++;
        log(" reloadCustomVideoForFailed reloadCustomVideoCount " + reloadCustomVideoCount);
        long delaytime = (int) Math.pow(2, reloadCustomVideoCount) * 1000;
        log(" reloadCustomVideoForFailed delaytime " + delaytime);
        reloadCustomVideoDelay(delaytime);
    }

    private void reloadCustomVideoDelay(long delaytime) {
        // Retries run on mHandler, so startRquestAds must have created it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log(" Video Runnable reloadCustomVideo");
                loadCustomVideoAds();
            }
        }, delaytime);
    }


    private void closeCustomVideo() {
        // The next load is queued on every close call before the guard.
        loadCustomVideoAds();

        if (isCustomVideoClose) {
            return;
        }
        log("close custom video");
        isCustomVideoClose = true;
        // Runs once per show: listener close, overlay removal, then the close-time report.
        mDAUCustomVideoListener.onVideoAdClosed();
        removeFullScreenView();

        if (TextUtils.equals(mCustomVideoLoadName, NETWORKNAME) || TextUtils.equals(mCustomVideoLoadName, NETWORKNAME_EXCHANGE)) {
            AdsLogger.LogDByDebug("MAX custom video 主平台关闭时长上报");
            // reportVideoCloseTime shares videoShowTime with the main rewarded ad, so the duration
            // runs from whichever rewarded ad displayed last.
            reportVideoCloseTime(mDAUCustomVideoConfig);
        }
    }

    @Override
    public void showCustomVideo() {
        // Shows only when the SDK reports ready; the show is posted to the UI thread of the
        // activity held in mContext.
        if (customRewardedAd != null && customRewardedAd.isReady()) {
            ((Activity) mContext).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    getFullScreenView().addFullScreenView(new FullScreenViewHelper.OnTouchCloseAdListener() {
                        @Override
                        public void onTouchCloseAd() {
                            log("video FullScreenView close");
                            closeCustomVideo();
                        }
                    });
                    isCustomVideoClose = false;
                    // Timeout code 3 is posted just before showAd and cancelled in onAdDisplayed
                    // for own-network fills.
                    postShowTimeout(3, mCustomVideoLoadName, mDAUCustomVideoConfig);
                    customRewardedAd.showAd();
                }
            });
        }
    }

    @Override
    public boolean isCustomVideoReady() {
        // Ready only when the ad object exists and the SDK reports a loaded ad.
        if (customRewardedAd != null && customRewardedAd.isReady()) {
            log(" isCustomVideoReady  true ");
            return true;
        } else {
            log(" isCustomVideoReady  false ");
            return false;
        }
    }


    @Override
    public void loadVideo() {

        // Returns early unless requests are allowed and both the rewarded config and its listener
        // are set.
        if (!AppLovinManager.getInstance().InitAtRequest()) {
            return;
        }
        if (mDAUVideoConfig == null || mDAUVideoListener == null) {
            return;
        }

        // The rewarded ad and its listeners are built only on the first call.
        if (rewardedAd == null) {
            rewardedAd = MaxRewardedAd.getInstance(mDAUVideoConfig.adzUnionIdVals, (Activity) mContext);
            rewardedAd.setListener(new MaxRewardedAdListener() {

                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    log(" Video toString : " + maxAd.toString());
                    // Marks a fill that showVideo may use even when isReady is false.
                    isVideoLoad = true;
                    reloadVideoCount = 0;
                    mVideoLoadName = maxAd.getNetworkName();
                    log(" Video onAdLoaded networkName: " + mVideoLoadName);
                    mDAUVideoListener.onVideoAdLoaded();

                    if (TextUtils.equals(mVideoLoadName, NETWORKNAME)) {
                        reportRequestAd(mDAUVideoConfig, false);
                        reportRequestAdScucess(mDAUVideoConfig, false, videoStartTime);
                    } else if (TextUtils.equals(mVideoLoadName, NETWORKNAME_EXCHANGE)) {
                        reportRequestAd(mDAUVideoConfig, true);
                        reportRequestAdScucess(mDAUVideoConfig, true, videoStartTime);
                    }
                    reportRotaRequestAd(mDAUVideoConfig);
                    reportRotaRequestAdSuccess(mDAUVideoConfig, videoStartTime);
                }

                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {
                    // Failures are reported under the main platform, since no network filled.
                    reportRequestAd(mDAUVideoConfig, false);
                    reportRequestAdError(mDAUVideoConfig, false, maxError.getCode(), maxError.getMessage(), videoStartTime);

                    reportRotaRequestAd(mDAUVideoConfig);
                    reportRotaRequestAdFail(mDAUVideoConfig, videoStartTime);

                    log(" video onAdLoadFailed " + " s : " + s + " getCode : " + maxError.getCode() + " getMessage : " + maxError.getMessage());
                    mDAUVideoListener.onVideoAdFailedToLoad(" code : " + maxError.getCode());
                    if (reloadAdType == 1) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                log(" video failed reloadAd");
                                loadVideoAds();
                            }
                        }, DELAY_TIME);
                    } else if (reloadAdType == 2) {
                        reloadVideoForFailed();
                    }

                    // Cleared after the retry is scheduled, so showVideo will not treat the failed
                    // ad as loaded.
                    isVideoLoad = false;
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    log(" video onAdDisplayed : ");
                    mDAUVideoListener.onVideoStarted();

                    // Only own-network fills record the show time and cancel timeout code 1.
                    if (TextUtils.equals(mVideoLoadName, NETWORKNAME)) {
                        setVideoShowTime();
                        reportShowAd(mDAUVideoConfig, false);
                        removeShowTimeout(1);
                    } else if (TextUtils.equals(mVideoLoadName, NETWORKNAME_EXCHANGE)) {
                        setVideoShowTime();
                        reportShowAd(mDAUVideoConfig, true);
                        removeShowTimeout(1);
                    }
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    log(" video onAdHidden : ");
                    // Shares closeVideo with the full-screen view's touch close.
                    closeVideo();
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    log(" video onAdClicked : ");
                    if (TextUtils.equals(mVideoLoadName, NETWORKNAME)) {
                        reportClickAd(mDAUVideoConfig, false);
                    } else if (TextUtils.equals(mVideoLoadName, NETWORKNAME_EXCHANGE)) {
                        reportClickAd(mDAUVideoConfig, true);
                    }
                    mDAUVideoListener.onVideoAdClick();
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    log(" video onAdDisplayFailed : ");
                    // A failed display queues a fresh load at once.
                    loadVideoAds();
                    if (TextUtils.equals(mVideoLoadName, NETWORKNAME) || TextUtils.equals(mVideoLoadName, NETWORKNAME_EXCHANGE)) {
                        reportShowAdAdError(mDAUVideoConfig, maxError.getCode(), maxError.getMessage());
                    }
                }

                @Override
                public void onRewardedVideoStarted(MaxAd maxAd) {
                    log(" video onRewardedVideoStarted : ");
                }

                @Override
                public void onRewardedVideoCompleted(MaxAd maxAd) {
                    log(" video onRewardedVideoCompleted : ");
                }

                @Override
                public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                    log(" video onUserRewarded : ");
                    // The reward is also reported to the listener as completion;
                    // reportVideoCompleted sends at most one completion per show.
                    mDAUVideoListener.onVideoRewarded("");
                    mDAUVideoListener.onVideoCompleted();

                    if (TextUtils.equals(mVideoLoadName, NETWORKNAME)) {
                        reportVideoCompleted(mDAUVideoConfig, false);
                    } else if (TextUtils.equals(mVideoLoadName, NETWORKNAME_EXCHANGE)) {
                        reportVideoCompleted(mDAUVideoConfig, true);
                    }
                }
            });

            rewardedAd.setAdReviewListener(new MaxAdReviewListener() {
                @Override
                public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                    if (mDAUVideoConfig != null) {
                        // Stores the creative id against the rewarded config.
                        creativeIdMap.put(mDAUVideoConfig, creativeId);
                    }
                }
            });

            rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    if (ad != null) {
                        String sourceName = ad.getNetworkName();
                        // Same revenue route as the other full-screen formats, using the rewarded
                        // config.
                        AdsManager.getInstance().ecpmCallBack(mDAUVideoConfig.adzType, ad.getRevenue());
                        boolean canReportPurchase = AdsUtil2.canReportPurchase(ad.getRevenue(), AdsUtil2.getAdzPlatByName(sourceName), mDAUVideoConfig.priceFilterMap);
                        String pid = AdNetworkHelper.getReportPid(ad, mDAUVideoConfig, false);
                        if (canReportPurchase && ad.getRevenue() > 0) {
                            String price = PriceFormatter.formatDouble(ad.getRevenue() * 1000000);
                            if (TextUtils.equals(sourceName, NETWORKNAME)) {
                                reportPrice(mDAUVideoConfig, price, 1 , false);
                            } else if (TextUtils.equals(sourceName, NETWORKNAME_EXCHANGE)) {
                                reportPrice(mDAUVideoConfig, price, 1 , true);
                            } else {
                                MaxReportManager.getInstance().reportPrice(pid, price, mDAUVideoConfig.adzUnionIdVals);
                            }
                        }

                        ReportAppPurchaseManager.PurchaseInfo purchaseInfo = new ReportAppPurchaseManager.PurchaseInfo(ad.getRevenue(), PLATFORM, mDAUVideoConfig.adzCode, sourceName);
                        purchaseInfo.setPrecisionTypeStr(ad.getRevenuePrecision());

                        boolean isRequestCreativeId = TextUtils.equals(sourceName, NETWORKNAME) || TextUtils.equals(sourceName, NETWORKNAME_EXCHANGE);
                        reportMaxValue(purchaseInfo, isRequestCreativeId, mDAUVideoConfig, pid, canReportPurchase);
                    }
                }
            });
            // Registers the rewarded ad with AmazonManager after its listeners are attached.
            AmazonManager.getInstance().addMaxAmazonVideo(mContext, mDAUVideoConfig, rewardedAd);

        }

        AdsLogger.LogDByDebug("max loadVideo");
        if (rewardedAd != null) {
            // Every call ends by queuing a load on the existing ad object.
            loadVideoAds();
        } else {
            AdsLogger.LogDByDebug("rewardedAd is null");
        }
    }

    @Override
    public boolean isVideoReady() {
        boolean isLoaded = false;
        // Ready only when the ad object exists and the SDK reports a loaded ad.
        if (rewardedAd != null && rewardedAd.isReady()) {
            log(" isVideoReady  true ");
            isLoaded = true;
        } else {
            log(" isVideoReady  false ");
        }
        return isLoaded;
    }

    @Override
    public void showVideo(String adSource) {
        // Accepts either SDK readiness or an isVideoLoad flag that no show, failure or close has
        // cleared since the last fill.
        if (rewardedAd != null && (rewardedAd.isReady() || isVideoLoad)) {
            ((Activity) mContext).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    getFullScreenView().addFullScreenView(new FullScreenViewHelper.OnTouchCloseAdListener() {
                        @Override
                        public void onTouchCloseAd() {
                            log("video FullScreenView close");
                            closeVideo();
                        }
                    });
                    isVideoClose = false;
                    // Timeout code 1 is posted before the show and cancelled in onAdDisplayed for
                    // own-network fills.
                    postShowTimeout(1, mVideoLoadName, mDAUVideoConfig);
                    // Cleared before showAd so a second showVideo cannot rely on the same fill.
                    isVideoLoad = false;
                    rewardedAd.showAd();
                }
            });
        }
    }

    private void closeVideo() {
        // The next load is queued on every close call before the guard.
        loadVideoAds();

        if (isVideoClose) {
            return;
        }
        log("close video");
        isVideoClose = true;
        isVideoLoad = false;
        mDAUVideoListener.onVideoAdClosed();
        // Restarts the request clock at close; loadVideoAds resets it again when the queued load
        // starts.
        videoStartTime = System.currentTimeMillis();

        if (TextUtils.equals(mVideoLoadName, NETWORKNAME) || TextUtils.equals(mVideoLoadName, NETWORKNAME_EXCHANGE)) {
            AdsLogger.LogDByDebug("MAX video 主平台关闭时长上报");
            reportVideoCloseTime(mDAUVideoConfig);
        }
        // The overlay is removed after the reports, in contrast to the interstitial close paths.
        removeFullScreenView();
    }

    /**
     * Consecutive rewarded failures, used as the backoff exponent; reset by each fill.
     */
    private int reloadVideoCount = 0;

    private void loadVideoAds() {
        log("max load start video");
        // Queues the load under the key maxVideo; stopLoadVideo blocks it here and again when the
        // task fires.
        if (mDAUVideoConfig == null || mDAUVideoListener == null || rewardedAd == null || stopLoadVideo) {
            log(" video null");
            return;
        }
        AdsNetController.getInstance().addTimeTask("maxVideo", new AdsNetController.TaskTimeDownCallback() {
            @Override
            public void taskTimeDown() {
                AdsLogger.LogDByDebug("net controller time down : maxVideo");
                if (rewardedAd == null || mDAUVideoConfig == null || mDAUVideoListener == null || stopLoadVideo) {
                    return;
                }
                rewardedAd.loadAd();
                videoStartTime = System.currentTimeMillis();
            }
        });
    }

    private void reloadVideoForFailed() {
        // Each failure raises the exponent: the first waits 2 000 ms, the fourth 16 000 ms.
        reloadVideoCount++;
        log(" reloadVideoForFailed reloadVideoCount " + reloadVideoCount);
        long delaytime = (int) Math.pow(2, reloadVideoCount) * 1000;
        log(" reloadVideoForFailed delaytime " + delaytime);
        reloadVideoDelay(delaytime);
    }

    private void reloadVideoDelay(long delaytime) {
        // Retries run on mHandler, so startRquestAds must have created it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log(" Video Runnable reloadVideo");
                loadVideoAds();
            }
        }, delaytime);
    }


    private void removeFullScreenView() {
        // Removes the overlay added by the show methods; does nothing before the first show has
        // created it.
        if (fullScreenViewUtil != null) {
            fullScreenViewUtil.removeFullScreenView();
        }
    }

    /**
     * Shared overlay for every full-screen format, created on first use.
     */
    private FullScreenViewHelper fullScreenViewUtil = null;

    private FullScreenViewHelper getFullScreenView() {
        // Built with the mContext of the first show; later context changes do not rebuild it.
        if (fullScreenViewUtil == null) {
            fullScreenViewUtil = new FullScreenViewHelper(mContext);
        }
        return fullScreenViewUtil;
    }


    @Override
    public void loadBanner() {

        // Returns early unless requests are allowed and both the banner config and listener are
        // set.
        if (!AppLovinManager.getInstance().InitAtRequest()) {
            return;
        }

        if (mDAUBannerConfig == null || mDAUBannerListener == null) {
            return;
        }
        log("max load start banner");
        // The view, its listeners and its height are set up only on the first call; every call
        // ends with a load request.
        if (bannerAdView == null) {
            // Records which unit ids this view was built with, for reSetBannerConfig's change
            // check.
            bannerUnionId = mDAUBannerConfig.adzUnionIdVals;
            bannerAdView = new MaxAdView(mDAUBannerConfig.adzUnionIdVals, (Activity) mContext);
            bannerAdView.setAdReviewListener(new MaxAdReviewListener() {
                @Override
                public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                    if (mDAUBannerConfig != null) {
                        // Stores the creative id against the banner config.
                        creativeIdMap.put(mDAUBannerConfig, creativeId);
                    }
                }
            });

            bannerAdView.setListener(new MaxAdViewAdListener() {

                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    log("refreshNeedReportAdsRevenue " + refreshNeedReportAdsRevenue);
                    // Marks a fill not yet shown; showBannerView consumes it.
                    isLoadBanner = true;
                    // If the previous fill was shown, its held revenue is flushed before the flags
                    // are reset for the new ad.
                    if (refreshNeedReportAdsRevenue) {
                        refreshNeedReportAdsRevenue = false;
                        reportJhAdvPrice(mDAUBannerConfig);
                    }
                    resetSdkRevenueCheckFlag(mDAUBannerConfig);

                    mBannerLoadName = maxAd.getNetworkName();

                    // A fill while the game does not want a banner leaves the view hidden with
                    // refresh stopped.
                    if (!mGameShowBanner) {
                        bannerAdView.setVisibility(View.GONE);
                        bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                        bannerAdView.stopAutoRefresh();
                    } else {
                        AdsLogger.LogDByDebug("max loaded显示Banner");
                        // showBanner re-lays out the view and, since isLoadBanner was just set,
                        // arms refreshNeedReportAdsRevenue for the next fill.
                        showBanner(mBannerPosition);
                    }

                    log(" Banner onAdLoaded networkName: " + mBannerLoadName);

                    // For banners an own-network fill also counts as a show, reported together
                    // with the request and fill.
                    if (TextUtils.equals(mBannerLoadName, NETWORKNAME)) {
                        reportRequestAd(mDAUBannerConfig, false);
                        reportRequestAdScucess(mDAUBannerConfig, false, bannerStartTime);
                        reportShowAd(mDAUBannerConfig, false);
                    } else if (TextUtils.equals(mBannerLoadName, NETWORKNAME_EXCHANGE)) {
                        reportRequestAd(mDAUBannerConfig, true);
                        reportRequestAdScucess(mDAUBannerConfig, true, bannerStartTime);
                        reportShowAd(mDAUBannerConfig, true);
                    }

                    reportRotaRequestAd(mDAUBannerConfig);
                    reportRotaRequestAdSuccess(mDAUBannerConfig, bannerStartTime);
                    // Restarts the clock so the next auto-refresh fill is timed from this one.
                    bannerStartTime = System.currentTimeMillis();

                    mDAUBannerListener.onReceiveAdSuccess();
                    mDAUBannerListener.onShowAd();
                }

                @Override
                public void onAdLoadFailed(String bid, MaxError maxError) {
                    log(" Banner onAdLoadFailed : ");
                    // A failure clears the pending fill, so a later showBannerView does not arm a
                    // revenue flush.
                    isLoadBanner = false;
                    resetSdkRevenueCheckFlag(mDAUBannerConfig);
                    reportRequestAd(mDAUBannerConfig, false);
                    reportRequestAdError(mDAUBannerConfig, false, maxError.getCode(), maxError.getMessage(), bannerStartTime);

                    reportRotaRequestAd(mDAUBannerConfig);
                    reportRotaRequestAdFail(mDAUBannerConfig, bannerStartTime);

                    mDAUBannerListener.onReceiveAdFailed(" Banner FailedToLoad = " + maxError.getCode());
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    log(" Banner onAdDisplayed : ");
                    // Marks the display, then lets reportJhAdvPrice send a held ZDravivan revenue
                    // with need true; for other networks it only logs, since their revenue was
                    // already sent.
                    isBannerShowCallback = true;
                    reportJhAdvPrice(mDAUBannerConfig);
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    log(" Banner onAdHidden : ");

                    // On hide, held revenue is flushed at once rather than on the next fill.
                    refreshNeedReportAdsRevenue = false;
                    reportJhAdvPrice(mDAUBannerConfig);
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    log(" Banner onAdClicked : ");
                    // Clicks reach the listener for every network; the click reports are limited
                    // to own-network fills.
                    mDAUBannerListener.onClickAd();

                    if (TextUtils.equals(mBannerLoadName, NETWORKNAME)) {
                        reportClickAd(mDAUBannerConfig, false);
                    } else if (TextUtils.equals(mBannerLoadName, NETWORKNAME_EXCHANGE)) {
                        reportClickAd(mDAUBannerConfig, true);
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    log(" Banner onAdDisplayFailed : ");

                    // The show error event is sent only for own-network fills.
                    if (TextUtils.equals(mBannerLoadName, NETWORKNAME) || TextUtils.equals(mBannerLoadName, NETWORKNAME_EXCHANGE)) {
                        reportShowAdAdError(mDAUBannerConfig, maxError.getCode(), maxError.getMessage());
                    }
                }

                @Override
                public void onAdExpanded(MaxAd maxAd) {
                    log(" Banner onAdExpanded : ");
                }

                @Override
                public void onAdCollapsed(MaxAd maxAd) {
                    log(" Banner onAdCollapsed : ");
                }
            });

            bannerAdView.setRevenueListener(new MaxAdRevenueListener() {

                @Override
                public void onAdRevenuePaid(MaxAd maxAd) {
                    log("max 价格回调 onAdRevenuePaid " + maxAd);

                    // Delayed so the display callback can set isBannerShowCallback first.
                    new android.os.Handler(Looper.myLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isBannerRevenueCallback = true;
                            // Only the latest revenue ad is kept; a second revenue before a flush
                            // replaces the first.
                            maxBannerRevenueAd = maxAd;

                            MaxAd ad = maxBannerRevenueAd;
                            if (ad == null) {
                                return;
                            }

                            // ZDravivan revenue is held until the show callback arrives;
                            // reportJhAdvPrice then sends it. All other networks are reported now,
                            // flagged by whether a show was seen.
                            if (TextUtils.equals(ad.getNetworkName(), ZDravivanNetWorkName)) {
                                // A ZDravivan revenue whose display has already been seen is sent
                                // now; otherwise it waits for onAdDisplayed, hide or the next
                                // fill.
                                if (isBannerShowCallback) {
                                    reportJhAdvPrice(mDAUBannerConfig);
                                }
                            } else {
                                // Other networks are reported right away, with the show flag
                                // deciding the invalid mark on the purchase.
                                reportAdsRevenue(maxAd, mDAUBannerConfig, isBannerShowCallback);
                            }
                        }
                    }, 2000);
                }
            });

            // Default of 50 dp, replaced in both branches below.
            int height = 50;
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                height = MaxAdFormat.BANNER.getAdaptiveSize((Activity) mContext).getHeight();
            } else {
                // In landscape the adaptive size is computed for a 360 dp width, matching the 360
                // dp width showBannerView uses in landscape.
                height = MaxAdFormat.BANNER.getAdaptiveSize(360, mContext).getHeight();
            }
            // Stored in pixels; showBannerView uses it as the layout height and getBannerHeight
            // returns it.
            mBannerHeight = AppLovinSdkUtils.dpToPx(mContext, height);
            bannerAdView.setExtraParameter("adaptive_banner", "true");
            // Registers the banner with AmazonManager after its listeners and extras are set.
            AmazonManager.getInstance().addMaxAmazonBanner(mContext, mDAUBannerConfig, bannerAdView);
        }

        AdsLogger.LogDByDebug("max loadBanner");
        if (bannerAdView != null) {
            // Each call requests a new ad on the same view and restarts the fill clock.
            bannerAdView.loadAd();
            bannerStartTime = System.currentTimeMillis();
        } else {
            AdsLogger.LogE("No init Banner");
        }
    }

    public void showBanner(int adPos) {
        // Overload used from onAdLoaded; the notch flag is not used by the two-argument form.
        showBanner(adPos, false);
    }

    @Override
    public void showBanner(int adPos, boolean isNotchPhone, int bannerTopY) {
        // Ignores isNotchPhone and bannerTopY. Empties the container and detaches the ad view, so
        // showBanner re-attaches both, then starts a new load.
        log("showBanner  isHighMemorySDK  mBannerTopY");
        clearBannerRootView();
        clearBannerAdView(bannerAdView);
        showBanner(adPos, false);
        loadBanner();
    }

    @Override
    public int getBannerHeight() {
        // Zero until loadBanner has created the view; the base class value is used until then.
        if (mBannerHeight > 0) {
            return mBannerHeight;
        }
        return super.getBannerHeight();
    }

    public void showBanner(int adPos, boolean isNotchPhone) {
        log(" showBanner adPos : " + adPos);
        // Records the game's wish and position even when no view exists yet, so the next fill can
        // show the banner.
        mGameShowBanner = true;
        mBannerPosition = adPos;
        showBannerView();
    }

    private void showBannerView() {
        // Nothing happens before loadBanner has created the view; onAdLoaded calls back here when
        // a fill arrives while the game wants the banner.
        if (bannerAdView == null) {
            return;
        }

        // A fill that is now shown arms refreshNeedReportAdsRevenue so the next onAdLoaded flushes
        // its held revenue; showing again without a new fill disarms it.
        if (isLoadBanner) {
            isLoadBanner = false;
            refreshNeedReportAdsRevenue = true;
        } else {
            refreshNeedReportAdsRevenue = false;
        }

        if (bannerRootView == null) {
            bannerRootView = new BannerContainer(mContext);
        }
        log(" showBannerView ");

        RelativeLayout.LayoutParams lp;
        // Portrait banners span the parent's width; landscape banners are 360 dp wide; both use
        // mBannerHeight.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
        } else {
            lp = new RelativeLayout.LayoutParams(
                    CommonUtil.dip2px(mContext, 360.0f), mBannerHeight);
        }

        if (mBannerPosition == 1) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Two specific network names get an extra bottom margin from AdsUtil2 when docked at
            // the bottom.
            if ("Google Admob".equalsIgnoreCase(mBannerLoadName)
                    || "Google Ad Manager".equalsIgnoreCase(mBannerLoadName)) {
                lp.bottomMargin = AdsUtil2.getAdmobBannerBottomMargin();
            }
        } else if (mBannerPosition == 2) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        // Horizontal centring applies in every position.
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ViewGroup viewParent = (ViewGroup) bannerRootView.getParent();
        // The root is attached only when it has no parent; while mBannerContainer is null it stays
        // detached.
        if (viewParent == null && mBannerContainer != null) {
            mBannerContainer.addView(bannerRootView);
        }
        viewParent = (ViewGroup) bannerAdView.getParent();
        bannerRootView.setLayoutParams(lp);
        // The ad view is added only when it has no parent, so a view still attached elsewhere
        // keeps that parent.
        if (viewParent == null) {
            bannerRootView.addView(bannerAdView);
        }

        bannerAdView.setVisibility(View.VISIBLE);
        // Each show restarts refresh, reversing a stop made by hiddenBanner or pause.
        bannerAdView.startAutoRefresh();
    }

    private void clearBannerAdView(View view) {
        // Detaches the view from its parent when it has one; a null or detached view is left as
        // is.
        if (view!=null && view.getParent()!=null){
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
    }

    private void clearBannerRootView(){
        // Removes every child of the container, bannerRootView included, so the next
        // showBannerView attaches it again.
        if (mBannerContainer!=null){
            mBannerContainer.removeAllViews();
        }
    }

    private void removeBannerParentView(ViewGroup view) {
        // Detaches the given group from its parent when both exist.
        if (view != null && view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
    }

    @Override
    public void openTestMode() {
        // Opens the SDK's mediation debugger and turns on its verbose logging.
        AppLovinSdk.getInstance(UserAppHelper.curApp()).showMediationDebugger();
        AppLovinSdk.getInstance(UserAppHelper.curApp()).getSettings().setVerboseLogging(true);
    }

    @Override
    public void startRquestAds(Context context) {
        log("startRquestAds");
        mContext = context;
        mHandler = new Handler();

        mShowTimeoutHandler = new ShowTimeoutHandler();

        String reloadType = AppUtil.getOnlineParamsFormLaunch("max_fail_reload_type");
        // The parsed value selects the retry behaviour in every load-failure callback; see
        // reloadAdType.
        reloadAdType = PriceFormatter.parseInt(reloadType, 2);
    }

    @Override
    public void initAdsSdk(Application application) {
        AdsLogger.LogDByDebug("DAUAdsManagerMAX initAdsSdk");
        String delayStr = BaseActivityHelper.getOnlineConfigParams("max_initsdk_delay");
        if (!TextUtils.isEmpty(delayStr) && !"0".equals(delayStr)) {
            return;
        }

        if (!AppLovinManager.getInstance().initAtStart()) {
            return;
        }
        Iterator<AdBase> iterator = AdsController.getInstance().adzConfigs.values().iterator();
        boolean needInit = false;
        while (iterator.hasNext()) {
            AdBase adConfig = iterator.next();
            // As in loadAdsFirstinit, one MAX config is enough to start the SDK.
            if (adConfig.adzUnionType == UNION_TYPE_MAX) {
                needInit = true;
                break;
            }
        }
        if (needInit) {
            initMaxSDK(application);
        }
    }

    @Override
    public void initSplashSdk(Application application) {
        // Asks AdsController for the splash config at position 0; the result is not used here.
        AdsController.getInstance().getSplashConfig(AdConfigParser.ADS_TYPE_SPLASH, 0);
    }

    @Override
    public void initAndLoadHotSplash(ViewGroup adContainer, SplashConfig splashConfig, Context context, final SplashListener listener) {
        // Returns before any setup unless requests are allowed.
        AdsLogger.LogDByDebug("MAX initSplash");
        if (!AppLovinManager.getInstance().InitAtRequest()) {
            return;
        }

        initSplash(adContainer, splashConfig, context, listener);
        // The clock starts after the callbacks are registered and before loadHotSplash, so fill
        // time covers the whole request.
        splashStartTime = System.currentTimeMillis();
        AppOpenSplashManager.getInstance().loadHotSplash(splashConfig.adzUnionIdVals);
    }

    private void initMaxSDK(Context app) {
        log(" initMaxSdk ");
        // The mediation provider is set on the SDK instance before init is started.
        AppLovinManager.getInstance().getApplovinSdk(app).setMediationProvider("max");
        AppLovinManager.getInstance().initSDK(app, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log(" onInitSucceed. " + o);
            }

            // Init failure is ignored; the load methods still gate on InitAtRequest.
            @Override
            public void onInitFail(Object o) {

            }
        });
    }

    /**
     * Set once by loadAdsFirstinit; until then the reSet methods update configs and stop flags but
     * start no loads.
     */
    private boolean isEnterGame;
    /**
     * Stop flags, one per format, set by the reSet methods when the format's config is missing or
     * not MAX; the queued load tasks check them again when they fire.
     */
    private boolean stopLoadInter;
    private boolean stopLoadVideo;
    private boolean stopLoadGameInter;
    private boolean stopLoadCusVideo;

    @Override
    public void reSetConfig(Map<String, AdBase> adConfigs) {
        // After the base class handles the new configs, each format re-reads its current config in
        // the order banner, interstitial, gameplay interstitial, video, custom video.
        super.reSetConfig(adConfigs);

        reSetBannerConfig();
        reSetInterstitialConfig();
        reSetGamePlayInterstitialConfig();
        reSetVideoConfig();
        reSetCustomVideoConfig();
    }

    private void reSetBannerConfig() {
        // Banner config at position 0.
        AdBase adConfig = AdsController.getInstance().getBannerConfig(AdConfigParser.ADS_TYPE_BANNER, 0);
        // A missing or non-MAX config destroys the view so no further banner loads run through it.
        if (adConfig == null || adConfig.adzUnionType != UNION_TYPE_MAX) {
            if (bannerAdView != null) {
                bannerAdView.destroy();
                bannerAdView = null;
                bannerUnionId = "";
            }
            return;
        }

        // Reloads only after the game has entered; a change of unit ids destroys the old view so
        // loadBanner builds a new one.
        if (!adConfig.adzUnionIdVals.equals(bannerUnionId) && isEnterGame) {
            if (bannerAdView != null) {
                bannerAdView.destroy();
                bannerAdView = null;
                bannerUnionId = "";
            }

            loadBanner();
        }
    }

    public void reSetInterstitialConfig() {
        // Position 0 is the normal interstitial; reSetGamePlayInterstitialConfig reads position 3.
        InterstitialConfig ads3ShowConfigInters = AdsController.getInstance().getIntersConfig(AdConfigParser.ADS_TYPE_INTERS, 0);


        if (ads3ShowConfigInters == null || ads3ShowConfigInters.adzUnionType != UNION_TYPE_MAX) {
            // Blocks queued and future loads for this format without destroying the ad object.
            stopLoadInter = true;
            return;
        }

        stopLoadInter = false;
        // The new config replaces the stored one and is read by later reports and callbacks.
        mDAUInterstitialConfig = ads3ShowConfigInters;

        if (isEnterGame) {
            loadInterstitial();
        }
    }

    public void reSetGamePlayInterstitialConfig() {
        // Gameplay interstitial config at position 3.
        InterstitialConfig ads3ShowConfigInters = AdsController.getInstance().getIntersConfig(AdConfigParser.ADS_TYPE_INTERS, 3);

        if (ads3ShowConfigInters == null || ads3ShowConfigInters.adzUnionType != UNION_TYPE_MAX) {
            stopLoadGameInter = true;
            return;
        }

        stopLoadGameInter = false;
        mDAUInterstitialGamePlayConfig = ads3ShowConfigInters;

        if (isEnterGame) {
            loadGamePlayInterstitial();
        }
    }

    public void reSetVideoConfig() {
        // Rewarded config at position 0; reSetCustomVideoConfig reads position 2.
        VideoConfig ads3ShowConfigVideo = AdsController.getInstance().getVideoConfig(AdConfigParser.ADS_TYPE_VIDEO, 0);
        if (ads3ShowConfigVideo == null || ads3ShowConfigVideo.adzUnionType != UNION_TYPE_MAX) {
            AdsLogger.LogDByDebug("Max reSetVideoConfig");
            stopLoadVideo = true;
            return;
        }
        stopLoadVideo = false;
        mDAUVideoConfig = ads3ShowConfigVideo;

        if (isEnterGame) {
            loadVideo();
        }
    }

    public void reSetCustomVideoConfig() {
        // Custom rewarded config at position 2.
        VideoConfig ads3ShowConfigVideo = AdsController.getInstance().getVideoConfig(AdConfigParser.ADS_TYPE_VIDEO, 2);
        if (ads3ShowConfigVideo == null || ads3ShowConfigVideo.adzUnionType != UNION_TYPE_MAX) {
            AdsLogger.LogDByDebug("Max reSetCustomVideoConfig");
            stopLoadCusVideo = true;
            return;
        }

        stopLoadCusVideo = false;
        mDAUCustomVideoConfig = ads3ShowConfigVideo;

        if (isEnterGame) {
            // Loads only after the game has entered.
            loadCustomVideo();
        }
    }

    @Override
    public void loadInterstitial() {

        // Returns early unless requests are allowed and both the interstitial config and its
        // listener are set.
        if (!AppLovinManager.getInstance().InitAtRequest()) {
            return;
        }

        if (mDAUInterstitialConfig == null || mDAUInterstitialListener == null) {
            return;
        }

        // The ad object and its listeners are built only on the first call.
        if (interstitialAd == null) {
            interstitialAd = new MaxInterstitialAd(mDAUInterstitialConfig.adzUnionIdVals, (Activity) mContext);

            interstitialAd.setAdReviewListener(new MaxAdReviewListener() {
                @Override
                public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                    if (mDAUInterstitialConfig != null) {
                        // Stores the creative id against the interstitial config.
                        creativeIdMap.put(mDAUInterstitialConfig, creativeId);
                    }
                }
            });

            interstitialAd.setListener(new MaxAdListener() {

                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    // A fill resets the backoff counter, so the next failure waits 2 s again.
                    reloadInterCount = 0;

                    mIntersLoadName = maxAd.getNetworkName();
                    log(" Inters onAdLoaded networkName: " + mIntersLoadName);
                    mDAUInterstitialListener.onReceiveAdSuccess();

                    if (TextUtils.equals(mIntersLoadName, NETWORKNAME)) {
                        reportRequestAd(mDAUInterstitialConfig, false);
                        reportRequestAdScucess(mDAUInterstitialConfig, false, interStartTime);
                    } else if (TextUtils.equals(mIntersLoadName, NETWORKNAME_EXCHANGE)) {
                        reportRequestAd(mDAUInterstitialConfig, true);
                        reportRequestAdScucess(mDAUInterstitialConfig, true, interStartTime);
                    }
                    reportRotaRequestAd(mDAUInterstitialConfig);
                    reportRotaRequestAdSuccess(mDAUInterstitialConfig, interStartTime);
                }

                @Override
                public void onAdLoadFailed(String sourceName, MaxError maxError) {
                    // Failures are reported under the main platform, since no network filled.
                    reportRequestAd(mDAUInterstitialConfig, false);
                    reportRequestAdError(mDAUInterstitialConfig, false, maxError.getCode(), maxError.getMessage(), interStartTime);

                    reportRotaRequestAd(mDAUInterstitialConfig);
                    reportRotaRequestAdFail(mDAUInterstitialConfig, interStartTime);

                    mDAUInterstitialListener.onReceiveAdFailed(
                            " Inters onAdLoadFailed :  "
                                    + " s : " + sourceName + " getCode : " + maxError.getCode()
                                    + " getMessage : " + maxError.getMessage());

                    // Mode 1 retries after DELAY_TIME; mode 2 uses reloadInterForFailed's doubling
                    // delay.
                    if (reloadAdType == 1) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                log(" Inters failed reloadAd ");
                                loadInterAds();
                            }
                        }, DELAY_TIME);
                    } else if (reloadAdType == 2) {
                        reloadInterForFailed();
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    log(" Inters onAdDisplayFailed : ");
                    // A failed display queues a fresh load at once.
                    loadInterAds();
                    if (TextUtils.equals(mIntersLoadName, NETWORKNAME) || TextUtils.equals(mIntersLoadName, NETWORKNAME_EXCHANGE)) {
                        reportShowAdAdError(mDAUInterstitialConfig, maxError.getCode(), maxError.getMessage());
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    log(" Inters onAdDisplayed : ");
                    mDAUInterstitialListener.onShowAd();
                    // Only own-network fills record the show time and cancel timeout code 6.
                    if (TextUtils.equals(mIntersLoadName, NETWORKNAME)) {
                        setInterShowTime();
                        reportShowAd(mDAUInterstitialConfig, false);
                        removeShowTimeout(6);
                    } else if (TextUtils.equals(mIntersLoadName, NETWORKNAME_EXCHANGE)) {
                        setInterShowTime();
                        reportShowAd(mDAUInterstitialConfig, true);
                        removeShowTimeout(6);
                    }

                    // Platform back is reported for every network.
                    reportPlatformBack(mDAUInterstitialConfig);
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    log(" Inters onAdHidden : ");
                    // Shares closeInter with the full-screen view's touch close.
                    closeInter(mDAUInterstitialConfig, mIntersLoadName);
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    log(" Inters onAdClicked : ");

                    if (TextUtils.equals(mIntersLoadName, NETWORKNAME)) {
                        reportClickAd(mDAUInterstitialConfig, false);
                    } else if (TextUtils.equals(mIntersLoadName, NETWORKNAME_EXCHANGE)) {
                        reportClickAd(mDAUInterstitialConfig, true);
                    }
                    mDAUInterstitialListener.onClickAd();
                }
            });

            interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    if (ad != null) {
                        String sourceName = ad.getNetworkName();
                        // Same revenue route as the other full-screen formats, using the
                        // interstitial config.
                        AdsManager.getInstance().ecpmCallBack(mDAUInterstitialConfig.adzType, ad.getRevenue());
                        boolean canReportPurchase = AdsUtil2.canReportPurchase(ad.getRevenue(), AdsUtil2.getAdzPlatByName(sourceName), mDAUInterstitialConfig.priceFilterMap);
                        String pid = AdNetworkHelper.getReportPid(ad, mDAUInterstitialConfig, false);
                        if (canReportPurchase && ad.getRevenue() > 0) {
                            String price = PriceFormatter.formatDouble(ad.getRevenue() * 1000000);
                            if (TextUtils.equals(sourceName, NETWORKNAME)) {
                                reportPrice(mDAUInterstitialConfig, price, 1 , false);
                            } else if (TextUtils.equals(sourceName, NETWORKNAME_EXCHANGE)) {
                                reportPrice(mDAUInterstitialConfig, price, 1 , true);
                            } else {
                                MaxReportManager.getInstance().reportPrice(pid, price, mDAUInterstitialConfig.adzUnionIdVals);
                            }
                        }
                        ReportAppPurchaseManager.PurchaseInfo purchaseInfo = new ReportAppPurchaseManager.PurchaseInfo(ad.getRevenue(), PLATFORM, mDAUInterstitialConfig.adzCode, sourceName);
                        purchaseInfo.setPrecisionTypeStr(ad.getRevenuePrecision());
                        boolean isRequestCreativeId = TextUtils.equals(sourceName, NETWORKNAME) || TextUtils.equals(sourceName, NETWORKNAME_EXCHANGE);
                        reportMaxValue(purchaseInfo, isRequestCreativeId, mDAUInterstitialConfig, pid, canReportPurchase);
                    }
                }
            });

            // Registers the interstitial with AmazonManager after its listeners are attached.
            AmazonManager.getInstance().addMaxAmazonInterstitial(mContext, mDAUInterstitialConfig, interstitialAd);
        }
        AdsLogger.LogDByDebug("Max loadInterstitial");
        if (interstitialAd != null) {
            // Every call ends by queuing a load on the existing ad object.
            loadInterAds();
        } else {
            AdsLogger.LogDByDebug("interstitialAd is null");
        }
    }

    /**
     * Consecutive interstitial failures, used as the backoff exponent; reset by each fill.
     */
    private int reloadInterCount = 0;

    private void loadInterAds() {
        log("max load start inter");
        // Queues the load under the key maxInter; all conditions are checked again when the task
        // fires, since reSetInterstitialConfig may stop the format in between.
        if (interstitialAd == null || mDAUInterstitialConfig == null || mDAUInterstitialListener == null || stopLoadInter) {
            log(" inter null");
            return;
        }
        AdsNetController.getInstance().addTimeTask("maxInter", new AdsNetController.TaskTimeDownCallback() {
            @Override
            public void taskTimeDown() {
                AdsLogger.LogDByDebug("net controller time down : maxInter");
                if (interstitialAd != null && mDAUInterstitialConfig != null && mDAUInterstitialListener != null && !stopLoadInter) {
                    interstitialAd.loadAd();
                    interStartTime = System.currentTimeMillis();
                }
            }
        });
    }

    private void reloadInterForFailed() {
        // Each failure raises the exponent: the first waits 2 000 ms, the third 8 000 ms.
        reloadInterCount++;
        log(" reloadInterForFailed reloadInterCount " + reloadInterCount);
        reloadInterDelay((int) Math.pow(2, reloadInterCount) * 1000);
    }

    private void reloadInterDelay(long delaytime) {
        // Retries run on mHandler, so startRquestAds must have created it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log(" Inters Runnable reloadInter");
                loadInterAds();
            }
        }, delaytime);
    }

    @Override
    public boolean isInterstitialReady(String arg) {
        boolean isLoaded = false;
        // Ready only when the ad object exists and the SDK reports a loaded ad.
        if (interstitialAd != null && interstitialAd.isReady()) {
            log(" isInterstitialReady true : ");
            isLoaded = true;
        } else {
            log(" isInterstitialReady false : ");
        }
        return isLoaded;
    }

    @Override
    public void showInterstitial(String arg) {
        log(" showInterstitial location : " + arg);
        if (mDAUInterstitialConfig == null) {
            return;
        }
        // A platform request is reported even when the ad is not ready, in which case nothing is
        // shown.
        reportPlatformRequest(mDAUInterstitialConfig);
        if (interstitialAd != null && interstitialAd.isReady()) {
            getFullScreenView().addFullScreenView(new FullScreenViewHelper.OnTouchCloseAdListener() {
                @Override
                public void onTouchCloseAd() {
                    closeInter(mDAUInterstitialConfig, mIntersLoadName);
                }
            });
            // Reset before the timeout is posted and the ad shown, so the coming close is
            // processed once.
            isInterClose = false;
            postShowTimeout(6, mIntersLoadName, mDAUInterstitialConfig);
            interstitialAd.showAd();
        }
    }

    private void closeInter(InterstitialConfig adConfig, String loadName) {
        // The next load is queued on every close call, including a second close for the same show,
        // before the guard.
        loadInterAds();
        if (isInterClose) {
            return;
        }
        isInterClose = true;

        mDAUInterstitialListener.onCloseAd();
        removeFullScreenView();

        // Close time and insert_close are reported only for own-network fills.
        if (TextUtils.equals(loadName, NETWORKNAME) || TextUtils.equals(loadName, NETWORKNAME_EXCHANGE)) {
            reportInterCloseTime(adConfig);

            adsOnInsertCloseNewEvent(adConfig);
        }
    }

    public void reportClickAd(AdBase adConfig, boolean isExchange) {
        // Clicks after the first one of a show, and clicks before any show, send only a
        // repeat-click event marked 1.
        if (!canReportClick) {
            adsOnClickNewEvent(adConfig, 1);
            return;
        }
        canReportClick = false;

        // Two maps: valueMap becomes the server query string and paramMap the event; only the
        // event marks exchange fills with isSubPlat 3 and pPlatId.
        HashMap<String, Object> valueMap = getReportMap(adConfig);
        HashMap<String, Object> paramMap = getReportMap(adConfig);

        if (isExchange) {
            valueMap.put("platformId", PLATFORM_EXCHANGE);

            paramMap.put("platformId", PLATFORM_EXCHANGE);
            paramMap.put("isSubPlat", 3);
            paramMap.put("pPlatId", PLATFORM);
        } else {
            valueMap.put("platformId", PLATFORM);

            paramMap.put("platformId", PLATFORM);
        }

        // Banner clicks (adzType 0) add the last click position recorded by BannerContainer, to
        // the event only.
        if (adConfig.adzType == 0) {
            String pos = BannerContainer.lastClickPosition;
            paramMap.put("pos", pos);
            log("banner click position: " + pos);
        }

        // upType 4 marks a click in both reports.
        int upType = 4;
        String params = ServerReporter.getInstance().getParam(valueMap) + "&upType=" + upType;
        ServerReporter.getInstance().reportSever(params);

        paramMap.putAll(EventReporter.getInstance().getGameParam());
        paramMap.put("upType", upType);
        EventReporter.getInstance().reportEventSever(paramMap);

        // Interstitial clicks (adzType 1) also advance the inters_click_level counter.
        if (adConfig.adzType == 1) {
            handleAdsLevel(UserApp.curApp(), "inters_click_level");
        }

        adsOnClickNewEvent(adConfig, 0);
        // After a counted click, UserApp.setAllowShowInter(false) is called, then the click
        // counter for the config is advanced.
        UserApp.setAllowShowInter(false);

        setNumCount(adConfig.adzId, 4);
    }

    public void reportPlatformClick(AdBase adConfig) {
        // Platform click is reported as upType 12, always under PLATFORM.
        reportAdsUpEvent(adConfig, 12, PLATFORM);
    }

    private void setVideoShowTime() {
        // Stored in whole seconds; reportVideoCloseTime subtracts it from the close time.
        videoShowTime = System.currentTimeMillis() / 1000;
    }

    private long videoShowTime = 0;
    /**
     * Shown at 1 000 s and closed at 1 030 s gives 30. The time is cleared after reporting, so a
     * second close in the same show, or a close with no recorded show time, reports nothing.
     */
    private void reportVideoCloseTime(AdBase adConfig) {
        long now = System.currentTimeMillis() / 1000;
        int duration = PriceFormatter.parseInt(now - videoShowTime, 0);
        AdsLogger.LogDByDebug("激励视频展示时间：" + videoShowTime + " 展示时长 (秒) ：" + duration);
        if (videoShowTime != 0 && duration >= 0) {
            videoShowTime = 0;
            reportIntersClose(adConfig, duration);
        }
    }

    private void setInterShowTime() {
        // Stored in whole seconds; shared by both interstitial formats.
        interShowTime = System.currentTimeMillis() / 1000;
    }

    private long interShowTime = 0;
    /**
     * Same rule as the video: a recorded show time and a non-negative duration are required, and
     * the time is cleared once reported.
     */
    private void reportInterCloseTime(AdBase adConfig) {
        long now = System.currentTimeMillis() / 1000;
        int duration = PriceFormatter.parseInt(now - interShowTime, 0);
        AdsLogger.LogDByDebug("插屏视频展示时间：" + interShowTime + " 展示时长 (秒) ：" + duration);
        if (interShowTime != 0 && duration >= 0) {
            interShowTime = 0;
            reportIntersClose(adConfig, duration);
        }
    }

    public void reportIntersClose(AdBase adConfig, int duration) {
        // Reports upType 13 with itstCloseTime in seconds for videos and interstitials alike,
        // always under PLATFORM.
        HashMap<String, Object> valueMap = getReportMap(adConfig);
        valueMap.put("platformId", PLATFORM);
        String params = ServerReporter.getInstance().getParam(valueMap) + "&upType=" + 13 + "&itstCloseTime=" + duration;
        ServerReporter.getInstance().reportSever(params);

        HashMap<String, Object> paramMap = getReportMap(adConfig);
        paramMap.put("platformId", PLATFORM);
        paramMap.put("itstCloseTime", duration);
        paramMap.put("upType", 13);
        EventReporter.getInstance().reportEventSever(paramMap);
    }

    public void reportPlatformBack(AdBase adConfig) {
        // Platform back is upType 6, always under PLATFORM.
        reportAdsUpEvent(adConfig, 6, PLATFORM);
    }

    public void reportPlatformRequest(AdBase adConfig) {
        // Platform request is upType 5, always under PLATFORM.
        reportAdsUpEvent(adConfig, 5, PLATFORM);
    }

    public void reportVideoCompleted(AdBase adConfig, boolean isExchange) {
        // Sends once per show: reportShowAd re-arms the flag, and the first completion clears it.
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;

        HashMap<String, Object> valueMap = getReportMap(adConfig);
        HashMap<String, Object> paramMap = getReportMap(adConfig);
        if (isExchange) {
            valueMap.put("platformId", PLATFORM_EXCHANGE);

            paramMap.put("platformId", PLATFORM_EXCHANGE);
            paramMap.put("isSubPlat", 3);
            paramMap.put("pPlatId", PLATFORM);
        } else {
            valueMap.put("platformId", PLATFORM);

            paramMap.put("platformId", PLATFORM);
        }
        // upType 16 marks a completion in both reports.
        int upType = 16;
        String params = ServerReporter.getInstance().getParam(valueMap) + "&upType=" + upType;
        ServerReporter.getInstance().reportSever(params);

        paramMap.putAll(EventReporter.getInstance().getGameParam());
        paramMap.put("upType", upType);
        EventReporter.getInstance().reportEventSever(paramMap);

        // Completions of adzType 4 advance the video_click_level counter.
        if (adConfig.adzType == 4) {
            handleAdsLevel(UserApp.curApp(), "video_click_level");
        }

        // Index 5 into AdEventType.dbtEventNames is the completion event sent here.
        adsOnNewEvent(5, adConfig);
    }


    private void reportAdsUpEvent(AdBase adConfig, int upType, int pid) {
        // One map feeds both reports; upType is added to it only after the query string is built,
        // where it is appended as text instead.
        HashMap<String, Object> valueMap = getReportMap(adConfig);
        valueMap.put("platformId", pid);
        String params = ServerReporter.getInstance().getParam(valueMap) + "&upType=" + upType;
        ServerReporter.getInstance().reportSever(params);

        valueMap.put("upType", upType);
        EventReporter.getInstance().reportEventSever(valueMap);
    }

    public void reportPrice(AdBase adConfig, String price, int priType, boolean isExchange) {
        // Price report, upType 22. priType is always 1 in this class's calls.
        HashMap<String, Object> valueMap = getReportMap(adConfig);

        if (isExchange) {
            valueMap.put("platformId", PLATFORM_EXCHANGE);
        } else {
            valueMap.put("platformId", PLATFORM);
        }

        int upType = 22;
        String p = ServerReporter.getInstance().getParam(valueMap);
        // The server URL carries the formatted price string and the event carries it parsed by
        // PriceFormatter.parsePrice; both add the game values for the adzCode.
        String url = p + "&showPrice=" + price + "&priceType=" + priType + "&upType=" + upType + ServerReporter.getInstance().getGameValueParam(adConfig.adzCode);
        ServerReporter.getInstance().reportSever(url);

        HashMap<String, Object> paramMap = getReportMap(adConfig);
        if (isExchange) {
            paramMap.put("platformId", PLATFORM_EXCHANGE);

            paramMap.put("isSubPlat", 3);
            paramMap.put("pPlatId", PLATFORM);
        } else {
            paramMap.put("platformId", PLATFORM);
        }
        paramMap.put("showPrice", PriceFormatter.parsePrice(price));
        paramMap.put("priceType", priType);
        paramMap.put("upType", upType);
        paramMap.putAll(EventReporter.getInstance().getGameValueParam(adConfig.adzCode));
        EventReporter.getInstance().reportEventSever(paramMap);
    }

    public void reportRequestAd(AdBase adConfig, boolean isExchange) {
        // Request report, upType 1, tagged main or exchange; it also advances the request counter
        // for the config.
        HashMap<String, Object> valueMap = getReportMap(adConfig);
        HashMap<String, Object> paramMap = getReportMap(adConfig);
        if (isExchange) {
            valueMap.put("platformId", PLATFORM_EXCHANGE);

            paramMap.put("platformId", PLATFORM_EXCHANGE);
            paramMap.put("isSubPlat", 3);
            paramMap.put("pPlatId", PLATFORM);
        } else {
            valueMap.put("platformId", PLATFORM);

            paramMap.put("platformId", PLATFORM);
        }

        String params = ServerReporter.getInstance().getParam(valueMap) + "&upType=" + 1;
        ServerReporter.getInstance().reportSever(params);

        setNumCount(adConfig.adzId, 1);

        paramMap.put("upType", 1);
        EventReporter.getInstance().reportEventSever(paramMap);
    }

    public void reportRequestAdError(AdBase adConfig, boolean isExchange, int errCode, String errMsg, double netStartTime) {
        // Failure report, upType 23, with the time since netStartTime as backTime.
        HashMap<String, Object> valueMap = getReportMap(adConfig);
        HashMap<String, Object> paramMap = getReportMap(adConfig);
        if (isExchange) {
            valueMap.put("platformId", PLATFORM_EXCHANGE);

            paramMap.put("platformId", PLATFORM_EXCHANGE);
            paramMap.put("isSubPlat", 3);
            paramMap.put("pPlatId", PLATFORM);
        } else {
            valueMap.put("platformId", PLATFORM);

            paramMap.put("platformId", PLATFORM);
        }

        double netTime = System.currentTimeMillis() - netStartTime;
        String params = ServerReporter.getInstance().getParam(valueMap) + "&upType=" + 23;

        // Nothing is sent unless the online param REPORT_REQUEST_AD_FAIL reads as true.
        String isReport = BaseActivityHelper.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL");
        if (PriceFormatter.toBoolean(isReport, false)) {
            double newTime = netTime / 1000;

            // A request started 7 240 ms ago reports 7.2, formatted with Locale.US so the decimal
            // mark is a dot; a negative span reports -1 and anything over 300 s is capped at
            // 300.0.
            if (newTime < 0) {
                newTime = -1;
            }

            if (newTime > limitTime) {
                newTime = limitTime;
            }

            String time = String.format(Locale.US, "%.1f", newTime);
            params += "&backTime=" + time;

            ServerReporter.getInstance().reportSever(params);

            paramMap.put("backTime", newTime);
            paramMap.put("upType", 23);
            EventReporter.getInstance().reportEventSever(paramMap);
        }
    }

    public void reportRequestAdScucess(AdBase adConfig, boolean isExchange, double netStartTime) {
        // Fill report, upType 2, tagged main or exchange, with the same clamping as the failure
        // report.
        HashMap<String, Object> valueMap = getReportMap(adConfig);
        HashMap<String, Object> paramMap = getReportMap(adConfig);
        if (isExchange) {
            valueMap.put("platformId", PLATFORM_EXCHANGE);

            paramMap.put("platformId", PLATFORM_EXCHANGE);
            paramMap.put("isSubPlat", 3);
            paramMap.put("pPlatId", PLATFORM);
        } else {
            valueMap.put("platformId", PLATFORM);

            paramMap.put("platformId", PLATFORM);
        }

        double netTime = System.currentTimeMillis() - netStartTime;
        String params = ServerReporter.getInstance().getParam(valueMap) + "&upType=" + 2;
        // fillTime is added only when the elapsed time is not exactly zero; the report is sent
        // either way.
        if (netTime != 0) {
            double newTime = netTime / 1000;
            if (newTime < 0) {
                newTime = -1;
            }

            if (newTime > limitTime) {
                newTime = limitTime;
            }
            String time = String.format(Locale.US, "%.1f", newTime);
            params += "&fillTime=" + time;

            paramMap.put("fillTime", newTime);
        }
        ServerReporter.getInstance().reportSever(params);

        // Advances the fill counter (upType 2) for the config.
        setNumCount(adConfig.adzId, 2);

        paramMap.put("upType", 2);
        EventReporter.getInstance().reportEventSever(paramMap);
    }

    public void reportRotaRequestAd(AdBase adConfig) {
        // Rotation request, upType 7, sent for every network under PLATFORM.
        reportAdsUpEvent(adConfig, 7, PLATFORM);
    }

    public void reportRotaRequestAdSuccess(AdBase adConfig, double netStartTime) {
        // Rotation fill, upType 21, with fillTime clamped to -1 below zero and 300 above the
        // limit.
        double netTime = (System.currentTimeMillis() - netStartTime);
        netTime = netTime / 1000;
        if (netTime < 0) {
            netTime = -1;
        }
        if (netTime > limitTime) {
            netTime = limitTime;
        }
        String fillTime = String.format(Locale.US, "%.1f", netTime);

        HashMap<String, Object> valueMap = getReportMap(adConfig);
        valueMap.put("platformId", PLATFORM);
        String params = ServerReporter.getInstance().getParam(valueMap) + "&upType=" + 21 + "&fillTime=" + fillTime;
        ServerReporter.getInstance().reportSever(params);

        HashMap<String, Object> paramMap = getReportMap(adConfig);
        paramMap.put("platformId", PLATFORM);
        paramMap.put("fillTime", netTime);
        paramMap.put("upType", 21);
        EventReporter.getInstance().reportEventSever(paramMap);
    }

    public void reportRotaRequestAdFail(AdBase adConfig, double netStartTime) {
        // Rotation failure, upType 9; backTime is capped at 300 s.
        double netTime = (System.currentTimeMillis() - netStartTime);
        netTime = netTime / 1000;
        if (netTime > limitTime) {
            netTime = limitTime;
        }
        String backTime = String.format(Locale.US, "%.1f", netTime);

        HashMap<String, Object> valueMap = getReportMap(adConfig);
        valueMap.put("platformId", PLATFORM);
        String params = ServerReporter.getInstance().getParam(valueMap) + "&upType=" + 9 + "&backTime=" + backTime;
        ServerReporter.getInstance().reportSever(params);

        HashMap<String, Object> paramMap = getReportMap(adConfig);
        paramMap.put("platformId", PLATFORM);
        paramMap.put("backTime", netTime);
        paramMap.put("upType", 9);
        EventReporter.getInstance().reportEventSever(paramMap);
    }

    public void reportShowAd(AdBase adConfig, boolean isExchange) {
        // A show re-arms the once-per-show click and completion reports.
        canReportClick = true;
        canReportVideoCompleted = true;

        HashMap<String, Object> valueMap = getReportMap(adConfig);
        HashMap<String, Object> paramMap = getReportMap(adConfig);
        if (isExchange) {
            valueMap.put("platformId", PLATFORM_EXCHANGE);

            paramMap.put("platformId", PLATFORM_EXCHANGE);
            paramMap.put("isSubPlat", 3);
            paramMap.put("pPlatId", PLATFORM);
        } else {
            valueMap.put("platformId", PLATFORM);

            paramMap.put("platformId", PLATFORM);
        }


        String param = ServerReporter.getInstance().getParam(valueMap) + "&upType=" + 3 + ServerReporter.getInstance().getGameValueParam(adConfig.adzCode);
        ServerReporter.getInstance().reportSever(param);

        paramMap.put("upType", 3);
        paramMap.putAll(EventReporter.getInstance().getGameValueParam(adConfig.adzCode));
        // The show event is sent through reportEventSeverRealTime, unlike the other events in this
        // class.
        EventReporter.getInstance().reportEventSeverRealTime(paramMap);

        // Interstitial shows (adzType 1) advance the inters_show_level counter.
        if (adConfig.adzType == 1) {
            handleAdsLevel(UserApp.curApp(), "inters_show_level");
        }

        // Banners send no new show event; interstitials and configs whose adzCode starts with
        // SPLASH2 send insert_show, and every other format sends the general show event.
        if (adConfig.adzType != AdConfigParser.ADS_TYPE_BANNER) {
            if (adConfig.adzType == AdConfigParser.ADS_TYPE_INTERS || (!TextUtils.isEmpty(adConfig.adzCode) && adConfig.adzCode.startsWith("SPLASH2"))) {
                adsOnInsertShowNewEvent(adConfig);
            } else {
                adsOnAdShowNewEvent(adConfig);
            }
        }

        // Advances the show counter (upType 3) for the config.
        setNumCount(adConfig.adzId, 3);
    }

    private void reportShowTimeOut(AdBase adConfig, int type) {
        // Show timeout, upType 24, tagged with the platform id from the fill's network; exchange
        // fills also carry isSubPlat 3 and pPlatId.
        HashMap<String, Object> valueMap = getReportMap(adConfig);
        valueMap.put("platformId", type);

        if (type == PLATFORM_EXCHANGE) {
            valueMap.put("isSubPlat", 3);
            valueMap.put("pPlatId", PLATFORM);
        }

        int upType = 24;
        String param = ServerReporter.getInstance().getParam(valueMap) + "&upType=" + upType;
        ServerReporter.getInstance().reportSever(param);

        valueMap.put("upType", upType);
        EventReporter.getInstance().reportEventSever(valueMap);
    }

    public void reportShowAdAdError(AdBase adConfig, int errCode, String errMsg) {
        // Show errors go out as new event index 7 with the SDK error code and message.
        adsOnNewEventError(7, adConfig, errCode, errMsg);
    }

    @Override
    public void reportVideoClick() {
        // Video click reports use the platform click path, upType 12.
        if (mDAUVideoConfig == null) {
            return;
        }
        reportPlatformClick(mDAUVideoConfig);
    }

    @Override
    public void reportVideoBack() {
        // Platform back for videos is only logged, never reported.
        if (mDAUVideoConfig == null) {
            return;
        }
        AdsLogger.LogDByDebug("video uptype " + 6 + " not report");
    }

    @Override
    public void reportVideoRequest() {
        // Platform request for videos is only logged, never reported.
        if (mDAUVideoConfig == null) {
            return;
        }
        AdsLogger.LogDByDebug("video uptype " + 5 + " not report");
    }

    @Override
    public void reportCustomVideoClick() {
        // Custom video clicks use the platform click path, upType 12.
        if (mDAUCustomVideoConfig == null) {
            return;
        }
        reportPlatformClick(mDAUCustomVideoConfig);
    }

    @Override
    public void reportCustomVideoBack() {
        // Platform back for custom videos is only logged.
        if (mDAUCustomVideoConfig == null) {
            return;
        }
        AdsLogger.LogDByDebug("video uptype " + 6 + " not report");
    }

    @Override
    public void reportCustomVideoRequest() {
        // Platform request for custom videos is only logged.
        if (mDAUCustomVideoConfig == null) {
            return;
        }
        AdsLogger.LogDByDebug("video uptype " + 5 + " not report");
    }

    // Counts clicks/shows per type and fires a level event when the count reaches a threshold.
    private void handleAdsLevel(Context context, String type) {
        UserApp user = UserApp.curApp();
        // The count is kept in shared preferences under the type key. Reaching 3 matches the
        // second threshold and fires level 2, while a count of 4 matches none and fires nothing.
        int count = user.getSharePrefParamIntValue(type, 0);
        count += 1;

        UserApp.curApp().setSharePrefParamIntValue(type, count);
        for (int i = 0; i < ads_clcik_nums.length; i++) {
            int mark = ads_clcik_nums[i];
            if (count == mark) {
                int level = ads_clcik_levels[i];
                onEventByAdsClickNum(context, type, level);
            }
        }
    }

    /**
     * Thresholds and levels are paired by index; each level fires once, when the count equals its
     * threshold exactly.
     */
    private final int[] ads_clcik_nums = {1, 3, 5, 10, 20, 50, 100, 200, 500, 1000};
    private final int[] ads_clcik_levels = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    private void onEventByAdsClickNum(Context context, String adsType, int level) {
        // Sends the level as an attribute of the type event, then an event named type plus level,
        // such as inters_click_level_2, to AppsFlyerTracker and FirebaseAnalyticsHelper.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("level", level);
        EventTracker.newEventWithAttr(adsType, params, 1);

        String eventName = adsType + "_" + level;
        AppsFlyerTracker.onEvent(eventName);
        FirebaseAnalyticsHelper.logEvent(eventName);
    }

    /**
     * Creative id per config object, written by the review listeners and read by getCreative; a
     * later id for the same config replaces the earlier one.
     */
    private HashMap<AdBase, String> creativeIdMap = new HashMap<>();

    /**
     * Builds a fresh map on every call, so the server and event maps built from it can receive
     * different keys.
     */
    private HashMap<String, Object> getReportMap(AdBase adConfig) {
        HashMap<String, Object> valueMap = new HashMap<>();
        valueMap.put("adzType", adConfig.adzType);
        valueMap.put("adzId", adConfig.adzId);
        valueMap.put("setId", adConfig.setId);
        valueMap.put("flowGroupId", adConfig.flowGroupId);
        valueMap.put("adIdVals", adConfig.adzUnionIdVals);
        valueMap.put("rotaId", adConfig.rotaId);
        valueMap.put("adzReserved", adConfig.adzReserved);
        valueMap.put("setReserved", adConfig.setReserved);
        valueMap.put("flowGroupReserved", adConfig.flowGroupReserved);
        valueMap.put("rotaReserved", adConfig.rotaReserved);

        // The SDK version value is a fixed number sent with every report.
        valueMap.put("sdkVer", 2.15);
        valueMap.put("device_memory_size", AppUtil.getDevMemory());
        valueMap.put("day_of_week", AppUtil.getDayOfWeek());
        valueMap.put("life_first", AppUtil.isNewUser());
        valueMap.put("error_msg", ErrorMsgManager.getInstance().getErrorMsgJson());
        AppUtil.putApiSourceMessage(valueMap);
        return valueMap;
    }

    /**
     * Finds the stored config whose adzId matches, checked in the order banner, interstitial,
     * gameplay interstitial, video, custom video; splash configs are not searched, so splash
     * reports advance no counter.
     */
    private void setNumCount(String adzId, int upType) {
        AdBase adConfig;
        if (mDAUBannerConfig != null && TextUtils.equals(mDAUBannerConfig.adzId, adzId)) {
            adConfig = mDAUBannerConfig;
        } else if (mDAUInterstitialConfig != null && TextUtils.equals(mDAUInterstitialConfig.adzId, adzId)) {
            adConfig = mDAUInterstitialConfig;
        } else if (mDAUInterstitialGamePlayConfig != null && TextUtils.equals(mDAUInterstitialGamePlayConfig.adzId, adzId)) {
            adConfig = mDAUInterstitialGamePlayConfig;
        } else if (mDAUVideoConfig != null && TextUtils.equals(mDAUVideoConfig.adzId, adzId)) {
            adConfig = mDAUVideoConfig;
        } else if (mDAUCustomVideoConfig != null && TextUtils.equals(mDAUCustomVideoConfig.adzId, adzId)) {
            adConfig = mDAUCustomVideoConfig;
        } else {
            adConfig = null;
        }
        if (adConfig != null) {
            String timesLimit = adConfig.timesLimit;
            // Counts only when timesLimit is set and not "0,0,0,0". With adzType 1 and adzId "A",
            // a show (upType 3) advances the key 1_A_all_2.
            if (timesLimit != null && !TextUtils.equals(timesLimit, "0,0,0,0")) {
                NumCountManager.getInstance().setNumCount(adConfig.adzType + "_" + adConfig.adzId + "_all_" + (upType - 1));
            }
        }
    }

    /**
     * Returns the last creative id stored for the config, or null when none was stored.
     */
    private String getCreative(AdBase adConfig) {
        String s = "";
        if (creativeIdMap != null) {
            s = creativeIdMap.get(adConfig);
        }
        return s;
    }

    /**
     * Common fields of the new events: platId is always PLATFORM and pplatid always 0, whatever
     * network filled.
     */
    private HashMap<String, Object> createBaseNewEvent(AdBase adConfig) {
        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("appId", AdsController.getInstance().appId);
        eventParams.put("adzId", adConfig.adzId);
        eventParams.put("platId", PLATFORM);
        eventParams.put("pplatid", 0);
        eventParams.put("adzCode", adConfig.adzCode);
        eventParams.put("setId", adConfig.setId);
        eventParams.put("flowGroupId", adConfig.flowGroupId);
        eventParams.put("rotaId", adConfig.rotaId);
        return eventParams;
    }

    private void adsOnAdShowNewEvent(AdBase adConfig) {
        // General show event, dbtEventNames[2], tagged with the sdk name max, the format type and
        // the creative id.
        HashMap<String, Object> eventParams = createBaseNewEvent(adConfig);
        eventParams.put("jhsdk", "max");
        eventParams.put("adz_type", adConfig.adzType);
        eventParams.put("creative_id", getCreative(adConfig));
        AdsLogger.LogDByDebug("DAUAdsManagerAdmob dbt_ad_show creativeId: " + getCreative(adConfig));
        eventParams.putAll(EventReporter.getInstance().getGameValueParam(adConfig.adzCode));
        StatisticUtils.onNewEvent(AdEventType.dbtEventNames[2], eventParams, new int[]{1, 4});
    }

    private void adsOnInsertShowNewEvent(AdBase adConfig) {
        // insert_show event; mode difficulty and the current inter name are added only when set.
        HashMap<String, Object> eventParams = createBaseNewEvent(adConfig);
        eventParams.put("creative_id", getCreative(adConfig));
        int modeDif = AdCommonParams.getInstance().getModeDifficulty();
        if (modeDif != -1) {
            eventParams.put("mode_difficulty", modeDif);
        }
        AdsLogger.LogDByDebug("DAUAdsManagerAdmob insert_show creativeId: " + getCreative(adConfig));
        if (!TextUtils.isEmpty(AdsController.getInstance().mInterName)) {
            eventParams.put("inter_name", AdsController.getInstance().mInterName);
        }
        eventParams.putAll(EventReporter.getInstance().getGameValueParam(adConfig.adzCode));
        StatisticUtils.onNewEvent("insert_show", eventParams, new int[]{1, 4});
    }

    private void adsOnClickNewEvent(AdBase adConfig, int second) {
        // Click event, dbtEventNames[3]; reClick is 0 for the first counted click of a show and 1
        // for repeats.
        HashMap<String, Object> eventParams = createBaseNewEvent(adConfig);
        eventParams.put("jhsdk", "max");
        eventParams.put("creative_id", getCreative(adConfig));
        eventParams.put("reClick", second);
        AdsLogger.LogDByDebug("DAUAdsManagerMax dbt_ad_click creativeId: " + getCreative(adConfig) + " reClick(0 去重之后的点击，1 未去重部分点击) " + second);
        eventParams.putAll(EventReporter.getInstance().getGameValueParam(adConfig.adzCode));
        BaseActivityHelper.onNewEvent(AdEventType.dbtEventNames[3], eventParams, new int[]{1, 4});
    }

    private void adsOnInsertCloseNewEvent(AdBase adConfig) {
        // insert_close event; unlike the show events it adds getGameParam for the adzCode rather
        // than getGameValueParam.
        HashMap<String, Object> eventParams = createBaseNewEvent(adConfig);
        String instName = AdsController.getInstance().mInterName;
        if (!TextUtils.isEmpty(instName)) {
            eventParams.put("inter_name", instName);
        }
        int modeDif = AdCommonParams.getInstance().getModeDifficulty();
        if (modeDif != -1) {
            eventParams.put("mode_difficulty", modeDif);
        }
        eventParams.putAll(EventReporter.getInstance().getGameParam(adConfig.adzCode));
        StatisticUtils.onNewEvent("insert_close", eventParams, new int[]{1, 4});
    }

    public void adsOnNewEvent(int eventTypeIndex, AdBase adConfig) {
        // Generic new event; the index selects the name from AdEventType.dbtEventNames, and the
        // game info comes from AdCommonParams.
        HashMap<String, Object> newEvent = createBaseNewEvent(adConfig);
        newEvent.put("jhsdk", "max");
        newEvent.putAll(AdCommonParams.getInstance().getGameInfo());
        BaseActivityHelper.onNewEvent(AdEventType.dbtEventNames[eventTypeIndex], newEvent, new int[]{1, 4});
    }

    public void adsOnNewEventError(int eventTypeIndex, AdBase adConfig, int errorCode, String errorMsg) {
        // Same as adsOnNewEvent, with the error code and message added.
        HashMap<String, Object> newEvent = createBaseNewEvent(adConfig);
        newEvent.put("jhsdk", "max");
        newEvent.put("adzErrorCode", errorCode);
        newEvent.put("adzErrorMsg", errorMsg);
        newEvent.putAll(AdCommonParams.getInstance().getGameInfo());
        BaseActivityHelper.onNewEvent(AdEventType.dbtEventNames[eventTypeIndex], newEvent, new int[]{1, 4});
    }

    private void log(String str) {
        // Every debug line from this class carries the TAG prefix.
        AdsLogger.LogDByDebug(TAG + "---" + str);
    }

    // Schedules a show-timeout report that is cancelled when the display callback arrives.
    private void postShowTimeout(int eventIndex, String networkName, AdBase adConfig) {
        // Only own-network fills get a timeout; other networks, and any call before
        // startRquestAds, post nothing.
        boolean isMode = NETWORKNAME.equals(networkName) || NETWORKNAME_EXCHANGE.equals(networkName);
        if (!isMode || mShowTimeoutHandler == null) {
            return;
        }

        // This 2000 ms default applies only when there is no config. Otherwise the delay comes
        // from the config's showOutTime through AdsUtil2.
        int showOutTime = 2 * 1000;
        if (adConfig != null) {
            showOutTime = AdsUtil2.getInstance().getShowOutTime(adConfig.showOutTime);
        }
        // The event index doubles as the message code, so removeShowTimeout with the same code
        // cancels every queued timeout for that format.
        mShowTimeoutHandler.sendEmptyMessageDelayed(eventIndex, showOutTime);
    }

    private void removeShowTimeout(int eventIndex) {
        if (mShowTimeoutHandler == null) {
            return;
        }
        // Removing a code with nothing queued has no effect.
        mShowTimeoutHandler.removeMessages(eventIndex);
    }
}
