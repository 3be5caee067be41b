/*
 * Serves a Pangle interstitial ad through the framework's video adapter interface, so an
 * interstitial can fill a video slot. startRequestAd splits the app id and slot id from the
 * config, initialises the SDK through PangleInitManager and loads the ad, whose result lands in
 * loadListener. startShowAd attaches interactionListener and shows the ad on the UI thread. The
 * canReportVideoComplete flag links onAdShowed to onAdDismissed, so completion and reward are
 * reported only for an ad that was actually shown. In bidding mode the price is read on load, and
 * win or loss is sent back in receiveBidResult.
 */
package com.jh.adapters;

import app.ads.AdsLogger;
import com.synovan.adapters.AppBaseInitManager;
import com.synovan.adapters.BaseVideoAdapter;
import app.device.PriceFormatter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import ad.config.AdPlatConfig;
import ad.config.VideoConfig;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;

import app.ads.listeners.AdCoreListener2;

import java.util.Map;

@Keep
public class TTAdVideoInterstitialAdapter extends BaseVideoAdapter {

    private static String TAG = "------TTAd Inters To Video ";
    //pangle视频平台id(对应adplat表中的id)
    public final static int ADPLAT_ID = 245;
    public final static int ADPLAT_C2S_ID = 246;
    private boolean isloaded = false;
    /**
     * Volatile so that a write made in one SDK callback is visible to a read in another callback
     * on a different thread.
     */
    private volatile boolean canReportVideoComplete = false;


    /**
     * Held only between a successful load and onFinishClearCache.
     */
    private PAGInterstitialAd pagInterstitialAd; //全屏广告视频对象

    public TTAdVideoInterstitialAdapter(Context ctx, VideoConfig cfg, AdPlatConfig adsListener, AdCoreListener2 reportService) {
        super(ctx, cfg, adsListener, reportService);
    }

    @Override
    public  boolean isLoaded() {
        return isloaded;
    }
    private void log(String msg) {
        // Rebuilds the prefix from adPlatConfig.platId on every call, which also overwrites the
        // initial value declared above.
        if(isBidding()){
            TAG = adPlatConfig.platId + "------TTAd C2S Inters To Video ";
        } else {
            TAG = adPlatConfig.platId + "------TTAd Inters To Video ";
        }
        AdsLogger.LogDByDebug(TAG  + msg);
    }

    @Override
    public  void onFinishClearCache() {
        isloaded = false;
        if (pagInterstitialAd != null) {
            pagInterstitialAd.setAdInteractionListener(null);
            pagInterstitialAd = null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String loseReason, Map<String, Object> extraOffer) {
        super.receiveBidResult(isWin, price, loseReason, extraOffer);
        if (isBidding()) {
            if (null != pagInterstitialAd) {
                if (isWin) {
                    // Win and loss pass price unchanged, with none of the 1000 scaling applied in
                    // onAdLoaded.
                    pagInterstitialAd.win(price);
                } else {
                    pagInterstitialAd.loss(price,"The bid lost the auction because the bid price was not high enough.","");
                }

            }
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // finish() comes from the base class; after a timeout, loadListener also ignores late
        // results through isTimeOut.
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始" );
        isloaded = false;
        // Format "appid,slotid": ",slot" yields an empty appid and returns false, and "app,"
        // yields a length of 1 and returns false.
        String adIdValStrs[] = adPlatConfig.adIdVals.split(",");
        int adNum = adIdValStrs.length;

        log("ids.length : "+adNum );
        if (adNum < 2) {
            return false;
        }
        final String appid = adIdValStrs[0];
        final String pageId = adIdValStrs[1];

        log("appid : "+appid );
        log("pid : "+pageId );
        if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(pageId)) {
            // Only asks for init; the load result comes later through loadListener, so returning
            // true means the request was started.
            PangleInitManager.getInstance().initSDK(ctx, appid, new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    log("initSucceed" );
                    PAGInterstitialAd.loadAd(pageId, new PAGInterstitialRequest(), loadListener);
                }

                @Override
                public void onInitFail(Object o) {

                }
            });
            return true;
        }
        return false;
    }

    @Override
    public  void startShowAd() {
        log(" ==startShowAd==");
        // ctx is cast to Activity, so it must be one; a finishing activity skips the show.
        if(ctx == null || ((Activity) ctx).isFinishing()){
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(pagInterstitialAd != null) {
                    // Reset before each show so a stale true from an earlier impression cannot
                    // trigger a reward on this dismissal.
                    canReportVideoComplete = false;
                    pagInterstitialAd.setAdInteractionListener(interactionListener);
                    pagInterstitialAd.show((Activity) ctx);
                }
            }
        });
    }


    private PAGInterstitialAdLoadListener loadListener = new PAGInterstitialAdLoadListener() {
        @Override
        public void onError(int paramInt, String paramString) {
            // Results that arrive after the request timed out are ignored, so the framework gets
            // no success or failure for them.
            if(isTimeOut){
                return;
            }
            if(ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }
            String msg = "paramInt : " + paramInt + " paramString : " + paramString;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);

        }

        @Override
        public void onAdLoaded(PAGInterstitialAd ad) {
            if(isTimeOut){
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // A null ad is reported as a failure and leaves pagInterstitialAd and isloaded
            // unchanged.
            if (null == ad) {
                log(" ad is null request failed" );
                notifyRequestAdFail(" request failed");
                return;
            }
            log(" ==onAdLoaded==  " );
            pagInterstitialAd = ad;
            if (isBidding()) {
                Map<String, Object> mediaExtraInfo = pagInterstitialAd.getMediaExtraInfo();
                // A "price" of 2500 becomes 2.5.
                double price = PriceFormatter.toDouble(mediaExtraInfo.get("price"))/1000.0; // 最高出价
                notifyRequestAdSuccess(price);
            } else {
                notifyRequestAdSuccess();
            }
            // Set after the success notification, so isLoaded() still returns false while that
            // notification runs.
            isloaded = true;

        }
    };
    private PAGInterstitialAdInteractionListener interactionListener = new PAGInterstitialAdInteractionListener() {
        @Override
        public void onAdClicked() {
            log(" onAdClicked 点击广告" );
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyClickAd();
        }

        @Override
        public void onAdDismissed() {
            log(" onAdDismissed 关闭广告" );
            // True only if onAdShowed ran with a live activity since the last startShowAd.
            // Otherwise the close is reported without completion or reward.
            if (canReportVideoComplete) {
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }

        @Override
        public void onAdShowed() {
            log(" onAdShowed 展示广告" );
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            canReportVideoComplete = true;

            notifyVideoStarted();
        }
    };


    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
