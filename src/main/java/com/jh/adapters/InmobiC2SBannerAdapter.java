/*
 * Runs an InMobi banner through a two-stage preload bid. preLoadBid, after SDK init, builds the
 * banner inside a 320x50 dp container on the UI thread, attaches a listener and starts preload;
 * the fetch callback reports the bid price, or 0 on failure. startRequestAd then asks the preload
 * manager to load, and on load success the container replaces rootView's contents, so
 * startShowBannerAd has nothing left to do. Pause, resume and clearing forward to the banner when
 * one exists.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.common.common.utils.CommonUtil;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import bidding.BidResult;
import ad.config.AdPlatConfig;
import adsdk.core.config.AdzConfig;
import adsdk.core.listener.AdapterListener;
import adsdk.core.utils.Logger;

import java.util.Map;

public class InmobiC2SBannerAdapter extends BannerAdapter {
    /**
     * The adplat - c 2 s - id.
     **/
    public static final int ADPLAT_C2S_ID = 850;

    /**
     * Created in preLoadBid's UI-thread block; startRequestAd uses it without a null check, so
     * that block must have run first.
     */
    private InMobiBanner bannerAd;
    /**
     * Wraps bannerAd at a fixed 320x50 dp; this wrapper, not the banner itself, is what gets added
     * to rootView.
     */
    private RelativeLayout adContainer;
    /**
     * Instantiates a new Inmobi c 2 s banner adapter.
     *
     * @param viewGroup  the view group
     * @param ctx        the ctx
     * @param adzConfig  the adz config
     * @param platConfig the plat config
     * @param adapterListener       the adapter listener
     */
    public InmobiC2SBannerAdapter(ViewGroup viewGroup, Context ctx, AdzConfig adzConfig, AdPlatConfig platConfig,
                                  AdapterListener adapterListener) {
        super(viewGroup, ctx, adzConfig, platConfig, adapterListener);
    }

    private void log(String msg) {
        String logMsg = adPlatConfig.platId + "------Inmobi C2S Banner ";
        Logger.LogDByDebug(logMsg + msg);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Destroys the current banner and drops the container reference; the next preLoadBid
        // creates a new banner and container.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (adContainer != null) {
            adContainer = null;
        }
    }

    @Override
    public void onPause() {
        log("onPause");
        // Pause and resume are forwarded only when a banner exists, so calls before preLoadBid do
        // nothing.
        if (bannerAd != null) {
            bannerAd.pause();
        }
    }

    @Override
    public void onResume() {
        log("onResume");
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    @Override
    public BidResult preLoadBid() {
        log(" preLoadBid");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }
        // adIdVals needs at least two comma-separated parts, the app id used for SDK init and a
        // numeric placement; "abc,1234" gives placement 1234.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            return null;
        }
        // A non-numeric second part makes parseLong throw NumberFormatException out of this
        // method.
        final Long pid = Long.parseLong(ids[1]);
        // While the SDK is not initialized this call only starts initialization and returns null,
        // so no bid is made this round.
        if (!InMobiSdkManager.getInstance().isInit()) {
            InMobiSdkManager.getInstance().initSDK(ctx, ids[0], null);
            return null;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This block runs on the UI thread after preLoadBid has returned, and replaces the
                // banner, container and listener on each call.
                adContainer = null;
                bannerAd = new InMobiBanner(ctx, pid);
                bannerAd.setEnableAutoRefresh(false);
                bannerAd.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
                adContainer = new RelativeLayout(ctx);
                // dip2px turns the 320x50 dp size into device pixels.
                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                        CommonUtil.dip2px(ctx, 320),
                        CommonUtil.dip2px(ctx, 50));
                adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                adContainer.addView(bannerAd, adParams);
                bannerAd.setListener(new BannerAdEventListener() {
                    @Override
                    public void onAdFetchSuccessful(@NonNull InMobiBanner inMobiBanner,
                                                    @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdFetchSuccessful ");
                        // The bid is divided by 1000 before reporting, so a bid of 2000 reports
                        // 2.0.
                        double price = adMetaInfo.getBid() / 1000;
                        log("inmobi auction success price " + price);
                        notifyBidPrice(price);
                    }

                    @Override
                    public void onAdLoadSucceeded(
                            @NonNull InMobiBanner inMobiBanner,
                            @NonNull AdMetaInfo info) {
                        log(" onAdLoadSucceeded ");
                        // Success is reported before the creative id is set and before the view is
                        // placed.
                        notifyRequestAdSuccess();

                        String creativeId = info.getCreativeID();
                        log("creativeId:" + creativeId);
                        setCreativeId(creativeId);

                        RelativeLayout.LayoutParams adParams =
                                new RelativeLayout.LayoutParams(
                                        CommonUtil.dip2px(ctx, 320),
                                        CommonUtil.dip2px(ctx, 50));
                        adParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                        // Replaces whatever rootView shows with the container; if rootView or the
                        // container is missing, the ad loads but is not displayed.
                        if (rootView != null && adContainer != null) {
                            rootView.removeAllViews();
                            rootView.addView(adContainer, adParams);
                        }
                    }

                    @Override
                    public void onAdLoadFailed(
                            @NonNull InMobiBanner inMobiBanner,
                            @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        log(" onAdLoadFailed ");
                        // The failure is reported with an empty reason, so the request status is
                        // not passed on.
                        notifyRequestAdFail("");
                    }

                    @Override
                    public void onAdFetchFailed(
                            @NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        log(" onAdFetchFailed inMobiAdRequestStatus " + inMobiAdRequestStatus.getMessage());
                        // A failed fetch is reported as a bid price of 0, not as a request
                        // failure.
                        notifyBidPrice(0);
                    }

                    @Override
                    public void onAdImpression(@NonNull InMobiBanner inMobiBanner) {
                        log(" onAdImpression ");
                        notifyShowAd();
                    }

                    @Override
                    public void onAdClicked(
                            @NonNull InMobiBanner inMobiBanner, Map<Object, Object> map) {
                        log(" onAdClicked ");
                        notifyClickAd();
                    }

                    @Override
                    public void onAdDisplayed(InMobiBanner inMobiBanner) {
                        log(" onAdDisplayed ");
                    }

                    @Override
                    public void onAdDismissed(InMobiBanner inMobiBanner) {
                        log(" onAdDismissed ");
                        notifyCloseAd();
                    }
                });
                log("banner preload ");
                if (bannerAd != null) {
                    // Preload only fetches the bid; the ad itself loads later when startRequestAd
                    // calls load on the same preload manager.
                    bannerAd.getPreloadManager().preload();
                }
            }
        });
        // This BidResult is returned before the UI-thread block runs; the real price arrives later
        // through notifyBidPrice.
        return new BidResult();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Returns true as soon as the load is posted, before any load result is known.
                bannerAd.getPreloadManager().load();
            }
        });
        return true;
    }

    @Override
    public boolean isPreLoadBid() {
        // Marks this adapter as bidding through preLoadBid before startRequestAd is called.
        return true;
    }

    @Override
    public void startShowBannerAd() {
        // The ad is placed in onAdLoadSucceeded, so this only logs.
        log(" startShowBannerAd");
    }
}
