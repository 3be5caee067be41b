package util;

import android.content.Context;

import ad.config.BannerConfig;
import ad.config.InterstitialConfig;
import ads.AdsController;
import ads.config.AdConfigParser;
import app.ads.AdsLogger;
import app.ads.AdsRulesControllerUtils;

/**
 * Decides whether an ad may be shown now: the app's ad rules (removed ads, versions that hold ads
 * back) and the waits that the ads config sets after an ad closed. The waits do not run while the
 * app is in the background.
 */
public class AdsShowHelper {

    private static final String TAG = "AdsShowHelper ";
    private static volatile AdsShowHelper instance;

    private long intersCloseTime;
    private long videoCloseTime;
    private long collaspBannerCloseTime;
    private long banner3CloseTime;
    private long pauseTime;

    public static AdsShowHelper getInstance() {
        if (instance == null) {
            synchronized (AdsShowHelper.class) {
                if (instance == null) {
                    instance = new AdsShowHelper();
                }
            }
        }
        return instance;
    }

    /**
     * An interstitial waits the config's delayTime (seconds) after the last interstitial or video
     * closed.
     */
    public boolean canShowIntertitial(Context context, String eventID, String type) {
        if (AdsRulesControllerUtils.isNoInterstitial()) {
            log("canShowIntertitial false: no interstitial");
            return false;
        }
        InterstitialConfig config = AdsController.getInstance().getIntersConfig(AdConfigParser.ADS_TYPE_INTERS, 0);
        double waitSec = config != null ? config.delayTime : 0;
        boolean can = passed(Math.max(intersCloseTime, videoCloseTime), waitSec);
        log("canShowIntertitial eventID " + eventID + " type " + type + " : " + can);
        return can;
    }

    public boolean canShowSplash(String type) {
        return !AdsRulesControllerUtils.isNoSplash();
    }

    public boolean canShowNormalBanner() {
        return !AdsRulesControllerUtils.isNoBanner();
    }

    /**
     * A closed collapsible banner comes back after its config's spaceTime (seconds).
     */
    public boolean canShowCollaspBanner() {
        if (AdsRulesControllerUtils.isNoBanner()) {
            return false;
        }
        BannerConfig config = AdsController.getInstance().getBannerConfig(AdConfigParser.ADS_TYPE_BANNER, 1);
        return passed(collaspBannerCloseTime, config != null ? config.spaceTime : 0);
    }

    public boolean canShowBanner3() {
        if (AdsRulesControllerUtils.isNoBanner()) {
            return false;
        }
        BannerConfig config = AdsController.getInstance().getBannerConfig(AdConfigParser.ADS_TYPE_BANNER, 2);
        return passed(banner3CloseTime, config != null ? config.spaceTime : 0);
    }

    public boolean canShowVideo(Context context) {
        return AdsRulesControllerUtils.isAllowShowVideo();
    }

    public boolean canShowCustomVideo(Context context) {
        return AdsRulesControllerUtils.isAllowShowVideo();
    }

    public boolean canShowInsertVideo(Context context) {
        return AdsRulesControllerUtils.isAllowShowVideo();
    }

    public void setIntersClose(String type, String closeStyle) {
        log("setIntersClose type " + type + " closeStyle " + closeStyle);
        intersCloseTime = System.currentTimeMillis();
    }

    public void setVideoClose() {
        videoCloseTime = System.currentTimeMillis();
    }

    public void setInsertVideoClose() {
        videoCloseTime = System.currentTimeMillis();
    }

    public void setCustomVideoClose() {
        videoCloseTime = System.currentTimeMillis();
    }

    public void setCollaspBannerClose() {
        collaspBannerCloseTime = System.currentTimeMillis();
    }

    public void setBanner3Close() {
        banner3CloseTime = System.currentTimeMillis();
    }

    public void pause() {
        pauseTime = System.currentTimeMillis();
    }

    /**
     * Moves the close times on by the time spent in the background.
     */
    public void resume() {
        if (pauseTime <= 0) {
            return;
        }
        long away = System.currentTimeMillis() - pauseTime;
        pauseTime = 0;
        if (intersCloseTime > 0) intersCloseTime += away;
        if (videoCloseTime > 0) videoCloseTime += away;
        if (collaspBannerCloseTime > 0) collaspBannerCloseTime += away;
        if (banner3CloseTime > 0) banner3CloseTime += away;
    }

    private boolean passed(long closeTime, double waitSec) {
        return closeTime <= 0 || System.currentTimeMillis() - closeTime >= waitSec * 1000;
    }

    private void log(String msg) {
        AdsLogger.LogDByDebug(TAG + msg);
    }
}
