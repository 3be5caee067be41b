/*
 * Fits an InMobi banner into the base adapter's preloaded C2S bidding flow. `preLoadBid` builds
 * the banner on the UI thread and starts a preload; the fetch callbacks supply the bid price
 * through `notifyBidPrice`. `startRequestAd` then loads the fetched ad, the load callbacks report
 * success or failure, and `startShowAd` moves the container into `rootView`. An impression that
 * arrives before `startShowAd` is remembered in `isNotifyShow` and reported once the view is
 * attached. The lifecycle methods pass pause, resume and destroy to the banner.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import bidding.BidRequest;
import com.common.common.utils.CommonUtil;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;
import app.ads.AdsLogger;

import java.util.Map;

/**
 * inmobi C2S Banner
 */
public class InMobiC2sBannerAdapter extends BannerAdapterBase {
    public static final int ADPLAT_C2S_ID = 850;
    /**
     * `isNotifyShow` keeps an impression that came before `startShowAd`; `startShowBannerAd` tells
     * the impression callback whether the view is already being attached.
     */
    private volatile boolean isNotifyShow = false;
    private volatile boolean startShowBannerAd = false;
    private RelativeLayout adContainer;
    private InMobiBanner bannerAd;

    public InMobiC2sBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig bannerAdzConfig, AdPlatConfig adPlatConfig, AdAdapterListener adAdapterListener) {
        super(viewGroup, context, bannerAdzConfig, adPlatConfig, adAdapterListener);
    }

    private void log(String msg) {
        AdsLogger.LogDByDebug(adPlatConfig.platId + "------Inmobi C2S Banner " + msg);
    }

    @Override
    public void onFinishClearCache() {
        // Destroys the banner and drops the container; `finish` in the base class runs this on the
        // UI thread.
        log("onFinishClearCache");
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

    /**
     * `adIdVals` must hold at least two comma-separated parts: the first goes to SDK init, the
     * second is parsed as the placement id, and a non-numeric value throws
     * `NumberFormatException`. An uninitialized SDK only starts its init and returns null, so the
     * C2S countdown fails the bid after 0 ms. Otherwise a non-null request returns at once while
     * the banner is built later on the UI thread.
     */
    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }
        String[] keys = adPlatConfig.adIdVals.split(",");
        if (keys.length < 2) {
            return null;
        }

        Long mPid = Long.parseLong(keys[1]);
        if (!InMobiSdkManager.getInstance().isInit()) {
            InMobiSdkManager.getInstance().initSDK(ctx, keys[0], null);
            return null;
        } else {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adContainer = null;
                    bannerAd = new InMobiBanner(ctx, mPid);
                    // Auto refresh is off, so each new ad comes only from a load started by this
                    // adapter.
                    bannerAd.setEnableAutoRefresh(false);
                    bannerAd.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
                    adContainer = new RelativeLayout(ctx);
                    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                            CommonUtil.dip2px(ctx, 320), CommonUtil.dip2px(ctx, 50));
                    adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    adContainer.addView(bannerAd, adParams);
                    bannerAd.setListener(new BannerAdEventListener() {
                        @Override
                        public void onAdDismissed(InMobiBanner inMobiBanner) {
                            log(" onAdDismissed ");
                            notifyCloseAd();
                        }

                        @Override
                        public void onAdDisplayed(InMobiBanner inMobiBanner) {
                            log(" onAdDisplayed ");
                        }

                        @Override
                        public void onAdFetchFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                            log(" onAdFetchFailed inMobiAdRequestStatus " + inMobiAdRequestStatus.getMessage());
                            // A failed fetch counts as price 0, which the base class reports as a
                            // failed bid and a failed request.
                            notifyBidPrice(0);
                        }

                        @Override
                        public void onAdClicked(@NonNull InMobiBanner inMobiBanner, Map<Object, Object> map) {
                            log(" onAdClicked ");
                            notifyClickAd();
                        }

                        @Override
                        public void onAdFetchSuccessful(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {
                            log(" onAdFetchSuccessful ");
                            // The SDK bid is divided by 1000 before it is passed on, e.g. 2000
                            // becomes 2.
                            double price = adMetaInfo.getBid() / 1000;
                            log("inmobi auction success price " + price);
                            notifyBidPrice(price);
                        }

                        @Override
                        public void onAdImpression(@NonNull InMobiBanner inMobiBanner) {
                            log(" onAdImpression ");
                            // Reports now if showing has started; otherwise it waits for
                            // `startShowAd` to report after attaching.
                            if (startShowBannerAd) {
                                notifyShowAd();
                            } else {
                                isNotifyShow = true;
                            }
                        }

                        @Override
                        public void onAdLoadFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                            log(" onAdLoadFailed ");
                            notifyRequestAdFail("");
                        }

                        @Override
                        public void onAdLoadSucceeded(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {
                            log(" onAdLoadSucceeded ");
                            String adCreativeId = adMetaInfo.getCreativeID();
                            log("creativeId:" + adCreativeId);
                            // The creative id is stored before success is reported, so the success
                            // report can carry it.
                            setCreativeId(adCreativeId);
                            notifyRequestAdSuccess();
                        }
                    });
                    log("banner preload ");
                    if (bannerAd != null) {
                        bannerAd.getPreloadManager().preload();
                    }
                }
            });
        }
        return new BidRequest();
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
                bannerAd.getPreloadManager().load();
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        // Set before the Activity check, so any impression after this point is reported directly.
        startShowBannerAd = true;
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                        CommonUtil.dip2px(ctx, 320), CommonUtil.dip2px(ctx, 50));
                adParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                // Attaches only when both views exist, replacing the container's children, then
                // reports a pending impression.
                if (rootView != null && adContainer != null) {
                    rootView.removeAllViews();
                    rootView.addView(adContainer, adParams);
                    if (isNotifyShow) {
                        notifyShowAd();
                    }
                }
            }
        });
    }

    @Override
    public boolean isPreLoadBid() {
        return true;
    }
}
