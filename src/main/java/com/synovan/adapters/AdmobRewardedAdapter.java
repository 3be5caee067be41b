/*
 * Loads and shows one AdMob rewarded video per request and reports its state and revenue to the ad
 * framework. startRequestAd takes the first configured id, initializes the SDK, then loads on the
 * UI thread. The load callback built in the constructor stores the ad, wires paid-event and
 * full-screen callbacks, and signals success or failure. isLoaded combines a loaded flag, cleared
 * once the ad opens, with a one-hour expiry that applies only when AdMob's own adapter served the
 * ad. startShowAd then displays the stored ad and turns the earned-reward event into rewarded and
 * completed notifications.
 */
package com.synovan.adapters;

import app.device.PriceFormatter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ads.AdsLogger;
import app.ads.ErrorMsgManager;
import app.ads.ReportAppPurchaseManager;
import ads.ironsource.report.ReportManager;

import com.renralin.core.AdsManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import ad.config.AdPlatConfig;
import ad.config.VideoConfig;
import app.ads.listeners.AdCoreListener2;

/*  * 获取广告物料 */
public class AdmobRewardedAdapter extends BaseVideoAdapter {
  public static final int ADPLAT_ID = 108;
  /**
   * Expiry window in seconds, compared in isReadyShow against timestamps that are also in seconds.
   */
  private static long ONE_HOUR_TIME = (60 * 60);//1个小时后过期
  private RewardedAd mVideoAd = null;
  private RewardedAdLoadCallback mRewardedAdLoadCallback;
  private boolean loaded = false;
  private String mPid;

  private RewardItem item;
  /**
   * Load time in epoch seconds; 0 means no expiry check applies.
   */
  private long mVideoLoadedTime = 0;//缓存时间
  /**
   * Mediation adapter class name from the response. It decides whether the ad can expire, which
   * price path is used and whether the creative id goes with a purchase.
   */
  private String mVideoLoadName = "";//缓存渠道商

  /**
   * Makes sure only the first click of each request is reported; reset in startRequestAd.
   */
  private boolean isClick = false;

  public AdmobRewardedAdapter(Context context, VideoConfig video, AdPlatConfig config, AdCoreListener2 listener) {
    super(context, video, config, listener);
    // One callback object serves every load of this adapter, so its handlers read the fields of
    // whichever request is current.
    mRewardedAdLoadCallback = new RewardedAdLoadCallback() {
      @Override
      public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
        log("RewardedVideoLoaded");
        loaded = true;
        mVideoAd = rewardedAd;

        if (mVideoAd.getResponseInfo() != null) {
          mVideoLoadName = mVideoAd.getResponseInfo().getMediationAdapterClassName();
          String creativeId = mVideoAd.getResponseInfo().getResponseId();

          log("creativeId:" + creativeId);
          setCreativeId(creativeId);
        }

        log(" Loaded name : " + mVideoLoadName);

        // Only ads served by AdMob's own adapter get a load timestamp and a request report.
        // Mediated ads keep time 0, so isReadyShow never treats them as stale.
        if (TextUtils.equals(mVideoLoadName, AdRequestFactory.ADMOB_ADAPTER_NAME)) {
          canReportData = true;
          mVideoLoadedTime = (System.currentTimeMillis() / 1000);

          reportRequestAd();
        } else {
          canReportData = false;
          mVideoLoadedTime = 0;
        }

        notifyRequestAdSuccess();
        ErrorMsgManager.getInstance().reportAdSuccess();

        mVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
          @Override
          public void onPaidEvent(AdValue adValue) {
            AdsLogger.LogE(" onPaidEvent mVideoAd adValue.getValueMicros() : " + adValue.getValueMicros());

            // Converts micros to currency units; for example, 2,500,000 micros gives 2.5.
            double purchasePrice = adValue.getValueMicros() / (double) 1000000;
            ReportAppPurchaseManager.PurchaseInfo purchase =
                new ReportAppPurchaseManager.PurchaseInfo(purchasePrice, adPlatConfig.platId, adzConfig.adzCode, mVideoLoadName, 0);
            purchase.setPrecisionType(adValue.getPrecisionType());

            if (TextUtils.equals(mVideoLoadName, AdRequestFactory.ADMOB_ADAPTER_NAME)) {//自己聚合admob是通过creative匹配单价
              purchase.setCreativeId(creativeId);
            }

            // Events rejected by the purchase filter, or with a non-positive value, stop here,
            // before any price is saved or reported.
            boolean canReportPurchase = ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(purchase, adzConfig.priceFilterMap);
            if (!canReportPurchase) return;

            if (adValue.getValueMicros() <= 0) {
              return;
            }

            // Non-bidding ads also update the stored group price, using the same value that is
            // passed to ecpmCallBack.
            if (!isBidding()) {//自己聚合（自己聚合汇率计算保留六位小数）
              //参与分组竞价的广告更新分组的单价（分组策略价格）
              saveUserValueGroupPrice(purchasePrice);
            }

            //公共逻辑：聚合广告位展示汇报
            AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, adValue.getValueMicros() / (double) 1000000);

            //加密单价
            String encryptECPM = PriceFormatter.formatDouble(adValue.getValueMicros());

            // AdMob-served ads report the formatted price at once. For mediated ads the price is
            // sent with this slot's current show id, or cached under the slot id until that show
            // id exists.
            if (TextUtils.equals(mVideoLoadName, AdRequestFactory.ADMOB_ADAPTER_NAME)) {
              //直接汇报，平台也有单价
              reportAdvPrice(encryptECPM, 1);
            } else {//其他平台
              String showReportId = ReportManager.getInstance().getShowIdValue(adzConfig.adzId);
              if (!TextUtils.isEmpty(showReportId)) {
                //直接汇报，因为有了showId
                ReportManager.getInstance().reportPrice(showReportId, encryptECPM, mPid);
              } else {
                //缓存起来，有了showId在汇报
                ReportManager.getInstance().saveShowPrice(adzConfig.adzId, encryptECPM);
              }
            }

            //公共逻辑：联盟广告位展示汇报
            reportUnionAdvPrice(encryptECPM);
          }
        });

        item = mVideoAd.getRewardItem();
        mVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
          @Override
          public void onAdClicked() {
            log("onAdClicked");

            // Repeated clicks on the same ad are ignored.
            if (!isClick) {
              notifyClickAd();
              isClick = true;
            }
          }

          @Override
          public void onAdDismissedFullScreenContent() {
            // Called when ad dismissed.
            log("onRewardedAdClosed");
            notifyCloseVideoAd();
          }

          @Override
          public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            // Called when ad fails to show.

            int code = adError.getCode();
            String message = adError.getMessage();
            log("onRewardedAdFailedToShow:" + code);

            // A failure to show is reported as a close followed by the error, so anything waiting
            // on a close is released too.
            notifyCloseVideoAd();
            notifyShowAdError(code, message);
          }

          @Override
          public void onAdImpression() {
            log("onAdImpression");
          }

          @Override
          public void onAdShowedFullScreenContent() {
            // Called when ad showed the full screen content.
            log("onRewardedAdOpened");
            // Clearing the flag once the ad opens keeps isLoaded false, so the same ad is not
            // offered again.
            loaded = false;
            notifyVideoStarted();
          }
        });
      }

      @Override
      public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        loaded = false;
        // A failed load is also counted here as a request report, whereas a successful load
        // reports only for AdMob-served ads.
        reportRequestAd();
        int code = loadAdError.getCode();
        String message = loadAdError.getMessage();
        log("RewardedVideoAdFailedToLoad = " + code);
        notifyRequestAdFail("RewardedVideoAdFailedToLoad = " + code);

        ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsgManager.ErrorMsg(code, message));
      }
    };
  }

  private AdRequest getRequest() {
    return AdRequestFactory.getInstance().getRequestWithBundle(ctx, null, adzConfig, mPid);
  }

  private boolean isReadyShow() {
    // UTC时间取整(向下)
    long currentTimeUtc = System.currentTimeMillis() / 1000;
    // For example, a load at 1000 and a current time of 4601 give 3601. That exceeds 3600, so the
    // ad is stale; exactly 3600 is still ready.
    long deltaTime = currentTimeUtc - mVideoLoadedTime;//广告已经过了多久

    AdsLogger.LogE("isLoaded time : " + deltaTime);
    if (mVideoLoadedTime == 0 || deltaTime <= ONE_HOUR_TIME) {
      return true;
    } else {
      AdsLogger.LogE("isLoaded over time  ");
      return false;
    }
  }

  private void log(String msg) {
    String tag = adPlatConfig.platId + "------Admob Video ";
    AdsLogger.LogDByDebug(tag + msg);
  }

  @Override
  public int getMediationType() {
    return 1;
  }

  @Override
  public boolean isLoaded() {
    // True only between a successful load and the ad opening, and only within the expiry window
    // when one applies.
    return loaded && isReadyShow();
  }

  @Override
  public void onFinishClearCache() {
    log("onFinishClearCache");
    // Drops the references to the loaded ad and to the shared load callback.
    if (mVideoAd != null) {
      mVideoAd = null;
    }

    if (mRewardedAdLoadCallback != null) {
      mRewardedAdLoadCallback = null;
    }
  }

  @Override
  public boolean isCanReportWFUserValueGroup() {
    return false;
  }

  @Override
  public boolean isCacheRequest() {
    return false;
  }

  @Override
  public void onPause() {

  }

  @Override
  public void onResume() {

  }

  @Override
  public void requestTimeOut() {
    log("requestTimeOut");
    // A timed-out request ends the adapter through finish().
    finish();
  }

  @Override
  public boolean startRequestAd() {
    log("广告开始");
    String adIdvals = adPlatConfig.adIdVals;

    // Only the first comma-separated value is used, as the ad unit id.
    String[] split = adIdvals.split(",");
    if (split.length < 1) return false;

    loaded = false;
    isClick = false;
    mPid = split[0];
    log("pid : " + mPid);
    if (TextUtils.isEmpty(mPid)) return false;
    // ctx is cast to Activity here and below, so the adapter needs an Activity context.
    if (ctx == null || ((Activity) ctx).isFinishing()) return false;

    //初始化SDK
    AdmobInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
      @Override
      public void onInitSucceed(Object o) {

        ((Activity) ctx).runOnUiThread(new Runnable() {
          @Override
          public void run() {
            log("loadVideo");
            // Checked again because the activity may have finished while the SDK was initializing.
            if (ctx != null && !((Activity) ctx).isFinishing()) {
              RewardedAd.load(ctx, mPid, getRequest(), mRewardedAdLoadCallback);

              // The request time and the union request report are recorded only when a load is
              // actually issued.
              setRotaRequestTime();
              reportUnionRequest();//联盟上报请求
            }
          }
        });
      }

      @Override
      public void onInitFail(Object o) {

      }
    });

    return true;
  }

  @Override
  public void startShowAd() {
    if (ctx == null || ((Activity) ctx).isFinishing()) return;

    log("startShowAd");
    ((Activity) ctx).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // If no ad was loaded, nothing is shown and no callback fires.
        if (mVideoAd != null) {
          mVideoAd.show((Activity) ctx, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
              // Handle the reward.
              log("onUserEarnedReward:" + rewardItem.getType() + rewardItem.getAmount());
              // A reward is reported as rewarded and then completed; the close arrives separately
              // through onAdDismissedFullScreenContent.
              notifyVideoRewarded("");
              notifyVideoCompleted();
            }
          });
        }
      }
    });
  }
}
