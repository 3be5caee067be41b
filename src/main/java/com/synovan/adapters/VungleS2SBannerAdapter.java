/*
 * Serves a Vungle banner through server-to-server bidding. preLoadBid builds a bid request from
 * the configured app id, placement id and an SDK bidding token. onBidResult keeps the returned
 * payload and price, and receiveBidResult passes on the win or loss with the bid's notice URLs.
 * startRequestAd then loads a banner view with that payload, so preLoadBid and onBidResult must
 * run before it, and startShowAd attaches the view. onFinishClearCache detaches and finishes the
 * view.
 */
package com.synovan.adapters;

import app.device.PriceFormatter;
import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;


import com.common.common.UserAppHelper;
import com.vungle.ads.BannerAdListener;
import com.vungle.ads.BaseAd;
import com.vungle.ads.VungleAdSize;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleBannerView;
import com.vungle.ads.VungleError;

import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;
import bidding.BidRequest;
import bidding.BidResult;

import app.ads.AdsLogger;

import java.util.Map;

/**
 * Vungle Banner
 */

public class VungleS2SBannerAdapter extends BannerAdapterBase {
  public static final int ADPLAT_S2S_ID = 790;
  private VungleBannerView mBannerAd;
  /**
   * The last bid result; while it is null, win or loss reporting is skipped.
   */
  private BidResult resultBidder;
  private String placementId = null;
  /**
   * The bid payload that startRequestAd passes to the banner load.
   */
  private String adMarkup;

  public VungleS2SBannerAdapter(ViewGroup adsRoot, Context context, BannerConfig adExpEntity, AdPlatConfig adPlatConfig, AdAdapterListener adapterListener) {
    super(adsRoot, context, adExpEntity, adPlatConfig, adapterListener);
  }

  private void log(String message) {
    String tag = adPlatConfig.platId + "------Vungle S2S Banner ";
    AdsLogger.LogDByDebug(tag + message);
  }

  @Override
  public void onBidResult(BidResult resultBidder) {
    log(" onBidResult");
    this.resultBidder = resultBidder;
    // Keeps the payload for the later load and forwards the bid price.
    this.adMarkup = resultBidder.getPayLoad();
    notifyBidPrice(resultBidder.getPrice());
  }

  @Override
  public void onFinishClearCache() {
    log(" onFinishClearCache");
    log(" rootView:" + rootView);
    if (mBannerAd != null) {
      if (rootView != null) {
        // The view is removed from the root before it is finished and unhooked.
        rootView.removeView(mBannerAd);
      }
      mBannerAd.finishAd();
      mBannerAd.setAdListener(null);
      mBannerAd = null;
    }
  }

  @Override
  public BidRequest preLoadBid() {
    log(" preLoadBid:" + adPlatConfig.adIdVals);
    String adIdVals = adPlatConfig.adIdVals;
    String[] vals = adIdVals.split(",");

    // Needs both the app id and the placement id, as in "app,place"; fewer values means no bid.
    if (vals.length < 2) {
      return null;
    }
    placementId = vals[1]; // placementId

    // While the SDK is not initialized, initialization is started and no bid is made this time.
    if (!VungleInitManager.getInstance().isInit()) {
      VungleInitManager.getInstance().initSDK(ctx, vals[0], null);

      log(" vungle s2s not init");
      return null;
    }

    // The token is taken with the application context, not with the adapter's context.
    String token = VungleAds.getBiddingToken(UserAppHelper.curApp().getApplicationContext());
    return new BidRequest().setAppId(vals[0])
        .setPlacementId(vals[1])
        .setPlatId(PriceFormatter.asString(7))
        .setAdzTag(PriceFormatter.asString(adPlatConfig.platId))
        .setInstl(0)// 0横幅广告
        .setToken(token)
        .setzKey(adzConfig.adzCode)
        .setAdzType(adzConfig.adzType);
  }

  @Override
  public void receiveBidResult(boolean isWinner, double newPrice, String currencyPrice, Map<String, Object> extraBidDatas) {
    // The base class handles the result first; notice URLs are sent only when a bid result exists.
    super.receiveBidResult(isWinner, newPrice, currencyPrice, extraBidDatas);
    if (resultBidder == null) {
      return;
    }
    notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), newPrice, currencyPrice);
  }

  @Override
  public boolean startRequestAd() {
    log(" 广告开始");
    if (ctx == null || ((Activity) ctx).isFinishing()) return false;

    // Uses the placement id and payload stored by the bidding steps; the view is created and
    // loaded on the calling thread.
    mBannerAd = new VungleBannerView(ctx, placementId, VungleAdSize.BANNER);
    mBannerAd.setAdListener(new BannerAdListener() {
      @Override
      public void onAdClicked(@NonNull BaseAd baseAd) {
        log("onAdClicked ");
        notifyClickAd();
      }

      @Override
      public void onAdEnd(@NonNull BaseAd baseAd) {
        log("onAdEnd ");
        notifyCloseAd();
      }

      @Override
      public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
        log("onAdFailedToLoad " + adError.getErrorMessage());
        notifyRequestAdFail(adError.getErrorMessage());
      }

      @Override
      public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
        log("onAdFailedToPlay " + adError.getErrorMessage());
        // A failed play is reported as a show error followed by a close.
        notifyShowAdError(adError.getCode(), adError.getErrorMessage());
        notifyCloseAd();
      }

      @Override
      public void onAdImpression(@NonNull BaseAd baseAd) {
        log("onAdImpression ");
        notifyShowAd();
      }

      @Override
      public void onAdLeftApplication(@NonNull BaseAd baseAd) {

      }

      @Override
      public void onAdLoaded(@NonNull BaseAd baseAd) {
        log("onAdLoaded ");
        notifyRequestAdSuccess();

        // Stays empty when no ad object is given.
        String creativeId = "";
        if (baseAd != null) {
          creativeId = baseAd.getCreativeId();
        }

        setCreativeId(creativeId);
      }

      @Override
      public void onAdStart(@NonNull BaseAd baseAd) {

      }
    });
    mBannerAd.load(adMarkup);

    // True means the load has started; the outcome comes through the listener.
    return true;
  }

  @Override
  public void startShowAd() {
    log(" startShowAd ");
    if (ctx == null || ((Activity) ctx).isFinishing()) return;

    ((Activity) ctx).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The view is added only if startRequestAd created it and it has not been cleared since.
        if (mBannerAd != null) {
          addAdView(mBannerAd);
        }
      }
    });
  }
}
