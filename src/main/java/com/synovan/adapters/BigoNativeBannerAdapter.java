/*
 * Adapts Bigo native ads to the banner slot. startRequestAd reads an app key and slot id from the
 * platform config, starts the Bigo SDK on first use, and begins a load whose results go to the
 * listener field. In onAdLoaded the ad is stored in mNativeAd, and in bidding mode its bid price
 * is checked and scaled. renderBannerView then builds a template view on the UI thread and reports
 * success only once rendering succeeds. startShowAd later attaches the rendered mNativeBannerView,
 * so it depends on an earlier successful render. receiveBidResult reports the auction outcome
 * through the ad's bid, and onFinishClearCache detaches and destroys everything.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.common.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.MediaView;
import sg.bigo.ads.api.NativeAd;
import sg.bigo.ads.api.NativeAdLoader;
import sg.bigo.ads.api.NativeAdRequest;

import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;
import app.ads.AdsLogger;
import ads.nativebanner.NativeBannerView;

/**
 *  Bigo NativeBanner 广告
 */
public class BigoNativeBannerAdapter extends BannerAdapterBase {
    //平台id
    public final static int ADPLAT_ID = 238;
    //c2s平台id
    public final static int ADPLAT_C2S_ID = 239;
    /**
     * Set in onAdLoaded and read by the render, bid-report and cleanup paths, so it is null before
     * a load completes and after cleanup.
     */
    private NativeAd mNativeAd;
    /**
     * Set only in onRenderSuccess; showBannerView does nothing while it is null.
     */
    private NativeBannerView mNativeBannerView;

    public BigoNativeBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig adzConfig, AdPlatConfig adPlatConfig, AdAdapterListener adapterListener) {
        super(viewGroup, context, adzConfig, adPlatConfig, adapterListener);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Clearing the load listener means any later startRequestAd builds its loader with a null
        // listener.
        if(listener != null){
            listener = null;
        }
        // The view is detached from the container before the ad is destroyed.
        if(rootView != null && mNativeBannerView != null){
            rootView.removeView(mNativeBannerView);
        }

        if(mNativeAd != null){
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWinBid, double secondECPM,String auctionId, Map<String, Object> extra){
        super.receiveBidResult(isWinBid, secondECPM,auctionId,extra);
        // Only bidding loads that produced a bid report an outcome; non-bidding loads and
        // not-yet-loaded ads skip this.
        if(isBidding() && mNativeAd != null && mNativeAd.getBid() != null){
            AdBid bid = mNativeAd.getBid();
            if (isWinBid) {
                bid.notifyWin(0.0, "");
            } else {
                // The second price is multiplied by 1000, the inverse of the division in
                // onAdLoaded; for example, a secondECPM of 1.5 is sent as 1500.
                bid.notifyLoss(secondECPM * 1000, "", 101);
            }

        }
    }

    //请求广告
    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");
        // adIdVals is read as appKey,slotId; with fewer than two comma-separated parts the request
        // fails at once.
        String[] strss = adPlatConfig.adIdVals.split(",");
        if(strss.length < 2){
            return false;
        }
        String appKey = strss[0];
        String pid = strss[1];
        log("pid : " + pid);
        // The slot id is only null-checked, so an empty middle entry such as in key,,x still
        // passes this step.
        if (TextUtils.isEmpty(appKey) || pid == null) {
            return false;
        }

        // The context is cast to Activity here and on every UI path, so the adapter expects an
        // Activity context.
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }

        // If the SDK is not ready, initialization is started and this request returns false; a
        // later request can load once isInit reports true.
        if(!BigoAdsInitManager.getInstance().isInit()){
            BigoAdsInitManager.getInstance().initSDK(ctx, appKey, null);
            return false;
        }

        // The loader gets the listener field, so results arrive in onError or onAdLoaded below;
        // returning true only means the load was started.
        log("start request");
        // 1.获取一个广告请求
        NativeAdRequest nativeAdRequest = new NativeAdRequest.Builder().withSlotId(pid).build();
        // 2. 获取广告
        NativeAdLoader nativeAdLoader = new NativeAdLoader.Builder().withAdLoadListener(listener).build();
        // 3. 加载广告
        nativeAdLoader.loadAd(nativeAdRequest);
        log("return true");
        return true;
    }

    //展示广告
    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if(ctx == null || ((Activity) ctx).isFinishing()){
            return;
        }

        // Showing only attaches a view that was already rendered; see showBannerView.
        showBannerView();
    }

    //广告加载监听
    public AdLoadListener<NativeAd> listener = new AdLoadListener<NativeAd>() {

        @Override
        public void onError(@NonNull AdError error) {
            log("onError : "+error.getMessage());
            // Load errors are reported as a request failure; nothing retries here.
            notifyRequestAdFail("onError");
        }

        @Override
        public void onAdLoaded(@NonNull NativeAd nativeAd) {
            if(nativeAd == null)
            {
                notifyRequestAdFail("nativeAd null");
                return;
            }

            log("onAdLoaded");
            // The ad is stored before the price check, so receiveBidResult and cleanup can still
            // reach it even if a bidding load is then reported as failed.
            mNativeAd = nativeAd;
            String creativeId = nativeAd.getCreativeId();
            log("creativeId:" + creativeId);
            setCreativeId(creativeId);
            if(isBidding()){
                // A bidding load needs a positive bid price; a missing or zero price is reported
                // as a failure, and nothing is rendered.
                if(mNativeAd.getBid() != null && mNativeAd.getBid().getPrice() > 0){
                    // The bid price is divided by 1000 before reporting; for example, a price of
                    // 2500 gives an ecpm of 2.5.
                    double price = mNativeAd.getBid().getPrice()/1000;
                    renderBannerView(true,price);
                }
                else {
                    notifyRequestAdFail("bidding price null");
                }
            }
            else {
                renderBannerView(false,0);
            }
        }
    };

    /**
     * Success is reported from the render callback, not from onAdLoaded, so the slot only counts
     * as filled once a view exists. isBidding selects which success notification is used, and ecpm
     * is passed only in that case.
     */
    private void renderBannerView(boolean isBidding,double ecpm){
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            // The interaction listener is attached before the views are built; clicks and
            // impressions are forwarded to notifyClickAd and notifyShowAd, and other events are
            // only logged.
            @Override
            public void run() {
                //广告监听
                mNativeAd.setAdInteractionListener(new AdInteractionListener(){
                    @Override
                    public void onAdClicked() {
                        log("onAdClicked ");
                        notifyClickAd();
                    }
                    @Override
                    public void onAdError(@NonNull AdError adError) {
                        log("onAdError " + adError.getMessage());
                    }
                    @Override
                    public void onAdImpression() {
                        log("onAdImpression ");
                        // The show is reported from the SDK impression, not from startShowAd.
                        notifyShowAd();
                    }
                    @Override
                    public void onAdOpened() {
                        log("onAdOpened ");
                    }
                    @Override
                    public void onAdClosed() {
                        log("onAdClosed ");
                    }
                });

                // The container, media view and three text views created here go both to the
                // template builder and, after rendering, to registerViewForInteraction, so the
                // same instances must be used in both places.
                RelativeLayout relativeLayout = new RelativeLayout(ctx);

                MediaView mediaView = new MediaView(ctx);

                TextView title = new TextView(ctx);
                title.setTag(2);

                TextView description = new TextView(ctx);
                description.setTag(6);

                TextView callToActionView = new TextView(ctx);
                callToActionView.setTag(7);

                log("getCreativeType " + mNativeAd.getCreativeType());
                log("getTitle " + mNativeAd.getTitle());
                log("getDescription " + mNativeAd.getDescription());
                log("getCallToAction " + mNativeAd.getCallToAction());
                log("getAdvertiser " + mNativeAd.getAdvertiser());
                log("getWarning " + mNativeAd.getWarning());
                log("hasIcon " + mNativeAd.hasIcon());

                NativeBannerView.Builder builder = new NativeBannerView.Builder()
                        .setRenderType(1)//选择渲染模板类型
                        .setNativeAdLayout(relativeLayout) //父布局
                        .setMediaView(mediaView) // MediaView
                        .setTitle(mNativeAd.getTitle()) //title
                        .setTitleView(title)//title view
                        //desc 实在取不到或者是取不到填title
                        .setDesc(!TextUtils.isEmpty(mNativeAd.getDescription())
                                ? mNativeAd.getDescription() : mNativeAd.getTitle())
                        .setDescView(description) //desc view
                        //cta 实在取不到或者是取不到填install
                        .setCtaText(!TextUtils.isEmpty(mNativeAd.getCallToAction())
                                ? mNativeAd.getCallToAction() : "install")
                        .setActionView(callToActionView) //cta view
                        .setMediaLayoutType(2)
                        .setFixType(1)
                        .setMediaW(CommonUtil.dip2px(ctx,100));//视频预设的宽

                // build only assembles the view; render below decides whether the request succeeds
                // or fails.
                NativeBannerView nativeBannerView = builder.build(ctx);
                //渲染原生banner View
                nativeBannerView.render(new NativeBannerView.RenderCallback() {
                    @Override
                    public void onRenderSuccess(NativeBannerView nativeBannerView) {
                        // Kept so that showBannerView and onFinishClearCache can attach and remove
                        // it.
                        mNativeBannerView = nativeBannerView;
                        // The title, description and CTA views, together with the container and
                        // media view, are registered so that taps on them count as ad clicks.
                        List<View> views = new ArrayList<>();
                        views.add(title);
                        views.add(description);
                        views.add(callToActionView);
                        //注册点击视图
                        mNativeAd.registerViewForInteraction(relativeLayout, mediaView, null, null, views);

                        if(isBidding){
                            notifyRequestAdSuccess(ecpm);
                        }
                        else {
                            notifyRequestAdSuccess();
                        }
                    }

                    @Override
                    public void onRenderFail(String errorMsg) {
                        log("render fail");
                        // A render failure becomes a request failure, and mNativeBannerView is not
                        // updated.
                        notifyRequestAdFail("onAdFailedToLoad");
                    }
                });

            }
        });
    }

    /**
     * Runs on the UI thread. The view is first removed from any earlier parent, because a view can
     * have only one parent, and is then passed to addAdView centered, full width and wrap height.
     */
    private void showBannerView() {
        log(" showBannerView ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mNativeBannerView != null) {
                    ViewGroup parent = (ViewGroup) mNativeBannerView.getParent();
                    if (parent != null) {
                        parent.removeView(mNativeBannerView);
                    }
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    addAdView(mNativeBannerView, lp);
                }
            }
        });
    }

    /**
     * The tag prefix differs by bidding mode, so C2S and regular log lines can be told apart.
     */
    private void log(String msg){
        String tag;
        if(isBidding()){
            tag = adPlatConfig.platId + "------Bigo C2S NativeBanner ";
        }
        else {
            tag = adPlatConfig.platId + "------Bigo NativeBanner ";
        }
        AdsLogger.LogDByDebug(tag + msg);
    }
}
