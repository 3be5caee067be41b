/*
 * Runs a server-to-server bid for a Mintegral native ad and shows it as a banner. First,
 * preLoadBid builds a BidRequest from the comma-separated ad id config. Then onBidResult keeps the
 * returned payload and reports its price, and receiveBidResult forwards the win or loss URLs.
 * Next, startRequestAd builds the native handler on the UI thread and loads the payload, and the
 * listener turns the first campaign into a rendered NativeBannerView. That cached view, the
 * campaign and the handler must all be set before startShowAd can attach the view;
 * onFinishClearCache releases the handler and drops them.
 */
package com.synovan.adapters;

import app.device.PriceFormatter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import bidding.BidRequest;
import bidding.BidResult;
import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;
import ads.nativebanner.NativeBannerView;
import app.ads.AdsLogger;

import java.util.List;
import java.util.Map;

public class MintegralS2SNativeBannerAdapter extends BannerAdapterBase {

    public final static int ADPLAT_S2S_ID = 136;
    private String mAppid ;
    private String mUnitid;
    /**
     * Set by onBidResult; receiveBidResult reads the nurl and lurl from it, so win/loss reporting
     * needs a bid result to have arrived first.
     */
    private BidResult resultBidder;
    /**
     * The bid payload that startRequestAd passes to bidLoad; while it is null or empty the handler
     * is created but nothing is loaded.
     */
    private String mPayload;

    /**
     * Set only when rendering succeeds, and read by startShowAd together with campaign and
     * mMBNativeHandler.
     */
    private NativeBannerView cacheNativeBannerView = null;
    private Campaign campaign = null;
    private MBBidNativeHandler mMBNativeHandler;

    private NativeBannerView mNativeBannerView;

    public MintegralS2SNativeBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig config, AdPlatConfig adPlatConfig, AdAdapterListener adapterListener) {
        super(viewGroup, context, config, adPlatConfig, adapterListener);
    }

    /**
     * Listener for handler events: load results become a rendered banner or a failure notice, and
     * click and impression events are reported to the base adapter.
     */
    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {
        @Override
        public void onAdLoaded(List<Campaign> list, int i) {
            log("onAdLoaded");

            // A null or empty campaign list counts as a failed request.
            if (list == null || list.isEmpty()) {
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
                return;
            }

            // Only the first campaign is used, which matches the ad_num of 1 requested in
            // startRequestAd.
            campaign = list.get(0);
            // The app name becomes the banner title, so a campaign without one is rejected.
            if (campaign == null || TextUtils.isEmpty(campaign.getAppName())) {
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
                return;
            }
            // A campaign with no image URL is rejected in the else branch, because the image is
            // the banner's media.
            if (!TextUtils.isEmpty(campaign.getImageUrl())) {
                String title = campaign.getAppName();
                String desc = campaign.getAppDesc();
                // Fallback call-to-action text, used only when getAdCall returns null; an empty
                // string from the SDK is still used as is.
                String cta= "look over now";
                if(campaign.getAdCall()!=null){
                    cta = campaign.getAdCall();
                }
                // The creative id is read from the handler for the unit id and recorded through
                // setCreativeId.
                if(mMBNativeHandler!=null){
                    String creativeId = mMBNativeHandler.getCreativeIdWithUnitId();
                    log("creativeId:" + creativeId);
                    setCreativeId(creativeId);
                }
                // The banner is only built while the activity is alive; if ctx is null or
                // finishing, this load reports neither success nor failure.
                if(ctx!=null && !((Activity)ctx).isFinishing()){
                    MBAdChoice adChoice = new MBAdChoice(ctx);
                    adChoice.setCampaign(campaign);
                    NativeBannerView.Builder builder = new NativeBannerView.Builder();
                    mNativeBannerView = builder
                            .setRenderType(0)
                            .setNativeAdLayout(new RelativeLayout(ctx))
                            .setTitle(title)
                            .setMediaUrl(campaign.getImageUrl())
                            .setDesc(desc)
                            .setCtaText(cta)
                            .setAdOptionsView(adChoice)
                            .build(ctx);

                    // Success is reported only after rendering, so startShowAd always finds a
                    // rendered view cached.
                    mNativeBannerView.render(new NativeBannerView.RenderCallback() {
                        @Override
                        public void onRenderSuccess(NativeBannerView mintegralNativeBannerView) {
                            log("onRenderSuccess");
                            cacheNativeBannerView = mintegralNativeBannerView;
                            notifyRequestAdSuccess();
                        }

                        @Override
                        public void onRenderFail(String s) {
                            log("onRenderFail: " + s);
                            notifyRequestAdFail("onRenderFail");
                        }
                    });
                }

            } else {
                notifyRequestAdFail("url is null");
                return;
            }
        }

        @Override
        public void onAdLoadError(String msg) {
            log("onAdLoadError: "+msg);
            notifyRequestAdFail("onAdLoadError");
        }

        @Override
        public void onAdClick(Campaign campaign) {
            log("onAdClick");
            notifyClickAd();
        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {
            log("onAdFramesLoaded");
        }

        @Override
        public void onLoggingImpression(int adSourceType) {
            // The SDK impression callback is what marks the ad as shown, not the call to
            // startShowAd.
            log("onLoggingImpression");
            notifyShowAd();
        }
    };

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String platId = adPlatConfig.adIdVals;
        // adIdVals is read as "appid,apiKey,unitid". String.split drops trailing empty parts, so
        // "a,k," gives two parts and the request is refused.
        String[] sPlatIdArray = platId.split(",");
        if (sPlatIdArray.length<3) {
            return false;
        }
        String appid =  sPlatIdArray[0];
        String apiKey = sPlatIdArray[1];
        String unitid = sPlatIdArray[2];
        log(" unitid: "+unitid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(unitid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Native properties are built for the unit id with an empty first argument; one ad
                // is requested and video is allowed.
                Map<String, Object> properties = MBBidNativeHandler.getNativeProperties("", unitid);
                properties.put("ad_num",1);
                properties.put("videoSupport",true);

                mMBNativeHandler = new MBBidNativeHandler(properties, ctx);
                mMBNativeHandler.setAdListener(mNativeAdListener);

                // bidLoad runs only if onBidResult has supplied a payload; without one, no
                // listener callback follows.
                if (mMBNativeHandler != null && !TextUtils.isEmpty(mPayload)) {
                    mMBNativeHandler.bidLoad(mPayload);
                }
            }
        });


        return true;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (mNativeAdListener !=null){
            mNativeAdListener = null;
        }
        if (mMBNativeHandler != null) {
            mMBNativeHandler.bidRelease();
            mMBNativeHandler.setAdListener(null);
            mMBNativeHandler = null;
        }

        if(campaign!=null){
            campaign = null;
        }

        if(cacheNativeBannerView!=null){
            cacheNativeBannerView = null;
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");

        // Same three-part adIdVals layout as startRequestAd, but only the unit id must be
        // non-empty here.
        String platId = adPlatConfig.adIdVals;
        String[] sPlatIdArray = platId.split(",");
        if (sPlatIdArray.length<3) {
            return null;
        }
        mAppid = sPlatIdArray[0];
        mUnitid = sPlatIdArray[2];
        if (TextUtils.isEmpty(mUnitid)) {
            return null;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }

        // SDK not initialised yet: start initialisation and skip this bid
        if (!MintegralInitManager.getInstance().isInit()) {
            // The whole adIdVals string goes to the init manager, and no bid request is sent while
            // initialisation runs.
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }

        // The buyer UID from the Mintegral bid manager is sent as the bid token.
        String buyerUid = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid "+buyerUid);

        BidRequest bidRequest = new BidRequest();
        // Instl 0 marks a non-interstitial placement; the zone code and type come from the banner
        // config.
        bidRequest.setAppId(mAppid)
                .setPlacementId(mUnitid)
                .setPlatId(PriceFormatter.asString(15))
                .setAdzTag(PriceFormatter.asString(adPlatConfig.platId))
                .setInstl(0)
                .setToken(buyerUid)
                .setSdkVer("MAL_16.5.91")
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
        return bidRequest;
    }

    private void log(String msg){
        // Each log line starts with the platform id and the adapter label.
        String platId = adPlatConfig.platId +"------Mintegral S2S Native Banner ";
        AdsLogger.LogDByDebug(platId + msg);
    }

    @Override
    public void onBidResult(BidResult bidder) {
        log(" onBidResult");
        resultBidder = bidder;
        // The payload is kept for startRequestAd, and the price goes to the bidding layer right
        // away.
        mPayload = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
        log(" onBidResult mPayload "+mPayload);
    }

    @Override
    public void receiveBidResult(final boolean isWin, final double win_price, final String lossReason, final Map<String, Object> maps) {
        super.receiveBidResult(isWin, win_price, lossReason, maps);
        // The base class always sees the result; win/loss URLs are only sent when a bid result
        // exists.
        if(resultBidder==null){
            return;
        }
        notifyDisplayWinner(isWin,resultBidder.getNurl(),resultBidder.getLurl(),win_price,lossReason);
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
                // All three must be set, meaning a load and render succeeded and the cache has not
                // been cleared since.
                if (mMBNativeHandler == null || campaign == null || cacheNativeBannerView == null){
                    return;
                }

                // The view is registered with the handler for this campaign before it is added to
                // the layout.
                mMBNativeHandler.registerView(cacheNativeBannerView, campaign);

                // Full width, content height, centred in the parent.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                addAdView(cacheNativeBannerView,params);
            }
        });
    }

}
