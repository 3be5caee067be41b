/*
 * Defines what an ad provider implementation must supply: subclasses implement the readiness
 * checks, loading and showing of interstitials and rewarded video, banner setup and hiding, and
 * the resume, pause, stop, configuration-change and back-press hooks. Every other capability has a
 * default body. These include splash, insert video, icon, banner3, collapsible banner, and custom,
 * exploratory and game-play ads, and their defaults do nothing, report not ready with false, or
 * return a price of 0. A subclass overrides only the formats it supports, and callers can invoke
 * any method on any provider without a type check.
 */
package ads.admob;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import ad.config.AdBase;
import ad.config.BannerConfig;
import ad.config.IconConfig;
import ad.config.InterstitialConfig;
import ad.config.SplashConfig;
import ad.config.VideoConfig;

import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;

import app.ads.listeners.BannerListener2;
import app.ads.listeners.CollaspBannerListener;
import app.ads.listeners.IconListener;
import app.ads.listeners.InterstitialListener2;
import app.ads.listeners.SplashListener;
import app.ads.listeners.VideoListener;

import java.util.List;
import java.util.Map;

public abstract class AdsManagerBase {

  public void initAdsSdk(Application application) {}

  public void initSplashSdk(Application application) {}

  public void showSplash() {}

  /**
   * These required readiness checks let callers gate showVideo and showInterstitial; each subclass
   * decides what the entrance string means.
   */
  public abstract boolean isVideoReady();

  public abstract boolean isInterstitialReady(String entrance);

  public void onDestroy() {}

  public abstract void resume(Context context);

  public abstract void pause(Context context);

  public abstract void stop(Context context);

  /**
   * The load and show methods take no config, so an implementation must keep what it receives in
   * these init calls for later use.
   */
  public abstract void initBanner(BannerConfig bannerConfig, final Context context, BannerListener2 listener, ViewGroup rootView);

  public abstract void showInterstitial(String entrance);

  public abstract void showVideo(String entrance);

  public abstract void loadVideo();

  public abstract void loadInterstitial();

  public abstract void initVideo(VideoConfig videoConfig, final Context context, VideoListener listener);

  public abstract void initInterstitial(InterstitialConfig interstitialConfig, final Context context, InterstitialListener2 listener);

  public abstract void onConfigurationChanged(Context context, Configuration newConfig);
  public abstract void hiddenBanner();

  /**
   * Abstract with a boolean result, so each subclass decides what value the host receives on a
   * back press.
   */
  public abstract boolean onBackPressed();

  /**
   * Splash support is optional: initSplash, removeSplash and initAndLoadHotSplash do nothing by
   * default, and showHotSplash returns false, so a caller sees no splash unless a subclass
   * overrides them.
   */
  public void initSplash(ViewGroup rootView, SplashConfig splashConfig, Context context, SplashListener listener) {

  }

  public void removeSplash(Context context) {

  }

  public void startRquestAds(Context context) {

  }

  public void showInterstitialToVideo(double delta) {

  }

  public void loadAdsFirstinit() {

  }


  public void initInsertVideo(VideoConfig videoConfig, final Context context, VideoListener listener) {
  }

  /**
   * Defaults to false, so a caller that checks readiness before calling showInsertVideo never
   * reaches that no-op on a provider without insert video.
   */
  public boolean isInsertVideoReady() {
    return false;
  }

  public void loadInsertVideo() {

  }

  public void showInsertVideo() {

  }

  public void initIcon(IconConfig iconConfig, final Context context, IconListener listener) {

  }

  /**
   * Follows the insert-video pattern: returning false keeps callers from showing icon ads on a
   * provider that has none.
   */
  public boolean isIconReady() {
    return false;
  }

  public void loadIconAds() {

  }

  public void initBanner3(BannerConfig bannerConfig, final Context context, BannerListener2 listener, ViewGroup rootView) {

  }

  public void initCollaspBanner(BannerConfig bannerConfig, final Context context, BannerListener2 listener, ViewGroup rootView) {

  }

  public void showIconAds() {

  }

  public void initAndLoadHotSplash(ViewGroup rootView, SplashConfig splashConfig, Context context, SplashListener listener) {
  }

  ;

  public boolean showHotSplash() {
    return false;
  }

  /**
   * Receives a map of AdBase configs keyed by string; the base ignores it, so a provider that must
   * re-read configuration has to override this.
   */
  public void reSetConfig(Map<String, AdBase> mConfigMap){
  }

  /**
   * 以下方法专门用于多provider基类无用方法(NooP非None Operation)实现方案
   */
  public void loadBanner() {
  }

  public void showBanner(int width, boolean isTop, final int showWhen) {
  }

  /**
   * Banner3 and the collapsible banner each have load, ready-check, show, hide and request-report
   * steps; all are no-ops here and their ready checks return false.
   */
  public boolean isBanner3Ready() {
    return false;
  }

  public void loadBanner3() {
  }

  public void showBanner3(int width, boolean isTop, final int showWhen) {
  }

  public void hiddenBanner3() {
  }

  public void reportBanner3Request() {
  }

  /**
   * The base accepts the listener and drops it, so it receives no callbacks unless a subclass
   * stores it.
   */
  public void setCollaspBannerShowListener(CollaspBannerListener collaspBannerListener) {
  }

  public void showCollaspBanner(int width, boolean isTop, final int showWhen) {
  }

  public void hiddenCollaspBanner() {
  }

  public void loadCollaspBanner() {
  }

  public boolean isCollaspBannerReady() {
    return false;
  }

  public void reportCollaspBannerRequest() {
  }

  /**
   * 自定义视频广告
   *
   * @param videoConfig
   * @param context
   */
  public void initCustomVideo(VideoConfig videoConfig, final Context context, VideoListener listener){}
  /**
   * The custom-video group mirrors the main video cycle with init, ready check, load, show, and
   * request, click and back reports; the default ready check is false.
   */
  public boolean isCustomVideoReady(){return false;}
  public void loadCustomVideo(){}
  public void reportCustomVideoRequest(){}
  public void showCustomVideo(){}
  public void reportCustomVideoClick(){};
  public void reportCustomVideoBack(){};
  public void intToVideoNewRequestVideoByPrice() {
  }


  /**
   * 多个视频广告
   *
   * @param videoConfig
   * @param context
   */
  public void initExploratoryVideo(List<VideoConfig> videoConfig, final Context context, VideoListener listener){}
  /**
   * Exploratory init methods take a list of configs rather than one, so an implementation can set
   * up several units from a single call.
   */
  public boolean isExploratoryVideoReady(){return false;}
  public void loadExploratoryVideo(){}
  public void reportExploratoryVideoRequest(){}
  public void showExploratoryVideo(String entrance){}
  public void reportExploratoryVideoClick(){}
  public void reportExploratoryVideoBack(){}

  /**
   * 多个插屏广告
   *
   * @param interstitialConfig
   * @param context
   */
  public void initExploratoryInterstitial(List<InterstitialConfig> interstitialConfig, final Context context, InterstitialListener2 listener2){}
  public boolean isExploratoryInterstitialReady(String entrance){return false;}
  public void loadExploratoryInterstitial(){}
  public void showExploratoryInterstitial(String entrance){}

  /**
   * 游戏进行中插屏广告
   *
   * @param interstitialConfig
   * @param context
   */
  public void initGamePlayInterstitial(InterstitialConfig interstitialConfig, final Context context, InterstitialListener2 listener2){}
  public boolean isGamePlayInterstitialReady(String entrance){return false;}
  public void loadGamePlayInterstitial(){}
  public void showGamePlayInterstitial(String entrance){}

  public void postCollapseInterClose(){}

  public void showInsertVideo(String entrance) {}
  public void initInGameFirstSceneLoadEnd(final Context context) {
  }

  public void StarActResume() {
  }
  public void StarActPause() {
  }
  /**
   * Report methods come in pairs, with and without a from string; both forms are no-ops, so a
   * subclass that tracks these events must override the overload its callers use.
   */
  public void reportVideoRequest(String from) {
  }
  public void reportVideoRequest() {
  }
  public void reportVideoBack(String from) {
  }
  public void reportVideoBack() {
  }
  public void reportInsertVideoRequest(String from) {
  }
  public void reportInsertVideoRequest() {
  }
  public void reportInsertVideoBack() {
  }
  public void reportInsertVideoBack(String from) {
  }
  public void setBannerDstY(int dstY) {
  }
  public void reportVideoClick(String from) {
  }
  public void reportVideoClick() {
  }
  public void reportInsertVideoClick(String from) {
  }
  public void reportInsertVideoClick() {
  }
  public void reportIconClick(){}

  /**
   * Both price getters return a boxed 0.0 by default, so anything comparing these prices sees zero
   * for a provider without price data.
   */
  public Double getBestInterstitial1Price(){return (double)0;}
  public Double getClusterBestVideo1Price(){return (double)0;}
  public void updateVideoClusterPrice(double price){}

  /**
   * The only default with real behavior: it passes 50 dp and the main activity from UserAppHelper
   * to CommonUtil.dip2px, so it depends on that activity being available when called.
   */
  public int getBannerHeight() {
    return CommonUtil.dip2px(UserAppHelper.getInstance().getMainAct(), 50.0f);
  }

  public void openTestMode() {
  }

  /**
   * Hosts can forward activity results here; the base discards them.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data){

  }

}
