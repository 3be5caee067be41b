/*
 * Adapts a Mintegral banner to server-to-server bidding. preLoadBid parses the comma-separated
 * platform ids, makes sure the SDK is initialised and builds a bid request carrying the buyer
 * token. onBidResult stores the returned payload and reports its price. startRequestAd then builds
 * an MBBannerView on the UI thread and loads it from that payload, and startShowAd places the view
 * centred in rootView. SDK callbacks are forwarded to the base class notify methods, and mUnitid
 * and mPayload are set by the bid steps, so those steps must run before the load.
 */
package com.synovan.adapters;

import app.device.PriceFormatter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import java.util.Map;
import app.ads.listeners.AdAdapterListener;
import app.ads.AdsLogger;
import ad.config.AdPlatConfig;
import ad.config.BannerConfig;

public class MintegralS2SBannerAdapter extends BannerAdapterBase {

    public final static int ADPLAT_S2S_ID = 789;
    /**
     * Created afresh by each startRequestAd and null until then, which is why every lifecycle
     * method checks it before forwarding.
     */
    private MBBannerView mMBBannerView;
    /**
     * Payload from the latest onBidResult; the banner is loaded from it only when it is non-empty.
     */
    private String mPayload;

    /**
     * Set only by preLoadBid from fields 0 and 2 of adIdVals; mUnitid is the id that
     * startRequestAd passes to the banner's init.
     */
    private String mAppid;
    private String mUnitid;

    /**
     * Latest bid result; receiveBidResult does nothing while it is null, and its nurl and lurl
     * carry the win and loss notices.
     */
    private bidding.BidResult resultBidder;

    public MintegralS2SBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig adzConfig, AdPlatConfig adPlatConfig, AdAdapterListener adapterListener) {
        super(viewGroup, context, adzConfig, adPlatConfig, adapterListener);
    }

    private void log(String msg) {
        AdsLogger.LogDByDebug(adPlatConfig.platId+ "------Mintegral S2S Banner " + msg);
    }


    /**
     * Keeps the payload for startRequestAd to load and reports the offered price to the base
     * class; a later bid overwrites both.
     */
    @Override
    public void onBidResult(bidding.BidResult bidResult) {
        log(" onBidResult");
        this.resultBidder = bidResult;
        mPayload = this.resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
        log(" onBidResult mPayload "+mPayload);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mMBBannerView != null) {
            mMBBannerView.release();
        }
    }

    /**
     * Forwards the host's lifecycle to the banner, once one has been created.
     */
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


    /**
     * Returns null, meaning no bid this round, when adIdVals has fewer than three comma-separated
     * fields, the unit id is empty, the activity is missing or finishing, or the SDK is not yet
     * initialised. Example: "a,b,c" gives appId a and placementId c, while "a,b" returns null.
     */
    @Override
    public bidding.BidRequest preLoadBid() {
        log(" preLoadBid");
        String platIdValue = adPlatConfig.adIdVals;
        String[] apkids = platIdValue.split(",");
        if (apkids.length < 3) {
            return null;
        }

        mAppid = apkids[0];
        mUnitid = apkids[2];

        if (TextUtils.isEmpty(mUnitid) || ctx == null || ((Activity)ctx).isFinishing())
            return null;

        // Starts SDK initialisation and skips this round; a later call made once isInit() reports
        // true can produce a bid.
        if (!MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }

        String buyerId = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid " + buyerId);
        // Instl is 0 here, whereas the interstitial adapter sends 1.
        return new bidding.BidRequest()
                .setAppId(mAppid)
                .setPlacementId(mUnitid)
                .setPlatId(PriceFormatter.asString(15))
                .setAdzTag(PriceFormatter.asString(adPlatConfig.platId))
                .setInstl(0)
                .setToken(buyerId)
                .setSdkVer("MAL_16.5.91")
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    /**
     * The base class handles the outcome first; then, if a bid result exists, its notice URLs go
     * out with the loss price and reason.
     */
    @Override
    public void receiveBidResult(boolean isWin, double lossPrice, String lossReason, Map<String, Object> otherJson) {
        super.receiveBidResult(isWin, lossPrice, lossReason, otherJson);
        if (resultBidder == null)
            return ;
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), lossPrice, lossReason);
    }

    /**
     * Returns false when adIdVals has fewer than three fields, the app or unit id is empty, or the
     * activity is gone. Otherwise it schedules view creation on the UI thread and returns true at
     * once, so success or failure arrives later through the listener.
     */
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String platIdValue = adPlatConfig.adIdVals;
        String[] apkids = platIdValue.split(",");

        if (apkids.length < 3)
            return false;
        String appid = apkids[0];
        String appkey = apkids[1];
        String unitid = apkids[2];

        log(" unitid: " + unitid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(unitid) || ctx == null || ((Activity)ctx).isFinishing())
            return false;

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Landscape (width greater than height) uses a fixed 320x50 size, and portrait
                // uses the full screen width by 56dp in pixels. For example, a 1080x2340 screen
                // takes the portrait branch.
                int screenWidth = CommonUtil.getScreenWidth(UserAppHelper.curApp());
                int screenHeight = CommonUtil.getScreenHeight(UserAppHelper.curApp());
                mMBBannerView = new MBBannerView(ctx);
                // 根据屏幕方向判断使用哪一套尺寸
                if (screenWidth > screenHeight) {
                    mMBBannerView.init(new BannerSize(4, 320, 50), "", mUnitid);
                } else {
                    mMBBannerView.init(new BannerSize(5, CommonUtil.getScreenWidth(ctx), CommonUtil.dip2px(ctx, 56f)), "", mUnitid);
                }
                mMBBannerView.setAllowShowCloseBtn(false);
                mMBBannerView.setRefreshTime(0);
                // Maps SDK events to base-class notifications: load success or failure, impression
                // as show, click, and banner close. Leave-app and full-screen events are only
                // logged.
                BannerAdListener listener = new BannerAdListener() {
                    @Override
                    public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                        log("onLoadSuccessed");
                        notifyRequestAdSuccess();
                    }

                    @Override
                    public void onLoadFailed(MBridgeIds mBridgeIds, String s) {
                        log("onLoadFailed: " + s);
                        // The SDK's failure text is logged, but an empty reason is passed on.
                        notifyRequestAdFail("");
                    }

                    @Override
                    public void onLogImpression(MBridgeIds mBridgeIds) {
                        log("onLogImpression");
                        notifyShowAd();
                    }

                    @Override
                    public void onClick(MBridgeIds mBridgeIds) {
                        log("banner Clicked");
                        notifyClickAd();
                    }

                    @Override
                    public void onLeaveApp(MBridgeIds mBridgeIds) {
                        log("banner onLeaveApp");
                    }

                    @Override
                    public void showFullScreen(MBridgeIds mBridgeIds) {
                        log("banner showFullScreen");
                    }

                    @Override
                    public void closeFullScreen(MBridgeIds mBridgeIds) {
                        log("banner closeFullScreen");
                    }

                    @Override
                    public void onCloseBanner(MBridgeIds mBridgeIds) {
                        log(" onCloseBanner");
                        notifyCloseAd();
                    }
                };
                mMBBannerView.setBannerAdListener(listener);
                // Without a payload no load is started, so no load callback is expected for this
                // request.
                if (mMBBannerView != null && !TextUtils.isEmpty(mPayload)){
                    mMBBannerView.loadFromBid(mPayload);
                }
            }
        });

        return true;
    }

    /**
     * Clears rootView and adds the banner centred. Its layout size follows the same orientation
     * test as the init: 320x50dp in landscape, full width by 56dp in portrait.
     */
    @Override
    public void startShowAd() {
        log(" startShowAd ");

        if (ctx == null || ((Activity)ctx).isFinishing())
            return;

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rootView != null) {
                    rootView.removeAllViews();
                    LayoutParams layoutParams = null;
                    int screenWidth = CommonUtil.getScreenWidth(UserAppHelper.curApp());
                    int screenHeight = CommonUtil.getScreenHeight(UserAppHelper.curApp());
                    if (screenWidth > screenHeight) {
                        layoutParams = new LayoutParams(CommonUtil.dip2px(UserAppHelper.curApp(), 320), CommonUtil.dip2px(UserAppHelper.curApp(), 50));
                    } else {
                        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtil.dip2px(UserApp.curApp(), 56));
                    }
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                    // Records the SDK request id as the creative id before attaching the view.
                    if (mMBBannerView != null){
                        String creativeId = mMBBannerView.getRequestId();
                        log("creativeId:"+creativeId);
                        setCreativeId(creativeId);
                        mMBBannerView.setLayoutParams(layoutParams);
                        rootView.addView(mMBBannerView);
                    }
                }
            }
        });
    }

}
