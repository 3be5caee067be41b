/*
 * Runs hot splash ads on top of DauGroupController and passes adapter events on to a
 * SplashListener. The constructor stores the view, context and listener, loads the "hotSplash"
 * adapter classes, then runs the base init and initBid. Adapters are built by reflection and call
 * back into this controller as their AdCoreListener. Each callback is forwarded to both the group
 * controller and the listener. show() reports a request, shows a loaded ad and posts
 * TimeShowRunnable, which onShowAd removes once the ad appears.
 */
package ad.controller;

import android.content.Context;
import android.view.ViewGroup;

import com.synovan.adapters.BaseAdAdapter;
import com.synovan.adapters.BaseHotSplashAd;
import ad.config.AdPlatConfig;
import ad.config.SplashConfig;
import app.ads.listeners.AdCoreListener;
import app.ads.listeners.SplashListener;
import ads.AdsController;
import app.ads.AdsLogger;

import java.lang.reflect.Constructor;

public class HotSplashController extends DauGroupController implements AdCoreListener {
    public String TAG = "DAUHotSplashController";

    public SplashListener callbackListener;

    public Context ctx;

    public ViewGroup container;

    public HotSplashController(ViewGroup viewGroup, SplashConfig config, Context ctx, SplashListener callbackListener) {
        super();
        this.config = config;
        this.ctx = ctx;
        this.callbackListener = callbackListener;
        this.container = viewGroup;
        AdType = "HotSplash";
        config.AdType = "HotSplash";
        // Must be assigned before super.init, which builds the id maps from this list.
        adapters = AdsController.getInstance().getAdapterClass().get("hotSplash");
        super.init(ctx);
        initBid(ctx);
    }

    private void log(String txt) {
        AdsLogger.LogDByDebug(TAG + "-" + AdType + "-" + txt);
    }

    @Override
    public BaseAdAdapter newDAUAdsdapter(Class<?> forName, AdPlatConfig adsCfg) {
        try {
            Constructor<?> constructor = forName.getConstructor(
                    ViewGroup.class, Context.class, SplashConfig.class, AdPlatConfig.class, AdCoreListener.class);
            Object newInstance = constructor.newInstance(container, ctx, config, adsCfg, this);
            return (BaseHotSplashAd) newInstance;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBidPrice(BaseHotSplashAd baseHotsplashAd) {
        super.onAdBidPrice(baseHotsplashAd);
    }

    @Override
    public void onClickAd(BaseHotSplashAd baseHotsplashAd) {
        callbackListener.onClickAd();
    }

    @Override
    public void onCloseAd(BaseHotSplashAd baseHotsplashAd) {
        callbackListener.onCloseAd();
        super.onAdClosed(baseHotsplashAd);
        // Starts a new load after a close so the next show has an ad ready.
        requestAdapters();
    }

    @Override
    public void onReceiveAdFailed(BaseHotSplashAd baseHotsplashAd, String msg) {
        log("onReceiveAdFailed ");
        super.onAdFailedToLoad(baseHotsplashAd, msg);

        callbackListener.onReceiveAdFailed(msg);
    }

    @Override
    public void onReceiveAdSuccess(BaseHotSplashAd baseHotsplashAd) {
        log("onReceiveAdSuccess");
        super.onAdLoaded(baseHotsplashAd);
        callbackListener.onReceiveAdSuccess();
    }

    @Override
    public void onShowAd(BaseHotSplashAd baseHotsplashAd) {
        // Cancels the TimeShowRunnable posted by show's success callback, since the ad did appear.
        if (mHandler != null) {
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        callbackListener.onShowAd();
        this.reportHotSplashBack();
    }

    public void reportHotSplashBack() {
        if (config == null) {
            return;
        }
        // The null check in the caller stops reports that would otherwise go out with empty
        // parameters.
        super.reportPlatformBack();
    }

    public void reportHotSplashRequest() {
        if (config == null) {
            return;
        }
        super.reportPlatformRequest();
    }

    public void show() {
        // With no config the listener still gets onCloseAd, so the caller is never left waiting;
        // the same happens when nothing is loaded or the show fails.
        if (config == null) {
            callbackListener.onCloseAd();
            return;
        }

        reportHotSplashRequest();

        boolean isLoaded = isLoaded();
        if (isLoaded) {
            super.show(new AdShowCallback() {

                @Override
                public void onAdFailedToShow(String msg) {
                    log("error " + msg);
                    callbackListener.onCloseAd();
                }

                @Override
                public void onAdSuccessShow() {
                    // Posted with a delay of getShowOutTime(); onShowAd removes it when the
                    // adapter confirms the display.
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                }
            });
        } else {
            log(" show false to load ");
            callbackListener.onCloseAd();
        }

    }

    public void remove() {
    }
}
