/*
 * Shows a Mintegral MBBannerView banner inside the container managed by BannerAdapterBase.
 * startRequestAd reads "appId,appKey,unitId" and makes sure the SDK is initialized, failing the
 * request while init is pending. It then calls loadAd, which builds the view on the UI thread with
 * a size chosen by screen orientation and starts the load. mBannerAdListener reports the load
 * result, impressions, clicks and closes. startShowAd adds the loaded view to the container,
 * onPause and onResume forward lifecycle to the view, and onFinishClearCache detaches, removes and
 * releases it.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;
import app.ads.AdsLogger;

public class MintegralBannerAdapter extends BannerAdapterBase {

    public final static int ADPLAT_ID = 661;//平台id
    /**
     * Static and rewritten by every log call with the calling instance's platId, so all instances
     * share one tag value.
     */
    private static String TAG = ADPLAT_ID + "------Mintegral Banner ";

    private MBBannerView mMBBannerView;


    public MintegralBannerAdapter(ViewGroup adViewContainer, Context context, BannerConfig bannerAdzConfig, AdPlatConfig adPlatConfig, AdAdapterListener bannerListener) {
        super(adViewContainer, context, bannerAdzConfig, adPlatConfig, bannerListener);
    }

    private void loadAd(final String pid) {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The screen counts as landscape only when its width is strictly greater than its
                // height.
                boolean isHor = CommonUtil.getScreenWidth(UserAppHelper.curApp()) > CommonUtil.getScreenHeight(UserAppHelper.curApp());
                mMBBannerView = new MBBannerView(ctx);
                RelativeLayout.LayoutParams relativeLayoutParams;
                if (isHor) {
                    // Landscape uses a fixed 320x50 dp box; portrait spans the parent's width at
                    // 56 dp high.
                    relativeLayoutParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(UserAppHelper.curApp(), 320),
                            CommonUtil.dip2px(UserAppHelper.curApp(), 50));
                } else {
                    relativeLayoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(UserAppHelper.curApp(), 56));
                }

                relativeLayoutParams.addRule(13, RelativeLayout.TRUE);
                mMBBannerView.setLayoutParams(relativeLayoutParams);
                if (isHor) {
                    // Landscape requests the standard 320x50 size. Portrait requests a custom size
                    // of the screen width by 56 dp converted to pixels, matching the layout set
                    // above.
                    mMBBannerView.init(new BannerSize(BannerSize.STANDARD_TYPE, 320, 50), "", pid);
                } else {
                    mMBBannerView.init(new BannerSize(BannerSize.DEV_SET_TYPE, BaseActivityHelper.getScreenWidth(UserAppHelper.curApp()), CommonUtil.dip2px(UserAppHelper.curApp(), 56)), "", pid);
                }
                mMBBannerView.setAllowShowCloseBtn(false);
                //设置自动刷新时间，0为不自动刷新
                mMBBannerView.setRefreshTime(0);
                mMBBannerView.setBannerAdListener(mBannerAdListener);
                //请求广告数据
                mMBBannerView.load();
            }
        });
    }


    private void log(String msg) {
        // Resets the shared static tag on each call, so the logged id is this adapter's platId
        // rather than ADPLAT_ID.
        TAG = adPlatConfig.platId + "------Mintegral Banner ";
        AdsLogger.LogDByDebug(TAG + msg);

    }

    @Override
    public void onFinishClearCache() {
        // The listener reference is dropped, and the view's listener is also cleared below, so no
        // further callbacks reach this adapter after clearing.
        if (mBannerAdListener != null) {
            mBannerAdListener = null;
        }

        // The view is removed from the container before being released, so the layout never holds
        // a released view.
        if (rootView != null && mMBBannerView != null) {
            rootView.removeView(mMBBannerView);
        }
        if (mMBBannerView != null) {
            mMBBannerView.setBannerAdListener(null);
            mMBBannerView.release();
            mMBBannerView = null;
        }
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


    @Override
    public boolean startRequestAd() {

        // Three comma-separated parts are required. appKey is read but not validated, and appId
        // and unitid must be non-empty.
        String[] params = adPlatConfig.adIdVals.split(",");
        if (params.length < 3) {
            return false;
        }
        String appId = params[0];
        String appKey = params[1];
        String unitid = params[2];
        log(" unitid: " + unitid);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // While the SDK is not initialized, init is started with the whole adIdVals string and
        // this request fails. A later request can load once init has finished.
        if (!MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return false;
        }

        // loadAd posts its work to the UI thread, so true means the load was started, not that it
        // succeeded.
        loadAd(unitid);
        return true;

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
                if (mMBBannerView != null) {
                    addAdView(mMBBannerView);
                }
            }
        });
    }

    public BannerAdListener mBannerAdListener = new BannerAdListener() {
        @Override
        public void onLoadFailed(MBridgeIds unitId, String msg) {
            String s = "id: " + unitId + " onAdLoadFailed 请求失败  msg:" + msg;
            log(s);
            notifyRequestAdFail(s);

        }

        @Override
        public void onLoadSuccessed(MBridgeIds unitId) {
            // A success arriving after onFinishClearCache has released the view is ignored.
            if (mMBBannerView == null) {
                return;
            }
            log("id: " + unitId + " onAdLoadSuccess 请求成功");
            // The view's request id is used as the creative id.
            String creativeId = mMBBannerView.getRequestId();
            log("creativeId:" + creativeId);
            setCreativeId(creativeId);
            notifyRequestAdSuccess();
        }

        @Override
        public void onLogImpression(MBridgeIds unitId) {
            log("id: " + unitId + " ==onLogImpression==");
            notifyShowAd();

        }

        @Override
        public void onCloseBanner(MBridgeIds unitId) {
            log("id: " + unitId + " onAdDismissed 关闭广告");
            notifyCloseAd();
        }

        @Override
        public void onClick(MBridgeIds unitId) {
            log("id: " + unitId + " onAdClicked 点击广告");
            notifyClickAd();

        }

        // The full-screen and leave-app callbacks only log and report nothing to the base adapter.
        @Override
        public void showFullScreen(MBridgeIds unitId) {
            log("id: " + unitId + " ==showFullScreen==");

        }

        @Override
        public void closeFullScreen(MBridgeIds unitId) {
            log("id: " + unitId + " ==showFullScreen==");
        }

        @Override
        public void onLeaveApp(MBridgeIds unitId) {
            log("id: " + unitId + " ==onLeaveApp==");
        }
    };
}
