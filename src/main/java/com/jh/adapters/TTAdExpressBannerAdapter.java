/*
 * Loads and shows a 320x50 banner through the ad SDK for one slot configured as "appid,pid".
 * startRequestAd needs the SDK to be initialized already; if it is not, it starts initialization
 * and declines, so a later request does the load. The load listener stores the banner, wires show,
 * click and close callbacks to the base notifications, and reports success, with a price when
 * bidding. startShowAd then places the stored banner view, on the UI thread, in a centered wrapper
 * passed to addAdView, and onFinishClearCache destroys it.
 */
package com.jh.adapters;

import OWQmx.PriceParser;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import app.ads.listeners.AdCallback;
import b3.AdConfig;

import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.common.common.utils.CommonUtil;

import e3.BannerLoader;

import i3.AdLog;

import java.util.Map;

@Keep
public class TTAdExpressBannerAdapter extends BannerAdapter {
     /**
      * 广告平台id 681
      */
     public final static int ADPLAT_ID = 681;
     public final static int ADPLAT_C2S_ID = 818;

     /**
      * Static, so every instance shares it; log rewrites it from this instance's platId before
      * each message and adds C2S when bidding.
      */
     private static String TAG = ADPLAT_ID + "------TTAd Express Banner ";
     private PAGBannerAd mTtNativeExpressAd;


     public TTAdExpressBannerAdapter(ViewGroup viewGroup, Context context, AdConfig adPlatConfig, AdCallback adZoneCallBack,BannerLoader adzone) {
          super(viewGroup, context, adPlatConfig, adZoneCallBack, adzone);
     }

     private void log(String msg){
          if (isBidding()) {
               TAG = adPlatConfig.platId + "------TTAd Express C2S Banner ";
          } else {
               TAG = adPlatConfig.platId + "------TTAd Express Banner ";
          }
          AdLog.LogDByDebug(TAG + msg);
     }


     /**
      * Destroys the loaded banner, then drops the reference so that startShowBanner finds nothing
      * to show. It also nulls loadListener, which the next request restores before calling loadAd.
      */
     @Override
     public void onFinishClearCache() {
          if(loadListener != null){
               loadListener = null;
          }
          if (mTtNativeExpressAd != null) {
               mTtNativeExpressAd.destroy();
               mTtNativeExpressAd = null;
          }
     }


     @Override
     public boolean startRequestAd() {
          String idStr = adPlatConfig.adIdVals;
          // adIdVals is expected as "appid,pid": for "123,456", ids[0] is the app id and ids[1]
          // the slot id, and anything after a second comma is ignored. Fewer than two parts fails
          // the request at once.
          String ids[] = idStr.split(",");
          log("ids : " + ids);
          if (ids.length < 2) {
               return false;
          }
          String appid = ids[0];
          String pid = ids[1];

          log("appid : " + appid);
          log("pid : " + pid);

          // ctx is cast to Activity here and in startShowAd, so the adapter must be built with an
          // Activity context. A finishing activity skips the request.
          if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid) || ctx == null || ((Activity)ctx).isFinishing()) {
               return false;
          }
          final SdkManager mSdkManager = SdkManagerFactory.getInstance();
          // This init passes no listener, so nothing resumes the load. Returning false ends this
          // attempt, and a later request loads once isInit reports true.
          if(!mSdkManager.isInit()) {
               mSdkManager.initSDK(ctx,appid,null);
               return false;
          }

          if (loadListener == null) {
               loadListener = mRequestLoadListener;
          }
          // The requested 320x50 size matches the 50dp wrapper height used in startShowBanner.
          PAGBannerAd.loadAd(pid, new PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50), loadListener);

          return true;
     }


     @Override
     public void startShowAd() {
          log(" startShowAd ");
          if (ctx != null && !((Activity)ctx).isFinishing()) {
               ((Activity)ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                         startShowBanner();
                    }
               });
          }
     }

     private void startShowBanner(){
          RelativeLayout rootLayout = new RelativeLayout(ctx);
          // Height is 50dp converted to pixels to fit the 320x50 banner; the width wraps the
          // banner view.
          RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(ctx,50));
          layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,  RelativeLayout.TRUE);
          // With no loaded banner, or no banner view, nothing is added.
          if (mTtNativeExpressAd != null && mTtNativeExpressAd.getBannerView() != null) {
               // An Android view can have only one parent, so a banner still attached from an
               // earlier show is detached before joining the new wrapper; otherwise addView
               // throws.
               ViewGroup viewGroup = (ViewGroup)mTtNativeExpressAd.getBannerView().getParent();
               if(viewGroup != null)
                    viewGroup.removeView(mTtNativeExpressAd.getBannerView());
               rootLayout.addView(mTtNativeExpressAd.getBannerView(), layoutParams);
               addAdView(rootLayout);
          }
     }

     /**
      * Field initializer, so onFinishClearCache can null it; startRequestAd restores it from
      * mRequestLoadListener before the next load.
      */
     PAGBannerAdLoadListener loadListener = new PAGBannerAdLoadListener() {
          @Override
          public void onError(int paramInt, String paramString) {
               String msg = "paramInt : " + paramInt + " paramString : " + paramString;
               log(" 请求失败 msg : " + msg);
               notifyRequestAdFail(msg);
          }
          @Override
          public void onAdLoaded(final PAGBannerAd bannerAd) {
               // A null ad is dropped without any notification, so the request reports neither
               // success nor failure.
               if (bannerAd == null) {
                    return;
               }
               log(" onAdLoaded ");
               mTtNativeExpressAd = bannerAd;
               mTtNativeExpressAd.setAdInteractionListener(new PAGBannerAdInteractionListener() {
                    @Override
                    public void onAdShowed() {
                         log("onAdShowed");
                         notifyShowAd();
                    }

                    @Override
                    public void onAdClicked() {
                         notifyClickAd();
                    }

                    @Override
                    public void onAdDismissed() {
                         notifyCloseAd();
                    }
               });
               // When bidding, the SDK's "price" extra is divided by 1000 before it is reported: a
               // value of 2500 is reported as 2.5.
               if (isBidding()) {
                    PangleAd pangleAd = (PangleAd) mTtNativeExpressAd;
                    Map<String, Object> map = pangleAd.getMediaExtraInfo();
                    double price = PriceParser.toDouble(map.get("price")) / 1000;
                    notifyRequestAdSuccess(price);
               }else {
                    notifyRequestAdSuccess();
               }
          }
     };

     /**
      * Field initializers run in declaration order, so this captures the listener object created
      * above. It must stay below loadListener, or it would be null.
      */
     private final PAGBannerAdLoadListener mRequestLoadListener = loadListener;
}
