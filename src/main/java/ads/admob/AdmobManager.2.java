package ads.admob;

import app.device.PriceFormatter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import config.AdConfig3;
import config.InterstitialConfig;
import config.VideoConfig;

import com.renralin.core.AdsManager;
import com.common.common.utils.StatisticUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import listener.InterstitialListener2;
import listener.VideoListener;
import app.ads.ReportAppPurchaseManager;
import app.ads.AdsLogger;
import app.ads.ErrorMsgManager;
import app.daltalor.AdCommonParams;
import ads.admob.AdEvents;
import ads.EventReporter;
import ads.AdsController;
import ads.ironsource.report.ReportManager;
import java.util.HashMap;

/**
 * Handles two interstitial slots, the normal one and the gameplay one, plus the custom and insert
 * video slots. Each slot has its own ad reference, loaded flag, adapter name and close guard.
 */
public class AdmobManager extends AdsManagerBase{

    /**
     * Mediation reports compare against this class name to tell ads served by AdMob itself from
     * ads served by other networks through AdMob.
     */
    private static String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";

    private InterstitialAd mInterstitialAd = null;
    private InterstitialAd mInterstitialAdGamePlay = null;
    private boolean isGamePlayInterClose = false;
    private boolean isCustomVideoClose = false;
    private boolean mInterload = false;
    private boolean mInterGamePlayload = false;
    private String mIntersLoadName;//兼容admob聚合
    private String mGamePlayIntersLoadName;//兼容admob聚合
    private long intersShowTime = 0;
    private long gamePlayIntersShowTime = 0;
    private long mIntersCloseTime;

    private InterstitialConfig     mDAUInterstitialConfig;

    private InterstitialConfig mDAUInterstitialGamePlayConfig;

    private InterstitialListener2   mDAUInterstitialGamePlayListener;

    // ------------------------视频广告参数 start----------------------------------------------------


    private VideoConfig mDAUCustomVideoConfig;

    private boolean isInsertVideoClose = false;
    private String mInsertVideoLoadName;//兼容admob聚合

    private boolean mInsertVideoLoaded = false;
    private boolean mCustomVideoLoaded = false;

    private VideoConfig mDAUInsertVideoConfig;

    private String mCustomVideoLoadName;//兼容admob聚合

    private VideoListener mDAUCustomVideoListener;

    private VideoListener mDAUInsertVideoListener;

    // ------------------------视频广告参数 end----------------------------------------------------

    private Handler mHandler;


    private RelativeLayout parentLayout;

    private HashMap<AdConfig3, String> creativeIdMap = new HashMap<>();

    private boolean isBannerPausedOrDestroy;

    /**
     * The start times hold epoch milliseconds as doubles. They are passed to the success and fail
     * reports as the request start.
     */
    private double interStartTime = System.currentTimeMillis();
    private double interGamePlayStartTime = System.currentTimeMillis();

    private static int platformId = 108;
    private Runnable InterTimeDownRunnable;
    private Runnable InterTimeDownRunnableGamePlay;

    /**
     * Pausing only sets the flag. Nothing is removed from the layout here.
     */
    private void bannerPause() {
        isBannerPausedOrDestroy = true;
    }
    /**
     * Resuming goes straight to starting the refresh.
     */
    private void bannerResume() {
        startBannerRefresh();
    }

    /**
     * A view can have only one parent. It is detached here so that it can be added to another
     * layout without an exception. A null view or one without a parent is ignored.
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

    private InterstitialAdLoadCallback addGamePlayInterAdLoadListener(final InterstitialListener2 tempListener) {

        return new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                if (mHandler != null) {
                    // This cancels the pending load timeout, so it cannot fire after a result has
                    // already arrived.
                    mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
                }
                mInterstitialAdGamePlay = interstitialAd;
                // The name is reset first so an ad without response info does not keep the
                // previous ad's adapter name. An empty name never equals ADMOB_ADAPTER_NAME, so
                // all adapter-only reports are skipped.
                mGamePlayIntersLoadName = "";
                if (mInterstitialAdGamePlay.getResponseInfo() != null) {
                    mGamePlayIntersLoadName = mInterstitialAdGamePlay.getResponseInfo().getMediationAdapterClassName();
                    // The response id is stored under this config and read back through
                    // getCreative for creative-id reporting. A newer load for the same config
                    // overwrites it.
                    creativeIdMap.put(mDAUInterstitialGamePlayConfig, mInterstitialAdGamePlay.getResponseInfo().getResponseId());
                }
                AdsLogger.LogDByDebug("Admob GamePlayInterstitial Loaded name : " + mGamePlayIntersLoadName);
                mInterGamePlayload = true;
                tempListener.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);
                // The request and request-success counts are sent only when AdMob's own adapter
                // won. The rota counts are sent for every filled load.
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
                            // getValueMicros is in millionths of the currency unit, so dividing by
                            // 1E06 converts it, e.g. 1,250,000 micros becomes 1.25.
                            ReportAppPurchaseManager.PurchaseInfo purchaseInfo = new ReportAppPurchaseManager.PurchaseInfo(adValue.getValueMicros() / 1E06,
                                    platformId, mDAUInterstitialGamePlayConfig.adzCode, mGamePlayIntersLoadName);
                            purchaseInfo.setPrecisionType(adValue.getPrecisionType());
                            if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
                                purchaseInfo.setCreativeId(getCreative(mDAUInterstitialGamePlayConfig));
                            }
                            if (ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(purchaseInfo, mDAUInterstitialGamePlayConfig.priceFilterMap))
                            {
                                double temp = adValue.getValueMicros(); // 收益

                                // A zero or negative value is dropped here, after the filter
                                // check, so no eCPM callback or price report is sent for it.
                                if (temp <= 0 ) {
                                    return;
                                }

                                AdsManager.getInstance().ecpmCallBack(mDAUInterstitialGamePlayConfig.adzType, PriceFormatter.parseDouble(adValue.getValueMicros(), 0.0) / 1E06);

                                String accPrice = PriceFormatter.formatPrice(adValue.getValueMicros());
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
                        // Click reports go to this platform only for AdMob's own adapter. The
                        // listener is told about the click for every adapter.
                        if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            reportClickAd(mDAUInterstitialGamePlayConfig);
                        }
                        tempListener.onClickAd();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AdsLogger.LogDByDebug("Admob GamePlayInterstitial Closed");
                        closeGamePlayInter();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        AdsLogger.LogDByDebug("Admob GamePlayInterstitial onAdFailedToShowFullScreenContent");
                        // The show error is reported only for AdMob's own adapter. No reload is
                        // started here, so the loaded ad stays referenced.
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
                            // The show time is stored in seconds and read by closeGamePlayInter to
                            // compute how long the ad was open. It is recorded only for AdMob's
                            // own adapter, so other adapters never produce a close-duration
                            // report.
                            gamePlayIntersShowTime = System.currentTimeMillis() / 1000;
                            reportShowAd(mDAUInterstitialGamePlayConfig);
                            removeShowTimeout(10);
                        }
                        reportPlatformBack(mDAUInterstitialGamePlayConfig);
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                // This cancels the pending load timeout on failure as well, so only one outcome is
                // handled per request.
                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
                }
                AdsLogger.LogDByDebug("Admob GamePlayInterstitial FailedToLoad = " + loadAdError.getCode());
                tempListener.onReceiveAdFailed("Admob GamePlayInterstitial FailedToLoad = " + loadAdError.getCode());
                // On failure the request is counted whatever the adapter, because no adapter name
                // is known. A new load is then started.
                reportRequestAd(mDAUInterstitialGamePlayConfig);
                reportRotaRequestAd(mDAUInterstitialGamePlayConfig);
                reportRotaRequestAdFail(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);
                reportRequestAdError(mDAUInterstitialGamePlayConfig, loadAdError.getCode(), loadAdError.getMessage(), interGamePlayStartTime);
                reloadIntersGamePlay();
                ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsgManager.ErrorMsg(loadAdError.getCode(), loadAdError.getMessage()));
            }
        };
    }

    private InterstitialAdLoadCallback addInterAdLoadListener(final InterstitialListener2 interListener) {

        return new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnable);
                }
                mInterstitialAd = interstitialAd;
                // The name is reset first so an ad without response info does not keep the
                // previous ad's adapter name. An empty name never equals ADMOB_ADAPTER_NAME.
                mIntersLoadName = "";
                if (mInterstitialAd.getResponseInfo() != null) {
                    mIntersLoadName = mInterstitialAd.getResponseInfo().getMediationAdapterClassName();
                    creativeIdMap.put(mDAUInterstitialConfig, mInterstitialAd.getResponseInfo().getResponseId());
                }
                AdsLogger.LogDByDebug("Admob Interstitial Loaded name : " + mIntersLoadName);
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
                            // Same paid-event handling as the gameplay interstitial: the value is
                            // converted from micros, zero or negative values are skipped, and the
                            // creative id is attached only when the AdMob adapter itself served
                            // the ad.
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

                                AdsManager.getInstance().ecpmCallBack(mDAUInterstitialConfig.adzType, PriceFormatter.parseDouble(adValue.getValueMicros(), 0.0) / 1E06);

                                String accPrice = PriceFormatter.formatPrice(adValue.getValueMicros());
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
                            // The show time is stored in seconds for the close-duration report. It
                            // is recorded only when AdMob's own adapter served the ad.
                            intersShowTime = System.currentTimeMillis() / 1000;
                            reportShowAd(mDAUInterstitialConfig);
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
                reloadInters();
                ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsgManager.ErrorMsg(loadAdError.getCode(), loadAdError.getMessage()));
            }
        };
    }

    private void adsOnInsertCloseNewEvent(AdConfig3 adConfig) {
        HashMap<String, Object> videoKV = createBaseNewEvent(adConfig);
        if (!TextUtils.isEmpty(AdsController.getInstance().mInterName)) {
            videoKV.put("inter_name", AdsController.getInstance().mInterName);
        }
        // A difficulty of -1 means it is not set, and then the key is left out of the event.
        if (AdCommonParams.getInstance().getModeDifficulty() != -1) {
            videoKV.put("mode_difficulty", AdCommonParams.getInstance().getModeDifficulty());
        }
        // The close event takes the game parameters, whereas the show events use the game value
        // parameters.
        videoKV.putAll(EventReporter.getInstance().getGameParam(adConfig.adzCode));
        StatisticUtils.onNewEvent("insert_close", videoKV, new int[]{1, 4});
    }

    private void adsOnInsertShowNewEvent(AdConfig3 adConfig) {
        HashMap<String, Object> videoKV = createBaseNewEvent(adConfig);
        // The creative id comes from the response id stored when the ad loaded for this config.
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




    private void adsOnAdShowNewEvent(AdConfig3 adConfig) {
        HashMap<String, Object> videoKV = createBaseNewEvent(adConfig);
        videoKV.put("jhsdk", "admob");
        videoKV.put("adz_type", adConfig.adzType);
        videoKV.put("creative_id", getCreative(adConfig));
        AdsLogger.LogDByDebug("DAUAdsManagerAdmob dbt_ad_show creativeId: " + getCreative(adConfig));
        videoKV.putAll(EventReporter.getInstance().getGameValueParam(adConfig.adzCode));
        StatisticUtils.onNewEvent(AdEvents.EVENT_NAMES[2], videoKV, new int[]{1, 4});
    }

    private void closeGamePlayInter() {
        // The guard makes this run once per flag state. Dismissal and any other close path can
        // both arrive here, and the listener must be told only once.
        if (isGamePlayInterClose) {
            return;
        }
        isGamePlayInterClose = true;

        mIntersCloseTime = System.currentTimeMillis();
        mDAUInterstitialGamePlayListener.onCloseAd();
        reloadCloseIntersGamePlay();
        if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
            // The show time and the current time are both in seconds. For example, shown at 1000
            // and closed at 1012 gives closeTime 12.
            int closeTime = (int) (System.currentTimeMillis() / 1000 - gamePlayIntersShowTime);
            AdsLogger.LogDByDebug("Admob GamePlayInterstitial Closed closeTime : " + closeTime + " intersShowTime:" + gamePlayIntersShowTime);
            // A zero show time means the show was never recorded or was already reported. The
            // field is reset to 0 so that a later close cannot report the same show twice. A
            // negative closeTime, caused by the clock going backwards, is not reported.
            if (gamePlayIntersShowTime != 0 && closeTime >= 0) {
                gamePlayIntersShowTime = 0;
                reportIntersClose(mDAUInterstitialGamePlayConfig, closeTime);
                adsOnInsertCloseNewEvent(mDAUInterstitialGamePlayConfig);
            }
        }
        removeFullScreenView();
    }

    private void closeCustomVideo() {
        // The guard makes the close run only once per flag state, so the listener and the reload
        // fire a single time.
        if (isCustomVideoClose) {
            return;
        }
        isCustomVideoClose = true;

        // The loaded flag is cleared before the listener is told, so the listener sees no ready
        // video. A replacement is then requested right away.
        mCustomVideoLoaded = false;
        mDAUCustomVideoListener.onVideoAdClosed();

        loadCustomVideo();
        removeFullScreenView();
        // Close duration is reported only when AdMob's own adapter served the video.
        if (TextUtils.equals(mCustomVideoLoadName, ADMOB_ADAPTER_NAME)) {
            AdsLogger.LogDByDebug("Admob CustomVideo 主平台关闭时长上报");
            reportVideoCloseTime(mDAUCustomVideoConfig);
        }
    }

    private void closeInsertVideo() {
        // The guard makes the close run only once per flag state. The loaded flag is cleared
        // before the listener and the reload, as for the custom video.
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
}
