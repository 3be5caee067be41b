/*
 * Runs a client-side bid for a banner unit, then loads and shows that banner through the Mintegral
 * SDK view. preLoadBid reads the unit id from the comma-separated config, starts a bid and reports
 * its price. receiveBidResult sends a win or loss notice for the stored response. startRequestAd
 * builds the view on the UI thread and loads it from the stored bid token, and startShowAd adds
 * that view to the banner container. The view, the unit id and the bid response are fields shared
 * across these calls, so a successful preLoadBid must come before a request can load anything.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.mbridge.msdk.mbbid.out.BannerBidRequestParams;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import java.util.Map;

import bidding.BidRequest;
import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;
import app.ads.AdsLogger;

public class MintegralC2sBannerAdapter extends BannerAdapterBase {
    public static final int ADPLAT_C2S_ID = 326;//c2s渠道标识
    /**
     * Created on the UI thread in startRequestAd and read by show, pause, resume and cache
     * clearing; null until a request starts.
     */
    private MBBannerView mMBBannerView;

    /**
     * Successful bid response kept from preLoadBid; its token feeds loadFromBid and it receives
     * the win or loss notice. Stays null when a bid fails or never runs.
     */
    private BidResponsed responsed;
    /**
     * Third comma-separated field of adIdVals, set by preLoadBid and used as the unit id when the
     * banner view is initialised.
     */
    public String mUnitid;


    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // The cast assumes ctx is an Activity; release is posted to the UI thread, where the view
        // is also created.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mMBBannerView != null) {
                        mMBBannerView.release();
                    }
                }
            });
        }
    }

    public MintegralC2sBannerAdapter(ViewGroup rootView, Context context, BannerConfig adzConfig, AdPlatConfig adPlatConfig, AdAdapterListener adBaseListener) {
        super(rootView, context, adzConfig, adPlatConfig, adBaseListener);
    }

    @Override
    public void onPause() {
        if (mMBBannerView != null) {
            mMBBannerView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mMBBannerView != null) {
            mMBBannerView.onResume();
        }
    }

    //---------start---竞价-----------
    @Override
    public boolean isPreLoadBid() {
        return true;
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        // adIdVals holds token,appId,unitId, so "t,a,u" gives unit "u". String.split drops
        // trailing empty fields, so "t,a," yields two fields and the bid is skipped with null.
        String[] adid = adPlatConfig.adIdVals.split(",");
        if (adid.length < 3) return null;
        mUnitid = adid[2];
        if (!TextUtils.isEmpty(mUnitid)
                && ctx != null && !((Activity) ctx).isFinishing()) {
            // If the SDK is not yet initialised, this attempt only starts initialisation and
            // returns null, so no bid is placed.
            if (!MintegralInitManager.getInstance().isInit()) {
                MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
                return null;
            }
            // The bid uses full screen width by 56 dp in pixels, the same size as the portrait
            // banner.
            final BannerBidRequestParams params = new BannerBidRequestParams("", mUnitid, CommonUtil.getScreenWidth(ctx), CommonUtil.dip2px(ctx, 56));
            final BidManager bidManager = new BidManager(params);
            bidManager.setBidListener(new BidListennning() {
                @Override
                public void onFailed(String msg) {
                    log("onFailed msg " + msg);
                    // A price of 0 reports a failed bid.
                    notifyBidPrice(0);
                }

                @Override
                public void onSuccessed(BidResponsed bidResponsed) {
                    log("onSuccessed bidResponsed " + bidResponsed);
                    if (bidResponsed != null && !TextUtils.isEmpty(bidResponsed.getBidToken()) && !TextUtils.isEmpty(bidResponsed.getPrice())) {
                        // The SDK price string is divided by 1000 before it is reported, so "2500"
                        // becomes 2.5. A non-numeric price would throw NumberFormatException here.
                        double price = Double.parseDouble(bidResponsed.getPrice()) / 1000;
                        responsed = bidResponsed;
                        notifyBidPrice(price);
                    } else {
                        notifyBidPrice(0);
                    }

                }
            });
            bidManager.bid();
            // This empty BidRequest only signals that a bid is in flight; the price arrives later
            // through notifyBidPrice.
            return new BidRequest();
        }
        return null;

    }

    @Override
    public void receiveBidResult(boolean isWin, double secBidPrice, String firstId, Map<String, Object> extralInfo) {
        super.receiveBidResult(isWin, secBidPrice, firstId, extralInfo);
        // Without a stored response, because the bid failed or never ran, only the base class
        // learns the result.
        if (responsed == null) return;
        if (isWin) {
            responsed.sendWinNotice(ctx);
        } else {
            // Every loss is reported with the price-not-highest code.
            responsed.sendLossNotice(ctx, BidLossCode.bidPriceNotHighest());
        }
    }
    //---------end---竞价-----------

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // Uses the same three-field layout as preLoadBid; the token and the unit must both be
        // non-empty to go on.
        String[] adid = adPlatConfig.adIdVals.split(",");
        if (adid.length < 3) return false;
        String token = adid[0];
        String appId = adid[1];
        String unitId = adid[2];
        log(" unitid: " + unitId);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(unitId)
                &&ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int screenWidth = CommonUtil.getScreenWidth(UserAppHelper.curApp());
                    int screenheight = CommonUtil.getScreenHeight(UserAppHelper.curApp());
                    mMBBannerView = new MBBannerView(ctx);

                    // Landscape screens get a fixed 320x50 banner, portrait screens full width by
                    // 56 dp. The orientation check measures the current app, while the portrait
                    // size is measured from ctx.
                    if (screenWidth > screenheight) {
                        mMBBannerView.init(new BannerSize(4, 320, 50), "", mUnitid);
                    } else {
                        mMBBannerView.init(new BannerSize(5, CommonUtil.getScreenWidth(ctx), CommonUtil.dip2px(ctx, 56)), "", mUnitid);
                    }
                    mMBBannerView.setAllowShowCloseBtn(false);
                    mMBBannerView.setRefreshTime(0);
                    mMBBannerView.setBannerAdListener(new BannerAdListener() {
                        @Override
                        public void onLoadSuccessed(MBridgeIds ids) {
                            log("onLoadSuccessed");
                            notifyRequestAdSuccess();

                            // After success is reported, the SDK request id is recorded as the
                            // creative id.
                            String creativeId = mMBBannerView.getRequestId();
                            log("creativeId:" + creativeId);
                            setCreativeId(creativeId);
                        }

                        @Override
                        public void onLoadFailed(MBridgeIds ids, String msg) {
                            log("onLoadFailed: " + msg);
                            notifyRequestAdFail("");
                        }

                        @Override
                        public void onLogImpression(MBridgeIds ids) {
                            log("onLogImpression");
                            notifyShowAd();
                        }

                        @Override
                        public void onClick(MBridgeIds ids) {
                            log("banner Clicked");
                            notifyClickAd();
                        }

                        @Override
                        public void showFullScreen(MBridgeIds ids) {
                            log("banner showFullScreen");
                        }

                        @Override
                        public void closeFullScreen(MBridgeIds ids) {
                            log("banner closeFullScreen");
                        }

                        @Override
                        public void onCloseBanner(MBridgeIds ids) {
                            log(" onCloseBanner");
                            notifyCloseAd();
                        }

                        @Override
                        public void onLeaveApp(MBridgeIds ids) {
                            log("banner onLeaveApp");
                        }
                    });
                    // The view loads only from a bid token. Without a successful bid nothing loads
                    // and no load callback follows, yet the method still returns true.
                    if (mMBBannerView != null && responsed != null) {
                        mMBBannerView.loadFromBid(responsed.getBidToken());
                    }
                }
            });
            // true means the request was posted to the UI thread, not that an ad loaded.
            return true;
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mMBBannerView != null) {
                        // Nothing is added if no request has created the view yet.
                        addAdView(mMBBannerView);
                    }
                }
            });
        }
    }


    private void log(String msg) {
        // Each message is prefixed with the platform id and a channel label.
        String tag = adPlatConfig.platId + "------Mintegral C2S Banner ";
        AdsLogger.LogDByDebug(tag + msg);
    }

}
