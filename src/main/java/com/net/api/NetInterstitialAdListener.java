/*
 * Callbacks from an interstitial ad covering load, show, click, video start, video end, video
 * error and close. NetInterstitialAd also reports a show before the ad is ready through
 * onInterstitialAdLoadFail.
 */
package com.net.api;

public interface NetInterstitialAdListener {
    /**
     * 广告素材加载成功
     */
    void onInterstitialAdLoaded();

    /**
     * 广告素材加载失败
     *
     * @param adError 广告错误详情
     */
    void onInterstitialAdLoadFail(NetAdError adError);

    /**
     * 插屏广告展示成功
     */
    void onInterstitialAdShow();

    /**
     * 广告点击
     */
    void onInterstitialAdClicked();


    /**
     * 视频广告视频播放结束
     */
    void onInterstitialAdVideoEnd();

    /**
     * 视频广告播放错误
     */
    void onInterstitialAdVideoError(NetAdError adError);

    /**
     * 视频广告页面关闭
     */
    void onInterstitialAdClose();

    /**
     * 广告展示时视频开始播放
     */
    void onInterstitialAdVideoStart();

}
