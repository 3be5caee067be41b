package ads.admob;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import config.AdConfig3;
import config.BannerConfig;
import config.InterstitialConfig;
import config.SplashConfig;
import config.VideoConfig;

import com.renralin.core.AdsManager;
import com.common.common.BaseActivityHelper;
import com.common.common.utils.CommonUtil;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;

import com.synovan.adapters.AdapterManager;

import listener.BannerListener2;
import listener.SplashListener;

import ads.AdsController;
import ads.EventReporter;
import ads.ServerReporter;
import ads.ironsource.report.ReportManager;
import ads.nativebanner.BannerContainer;

import app.ads.AdsLogger;
import app.ads.AdsUtil2;
import app.ads.FullScreenViewHelper;
import app.ads.NumCountManager;
import app.ads.ReportAppPurchaseManager;
import app.device.PriceFormatter;

import app.daltalor.AdCommonParams;

import ads.admob.EventNames;

import network.NetworkChecker;

import java.util.HashMap;

public class AdmobManager extends AdBase {

    private static String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";
    private static int platformId = 108;
    /**
     * Left at its default of 0, so NORMAL is 0 and is also the state a freshly built manager
     * starts in.
     */
    private static int BANNER_ROTATION_TYPE_NORMAL;  //默认，不在轮播,终止
    private static int BANNER_ROTATION_TYPE_LOADING = 1; //正在等待轮播
    private static int BANNER_ROTATION_TYPE_OVER = 2; //已经完成广告加载，需要立刻开始轮播

    private Context mContext;

    // 标签，父容器，当中引用了bannerCantiner
    private RelativeLayout parentLayout;
    private RelativeLayout bottomContainer;
    // banner 的直接容器
    private BannerContainer mBannerCantiner;

    // 大屏插屏
    private InterstitialConfig mDAUInterstitialConfig;
    private InterstitialConfig mDAUInterstitialGamePlayConfig;
    // 横幅
    private BannerConfig mDAUBannerConfig;
    private BannerConfig mDAUCollaspBannerConfig;
    private BannerConfig mDAUBanner3Config;
    private BannerListener2 mDAUCollaspBannerListener;
    private BannerListener2 mDAUBanner3Listener;
    // 激励视频
    private VideoConfig mDAUVideoConfig;
    // 激励插屏
    private VideoConfig mDAUInsertVideoConfig;
    // 全屏自定义激励视频
    private VideoConfig mDAUCustomVideoConfig;

    // banner
    private AdView mBanner = null;
    private AdView mCollaspBanner = null;
    private AdView mBanner3 = null;

    private boolean mCollaspBannerLoaded = false;
    private boolean mBanner3Loaded = false;

    private boolean mGameShowBanner = false;

    private static int mAdPos;
    private int mBannerHeight = 0;

    private int DELAY_TIME = 30000;
    private boolean isInterGamePlayWaitLoad = false;

    private FullScreenViewHelper fullScreenViewUtil = null;

    private Handler mHandler;
    private double splashStartTime = System.currentTimeMillis();

    private ShowTimeoutHandler mShowTimeoutHandler;
    private long bannerRefreshRateSec; // 刷新的间隔时间
    private int bannerRotationType;

    // 视频重试机制 - 失败重试
    private int reloadCount;

    private void reloadVideoForFailed() {
        // This starting value is always overwritten by one of the branches below.
        long delayTime = 60 * 1000L;
        int retryCount = 5;  // 重试次数
        // Up to 5 quick retries 5 seconds apart while the network is up; on the sixth failure, or
        // with no network, the count goes back to 0 and the next try waits 60 seconds. Example:
        // six failures in a row give delays 5, 5, 5, 5, 5, then 60 seconds.
        if (NetworkChecker.getInstance().isNetworkAvailable(mContext) && reloadCount < retryCount) {
            delayTime = 5 * 1000L;
            reloadCount++;
        } else { // 无网络或超过次数时，归零后延迟重试
            delayTime = 60 * 1000L;
            reloadCount = 0;
        }
        reloadVideoDelay(delayTime);
    }

    private void reloadVideoDelay(long delayTime) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdsLogger.LogDByDebug("reloadVideoDelay  loadVideo: ");
                loadVideo();
            }
        }, delayTime);
    }

    private void removeFullScreenView() {
        if (fullScreenViewUtil != null) {
            fullScreenViewUtil.removeFullScreenView();
        }
    }

    private void removeShowTimeout(int messageWhat) {
        if (mShowTimeoutHandler != null) {
            mShowTimeoutHandler.removeMessages(messageWhat);
        }
    }

    private Runnable InterTimeDownRunnableGamePlay;

    public Runnable HiddenCollaspBannerRunable;

    /**
     * 延迟加载游戏内插屏
     */
    private void reloadIntersGamePlay() {
        if (!stopLoadGameInter) {
            isInterGamePlayWaitLoad = true;
            mHandler.postDelayed(InterTimeDownRunnableGamePlay, DELAY_TIME);
        }
    }

    private void startBannerRefresh() {
        if (mHandler != null) {
            // Rotation states: NORMAL schedules the next load after bannerRefreshRateSec seconds
            // and moves to LOADING; OVER means a load already finished while waiting, so the task
            // is posted at once. While LOADING, a repeat call does nothing, so at most one
            // bannerLoadTask is ever queued from here.
            if (bannerRotationType == BANNER_ROTATION_TYPE_NORMAL) {
                mHandler.postDelayed(bannerLoadTask, bannerRefreshRateSec * 1000L);
                bannerRotationType = BANNER_ROTATION_TYPE_LOADING;
            } else if (bannerRotationType == BANNER_ROTATION_TYPE_OVER) {
                bannerRotationType = BANNER_ROTATION_TYPE_LOADING;
                mHandler.post(bannerLoadTask);
            }
        }
    }

    private void stopBannerRefresh() {
        if (mHandler != null) {
            mHandler.removeCallbacks(bannerLoadTask);
        }
        // Reset to NORMAL even when mHandler is null, so the next startBannerRefresh schedules a
        // fresh delayed load instead of staying stuck in LOADING or OVER.
        bannerRotationType = BANNER_ROTATION_TYPE_NORMAL;
    }

    private Runnable bannerLoadTask;

    private boolean stopLoadGameInter;

    private boolean isBannerCustomRefresh;
    private boolean isBannerHasResult;

    private void setAdmobNumCount(String adUnitId, int num) {

        AdConfig3 mAdsConfig = null;
        // The first config whose adzId equals adUnitId wins, so if two slots share one unit id the
        // earlier branch in this order takes the count. An id that matches nothing is ignored.
        if (mDAUBannerConfig != null && TextUtils.equals(mDAUBannerConfig.adzId, adUnitId)) {
            mAdsConfig = mDAUBannerConfig;
        } else if (mDAUCollaspBannerConfig != null && TextUtils.equals(mDAUCollaspBannerConfig.adzId, adUnitId)) {
            mAdsConfig = mDAUCollaspBannerConfig;
        } else if (mDAUBanner3Config != null && TextUtils.equals(mDAUBanner3Config.adzId, adUnitId)) {
            mAdsConfig = mDAUBanner3Config;
        } else if (mDAUInterstitialConfig != null && TextUtils.equals(mDAUInterstitialConfig.adzId, adUnitId)) {
            mAdsConfig = mDAUInterstitialConfig;
        } else if (mDAUInterstitialGamePlayConfig != null && TextUtils.equals(mDAUInterstitialGamePlayConfig.adzId, adUnitId)) {
            mAdsConfig = mDAUInterstitialGamePlayConfig;
        } else if (AdapterManager.getInstance().mSplashConfig != null && TextUtils.equals(AdapterManager.getInstance().mSplashConfig.adzId, adUnitId)) {
            mAdsConfig = AdapterManager.getInstance().mSplashConfig;
        } else if (AdapterManager.getInstance().mHotSplashConfig != null && TextUtils.equals(AdapterManager.getInstance().mHotSplashConfig.adzId, adUnitId)) {
            mAdsConfig = AdapterManager.getInstance().mHotSplashConfig;
        } else if (mDAUVideoConfig != null && TextUtils.equals(mDAUVideoConfig.adzId, adUnitId)) {
            mAdsConfig = mDAUVideoConfig;
        } else if (mDAUInsertVideoConfig != null && TextUtils.equals(mDAUInsertVideoConfig.adzId, adUnitId)) {
            mAdsConfig = mDAUInsertVideoConfig;
        } else if (mDAUCustomVideoConfig != null && TextUtils.equals(mDAUCustomVideoConfig.adzId, adUnitId)) {
            mAdsConfig = mDAUCustomVideoConfig;
        }

        if (mAdsConfig != null) {
            if (mAdsConfig.timesLimit != null && !TextUtils.equals(mAdsConfig.timesLimit, "0,0,0,0")) {
                // Only slots with a times limit other than "0,0,0,0" are counted. The key is
                // adzType_adzId_all_(num - 1); for example, with num 3 the key ends in "_all_2".
                NumCountManager.getInstance().setNumCount(mAdsConfig.adzType + "_" + mAdsConfig.adzId + "_all_" + (num - 1));
            }
        }
    }

    private void setVideoShowTime() {
        videoShowTime = System.currentTimeMillis() / 1000;
    }

    private long videoShowTime;  //视频展示时间（秒）

    private void reportVideoCloseTime(AdConfig3 ads3Config) {
        long endTime = System.currentTimeMillis() / 1000;
        // Both times are in whole seconds. The length is capped at 3600, so a video shown for 5000
        // seconds is reported as 3600.
        int showTime = PriceFormatter.toInt(endTime - videoShowTime, 0);
        if (showTime > 3600) {
            showTime = 3600;
        }
        AdsLogger.LogDByDebug("激励视频展示时间：" + videoShowTime + " 展示时长 (秒) ：" + showTime);
        // videoShowTime is set back to 0 after a report, so a second close for the same show is
        // not reported again. A negative length, from a clock moved backwards, is not reported.
        if (videoShowTime != 0 && showTime >= 0) {
            videoShowTime = 0;
            reportIntersClose(ads3Config, showTime);
        }
    }

    private void reportShowTimeOut(AdConfig3 ads3Config) {
        // 24：展示超时
        reportAdsUpEvent(ads3Config, 24);
    }

    private void reportAdsUpEvent(AdConfig3 ads3Config, int upType) {
        HashMap<String, Object> newEventParams;
        String param;
        newEventParams = getReportMap(ads3Config);
        param = ServerReporter.getInstance().getParam(newEventParams);

        // upType is appended to the query string for the server report and also put into the map
        // for the event report, so both reports carry it.
        param = param + "&upType=" + upType;
        ServerReporter.getInstance().reportSever(param);

        newEventParams.put("upType", upType);
        EventReporter.getInstance().reportEventSever(newEventParams);
    }

    private void resetBannerAdView() {
        // The bottom container is created once and reused. It is cleared and then added to
        // parentLayout again, which requires that it no longer has a parent at this point.
        if (bottomContainer == null) {
            bottomContainer = new RelativeLayout(mContext);
        }
        clearBannerRootView();
        clearBannerAdView(bottomContainer);
        parentLayout.addView(bottomContainer);
    }

    private void showBanner3Layout() {
        int position = RelativeLayout.ALIGN_PARENT_BOTTOM;
        // 302 places this banner at the top of the parent; 301 and any other value place it at the
        // bottom.
        if (mAdPos == 302) {
            position = RelativeLayout.ALIGN_PARENT_TOP;
        } else if (mAdPos == 301) {
            position = RelativeLayout.ALIGN_PARENT_BOTTOM;
        }

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(position, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        bottomContainer.setLayoutParams(params);

        // The shared banner container is created only once and added to bottomContainer. Later
        // calls only update its layout params.
        if (mBannerCantiner == null) {
            mBannerCantiner = new BannerContainer(mContext);
            bottomContainer.addView(mBannerCantiner);
        }

        LayoutParams cantinerParam;

        cantinerParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cantinerParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        mBannerCantiner.setLayoutParams(cantinerParam);
        ViewGroup parent2 = (ViewGroup) mBanner3.getParent();
        AdsLogger.LogD("showBanner3 parent : " + parent2);
        // The ad view is attached only when it has no parent, because adding a view that already
        // has a parent throws IllegalStateException.
        if (parent2 == null) {
            LayoutParams bannerParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            bannerParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mBanner3.setLayoutParams(bannerParam);
            mBannerCantiner.addView(mBanner3);
        }

        mBanner3.resume();
        mBanner3.setVisibility(AdView.VISIBLE);
    }

    private void showCollaspBannerLayout() {

        int position = RelativeLayout.ALIGN_PARENT_BOTTOM;

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(position, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        bottomContainer.setLayoutParams(params);

        if (mBannerCantiner == null) {
            mBannerCantiner = new BannerContainer(mContext);
            bottomContainer.addView(mBannerCantiner);
        }

        LayoutParams cantinerParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cantinerParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mBannerCantiner.setLayoutParams(cantinerParam);

        ViewGroup parent2 = (ViewGroup) mCollaspBanner.getParent();
        AdsLogger.LogD("showCollaspBanner parent : " + parent2);
        if (parent2 == null) {
            LayoutParams bannerParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            bannerParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mCollaspBanner.setLayoutParams(bannerParam);
            mBannerCantiner.addView(mCollaspBanner);
        }

        mCollaspBanner.resume();
        mCollaspBanner.setVisibility(AdView.VISIBLE);
    }

    private void showNormalBannerLayout() {

        int currentOrientation = mContext.getResources().getConfiguration().orientation;
        int position = RelativeLayout.ALIGN_PARENT_BOTTOM;
        // 2 places the banner at the top; 1 and any other value place it at the bottom.
        if (mAdPos == 2) {
            position = RelativeLayout.ALIGN_PARENT_TOP;
        } else if (mAdPos == 1) {
            position = RelativeLayout.ALIGN_PARENT_BOTTOM;
        }

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBannerHeight);
        params.addRule(position);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = AdsUtil2.getAdmobBannerBottomMargin();
        bottomContainer.setLayoutParams(params);

        if (mBannerCantiner == null) {
            mBannerCantiner = new BannerContainer(mContext);
            bottomContainer.addView(mBannerCantiner);
        }

        LayoutParams cantinerParam;
        // In portrait the container fills the width. In landscape it is 360dp wide and centered.
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            cantinerParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBannerHeight);
            cantinerParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        } else {
            cantinerParam = new LayoutParams(CommonUtil.dip2px(mContext, 360.0F), mBannerHeight);
            cantinerParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            cantinerParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        }
        mBannerCantiner.setLayoutParams(cantinerParam);

        ViewGroup parent2 = (ViewGroup) mBanner.getParent();
        AdsLogger.LogD("showBanner parent : " + parent2);
        if (parent2 == null) {
            LayoutParams bannerParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBannerHeight);
            bannerParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            bannerParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mBanner.setLayoutParams(bannerParam);
            mBannerCantiner.addView(mBanner);
        }

        // With custom refresh on, marking that a result exists and resuming the refresh must
        // happen when the banner is shown, and this pairs with bannerPause in hiddenBanner.
        if (isBannerCustomRefresh) {
            isBannerHasResult = true;
            bannerResume();
        }
        mBanner.resume();
        mBanner.setVisibility(AdView.VISIBLE);
    }

    public void adsOnNewEvent(int eventState, AdConfig3 ads3Config) {
        adsOnNewEvent(eventState, ads3Config, 0);
    }

    public void adsOnNewEventError(int eventState, AdConfig3 ads3Config, int errCode, String errMsg) {
        HashMap<String, Object> eventMap = createBaseNewEvent(ads3Config);
        eventMap.put("jhsdk", "admob");
        eventMap.put("adzErrorCode", errCode);
        eventMap.put("adzErrorMsg", errMsg);

        AdCommonParams commonParams = AdCommonParams.getInstance();
        eventMap.putAll(commonParams.getParams());

        // eventState indexes EventNames.NAMES directly; a value outside the array throws
        // ArrayIndexOutOfBoundsException.
        String eventName = EventNames.NAMES[eventState];
        BaseActivityHelper.onNewEvent(eventName, eventMap, new int[]{1, 4});
    }

    @Override
    public int getBannerHeight() {
        if (mBannerHeight > 0) {
            return mBannerHeight;
        }
        return super.getBannerHeight();
    }

    @Override
    public void hiddenBanner() {
        // The flag is cleared even when no banner is visible, so the game's request to hide it is
        // always recorded.
        mGameShowBanner = false;
        if (mBanner != null && mBanner.getVisibility() == AdView.VISIBLE && mBanner.getParent() != null) {
            AdsLogger.LogDByDebug("hiddenBanner");
            if (isBannerCustomRefresh) {
                bannerPause();
            }
            mBanner.pause();
            mBanner.setVisibility(AdView.GONE);
            if (mBannerCantiner != null) {
                mBannerCantiner.removeView(mBanner);
            }
        }
    }

    @Override
    public void hiddenBanner3() {
        mGameShowBanner = false;
        if (mBanner3 != null && mBanner3.getVisibility() == AdView.VISIBLE && mBanner3.getParent() != null
                && mBanner3.getParent() instanceof ViewGroup) {
            AdsLogger.LogD("hiddenBanner3 ");
            mBanner3.setVisibility(AdView.GONE);
            // The collapsed banner and banner3 are destroyed, not just paused, and a reload starts
            // at once, so the next show uses a new ad. The normal banner is only paused and
            // detached, so it can be resumed later.
            mBanner3.destroy();
            mBanner3Loaded = false;
            reloadCloseBanner3();
            ((ViewGroup) mBanner3.getParent()).removeView(mBanner3);
            if (mDAUBanner3Listener != null) {
                mDAUBanner3Listener.onCloseAd();
            }
        }
    }

    @Override
    public void hiddenCollaspBanner() {
        mGameShowBanner = false;
        if (mCollaspBanner != null && mCollaspBanner.getVisibility() == AdView.VISIBLE && mCollaspBanner.getParent() != null) {
            AdsLogger.LogDByDebug("hiddenCollaspBanner");
            mCollaspBanner.setVisibility(AdView.GONE);
            mCollaspBanner.destroy();
            mCollaspBannerLoaded = false;
            reloadCloseCollaspBanner();
            // Removes any pending auto-hide so that it cannot run after this banner is already
            // gone.
            mHandler.removeCallbacks(HiddenCollaspBannerRunable);
            ((ViewGroup) mCollaspBanner.getParent()).removeView(mCollaspBanner);
            if (mDAUCollaspBannerListener != null) {
                mDAUCollaspBannerListener.onCloseAd();
            }
        }
    }

    @Override
    public void initAdsSdk(Application application) {
        AdsLogger.LogDByDebug("DAUAdsManagerAdmob initAdsSdk");
        for (AdConfig3 adzConfig : AdsController.getInstance().adzConfigs.values()) {
            // Only configs with adzUnionType 1 start the SDK. The break makes initialization run
            // at most once, even when several configs match.
            if (adzConfig.adzUnionType != 1) {
                continue;
            }
            // 在线配置了延迟初始化时，这里不初始化
            String initDelay = BaseActivityHelper.getOnlineConfigParams("admob_initsdk_delay");
            // Any online value other than empty or "0" means delayed init, so the method returns
            // without initializing here.
            if (!TextUtils.isEmpty(initDelay) && !"0".equals(initDelay)) {
                return;
            }
            initAdmobSDK(application);
            break;
        }
    }

    @Override
    public void initAndLoadHotSplash(ViewGroup splashRootView, final SplashConfig splashConfig, Context context, SplashListener listener) {
        AdsLogger.LogDByDebug("Admob initAndLoadHotSplash");
        initSplash(splashRootView, splashConfig, context, listener);
        // The start time is taken after initSplash has run.
        splashStartTime = System.currentTimeMillis();
        AdapterManager.getInstance().setRevenueListener(new AdapterManager.RevenueListener() {
            @Override
            public void onPaidEvent(AdValue adValue, String thirdPlatFormName) {
                AdsLogger.LogE(" hotSplash onPaidEvent adValue.getValueMicros() : " + adValue.getValueMicros() + " loadName " + thirdPlatFormName);
                // The value arrives in micros; dividing by 1e6 gives currency units, for example
                // 2500 micros becomes 0.0025.
                ReportAppPurchaseManager.PurchaseInfo purchaseMessage = new ReportAppPurchaseManager.PurchaseInfo(adValue.getValueMicros() / 1e6, platformId, splashConfig.adzCode, thirdPlatFormName);
                purchaseMessage.setPrecisionType(adValue.getPrecisionType());

                if (TextUtils.equals(thirdPlatFormName, ADMOB_ADAPTER_NAME)) {
                    purchaseMessage.setCreativeId(getCreative(splashConfig));
                }
                // Paid events that this filter rejects stop here, before the eCPM callback and
                // before any price report.
                if (!ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(purchaseMessage, splashConfig.priceFilterMap)) {
                    return;
                }
                AdsManager.getInstance().ecpmCallBack(splashConfig.adzType, PriceFormatter.toDouble(adValue.getValueMicros(), 0.0) / 1e6);

                if (adValue.getValueMicros() > 0) {
                    String price = PriceFormatter.formatPrice(adValue.getValueMicros());
                    if (TextUtils.equals(thirdPlatFormName, ADMOB_ADAPTER_NAME)) {
                        //admob
                        reportPrice(splashConfig, price, 1);
                    } else {
                        // For non-AdMob adapters, if no show id exists yet the price is saved by
                        // adzId so it can be reported later.
                        String showUid = ReportManager.getInstance().getShowIdValue(splashConfig.adzId);
                        if (!TextUtils.isEmpty(showUid)) {
                            ReportManager.getInstance().reportPrice(showUid, price, splashConfig.adzUnionIdVals);
                        } else {
                            ReportManager.getInstance().saveShowPrice(splashConfig.adzId, price);
                        }
                    }
                }
            }
        });
        AdapterManager.getInstance().loadHotSplash(splashConfig.adzUnionIdVals);
    }


}
