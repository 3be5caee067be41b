/*
 * Takes part in server-to-server bidding for an InMobi banner and then loads and shows the winning
 * creative. preLoadBid builds a BidRequest from the app id, placement id and an InMobi SDK token,
 * first starting SDK initialisation and returning null if the SDK is not ready. onBidResult stores
 * the bid payload and reports its price, and receiveBidResult forwards the win and loss URLs.
 * startRequestAd builds a 320x50 dp banner inside a RelativeLayout on the UI thread and loads it
 * from the stored payload, so onBidResult must come before it. startShowAd puts that container
 * into rootView, and the two volatile flags let the show be reported when the later of the
 * impression and the show call happens.
 */
package com.jh.adapters;

import app.device.PriceFormatter;
import com.synovan.adapters.BannerAdapterBase;
import com.synovan.adapters.InMobiSdkManager;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.common.common.utils.CommonUtil;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

import app.ads.AdsLogger;
import bidding.BidRequest;
import bidding.BidResult;
import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;

public class InMobiS2SBannerAdapter extends BannerAdapterBase {
    /**
     * Same value as ADPLAT_S2S_ID in the InMobi S2S video adapter.
     */
    public static final int ADPLAT_S2S_ID = 331;
    /**
     * Set when the impression arrives before startShowAd, so that startShowAd reports the show
     * itself.
     */
    private volatile boolean isNotifyShow = false;
    /**
     * Set by startShowAd, after which an impression reports the show at once.
     */
    private volatile boolean startShowBannerAd = false;
    private InMobiBanner bannerAd;

    private RelativeLayout adContainer;


    /**
     * Kept so receiveBidResult can pass the win and loss URLs of this bid.
     */
    private BidResult resultBidder;
    /**
     * Bid response payload; it is the only input to bannerAd.load, so when it is empty the banner
     * is built but never loaded.
     */
    private String mPayload;

    public InMobiS2SBannerAdapter(ViewGroup rootView, Context context, BannerConfig bannerAdzConfig, AdPlatConfig adPlatConfig, AdAdapterListener adapterListener) {
        super(rootView, context, bannerAdzConfig, adPlatConfig, adapterListener);
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            // The first part is the app id and the second the placement id; "app,123" gives aid
            // "app" and unitid "123".
            String[] pidstrs = adPlatConfig.adIdVals.split(",");
            if (pidstrs.length < 2) {
                return null;
            }

            String aid = pidstrs[0];
            String unitid = pidstrs[1];
            // If the SDK is not initialised, initialisation starts with the app id and this bid
            // round is skipped by returning null; a later call can bid once init has finished.
            if (!InMobiSdkManager.getInstance().isInit()) {
                InMobiSdkManager.getInstance().initSDK(ctx, aid, null);
                return null;
            }

            // The token is made with the same extras that the banner gets in startRequestAd.
            String token = InMobiSdk.getToken(getExtras(), "");
            return new BidRequest()
                    .setAppId(aid)
                    .setPlacementId(unitid)
                    .setPlatId(PriceFormatter.formatValue(3))
                    .setAdzTag(PriceFormatter.formatValue(adPlatConfig.platId))
                    .setInstl(0)
                    .setToken(token)
                    .setMaterialType(1)
                    .setzKey(adzConfig.adzCode)
                    .setAdzType(adzConfig.adzType);
        } else {
            return null;
        }
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        // The payload is saved for startRequestAd, and the price is passed on to the bidding flow.
        mPayload = resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
    }

    @Override
    public void receiveBidResult(boolean isWinBid, double secondPrice, String winInfo, Map<String, Object> extrasBidPrice) {
        // The base class handles the result first; with no stored bid result there are no URLs, so
        // the winner notice is skipped.
        super.receiveBidResult(isWinBid, secondPrice, winInfo, extrasBidPrice);
        if (resultBidder == null) return;
        notifyDisplayWinner(isWinBid, resultBidder.getNurl(), resultBidder.getLurl(), secondPrice, winInfo);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            String[] pidstrs = adPlatConfig.adIdVals.split(",");
            if (pidstrs.length < 2) {
                return false;
            }

            String aid = pidstrs[0];
            String unitid = pidstrs[1];
            log(" unitid: " + unitid);
            // Empty parts, as in ",123", stop the request before anything is posted.
            if (TextUtils.isEmpty(aid) || TextUtils.isEmpty(unitid)) {
                return false;
            }

            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adContainer = null;
                    // The placement id text is turned into a Long by PriceFormatter.toLong for the
                    // InMobiBanner constructor.
                    Long placementId = PriceFormatter.toLong(unitid);
                    bannerAd = new InMobiBanner(ctx, placementId);
                    // With auto refresh off the banner does not reload itself, so each new
                    // creative needs a new bid and a new startRequestAd.
                    bannerAd.setEnableAutoRefresh(false);
                    bannerAd.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
                    bannerAd.setExtras(getExtras());

                    adContainer = new RelativeLayout(ctx);
                    // 320x50 dp converted to pixels with dip2px and centred in the container;
                    // startShowAd places the container in rootView with the same size.
                    RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 320), CommonUtil.dip2px(ctx, 50));
                    contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    adContainer.addView(bannerAd, contentParams);

                    bannerAd.setListener(new BannerAdEventListener() {
                        @Override
                        public void onAdLoadSucceeded(@NonNull InMobiBanner ad, @NonNull AdMetaInfo info) {
                            log(" onAdLoadSucceeded ");
                            String creativeid = info.getCreativeID();
                            log("creativeId:" + creativeid);
                            setCreativeId(creativeid);
                            // Load success is reported here; the show is reported separately
                            // through onAdImpression.
                            notifyRequestAdSuccess();
                        }

                        @Override
                        public void onAdLoadFailed(@NonNull InMobiBanner ad, @NonNull InMobiAdRequestStatus status) {
                            log(" onAdLoadFailed" + " code " + status.getStatusCode() + " msg " + status.getMessage());
                            notifyRequestAdFail("");
                        }

                        @Override
                        public void onAdFetchSuccessful(@NonNull InMobiBanner ad, @NonNull AdMetaInfo info) {
                            log(" onAdFetchSuccessful ");
                        }

                        @Override
                        public void onAdFetchFailed(@NonNull InMobiBanner ad, @NonNull InMobiAdRequestStatus status) {
                            log(" onAdFetchFailed" + " inMobiAdRequestStatus " + status.getMessage());
                        }

                        @Override
                        public void onAdDisplayed(@NonNull InMobiBanner banner) {
                            log(" onAdDisplayed ");
                        }

                        @Override
                        public void onAdDismissed(@NonNull InMobiBanner banner) {
                            log(" onAdDismissed ");
                            notifyCloseAd();
                        }

                        @Override
                        public void onAdClicked(@NonNull InMobiBanner banner, Map<Object, Object> params) {
                            log(" onAdClicked ");
                            notifyClickAd();
                        }

                        @Override
                        public void onAdImpression(@NonNull InMobiBanner banner) {
                            log(" onAdImpression ");
                            // Impression after startShowAd: report now. Impression before it: only
                            // set isNotifyShow, and startShowAd reports it once the container is
                            // attached.
                            if (startShowBannerAd) {
                                notifyShowAd();
                            } else {
                                isNotifyShow = true;
                            }
                        }
                    });
                    log("banner load ");
                    // Without a payload from onBidResult no load happens and no load callback
                    // fires, though startRequestAd has already returned true.
                    if (bannerAd != null && !TextUtils.isEmpty(mPayload)) {
                        bannerAd.load(mPayload.getBytes());
                    }
                }

            });
            // True means the banner build was posted, not that it loaded.
            return true;
        } else {
            return false;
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


    @Override
    public void startShowAd() {
        log(" startShowAd ");
        // Set before posting to the UI thread, so an impression that arrives in the meantime is
        // reported directly by onAdImpression.
        startShowBannerAd = true;
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            //显示广告，在容器正中间
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 320), CommonUtil.dip2px(ctx, 50));
                    contentParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                    if (rootView != null && adContainer != null) {
                        // Any earlier views in rootView are removed so only this banner's
                        // container is shown.
                        rootView.removeAllViews();

                        rootView.addView(adContainer, contentParams);
                        // The impression came before the show call, so the show is reported here.
                        if (isNotifyShow) {
                            notifyShowAd();
                        }

                    }

                }
            });
        }
    }

    /**
     * 结束，释放内存等
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Destroys the banner and drops the container; the stored bid payload and the show flags
        // are left as they are.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (adContainer != null) {
            adContainer = null;
        }
    }


    /**
     * Built fresh on each call; the same extras go into the bid token, the banner and the video
     * adapter.
     */
    private Map<String, String> getExtras() {
        Map<String, String> extras = new HashMap<>();
        extras.put("tp", "c_adv");
        extras.put("tp-ver", PriceFormatter.formatValue(2.15));
        return extras;
    }

    private void log(String msg) {
        // Log lines carry the platform id and a banner tag.
        String head = adPlatConfig.platId + "------Inmobi S2S Banner ";
        AdsLogger.LogDByDebug(head + msg);
    }

}
