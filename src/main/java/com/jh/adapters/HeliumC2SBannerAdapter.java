/*
 * Runs a Helium banner in the adapter framework: startRequestAd reads app id, signature and
 * placement from adIdVals, starts SDK initialization if needed, then builds and loads a
 * HeliumBannerAd. When the ad is cached, its metadata gives a creative id, a partner name and a
 * price; the partner name resolves a VirIdConfig, and a positive price rewrites adPlatConfig with
 * those virtual ids before success is reported. Showing centers the banner in rootView on the UI
 * thread, and onFinishClearCache removes and destroys it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.HeliumBannerAd;
import com.chartboost.heliumsdk.ad.HeliumBannerAdListener;
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;
import com.common.common.utils.StringUtils;

import gson.config.bean.local.VirIds;

import ad.config.AdPlatConfig;
import adsdk.core.config.AdzConfig;
import adsdk.core.config.VirIdConfig;
import adsdk.core.listener.AdapterListener;
import adsdk.core.utils.Logger;
import adsdk.core.utils.VirIdManager;

import java.util.List;
import java.util.Map;

public class HeliumC2SBannerAdapter extends BannerAdapter {

    /**
     * Created in startRequestAd and set back to null on clearing; the UI-thread runnables read it,
     * so they do nothing before the first request.
     */
    private HeliumBannerAd mHeliumBannerAd;

    /**
     * Filled from the "partner_id" metadata key on each cached ad; empty until then.
     */
    private String mPartnerName = "";
    /**
     * Stays null until onAdCached finds ids for the partner; while null, getSubPlat and
     * getParentId return 0 and setBidPlatformId changes nothing.
     */
    private VirIdConfig mVirIds = null;
    /**
     * Parent id passed to getVirIdsByName and reportBidPriceRequest, and returned by getParentId
     * once mVirIds is set.
     */
    public final static int ADPLAT_C2S_ID = 128;

    public HeliumC2SBannerAdapter(ViewGroup viewGroup, Context context, AdzConfig adzConfig,
                                  AdPlatConfig adPlatConfig, AdapterListener adapterListener) {
        super(viewGroup, context, adzConfig, adPlatConfig, adapterListener);
    }

    @Override
    public int getSubPlat() {
        // Returns 0 until a cached ad resolved virtual ids, 73 afterwards, the same sub-platform
        // value that reportChildBidRequest sends.
        if(mVirIds == null) {
            return 0;
        }
        return 73;
    }

    @Override
    public int getParentId() {
        if(mVirIds == null) {
            return 0;
        }
        return ADPLAT_C2S_ID;
    }

    private void log(String msg) {
        // The prefix reads adPlatConfig.platId at call time, so after setBidPlatformId runs, later
        // lines carry the virtual platform id.
        String logMsg = adPlatConfig.platId + "------Helium C2S Banner ";
        Logger.LogDByDebug(logMsg + msg);
    }

    /**
     * Overwrites platId, adzPlat and adIdVals in the shared adPlatConfig; a later startRequestAd
     * therefore splits the virtual id string instead of the configured one.
     */
    private void setBidPlatformId() {
        if(mVirIds != null) {
            adPlatConfig.platId = mVirIds.platformId;
            adPlatConfig.adzPlat = mVirIds.adzPlat;
            adPlatConfig.adIdVals = mVirIds.virId;
        }
    }

    @Override
    public void onFinishClearCache() {
        // Teardown is posted to the UI thread because it removes a view; ctx must be an Activity
        // for the cast.
        log(" onFinishClearCache");
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHeliumBannerAd != null) {
                    if(rootView != null){
                        rootView.removeView(mHeliumBannerAd);
                    }
                    mHeliumBannerAd.clearAd();
                    mHeliumBannerAd.destroy();
                    // Nulling after destroy makes a repeated clear do nothing and keeps
                    // showBannerAd from adding a destroyed view.
                    mHeliumBannerAd = null;
                }
            }
        });
    }

    /**
     * Sends one bid request report per entry of admobPlatVirIds, each with sub-platform 73 and
     * parent 128; a null or empty list sends none.
     */
    public void reportChildBidRequest() {
        List<VirIds> virIds = adPlatConfig.admobPlatVirIds;
        if (virIds != null && !virIds.isEmpty()) {
            for (VirIds ids : virIds) {
                reportBidPriceRequest(ids.getPlatformId(), ids.getAdzPlat(), ids.getVirId(), 73, ADPLAT_C2S_ID);
            }
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // adIdVals needs at least three comma-separated parts in the order app id, signature,
        // placement; "a,b,c" gives appId a, appSignature b and pid c, fewer parts fail the request
        // and extra parts are ignored.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 3) {
            return false;
        }
        String appId = ids[0];
        String appSignature = ids[1];
        String pid = ids[2];
        log("appid : " + appId);
        // Only whether a signature exists is logged, masked as three asterisks.
        log("appSignature : " + (TextUtils.isEmpty(appSignature) ? "" : "***"));
        log(" pid : " + pid);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSignature) || TextUtils.isEmpty(pid)) {
            return false;
        }else{
            // While the SDK is not initialized this call only starts initialization and reports
            // the request as not started; a later call after initialization goes on to load.
            if (!HeliumSdkManager.getInstance().isHeliumInit()) {
                HeliumSdkManager.getInstance().initHeliumSDK(ctx, appId, appSignature);
                return false;
            }
        }

        // The banner needs a live Activity, so a null or finishing one aborts before anything is
        // created.
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }
        mHeliumBannerAd = new HeliumBannerAd(ctx,
                pid,
                HeliumBannerAd.HeliumBannerSize.STANDARD,
                new HeliumBannerAdListener() {
                    @Override
                    public void onAdCached(@NonNull String placementName, @NonNull String bidToken, @NonNull Map<String, String> metadata, @Nullable ChartboostMediationAdException error) {
                        log(" onAdCached");
                        // A load error is reported as a request failure and no metadata is read.
                        if (error != null) {
                            notifyRequestAdFail(error.toString());
                            return;
                        }

                        // A missing key falls back to an empty string through valueOrDefault.
                        String creative_id = StringUtils.valueOrDefault(metadata.get("auction-id"), "");
                        log(" creativeId:" + creative_id);
                        setCreativeId(creative_id);

                        mPartnerName = StringUtils.valueOrDefault(metadata.get("partner_id"), "");
                        // The partner name selects the virtual ids; a null result keeps getSubPlat
                        // and getParentId at 0.
                        mVirIds = VirIdManager.getInstance().getVirIdsByName(adzConfig, mPartnerName, ADPLAT_C2S_ID);

                        //Retrieve price bid from price metadata.
                        double price = StringUtils.toDouble(metadata.get("price"));
                        // The metadata price is divided by 1000 before reporting, so a price of
                        // "2500" gives an ecpm of 2.5.
                        double ecpm = price / 1000;
                        log("ecpm: " + ecpm);

                        // Only a positive ecpm switches adPlatConfig to the virtual ids; success
                        // is still reported with the ecpm either way, including 0.
                        if(ecpm > 0) {
                            setBidPlatformId();
                        }

                        notifyRequestAdSuccess(ecpm);
                    }

                    @Override
                    public void onAdImpressionRecorded(@NonNull String placementName) {
                        log(" onAdImpressionRecorded");
                        notifyShowAd();
                    }

                    @Override
                    public void onAdClicked(@NonNull String placementName) {
                        log(" onAdClicked");
                        notifyClickAd();
                    }

                }
        );
        // Child bid requests are reported right after load starts; true means the request was
        // issued, not that an ad arrived.
        mHeliumBannerAd.load();
        reportChildBidRequest();
        return true;
    }

    private void showBannerAd() {
        log(" showAdView ");
        // Leaves before posting to the UI thread when ctx is null or finishing.
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("rootview: " + rootView + " mHeliumBannerAd: " + mHeliumBannerAd);
                if (rootView != null && mHeliumBannerAd != null) {

                    // The banner is first detached from any earlier parent, because Android throws
                    // when adding a view that already has one; rootView is then emptied so only
                    // this banner remains.
                    ViewGroup adParent = (ViewGroup) mHeliumBannerAd.getParent();
                    if (adParent != null) {
                        adParent.removeView(mHeliumBannerAd);
                    }
                    rootView.removeAllViews();

                    RelativeLayout.LayoutParams adParams =
                            new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Wrap-content sizing with centering puts the banner in the middle of rootView
                    // at its own size.
                    adParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                    rootView.addView(mHeliumBannerAd, adParams);
                }
            }
        });

    }

    /**
     * Display is done entirely by showBannerAd; nothing appears if no banner has been created or
     * rootView is null.
     */
    @Override
    public void startShowBannerAd() {
        log("startShowBannerAd");
        showBannerAd();
    }
}
