/*
 * Requests one Mintegral native campaign and presents it as a banner built from its title,
 * description, image and call-to-action text. startRequestAd reads the app id, app key and unit id
 * from the comma-separated config, then either starts SDK initialization or creates a native
 * handler on the UI thread. The shared listener checks the first campaign, builds and renders a
 * NativeBannerView, and signals success only after rendering. startShowAd registers the rendered
 * view with the handler and adds it. onFinishClearCache releases the handler and reports a close
 * if an impression was logged.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.ads.AdsLogger;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import ads.nativebanner.NativeBannerView;

import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;

import java.util.List;
import java.util.Map;

/*  * 获取广告物料 */
public class MintegralNativeBannerAdapter extends BannerAdapterBase {
  public static final int ADPLAT_ID = 821;

  /**
   * Positions within adIdVals; ONLINE_CONFIG_SIZE is the minimum number of values required.
   */
  private static final int ONLINE_CONFIG_APPID = 0;
  private static final int ONLINE_CONFIG_APPKEY = 1;
  private static final int ONLINE_CONFIG_UNITID = 2;
  private static final int ONLINE_CONFIG_SIZE = 3;
  private static final String TAG = "------Mintegral Native Banner ";

  /**
   * The view as built, used for collapsing on click and for marking a timeout; nativeBannerView
   * holds the rendered view that startShowAd attaches.
   */
  private NativeBannerView mNativeBannerView;
  private MBNativeHandler mMBNativeHandler;
  private NativeBannerView nativeBannerView;
  private Campaign campaign;
  private boolean isShowed = false;//是否已经展示了
  /**
   * Shared by every handler this adapter creates. Load results that arrive after a timeout, or
   * once the activity is finishing, are ignored.
   */
  private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {
    @Override
    public void onAdClick(Campaign campaign) {
      log("onAdClick");
      notifyClickAd();

      if (mNativeBannerView != null) {
        // Collapses the banner after a click.
        mNativeBannerView.collasp();
      }
    }

    @Override
    public void onAdFramesLoaded(List<Frame> list) {
      log("onAdFramesLoaded");
    }

    @Override
    public void onAdLoadError(String error) {
      log("onAdLoadError: " + error);
      if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
        return;
      }

      notifyRequestAdFail("onAdLoadError");
    }

    @Override
    public void onAdLoaded(List<Campaign> list, int templateType) {
      log("onAdLoaded");
      if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
        return;
      }
      // Only the first campaign is used, and a missing app name or image URL counts as a failed
      // load.
      if (null != list && !list.isEmpty()) {
        campaign = list.get(0);
        if (campaign == null || TextUtils.isEmpty(campaign.getAppName())) {
          log("素材加载错误");
          notifyRequestAdFail("素材加载错误");
        } else {
          if (TextUtils.isEmpty(campaign.getImageUrl())) {
            notifyRequestAdFail("url is null");
          } else {
            String appName = campaign.getAppName(); // 应用名称
            String appDesc = campaign.getAppDesc(); //应用描述
            // Fallback call-to-action text when the campaign has none.
            String adCall = campaign.getAdCall() == null ? "look over now" : campaign.getAdCall(); //按钮文字

            if (mMBNativeHandler != null) {
              String creativeId = mMBNativeHandler.getRequestId();
              log("creativeId:" + creativeId);

              setCreativeId(creativeId);
            }

            // Checked again because the views below are built from the activity context.
            if (ctx == null || ((Activity) ctx).isFinishing()) return;
            MBAdChoice adChoice = new MBAdChoice(ctx);//第三方广告标识广告
            adChoice.setCampaign(campaign);

            NativeBannerView.Builder builder = new NativeBannerView.Builder();
            mNativeBannerView = builder.setRenderType(0)
                .setNativeAdLayout(new RelativeLayout(ctx))//容器view
                .setTitle(appName)
                .setMediaUrl(campaign.getImageUrl())
                .setDesc(appDesc)
                .setCtaText(adCall)//cta文案
                .setAdOptionsView(adChoice)
                .setBannerType(((BannerConfig) adzConfig).bannerType)
                .build(ctx);//建造者pattern;

            // Success is reported only after rendering, so a render failure ends the request as
            // failed.
            mNativeBannerView.render(new NativeBannerView.RenderCallback() {
              @Override
              public void onRenderFail(String message) {
                log("onRenderFail: " + message);
                notifyRequestAdFail("onRenderFail");
              }

              @Override
              public void onRenderSuccess(NativeBannerView renderView) {
                log("onRenderSuccess");
                nativeBannerView = renderView;
                notifyRequestAdSuccess();
              }
            });
          }
        }
      } else {
        log("素材加载错误");
        notifyRequestAdFail("素材加载错误");
      }
    }

    @Override
    public void onLoggingImpression(int i) {
      log("onLoggingImpression");
      notifyShowAd();
      // isShowed is what lets onFinishClearCache report the close; without an impression
      // nothing was shown to close.
      isShowed = true;
    }
  };

  public MintegralNativeBannerAdapter(ViewGroup parent, Context context, BannerConfig adExpEntity, AdPlatConfig adPlatConfig, AdAdapterListener adapterListener) {
    super(parent, context, adExpEntity, adPlatConfig, adapterListener);
  }

  private void loadBannerAd(String unitid) {
    log("loadBannerAd");

    ((Activity) ctx).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Map<String, Object> map = MBNativeHandler.getNativeProperties("", unitid);
        // Asks for a single campaign, which matches onAdLoaded using only the first one.
        map.put("ad_num", 1);
        map.put("videoSupport", true);
        // A new handler is created per request and kept, so that onAdLoaded can read its request
        // id and startShowAd can register the view.
        mMBNativeHandler = new MBNativeHandler(map, ctx);
        mMBNativeHandler.setAdListener(mNativeAdListener);
        mMBNativeHandler.load();
      }
    });
  }

  private void log(String msg) {
    String tag = adPlatConfig.platId + TAG;
    AdsLogger.LogDByDebug(tag + msg);
  }

  @Override
  public void onFinishClearCache() {
    if (mNativeAdListener != null) {
      mNativeAdListener = null;
    }

    if (mMBNativeHandler != null) {
      // Released first, then its listener is cleared and the reference dropped.
      mMBNativeHandler.release();
      mMBNativeHandler.setAdListener(null);
      mMBNativeHandler = null;
    }

    // The close is reported once because isShowed is reset here.
    if (isShowed) {
      isShowed = false;
      notifyCloseAd();
    }

    if (nativeBannerView != null) {
      nativeBannerView = null;
    }

    if (campaign != null) {
      campaign = null;
    }
  }

  @Override
  public void requestTimeOut() {
    super.requestTimeOut();
    log(" requestTimeOut 请求超时");
    // 广告超时，用于判断是否已经超时
    if (mNativeBannerView != null) {
      mNativeBannerView.setTimeOut();
    }
  }

  @Override
  public boolean startRequestAd() {
    log(" 广告开始");
    isShowed = false;
    String[] idVals = adPlatConfig.adIdVals.split(",");

    // For example, "a,b,c" yields three values and passes, while "a,b" returns false.
    if (idVals.length < (ONLINE_CONFIG_SIZE)) return false;
    String appId = idVals[ONLINE_CONFIG_APPID];
    String appKey = idVals[ONLINE_CONFIG_APPKEY];
    String unitId = idVals[ONLINE_CONFIG_UNITID];

    log(" unitid: " + unitId);

    // Only the app id and the unit id must be non-empty.
    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) return false;

    if (ctx == null || ((Activity) ctx).isFinishing()) return false;

    // While the SDK is not initialized, this request fails right after starting initialization, so
    // a later request performs the actual load.
    if (!MintegralInitManager.getInstance().isInit()) {
      MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);

      return false;
    } else {
      loadBannerAd(unitId);
      return true;
    }
  }

  @Override
  public void startShowAd() {
    log(" startShowAd ");
    if (ctx == null || ((Activity) ctx).isFinishing()) return;

    ((Activity) ctx).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // All three exist only after a successful load and render; otherwise nothing is added.
        if (mMBNativeHandler != null && nativeBannerView != null && campaign != null) {
          mMBNativeHandler.registerView(nativeBannerView, campaign);

          // 设置广告展示的宽 = 当前屏宽，高自动适配
          RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
          lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
          addAdView(nativeBannerView, lp);
        }
      }
    });
  }
}
