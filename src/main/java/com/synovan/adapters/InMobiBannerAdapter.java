/*
 * Wraps an InMobi banner in a fixed 320x50 dp container for the banner slot. startRequestAd parses
 * the app key and numeric placement id and starts the SDK on first use. It then, on the UI thread,
 * creates the banner with auto-refresh and animation off, puts it in adContainer and loads it.
 * Load results, clicks and impressions come through bannerAdListener, and startShowAd attaches
 * adContainer. The two volatile flags coordinate impression reporting between the SDK callback and
 * startShowAd, because the impression can arrive before the ad is shown.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Map;

import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;
import app.ads.AdsLogger;

/**
 * InMobi Banner 广告
 */
public class InMobiBannerAdapter extends BannerAdapterBase {
    //平台id
    public final static int ADPLAT_ID = 106;
    private InMobiBanner mBanner;
    /**
     * Parsed from the second config entry; a non-numeric entry makes Long.parseLong throw
     * NumberFormatException.
     */
    private Long mPid;
    /**
     * Holds mBanner; created per request and is what startShowAd adds to the slot.
     */
    private RelativeLayout adContainer;
    /**
     * Set when an impression arrives before startShowAd, so that startShowAd reports the show
     * itself.
     */
    private volatile boolean isNotifyShow = false;
    /**
     * Set by startShowAd even when its context check then stops it; once true, impressions are
     * reported immediately.
     */
    private volatile boolean startShowBannerAd = false;

    public InMobiBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig adzConfig, AdPlatConfig adPlatConfig, AdAdapterListener adapterListener) {
        super(viewGroup, context, adzConfig, adPlatConfig, adapterListener);
    }

    @Override
    public void onFinishClearCache() {
        // After this, a banner created by a later request gets no listener, because startRequestAd
        // sets it only when non-null.
        if(bannerAdListener != null)
        {
            bannerAdListener = null;
        }
        // The container is emptied before the banner is destroyed, and both references are
        // dropped.
        if(adContainer != null){
            adContainer.removeAllViews();
            adContainer = null;
        }
        if(mBanner != null)
        {
            mBanner.destroy();
            mBanner = null;
        }
    }

    /**
     * Forwards the activity lifecycle to the banner, if one has been created.
     */
    @Override
    public void onPause() {
        if (mBanner != null) {
            mBanner.pause();
        }
    }

    @Override
    public void onResume() {
        if (mBanner != null) {
            mBanner.resume();
        }
    }

    //请求广告
    @Override
    public boolean startRequestAd() {
        // Config is read as appKey,placementId; with fewer than two parts the request fails.
        String[] strss = adPlatConfig.adIdVals.split(",");
        if(strss.length < 2){
            return false;
        }
        String appKey = strss[0];
        mPid = Long.parseLong(strss[1]);
        log("pid : " + mPid);
        if (TextUtils.isEmpty(appKey) || mPid == null) {
            return false;
        }

        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }

        // On first use, initialization is started and false is returned, so a later request
        // performs the load.
        if(!InMobiSdkManager.getInstance().isInit()){
            InMobiSdkManager.getInstance().initSDK(ctx, appKey, null);
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               // Creation, layout and loading run on the UI thread;
                                               // the method returns true as soon as this is posted,
                                               // before any load result.
                                               mBanner = new InMobiBanner(ctx, mPid);
                                               // With auto-refresh off, each banner is loaded only
                                               // through startRequestAd.
                                               mBanner.setEnableAutoRefresh(false);
                                               mBanner.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
                                               if (bannerAdListener != null) {
                                                   mBanner.setListener(bannerAdListener);
                                               }

                                               adContainer = new RelativeLayout(ctx);
                                               // Fixed 320x50 dp size, centered; at density 2.0
                                               // that is 640x100 px.
                                               RelativeLayout.LayoutParams params =
                                                       new RelativeLayout.LayoutParams(dp2px(320), dp2px(50));
                                               params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                               adContainer.setLayoutParams(params);

                                               if (mBanner != null) {
                                                   // The same params object sizes both the container
                                                   // and the banner inside it.
                                                   adContainer.addView(mBanner, params);
                                                   if (mBanner != null) {
                                                       mBanner.load();
                                                   }
                                               }
                                           }
                                       }
        );
        return true;
    }

    //展示广告
    @Override
    public void startShowAd() {
        log(" startShowAd startShowBannerAd "+startShowBannerAd);
        // The flag is set before the context check, so later impressions are reported directly
        // even if this call stops early.
        startShowBannerAd = true;
        if(ctx == null || ((Activity) ctx).isFinishing()){
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(adContainer != null){
                    addAdView(adContainer);
                    // Reports an impression that arrived before this show call.
                    if(isNotifyShow){
                        notifyShowAd();
                    }
                }
            }
        });

    }

    /**
     * Rounds to the nearest pixel: 50 dp at density 1.5 gives 75.0 + 0.5 = 75.5, truncated to 75;
     * 320 dp at 1.5 gives 480.
     */
    private int dp2px(int dpValue) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private BannerAdEventListener bannerAdListener = new BannerAdEventListener() {
        @Override
        public void onAdClicked(@NonNull InMobiBanner inMobiBanner, Map<Object, Object> map) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdImpression(@NonNull InMobiBanner inMobiBanner) {
            log("onAdImpression startShowBannerAd "+startShowBannerAd);
            // When the ad is not shown yet, the impression is deferred until startShowAd.
            if (startShowBannerAd)
            {
                notifyShowAd();
            }
            else {
                isNotifyShow = true;
            }
        }

        @Override
        public void onAdLoadSucceeded(InMobiBanner inMobiBanner, AdMetaInfo adMetaInfo) {
            // The creative id is recorded only when meta info is present; success is reported
            // either way.
            if(adMetaInfo != null){
                String creativeId = adMetaInfo.getCreativeID();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
            log("onAdLoadSucceeded");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
            String msg = ("onAdLoadFailed: " + inMobiAdRequestStatus.getMessage());
            log(msg);
            notifyRequestAdFail(inMobiAdRequestStatus.getMessage());
        }

        @Override
        public void onAdDismissed(InMobiBanner inMobiBanner) {
            log("onAdDismissed");
            // A dismissal is forwarded as a close.
            notifyCloseAd();
        }

        @Override
        public void onAdDisplayed(InMobiBanner inMobiBanner) {
            log("onAdDisplayed");
        }

        @Override
        public void onUserLeftApplication(InMobiBanner inMobiBanner) {
            log("onUserLeftApplication");
        }
    };

    private void log(String msg){
        String tag = adPlatConfig.platId + "------Inmobi Banner ";
        AdsLogger.LogDByDebug(tag + msg);
    }
}
