/*
 * Adapts an InMobi server-to-server bid to the interstitial flow of BaseInterstitialAdapter.
 * preLoadBid builds a BidRequest that carries an InMobi token. onBidResult keeps the returned
 * result and payload and reports the price, and receiveBidResult passes on the win or loss with
 * the result's notice URLs. startRequestAd then builds an InMobiInterstitial on the UI thread and
 * loads it from the stored payload, and the SDK listener turns load, display, click and dismiss
 * events into base class notifications. The context must be an Activity, because preLoadBid,
 * startRequestAd and startShowAd cast it.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import bidding.BidRequest;
import bidding.BidResult;
import ad.config.AdPlatConfig;
import ad.config.InterstitialConfig;
import app.device.PriceFormatter;
import app.ads.listeners.InterstitialCallback;
import app.ads.AdsLogger;

import java.util.HashMap;
import java.util.Map;

public class InMobiS2SInterstitial extends BaseInterstitialAdapter {

    public static final int ADPLAT_S2S_ID = 331;
    private InMobiInterstitial mInterstitial;
    /**
     * Set by onBidResult; receiveBidResult does nothing while this is still null.
     */
    private BidResult resultBidder;
    /**
     * Payload from the bid result; startRequestAd only issues a load when it is non-empty.
     */
    private String mPayload;

    public InMobiS2SInterstitial(Context context, InterstitialConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialCallback adReport) {
        super(context, adzConfig, adPlatConfig, adReport);
    }

    /**
     * Builds a new two-entry map each call. The same values go to InMobiSdk.getToken in preLoadBid
     * and to the interstitial's setExtras, so the token and the ad request carry matching extras.
     */
    private Map<String, String> getExtras() {
        Map<String, String> extra = new HashMap<>();
        String tp = "c_adv";
        String version = PriceFormatter.formatDouble(2.15);
        extra.put("tp", tp);
        extra.put("tp-ver", version);
        return extra;
    }

    private void log(String msg) {
        msg = adPlatConfig.platId + "------" + "Inmobi S2S Inter " + msg;
        AdsLogger.LogDByDebug(msg);
    }

    @Override
    public boolean isLoaded() {
        // Null until startRequestAd's UI-thread task runs and again after onFinishClearCache, so
        // this is false in both cases and true only once the SDK reports ready.
        if (mInterstitial != null && mInterstitial.isReady()) {
            return true;
        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mInterstitial != null) {
            mInterstitial = null;
        }
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        // The payload feeds startRequestAd and the result's win and loss URLs feed
        // receiveBidResult; a later bid result replaces both.
        this.resultBidder = resultBidder;
        this.mPayload = resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
    }

    @Override
    public BidRequest preLoadBid() {

        log(" preLoadBid");
        if ((ctx == null || ((Activity) ctx).isFinishing())) {
            return null;
        }
        // adIdVals holds appId and unitId separated by a comma. "123,456" gives appid 123 and
        // unitid 456, while "123" or "123," splits to one element because split drops trailing
        // empty strings, so no bid is made.
        String[] entryDatas = adPlatConfig.adIdVals.split(",");
        if (entryDatas.length < 2) {
            return null;
        }
        String appid = entryDatas[0];
        String unitid = entryDatas[1];

        // If the SDK is not ready yet, this starts initialization and returns null, so no bid is
        // placed this round; a later call finds the SDK initialized.
        if (!InMobiSdkManager.getInstance().isInit()) {
            InMobiSdkManager.getInstance().initSDK(ctx, appid, null);
            return null;
        }
        String token = InMobiSdk.getToken(getExtras(), "");

        BidRequest bidRequest = new BidRequest();
        bidRequest.setAppId(appid);
        bidRequest.setPlacementId(unitid);
        bidRequest.setPlatId(PriceFormatter.formatInt(3));
        bidRequest.setAdzTag(PriceFormatter.formatInt(adPlatConfig.platId));
        bidRequest.setInstl(1);
        bidRequest.setToken(token);
        bidRequest.setzKey(adzConfig.adzCode);
        bidRequest.setAdzType(adzConfig.adzType);

        // Only the exact value "1" adds a floor. TextUtils.equals treats a missing key's null as
        // unequal, so the request then goes out without floor fields.
        String s2s_return_floor_price = adzConfig.customParams.get("s2s_return_floor_price");
        boolean s2s_return_floor_price_b = TextUtils.equals(s2s_return_floor_price,"1");
        if (s2s_return_floor_price_b) {
            bidRequest.setS2s_return_floor_price(s2s_return_floor_price_b);
            bidRequest.setBidFloor(getConfigAdPrice());
            bidRequest.setBidFloorCur("USD");
        }
        return bidRequest;
    }

    @Override
    public void receiveBidResult(boolean isWin, double loseBidPrice, String lossNotificationUrl, Map<String, Object> extra) {
        // The base class always sees the outcome; the win and loss URLs are only sent when a bid
        // result was stored.
        super.receiveBidResult(isWin, loseBidPrice, lossNotificationUrl, extra);

        if (resultBidder == null) {
            return;
        }

        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), loseBidPrice, lossNotificationUrl);

    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");

        if ((ctx == null || ((Activity) ctx).isFinishing())) {
            return false;
        }

        // Same split as preLoadBid, plus an emptiness check on each part.
        String[] entryDatas = adPlatConfig.adIdVals.split(",");
        if (entryDatas.length < 2) {
            return false;
        }
        String appid = entryDatas[0];
        String unitid = entryDatas[1];
        log(" unitid: " + unitid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(unitid)) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Long unitIdLong = PriceFormatter.toLong(unitid);
                // Built inside the posted task, so startRequestAd has already returned true; the
                // load outcome arrives later through this listener.
                mInterstitial = new InMobiInterstitial(ctx, unitIdLong, new InterstitialAdEventListener() {
                    @Override
                    public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdLoadSucceeded ");

                        String creativeId = adMetaInfo.getCreativeID();
                        log("creativeId:" + creativeId);
                        setCreativeId(creativeId);

                        // Only this callback reports success; the fetch callbacks below only log.
                        notifyRequestAdSuccess();
                    }

                    @Override
                    public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        log(" onAdLoadFailed code " + inMobiAdRequestStatus.getStatusCode() + " msg " + inMobiAdRequestStatus.getMessage());
                        // The status code and message are only logged; the failure is reported
                        // with an empty message.
                        notifyRequestAdFail("");
                    }

                    @Override
                    public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdFetchSuccessful ");
                    }

                    @Override
                    public void onAdFetchFailed(@NonNull InMobiInterstitial ad, @NonNull InMobiAdRequestStatus status) {
                        log("onAdFetchFailed");
                    }

                    @Override
                    public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdDisplayed ");
                        notifyShowAd();
                    }

                    @Override
                    public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
                        log(" onAdDisplayFailed ");
                        notifyShowAdError(0, "");
                    }

                    @Override
                    public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                        log("onAdDismissed");
                        notifyCloseAd();
                    }

                    @Override
                    public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                        log(" onAdClicked ");
                        notifyClickAd();
                    }
                });
                mInterstitial.setExtras(getExtras());

                // A load is issued only with a payload from onBidResult, and its bytes are taken
                // in the platform default charset.
                if (mInterstitial != null && !TextUtils.isEmpty(mPayload)) {
                    mInterstitial.load(mPayload.getBytes());
                }
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if ((ctx == null || ((Activity) ctx).isFinishing())) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread, since the ad may change between the
                // call and the posted task.
                if (mInterstitial != null && mInterstitial.isReady()) {
                    mInterstitial.show();
                }
            }
        });
    }


}
