/*
 * Loads and shows a rewarded video through the ad SDK for a slot configured as "appid,pid".
 * startRequestAd calls initSDK each time and loads only from the init success callback.
 * loadListener stores the ad and sets isloaded, which startShowAd requires before it attaches
 * interactionListener and shows the ad on the UI thread. interactionListener turns the SDK's show,
 * click, close and reward events into the base class's video notifications. No bidding price is
 * reported, and onPause, onResume and requestTimeOut do nothing.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.ads.listeners.AdCallback;
import b3.AdSpec;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;

import e3.RewardLoader;

import i3.AdLog;

@Keep
public class TTAdExpressVideoAdapter extends RewardAdapter {
     /**
      * 广告平台id 681
      */
     public final static int ADPLAT_ID = 681;

     /**
      * log rebuilds this from platId on every call, so the ADPLAT_ID-based value here is replaced
      * at the first message.
      */
     private String TAG = ADPLAT_ID + "------TTAd Express Video ";
     private PAGRewardedAd mTTRewardVideoAd;
     private boolean isloaded = false;
     private long mTime;
     private boolean isRewardVerify = false;

     public TTAdExpressVideoAdapter(Context context, AdSpec adZone, AdCallback interstitialCallback, RewardLoader vedioManager) {
          super(context, adZone, interstitialCallback, vedioManager);

     }

     private void log(String msg) {
          TAG = adPlatConfig.platId + "------TTAd Express Video ";
          AdLog.LogDByDebug(TAG + msg);
     }

     @Override
     public boolean isLoaded() {
          return isloaded;
     }

     @Override
     public void onFinishClearCache() {
          // Only the flag is cleared. The ad reference stays, but startShowAd will not show it
          // while isloaded is false.
          isloaded = false;
     }


     @Override
     public boolean startRequestAd() {
          log("广告开始" + " adPlatConfig.platId : " + adPlatConfig.platId);
          isloaded = false;
          String idStr = adPlatConfig.adIdVals;
          String ids[] = idStr.split(",");
          // Fewer than two comma-separated parts, such as "123" with no slot id, fails the request
          // before any SDK call.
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
                    //初始化成功再加载广告
                    PAGRewardedAd.loadAd(pid, new PAGRewardedRequest(), loadListener);
               }

               @Override
               public void onInitFail(Object o) {

               }
          });
          // Returns true once init is started; the load result comes later through loadListener.
          return true;
     }

     @Override
     public void startShowAd() {
          if (ctx != null && !((Activity) ctx).isFinishing()) {
               ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                         // Both checks are needed: after onFinishClearCache the reference may
                         // remain while isloaded is false.
                         if (mTTRewardVideoAd != null && isloaded) {
                              mTTRewardVideoAd.setAdInteractionListener(interactionListener);
                              mTTRewardVideoAd.show((Activity) ctx);
                         }
                    }

               });
          }

     }


     @Override
     public void onPause() {

     }

     @Override
     public void onResume() {

     }


     @Override
     public void requestTimeOut() {
     }

     PAGRewardedAdLoadListener loadListener = new PAGRewardedAdLoadListener() {
          @Override
          public void onError(int paramInt, String paramString) {
               // Load results are dropped while ctx is null or the activity is finishing, so no
               // failure or success is reported then.
               if (ctx != null && !((Activity) ctx).isFinishing()) {
                    String msg = "paramInt : " + paramInt + " paramString : " + paramString;
                    log(" 请求失败 msg : " + msg);
                    notifyRequestAdFail(msg);
               }
          }

          @Override
          public void onAdLoaded(final PAGRewardedAd ad) {
               if (ctx != null && !((Activity) ctx).isFinishing()) {
                    log(" ==onAdLoaded==  ");
                    // The reference is stored before the null check, so a null ad also replaces
                    // any previous ad.
                    mTTRewardVideoAd = ad;
                    if (null == mTTRewardVideoAd) {
                         log(" mTTRewardVideoAd is null request failed");
                         notifyRequestAdFail(" request failed");
                         return;
                    }
                    // Set before the success notification, so isLoaded already returns true inside
                    // it.
                    isloaded = true;
                    notifyRequestAdSuccess();

               }
          }
     };

     PAGRewardedAdInteractionListener interactionListener = new PAGRewardedAdInteractionListener() {
          @Override
          public void onAdShowed() {
               log(" onAdShowed 展示广告");
               if (ctx != null && !((Activity) ctx).isFinishing()) {
                    notifyVideoStarted();
               }
          }

          @Override
          public void onAdClicked() {
               log(" onAdClicked 点击广告");
               if (ctx != null && !((Activity) ctx).isFinishing()) {
                    notifyClickAd();
               }
          }

          @Override
          public void onAdDismissed() {
               log(" onAdDismissed 关闭广告");
               // Close is reported even when the activity is finishing, unlike show and click.
               notifyCloseVideoAd();
          }

          @Override
          public void onUserEarnedReward(PAGRewardItem pagRewardItem) {
               log(" onUserEarnedReward 视频奖励");
               // Completion is reported before the reward, and the reward is passed an empty
               // string.
               notifyVideoCompleted();
               notifyVideoRewarded("");
          }

          @Override
          public void onUserEarnedRewardFail(int errorCode, String errorMsg) {
               log(" onUserEarnedRewardFail 视频播放错误");
               // A failed reward is forwarded as a show error with the SDK's code and message.
               notifyShowAdError(errorCode, errorMsg);
          }
     };
}
