package ads.admob;

import app.device.PriceFormatter;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import configs.AdConfig3;
import configs.BannerConfig;

import com.renralin.core.AdsManager;
import com.common.common.utils.CommonUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import listeners.BannerListener2;
import ads.ironsource.report.ReportManager;
import app.ads.AdsLogger;
import app.ads.AdsUtil2;
import app.ads.ErrorMsgManager;
import app.ads.ReportAppPurchaseManager;
import java.util.HashMap;

/**
 * Holds two independent AdMob banner slots, the main banner (mBanner) and banner 3 (mBanner3).
 * Each slot has its own config, listener, loaded flag, click flag and load name, but the two slots
 * share mPid, mContext and mBannerHeight, so whichever slot was initialised last sets them.
 */
public class AdmobManager extends AdsManagerBase {
    public  String          mPid               = null;
    private Context         mContext;
    private BannerConfig    mDAUBannerConfig;
    private BannerListener2 mDAUBannerListener;
    private BannerConfig    mDAUBanner3Config;
    private BannerListener2 mDAUBanner3Listener;

    private AdView  mBanner        = null;//横幅
    private AdView  mBanner3        = null;//横幅

    private boolean mBannerLoaded        = false; //横幅
    private boolean mBanner3Loaded        = false;

    private boolean mGameShowBanner         = false;
    private boolean mMobileAdsInit = false;

    private boolean mHasBannerClick = false;
    private boolean mHasBanner3Click = false;

    private long bannerRefreshRateSec;//刷新
    private String mBannerLoadName;
    private String mBanner3LoadName;
    private static String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";
    private Handler mHandler;

    private static int mAdPos;

    private static int platformId = 108;
    private boolean isBannerHasResult ;
    private boolean isBannerCustomRefresh;
    private HashMap<AdConfig3, String> creativeIdMap = new HashMap<>();
    private int mBannerHeight;
    private double bannerStartTime = System.currentTimeMillis();
    private double banner3StartTime = System.currentTimeMillis();

    @Override
    public void initBanner(BannerConfig config, final Context mContext, final BannerListener2 listener2, ViewGroup parentViewGroup) {
        this.mContext = mContext;
        mDAUBannerConfig = config;
        mDAUBannerListener = listener2;

        AdsLogger.LogDByDebug("初始化AdmobBanner " + "mMobileAdsInit : " + mMobileAdsInit);

        //刷新间隔，默认30秒
        double b3Time = config.banRefreshTime;
        // A non-positive banRefreshTime falls back to 30 s. Fractional seconds are truncated, so
        // 12.9 becomes 12.
        bannerRefreshRateSec = b3Time > 0 ? (long) b3Time : 30;
        // Any rate below 30 s counts as a custom refresh, and this changes the retry delay and
        // retry count used in onAdFailedToLoad.
        isBannerCustomRefresh = bannerRefreshRateSec < 30;
        this.stopBannerRefresh();
        initBannerRootViewIfNeed(parentViewGroup);


        // If no app id or pid can be resolved, the method returns before the old AdView is
        // destroyed. Any previous banner and its listener then stay in place.
        if (!getAppIdPid(config.adzUnionIdVals)) {
            return;
        }

        // The old AdView is destroyed and detached before it is replaced, so a stale view is not
        // left in the parent layout.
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

                if (mGameShowBanner) {
                    AdsLogger.LogDByDebug("admob banner loaded显示Banner");
                    showBanner(mAdPos);
                }

                // The name is reset before reading the response, so a load without ResponseInfo
                // leaves it empty and does not reuse the previous adapter name.
                mBannerLoadName = "";
                if (mBanner.getResponseInfo() != null) {
                    mBannerLoadName = mBanner.getResponseInfo().getMediationAdapterClassName();
                    creativeIdMap.put(config, mBanner.getResponseInfo().getResponseId());
                }
                AdsLogger.LogDByDebug("Admob Banner Loaded name : " + mBannerLoadName);
                // Request and success are reported at this level only when the AdMob adapter
                // itself served the ad. Rota reporting below runs for every adapter.
                if (TextUtils.equals(mBannerLoadName, ADMOB_ADAPTER_NAME)) {
                    reportRequestAd(config);
                    reportRequestAdScucess(config,bannerStartTime);
                }

                reportRotaRequestAd(config);
                listener2.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(config,bannerStartTime);
                // The start time is reset only after the success report has used it. The next
                // request's duration is then measured from this load.
                bannerStartTime = System.currentTimeMillis();
                // Clearing the flag allows one click to be reported for each loaded banner.
                mHasBannerClick = false;

                ErrorMsgManager.getInstance().reportAdSuccess();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {//加载失败
                mBannerLoaded = false;

                AdsLogger.LogDByDebug("Admob Banner FailedToLoad = " + errorCode.getCode());
                // A failed load schedules a retry when refresh is not custom, or on the first
                // failure under a custom refresh. After that first failure, a custom-refresh
                // banner schedules no further retries from here. The delay is the custom rate or
                // 15 s. For example, a 20 s refresh rate gives a 20,000 ms delay.
                if (!isBannerCustomRefresh || !isBannerHasResult) {
                    isBannerHasResult = true;
                    // mHandler is only created in initBanner3. This retry therefore assumes
                    // initBanner3 ran before the main banner first fails to load.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadBannerAds();
                        }
                    }, (isBannerCustomRefresh ? (bannerRefreshRateSec * 1000) : (15 * 1000)));
                    // Stopping the periodic refresh here means the delayed reload posted above is
                    // the only pending retry for this banner.
                    stopBannerRefresh();
                }

                reportRequestAd(config);
                reportRotaRequestAd(config);
                reportRotaRequestAdFail(config,bannerStartTime);
                reportRequestAdError(config, errorCode.getCode(), errorCode.getMessage(),bannerStartTime);

                listener2.onReceiveAdFailed("Admob Banner FailedToLoad = " + errorCode.getCode());
                ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsgManager.ErrorMsg(errorCode.getCode(), errorCode.getMessage()));
            }

            @Override
            public void onAdClicked() {
                AdsLogger.LogDByDebug("Admob Banner onAdClicked mHasBannerClick : " + mHasBannerClick);
                // onAdClicked and onAdOpened can both fire for one tap. The shared flag makes sure
                // only one click is reported.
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

        mBanner = new AdView(mContext);
        mBanner.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {//广告收益回调
                if (adValue == null) {
                    return;
                }
                // The purchase info converts micros to currency units, so 1,500,000 micros becomes
                // 1.5. The price filter may drop the event before anything else is reported.
                ReportAppPurchaseManager.PurchaseInfo info = new ReportAppPurchaseManager.PurchaseInfo(adValue.getValueMicros() / 1000000d,platformId,config.adzCode,mBannerLoadName);
                info.setPrecisionType(adValue.getPrecisionType());
                if (TextUtils.equals(mBannerLoadName, ADMOB_ADAPTER_NAME)) {
                    info.setCreativeId(getCreative(config));
                }
                if (!ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(info,config.priceFilterMap)) {//过滤
                    return;
                }

                // Zero or negative revenue is dropped after the filter check, so no eCPM or price
                // is reported for it.
                double revenue = adValue.getValueMicros();

                if (revenue <= 0) {
                    return;
                }

                // eCPM is reported in currency units by dividing the micros by one million.
                AdsManager.getInstance().ecpmCallBack(config.adzType, PriceFormatter.toDouble((long) revenue, 0.0) / 1000000d);
                String price = PriceFormatter.formatPrice((long) revenue);

                // Prices from the AdMob adapter go through the base reporter. Mediated prices are
                // reported against the current show id when one exists. Otherwise they are saved
                // under adzId until a show id is available.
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
        mBanner.setAdUnitId(mPid);

        AdSize adSize;
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait, the screen width is capped at 1536 px before it is scaled. A scale of
            // exactly 100.0 selects the fixed BANNER size instead of an adaptive size.
            int admobBannerScreenWidth = Math.min(CommonUtil.getScreenWidth(mContext), 1536);
            double bannerScale = AdsUtil2.getAdmobBannerScale();
            if (bannerScale == 100.0) {
                adSize = AdSize.BANNER;
            } else {
                // The adaptive width is the scale times the capped width in dp. For example, a
                // scale of 0.9 and 400 dp gives 360 dp.
                int adWidthDp = (int) (bannerScale * CommonUtil.px2dip(mContext, admobBannerScreenWidth));
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidthDp);
            }
        } else {
            // Landscape always uses a 360 dp adaptive banner, whatever the screen width.
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, 360);
        }

        // The height is taken from the chosen size before the view is attached, so callers can
        // reserve space for it.
        mBannerHeight = adSize.getHeightInPixels(mContext);
        mBanner.setAdSize(adSize);
        mBanner.setAdListener(adListener);
    }

    @Override
    public void initBanner3(BannerConfig config, final Context mContext, final BannerListener2 listener3, ViewGroup parentViewGroup) {
        this.mContext = mContext;

        // The main-looper handler is created lazily here and shared by the retries of both
        // banners.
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
                // Banner 3 always retries after 15 s and has no custom-refresh path. Its start
                // time is never reset, so its durations are measured from construction.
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

            @Override
            public void onAdImpression() {
                AdsLogger.LogDByDebug("Admob Banner3 onAdImpression");

                // The adapter name is read again at impression time, because the name used for
                // show and paid reporting can differ from the one seen at load.
                if (mBanner3.getResponseInfo() != null) {
                    mBanner3LoadName = mBanner3.getResponseInfo().getMediationAdapterClassName();
                    AdsLogger.LogDByDebug("Admob Banner3 onAdImpression "+mBanner3LoadName);
                }

                if (TextUtils.equals(mBanner3LoadName, ADMOB_ADAPTER_NAME)) {
                    reportShowAd(config);
                }
                // For banner 3 the click flag is reset on each impression, whereas the main banner
                // resets it on each load.
                mHasBanner3Click = false;
                listener3.onShowAd();
                reportPlatformBack(mDAUBanner3Config);
            }

            @Override
            public void onAdOpened() {
                AdsLogger.LogDByDebug("Admob Banner3 onAdOpened");

            }
        };

        if (!getAppIdPid(config.adzUnionIdVals)) {
            return;
        }

        // Unlike the main banner, the old banner 3 view is destroyed but is not removed from its
        // parent here.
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
                // Banner 3 reports price but sends no eCPM callback.
                String price = PriceFormatter.formatPrice((long) revenue);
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
            adSize = getAdSize(CommonUtil.getScreenWidth(mContext));
        } else {
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, 360);
        }

        // This overwrites the height set by the main banner, since both slots share mBannerHeight.
        mBannerHeight = adSize.getHeightInPixels(mContext);
        mBanner3.setAdSize(adSize);
        mBanner3.setAdListener(adListener3);
    }

}
