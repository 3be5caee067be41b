/*
 * Loads and shows a full-screen interstitial through the ad SDK, with optional client-side
 * bidding. startRequestAd splits "appid,pid", calls initSDK on every request and starts the load
 * only from the init success callback, so it returns true before any ad exists. loadListener
 * stores the ad, reports success (with a price when bidding) and then marks it loaded; callbacks
 * after a timeout are ignored. startShowAd attaches interactionListener and shows the ad on the UI
 * thread, and receiveBidResult tells the stored ad whether it won or lost.
 */
package com.jh.adapters;

import OWQmx.PriceParser;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.ads.listeners.AdCallback;
import b3.InterstitialLoader;

import com.bytedance.sdk.openadsdk.api.PAGClientBidding;
import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;

import e3.AdSettings;

import i3.AdLog;

import java.util.Map;

@Keep
public class TTAdExpressFSVideoAdapter extends InterstitialAdapter {
     /**
      * 广告平台id 716
      */
     public final static int ADPLAT_ID = 716;
     public final static int ADPLAT_C2S_ID = 818;

     private static String TAG = ADPLAT_ID + "------TTAd Express Full Screen Video Inters ";
     private PAGInterstitialAd mTTFullVideoAd;
     /**
      * True only between a successful load and the next request or cache clear; isLoaded returns
      * it.
      */
     private boolean isloaded = false;

     public TTAdExpressFSVideoAdapter(Context context, InterstitialLoader interstitialLoader, AdCallback adZoneCallBack, AdSettings adPlatConfig) {
          super(context, interstitialLoader, adZoneCallBack, adPlatConfig);
     }

     private void log(String msg){
          if (isBidding()) {
               TAG = adPlatConfig.platId + "------TTAd Express C2S Full Screen Video Inters ";
          } else {
               TAG = adPlatConfig.platId + "------TTAd Express Full Screen Video Inters ";
          }
          AdLog.LogDByDebug(TAG + msg);
     }


     @Override
     public boolean isLoaded() {
          return isloaded;
     }

     @Override
     public void onFinishClearCache() {
          // Drops the ad reference without calling anything on it, so startShowAd finds nothing to
          // show until a new load.
          isloaded = false;
          if(mTTFullVideoAd != null){
               mTTFullVideoAd = null;
          }
     }


     @Override
     public boolean startRequestAd() {
          log("广告开始");
          // Reset before parsing, so isLoaded is false for the whole new attempt, including when
          // this method returns false.
          isloaded = false;
          String idStr = adPlatConfig.adIdVals;
          String ids[] = idStr.split(",");
          log("ids.length : " + ids.length);
          if (ids.length < 2) {
               return false;
          }
          String appid = ids[0];
          String pid = ids[1];

          log("appid : " + appid);
          log("pid : " + pid);

          if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
               return false;
          }

          SdkManager mSdkManager = SdkManagerFactory.getInstance();
          mSdkManager.initSDK(ctx, appid, new SdkManager.InitListener() {
               @Override
               public void onInitSucceed(Object o) {
                    // pid is captured by the anonymous listener, which Java allows because the
                    // local is effectively final.
                    PAGInterstitialAd.loadAd(pid, new PAGInterstitialRequest(), loadListener);
               }
               @Override
               public void onInitFail(Object o) {

               }
          });

          // True only means that init was started; the success or failure arrives later through
          // loadListener.
          return true;
     }

     @Override
     public void startShowAd() {
          log(" ==startShowAd==");
          if (ctx != null && !((Activity)ctx).isFinishing()) {
               ((Activity)ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                         if(mTTFullVideoAd != null){
                              // The interaction listener is attached right before show, so show,
                              // click and close are reported only for ads shown through this
                              // method.
                              mTTFullVideoAd.setAdInteractionListener(interactionListener);
                              // ctx must be an Activity, both for the isFinishing check and as the
                              // argument to show.
                              mTTFullVideoAd.show((Activity)ctx);
                         }
                    }
               });
          }
     }

     PAGInterstitialAdLoadListener loadListener = new PAGInterstitialAdLoadListener() {
          @Override
          public void onError(int paramInt, String paramString) {
               // isTimeOut comes from the base class. Once the request has timed out, a late error
               // or load is ignored, so no result is reported after the timeout.
               if(isTimeOut){
                    return;
               }
               if(ctx != null && !((Activity)ctx).isFinishing()){
                    String msg = "paramInt : " + paramInt + " paramString : " + paramString;
                    log(" 请求失败 msg : " + msg);
                    notifyRequestAdFail(msg);
               }
          }

          @Override
          public void onAdLoaded(final PAGInterstitialAd ad) {
               if(isTimeOut){
                    return;
               }
               if(ctx != null && !((Activity)ctx).isFinishing()){

                    // A null ad arriving on this success path is reported as a failure.
                    if(null == ad){
                         log(" ad is null request failed");
                         notifyRequestAdFail(" request failed");
                         return;
                    }
                    log(" ==onAdLoaded==  ");
                    mTTFullVideoAd = ad;
                    if (isBidding()) {
                         PangleAd pangleAd = (PangleAd) mTTFullVideoAd;
                         Map<String, Object> map = pangleAd.getMediaExtraInfo();
                         // The "price" extra is divided by 1000, a step that receiveBidResult
                         // reverses: 2500 is reported as 2.5.
                         double price = PriceParser.toDouble(map.get("price")) / 1000;
                         notifyRequestAdSuccess(price);
                    } else {
                         notifyRequestAdSuccess();
                    }
                    // Set after the success notification, so code that checks isLoaded inside that
                    // notification still sees false.
                    isloaded = true;


               }
          }

     };


     PAGInterstitialAdInteractionListener interactionListener = new PAGInterstitialAdInteractionListener() {
          @Override
          public void onAdShowed() {
               log(" onAdShowed 展示广告");
               notifyShowAd();
          }

          @Override
          public void onAdClicked() {
               log(" onAdClicked 点击广告");
               notifyClickAd();
          }

          @Override
          public void onAdDismissed() {
               log(" onAdDismissed 关闭广告");
               notifyCloseAd();
          }
     };

     @Override
     public void requestTimeOut() {
          log(" requestTimeOut");
          finish();
     }

     @Override
     public void receiveBidResult(boolean isWinBid, double p1, String p2, Map<String, Object> other) {
          // The base class handles the bid result first. The ad itself is told only when bidding
          // and an ad is held.
          super.receiveBidResult(isWinBid, p1, p2, other);
          if (isBidding()) {
               if (mTTFullVideoAd != null) {
                    PAGClientBidding mediaView = (PAGClientBidding) mTTFullVideoAd;
                    if (isWinBid) {
                         // win is passed 0 rather than a price.
                         mediaView.win(0);
                    } else {
                         //对本次竞价返回的最高出价
                         double cpm = p1 * 1000;
                         //win_bid_price: 竞胜价格
                         //loss_reason（竞胜方胜出的原因）
                         //adn_code：（广告平台地址）
                         mediaView.loss(cpm, "The bid lost the auction because the bid price was not high enough.", "");
                    }
               }
          }
     }
}
