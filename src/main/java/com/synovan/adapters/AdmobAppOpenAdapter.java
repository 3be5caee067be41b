/*
 * Adapts a Google Mobile Ads app-open ad to the hot-splash adapter flow. startRequestAd picks the
 * placement id, and loadAd clears any held ad and starts AppOpenAd.load on the UI thread. The load
 * callback then stores the ad, records its creative id and mediation adapter name, and attaches
 * the full-screen and paid-event listeners. mAppOpenAd is the shared state: isLoaded and
 * startShowAd read it, and a load failure or onFinishClearCache clears it. Paid events turn micros
 * into a price and send it to either the direct or the mediated reporting path, chosen by the
 * serving adapter name.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.renralin.core.AdsManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ads.AdsLogger;
import app.ads.ReportAppPurchaseManager;
import ad.config.AdPlatConfig;
import ad.config.SplashConfig;
import app.device.PriceFormatter;
import app.ads.listeners.AdCoreListener;
import ads.ironsource.report.ReportManager;

public class AdmobAppOpenAdapter extends BaseHotSplashAd {

    private static final String TAG = "------Admob HotSplash ";
    public static final int ADPLAT_ID = 108;

    /**
     * The loaded ad, or null when there is nothing to show; it is reset before every load.
     */
    private AppOpenAd mAppOpenAd;

    /**
     * The first comma-separated entry of adIdVals, set in startRequestAd and passed again to
     * reportPrice for mediated impressions.
     */
    private String mPid;

    /**
     * Mediation adapter class name from the last successful load's ResponseInfo; the paid-event
     * path compares it with ADMOB_ADAPTER_NAME to pick how price is reported.
     */
    private String mSplashLoadName;


    public AdmobAppOpenAdapter(ViewGroup viewGroup,
                               Context context,
                               SplashConfig adConfig,
                               AdPlatConfig platConfig,
                               AdCoreListener adReport) {
        super(viewGroup, context, adConfig, platConfig, adReport);

    }


    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // ctx must be an Activity here; any other Context makes the cast throw.
        final int orientation = AdapterManager.getOrientation((Activity) ctx);
        // Clearing first makes isLoaded false until the new load callback delivers an ad.
        mAppOpenAd = null;
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AppOpenAd.load(ctx, mPid, adRequest, orientation, appOpenAdLoadCallback);
                setRotaRequestTime();
            }
        });

    }

    private void log(String msg) {
        AdsLogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        return mAppOpenAd!=null;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        mAppOpenAd = null;
    }


    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }


    @Override
    public boolean startRequestAd() {

        // The Activity check keeps a load from starting on a screen that is closing.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        log("广告开始");
        // For "," split drops trailing empty strings and returns zero pieces, which is rejected
        // here; for "" it returns one empty piece, which the isEmpty check below rejects.
        final String[] pieces = adPlatConfig.adIdVals.split(",");
        if (pieces.length < 1) {
            return false;
        }
        mPid = pieces[0];

        log("pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        loadAd();

        return true;

    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Rechecked on the UI thread, so a show that runs after the ad was cleared does
                // nothing.
                if(isLoaded()){
                    mAppOpenAd.show((Activity) ctx);
                }
            }
        });
    }


    public AppOpenAd.AppOpenAdLoadCallback appOpenAdLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // Handle the error.
            log("onAdFailedToLoad errorCode: "+""+loadAdError.getCode() +" errorMsg: "+""+loadAdError.getMessage());
            // The failure is still reported as a request before the failure is passed on.
            mAppOpenAd = null;
            reportRequestAd();
            notifyRequestAdFail(loadAdError.getMessage());
        }

        @Override
        public void onAdLoaded(AppOpenAd appOpenAd) {
            log("onAdLoaded ");
            mAppOpenAd = appOpenAd;
            if(mAppOpenAd!=null){
                ResponseInfo responseInfo = mAppOpenAd.getResponseInfo();
                if(responseInfo!=null){
                    String creativeId = responseInfo.getResponseId();
                    log("creativeId:" + creativeId);
                    setCreativeId(creativeId);
                    mSplashLoadName = responseInfo.getMediationAdapterClassName();
                    log("  Loaded name : " + mSplashLoadName);
                    // A mediated network sets canReportData false and skips reportRequestAd here;
                    // a direct fill reports the request. Both paths notify success.
                    if (!TextUtils.equals(mSplashLoadName, AdRequestFactory.ADMOB_ADAPTER_NAME)) {
                        canReportData = false;
                    } else {
                        canReportData = true;
                        reportRequestAd();
                    }
                    notifyRequestAdSuccess();
                    // The listeners are attached only inside the responseInfo check. With a null
                    // ResponseInfo the ad is stored, but no success is notified and no callbacks
                    // are set.
                    mAppOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                    mAppOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(@NonNull AdValue adValue) {
                            AdsLogger.LogE(" onPaidEvent mHotSplash adValue.getValueMicros() : " + adValue.getValueMicros());
                            // Micros to currency units: 1,500,000 micros gives 1.5.
                            double price = ((double) adValue.getValueMicros()) / 1000 / 1000;

                            ReportAppPurchaseManager.PurchaseInfo purchaseinfo = new ReportAppPurchaseManager.PurchaseInfo(price, adPlatConfig.platId, adzConfig.adzCode, mSplashLoadName);
                            purchaseinfo.setPrecisionType(adValue.getPrecisionType());
                            // A rejected purchase stops all further handling of this event,
                            // including the eCPM callback.
                            if (!ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(purchaseinfo, adzConfig.priceFilterMap)) {
                                return;
                            }
                            if (!isBidding()) {
                                saveUserValueGroupPrice(price);
                            }
                            // The eCPM callback runs even for a zero value; only positive micros
                            // reach the formatted price reports below.
                            AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, price);
                            if (adValue.getValueMicros() <= 0) {
                                return;
                            }
                            String advPrice = PriceFormatter.formatMicros( adValue.getValueMicros());
                            if (TextUtils.equals(mSplashLoadName, AdRequestFactory.ADMOB_ADAPTER_NAME)) {
                                reportAdvPrice(advPrice, 1);
                            } else {
                                // With a show id, the price is reported now; without one it is
                                // saved against adzId for later.
                                String showIdValue = ReportManager.getInstance().getShowIdValue(adzConfig.adzId);
                                if (!TextUtils.isEmpty(showIdValue)) {
                                    ReportManager.getInstance().reportPrice(showIdValue, advPrice, mPid);
                                } else {
                                    ReportManager.getInstance().saveShowPrice(adzConfig.adzId, advPrice);
                                }

                            }
                        }
                    });
                }
            }
        }
    };


    /**
     * Maps each full-screen ad event to the matching base-class notification.
     */
    public FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
            log("onAdClicked ");
            notifyClickAd();
        }


        @Override
        public void onAdDismissedFullScreenContent() {
            log("onAdDismissedFullScreenContent");
            notifyCloseAd();
        }


        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            log("onAdFailedToShowFullScreenContent " + "adError : " + adError.getCode() + " " + adError.getMessage());
            notifyShowAdError(adError.getCode(), adError.getMessage());
        }


        @Override
        public void onAdShowedFullScreenContent() {
            log("onAdShowedFullScreenContent");
            notifyShowAd();
        }
    };
}
