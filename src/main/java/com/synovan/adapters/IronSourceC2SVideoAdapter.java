/*
 * Serves rewarded video through the ironSource LevelPlay manual-load API and turns each ready ad
 * into a priced load result. startRequestAd reads the app key and instance id and initializes the
 * SDK. It then either reuses an entry that requestC2STimeOut stored in IronSourceAdsCache or calls
 * loadIronAds. The shared levelPlayRewardedVideoManualListener feeds notifyIronAdLoad, which
 * resolves the child placement, sets the reporting flags through setBidPlatformId and chooses the
 * price to report. startShowAd registers an impression listener for revenue reports before it
 * shows the ad on the UI thread.
 */
package com.synovan.adapters;

import app.device.PriceFormatter;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renralin.core.AdsManager;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import gson.config.bean.local.VirIds;

import java.util.HashMap;
import java.util.List;

import ads.config.AdConfigParser;
import ad.config.AdConfig2;
import ad.config.AdPlatConfig;
import ad.config.VideoConfig;
import app.ads.listeners.AdCoreListener2;
import ads.ironsource.report.IronsourceReportManager;
import app.ads.AdsLogger;
import app.ads.BiddingReportManager;
import app.ads.ReportAppPurchaseManager;

public class IronSourceC2SVideoAdapter extends BaseVideoAdapter {

    public static final int ADPLAT_C2S_ID = 235;
    /**
     * The second adIdVals entry, also passed to BiddingReportManager to resolve the child
     * placement and virtual ids.
     */
    private String instanceid;
    /**
     * Set when a cached ad is reused; onAdOpened then also calls adsOnAdTimeOutShowNewEvent.
     */
    private boolean isCacheInstance;
    /**
     * Chosen per filled network in notifyIronAdLoad and used for bidding-price and revenue reports
     * at show time.
     */
    private String childPlacementId;
    /**
     * Virtual ids for childPlacementId; when null, canReportBidding stays false and no extra
     * parameters are added.
     */
    private AdConfig2 mVirIds = null;
    /**
     * Filled by setBidPlatformId only for networks other than ironsource that have virtual ids,
     * and returned by getExtraReportParameter.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    /**
     * Assigned only on the below-floor facebook path, so getAdNetworkName stays empty for other
     * fills.
     */
    private String adNetWorkName = "";
    private static final String META_NETWORK = "facebook";
    private static final String NETWORKNAME = "ironsource";
    public IronSourceC2SVideoAdapter(final Context context, final VideoConfig ac, final AdPlatConfig cc, final AdCoreListener2 icr) {
        super(context, ac, cc, icr);
    }

    /**
     * Set when loadIronAds runs; requestC2STimeOut stores a cache entry only if a real load was
     * started.
     */
    private boolean isStartLoad;
    /**
     * True only for a facebook fill priced below floorPrice; for example, revenue 0.5 against a
     * floor of 1.0 gives true, and the caller then reports 1.0.
     */
    private boolean isErrorMetaPrice(String adNetwork, double irsShowPrice){
        double floorPrice = this.floorPrice;
        if(irsShowPrice < floorPrice && META_NETWORK.equalsIgnoreCase(adNetwork)){
            return true;
        }
        return false;
    }

    /**
     * The manual listener is registered before loadRewardedVideo so that the ready or failed
     * callback reaches this adapter; the request time and bid-request reports follow.
     */
    private void loadIronAds() {
        isStartLoad = true;
        IronSource.setLevelPlayRewardedVideoManualListener(levelPlayRewardedVideoManualListener);
        IronSource.loadRewardedVideo();
        setRotaRequestTime();
        reportChildBidRequest();
        reportUnionBidRequest();
    }

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }
    @Override
    public boolean isLoaded() {
        // Readiness comes from the SDK itself, not from any flag in this adapter.
        log(" isReady " + IronSource.isRewardedVideoAvailable());
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public boolean isRequestingC2SInstanceAds(){
        // True while a cache entry exists whose load has not finished; startRequestAd then skips
        // loading.
        IronSourceAdCache ironSourceAds = IronSourceAdsCache.getIronSourceAds(AdConfigParser.ADS_TYPE_VIDEO + "");
        if(ironSourceAds == null) return false;
        return !ironSourceAds.isLoadAds();
    }

    @Override
    public void requestC2STimeOut(){
        log(" requestC2STimeOut ");
        // On a timeout after a real load started, stores a video-type cache entry that keeps the
        // original request start time, so a later startRequestAd can reuse that load.
        if(!isStartLoad) return;
        IronSourceAdCache ads = new IronSourceAdCache(AdConfigParser.ADS_TYPE_VIDEO + "", AdConfigParser.ADS_TYPE_VIDEO);
        ads.setStartRotaRequestTime(getStartRotaRequestTime());
        IronSourceAdsCache.putIronSourceAds(AdConfigParser.ADS_TYPE_VIDEO + "", ads);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String adSourceStr = adPlatConfig.adIdVals;
        // adIdVals holds the app key and then the instance id; for example, "k,i" gives appkey k
        // and instanceid i, and fewer than two entries fails the request.
        String[] entries = adSourceStr.split (","); // 以“，”分割
        //非法池ID配置
        if(entries.length < 2){
            return false;
        }
        String appkey = entries[0];
        instanceid = entries[1];
        log("appkey : " + appkey);
        log("instanceid : " + instanceid);
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(instanceid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Demand mode ends the request with false before initialization, like the checks above.
        if(IronSourceManager.getInstance().isDemandMode()) return false;
        IronSourceManager.getInstance().initIronsourceJhSDK(ctx, appkey, new IronSourceManager.InitCallback2() {
            @Override
            public void onInitSuccess() {
                // Initialization can finish after a timeout or after the Activity closes; such
                // callbacks return without loading.
                if( ctx == null || ((Activity)ctx).isFinishing() || isTimeOut){
                    return;
                }
                // An entry that is still loading blocks this request. A loaded entry is removed
                // and reused only if the SDK still has an ad ready. Every other case, including no
                // entry, starts a fresh load.
                IronSourceAdCache ironSourceAds = IronSourceAdsCache.getIronSourceAds(AdConfigParser.ADS_TYPE_VIDEO + "");
                if(ironSourceAds != null && !ironSourceAds.isLoadAds()){
                    log("存在缓存但正在询价中");
                    return;
                }
                if(ironSourceAds != null && ironSourceAds.isLoadAds()){
                    log("存在缓存且已请求成功 移除缓存池");
                    IronSourceAdsCache.removeIronSourceAds(AdConfigParser.ADS_TYPE_VIDEO + "");
                }
                if(ironSourceAds != null && ironSourceAds.isLoadAds() && isLoaded()){
                    isCacheInstance = true;
                    // Restoring the cached start time keeps timing measured from the original
                    // request; the listener is set again so that show callbacks reach this
                    // adapter, and the load is reported 500 ms later on the main thread.
                    setStartRotaRequestTime(ironSourceAds.getStartRotaRequestTime());
                    IronSource.setLevelPlayRewardedVideoManualListener(levelPlayRewardedVideoManualListener);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyIronAdLoad(ironSourceAds.getVideoAdInfo());
                        }
                    }, 500);
                }else {
                    loadIronAds();
                }
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" showAd ");
        // Prices are saved against the childPlacementId that notifyIronAdLoad resolved.
        IronsourceReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        IronSourceManager.getInstance().registerImpressionDataListener("rewarded_video", new IronSourceManager.ImpressionListener() {
            @Override
            public void onImpressionSuccess(ImpressionData impressionData) {
                log("onImpressionSuccess " + impressionData.toString());
                AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, impressionData.getRevenue());
                String adNetwork = impressionData.getAdNetwork();
                boolean isNetwork = TextUtils.equals(adNetwork, NETWORKNAME);
                // Revenue is multiplied by 1,000,000 before formatting, so 0.0025 becomes 2500.
                // ironsource fills go through reportAdvPrice and other networks through
                // IronsourceReportManager, and both also go through reportUnionAdvPrice.
                if (impressionData.getRevenue() > 0){
                    String formattedPrice =  PriceFormatter.formatDouble(impressionData.getRevenue() * 1000000);
                    if(isNetwork){
                        reportAdvPrice(formattedPrice, 1);
                    }else {
                        IronsourceReportManager.getInstance().reportPrice(childPlacementId, formattedPrice, "");
                    }
                    reportUnionAdvPrice(formattedPrice);
                }
                // The purchase report is sent for every impression, zero revenue included,
                // together with the SDK precision string.
                ReportAppPurchaseManager.PurchaseInfo purchaseInfo = new ReportAppPurchaseManager.PurchaseInfo(impressionData.getRevenue(), adPlatConfig.platId, adzConfig.adzCode, adNetwork, 0);
                purchaseInfo.setPrecisionTypeStr(impressionData.getPrecision());
                ReportAppPurchaseManager.getInstance().reportIrsAppPurchase(purchaseInfo);
            }
        });
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Availability is checked again on the UI thread, so nothing is shown if the SDK
                // no longer has an ad.
                if (IronSource.isRewardedVideoAvailable()) {
                    IronSource.showRewardedVideo();
                }
            }
        });
    }

    /**
     * Shared by loadIronAds and the cache path; each callback forwards to the matching notify
     * method.
     */
    public LevelPlayRewardedVideoManualListener levelPlayRewardedVideoManualListener = new LevelPlayRewardedVideoManualListener(){

        @Override
        public void onAdReady(AdInfo adInfo) {
            log(" onAdReady ");
            // A ready callback without AdInfo fails the request, since pricing needs its revenue.
            if(adInfo == null){
                notifyRequestAdFail("");
            }else {
                notifyIronAdLoad(adInfo);
            }
        }

        @Override
        public void onAdLoadFailed(IronSourceError ironSourceError) {
            log(" onAdLoadFailed "+ ironSourceError.toString());
            notifyRequestAdFail(" onAdLoadFailed");
        }

        @Override
        public void onAdOpened(AdInfo adInfo) {
            log(" onAdOpened");
            notifyVideoStarted();
            // Only an ad reused from the cache triggers this extra event.
            if(isCacheInstance)
                adsOnAdTimeOutShowNewEvent(200);

        }

        @Override
        public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
            log(" onAdShowFailed");
            notifyShowAdError(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
        }

        @Override
        public void onAdClicked(Placement placement, AdInfo adInfo) {
            log(" onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdRewarded(Placement placement, AdInfo adInfo) {
            log(" onAdRewarded");
            // A reward callback reports the reward and then completion.
            notifyVideoRewarded("");
            notifyVideoCompleted();

        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            log(" onAdClosed");
            notifyCloseVideoAd();

        }
    };

    private void notifyIronAdLoad(AdInfo adInfo){
        log("onVideoAdLoaded " + "network " + adInfo.getAdNetwork() + " adUnit " + adInfo.getAdUnit() + " instanceName "+ adInfo.getInstanceName()  + " instanceId " + adInfo.getInstanceId() + " Revenue " + adInfo.getRevenue() );
        // childPlacementId and mVirIds are resolved first because setBidPlatformId reads mVirIds.
        // With a floor of 1.0, a facebook fill at 0.4 reports 1.0, another network at 0.4 reports
        // 0.4, and zero or negative revenue fails.
        childPlacementId = BiddingReportManager.getInstance().getIrsBiddingReportPid(adInfo.getAdNetwork(), adInfo.getInstanceId(),adzConfig, instanceid);
        mVirIds = BiddingReportManager.getInstance().getIrsVirIdsByUnitid(childPlacementId, instanceid);
        setBidPlatformId(adInfo.getAdNetwork());
        double irsShowPrice = adInfo.getRevenue();
        if(isErrorMetaPrice(adInfo.getAdNetwork(), irsShowPrice)){
            double ecpm = floorPrice;
            log("isErrorMetaPrice " + "ecpm " + ecpm);
            reportFilledValueEvent(adInfo.getAdNetwork(), childPlacementId, adInfo.getRevenue());
            adNetWorkName = adInfo.getAdNetwork();
            notifyRequestAdSuccess(ecpm);
            reportUnionBidRequestSuccess(ecpm);
        }else if (irsShowPrice > 0){
            notifyRequestAdSuccess(irsShowPrice);
            reportUnionBidRequestSuccess(irsShowPrice);
        }else {
            notifyRequestAdFail("");
        }
    }

    private void setBidPlatformId(String adNetwork){
        // ironsource fills set canReportData and leave canReportBidding and the extra parameters
        // untouched; other networks clear canReportData and take their bidding and report fields
        // from mVirIds.
        if(adNetwork.equals(NETWORKNAME)){
            canReportData = true;
            return;
        }else {
            canReportData = false;
        }
        if(mVirIds == null) {
            canReportBidding = false;
            return;
        }
        if(mVirIds.bidding == 1){
            canReportBidding = true;
        }else {
            canReportBidding = false;
        }
        extraReportParameter.put("platformId", mVirIds.platformId);
        extraReportParameter.put("adzPlat", mVirIds.adzPlat);
        extraReportParameter.put("adIdVals", mVirIds.virId);
        // 5 is the same value passed to reportBidPriceRequest and returned by getMediationType.
        extraReportParameter.put("isSubPlat", 5);
        extraReportParameter.put("pPlatId", adPlatConfig.platId);
    }

    /**
     * Sends one bid-price request report per virtual id whose bidding is 1, and none when the list
     * is null or empty.
     */
    public void reportChildBidRequest() {
        List<VirIds> adIdVals = adPlatConfig.admobPlatVirIds;
        if(adIdVals == null || adIdVals.isEmpty()) return;
        for(VirIds virIds : adIdVals){
            if(virIds.getBidding() == 1){
                reportBidPriceRequest(virIds.getPlatformId(), virIds.getAdzPlat(), virIds.getVirId(),5, adPlatConfig.platId);
            }
        }
    }

    private void log(String msg){
        // Prefixes each debug message with the platform id and a fixed tag.
        String plantName = adPlatConfig.platId+"------Ironsource C2S Video ";
        AdsLogger.LogDByDebug(plantName + msg);
    }

    @Override
    public int getMediationType() {
        return 5;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean canShowOrCacheLoad() {
        return false;
    }
}
