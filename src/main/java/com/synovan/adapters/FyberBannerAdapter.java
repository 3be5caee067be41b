/*
 * Requests and shows a banner through the Inneractive SDK. startRequestAd parses "appId,spotId"
 * and defers to FyberInitManager while the SDK is not ready. Otherwise it replaces any earlier
 * spot with a new one that carries a view unit controller, then requests an ad. requestListener
 * accepts only answers for the current spot, binds the selected controller into a new
 * RelativeLayout and reports success. startShowAd later adds that layout. mAdListener turns
 * display events into click, show, close and error notifications.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveMediationName;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;

import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;
import app.ads.AdsLogger;

public class FyberBannerAdapter extends BannerAdapterBase {

    public final static int ADPLAT_ID = 678;
    private InneractiveAdSpot mBannerSpot;
    private ViewGroup layout;
    private InneractiveAdViewUnitController controller;
    /**
     * Holds the spot id, the second config field, which is used for both the log and the ad
     * request.
     */
    private String mPid = "";

    public FyberBannerAdapter(ViewGroup rootViewGroup, Context ctx, BannerConfig adzConfig, AdPlatConfig adPlatConfig, AdAdapterListener adalListener) {
        super(rootViewGroup, ctx, adzConfig, adPlatConfig, adalListener);

    }

    private void log(String msg) {
        AdsLogger.LogDByDebug(adPlatConfig.platId+"------Fyber Banner " + msg);
    }

    @Override
    public void onFinishClearCache() {
        if (requestListener != null){
            requestListener = null;
        }
        if (mAdListener != null){
            mAdListener = null;
        }

        if (mBannerSpot != null){
            // The request listener is detached before destroy, so the destroyed spot no longer
            // calls back into this adapter.
            mBannerSpot.setRequestListener(null);
            mBannerSpot.destroy();
            mBannerSpot = null;
        }
        if (controller != null){
            controller = null;
        }
        if (layout != null){
            layout = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        // For example, "123,456" gives appid "123" and mPid "456"; fewer than two fields fails the
        // request.
        String[] pidStrs = adPlatConfig.adIdVals.split(",");
        String appid = null;
        if (pidStrs.length < 2) {
            return false;
        }
        appid = pidStrs[0];
        mPid = pidStrs[1];
        log("pid : " + mPid);
        // An empty app id fails the request before any SDK call.
        if (TextUtils.isEmpty(appid) || mPid == null) {
            return false;
        }
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }

        // On the first call with the SDK not ready, this starts init and returns false; the ad is
        // requested on a later call.
        if (!FyberInitManager.getInstance().isInit()){
            FyberInitManager.getInstance().initSDK(ctx,appid,null);
            return false;
        }

        // The spot from an earlier request is destroyed, so only the newly created spot stays live
        // in mBannerSpot.
        if (mBannerSpot != null) {

            mBannerSpot.destroy();
        }

        mBannerSpot = InneractiveAdSpotManager.get().createSpot();
        mBannerSpot.setMediationName(InneractiveMediationName.OTHER);
        // The controller is attached before requestAd. On success, the spot's selected unit
        // controller is read back into the field of the same name.
        InneractiveAdViewUnitController controller = new InneractiveAdViewUnitController();
        mBannerSpot.addUnitController(controller);
        InneractiveAdRequest request = new InneractiveAdRequest(mPid);

        mBannerSpot.setRequestListener(requestListener);
        mBannerSpot.requestAd(request);



        return true;
    }

    private InneractiveAdSpot.RequestListener requestListener = new InneractiveAdSpot.RequestListener() {
        @Override
        public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot mSpot) {
            // An answer for a spot that was replaced or cleared fails this identity check against
            // mBannerSpot and is ignored.
            if (mBannerSpot == null || mSpot != mBannerSpot) {
                return;
            }

            if (ctx == null || ((Activity)ctx).isFinishing()) {
                return;
            }

            log("onInneractiveSuccessfulAdRequest");
            layout = new RelativeLayout(ctx);
            // The cast holds because startRequestAd adds only an InneractiveAdViewUnitController
            // to the spot.
            controller = (InneractiveAdViewUnitController) mBannerSpot.getSelectedUnitController();
            controller.setEventsListener(mAdListener);
            // bindView puts the banner into layout, and startShowAd later adds layout to the root
            // view.
            controller.bindView(layout);
            notifyRequestAdSuccess();
        }

        @Override
        public void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode) {
            log("onInneractiveFailedAdRequest errorCode : " + errorCode);
            // Connection error and timeout share one message, and no-fill gets its own. Any other
            // code is appended as text, for example " error：" followed by the code.
            if (errorCode == InneractiveErrorCode.CONNECTION_ERROR || errorCode == InneractiveErrorCode.CONNECTION_TIMEOUT) {
                notifyRequestAdFail(" net error 网络错误");
            } else if(errorCode == InneractiveErrorCode.NO_FILL) {
                notifyRequestAdFail(" InneractiveErrorCode.NO_FILL");
            } else {
                notifyRequestAdFail(" error：" + errorCode);
            }
        }
    };

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if(ctx == null||((Activity)ctx).isFinishing()){
            return;
        }

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The layout is added only when the controller reports a content width and height
                // above zero, and only after a successful request has set both fields.
                if (controller != null && controller.getAdContentWidth() > 0 && controller.getAdContentHeight() > 0 && layout != null) {
                    addAdView(layout);
                }
            }
        });

    }


    public InneractiveAdViewEventsListenerWithImpressionData mAdListener = new InneractiveAdViewEventsListenerWithImpressionData() {

        @Override
        public void onAdClicked(InneractiveAdSpot mSpot) {
            log("onAdClicked");
            notifyClickAd();

        }

        @Override
        public void onAdEnteredErrorState(InneractiveAdSpot mSpot, InneractiveUnitController.AdDisplayError error) {
            log(" onAdEnteredErrorState");

            // The display error carries no numeric code here, so 0 is reported with its message.
            notifyShowAdError(0, error.getMessage());
        }

        @Override
        public void onAdWillCloseInternalBrowser(InneractiveAdSpot mSpot) {

            log("onAdWillCloseInternalBrowser");
            // Closing the in-app browser is reported to the base adapter as an ad close.
            notifyCloseAd();

        }

        @Override
        public void onAdImpression(InneractiveAdSpot mSpot, ImpressionData impressionData) {
            log("onAdImpression");
            // The creative id is stored before the show notification. Null impression data still
            // reports the show.
            if (impressionData != null){
                String creativeId = impressionData.getCreativeId();
                log("creativeId:"+creativeId);
                setCreativeId(impressionData.getCreativeId());
            }

            notifyShowAd();

        }

        @Override
        public void onAdWillOpenExternalApp(InneractiveAdSpot mSpot) {
        }

        @Override
        public void onAdExpanded(InneractiveAdSpot inneractiveAdSpot) {

        }

        @Override
        public void onAdResized(InneractiveAdSpot inneractiveAdSpot) {

        }

        @Override
        public void onAdCollapsed(InneractiveAdSpot inneractiveAdSpot) {

        }

        // This overload without impression data does nothing, so a show is reported only through
        // the overload above.
        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {

        }
    };
}
