/*
 * Loads and shows a HyBid banner view for one platform config. startRequestAd reads the app token
 * and zone from adIdVals and requires the shared SDK to be initialised. It then loads into a fresh
 * HyBidAdView with auto-show off, and bannerListener reports load results, impressions and clicks
 * to the base class. startShowAd attaches the loaded view on the UI thread, and onFinishClearCache
 * detaches and destroys it.
 */
package com.jh.adapters;

import com.synovan.adapters.BannerAdapterBase;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import ad.config.BannerConfig;
import ad.config.AdPlatConfig;

import app.ads.listeners.AdAdapterListener;

import app.ads.AdsLogger;

import net.pubnative.lite.sdk.views.HyBidAdView;

@Keep
public class HybidBannerAdapter extends BannerAdapterBase {
    /**
     * Set in startRequestAd, read by the listener and showBannerView, and nulled on clear; a null
     * view at load time is reported as a request failure.
     */
    private HyBidAdView mBannerView;

    public static final int ADPLAT_ID = 814;
    public static final int ADPLAT_C2S_ID = 851;

    public HybidBannerAdapter(ViewGroup parentContainer, Context pContext, BannerConfig pAdConfig, AdPlatConfig pAdListener, AdAdapterListener sdkConfig) {
        super(parentContainer, pContext, pAdConfig, pAdListener, sdkConfig);
    }

    HyBidAdView.Listener bannerListener = new HyBidAdView.Listener() {
        @Override
        public void onAdLoaded() {
            if (mBannerView == null) {
                notifyRequestAdFail("");
                return;
            }
            String creativeId = mBannerView.getCreativeId();
            log("creativeId:" + creativeId);
            setCreativeId(creativeId);
            if (isBidding()) {
                Integer bidPoints = mBannerView.getBidPoints();
                log("onAdLoaded");
                // Bid points are divided by a million, so 2500000 points give an ecpm of 2.5 for
                // the bidding success path.
                double ecpm = bidPoints.intValue() / 1000000.0;
                notifyRequestAdSuccess(ecpm);
            } else {
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onAdLoadFailed(Throwable error) {
            String msg = " onAdLoadFailed 请求失败  msg:" + error.getMessage();
            log(msg);
            notifyRequestAdFail(msg);
        }


        @Override
        public void onAdImpression() {
            log("onAdImpression");
            notifyShowAd();
        }

        @Override
        public void onAdClick() {
            String msg = " onAdClicked 点击广告";
            log(msg);
            notifyClickAd();
        }

    };

    private void log(String msg) {
        String str = "";
        // Bidding requests get a C2S marker in the prefix; both forms start with the config's
        // platId.
        if (isBidding()) {
            str += adPlatConfig.platId + "------Hybid C2S Banner ";
        } else {
            str += adPlatConfig.platId + "------Hybid Banner ";
        }
        str += msg;
        AdsLogger.LogDByDebug(str);
    }

    @Override
    public boolean startRequestAd() {
        // adIdVals must hold the app token and zone id separated by a comma, as in "token,zone";
        // any later fields are ignored.
        String[] dataArray = adPlatConfig.adIdVals.split(",");
        if (dataArray.length < 2) {
            return false;
        }
        String appToken = dataArray[0];
        String zoneId = dataArray[1];
        log("zoneId : " + zoneId);
        if (TextUtils.isEmpty(appToken) || TextUtils.isEmpty(zoneId)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // When the SDK is not yet initialised, this only starts initialisation and reports the
        // request as not started, so a later request can proceed.
        if (!HybidInitManager.getInstance().isInit()) {
            HybidInitManager.getInstance().initSDK(ctx, appToken, null);
            return false;
        }
        log("start request");
        mBannerView = new HyBidAdView(ctx);
        // Auto-show is off, so the view stays hidden until startShowAd calls show and attaches it.
        mBannerView.setAutoShowOnLoad(false);
        mBannerView.load(zoneId, bannerListener);
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBannerView();
            }
        });
    }


    private void showBannerView() {
        if (null != mBannerView) {
            // Detaching from any earlier parent lets the same view be added again, since an
            // Android view can have only one parent.
            ViewGroup parent = (ViewGroup) mBannerView.getParent();
            if (parent != null) {
                parent.removeView(mBannerView);
            }
            mBannerView.show();
            addAdView(mBannerView);
        }

    }

    /**
     * Drops the listener, removes the view from rootView and destroys it; afterwards mBannerView
     * is null, so showBannerView does nothing until a new request.
     */
    public void onFinishClearCache() {
        if (bannerListener != null) {
            bannerListener = null;
        }

        if (rootView != null && mBannerView != null) {
            rootView.removeView(mBannerView);
        }

        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }

    }
}
