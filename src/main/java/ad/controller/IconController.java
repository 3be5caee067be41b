/*
 * Runs icon ads. The controller builds each icon adapter by reflection, lets the base group
 * controller load and select them, and relays adapter events to an IconListener. show() first
 * queues a reload when nothing is loaded and the last request has completed. It then shows the
 * loaded ad or reports an error through onShowAdError. reportIconClick sends clicks to the
 * platform report and to a statistics event.
 */
package ad.controller;

import android.content.Context;
import android.content.Intent;

import app.ads.AdsLogger;
import ads.AdsController;
import ad.config.AdPlatConfig;
import ad.config.IconConfig;
import com.common.common.utils.StatisticUtils;
import com.synovan.adapters.BaseAdAdapter;
import com.synovan.adapters.BaseInterAdapter;
import app.ads.listeners.AdPlatFactory;
import app.ads.listeners.IconListener;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;

public class IconController extends DauGroupController implements AdPlatFactory {

    /**
     * Event name passed to StatisticUtils.onNewEvent in reportIconClick.
     */
    private static final String ICON_ADS_CLICK_EVENT = "ad_native_feed_entry_click";
    public String TAG = "DAUIconController";

    public IconListener callbackListener;
    public Context ctx;

    public IconController(IconConfig config, Context ctx, IconListener callback) {
        this.config = config;
        this.ctx = ctx;
        this.callbackListener = callback;
        AdType = "icon";
        config.AdType = AdType;
        adapters = (List) AdsController.getInstance().getAdapterClass().get(AdType);
        super.init(ctx);

        initBid(ctx);

    }
    private void log(String log) {
        AdsLogger.LogDByDebug(TAG + "-" + AdType + "-" + log);
    }

    @Override
    public BaseAdAdapter newDAUAdsdapter(Class<?> cls, AdPlatConfig adPlatConfig) {
        BaseAdAdapter ads = null;
        try {
            Constructor c = cls.getConstructor(Context.class, IconConfig.class,
                    AdPlatConfig.class, AdPlatFactory.class);
            ads = (BaseInterAdapter) c.newInstance(ctx, config, adPlatConfig, this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ads;
    }

    /**
     * Ad back  上报
     */
    private void reportIconBack() {
        log("DAUIconController reportIconBack");
        if (config == null) {
            return;
        }
        reportPlatformBack();
    }

    private void iconRequest() {
        log("DAUIconController iconRequest");
        // No request is made while an ad is ready or while an earlier request is still running.
        // Removing the callback before posting keeps at most one DelayRequestAdRunnable queued.
        if (isLoaded() || !isCompleteRequest) {
            return;
        }
        mHandler.removeCallbacks(DelayRequestAdRunnable);
        mHandler.postDelayed(DelayRequestAdRunnable, 0);
    }


    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void close() {
        super.close();
    }

    public void onConfigChanged(int result) {

    }

    @Override
    public void onClickAd(BaseInterAdapter adapter) {
        callbackListener.onClickAd();
    }

    @Override
    public void onCloseAd(BaseInterAdapter adapter) {
        callbackListener.onCloseAd();

        // The base controller records the close, and requestAdapters loads the next icon.
        onAdClosed(adapter);
        requestAdapters();
    }

    @Override
    public void onShowAd(BaseInterAdapter adapter) {
        if (mHandler != null) {
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        reportIconBack();
        callbackListener.onShowAd();
    }


    @Override
    public void onBidPrice(BaseInterAdapter adapter) {
        super.onAdBidPrice(adapter);
    }

    @Override
    public void onReceiveAdSuccess(BaseInterAdapter adapter) {
        super.onAdLoaded(adapter);
        callbackListener.onReceiveAdSuccess();
    }

    @Override
    public void onReceiveAdFailed(BaseInterAdapter adapter, String error) {
        // Load failures go only to the base controller, not to the IconListener. The listener
        // learns that no ad is available when show() reports "isLoaded false".
        super.onAdFailedToLoad(adapter, error);
    }

    public void show() {
        if (config == null) {
            callbackListener.onShowAdError("config null");
            return;
        }
        // The posted request runs later on the handler, never inside this call. So when nothing is
        // loaded, this show still ends in onShowAdError, and only a later show can use the new ad.
        iconRequest();
        if (isLoaded()) {
            log(" show ");
            super.show(new AdShowCallback() {
                @Override
                public void onAdFailedToShow(String error) {
                    callbackListener.onShowAdError(error);
                }

                @Override
                public void onAdSuccessShow() {
                    // onShowAd cancels this timeout once the show is confirmed.
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                }
            });

        } else {
            callbackListener.onShowAdError("isLoaded false");
            log(" show false to load ");
        }
    }

    /**
     * 上报 icon 点击
     */
    public void reportIconClick() {
        log("DAUIconController reportIconClick");
        if (config == null) {
            return;
        }
        // A click is reported twice: to the platform report and to the statistics event below,
        // which carries icon_event=click.
        reportPlatformIconClick();
        HashMap<String, Object> map = new HashMap<>();
        map.put("icon_event", "click");

        StatisticUtils.onNewEvent(ICON_ADS_CLICK_EVENT, map, new int[]{1, 4});
        AdsLogger.LogDByDebug("reportIconEvent: " + "click");

    }

}
