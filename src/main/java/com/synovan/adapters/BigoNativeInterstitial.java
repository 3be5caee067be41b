/*
 * Loads a Bigo native ad and, when it is shown, draws it as a full-screen interstitial overlay
 * built entirely in code. startRequestAd splits the configured id string, starts the SDK through
 * BigoAdsInitManager, and then loads with the shared listener. That listener stores the NativeAd,
 * routes impressions and clicks to notifyShowAd and notifyClickAd, and reports success, with a
 * price in bidding mode, or failure. Later, startShowAd moves to the UI thread and calls
 * renderInterView, which adds the overlay, registers the ad views and runs a one-second countdown.
 * The close button removes the overlay, destroys the ad and reports the close; mNativeAd is the
 * state shared by load, show, isLoaded and the bid-result paths.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.common.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.config.AdPlatConfig;
import ad.config.InterstitialConfig;
import app.ads.listeners.InterstitialCallback;
import app.ads.AdsLogger;
import app.ads.AdManager;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.MediaView;
import sg.bigo.ads.api.NativeAd;
import sg.bigo.ads.api.NativeAdLoader;
import sg.bigo.ads.api.NativeAdRequest;

/**
 * Bigo-SDK原生插屏广告
 */

public class BigoNativeInterstitial extends BaseInterstitialAdapter {
    // 广告平台ID
    public static final int ADPLAT_ID = 238;// 广告平台ID
    /**
     * Works out to 239, one above ADPLAT_ID, and identifies the client-side bidding variant of
     * this platform.
     */
    public static final int ADPLAT_C2S_ID = ADPLAT_ID + 1;// C2S广告ID
    /**
     * Assigned only in onAdLoaded and set back to null in onFinishClearCache. isLoaded,
     * startShowAd, renderInterView and receiveBidResult all read it, so clearing it disables every
     * one of those paths.
     */
    private NativeAd mNativeAd;

    /**
     * Created inside renderInterView's UI-thread runnable, so the countdown ticks it posts run on
     * the main looper and may touch views.
     */
    private Handler handler;
    private TextView countdownView;
    /**
     * Seconds shown on the countdown badge; after construction only the countdown tick in
     * renderInterView changes it.
     */
    private int countdown = 5;

    public BigoNativeInterstitial(Context context, InterstitialConfig c2SAdzConfig,
                                  AdPlatConfig adPlatConfig, InterstitialCallback c2SAdReport) {
        super(context, c2SAdzConfig, adPlatConfig, c2SAdReport);
    }

    /**
     * The log prefix differs between bidding and non-bidding mode, so both variants can be told
     * apart in the debug output.
     */
    private void log(String msg) {
        AdsLogger.LogDByDebug((isBidding() ? adPlatConfig.platId + "------Bigo C2S NativeInter "
                : adPlatConfig.platId + "------Bigo NativeInter ") + msg);
    }

    /**
     * Each callback acts only if the request has not timed out and the activity is still alive. A
     * late result therefore reports nothing once the base class has given up. ctx must be an
     * Activity, or the cast fails.
     */
    public AdLoadListener<NativeAd> listener = new AdLoadListener<NativeAd>() {
        @Override
        public void onError(@NonNull AdError adError) {
            log("onError : " + adError.getMessage());
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                notifyRequestAdFail("onError");
            }
        }

        @Override
        public void onAdLoaded(@NonNull NativeAd nativeAd) {
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                // This check is defensive despite @NonNull; a null ad is reported as a failed
                // request rather than stored.
                if (nativeAd == null) {
                    notifyRequestAdFail("nativeAd null");
                    return;
                }
                log("onAdLoaded");
                mNativeAd = nativeAd;
                String creativeT = nativeAd.getCreativeId();
                log("creativeId:" + creativeT);
                setCreativeId(creativeT);
                // Impression and click are forwarded to the base class. Open, close and error are
                // only logged, because closing is reported by the overlay's own close button.
                mNativeAd.setAdInteractionListener(new AdInteractionListener() {
                    @Override
                    public void onAdImpression() {
                        log("onAdImpression ");
                        notifyShowAd();
                    }
                    @Override
                    public void onAdClicked() {
                        log("onAdClicked ");
                        notifyClickAd();
                    }
                    @Override
                    public void onAdOpened() {
                        log("onAdOpened ");
                    }
                    @Override
                    public void onAdClosed() {
                        log("onAdClosed ");
                    }

                    @Override
                    public void onAdError(@NonNull AdError adError) {
                        log("onAdError " + adError.getMessage());
                    }
                });
                if (isBidding()) {
                    // In bidding mode a missing bid or a price of zero or less counts as failure.
                    // Otherwise the SDK price is divided by 1000 before reporting; for example,
                    // 2500 becomes 2.5.
                    if (mNativeAd.getBid() != null && mNativeAd.getBid().getPrice() > 0) {
                        double price = mNativeAd.getBid().getPrice() / 1000.0;
                        notifyRequestAdSuccess(price);
                    } else {
                        notifyRequestAdFail("bidding price null");
                    }
                } else {
                    notifyRequestAdSuccess();
                }
            }
        }
    };

    /**
     * Runs the same timeout and activity guards as the load callbacks, then builds the whole view
     * tree on the UI thread; mNativeAd must be non-null, which startShowAd checks first.
     */
    private void renderInterView() {
        if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    log("getCreativeType " + mNativeAd.getCreativeType());
                    log("getTitle " + mNativeAd.getTitle());
                    log("getDescription " + mNativeAd.getDescription());
                    log("getCallToAction " + mNativeAd.getCallToAction());
                    log("getAdvertiser " + mNativeAd.getAdvertiser());
                    log("getWarning " + mNativeAd.getWarning());
                    log("hasIcon " + mNativeAd.hasIcon());

                    // The handler is created here, on the UI thread, so that it binds to the main
                    // looper.
                    handler = new Handler();

                    RelativeLayout rlWebView = new RelativeLayout(ctx);
                    RelativeLayout.LayoutParams rlWebParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    // This is a translucent dark backdrop over the whole activity. Its touch
                    // listener returns true, so it consumes every touch and the content beneath
                    // receives none.
                    rlWebView.setBackgroundColor(Color.argb(180, 30, 30, 30));
                    rlWebView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    ((Activity) ctx).addContentView(rlWebView, rlWebParams);

                    RelativeLayout rl = new RelativeLayout(ctx);
                    // The card is 90% of the screen width in portrait and one third in landscape;
                    // for example, 1080 px gives 972 px, and a 2340 px landscape width gives 780
                    // px.
                    int ivDialogWidth = (CommonUtil.getScreenWidth(ctx) * 9 / 10);
                    Configuration configuration = ctx.getResources().getConfiguration(); //获取设置的配置信息
                    int orientation = configuration.orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ivDialogWidth = CommonUtil.getScreenWidth(ctx) / 3;
                    }
                    rl.setBackgroundColor(Color.WHITE);
                    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ivDialogWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    adParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    rlWebView.addView(rl, adParams);

                    // Clicking removes the overlay, destroys the ad and reports the close. The
                    // getParent check makes any click after the first do nothing, so the close is
                    // reported only once.
                    ImageView close = AdManager.getInstance().getGoogleBt(ctx, false);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            log("closeButton onClick");
                            if (rlWebView.getParent() != null) {
                                rlWebView.removeAllViews();
                                ((ViewGroup) rlWebView.getParent()).removeView(rlWebView);
                                log("onClose");
                                onFinishClearCache();
                                notifyCloseAd();
                            }
                        }
                    });
                    // A 20 dp square in the card's top-right corner, inset 10 dp from the top and
                    // the right.
                    RelativeLayout.LayoutParams reLayoutCloseparams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 20), CommonUtil.dip2px(ctx, 20));
                    reLayoutCloseparams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    reLayoutCloseparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    reLayoutCloseparams.setMargins(0, CommonUtil.dip2px(ctx, 10), CommonUtil.dip2px(ctx, 10), 0);
                    rl.addView(close, reLayoutCloseparams);

                    // The countdown badge is a grey circle in the top-left corner. Its id 99
                    // serves as the anchor for the title's BELOW rule, so the ids 99 to 103 must
                    // stay distinct.
                    countdownView = new TextView(ctx);
                    countdownView.setId(99);
                    countdownView.setVisibility(View.VISIBLE);
                    countdownView.setGravity(Gravity.CENTER);
                    countdownView.setTextColor(Color.WHITE);

                    GradientDrawable background = new GradientDrawable();
                    background.setShape(GradientDrawable.OVAL);
                    background.setColor(Color.GRAY);
                    RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 20), CommonUtil.dip2px(ctx, 20));
                    reLayoutParams.setMargins(CommonUtil.dip2px(ctx, 10), CommonUtil.dip2px(ctx, 10), 0, 0);
                    countdownView.setBackground(background);
                    countdownView.setLayoutParams(reLayoutParams);
                    rl.addView(countdownView);

                    // The first tick runs at once. Trace: it shows 5, reschedules, then drops to
                    // 4, and so on. At 0 the badge is hidden, one more tick is scheduled, and the
                    // counter drops to -1. That last tick sets "-1" on the hidden badge and stops,
                    // for seven ticks in all.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateCountdown();
                            if (countdown >= 0) {
                                handler.postDelayed(this, 1000);
                                countdown--;
                            }
                        }
                    }, 0);

                    // Black is the base text colour. The title uses it at alpha 180 and the
                    // description at alpha 120, so the description looks fainter.
                    int ctaTextColor = Color.BLACK;
                    TextView title = new TextView(ctx);
                    title.setId(100);
                    title.setTag(2);
                    // An empty or null title becomes an empty string, so the text view is never
                    // given null.
                    title.setText(!TextUtils.isEmpty(mNativeAd.getTitle()) ? mNativeAd.getTitle() : "");
                    title.setSingleLine();
                    title.setEllipsize(TextUtils.TruncateAt.END);
                    title.setTextSize(18);
                    title.setTextColor(Color.argb(180, Color.red(ctaTextColor), Color.green(ctaTextColor), Color.blue(ctaTextColor)));
                    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    titleParams.addRule(RelativeLayout.BELOW, countdownView.getId());
                    titleParams.setMargins(CommonUtil.dip2px(ctx, 10), CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 10), 0);
                    rl.addView(title, titleParams);

                    MediaView mediaView = new MediaView(ctx);
                    mediaView.setId(101);
                    // In portrait the media area is three quarters of the screen width tall, so
                    // 1080 px gives 810 px. In landscape it is half the screen height.
                    int mediaViewHeight = CommonUtil.getScreenWidth(ctx) * 3 / 4;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        mediaViewHeight = CommonUtil.getScreenHeight(ctx) / 2;
                    }
                    RelativeLayout.LayoutParams webCloseParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mediaViewHeight);
                    webCloseParams.setMargins(CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), 0);
                    webCloseParams.addRule(RelativeLayout.BELOW, title.getId());
                    rl.addView(mediaView, webCloseParams);

                    TextView description = new TextView(ctx);
                    description.setId(102);
                    description.setTag(6);
                    // When the description is empty, the title is shown in its place.
                    description.setText(!TextUtils.isEmpty(mNativeAd.getDescription()) ? mNativeAd.getDescription() : mNativeAd.getTitle());
                    description.setTextSize(14);
                    description.setTextColor(Color.argb(120, Color.red(ctaTextColor), Color.green(ctaTextColor), Color.blue(ctaTextColor)));
                    RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    descriptionParams.setMargins(CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), 0);
                    descriptionParams.addRule(RelativeLayout.BELOW, mediaView.getId());
                    rl.addView(description, descriptionParams);

                    TextView cta = new TextView(ctx);
                    cta.setId(103);
                    cta.setTag(7);
                    GradientDrawable background1 = new GradientDrawable();
                    background1.setColor(Color.BLACK);
                    background1.setCornerRadius(10.0f);
                    cta.setBackground(background1);
                    cta.setGravity(Gravity.CENTER);
                    // An empty call-to-action falls back to the literal "install".
                    cta.setText(!TextUtils.isEmpty(mNativeAd.getCallToAction()) ? mNativeAd.getCallToAction() : "install");
                    cta.setTextColor(Color.WHITE);
                    cta.setSingleLine();
                    cta.setEllipsize(TextUtils.TruncateAt.END);
                    cta.setTextSize(16);
                    RelativeLayout.LayoutParams ctaParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(ctx, 30));
                    ctaParams.setMargins(CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), 0);
                    ctaParams.addRule(RelativeLayout.BELOW, description.getId());
                    ctaParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    rl.addView(cta, ctaParams);

                    // The small "AD" label sits below the call-to-action button, right-aligned,
                    // with a 5 dp bottom margin.
                    TextView adLabel = new TextView(ctx);
                    adLabel.setBackgroundColor(Color.argb(180, 30, 30, 30));
                    adLabel.setTextColor(Color.rgb(180, 180, 180));
                    adLabel.setTextSize(10);
                    adLabel.setText("AD");
                    adLabel.setPadding(5, 0, 5, 0);
                    RelativeLayout.LayoutParams adLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    adLabelParams.addRule(RelativeLayout.BELOW, cta.getId());
                    adLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    adLabelParams.setMargins(0, CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 5), CommonUtil.dip2px(ctx, 5));
                    rl.addView(adLabel, adLabelParams);

                    // 总体广告view与对应监听事件。
                    // adContainer ：广告容器
                    // clickableViews： 可以被点击的view集合
                    // mediaView：广告图片容器

                    List<View> clickableViews = new ArrayList<>();
                    // Only the title, description and call-to-action are passed as clickable. rl
                    // is the ad container and mediaView is the media slot, and the two remaining
                    // arguments are passed as null.
                    clickableViews.add(title);
                    clickableViews.add(description);
                    clickableViews.add(cta);
                    mNativeAd.registerViewForInteraction(rl, mediaView, null, null, clickableViews);
                }
            });
        }
    }

    /**
     * Writes the current count to the badge and hides it once the count reaches zero or below. It
     * does nothing before renderInterView has created the badge.
     */
    private void updateCountdown() {
        if (countdownView != null) {
            countdownView.setText(String.valueOf(countdown));
            if (countdown <= 0) {
                countdownView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * An ad that has loaded but since expired counts as not loaded.
     */
    @Override
    public boolean isLoaded() {
        return mNativeAd != null && !mNativeAd.isExpired();
    }

    /**
     * Destroys the SDK ad and drops the reference, so isLoaded turns false and later bid results
     * and show calls skip this ad.
     */
    @Override
    public void onFinishClearCache() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }

    /**
     * Only acts in bidding mode while an ad with a bid is still held. A loss multiplies the second
     * price by 1000, the reverse of the division in onAdLoaded: 2.5 becomes 2500. The empty
     * strings and the code 101 are passed unchanged.
     */
    @Override
    public void receiveBidResult(boolean isWin, double secondPrice, String firstPrice, Map<String, Object> extra) {
        super.receiveBidResult(isWin, secondPrice, firstPrice, extra);
        if (isBidding() && mNativeAd != null) {
            if (mNativeAd.getBid() != null) {
                AdBid mBid = mNativeAd.getBid();
                if (isWin) {
                    mBid.notifyWin(0, "");
                } else {
                    secondPrice *= 1000;
                    mBid.notifyLoss(secondPrice, "", 101);
                }
            }
        }
    }

    /**
     * After logging, it calls finish from the base class; the isTimeOut flag seen by the callbacks
     * comes from the base class.
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    /**
     * adIdVals must hold at least two comma-separated parts: the app id used for SDK init, then
     * the slot id. For example, "a,b" gives app a and slot b, while "a" returns false. A return of
     * true means only that init has started, not that an ad has loaded.
     */
    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length >= 2) {
            String adsId = ids[0];
            String mPid = ids[1];
            log("pid : " + mPid);
            if (!TextUtils.isEmpty(adsId) && mPid != null && ctx != null && !((Activity) ctx).isFinishing()) {
                // The ad is loaded only once SDK init succeeds; when init fails, the failure is
                // only logged.
                BigoAdsInitManager.getInstance().initSDK(ctx, adsId, new AppBaseInitManager.SdkInitListener() {
                    @Override
                    public void onInitSucceed(Object o) {
                        NativeAdRequest adRequest = new NativeAdRequest.Builder()
                                .withSlotId(mPid)
                                .build();
                        NativeAdLoader loader = new NativeAdLoader.Builder()
                                .withAdLoadListener(listener)
                                .build();
                        loader.loadAd(adRequest);
                    }

                    @Override
                    public void onInitFail(Object o) {
                        log("初始化失败");
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * The expiry check runs again on the UI thread, so an ad that expired after isLoaded returned
     * true is never drawn.
     */
    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mNativeAd != null && !mNativeAd.isExpired()) {
                        renderInterView();
                    }
                }
            });
        }
    }

}
