package ads.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import adconfig.AdConfig3;
import adconfig.BannerConfig;
import adconfig.InterstitialConfig;
import adconfig.VideoConfig;
import ads.config.AdConfigParser;
import ads.AdsController;
import adlistener.BannerListener2;
import adlistener.InterstitialListener2;
import adlistener.VideoListener;
import app.ads.AdsLogger;
import app.ads.AdsNetController;
import app.ads.AdsUtil2;
import app.ads.AppUtil;
import app.ads.ErrorMsgManager;
import app.ads.FullScreenViewHelper;
import ads.nativebanner.BannerContainer;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.synovan.adapters.AdRequestFactory;
import com.synovan.adapters.AdmobInitManager;
import com.synovan.adapters.AppBaseInitManager;
import network.NetworkChecker;
import app.daltalor.AppsFlyerTracker;
import app.daltalor.EventTracker;
import app.daltalor.FirebaseAnalyticsHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Map;

public class AdmobManager extends AdsManagerBase {
    private static String ADMOB_ADAPTER_NAME= "com.google.ads.mediation.admob.AdMobAdapter";
    private static int platformId = 108;

    private static volatile AdmobManager instance = null;

    private Context mContext;
    private boolean isBannerHasResult;

    private ShowTimeoutHandler mShowTimeoutHandler;

    private boolean stopLoadInter;
    private boolean stopLoadGameInter;
    private boolean isEnterGame;
    private boolean needLoadBanner;
    private boolean needLoadCollaspBanner;
    private boolean needLoadBanner3;
    private boolean needLoadInters;
    private boolean needLoadGameInters;
    private boolean needLoadVideo;
    private boolean needLoadInterVideo;
    private boolean needLoadCustomVideo;

    private String mVideoLoadName;
    private String mIntersLoadName;
    private VideoConfig mDAUVideoConfig;
    private VideoListener mDAUVideoListener;
    private VideoConfig mDAUInsertVideoConfig;
    private VideoListener mDAUInsertVideoListener;
    private VideoConfig mDAUCustomVideoConfig;
    private VideoListener mDAUCustomVideoListener;
    private InterstitialConfig mDAUInterstitialConfig;
    private InterstitialConfig mDAUInterstitialGamePlayConfig;
    private InterstitialListener2 mDAUInterstitialListener;
    private InterstitialListener2 mDAUInterstitialGamePlayListener;
    private BannerConfig mDAUBannerConfig;
    private BannerConfig mDAUCollaspBannerConfig;
    private BannerConfig mDAUBanner3Config;
    private BannerListener2 mDAUBannerListener;
    private BannerListener2 mDAUCollaspBannerListener;
    private BannerListener2 mDAUBanner3Listener;

    private BannerContainer mBannerCantiner;
    private Handler mHandler;
    public String mAppid = null;
    public String mPid = null;
    private RelativeLayout parentLayout;

    private AdView mBanner = null;
    private AdView mCollaspBanner = null;
    private AdView mBanner3 = null;

    private boolean isInterClose = false;
    private boolean isVideoClose = false;

    private long mIntersCloseTime;
    private int DELAY_TIME = 30000;
    private boolean isInterWaitLoad = false;
    private long intersShowTime = 0;

    private FullScreenViewHelper fullScreenViewUtil = null;
    private HashMap<AdConfig3, String> creativeIdMap = new HashMap<>();

    private double bannerStartTime = System.currentTimeMillis();
    private double collaspBannerStartTime = System.currentTimeMillis();
    private double banner3StartTime = System.currentTimeMillis();

    public Runnable reloadCollaspBannerRunable;
    public Runnable reloadBanner3Runable;
    private Runnable InterTimeDownRunnable;
    private Runnable InterTimeDownRunnableGamePlay;

    private int		reloadInsertCount;
    private int		reloadCustomCount;

    private boolean mVideoLoaded = false;
    private boolean mMobileAdsInit = false;
    private String[] collaspList;

    private final int[] ads_clcik_nums;
    private final int[] ads_clcik_levels;

    public static AdsManagerBase getInstance() {
        if (instance == null) {
            synchronized (AdmobManager.class) {
                if (instance == null) {
                    instance = new AdmobManager();
                }
            }
        }
        return instance;
    }

    private void closeInter() {
        // Close can be signalled more than once for the same ad; the flag makes the listener
        // callback, the reload and the report happen only once per show.
        if (this.isInterClose) {
            return;
        }

        this.isInterClose = true;
        this.mIntersCloseTime = System.currentTimeMillis();
        this.mDAUInterstitialListener.onCloseAd();
        reloadCloseInters();
        // The close time is reported only when the ad that loaded came from the admob adapter
        // itself, not from a network mediated through it.
        if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
            // seconds since the interstitial was shown
            int closeTime = (int) (System.currentTimeMillis() / 1000L - intersShowTime);
            AdsLogger.LogDByDebug("Admob Interstitial Closed closeTime : " + closeTime + " intersShowTime:" + intersShowTime);
            // A zero show time means no admob show was recorded, or this close was already
            // reported; a negative span means the clock moved backwards. Both are skipped, and the
            // time is reset so one show is reported once.
            if (intersShowTime != 0 && closeTime >= 0) {
                intersShowTime = 0;
                reportIntersClose(mDAUInterstitialConfig, closeTime);
                adsOnInsertCloseNewEvent(mDAUInterstitialConfig);
            }
        }
        removeFullScreenView();
    }

    private void closeVideo() {
        // Same guard as for interstitials: one close per show, so loadVideo and the listener run
        // once.
        if (this.isVideoClose) {
            return;
        }

        this.isVideoClose = true;
        // Cleared before loadVideo so the manager does not report a stale video as ready while the
        // next one loads.
        this.mVideoLoaded = false;
        this.mDAUVideoListener.onVideoAdClosed();
        loadVideo();
        // Only the admob adapter's own video gets its close time reported; mediated networks are
        // skipped.
        if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME))  {
            AdsLogger.LogDByDebug("Admob video 主平台关闭时长上报");
            reportVideoCloseTime(mDAUVideoConfig);
        }
        removeFullScreenView();
    }

    private HashMap<String, Object> createBaseNewEvent(AdConfig3 config) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("appId", AdsController.getInstance().appId);
        hashMap.put("adzId", config.adzId);
        hashMap.put("platId", 108);
        hashMap.put("pplatid", 0);
        hashMap.put("adzCode", config.adzCode);
        hashMap.put("setId", config.setId);
        hashMap.put("flowGroupId", config.flowGroupId);
        hashMap.put("rotaId", config.rotaId);
        return hashMap;
    }

    private boolean getAppIdPid(String id) {
        if (id == null) {
            return false;
        }
        // "appid,pid" gives both parts, a single value is taken as the pid alone with an empty app
        // id. Parts after the second are ignored.
        String parts[] = id.split(",");
        // Splitting a string that contains only commas gives an empty array; that is rejected
        // here.
        if (parts.length == 0) {
            AdsLogger.LogE("服务器配置Admob ID 异常");
            return false;
        }

        if (1 == parts.length) {
            mAppid = "";
            mPid = parts[0];
        } else {
            mAppid = parts[0];
            mPid = parts[1];
        }
        // mAppid is always replaced with this fixed value, so whatever the configuration string
        // held before the comma does not reach callers; only mPid keeps the configured part.
        mAppid = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
        AdsLogger.LogDByDebug("初始化 Admob pid : " + mPid);
        return true;
    }

    private AdSize getAdSize(int width) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Widths above 1536 pixels are capped before conversion, so on a density of 3.0 the widest
        // request is 512 dp.
        int maxSize = 1536;
        if (width > maxSize) {
            width = maxSize;
        }

        float widthPixels = width;
        float density = outMetrics.density;
        // Adaptive banner sizes take dp, so the pixel width is divided by density; 1080 px at
        // density 2.75 becomes 392 dp.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth);
    }

    private void postShowTimeout(int type, String pub, AdConfig3 config) {
        // The show timeout is only posted for the admob adapter. It is 2000 ms by default, or the
        // configured showOutTime when a config is given.
        if (ADMOB_ADAPTER_NAME.equals(pub)) {
            if (mShowTimeoutHandler != null) {
                int timeout = 2000;
                if (config != null) {
                    timeout = AdsUtil2.getInstance().getShowOutTime(config.showOutTime);
                }
                mShowTimeoutHandler.sendEmptyMessageDelayed(type, timeout);
            }
        }
    }

    private boolean isCustomCollasp(String adzName) {
        boolean isPayCollasp = false;
        // collaspList must be set before this is called; a name matches only when it is equal,
        // case included.
        for (String name : collaspList) {
            if (name.equals(adzName)) {
                isPayCollasp = true;
                break;
            }
        }
        return isPayCollasp;
    }

    private HashMap<String, Object> getReportMap(AdConfig3 config) {
        AdConfig3 adsConfig = config;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("adzType", adsConfig.adzType);
        map.put("platformId", platformId);
        map.put("adzId", adsConfig.adzId);
        map.put("adIdVals", adsConfig.adzUnionIdVals);
        map.put("setId", adsConfig.setId);
        map.put("flowGroupId", adsConfig.flowGroupId);
        map.put("rotaId", adsConfig.rotaId);
        map.put("adzReserved", adsConfig.adzReserved);
        map.put("setReserved", adsConfig.setReserved);
        map.put("flowGroupReserved", adsConfig.flowGroupReserved);
        map.put("rotaReserved", adsConfig.rotaReserved);
        map.put("sdkVer", 2.15);
        map.put("device_memory_size", AppUtil.getDevMemory());
        map.put("day_of_week", AppUtil.getDayOfWeek());
        map.put("life_first", AppUtil.isNewUser());
        map.put("error_msg", ErrorMsgManager.getInstance().getErrorMsgJson());
        AppUtil.putApiSourceMessage(map);
        return map;
    }


    private void reSetBannerConfig() {
        BannerConfig config = AdsController.getInstance().getBannerConfig(AdConfigParser.ADS_TYPE_BANNER, 0);
        // adzUnionType 1 marks this slot as served here; in that case the SDK is initialised and
        // the banner loads once the game has been entered.
        if (config != null && config.adzUnionType == 1) {
            AdsLogger.LogDByDebug("Admob reSetBannerConfig");
            mDAUBannerConfig = config;
            // initSDK is called again on every config reset. Loading happens in the callback, so
            // it never runs before MobileAds is ready.
            AdmobInitManager.getInstance().initSDK(this.mContext, "", new AppBaseInitManager.InitListener2() {
                @Override
                public void onInitSucceed(Object object) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadBanner();
                    }
                }

                @Override
                public void onInitFail(Object object) {
                }
            });
        } else {
            // When the slot no longer belongs here, the banner is destroyed, taken out of its
            // parent and dropped. needLoadBanner is cleared so a later init callback does not load
            // it again.
            if (mBanner != null) {
                mBanner.destroy();
                if (mBanner.getParent() != null) {
                    ((ViewGroup) mBanner.getParent()).removeView(mBanner);
                }
                mBanner = null;
            }
            needLoadBanner = false;
        }
    }

    private void reSetCollaspBannerConfig() {
        BannerConfig config = AdsController.getInstance().getBannerConfig(AdConfigParser.ADS_TYPE_BANNER, 1);
        if (config != null && config.adzUnionType == 1) {
            AdsLogger.LogDByDebug("Admob reSetCollaspBannerConfig");
            mDAUCollaspBannerConfig = config;
            AdmobInitManager.getInstance().initSDK(this.mContext, "", new AppBaseInitManager.InitListener2() {
                @Override
                public void onInitSucceed(Object object) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadCollaspBanner();
                    }
                }

                @Override
                public void onInitFail(Object object) {
                }
            });
        } else {
            // Unlike the main banner, this view is destroyed without being removed from its
            // parent.
            if (mCollaspBanner != null) {
                mCollaspBanner.destroy();
                mCollaspBanner = null;
            }
            needLoadCollaspBanner = false;
        }
    }

    private void reSetBanner3Config() {
        BannerConfig config = AdsController.getInstance().getBannerConfig(AdConfigParser.ADS_TYPE_BANNER, 2);
        if (config != null && config.adzUnionType == 1) {
            AdsLogger.LogDByDebug("Admob reSetBanner3Config");
            mDAUBanner3Config = config;
            AdmobInitManager.getInstance().initSDK(this.mContext, "", new AppBaseInitManager.InitListener2() {
                @Override
                public void onInitSucceed(Object object) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadBanner3();
                    }
                }

                @Override
                public void onInitFail(Object object) {
                }
            });
        } else {
            // As with the collapsible banner, the view is destroyed but not detached from its
            // parent.
            if (mBanner3 != null) {
                mBanner3.destroy();
                mBanner3 = null;
            }
            needLoadBanner3 = false;
        }
    }

    private void reloadInters() {
        if (stopLoadInter) {
            return;
        }
        // This marks that an interstitial reload is pending. The reload runs after DELAY_TIME,
        // which is 30 seconds, unless loading has been stopped.
        isInterWaitLoad = true;
        mHandler.postDelayed(InterTimeDownRunnable, DELAY_TIME);
    }

    private void reloadCloseInters() {
        if (stopLoadInter) {
            return;
        }

        // After a close the next interstitial is requested 3 seconds later rather than 30.
        mHandler.postDelayed(InterTimeDownRunnable, 3000);
    }

    private void reloadCloseIntersGamePlay() {
        if (stopLoadGameInter) {
            return;
        }

        // The game-play interstitial uses its own runnable and its own stop flag, so the two slots
        // reload independently.
        mHandler.postDelayed(InterTimeDownRunnableGamePlay, 3000);
    }

    private void reloadInsertVideoDelay(long time) {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                AdsLogger.LogDByDebug("reloadInsertVideoDelay  initInsertVideo: ");
                loadInsertVideo();
            }
        }, time);
    }

    // quick retries while the network is available, at most 5 in a row, otherwise wait a minute
    private void reloadInsertVideoForFailed() {
        long time = 60000L;
        if (NetworkChecker.getInstance().isNetworkAvailable(mContext) && this.reloadInsertCount < 5) {
            time = 5000L;
            this.reloadInsertCount = 1 + this.reloadInsertCount;
        }
        else
            this.reloadInsertCount = 0;
        this.reloadInsertVideoDelay(time);
    }

    private void reloadCustomVideoDelay(long time) {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                AdsLogger.LogDByDebug("reloadCustomVideoDelay  loadCustomVideo: ");
                loadCustomVideo();
            }
        }, time);
    }

    // quick retries while the network is available, at most 5 in a row, otherwise wait a minute
    private void reloadCustomVideoForFailed() {
        long time = 60000L;
        if (NetworkChecker.getInstance().isNetworkAvailable(mContext) && this.reloadCustomCount < 5) {
            time = 5000L;
            this.reloadCustomCount = 1 + this.reloadCustomCount;
        }
        else
            this.reloadCustomCount = 0;
        this.reloadCustomVideoDelay(time);
    }

    private void reloadCloseCollaspBanner() {
        // Pending reloads are removed first so that repeated closes leave one reload queued, 10
        // seconds after the last close.
        mHandler.removeCallbacks(reloadCollaspBannerRunable);
        mHandler.postDelayed(reloadCollaspBannerRunable, 10000);
    }

    private void reloadCloseBanner3() {
        // As above, only one banner3 reload is queued at a time.
        mHandler.removeCallbacks(reloadBanner3Runable);
        mHandler.postDelayed(reloadBanner3Runable, 10000);
    }

    private void initAdmobSDK(Context context) {
        AdsLogger.LogDByDebug("DAUAdsManagerAdmob initAdmobSDK  ");
        AdmobInitManager.getInstance().initSDK(context, "", new AppBaseInitManager.InitListener2() {
            @Override
            public void onInitSucceed(Object object) {
                // The status is only logged; loading goes ahead whatever the adapter states are.
                if (object != null) {
                    if (object instanceof InitializationStatus) {
                        InitializationStatus status = (InitializationStatus) object;
                        Map<String, AdapterStatus> statusMap = status.getAdapterStatusMap();
                        for (String adapterClass : statusMap.keySet()) {
                            AdapterStatus adapterStatus = statusMap.get(adapterClass);
                            AdsLogger.LogDByDebug("Admob MobileAds.initialize" + String.format(
                                    "Adapter name: %s, Description: %s, Latency: %d",
                                    adapterClass, adapterStatus.getDescription(), adapterStatus.getLatency()));
                        }
                    }
                }

                // The flag is set before the loads below, so loads that check it go ahead. Each
                // slot loads only when its config and listener are present and a load was
                // requested before init finished.
                mMobileAdsInit = true;
                if (mDAUBannerConfig != null && mDAUBannerListener != null && needLoadBanner) {
                    loadBanner();
                }
                if (mDAUCollaspBannerConfig!=null && mDAUCollaspBannerListener!=null && needLoadCollaspBanner) {
                    loadCollaspBanner();
                }
                if (mDAUBanner3Config!=null && mDAUBanner3Listener!=null && needLoadBanner3) {
                    loadBanner3();
                }
                if (mDAUInterstitialConfig!=null && mDAUInterstitialListener!=null && needLoadInters) {
                    loadInterstitial();
                }
                if (mDAUInterstitialGamePlayConfig!=null && mDAUInterstitialGamePlayListener!=null && needLoadGameInters) {
                    loadGamePlayInterstitial();
                }
                if (mDAUVideoConfig!=null && mDAUVideoListener!=null && needLoadVideo) {
                    loadVideo();
                }
                if (mDAUInsertVideoConfig!=null && mDAUInsertVideoListener!=null && needLoadInterVideo) {
                    loadInsertVideo();
                }
                if (mDAUCustomVideoConfig!=null && mDAUCustomVideoListener!=null && needLoadCustomVideo) {
                    loadCustomVideo();
                }
            }

            @Override
            public void onInitFail(Object object) {
            }
        });
    }

    private String getCreative(AdConfig3 config) {
        return creativeIdMap != null ? creativeIdMap.get(config) : "";
    }

    private FullScreenViewHelper getFullScreenView() {
        // The helper is created lazily on first use and then reused for every full-screen ad.
        if (fullScreenViewUtil == null) {
            fullScreenViewUtil = new FullScreenViewHelper(mContext);
        }
        return fullScreenViewUtil;
    }

    private String getBannerClickPos() {
        int bannerWidth = mBannerCantiner.getWidth();
        int bannerHeight = mBannerCantiner.getHeight();
        float density = mContext.getResources().getDisplayMetrics().density;
        // Click position is given relative to the container size; a click at 150 of a 300-wide
        // container gives "0.500".
        float relaPosX = mBannerCantiner.getBanner_X() / mBannerCantiner.getWidth();
        float relaPosY = mBannerCantiner.getBanner_Y() / mBannerCantiner.getHeight();
        DecimalFormat decimalFormat = new DecimalFormat("0.000");
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        // The separator is forced to '.' so locales that use a comma do not break the "x,y" pair.
        decimalFormatSymbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        String bannerClickPos = decimalFormat.format(relaPosX) + "," + decimalFormat.format(relaPosY);
        return bannerClickPos;
    }

    private void initBannerRootViewIfNeed(ViewGroup parent) {
        // The root is set up only once. A given parent must be a RelativeLayout, otherwise a
        // full-screen RelativeLayout is added to the main activity.
        if (parentLayout == null) {
            if (null != parent) {
                parentLayout = (RelativeLayout) parent;
            }
            else {
                parentLayout = new RelativeLayout(UserAppHelper.getInstance().getMainAct());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1,-1);
                ((Activity)(UserAppHelper.getInstance().getMainAct())).addContentView(parentLayout, (ViewGroup.LayoutParams) lp);
            }
        }
    }


    private void loadBannerAds() {
        AdsLogger.LogDByDebug("admob load start banner");
        if (mBanner != null && mDAUBannerConfig != null) {
            // The request is queued through AdsNetController under a fixed task name, and the view
            // and config are checked again when it runs, because either may have been cleared in
            // the meantime.
            AdsNetController.getInstance().addTimeTask("admobBanner", new AdsNetController.TaskTimeDownCallback() {
                @Override
                public void taskTimeDown() {
                    AdsLogger.LogDByDebug("net controller time down : admobBanner");
                    if (mBanner != null && mDAUBannerConfig != null) {
                        // Cleared before each request so that a result is only counted for this
                        // load.
                        isBannerHasResult = false;
                        mBanner.loadAd(getRequestWithBundle(mContext, mDAUBannerConfig));
                        // Start time is recorded when the request is actually sent, not when it is
                        // queued.
                        bannerStartTime = System.currentTimeMillis();
                    }
                }
            });
        }
    }

    private void loadCollaspBannerAds() {
        AdsLogger.LogDByDebug("admob load start collasp banner");
        if(mCollaspBanner != null && mDAUCollaspBannerConfig != null) {
            AdsNetController.getInstance().addTimeTask("admobCollaspBanner", new AdsNetController.TaskTimeDownCallback() {
                @Override
                public void taskTimeDown() {
                    if (mCollaspBanner !=null && mDAUCollaspBannerConfig != null) {
                        // Collapsible requests use the plain request plus the collapsible extra;
                        // the config-bundle request is not used here.
                        mCollaspBanner.loadAd(getCollaspBannerRequest(mContext, mDAUCollaspBannerConfig.adzUnionIdVals));
                        collaspBannerStartTime = System.currentTimeMillis();
                    }
                }
            });
        }
    }

    private void loadBanner3Ads() {
        AdsLogger.LogDByDebug("admob load start banner3");
        if(mBanner3 != null && mDAUBanner3Config != null) {
            AdsNetController.getInstance().addTimeTask("admobBanner3", new AdsNetController.TaskTimeDownCallback() {
                @Override
                public void taskTimeDown() {
                    if (mBanner3 !=null && mDAUBanner3Config != null) {
                        // Banner3 is also requested as a collapsible banner anchored at the
                        // bottom.
                        mBanner3.loadAd(getCollaspBannerRequest(mContext, mDAUBanner3Config.adzUnionIdVals));
                        banner3StartTime = System.currentTimeMillis();
                    }
                }
            });
        }
    }

    private void handleAdsLevel(Context context, String clickId) {
        // The per-event click count persists in shared preferences, so it is counted across
        // sessions.
        int clickNum = UserApp.curApp().getSharePrefParamIntValue(clickId, 0);
        clickNum++;

        UserApp.curApp().setSharePrefParamIntValue(clickId, clickNum);
        for(int i=0; i<ads_clcik_nums.length; i++) {
            // An event fires only when the count lands exactly on a threshold, so each level is
            // reported once. ads_clcik_levels must be at least as long as ads_clcik_nums.
            if(clickNum == ads_clcik_nums[i]) {
                onEventByAdsClickNum(context, clickId, ads_clcik_levels[i]);
                break;
            }
        }
    }

    private void onEventByAdsClickNum(Context context, String eventId, int level) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("level", level);
        EventTracker.onEvent(eventId, map, 1);
        // The same event goes to the AppsFlyer and Firebase trackers under the name
        // "<eventId>_<level>", for example "click_3".
        String eventLogName = eventId + "_" + level;
        AppsFlyerTracker.logEvent(eventLogName);
        FirebaseAnalyticsHelper.logEvent(eventLogName);
    }


    private AdRequest getRequestWithBundle(Context context, AdConfig3 adConfig3) {
        HashMap<String, Object> objectMap = null;
        return AdRequestFactory.getInstance().getRequestWithBundle(context,
                objectMap, adConfig3, adConfig3.adzUnionIdVals);
    }

    private AdRequest getRequest(Context context, String id) {
        return AdRequestFactory.getInstance().getRequest(context, null, id);
    }

    private AdRequest getCollaspBannerRequest(Context context, String id) {
        HashMap<String, Object> objectMap = new HashMap<>();
        // The "collapsible" extra with value "bottom" asks for a collapsible banner that is
        // anchored at the bottom.
        objectMap.put("collapsible", "bottom");
        return AdRequestFactory.getInstance().getRequest(context, objectMap, id);
    }
}
