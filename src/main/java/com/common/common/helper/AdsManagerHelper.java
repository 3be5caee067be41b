/*
 * Process-wide facade that forwards ad calls to one AdsManagerProvider, resolved from the Router
 * when the singleton is first built. The calls cover splash, interstitial, rewarded video, banner,
 * feed, offer wall, icon ads and activity lifecycle. Every method checks for a missing provider
 * and then falls back: void calls do nothing and boolean queries give false. The exceptions are
 * that int queries give 0, showInterstitialResult gives true, and the splash is reported
 * successful. The feed callback is failed, and the banner height becomes 50 dp. Only
 * getBannerSizeScale adds logic of its own, turning the banner height into a share of the screen
 * height.
 */
package com.common.common.helper;

import app.device.AdSwitchConfig;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.route.WelcomeActRoute;
import com.common.route.ads.AdsManagerProvider;
import com.common.route.ads.callback.AdsFeedCallback;
import com.common.route.ads.info.FeedAdsInfo;

import router.Router;

public class AdsManagerHelper {
    /**
     * Created lazily in getInstance; volatile so the double-checked locking there publishes a
     * fully built instance.
     */
    private static volatile AdsManagerHelper mInstance = null;
    /**
     * Set by the private constructor, which runs once; stays null when no AdsManagerProvider route
     * is registered.
     */
    private static AdsManagerProvider feedProvider;

    private AdsManagerHelper(){
        feedProvider = Router.getInstance().getSingleRoute(AdsManagerProvider.class);
    }
    /**
     * The unlocked read skips synchronization once the instance exists, and the second check under
     * the lock stops two threads from both constructing it and resolving the provider twice.
     */
    public static AdsManagerHelper getInstance(){
        if(mInstance == null){
            synchronized (AdsManagerHelper.class){
                if(mInstance == null){
                    mInstance = new AdsManagerHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 开始请求广告
     */
    public void startRquestAds(Context context) {

        if (feedProvider != null) {
            feedProvider.startRquestAds(context);
        }
    }

    /**
     * 在所有进程中初始化广告
     */
    public void initAdsInAllProcess(Application application) {
        if (feedProvider != null) {
            feedProvider.initAdsInAllProcess(application);
        }
    }

    /**
     * 设置广告是否关闭
     */
    public void setRemoveAds() {
        if (feedProvider != null) {
            feedProvider.setRemoveAds();
        }
    }

    /**
     * 设置激励广告是否关闭
     */
    public void setRemoveVideoAds() {
        if (feedProvider != null) {
            feedProvider.setRemoveVideoAds();
        }
    }

    /**
     * 取消关闭广告标记
     */
    public void setRestoreAds() {
        if (feedProvider != null) {
            feedProvider.setRestoreAds();
        }
    }

    /**
     * 取消关闭激励广告标记
     */
    public void setRestoreVideoAds() {
        if (feedProvider != null) {
            feedProvider.setRestoreVideoAds();
        }
    }

    /**
     * 获取是否开启ads的去广告权限
     */
    public boolean isOpenRemoveAds() {
        // Like the other boolean queries here, this gives false when there is no provider.
        return feedProvider!=null && feedProvider.isOpenRemoveAds();
    }

    /**
     * 获取是否开启激励ads的去广告权限
     */
    public boolean isOpenRemoveVideosAds() {
        return feedProvider!=null && feedProvider.isOpenRemoveVideoAds();
    }


    /**
     * 初始化广告场景
     *
     * @param mode  游戏分类
     * @param level 游戏关卡
     */
    public void modeLevel(String mode, String level) {
        if (feedProvider != null) {
            feedProvider.modeLevel(mode, level);
        }
    }


    /**
     * 初始化广告
     */
    public void initAds(Context context) {
        if (feedProvider != null) {
            feedProvider.initAds(context);
        }
    }
    /**
     * 冷启动后初始化广告
     */
    public void initAdsAfterColdLaunch(Context context) {
        if (feedProvider != null) {
            feedProvider.initAdsAfterColdLaunch(context);
        }
    }
    /**
     * 游戏首个场景加载完成后初始化广告
     */
    public void initInGameFirstSceneLoadEnd(Context context) {
        if (feedProvider != null) {
            feedProvider.initInGameFirstSceneLoadEnd(context);
        }
    }

    /**
     * 开屏加载并展示广告
     */
    public void willInitSplash(Context context) {
        // Without a provider, the welcome route is told the splash task succeeded straight away,
        // so the splash flow still gets its completion signal.
        if (feedProvider != null) {
            feedProvider.willInitSplash(context);
        }else {
            WelcomeActRoute.getInstance().notifySplashTaskSuccess();
        }
    }
    public void onEnterGame(String from){
        if (feedProvider != null) {
            feedProvider.onEnterGame(from);
        }
    }

    /**
     * 插页加载并展示广告
     */
    public void willShowInterstitial() {
        if (feedProvider != null) {
            feedProvider.willShowInterstitial();
        }
    }

    /**
     * ***********视频广告***********
     */

    /**
     * 获取视频广告是否有效
     *
     * @return true：有广告，false 视频广告无效
     */
    public boolean isVideoReady() {
        return feedProvider!=null && feedProvider.isVideoReady();
    }

    /**
     * 获取视频广告是否有效
     *
     * @return true：有广告，false 视频广告无效
     */
    public boolean isVideoReady(int typeImg) {
       return feedProvider!=null && feedProvider.isVideoReady(typeImg);
    }

    /**
     * 加载视频
     */
    public void requestVideo(int typeImg) {
        if (feedProvider != null) {
            feedProvider.requestVideo(typeImg);
        }
    }



    /**
     * 请求中彩蛋视频广告
     */
    public void requestVideoAds() {
        if (feedProvider != null) {
            feedProvider.requestVideoAds();
        }
    }


    /**
     * 展示视频中彩蛋广告
     *
     * @param from 埋点来源
     */
    public void showVideo(int typeImg, String from) {
        if (feedProvider != null) {
            feedProvider.showVideo(typeImg, from);
        }
    }

    /**
     * 视频广告埋点
     */
    public void trackVideo(int typeImg, String action) {
        if (feedProvider != null) {
            feedProvider.trackVideo(typeImg, action);
        }
    }

    /**
     * 是否支持视频去广告
     */
    public int getRemoveVideoAds() {
        // 0 is the fallback when there is no provider, as in the other int queries.
        return feedProvider!=null ? feedProvider.getRemoveVideoAds() : 0;
    }

    /**
     * ***********插页广告***********
     */

    /**
     * 是否有插页广告
     *
     * @param sceneId 场景ID
     * @return true：打开
     */
    public boolean interstitialIsReady(String sceneId, String from) {
        return feedProvider!=null && feedProvider.interstitialIsReady(sceneId, from);
    }

    /**
     * 插页广告是否显示中
     *
     * @return true：显示中，false 不是显示中
     */
    public boolean interstitialIsShow() {
        return feedProvider!=null && feedProvider.interstitialIsShow();
    }

    /**
     * 展示插页广告
     *
     * @param sceneId 场景ID
     */
    public void showInterstitial(String sceneId, String from, String interstitialData) {
        if (feedProvider != null) {
            feedProvider.showInterstitial(sceneId, from, interstitialData);
        }
    }

    /**
     * 展示插页广告并返回结果，没有广告模块时返回true
     *
     * @param sceneId 场景ID
     */
    public boolean showInterstitialResult(String sceneId, String from, String interstitialData) {
        // Unlike the other boolean queries, this one gives true when there is no provider.
        return feedProvider==null || feedProvider.showInterstitialResult(sceneId, from, interstitialData);
    }

    /**
     * 关闭插页广告
     */
    public void closeInterstitial() {
        if (feedProvider != null) {
            feedProvider.closeInterstitial();
        }
    }


    /**
     * 是否支持插页去广告
     */
    public boolean isNoInterstitial() {
        return feedProvider!=null && feedProvider.isNoInterstitial();
    }


    /**
     * ***********BANNER***********
     */

    /**
     * 显示banner
     *
     * @param from       from
     * @param dstYisPct  dstYisPct
     */
    public void showBanner(int from, boolean dstYisPct) {
        if (feedProvider != null) {
            feedProvider.showBanner(from,dstYisPct);
        }
    }
    /**
     * 设置banner的Y坐标
     *
     * @param dstY       dstY
     */
    public void setBannerDstY(int dstY) {
        if (feedProvider != null) {
            feedProvider.setBannerDstY(dstY);
        }
    }

    /**
     * 隐藏banner
     */
    public void hideBanner() {
        if (feedProvider != null) {
            feedProvider.hideBanner();
        }
    }

    /**
     * banner的高度
     *
     * @return 高度（像素）
     */
    public int getBannerHeight() {
        // Without a provider, the height falls back to 50 dp converted by CommonUtil.dip2px
        // against the main activity, or 0 when there is no main activity.
        if (feedProvider != null)
            return feedProvider.getBannerHeight();
        if (UserAppHelper.getInstance().getMainAct() == null) return 0;
        return CommonUtil.dip2px(UserAppHelper.getInstance().getMainAct(), 50);
    }

    public int getRemoveAdsState() {
        return feedProvider!=null ? feedProvider.getRemoveAdsState() : 0;
    }

    /**
     * 应该请求的高度占比
     *
     * @return 占屏幕高度的比例
     */
    public float getBannerSizeScale(int from) {
        // Example: a 150 px banner on a 1920 px screen gives 0.078; with from == 2 the saved notch
        // height, say 80 px, is added first, giving 230 / 1920 ≈ 0.12.
        if (UserAppHelper.getInstance().getMainAct() == null) return 0;
        float bh = getBannerHeight();
        float h = CommonUtil.getScreenHeight(UserAppHelper.getInstance().getMainAct());
        if (from == 2) {
            int isOpenIcon = AdSwitchConfig.getInstance(UserAppHelper.getInstance().getMainAct()).getSavedNotchHeight();
            bh = (bh + isOpenIcon);
        }
        return bh / h;
    }


    /**
     * Always false; the provider is not consulted.
     */
    public boolean isAdAZTestStatic() {
        return false;
    }


    /**
     * ***********图标广告***********
     */
    public void showIconAds() {
        if (feedProvider != null) {
            feedProvider.showIconAds();
        }
    }


    public boolean isShowGameAdsBtn() {
        return feedProvider!=null && feedProvider.isShowGameAdsBtn();
    }


    public void showMiniGame(){
        if (feedProvider != null) {
            feedProvider.showMiniGame();
        }
    }


    /**
     * Only forwards; the singleton and feedProvider are kept, so later calls still reach the same
     * provider.
     */
    public void onDestory() {
        if (feedProvider != null) {
            feedProvider.onDestory();
        }
    }


    public void onActivityResult(int uniqueCode, int resultCode, Intent data) {
        if (feedProvider != null) {
            feedProvider.onActivityResult(uniqueCode, resultCode, data);
        }
    }

    public void onPause() {
        if (feedProvider != null) {
            feedProvider.onPause();
        }
    }


    public void onResume() {
        if (feedProvider != null) {
            feedProvider.onResume();
        }
    }


    public void onConfigurationChanged(Context context, Configuration newConfig) {
        if (feedProvider != null) {
            feedProvider.onConfigurationChanged(context, newConfig);
        }
    }

    public void onTrimMemory(int level) {
        if (feedProvider != null) {
            feedProvider.onTrimMemory(level);
        }
    }

    public void onDestroySplash(Context appContext) {
        if (feedProvider != null) {
            feedProvider.onDestroySplash(appContext);
        }
    }


    public boolean offWallAdsIsReady(String from){
        return feedProvider!=null &&  feedProvider.offWallAdsIsReady(from);
    }


    public void showOfferWallAdsPage(String placement){
        if (feedProvider != null) {
            feedProvider.showOfferWallAdsPage(placement);
        }
    }
    public void requestOfferWallAds(String placement){
        if (feedProvider != null) {
            feedProvider.requestOfferWallAds(placement);
        }
    }

    public void trackOfferWallAds(String offerType, int status){
        if (feedProvider != null) {
            feedProvider.trackOfferWallAds(offerType, status);
        }
    }
    public boolean isSupportOfferWallAds(){
        return feedProvider!=null && feedProvider.isSupportOfferWallAds();
    }
    public void showDrawVideo(){
        if (feedProvider != null) {
            feedProvider.showDrawVideo();
        }
    }

    public int getDrawVideoButtonStatus(){
        return feedProvider!=null ?  feedProvider.getDrawVideoButtonStatus() : 0;
    }


    public boolean isShowVideo(){
        return feedProvider!=null && feedProvider.isShowVideo();
    }


    public void requestFeedAds(Context context, String sceneId, int adsType, AdsFeedCallback adsFeedCallback){
            if (feedProvider != null) {
                feedProvider.requestFeedAds(context,sceneId,adsType,adsFeedCallback);
            } else {
                // Without a provider, the callback gets an immediate failure with code -1, so
                // adsFeedCallback must not be null.
                adsFeedCallback.onRequestFeedAdFail("没有信息流", -1);
            }
    }

    public void trackFeedAds(FeedAdsInfo.TrackType trackType,int adsType,View view){
        if (feedProvider != null) {
            feedProvider.trackFeedAds(trackType,adsType,view);
        }
    }

    public boolean playVideoStatic(boolean needShow,String sceneId){
       return feedProvider!=null && feedProvider.playVideoStatic(needShow,sceneId);
    }


    public boolean isAllowShowVideo() {
        return feedProvider!=null && feedProvider.isAllowShowVideo();
    }


    public boolean canShowNative(Context context) {
        return feedProvider!=null && feedProvider.canShowNative(context);
    }

    public boolean isNoPlayInterstitial() {
        return feedProvider!=null && feedProvider.isNoPlayInterstitial();
    }

    /**
     * Pause and resume hooks of this pair are plain forwards and do nothing without a provider.
     */
    public void StarActPause(){
        if(feedProvider!=null)
            feedProvider.StarActPause();
    }

    public void StarActResume(){
        if(feedProvider!=null)
            feedProvider.StarActResume();
    }

    public void exitInterstitial(){
        if(feedProvider!=null)
        feedProvider.exitInterstitial();
    }

    public void onGameActDestroy() {
        if (feedProvider != null) {
            feedProvider.onGameActDestroy();
        }

    }

    /**
     * Forwards to the provider's Application overload, which is separate from initAds(Context)
     * above.
     */
    public void initAds(Application application) {
        if (feedProvider != null) {
            feedProvider.initAds(application);
        }

    }
}
