/*
 * Runs one server-side bid for a banner slot and then renders and shows the winning creative.
 * preLoadBid builds the BidRequest from the comma-separated ad id config, and onBidResult stores
 * the result and reports its price. startRequestAd refuses to work until a bid result exists; it
 * then renders on the UI thread, either HTML in a WebView or a Volley-downloaded bitmap in an
 * ImageView, inside a 320x50 dp RelativeLayout. startShowAd moves that layout into rootView and
 * fires the impression trackers. Taps open the target through an ACTION_VIEW intent and fire the
 * click trackers, and two flags keep each tracker list from firing repeatedly.
 */
package com.synovan.adapters;

import app.device.PriceFormatter;
import app.device.Logger2;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserApp;
import com.common.common.utils.CommonUtil;
import com.facebook.biddingkit.bidbean.BidMediaBean;
import com.safedk.android.utils.Logger;

import java.util.List;
import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import app.ads.listeners.AdAdapterListener;
import ad.config.AdPlatConfig;
import ad.config.BannerConfig;

public class SmaatoS2sBannerAdapter extends BannerAdapterBase {

    //平台id
    public static final int ADPLAT_S2S_ID = 886;
    /**
     * Kept so that onFinishClearCache can cancel a bitmap download that is still pending.
     */
    private ImageRequest mImageRequest;
    /**
     * Null before startRequestAd and after onFinishClearCache; while it is null, doTrack silently
     * drops tracker pings and the image path fails.
     */
    private VolleySingleton singleton;
    /**
     * Built by either render method and attached to rootView only later, in doShow.
     */
    private RelativeLayout bannerLayout;
    /**
     * Set by onBidResult; receiveBidResult needs it for the win and loss notice URLs.
     */
    private BidResult resultBidder;
    /**
     * The creative from the bid; until onBidResult sets it, startRequestAd returns false.
     */
    private BidMediaBean bidMediaBean;
    /**
     * Armed by doShow and cleared by the first trackClick, so later taps still open the URL and
     * notify but send no click trackers until the next show.
     */
    private boolean canTrackClick;
    /**
     * Armed when a creative finishes rendering and cleared by the first trackShow, so impressions
     * are sent once per render.
     */
    private boolean canTrackShow;

    public SmaatoS2sBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig
            bannerAdzConfig,
                                  AdPlatConfig
                                          adPlatConfig, AdAdapterListener adAdapterListener) {
        super(viewGroup, context, bannerAdzConfig, adPlatConfig, adAdapterListener);
    }


    /**
     * A true result only means rendering was scheduled; the real outcome arrives later through
     * notifyRequestAdSuccess or notifyRequestAdFail. A media type other than 1 or 2 schedules
     * nothing, and neither callback is ever sent.
     */
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        if (bidMediaBean == null) {
            return false;
        }

        // Fetched before rendering because the image download and every tracker ping go through
        // this queue.
        singleton = VolleySingleton.getInstance(UserApp.curApp());

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int mediaType = bidMediaBean.getMediaType();
                switch (mediaType) {
                    case 1: //webView
                        renderWebiewBanner();
                        break;
                    case 2:// image
                        renderImageBanner();
                        break;
                }
            }
        });

        return true;
    }

    /**
     * Asks Volley for the image at no more than 320x50 dp, decoded as RGB_565 and stretched with
     * FIT_XY. A null bitmap and a network error both report "image null", while an empty URL or a
     * missing queue fail with an empty message.
     */
    private void renderImageBanner() {
        String url = bidMediaBean.getImgUrl();

        if (!TextUtils.isEmpty(url)) {
            mImageRequest = new ImageRequest(
                    url,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bitmap) {
                            if (bitmap != null) {
                                log(" onResponse 请求图片成功");
                                initImageBannerView(bitmap, bidMediaBean);
                            } else {
                                log(" onResponse 请求图片错误");
                                notifyRequestAdFail("image null");
                            }
                        }
                    }, CommonUtil.dip2px(ctx, 320), CommonUtil.dip2px
                    (ctx, 50), ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    log(" onResponse 请求图片错误");
                    notifyRequestAdFail("image null");
                }
            }) {

                @Override
                public String getBizName() {
                    return "";
                }
            };
            if (singleton != null) {
                singleton.addToRequestQueue(mImageRequest);
            } else {
                notifyRequestAdFail("");
            }
        } else {
            notifyRequestAdFail("");
        }
    }

    /**
     * Success is reported as soon as loadDataWithBaseURL is called, before the page finishes
     * loading, so it only means the HTML content was non-empty.
     */
    private void renderWebiewBanner() {
        String mediaContent = bidMediaBean.getMediaContent();
        if (!TextUtils.isEmpty(mediaContent)) {

            WebView webView = new WebView(ctx);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);

            WebSettings setting = webView.getSettings();
            setting.setJavaScriptEnabled(true);
            setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
            setting.setDefaultTextEncodingName("utf-8");
            setting.setDomStorageEnabled(true);
            if (Build.VERSION.SDK_INT >= 21) {
                setting.setMixedContentMode(0);
            }
            setting.setLoadsImagesAutomatically(true);
            setting.setBlockNetworkImage(false);
            setting.setLoadWithOverviewMode(true);
            setting.setJavaScriptCanOpenWindowsAutomatically(true);
            setting.setMediaPlaybackRequiresUserGesture(false);
            setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

            // Every navigation the page attempts, including the ad's own link taps, counts as a
            // click. The URL is opened outside the WebView, and returning true stops the WebView
            // from loading it itself.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    log(" shouldOverrideUrlLoading Url " + url);
                    if (!TextUtils.isEmpty(url)) {
                        Uri adUri = Uri.parse(url);
                        doClick(adUri);
                    }

                    return true;
                }
            });
            bannerLayout = new RelativeLayout(ctx);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 320), CommonUtil.dip2px(ctx, 50));
            bannerLayout.addView(webView, param);
            webView.loadDataWithBaseURL(null, mediaContent, "text/html", "utf-8", null);

            // Arms the impression trackers; they fire on the next doShow.
            canTrackShow = true;
            notifyRequestAdSuccess();
            log(" webView");

        } else {
            notifyRequestAdFail("");
        }
    }


    /**
     * Runs from the Volley response callback. The tap reads the CTA URL from the bean passed in,
     * so an empty CTA makes the tap do nothing at all.
     */
    private void initImageBannerView(Bitmap bitmap, final BidMediaBean bean) {
        bannerLayout = new RelativeLayout(ctx);
        ImageView imageView = new ImageView(ctx);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log(" onAdClicked ");
                String adurl = bean.getCtaUrl();
                if (!TextUtils.isEmpty(adurl)) {
                    Uri adUri = Uri.parse(adurl);
                    doClick(adUri);
                }
            }
        });
        imageView.setImageBitmap(bitmap);
        int w = CommonUtil.dip2px(ctx, 320);
        int h = CommonUtil.dip2px(ctx, 50);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(w, h);
        bannerLayout.addView(imageView, param);

        canTrackShow = true;
        notifyRequestAdSuccess();
        log(" imageView");
    }

    /**
     * Posted to the UI thread because doShow changes the view hierarchy.
     */
    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doShow();
                }
            });
        }
    }

    /**
     * Replaces whatever rootView held with the banner, centred at wrap-content width and 50 dp
     * height. notifyShowAd and trackShow run even when rootView or bannerLayout is null. For
     * example, two startShowAd calls after one render send impression trackers only on the first
     * call, because trackShow clears canTrackShow.
     */
    private void doShow() {
        if (rootView != null) {
            rootView.removeAllViews();
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(UserApp.curApp(), 50));
            param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            if (bannerLayout != null) {
                bannerLayout.setLayoutParams(param);
                rootView.addView(bannerLayout);
            }
        }
        notifyShowAd();
        canTrackClick = true;
        trackShow();
    }

    /**
     * notifyClickAd and trackClick run only if ctx is non-null and starting the activity does not
     * throw. An exception, such as no app handling the URI, is caught and printed, so that click
     * is neither reported nor tracked.
     */
    private void doClick(Uri adUri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, adUri);
            if (ctx != null) {
                startActivitySafely(ctx, intent);
                notifyClickAd();
                trackClick();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackShow() {
        if (!canTrackShow) {
            return;
        }
        canTrackShow = false;
        List<String> impressionTrackers = bidMediaBean.getImpressiontrackers();
        for (String url : impressionTrackers) {
            doTrack(url);
        }

    }

    private void trackClick() {
        if (!canTrackClick) {
            return;
        }
        canTrackClick = false;
        List<String> clicktrackers = bidMediaBean.getClicktrackers();
        for (String url : clicktrackers) {
            doTrack(url);
        }
    }

    /**
     * Fire-and-forget GET: the response body is ignored and errors are only logged.
     */
    private void doTrack(String url) {
        StringRequest request = new StringRequest(
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                log(" onResponse ");
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        log(" onErrorResponse " + volleyError);
                    }
                }) {

            @Override
            public String getBizName() {
                return "";
            }
        };

        if (singleton != null) {
            singleton.addToRequestQueue(request);
        }
    }


    /**
     * Each field is null-checked before release, so calling this twice is harmless. After it runs,
     * doShow has no layout to attach and tracker pings are dropped.
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");

        if (bannerLayout != null) {
            if (rootView != null) {
                rootView.removeView(bannerLayout);
            }
            bannerLayout = null;
        }
        if (singleton != null) {
            singleton = null;
        }

        if (mImageRequest != null) {
            mImageRequest.cancel();
            mImageRequest = null;
        }
    }

    /**
     * adIdVals must hold at least two comma-separated parts, the app id and then the placement id.
     * For example, "a,b,c" gives appId "a" and placementId "b" and ignores "c", while "a" returns
     * null and no bid is made.
     */
    @Override
    public BidRequest preLoadBid() {
        log(" prLoadBid");
        String AdIdStr = adPlatConfig.adIdVals;
        String[] AdIds = AdIdStr.split(",");
        String appId = "";

        if (AdIds.length >= 2) {
            appId = AdIds[0];
        } else {
            return null;
        }

        String placementId = AdIds[1];
        String platId = PriceFormatter.formatInt(31);
        String tagId = PriceFormatter.formatInt(adPlatConfig.platId);
        String zKey = adzConfig.adzCode;
        BidRequest request = new BidRequest();
        request.setAppId(appId)
                .setPlacementId(placementId)
                .setPlatId(platId)
                .setAdzTag(tagId)
                .setzKey(zKey)
                .setAdzType(adzConfig.adzType);

        return request;
    }

    /**
     * Storing the bean here is what lets startRequestAd go ahead later.
     */
    @Override
    public void onBidResult(BidResult result) {
        resultBidder = result;
        bidMediaBean = result.getBidMediaBean();
        notifyBidPrice(result.getPrice());
    }

    /**
     * The base class is always told first; without a stored bid result nothing more happens.
     * Otherwise the result's getNurl and getLurl values go out with the second price and second
     * platform id.
     */
    @Override
    public void receiveBidResult(boolean isWinner, double sPrice, String secondPlatId,
                                 Map<String,
                                         Object> extra) {
        super.receiveBidResult(isWinner, sPrice, secondPlatId, extra);

        if (resultBidder == null) {
            return;
        }

        notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(),
                sPrice, secondPlatId);
    }

    /**
     * Each line is prefixed with the configured platId, so logs from several adapters can be told
     * apart.
     */
    private void log(String s) {
        String tag = adPlatConfig.platId + "------Smaato S2S banner " + s;
        Logger2.LogDByDebug(tag);
    }

    // SafeDK 包装的 startActivity 调用，intent 为空时不启动
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // Any exception from startActivity reaches the caller; doClick catches it.
        context.startActivity(intent);
    }
}
