package ads.admob;

import android.content.Context;
import android.os.Handler;
import androidx.annotation.Nullable;

import app.device.PriceFormatter;
import app.ads.AdsLogger;
import app.ads.AdsNetController;
import app.daltalor.AdCommonParams;
import ads.AdsController;
import ads.EventReporter;
import ads.ServerReporter;
import ads.config.AdConfigParser;
import adconfig.AdConfig3;
import adconfig.BannerConfig;
import adconfig.InterstitialConfig;
import adconfig.VideoConfig;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.synovan.adapters.AppBaseInitManager;
import com.synovan.adapters.AdmobInitManager;
import adlistener.InterstitialListener2;
import adlistener.VideoListener;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AdmobManager extends AdsManagerBase{

    //广告位是否已点击过
    private Map<String,Boolean>clickMap = new HashMap<>();

    /**admob 插屏返回*/
    private InterstitialAdLoadCallback mInterAdLoadListener;

    private String mInterPid;

    private Handler mHandler;

    private boolean stopLoadInter;

    private boolean stopLoadVideo;

    private boolean stopLoadGameInter;

    private boolean stopLoadCusVideo;

    private boolean isEnterGame;

    private boolean needLoadInters;

    private boolean needLoadGameInters;

    private boolean needLoadVideo;

    private boolean needLoadInterVideo;

    private boolean needLoadCustomVideo;

    private boolean mMobileAdsInit = false;
    
    private double interStartTime = System.currentTimeMillis();

    /**游戏内插屏请求时间*/
    private double interGamePlayStartTime = System.currentTimeMillis();
    
    //中插广告
    private InterstitialListener2 mDAUInterstitialListener;
    private InterstitialConfig mDAUInterstitialConfig;
    //中插广告
    private InterstitialListener2 mDAUInterstitialGamePlayListener;
    private InterstitialConfig mDAUInterstitialGamePlayConfig;
    private Runnable InterTimeDownRunnable;    //中插倒计时轮询
    private Runnable InterTimeDownRunnableGamePlay;    //智能插屏倒计时轮询
    
    //视频广告
    public RewardedAdLoadCallback mRewardedAdLoadCallback;

    private VideoListener mDAUVideoListener;
    private VideoConfig mDAUVideoConfig;
    private String mVideoIds;
    /**插入视频*/
    public RewardedInterstitialAdLoadCallback mInsertVideoLoadCallback;
    private VideoListener mDAUInsertVideoListener;
    private VideoConfig mDAUInsertVideoConfig;
    private String mInsertVideoIds = "";

    /**应用自定义工具SDK视频*/
    private VideoConfig mDAUCustomVideoConfig;

    /**banner广告*/
    private AdView mBanner = null;
    private BannerConfig mDAUBanner3Config;
    private BannerConfig mDAUCollaspBannerConfig;
    private boolean mGameShowBanner = false;

    //插屏广告
    private InterstitialAdLoadCallback mGamePlayInterAdLoadListener;
    private String mGamePlayInterPid;

    /**admob Video请求*/
    private double videoStartTime = System.currentTimeMillis();
    /**插入视频广告请求时间*/
    private double videoInterStartTime = System.currentTimeMillis();

    private Context mContext;


    
    @Override
    public void loadGamePlayInterstitial() {
        needLoadGameInters = true;
        // needLoadGameInters is set before any early return, so the request is remembered even
        // when the SDK is not initialised or the config is not ready yet.
        if (!mMobileAdsInit) {
            return;
        }

        if (mDAUInterstitialGamePlayConfig == null || mDAUInterstitialGamePlayListener == null) {
            return;
        }

        if (stopLoadGameInter) {
            return;
        }

        AdsLogger.LogDByDebug("admob load start inter5");
        // Scheduling happens on the handler's thread. The actual load runs only when
        // AdsNetController fires the task named "admobInter5".
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdsNetController.getInstance().addTimeTask("admobInter5", new AdsNetController.TaskTimeDownCallback() {
                    @Override
                    public void taskTimeDown() {
                        AdsLogger.LogDByDebug("net controller time down : admobInter5");
                        // Config, listener and the stop flag are checked again when the task
                        // fires, because a config reset may have cleared them or stopped loading
                        // during the delay.
                        if (mDAUInterstitialGamePlayConfig == null || mDAUInterstitialGamePlayListener == null) {
                            return;
                        }
                        if (stopLoadGameInter) {
                            return;
                        }
                        InterstitialAd.load(mContext, mGamePlayInterPid, getRequestWithBundle(mContext, mDAUInterstitialGamePlayConfig), mGamePlayInterAdLoadListener);
                        // The request start time is recorded after load is called. It is later
                        // used to compute fill time and back time.
                        interGamePlayStartTime = System.currentTimeMillis();
                    }
                });
            }
        });

    }

    @Override
    public void loadInsertVideo() {
        needLoadInterVideo = true;
        if (!mMobileAdsInit) {
            return;
        }
        
        // Unlike the other loaders, the insert video has no stop flag, so only the SDK init state
        // and a null config or listener block it.
        if (mDAUInsertVideoConfig == null || mDAUInsertVideoListener == null) {
            return;
        }
        AdsLogger.LogDByDebug("admob load start InsertVideo");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdsNetController.getInstance().addTimeTask("admobInterVideo", new AdsNetController.TaskTimeDownCallback() {
                    @Override
                    public void taskTimeDown() {
                        AdsLogger.LogDByDebug("net controller time down : admobInterVideo");
                        if (mDAUInsertVideoConfig == null || mDAUInsertVideoListener == null) {
                            return;
                        }
                        // The insert video request is built from the unit id string rather than
                        // from the config bundle that the other ad types use.
                        RewardedInterstitialAd.load(mContext, mInsertVideoIds, getRequest(mContext, mInsertVideoIds), mInsertVideoLoadCallback);
                        videoInterStartTime = System.currentTimeMillis();
                    }
                });
            }
        });
    }

    @Override
    public void loadInterstitial() {
        needLoadInters = true;
        if (!mMobileAdsInit) {
            return;
        }
        
        // needLoadInters is already set, so a call made before the SDK is ready is still recorded
        // as pending.
        if (mDAUInterstitialConfig == null || mDAUInterstitialListener == null) {
            return;
        }

        if (stopLoadInter) {
            return;
        }
        AdsLogger.LogDByDebug("admob load start inter");

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdsNetController.getInstance().addTimeTask("admobInter", new AdsNetController.TaskTimeDownCallback() {
                    @Override
                    public void taskTimeDown() {
                        AdsLogger.LogDByDebug("net controller time down : admobInter");
                        // The same checks are repeated when the task fires, because
                        // reSetInterstitialConfig may have stopped loading in the meantime.
                        if (mDAUInterstitialConfig == null || mDAUInterstitialListener == null) {
                            return;
                        }
                        if (stopLoadInter) {
                            return;
                        }
                        InterstitialAd.load(mContext, mInterPid, getRequestWithBundle(mContext, mDAUInterstitialConfig), mInterAdLoadListener);
                        // 记录请求插屏广告始终
                        interStartTime = System.currentTimeMillis();
                    }
                });
            }
        });

    }

    /**admob视频*/
    @Override
    public void loadVideo() {
        needLoadVideo = true;
        if (!mMobileAdsInit) {
            return;
        }
        
        // needLoadVideo is recorded before the checks, so a call made before init or config is not
        // lost.
        if (mDAUVideoConfig == null || mDAUVideoListener == null) {
            return;
        }

        if (stopLoadVideo) {
            return;
        }
        AdsLogger.LogDByDebug("admob load start video");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdsNetController.getInstance().addTimeTask("admobVideo", new AdsNetController.TaskTimeDownCallback() {
                    @Override
                    public void taskTimeDown() {
                        AdsLogger.LogDByDebug("net controller time down : admobVideo");
                        // The checks run again when the task fires, since reSetVideoConfig can set
                        // stopLoadVideo during the delay.
                        if (mDAUVideoConfig == null || mDAUVideoListener == null) {
                            return;
                        }
                        if (stopLoadVideo) {
                            return;
                        }
                        RewardedAd.load(mContext, mVideoIds, getRequestWithBundle(mContext, mDAUVideoConfig), mRewardedAdLoadCallback);
                        videoStartTime = System.currentTimeMillis();
                    }
                });
            }
        });

    }

    //打开admob测试
    @Override
    public void openTestMode() {
        MobileAds.openAdInspector(UserAppHelper.curApp(), new OnAdInspectorClosedListener() {
            @Override
            public void onAdInspectorClosed(
                    @Nullable AdInspectorError error) {
                AdsLogger.LogDByDebug("AdmobManager onAdInspectorClosed  error  " + error);
            }
        });
    }


    @Override
    public void pause(Context context) {
        bannerPause();
        // The game banner is paused only while it is shown and exists, and only after bannerPause
        // has run.
        if (mGameShowBanner && mBanner != null) {
            mBanner.pause();
        }
    }

    @Override
    public void reSetConfig(Map<String, AdConfig3> map) {
        // The base configuration is reset first, so that each per-type reset below reads the
        // updated AdsController settings.
        super.reSetConfig(map);
        reSetBannerConfig();//重载Banner所需内容
        reSetCollaspBannerConfig();
        reSetBanner3Config();
        reSetInterstitialConfig();//重载插屏所需内容
        reSetGamePlayInterstitialConfig();//重载智能插屏所需内容
        reSetVideoConfig();//重载视频所需内容
        reSetInsertVideoConfig();//重载视频所需内容
        reSetCustomVideoConfig();  //重置应用自定义工具SDK视频配置
    }
    /*=======================  应用自定义工具SDK视频   ================================*/
    public void reSetCustomVideoConfig() {
        VideoConfig reSetVideoConfig = AdsController.getInstance().getVideoConfig(AdConfigParser.ADS_TYPE_VIDEO,2);
        // Only configs with adzUnionType 1 start SDK initialisation. Once init succeeds,
        // mMobileAdsInit is set and loading starts only after the game has been entered.
        if (reSetVideoConfig != null && reSetVideoConfig.adzUnionType == 1) {
            stopLoadCusVideo = true;
            mDAUCustomVideoConfig = reSetVideoConfig;
            AdmobInitManager.getInstance().initSDK(mContext,"", new AppBaseInitManager.InitListener2() {
                @Override
                public void onInitSucceed(Object s) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadCustomVideo();
                    }
                }

                @Override
                public void onInitFail(Object s) {
                }
            });
        } else {
            stopLoadCusVideo = true;
            needLoadCustomVideo = false;
        }
    }
    /***
    * 重置游戏内插屏配置
    */
    public void reSetGamePlayInterstitialConfig() {
        InterstitialConfig reSetInterstitialConfig = AdsController.getInstance().getIntersConfig(AdConfigParser.ADS_TYPE_INTERS,3);
        // Game-play interstitial configs use index 3. A matching config re-enables loading and
        // initialises the SDK, and a load follows only if the game has been entered.
        if (reSetInterstitialConfig != null && reSetInterstitialConfig.adzUnionType == 1) {
            stopLoadGameInter = false;
            mDAUInterstitialGamePlayConfig = reSetInterstitialConfig;
            AdmobInitManager.getInstance().initSDK(mContext,"", new AppBaseInitManager.InitListener2() {
                @Override
                public void onInitSucceed(Object s) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadGamePlayInterstitial();
                    }
                }

                @Override
                public void onInitFail(Object s) {
                }
            });
        } else {
            // When the config no longer matches, loading stops, any pending game-play countdown
            // runnable is removed, and the pending request is cleared.
            stopLoadGameInter = true;
            if (mHandler != null) {
                mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
            }
            needLoadGameInters = false;
        }
    }

    public void reSetInsertVideoConfig() {
        // This does nothing until the SDK has been initialised and an insert video config and
        // listener already exist.
        if (!mMobileAdsInit) {
            return;
        }
        if (mDAUInsertVideoConfig == null || mDAUInsertVideoListener == null) {
            return;
        }
        VideoConfig reSetInterstitialConfig = AdsController.getInstance().getVideoConfig(AdConfigParser.ADS_TYPE_VIDEO,1);
        if (reSetInterstitialConfig != null && reSetInterstitialConfig.adzUnionType == 1) {
            // The video is re-initialised only when AdsController returns a different config
            // object. The comparison is by reference, not by content.
            if (mDAUInsertVideoConfig != reSetInterstitialConfig) {
                AdsLogger.LogDByDebug("Admob reSetInsertVideoConfig ");
                mDAUInsertVideoConfig = reSetInterstitialConfig;
                initInsertVideo(reSetInterstitialConfig, mContext, mDAUInsertVideoListener);
            }
        }
    }

    /**===============ADMOB切换=================*/
    public void reSetInterstitialConfig() {
        // Interstitial configs use index 0. A matching config clears the stop flag before
        // initialising the SDK.
        InterstitialConfig reSetInterstitialConfig = AdsController.getInstance().getIntersConfig(AdConfigParser.ADS_TYPE_INTERS,0);
        if (reSetInterstitialConfig != null && reSetInterstitialConfig.adzUnionType == 1) {
            stopLoadInter = false;
            mDAUInterstitialConfig = reSetInterstitialConfig;
            AdmobInitManager.getInstance().initSDK(mContext,"", new AppBaseInitManager.InitListener2() {
                @Override
                public void onInitSucceed(Object s) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadInterstitial();
                    }
                }

                @Override
                public void onInitFail(Object s) {
                }
            });
        } else {
            // When the config no longer matches, loading stops and the pending countdown runnable
            // is removed, if a handler exists.
            stopLoadInter = true;
            if (mHandler != null) {
                mHandler.removeCallbacks(InterTimeDownRunnable);
            }
            needLoadInters = false;
        }
    }
    public void reSetVideoConfig() {
        VideoConfig reSetVideoConfig = AdsController.getInstance().getVideoConfig(AdConfigParser.ADS_TYPE_VIDEO,0);
        // Rewarded video configs use index 0, the same as interstitials, but they are looked up
        // under the video ad type.
        if (reSetVideoConfig != null && reSetVideoConfig.adzUnionType == 1) {
            stopLoadVideo = false;
            mDAUVideoConfig = reSetVideoConfig;
            AdmobInitManager.getInstance().initSDK(mContext,"", new AppBaseInitManager.InitListener2() {
                @Override
                public void onInitSucceed(Object s) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadVideo();
                    }
                }

                @Override
                public void onInitFail(Object s) {
                }
            });
        } else {
            // When the video config no longer matches, loading stops and the pending video request
            // is dropped.
            stopLoadVideo = true;
            needLoadVideo = false;
        }
    }
    
    @Override
    public void removeSplash(Context activity) {
        AdsLogger.LogDByDebug("Admob removeSplash");
    }

    @Override
    public void reportBanner3Request() {
        reportPlatformRequest(mDAUBanner3Config);
    }

    /**
     * 点击上报，重复点击只记录事件
     */
    public void reportClickAd(AdConfig3 adConfig) {
        // Only ad units that already have an entry in clickMap are reported. A click on any other
        // unit is ignored entirely.
        if (!clickMap.containsKey(adConfig.adzId)) {
            return;
        }
        // A repeat click on an ad unit already marked true only records the event and skips the
        // server, upType 4 and counter reports below. Units not present in clickMap return earlier
        // with nothing recorded.
        if (clickMap.get(adConfig.adzId)) {
            adsOnNewEvent(3, adConfig, 1);
            return;
        }
        // The unit is marked as clicked before reporting, so any later click on it takes the
        // repeat-click branch above.
        clickMap.put(adConfig.adzId, Boolean.TRUE);
        HashMap<String, Object> data = getReportMap(adConfig);
        String posParam;
        // Only banners (adzType 0) carry a click position, and it goes into both the server URL
        // and the event map. Other ad types send no pos parameter.
        if (adConfig.adzType == 0) {
            posParam = "&pos=" + getBannerClickPos();
            data.put("pos", getBannerClickPos());
        } else {
            posParam = "";
        }
        String url = ServerReporter.getInstance().getParam(getReportMap(adConfig)) + ServerReporter.getInstance().getGameParam()
                + "&upType=" + 4 + posParam;
        ServerReporter.getInstance().reportSever(url);
        // After a first click, showing interstitials is turned off app-wide.
        UserApp.setAllowShowInter(false);
        data.putAll(EventReporter.getInstance().getGameParam());
        data.put("upType", 4);
        EventReporter.getInstance().reportEventSever(data);
        // The click-level handling applies only to interstitial clicks (adzType 1).
        if (adConfig.adzType == 1) {
            handleAdsLevel(UserApp.curApp(), "inters_click_level");
        }
        adsOnNewEvent(3, adConfig);
        setAdmobNumCount(adConfig.adzId, 4);
    }

    @Override
    public void reportCollaspBannerRequest() {
        reportPlatformRequest(mDAUCollaspBannerConfig);
    }
    @Override
    public void reportCustomVideoBack() {
        // A custom video back report is only logged, never sent, and it does nothing when no
        // custom config is set.
        if (mDAUCustomVideoConfig == null) {
            return;
        }
        AdsLogger.LogDByDebug("video uptype 6 not report");
    }
    @Override
    public void reportCustomVideoClick() {
        if (mDAUCustomVideoConfig == null) {
            return;
        }
        reportPlatformClick(mDAUCustomVideoConfig);
    }
    @Override
    public void reportCustomVideoRequest() {
        // A custom video request report is only logged, never sent.
        if (mDAUCustomVideoConfig == null) {
            return;
        }
        AdsLogger.LogDByDebug("video uptype 5 not report");
    }
    @Override
    public void reportInsertVideoBack() {
        // Each insert video report is skipped until an insert video config exists.
        if(mDAUInsertVideoConfig == null) {
            return;
        }
        reportPlatformBack(mDAUInsertVideoConfig);
    }
    @Override
    public void reportInsertVideoClick() {
        if(mDAUInsertVideoConfig == null) {
            return;
        }
        reportPlatformClick(mDAUInsertVideoConfig);
    }

    @Override
    public void reportInsertVideoRequest() {
        if(mDAUInsertVideoConfig == null) {
            return;
        }
        reportPlatformRequest(mDAUInsertVideoConfig);
    }

    /**
     * 插屏返回上报
     */
    public void reportIntersClose(AdConfig3 adConfig,int closeTime) {
        String param = ServerReporter.getInstance().getParam(getReportMap(adConfig));
        // The interstitial close report sends upType 13 with the close time, both to the server
        // URL and to the event.
        String url = param + "&upType=" + 13
                + "&itstCloseTime=" + closeTime;
        ServerReporter.getInstance().reportSever(url);
        HashMap<String, Object> data = getReportMap(adConfig);
        data.put("itstCloseTime", closeTime);
        data.put("upType", 13);
        EventReporter.getInstance().reportEventSever(data);
    }

    public void reportPlatformBack(AdConfig3 adConfig) {
        reportAdsUpEvent(adConfig, 6);
    }
    public void reportPlatformClick(AdConfig3 adConfig) {
        reportAdsUpEvent(adConfig, 12);
    }
    public void reportPlatformRequest(AdConfig3 adConfig) {
        reportAdsUpEvent(adConfig, 5);
    }

    public void reportPrice(AdConfig3 adConfig,String price,int priceType) {
        String param = ServerReporter.getInstance().getParam(getReportMap(adConfig));
        // The server receives the raw price string, while the event receives the value parsed by
        // PriceFormatter.
        String url = param + "&showPrice=" + price + "&priceType=" + priceType
                + "&upType=" + 22
                + ServerReporter.getInstance().getGameValueParam(adConfig.adzCode);
        ServerReporter.getInstance().reportSever(url);
        HashMap<String, Object> data = getReportMap(adConfig);
        data.put("showPrice", PriceFormatter.parsePrice(price));
        data.put("priceType", priceType);
        data.put("upType", 22);
        data.putAll(EventReporter.getInstance().getGameValueParam(adConfig.adzCode));
        EventReporter.getInstance().reportEventSever(data);
    }

    public void reportReqOutAdFail(AdConfig3 adConfig) {
        reportAdsUpEvent(adConfig, 10);
    }

    public void reportRequestAd(AdConfig3 adConfig) {
        String param = ServerReporter.getInstance().getParam(getReportMap(adConfig));
        String url = param + "&upType=" + 1;
        ServerReporter.getInstance().reportSever(url);
        // The request counter is updated between the server report and the event report.
        setAdmobNumCount(adConfig.adzId,1);
        HashMap<String, Object> data = getReportMap(adConfig);
        data.put("upType", 1);
        EventReporter.getInstance().reportEventSever(data);
    }
    public void reportRequestAdError(AdConfig3 adConfig,int errorCode, String errorMsg,double reqStartTime) {
        // The upType 23 failure report is sent only when the online parameter parses to true, and
        // it defaults to false. The error event below is gated separately, by AdCommonParams.
        boolean isOpen = PriceFormatter.parseBoolean(BaseActivityHelper.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"),false);
        if (isOpen) {
            String param = ServerReporter.getInstance().getParam(getReportMap(adConfig));
            String url = param + "&upType=" + 23;

            // The elapsed milliseconds become seconds, with a negative result (clock moved
            // backwards) reported as -1 and anything above 300 capped at 300. For example, 4250 ms
            // is sent as "4.3" and 400000 ms as "300.0".
            double backTime = (System.currentTimeMillis() - reqStartTime) / 1000.0;
            if(backTime < 0) {
                backTime = -1;
            }
            if (backTime > 300) {
                backTime = 300;
            }
            // Locale.US keeps the decimal separator a dot, so devices whose locale uses a comma
            // still produce a parsable query value.
            url += "&backTime=" + String.format(Locale.US,"%.1f",backTime);
            ServerReporter.getInstance().reportSever(url);
            HashMap<String, Object> data = getReportMap(adConfig);
            data.put("backTime", backTime);
            data.put("upType", 23);
            EventReporter.getInstance().reportEventSever(data);
        }

        if(!AdCommonParams.getInstance().isErrorReportEnabled()){
            return;
        }

        adsOnNewEventError(6, adConfig, errorCode, errorMsg);
    }

    /**
     * 请求成功上报
     */
    public void reportRequestAdScucess(AdConfig3 adConfig,double reqStartTime) {

        // If the request start time equals the current time exactly, requestTime is 0 and fillTime
        // is left out of both the URL and the event map.
        double requestTime = System.currentTimeMillis() - reqStartTime;
        String param = ServerReporter.getInstance().getParam(getReportMap(adConfig));
        String url = param + "&upType=" + 2;
        HashMap<String, Object> data = getReportMap(adConfig);
        if(requestTime != 0){
            // Fill time is in seconds, clamped to the range -1 to 300 in the same way as backTime
            // in reportRequestAdError. For example, 1500 ms is sent as "1.5".
            double fillTime = requestTime/1000.0;
            if(fillTime < 0){
                fillTime = -1;
            }
            if (fillTime > 300) {
                fillTime = 300;
            }

            url += "&fillTime=" + String.format(Locale.US, "%.1f", fillTime);
            data.put("fillTime", fillTime);
        }
        ServerReporter.getInstance().reportSever(url);
        data.put("upType", 2);
        EventReporter.getInstance().reportEventSever(data);

        // The success counter is updated only after both reports have been sent.
        setAdmobNumCount(adConfig.adzId,2);
    }

    public void reportRotaRequestAd(AdConfig3 adConfig) {
        reportAdsUpEvent(adConfig,7);
    }

    /**轮询异常失败上报*/
    public void reportRotaRequestAdFail(AdConfig3 adConfig,double startTime) {

        double endTime = System.currentTimeMillis();
        // Only the upper bound is clamped here, so a start time later than now gives a negative
        // backTime in the report.
        double spaceTime = (endTime - startTime) / 1000;
        if (spaceTime > 300) {
            spaceTime = 300;
        }
        String formatSpaceTime = String.format(Locale.US,"%.1f", spaceTime);

        String param = ServerReporter.getInstance().getParam(getReportMap(adConfig));
        // A rotation failure is reported as upType 9 together with the elapsed back time.
        String url = param + "&upType=" + 9 + "&backTime="+ formatSpaceTime;
        ServerReporter.getInstance().reportSever(url);

        HashMap<String, Object> data = getReportMap(adConfig);
        data.put("backTime", spaceTime);
        data.put("upType", 9);
        EventReporter.getInstance().reportEventSever(data);
    }

    /**轮询成功上报*/
    public void reportRotaRequestAdSuccess(AdConfig3 adConfig,double startTime) {
        double endTime = System.currentTimeMillis();
        // Elapsed seconds are clamped to the range -1 to 300 before the upType 21 report, the same
        // way as the other timing reports.
        double fillTime = (endTime - startTime) / 1000;
        if (fillTime < 0) {
            fillTime = -1;
        }
        if (fillTime > 300) {
            fillTime = 300;
        }
        String formatSpaceTime = String.format(Locale.US,"%.1f", fillTime);

        String param = ServerReporter.getInstance().getParam(getReportMap(adConfig));
        String url = param + "&upType=" + 21 + "&fillTime="+ formatSpaceTime;
        ServerReporter.getInstance().reportSever(url);

        HashMap<String, Object> data = getReportMap(adConfig);
        data.put("fillTime", fillTime);
        data.put("upType", 21);
        EventReporter.getInstance().reportEventSever(data);
    }
}
