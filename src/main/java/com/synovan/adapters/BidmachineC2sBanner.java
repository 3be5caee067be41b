/*
 * Runs a client-side bid for a BidMachine 320x50 banner, then loads and shows it. preLoadBid
 * starts the SDK if needed; otherwise it sends a BannerRequest whose listener reports the price.
 * receiveBidResult later tells that request whether it won. startRequestAd builds a BannerView,
 * loads the stored request, and relays load, impression, click and show-failure events.
 * startShowAd places the view in rootView, and the auction result kept from the bid supplies the
 * creative id on load.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import bidding.BidRequest;
import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;
import app.ads.AdsLogger;

import io.bidmachine.banner.BannerListener;
import io.bidmachine.banner.BannerRequest;
import io.bidmachine.banner.BannerSize;
import io.bidmachine.banner.BannerView;
import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

import java.util.Map;

public class BidmachineC2sBanner extends BannerAdapterBase
{
    public final static int ADPLAT_C2S_ID = 870; // bidmachine C2S adPlat eg:870.
    private BannerView bannerView;
    /**
     * Set by the request listener when an auction succeeds; it is read when the banner loads.
     */
    private AuctionResult auctionResult;
    /**
     * Built by the latest preLoadBid and reused by startRequestAd and receiveBidResult.
     */
    private BannerRequest bannerRequest;

    public BidmachineC2sBanner(ViewGroup root, Context contexts, BannerConfig adz, AdPlatConfig adPlat, AdAdapterListener jhost)
    {
        super(root, contexts, adz, adPlat, jhost);
    }

    private void log(String msg)
    {
        String strtag=(adPlatConfig.platId+"")+"------Bidmachine C2S banner ";
        AdsLogger.LogDByDebug(strtag+"-"+msg);
    }

    @Override
    public boolean startRequestAd()
    {
        log("广告开始");
        // ctx must be an Activity; when it is finishing, no view is made and the method returns
        // false.
        if(ctx!=null&&!((Activity)ctx).isFinishing())
        {

            // Each request makes a new view; the previous one is not destroyed here.
            bannerView=new BannerView(ctx);
            bannerView.setListener(new BannerListener()
            {
                @Override
                public void onAdLoaded(@NonNull BannerView bannerView) {
                    log(" onAdLoaded ");
                    // The creative id stays empty when no auction result was kept.
                    String creative = "";
                    if(auctionResult!=null){
                        creative=auctionResult.getCreativeId();
                    }
                    log("creativeId:"+creative);
                    setCreativeId(creative);
                    notifyRequestAdSuccess();
                }

                @Override
                public void onAdLoadFailed(@NonNull BannerView bannerView, @NonNull BMError bmError) {
                    log(" onAdLoadFailed "+bmError.toString());
                    notifyRequestAdFail("");
                }

                @Override
                public void onAdImpression(@NonNull BannerView bannerView) {
                    log("onAdImpression");
                    // Show is reported on impression, not when startShowAd attaches the view.
                    notifyShowAd();
                }

                @Override
                public void onAdClicked(@NonNull BannerView bannerView) {
                    log(" onAdClicked ");
                    notifyClickAd();
                }

                @Override
                public void onAdExpired(@NonNull BannerView bannerView) {
                    // Expiry is only logged; no notification is sent.
                    log(" onAdExpired ");
                }

                @Override
                public void onAdShowFailed(@NonNull BannerView bannerView, @NonNull BMError bmError) {
                    log("onAdShowFailed "+bmError.toString());
                    notifyShowAdError(bmError.getCode(),bmError.getMessage());
                }
            });

            // Loads only when preLoadBid has built a request; without one the method still returns
            // true and no load callback follows.
            if(bannerRequest!=null)
            {
                bannerView.load(bannerRequest);
            }

            return true;
        }else {
            return false;
        }
    }

    @Override
    public boolean isPreLoadBid() {
        return true;
    }

    @Override
    public void onFinishClearCache()
    {
        log(" onFinishClearCache");

        if(bannerView!=null)
        {
            bannerView.destroy();
            bannerView=null;
        }
    }

    @Override
    public void startShowAd()
    {

        log("startShowAd ");

        if(ctx!=null&&!((Activity)ctx).isFinishing())
        {

            ((Activity)ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if(rootView!=null&&bannerView!=null)
                    {
                        // The root is cleared first so it holds only this banner, full width and
                        // wrapped height, centered.
                        rootView.removeAllViews();
                        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        rootView.addView(bannerView, lParams);
                    }
                }
            });
        }
    }

    //预加载
    @Override
    public BidRequest preLoadBid()
    {
        log(" preLoadBid");
        if (ctx != null && !((Activity) ctx).isFinishing())
        {
            String adIdStr = adPlatConfig.adIdVals;
            String[] adIdVals = adIdStr.split(",");
            if (adIdVals.length < 1) {
                return null;
            }
            // While the SDK is not started, this call only starts it with the first config value
            // and returns null, so no bid is made this round.
            if(!BidmachineInitManager.getInstance().isInit()){
                BidmachineInitManager.getInstance().initSDK(ctx, adIdVals[0], null);
                return null;
            }
            // The placement id is the first config value plus "banner", e.g. "abc" gives
            // "abcbanner".
            String band_id = adIdVals[0]+"banner";

            bannerRequest=new BannerRequest.Builder()
                    .setSize(BannerSize.Size_320x50)
                    .setPlacementId(band_id)
                    .setListener(new BannerRequest.AdRequestListener()
                    {
                        @Override
                        public void onRequestFailed(@NonNull BannerRequest bannerRequest, @NonNull BMError bmError) {
                            log("onRequestFailed "+bmError.toString());
                            // A failed request is reported as a bid of 0.
                            notifyBidPrice(0);
                        }

                        @Override
                        public void onRequestSuccess(@NonNull BannerRequest bannerRequest, @NonNull AuctionResult auctionResult) {
                            log("onRequestSuccess");
                            if (auctionResult != null) {
                                BidmachineC2sBanner.this.auctionResult=auctionResult;
                                // The auction price is divided by 1000 before bidding, e.g. 2.5
                                // becomes 0.0025.
                                double price = BidmachineC2sBanner.this.auctionResult.getPrice()/1000.f;
                                log(" auction success price "+price);
                                notifyBidPrice(price);
                            } else {
                                notifyBidPrice(0);
                            }
                        }

                        @Override
                        public void onRequestExpired(@NonNull BannerRequest bannerRequest) {
                            // Expiry of the request is only logged; no price is sent.
                            log("onRequestExpired ");
                        }

                    })
                    .build();
            bannerRequest.request(ctx);
            // A non-null BidRequest signals that the bid was sent; the price arrives later through
            // notifyBidPrice.
            return new BidRequest();
        }
        return null;
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, String adnName, Map<String, Object> extrasMap)
    {
        super.receiveBidResult(isWin,winnerPrice,adnName,extrasMap);

        // Base handling runs first; the win or loss reaches BidMachine only if a request exists.
        if(null!=bannerRequest)
        {
            if(isWin)
            {
                bannerRequest.notifyMediationWin();
            }else
            {
                bannerRequest.notifyMediationLoss();
            }
        }
    }
}
