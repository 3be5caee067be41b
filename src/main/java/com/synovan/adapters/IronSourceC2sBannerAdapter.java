/*
 * Loads a LevelPlay (ironSource) banner using the app key and instance id from the config. After a
 * load it finds which network served the ad, looks up bidding report settings for it and reports
 * the revenue as the bid price, raising a low Meta price to the floor. The values set during the
 * load are childPlacementId, mVirIds and instanceid, and startShowAd reads them. It saves the bid
 * price, registers an impression listener that reports the real revenue, and then attaches the
 * banner view. The intended order is startRequestAd, then a successful onAdLoaded, then
 * startShowAd.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.renralin.core.AdsManager;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;

import app.ads.AdsLogger;
import app.ads.BiddingReportManager;
import app.ads.ReportAppPurchaseManager;
import app.device.PriceFormatter;
import ads.ironsource.report.IronsourceReportManager;

import gson.config.bean.local.VirIds;

import java.util.HashMap;
import java.util.List;
import app.ads.listeners.AdAdapterListener;
import ad.config.BannerConfig;
import ad.config.AdPlatConfig;
import ad.config.AdConfig2;

public class IronSourceC2sBannerAdapter extends BannerAdapterBase {

    public final static int ADPLAT_C2S_ID = 235;

    /**
     * Compared with the network name from load and impression data, where a match means ironSource
     * itself served the ad.
     */
    private final static String NETWORKNAME = "ironsource";

    private String childPlacementId;

    private String instanceid;

    /**
     * Looked up again on every load; null means no bidding mapping exists for the serving network.
     */
    private AdConfig2 mVirIds = null;

    private final static String META_NETWORK = "facebook";
    private LevelPlayBannerAdView levelPlayBanner;
    /**
     * Filled by setBidPlatformId for non-ironSource networks; keys are overwritten on each such
     * load but never removed.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<String, Object>();
    /**
     * Assigned only in the Meta floor-price branch of onAdLoaded, so other loads leave the earlier
     * value or the empty string.
     */
    private String adNetWorkName = "";

    /**
     * @param viewGroup   AdViews
     * @param context     上下文
     * @param adConfig    广告配置
     * @param adPlatConfig 具体广告平台配置
     * @param adListener   监听器
     */

    public IronSourceC2sBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig adConfig, AdPlatConfig adPlatConfig, AdAdapterListener adListener) {
        super(viewGroup, context, adConfig, adPlatConfig, adListener);
    }

    /**
     * True only for a Meta ("facebook", any case) price below floorPrice. For example, with
     * floorPrice 0.5, a Meta revenue of 0.2 gives true while an ironSource revenue of 0.2 gives
     * false.
     */
    private boolean isErrorMetaPrice(String networkName, double price) {
        if (price < floorPrice && META_NETWORK.equalsIgnoreCase(networkName)) {
            return true;
        }
        return false;
    }

    private void log(String content) {
        String tag = adPlatConfig.platId + "------Ironsource C2S Banner ";
        AdsLogger.LogDByDebug(tag + content);
    }

    /**
     * When ironSource serves the ad, only canReportData changes. For any other network
     * canReportData is turned off and canReportBidding follows mVirIds.bidding == 1. The extra
     * report parameters are filled only when mVirIds exists.
     */
    private void setBidPlatformId(String NetworkName) {
        switch (NetworkName) {
            case NETWORKNAME:
                canReportData = true;
                break;
            default:
                canReportData = false;
                if (mVirIds == null) {
                    canReportBidding = false;
                } else {
                    if (mVirIds.bidding == 1) {
                        canReportBidding = true;
                    } else {
                        canReportBidding = false;
                    }
                    extraReportParameter.put("platformId", mVirIds.platformId);
                    extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                    extraReportParameter.put("adIdVals", mVirIds.virId);
                    extraReportParameter.put("isSubPlat", 5);
                    extraReportParameter.put("pPlatId", adPlatConfig.platId);
                }
                break;
        }
    }

    /**
     * The banner is removed from any current parent first, because Android throws when a view that
     * already has a parent is added again.
     */
    private void showBannerView(){
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    log(" showBannerView");
                    if (levelPlayBanner != null) {
                        ViewGroup parent = (ViewGroup) levelPlayBanner.getParent();
                        if (parent != null) {
                            parent.removeView(levelPlayBanner);
                        }
                        addAdView(levelPlayBanner);
                    }
                }
            });
        }
    }

    @Override
    public int getMediationType() {
        return 5;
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
    public boolean canShowOrCacheLoad() {
        return false;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    /**
     * Teardown happens only when rootView exists; otherwise the banner object is kept.
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (rootView != null) {
            if (levelPlayBanner != null) {
                rootView.removeView(levelPlayBanner);
                levelPlayBanner.destroy();
                levelPlayBanner = null;
            }
        }
    }

    /**
     * 上报 bidding 的请求
     */
    public void reportChildBidRequest(){
        // Sends one bid-request report for each virtual id marked for bidding; a null or empty
        // list sends none.
        List<VirIds> admobPlatVirIds = adPlatConfig.admobPlatVirIds;
        if(admobPlatVirIds != null && !admobPlatVirIds.isEmpty()){
            for(VirIds virIds: admobPlatVirIds){
                if(virIds.getBidding() == 1){
                    reportBidPriceRequest(virIds.getPlatformId(), virIds.getAdzPlat(), virIds.getVirId(), 5, adPlatConfig.platId);
                }
            }
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // The first field is the app key and the second the instance id, so "k,i" gives appkey "k"
        // and instanceid "i"; fewer than two fields ends the request with false.
        String [] ids = adPlatConfig.adIdVals.split(",");
        if(ids.length < 2){
            return false;
        }
        String appkey = ids[0];
        instanceid = ids[1];
        log("appkey : " + appkey);
        log("instanceid : " + instanceid);
        if(TextUtils.isEmpty(appkey)||TextUtils.isEmpty(instanceid)){
            return false;
        }
        if (ctx != null && !((Activity) ctx).isFinishing()) {

            // An uninitialized SDK gets initialized with the app key, and this attempt returns
            // false.
            if(!IronSourceManager.getInstance().isIronsourceJhInit()){
                IronSourceManager.getInstance().initIronsourceJhSDK(ctx, appkey, null);
                return false;
            }

            // A new banner view is created for every request and given the standard banner size.
            levelPlayBanner = new LevelPlayBannerAdView(ctx, instanceid);
            levelPlayBanner.setAdSize(LevelPlayAdSize.BANNER);
            levelPlayBanner.setBannerListener(new LevelPlayBannerAdViewListener() {
                @Override
                public void onAdLoaded(@NonNull final LevelPlayAdInfo adInfo) {
                    log(" onAdLoaded ");
                    if(adInfo == null){
                        notifyRequestAdFail("");
                        return;
                    }
                    log("onAdLoaded adInfo: "+adInfo.toString());
                    log("onBannerAdLoaded " +
                            "network " + adInfo.getAdNetwork() +
                            " adUnit " + adInfo.getAdFormat() +
                            " instanceName " + adInfo.getInstanceName() +
                            " instanceId " + adInfo.getInstanceId()+
                            " Revenue " + adInfo.getRevenue());
                    String instanceId = adInfo.getInstanceId();

                    // The order is required: the placement id resolves mVirIds, and
                    // setBidPlatformId then reads mVirIds.
                    childPlacementId = BiddingReportManager.getInstance().getIrsBiddingReportPid(adInfo.getAdNetwork(), instanceId, adzConfig, instanceid);
                    mVirIds = BiddingReportManager.getInstance().getIrsVirIdsByUnitid(childPlacementId, instanceid);
                    setBidPlatformId(adInfo.getAdNetwork());
                    double ecpm = adInfo.getRevenue();
                    // With floorPrice 0.5 and a Meta revenue of 0.2, the original 0.2 is reported
                    // as the filled value and success is reported at 0.5. For other loads, a
                    // positive revenue succeeds at that revenue, while zero or a negative revenue
                    // fails with an empty message.
                    if(isErrorMetaPrice(adInfo.getAdNetwork(), ecpm)){
                        ecpm = floorPrice;
                        log("isErrorMetaPrice ecpm " + ecpm);
                        reportFilledValueEvent(adInfo.getAdNetwork(), childPlacementId, adInfo.getRevenue());
                        adNetWorkName = adInfo.getAdNetwork();
                        notifyRequestAdSuccess(ecpm);
                        reportUnionBidRequestSuccess(ecpm);
                    }else if(ecpm > 0){
                        notifyRequestAdSuccess(ecpm);
                        reportUnionBidRequestSuccess(ecpm);
                    }else {
                        notifyRequestAdFail("");
                    }
                }

                @Override
                public void onAdLoadFailed(@NonNull final LevelPlayAdError error) {
                    String msg = " onAdLoadFailed 请求失败  msg:" + error.toString();
                    log(msg);
                    notifyRequestAdFail(msg);
                }

                @Override
                public void onAdClicked(@NonNull final LevelPlayAdInfo adInfo) {
                    log(" onAdClicked ");
                    notifyClickAd();
                }

                @Override
                public void onAdDisplayed(@NonNull final LevelPlayAdInfo adInfo) {
                    log(" onAdDisplayed ");
                    notifyShowAd();
                }

                @Override
                public void onAdDisplayFailed(@NonNull final LevelPlayAdInfo adInfo,
                                              @NonNull final LevelPlayAdError error) {
                    log(" onAdDisplayFailed ");
                    notifyShowAdError(error.getErrorCode(),error.getErrorMessage());
                }

                @Override
                public void onAdExpanded(@NonNull final LevelPlayAdInfo adInfo) {

                }

                @Override
                public void onAdCollapsed(@NonNull final LevelPlayAdInfo adInfo) {

                }

                @Override
                public void onAdLeftApplication(@NonNull final LevelPlayAdInfo adInfo) {
                }
            });
            // The request time and both bid-request reports are recorded right after loadAd,
            // before any load result arrives.
            levelPlayBanner.loadAd();
            setRotaRequestTime();
            reportChildBidRequest();
            reportUnionBidRequest();
            return true;
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        // The bid price is stored under childPlacementId from the last load, so showing before a
        // successful load stores it under a null id.
        IronsourceReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(),getLosePrice(),getLosePlat());
        // The listener is keyed by instanceid, so impressions for this instance reach this
        // adapter.
        IronSourceManager.getInstance().registerImpressionDataListener(instanceid, new IronSourceManager.ImpressionListener() {
            @Override
            public void onImpressionSuccess(ImpressionData impressionData) {
                log("onImpressionSuccess " + impressionData.toString());
                AdsManager.getInstance().ecpmCallBack(adzConfig.adzType,impressionData.getRevenue());
                String netWorkName = impressionData.getAdNetwork();
                boolean isUnionAdv = TextUtils.equals(netWorkName, IronSourceC2sBannerAdapter.NETWORKNAME);
                if (impressionData.getRevenue() > 0){
                    // Revenue is scaled by one million before formatting; for example, 0.0025
                    // becomes 2500.
                    String price = PriceFormatter.formatDouble(impressionData.getRevenue()*1000000);
                    // An ironSource-served impression is reported directly, while another
                    // network's is reported against childPlacementId; the union price is reported
                    // in both cases.
                    if (isUnionAdv){
                        reportAdvPrice(price, 1);
                    }else {
                        IronsourceReportManager.getInstance().reportPrice(childPlacementId, price, instanceid);
                    }
                    reportUnionAdvPrice(price);
                }

                // The purchase report is sent for every impression, including ones with zero
                // revenue.
                ReportAppPurchaseManager.PurchaseInfo purchase = new ReportAppPurchaseManager.PurchaseInfo(impressionData.getRevenue(), adPlatConfig.platId, adzConfig.adzCode, netWorkName);
                purchase.setPrecisionTypeStr(impressionData.getPrecision());
                ReportAppPurchaseManager.getInstance().reportIrsAppPurchase(purchase);
            }
        });
        // The view is attached only after the impression listener is registered.
        showBannerView();
    }
}
