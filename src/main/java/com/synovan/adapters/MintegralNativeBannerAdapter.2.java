package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import config.AdPlatConfig;
import config.BannerAdzConfig;
import report.BannerAdReport;
import util.AdLogger;
import view.MintegralNativeBannerView;
import view.MintegralNativeBannerView.MintegralNativeBannerBuilder;
import view.MintegralNativeBannerView.MintegralNativeRenderListener;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.List;
import java.util.Map;

/**
 * 联盟广告SDK-Mobvista广告
 */
public class MintegralNativeBannerAdapter extends AbstractInterstitialAd {
    public static final int ADPLAT_ID = 821;//平台id

    private final static String TAG = "------Mintegral Native Banner ";// log tag
    private final static int ONLINE_CONFIG_APPID = 0;//在线参数 appid位置
    private final static int ONLINE_CONFIG_APPKEY = 1;//在线参数 appkey位置
    private final static int ONLINE_CONFIG_UNITID = 2;//在线参数 unitid位置
    private final static int ONLINE_CONFIG_SIZE = 3;//在线参数总数

    /**
     * 全局变量
     */
    private MintegralNativeBannerView mNativeBannerView;
    private boolean isloaded = false;//是否缓存好了广告
    private boolean isShowed = false;//是否已经展示了

    private MBNativeHandler mMBNativeHandler;
    private Campaign campaign;

    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {
        @Override
        public void onAdLoaded(List<Campaign> list, int i) {
            log("onAdLoaded");
            // Results that arrive after a timeout or after the activity began finishing are
            // dropped, so no success or failure is reported for a request already given up.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            if (list == null || list.isEmpty()) {
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
                return;
            }

            // Only the first campaign is used, matching the ad_num of 1 requested in loadBannerAd.
            campaign = list.get(0);
            // A campaign without an app name or an image URL cannot fill the banner's title or
            // media, so it counts as a failed request.
            if (campaign == null || TextUtils.isEmpty(campaign.getAppName())) {
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
                return;
            }

            if (TextUtils.isEmpty(campaign.getImageUrl())) {
                notifyRequestAdFail("url is null");
                return;
            }

            final String title = campaign.getAppName();
            final String desc = campaign.getAppDesc();
            final String ctatext = campaign.getAdCall() == null ? "look over now" : campaign.getAdCall();

            MBAdChoice mbAdChoice = new MBAdChoice(ctx);
            mbAdChoice.setCampaign(campaign);

            // The timeout and activity state are checked again here before the view is built with
            // ctx.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            MintegralNativeBannerBuilder builder = new MintegralNativeBannerBuilder();
            mNativeBannerView = builder
                    .setRenderType(0)
                    .setNativeAdLayout(new RelativeLayout(ctx))
                    .setTitle(title)
                    .setMediaUrl(campaign.getImageUrl())
                    .setDesc(desc)
                    .setCtaText(ctatext)
                    .setAdOptionsView(mbAdChoice)
                    .setBannerType(((BannerAdzConfig) adzConfig).bannerType)
                    .build(ctx);

            mNativeBannerView.render(new MintegralNativeRenderListener() {
                @Override
                public void onRenderSuccess(MintegralNativeBannerView mintegralNativeBannerView) {
                    log("onRenderSuccess");
                    notifyRequestAdSuccess();
                    // isloaded is only set after rendering succeeds, so isLoaded() stays false for
                    // campaigns that loaded but failed to render.
                    isloaded = true;
                }

                @Override
                public void onRenderFail(String msg) {
                    log("onRenderFail: " + msg);
                    notifyRequestAdFail("onRenderFail");
                }
            });
        }

        @Override
        public void onAdLoadError(String s) {
            log("onAdLoadError: " + s);
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            notifyRequestAdFail("onAdLoadError");
        }

        @Override
        public void onAdClick(Campaign campaign) {
            log("onAdClick");
            notifyClickAd();

            if (mNativeBannerView != null) {
                // The banner view is collapsed after a click once it exists.
                mNativeBannerView.collasp();
            }
        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {
            log("onAdFramesLoaded");
        }

        @Override
        public void onLoggingImpression(int i) {
            log("onLoggingImpression");
            notifyShowAd();
            // isShowed is what lets onFinishClearCache release the handler; without an impression
            // the handler is kept.
            isShowed = true;
        }
    };

    @Override
    public void onResume() {

    }
    @Override
    public void onPause() {

    }

    /**
     * 构造方法
     */
    public MintegralNativeBannerAdapter(ViewGroup viewGroup, Context context, BannerAdzConfig adzConfig, AdPlatConfig adPlatConfig, BannerAdReport reportData) {
        super(viewGroup, context, adzConfig, adPlatConfig, reportData);
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onFinishClearCache() {
        // The handler is released only after an impression, and the close is reported once because
        // isShowed is reset here.
        if (mMBNativeHandler != null && isShowed) {
            mMBNativeHandler.release();
            mMBNativeHandler.setAdListener(null);
            mMBNativeHandler = null;
            isShowed = false;
            notifyCloseAd();
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 请求超时");
        // 广告超时，用于判断是否已经超时
        if (mNativeBannerView != null) {
            // requestTimeOut only marks the view when one was already built; before that, the
            // listener relies on isTimeOut instead.
            mNativeBannerView.setTimeOut();
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        isloaded = false;
        isShowed = false;
        // adIdVals is split on commas into appId, appKey and unitId by position; fewer than three
        // parts means the platform is misconfigured and the request is refused.
        String adVals[] = adPlatConfig.adIdVals.split(",");//在线参数用逗号分开
        if (adVals.length < 3) {
            return false;
        }
        // appId(应用id)，appkey(应用秘钥), unitid(广告位id)
        String appId = adVals[ONLINE_CONFIG_APPID];
        String appKey = adVals[ONLINE_CONFIG_APPKEY];
        String unitid = adVals[ONLINE_CONFIG_UNITID];
        log(" unitid: " + unitid);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // When the SDK is not initialised yet, this request starts initialisation and reports
        // failure; a later request can load once isInit() turns true.
        if (!MintegralInitManager.getInstance().isInit()) {//SDK 没初始化，先去初始化
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return false;
        } else {//准备好了，才能广告
            loadBannerAd(unitid);
        }

        return true;
    }

    /**
     * 加载广告
     */
    private void loadBannerAd(String unitId) {
        log("loadBannerAd");

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = MBNativeHandler.getNativeProperties("", unitId);
                map.put("ad_num", 1); //ad数量
                map.put("videoSupport", true); //支持视频播放

                mMBNativeHandler = new MBNativeHandler(map, ctx);
                mMBNativeHandler.setAdListener(mNativeAdListener);
                mMBNativeHandler.load();
            }
        });
    }

    @Override
    public void startShowAd() {
        // Showing needs a loaded handler, a rendered view and a campaign; if any is missing the
        // call does nothing.
        if (mMBNativeHandler != null && mNativeBannerView != null && campaign != null) {
            // The view is registered with the handler before it is added to the layout.
            mMBNativeHandler.registerView(mNativeBannerView, campaign);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            addAdView(mNativeBannerView, layoutParams);
        }
    }
    /**
     * log 打印
     */
    private void log(String msg) {
        AdLogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
