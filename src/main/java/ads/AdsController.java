/*
 * Holds the ad placement configuration and sends each placement (banner slots, interstitials,
 * videos, splashes and icon) to a network manager chosen from the config's numeric adzUnionType.
 * initConfig loads the manager and adapter maps and the local config. startSynNetConfig starts
 * remote config requests; each config change reloads adzConfigs, re-runs the init method of every
 * placement whose listener was stored, and hands the new map to every loaded manager. List-based
 * placements keep the current manager at index 0 and the previous one at index 1, and the ready
 * and show methods fall back to index 1. Exploratory flags send interstitial and video calls to
 * separate managers, and a video cache rule can show an interstitial in place of a video when its
 * price is higher.
 */
package ads;

import ad.config.AdBase;
import app.device.PriceFormatter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ad.config.BannerConfig;
import ad.config.IconConfig;
import ad.config.InterstitialConfig;
import ad.config.AdConfig2;
import ad.config.SplashConfig;
import ad.config.VideoConfig;
import ads.config.AdConfigParser;
import ads.config.AdzConfigRequester;

import com.renralin.core.AdsClassLoader;
import com.renralin.core.AdsManager;
import com.renralin.core.AdsManagerImp;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.route.age.AgeOptionListener;
import com.common.route.privacy.UmpResultListener;
import com.synovan.adapters.DAUAdsApp;

import app.provider.bridge.AgeOptionHelper;
import privacy.PrivacyHelper;

import app.ads.listeners.BannerListener2;
import app.ads.listeners.CollaspBannerListener;
import app.ads.listeners.IconListener;
import app.ads.listeners.InterstitialListener2;
import app.ads.listeners.SplashListener;
import app.ads.listeners.VideoListener;

import ads.admob.AdsManagerBase;
import ads.admob.AdsManager2;

import gson.config.bean.local.AdzTag;

import app.ads.AdsLogger;
import app.ads.AdsUtil2;
import app.ads.EcpmManager;
import app.ads.NumCountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reached through getInstance. The private constructor blocks other instances, while onDestroy
 * drops the static reference, so the next getInstance builds a new controller whose maps, lists
 * and listeners start empty.
 */
public class AdsController {

    /**
     * Keys of mManagerMap. getAdsManager turns a config's numeric adzUnionType into one of these
     * names (1, 2, 3, 5, 6 and 0 map to the six constants). An unmatched type, or a name missing
     * from the map, yields null, and every init method then skips that placement.
     */
    public static final String ADMOB_MANAGER = "DAUAdsManagerAdmob";
    public static final String MAX_MANAGER = "DAUAdsManagerMAX";
    public static final String GDT_MANAGER = "DAUAdsManagerGDT";
    public static final String IRONSOURCE_MANAGER = "DAUAdsManagerIronsource";
    public static final String TRADPLUS_MANAGER = "DAUAdsManagerTradplus";
    public static final String ADV_MANAGER = "DAUAdsManagerADV";

    /**
     * Copied from reqOpzRule by initVideo and initInterstitial, and only when that config's
     * adzUnionType is 0. It stays -1 until then and keeps its last value when a later config uses
     * another union type.
     */
    private int videoReqOpzRule = -1;
    private int interReqOpzRule = -1;

    /**
     * volatile so that the double-checked locking in getInstance gives other threads a fully
     * constructed object.
     */
    private static volatile AdsController instance;

    public int mBannerDstY;
    /**
     * One container shared by the normal, collapsible and third banners. initBannerRootViewIfNeed
     * creates it on first use, and every banner init passes this same view to its manager.
     */
    private volatile RelativeLayout mBannerRootView;
    /**
     * Null until startSynNetConfig runs and null again after onDestroy, which is why the consent
     * and age callbacks and resetSpaceTime check it before use.
     */
    public AdzConfigRequester mDAUNetConfig;

    /**
     * Each listener is stored by its init method even when no config exists, so initAdsManager can
     * re-run that init after a remote config change. A listener that is still null means the
     * placement was never initialized, and it is skipped.
     */
    private BannerListener2 bannerListener;
    private BannerListener2 collaspBannerListener;
    private BannerListener2 banner3Listener;
    private InterstitialListener2 interstitialListener;
    private VideoListener videoListener;

    private SplashListener splashListener;
    private VideoListener insertVideoListener;
    private VideoListener customVideoListener;
    private IconListener iconListener;

    /**
     * Set through setIntToVideo and read through isIntToVideo; no other method of this class looks
     * at it.
     */
    private volatile boolean isIntToVideo = false;
    /**
     * True only while the default video uses adzUnionType 0 with reqOpzRule 666. initVideo clears
     * it on every other path, the exploratory path included.
     */
    private volatile boolean beginVideoCacheOptimization = false;
    //游戏插屏 策略配置
    private int gameInterReqOpzRule = -1;
    /**
     * Filled from the custom video config's reqOpzRule under the same adzUnionType 0 condition as
     * the other rule fields.
     */
    private int customVideoReqOpRule = -1;
    /**
     * When set and the matching exploratory manager was found, interstitial calls go to
     * inters8Manager and video calls go to video8Manager instead of the manager lists. The setters
     * do not re-run init, so the next initInterstitial or initVideo decides which path gets a
     * manager.
     */
    private volatile boolean isBeginIntExploratory = false;
    private volatile boolean isBeginVideoExploratory = false;
    /**
     * Compared with the type argument of isInterstitialReady. Type "1" checks the game-play
     * interstitial list; any other value, null included, checks the default interstitial path.
     */
    private static final String GAME_TIME_INTERS_TYPE = "1";

    /**
     * The outer check skips locking once the instance exists. The inner check, inside the lock,
     * stops two threads that both saw null from creating two controllers.
     */
    public static AdsController getInstance() {
        if (instance == null) {
            synchronized (AdsController.class) {
                if (instance == null) {
                    instance = new AdsController();
                }
            }
        }
        return instance;
    }

    private AdsController() {
    }


    /**
     * Builds the remote config requester and registers three callbacks: a config change rebuilds
     * the placements, and the consent result and the age result each restart the config request.
     * The Volley queue and the requester get the application context, so they do not keep a
     * reference to an activity passed as ctx.
     */
    public void startSynNetConfig(final Context ctx) {
        RequestQueue queue = Volley.newRequestQueue(ctx.getApplicationContext());
        mDAUNetConfig = new AdzConfigRequester(ctx.getApplicationContext(), queue);
        mDAUNetConfig.ReqRotaConfig();

        mDAUNetConfig.setConfigChangeListener(new AdzConfigRequester.ConfigChangeListener() {
            @Override
            public void onConfigChange() {

                // Replaces the whole map with freshly parsed config. The null fallback matters
                // because every get*Config lookup iterates adzConfigs.values() and would throw on
                // null.
                adzConfigs = AdConfigParser.getInstance().loadConfig(ctx);
                if (adzConfigs == null) {
                    adzConfigs = new HashMap<>();
                }
                // Runs before reSetConfig, so the report parameters are already updated when the
                // managers are re-initialized.
                ServerReporter.getInstance().setReportParams(ctx);

                AdsLogger.LogDForConfig("onConfigChange adzConfigs : " + adzConfigs);
                // checkVideoButtonStatus runs last so that it reads readiness from the managers
                // that reSetConfig has just chosen and reconfigured.
                reSetConfig();
                resetSpaceTime();
                checkVideoButtonStatus();
            }

            // Re-runs the init of every placement with a stored listener, then hands the new map
            // to every loaded manager, including managers that no placement picked.
            private void reSetConfig() {
                //初始化管理者
                initAdsManager();

                //重新适配管理者配置
                for (AdsManagerBase mManager : mManagerMap.values()) {
                    mManager.reSetConfig(adzConfigs);
                }

            }

        });

        PrivacyHelper.addUmpResultListener(new UmpResultListener() {
            @Override
            public void onResult() {
                // On a consent result, setUpdateTimeCount(false) is applied before a new config
                // request starts. The null check covers calls that arrive after onDestroy.
                EcpmManager.getInstance().setUpdateTimeCount(false);
                if (mDAUNetConfig != null) {
                    mDAUNetConfig.startReqCfg();
                }
            }
        });

        AgeOptionHelper.setAgeOptionListener(new AgeOptionListener() {
            @Override
            public void onResult(boolean isVip) {
                // Only a true isVip result triggers updatePrivacyStates. Both outcomes still reset
                // the time count and restart the config request, as the consent callback does.
                if (isVip) {
                    AdsManager.getInstance().updatePrivacyStates();
                }
                EcpmManager.getInstance().setUpdateTimeCount(false);
                if (mDAUNetConfig != null) {
                    mDAUNetConfig.startReqCfg();
                }
            }
        });
    }

    /**
     * Has an empty body. stop() calls it before stopping the managers, so the config requester is
     * released only in onDestroy.
     */
    public void stopSynNetConfig() {
    }

    /**
     * 按已设置的监听 重新初始化各广告位
     */
    private void initAdsManager() {
        // Uses the main activity from UserAppHelper rather than the context first passed to each
        // init, so re-initialized placements bind to the activity that is current at the time of
        // the config change.
        Context mainAct = UserAppHelper.getInstance().getMainAct();
        if (bannerListener != null) {
            initBanner(mainAct, bannerListener);
        }
        if (collaspBannerListener != null) {
            initCollaspBanner(mainAct, collaspBannerListener);
        }
        if (banner3Listener != null) {
            initBanner3(mainAct, banner3Listener);
        }
        if (interstitialListener != null) {
            initInterstitial(mainAct, interstitialListener);
        }
        if (videoListener != null) {
            initVideo(mainAct, videoListener);
        }
        if (insertVideoListener != null) {
            initInsertVideo(mainAct, insertVideoListener);
        }
        if (customVideoListener != null) {
            initCustomVideo(mainAct, customVideoListener);
        }
        if (splashListener != null) {
            // Re-loads the hot splash. This also reassigns splashManger, the field the cold splash
            // uses as well.
            initAndLoadHotSplash(mainAct, splashListener);
        }
        if (iconListener != null) {
            initIconAds(mainAct, iconListener);
        }
    }

    /**
     * 初始化Adapter
     */
    public void initAdapterClass(HashMap<String, List<Class<?>>> mAdapterMap) {
        // Stored as given; getAdapterClass returns this same map reference.
        this.mAdapterMap = mAdapterMap;
    }


    /**
     * 初始化管理者
     */
    public void initManagerClass(HashMap<String, AdsManagerBase> mManagerMap) {
        // getAdsManagerAdapter looks managers up in this map by the *_MANAGER names. Until the map
        // is set, every lookup returns null and every lifecycle fan-out loops over an empty map.
        this.mManagerMap = mManagerMap;
    }

    /**
     * 加载联盟管理者、Adapter 及本地配置
     */
    public void initConfig(Application application) {

        //load 联盟插件
        initManagerClass(AdsClassLoader.getManagerClass());
        // The manager map (set just above) and the adapter map must be in place before initAdsSdk
        // or any placement init, because those look managers up by name. The local config read
        // below lets placements init before any remote config arrives.
        initAdapterClass(AdsClassLoader.getAdapterClass());

        DAUAdsApp.getInstance().getAllAppPlatId();
        loadLocalConfig(application);

        startSynNumUtil(application);

    }

    private void startSynNumUtil(Application application) {
        NumCountManager.getInstance().initUtil(application);

    }

    /**
     * 加载多联盟的sdk
     */
    public void initAdsSdk(Application application) {
        // Forwards SDK init to every loaded manager. Called before initConfig, it does nothing
        // because mManagerMap starts empty.
        for (AdsManagerBase mManager : mManagerMap.values()) {
            mManager.initAdsSdk(application);
        }
    }


    /**
     * 加载多联盟的 Splash sdk
     */
    public void initSplashSdk(Application application) {
        // Same fan-out as initAdsSdk, for each manager's splash SDK.
        for (AdsManagerBase mManager : mManagerMap.values()) {
            mManager.initSplashSdk(application);
        }
    }

    /**
     * Prepares hotSplashRootView as a full-screen layer on top of the activity content. context
     * must be an Activity, because it is cast for addContentView.
     */
    private void addHosSplashContainer(Context context) {

        if (hotSplashRootView == null) {
            //初始化 hotSplashRootView
            hotSplashRootView = new RelativeLayout(context);
        }
        //处理点击穿透
        hotSplashRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes each touch, so taps on the splash layer do not reach the
                // views below it.
                return true;
            }
        });

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Android throws when a view that already has a parent is added again, so the layer is
        // detached first. This lets ShowHotSplash run repeatedly with the same container.
        ViewGroup parent = (ViewGroup) hotSplashRootView.getParent();
        if (parent != null) {
            parent.removeView(hotSplashRootView);
        }
        ((Activity) context).addContentView(hotSplashRootView, lp1);
    }

    //启动 开屏 热启动
    public void ShowHotSplash(Context context, SplashListener splashListener) {
        AdsLogger.LogDByDebug("showHotSplash ");

        // Attaches the container before asking the manager to show. The manager was given this
        // same hotSplashRootView in initAndLoadHotSplash.
        addHosSplashContainer(context);

        // ready stays false when no splash manager exists. In that case, or when showHotSplash
        // returns false, the listener gets onCloseAd just as if a splash had closed. The attached
        // layer stays in place until removeHotSplash.
        boolean ready = false;
        if (splashManger != null) {
            ready = splashManger.showHotSplash();
        }
        //没有展示时 直接回调关闭
        if (!ready && splashListener != null) {
            splashListener.onCloseAd();
        }
    }

    /**
     * Banner 管理者
     */
    public AdsManagerBase bannerManger = null;

    /**
     * 初始化 banner
     */
    public void initBanner(Context context, BannerListener2 bannerListener) {

        // Stored before the config lookup, so that even with no banner config now, a later config
        // change lets initAdsManager retry this placement.
        this.bannerListener = bannerListener;

        // bannerType selects the slot: 0 here, 1 in initCollaspBanner and 2 in initBanner3.
        // getBannerConfig returns the first match in the map's iteration order.
        BannerConfig adzConfig = getBannerConfig(AdConfigParser.ADS_TYPE_BANNER, 0);
        AdsLogger.LogDByDebug("initBanner adzConfig : " + adzConfig);

        if (adzConfig != null) {
            // The shared root is created only when some banner config exists, so without one no
            // extra layer is added to the activity.
            initBannerRootViewIfNeed(context);

            AdsLogger.LogDByDebug("initBanner adzUnionType: " + adzConfig.adzUnionType);
            // bannerManger is overwritten only when a config exists. If the config later
            // disappears, the previous manager stays in the field.
            bannerManger = getAdsManager(adzConfig.adzUnionType);
            if (bannerManger != null) {
                AdsLogger.LogDByDebug("服务器配置了 banner");
                bannerManger.initBanner(adzConfig, context, bannerListener, mBannerRootView);
            }
        }
    }


    /**
     * 折叠Banner 管理者
     */
    public AdsManagerBase collaspBannerManger = null;


    /**
     * 初始化 折叠banner
     */
    public void initCollaspBanner(Context context, BannerListener2 collaspBannerListener) {
        this.collaspBannerListener = collaspBannerListener;
        // Slot 1 of the banner configs. showCollaspBanner falls back to the normal bannerManger
        // when this manager is absent or AdsUtil2 does not allow the collapsible banner.
        BannerConfig collaspBannerConfig = getBannerConfig(AdConfigParser.ADS_TYPE_BANNER, 1);
        AdsLogger.LogDByDebug("initBanner collaspBannerConfig : " + collaspBannerConfig);
        if (collaspBannerConfig != null) {
            initBannerRootViewIfNeed(context);
            collaspBannerManger = getAdsManager(collaspBannerConfig.adzUnionType);
            AdsLogger.LogDByDebug("initcollaspBanner adzUnionType: " + collaspBannerConfig.adzUnionType);
            if (collaspBannerManger != null) {
                AdsLogger.LogDByDebug("服务器配置了 折叠banner");
                collaspBannerManger.initCollaspBanner(collaspBannerConfig, context, collaspBannerListener, mBannerRootView);
            }
        }
    }

    /**
     * bannner3 管理者
     */
    public AdsManagerBase banner3Manger = null;

    /**
     * 初始化 banner3
     */
    public void initBanner3(Context context, BannerListener2 banner3Listener) {
        this.banner3Listener = banner3Listener;
        // Slot 2 of the banner configs, shown, hidden and reported through the *Banner3 methods.
        BannerConfig banner3Config = getBannerConfig(AdConfigParser.ADS_TYPE_BANNER, 2);
        AdsLogger.LogDByDebug("initBanner banner3Config : " + banner3Config);
        if (banner3Config != null) {
            initBannerRootViewIfNeed(context);
            banner3Manger = getAdsManager(banner3Config.adzUnionType);

            if (banner3Manger != null) {
                AdsLogger.LogDByDebug("服务器配置了 banner3");
                banner3Manger.initBanner3(banner3Config, context, banner3Listener, mBannerRootView);
            }
        }
    }


    /**
     * Creates the shared banner root once and attaches it to the context given on that first call,
     * which must be an Activity. Later calls, even from another activity, reuse the same view.
     */
    private void initBannerRootViewIfNeed(Context context) {
        if (mBannerRootView == null) {
            mBannerRootView = new RelativeLayout(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((Activity) context).addContentView(mBannerRootView, lp);
        }
    }

    /**
     * 拉取Banner广告
     */
    public void loadBanner() {

        // Marks banners as requested before any manager check, so isRequestAds reports true for
        // "BANNER2" and "BANNER3" even when no banner manager exists. Each of the three managers
        // then loads its own slot.
        isRequestBanner = true;
        if (bannerManger != null) {
            bannerManger.loadBanner();
        }

        if (collaspBannerManger != null) {
            collaspBannerManger.loadCollaspBanner();
        }

        if (banner3Manger != null) {
            banner3Manger.loadBanner3();
        }
    }

    /**
     * Shows only the normal banner; showCollaspBanner is the entry point that tries the
     * collapsible banner first.
     */
    public void showBanner(int adPos, boolean isHighMemorySDK, int mBannerTopY) {
        if (bannerManger != null) {
            bannerManger.showBanner(adPos, isHighMemorySDK, mBannerTopY);
        }
    }


    /**
     * 插屏 管理者列表
     */
    public List<AdsManagerBase> intersMangerList = new ArrayList<>();


    /**
     * 初始化 插屏广告
     */
    public void initInterstitial(Context context, InterstitialListener2 interstitialListener) {
        // The exploratory and default inits exclude each other, but the game-play interstitial
        // further down is initialized on both paths.
        this.interstitialListener = interstitialListener;
        //初始化探索实验的全屏广告
        if (isBeginIntExploratory) {
            // CUSTOM_ADZ_UNION_TYPE goes through the same union-type switch, so it yields a
            // manager only if its value has a case there and that manager is loaded.
            inters8Manager = getAdsManager(AdConfigParser.CUSTOM_ADZ_UNION_TYPE);
            if (inters8Manager != null) {
                // Receives every interstitial config with playinters 8 that passes
                // canBaseConfigReqMaxNum, as collected by getExploratoryIntersConfig.
                inters8Manager.initExploratoryInterstitial(getExploratoryIntersConfig(), context, interstitialListener);
            }
        } else {
            //初始化默认全屏广告
            InterstitialConfig adzConfig = getIntersConfig(AdConfigParser.ADS_TYPE_INTERS, 0);
            AdsLogger.LogDByDebug("initInterstitial adzConfig : " + adzConfig);
            // When there is no config or canBaseConfigReqMaxNum refuses it, nothing is initialized
            // and the list keeps its previous head.
            if (adzConfig != null && NumCountManager.getInstance().canBaseConfigReqMaxNum(adzConfig)) {
                AdsManagerBase managerBase = getAdsManager(adzConfig.adzUnionType);
                AdsLogger.LogDByDebug("initInterstitial adzUnionType : " + adzConfig.adzUnionType);
                if (managerBase != null) {
                    // Index 0 is the current manager and index 1 the previous one, which the ready
                    // and show methods fall back to. A manager is pushed only when it differs from
                    // the head, so repeated inits on one network add nothing. Example: union types
                    // 1, then 3, then 1 give [ADMOB], [MAX, ADMOB], [ADMOB, MAX, ADMOB]; this
                    // class reads only the first two entries.
                    if (intersMangerList.isEmpty() || intersMangerList.get(0) != managerBase) {
                        intersMangerList.add(0, managerBase);
                    }
                    // The rule is kept only for union type 0. Otherwise interReqOpzRule keeps
                    // whatever it held, which is -1 at start.
                    if (adzConfig.adzUnionType == 0) {
                        interReqOpzRule = adzConfig.reqOpzRule;
                    }
                    AdsLogger.LogDByDebug("服务器配置了 inters interReqOpzRule " + interReqOpzRule);
                    managerBase.initInterstitial(adzConfig, context, interstitialListener);
                }
            }
        }
        //初始化游戏插屏广告
        InterstitialConfig gameInterAdzConfig = getIntersConfig(AdConfigParser.ADS_TYPE_INTERS, 3);
        // playinters 3 selects the game-play slot; 0 is the default slot and 8 the exploratory
        // entries.
        AdsLogger.LogDByDebug("initInterstitial gameInterAdzConfig : " + gameInterAdzConfig);
        if (gameInterAdzConfig != null && NumCountManager.getInstance().canBaseConfigReqMaxNum(gameInterAdzConfig)) {
            AdsManagerBase managerBase = getAdsManager(gameInterAdzConfig.adzUnionType);
            AdsLogger.LogDByDebug("gameInterAdzConfig adzUnionType : " + gameInterAdzConfig.adzUnionType);
            if (managerBase != null) {
                // Same push-to-front rule as intersMangerList, but in its own list, so game-play
                // readiness and showing use their own current and previous managers.
                if (gamePlayIntersMangerList.isEmpty() || gamePlayIntersMangerList.get(0) != managerBase) {
                    gamePlayIntersMangerList.add(0, managerBase);
                }
                if (gameInterAdzConfig.adzUnionType == 0) {
                    gameInterReqOpzRule = gameInterAdzConfig.reqOpzRule;
                }
                AdsLogger.LogDByDebug("服务器配置了 游戏插屏");
                managerBase.initGamePlayInterstitial(gameInterAdzConfig, context, interstitialListener);
            }
        }
    }


    /**
     * 游戏插屏 管理者列表
     */
    public List<AdsManagerBase> gamePlayIntersMangerList = new ArrayList<>();
    /**
     * Exploratory managers, consulted only while the matching isBegin*Exploratory flag is set.
     * They keep their last value when the flag is cleared.
     */
    public AdsManagerBase inters8Manager = null;
    public AdsManagerBase video8Manager = null;

    public void loadInterstitial() {
        // Flags the interstitial request for isRequestAds, then loads the default or exploratory
        // interstitial and the game-play interstitial.
        isRequestINTERSTITAL = true;
        loadInterstitial1();
        loadInterstitial5();
    }

    public void loadInterstitial1() {
        // While exploration is on and its manager exists, only the exploratory load runs.
        // Otherwise the current head of intersMangerList loads; the previous manager at index 1 is
        // not asked to load.
        if (inters8Manager != null && isBeginIntExploratory) {
            inters8Manager.loadExploratoryInterstitial();
            return;
        }
        if (intersMangerList.isEmpty()) return;
        AdsManagerBase mannager = intersMangerList.get(0);
        if (mannager != null) {
            mannager.loadInterstitial();
        }
    }

    public void loadInterstitial5() {
        // Loads only the current game-play manager. The list is empty when no playinters 3 config
        // has passed initInterstitial.
        if (gamePlayIntersMangerList.isEmpty()) return;
        AdsManagerBase mannager = gamePlayIntersMangerList.get(0);
        if (mannager != null) {
            mannager.loadGamePlayInterstitial();
        }
    }

    public List<VideoConfig> getExploratoryVideosConfig() {
        List<AdBase> adzList = new ArrayList<>(adzConfigs.values());

        //只需请求 视频实验的数据
        List<VideoConfig> mAdzList = new ArrayList<>();
        // Collects video configs with videotype 8 that pass canBaseConfigReqMaxNum, in map
        // iteration order. The result is an empty list when none qualify, and it is passed as-is
        // to initExploratoryVideo.
        for (AdBase config : adzList) {
            if (config instanceof VideoConfig && NumCountManager.getInstance().canBaseConfigReqMaxNum(config)) {
                VideoConfig mAdzConfig = (VideoConfig) config;
                if (mAdzConfig.videotype == 8) {
                    mAdzList.add(mAdzConfig);
                }
            }
        }
        return mAdzList;
    }

    /**
     * Interstitial counterpart of getExploratoryVideosConfig: it collects playinters 8 entries
     * that pass canBaseConfigReqMaxNum.
     */
    public List<InterstitialConfig> getExploratoryIntersConfig() {
        List<AdBase> adzList = new ArrayList<>(adzConfigs.values());

        //只需请求 全屏实验的数据
        List<InterstitialConfig> mAdzList = new ArrayList<>();
        for (AdBase config : adzList) {
            if (config instanceof InterstitialConfig && NumCountManager.getInstance().canBaseConfigReqMaxNum(config)) {
                InterstitialConfig mAdzConfig = (InterstitialConfig) config;
                if (mAdzConfig.playinters == 8) {
                    mAdzList.add(mAdzConfig);
                }
            }
        }
        return mAdzList;
    }

    /**
     * 查找插屏广告是否可以展示
     */
    public boolean canShowIntertitial(Context context, String eventID, String type) {
        // AdsUtil2 decides whether showing is allowed; whether an ad is loaded is a separate
        // question answered by isInterstitialReady.
        return AdsUtil2.getInstance().canShowIntertitial(context, eventID, type);
    }

    /**
     * 查找插屏广告是否已就绪
     */
    public boolean isInterstitialReady(String location, String type) {

        AdsLogger.LogDByDebug("isInterstitialReady location ： " + location + " type :" + type);

        if (GAME_TIME_INTERS_TYPE.equals(type)) {
            if (gamePlayIntersMangerList.isEmpty()) return false;
            AdsManagerBase mannager = gamePlayIntersMangerList.get(0);
            AdsManagerBase mannagerBase = null;
            if (gamePlayIntersMangerList.size() > 1) {
                mannagerBase = gamePlayIntersMangerList.get(1);
            }

            // Ready when either the current or the previous game-play manager has an ad for this
            // location; showGamePlayInterstitial picks between the two in the same way.
            return ((mannager != null && mannager.isGamePlayInterstitialReady(location)) || (mannagerBase != null && mannagerBase.isGamePlayInterstitialReady(location)));

        } else {
            // Exploratory mode answers from inters8Manager alone, without looking at the lists.
            if (inters8Manager != null && isBeginIntExploratory) {
                return inters8Manager.isExploratoryInterstitialReady(location);
            }
            if (intersMangerList.isEmpty()) return false;
            AdsManagerBase mannager = intersMangerList.get(0);
            AdsManagerBase mannagerBase = null;
            if (intersMangerList.size() > 1) {
                mannagerBase = intersMangerList.get(1);
            }
            // Same current-or-previous rule for the default interstitial. With one entry, only the
            // current manager is asked.
            return ((mannager != null && mannager.isInterstitialReady(location)) || (mannagerBase != null && mannagerBase.isInterstitialReady(location)));
        }
    }

    /**
     * Prefers the current manager. The previous one is shown only when the current one is not
     * ready and the previous one is. If neither is ready, the current manager's showInterstitial
     * is still called, and that manager handles the outcome.
     */
    public void showInterstitial(String location) {
        AdsLogger.LogDByDebug("showInterstitial location ： " + location);
        if (inters8Manager != null && isBeginIntExploratory) {
            inters8Manager.showExploratoryInterstitial(location);
            return;
        }
        if (intersMangerList.isEmpty()) return;
        AdsManagerBase mannager = intersMangerList.get(0);

        //首选未就绪时 尝试上一个管理者
        if (mannager != null && !mannager.isInterstitialReady(location) && intersMangerList.size() > 1) {
            AdsManagerBase mannagerBase = intersMangerList.get(1);
            if (mannagerBase != null && mannagerBase.isInterstitialReady(location)) {
                AdsLogger.LogDByDebug("showInterstitial old location ： " + location);
                mannagerBase.showInterstitial(location);
                return;
            }
        }
        if (mannager != null) {
            mannager.showInterstitial(location);
        }
    }

    /**
     * Same current-then-previous choice as showInterstitial, applied to the game-play list and
     * with no exploratory branch.
     */
    public void showGamePlayInterstitial(String location) {
        AdsLogger.LogDByDebug("showGameTimeInterstitial location ： " + location);
        if (gamePlayIntersMangerList.isEmpty()) return;
        AdsManagerBase mannager = gamePlayIntersMangerList.get(0);

        if (mannager != null && !mannager.isGamePlayInterstitialReady(location) && gamePlayIntersMangerList.size() > 1) {
            AdsManagerBase mannagerBase = gamePlayIntersMangerList.get(1);
            if (mannagerBase != null && mannagerBase.isGamePlayInterstitialReady(location)) {
                AdsLogger.LogDByDebug("showGameTimeInterstitial old location ： " + location);
                mannagerBase.showGamePlayInterstitial(location);
                return;
            }
        }
        if (mannager != null) {
            mannager.showGamePlayInterstitial(location);
        }
    }

    public boolean onBackPressed() {
        // Forwards the back press to every loaded manager, then returns false whatever the
        // managers did, so back handling is left to the caller.
        for (AdsManagerBase mannager : mManagerMap.values()) {
            mannager.onBackPressed();
        }

        return false;
    }

    /**
     * True only when the current interstitial manager is an AdsManager2 and reports ready; the
     * previous manager is not consulted. isVideoReady calls this with location "1" when cache
     * optimization is on.
     */
    public boolean isAdvInterstitial1Ready(String location) {

        if (intersMangerList.isEmpty()) return false;
        AdsManagerBase managerBase = intersMangerList.get(0);
        if (!(managerBase instanceof AdsManager2)) {
            return false;
        }


        return managerBase.isInterstitialReady(location);
    }

    //允许插屏 转入视频 展示
    public void setIntToVideo(boolean isIntToVideo) {
        this.isIntToVideo = isIntToVideo;
    }

    public boolean isIntToVideo() {
        return isIntToVideo;
    }

    /**
     * Price of the current interstitial manager, or 0.0 when the list is empty.
     * showVideoCacheOptimization compares it with the video price.
     */
    private Double getBestInterstitial1Price() {
        if (intersMangerList.isEmpty()) {
            AdsLogger.LogDByDebug(" getBestInterstitial1Price intersMangerList null");
            return 0.0;
        }
        return intersMangerList.get(0).getBestInterstitial1Price();
    }

    /**
     * Video side of that comparison, taken from the current video manager, or 0.0 when the list is
     * empty.
     */
    private Double getClusterBestVideo1Price() {
        if (videoMangerList.isEmpty()) {
            AdsLogger.LogDByDebug(" getBestInterstitial1Price videoMangerList null");
            return 0.0;
        }
        return videoMangerList.get(0).getClusterBestVideo1Price();
    }

    //插屏1 展示 转入 incent位的广告
    private void showInterstitialToVideo(double incentBestPrice) {
        // Hands the video cluster price to the current interstitial manager, which performs the
        // show. Nothing happens when the list is empty.
        if (intersMangerList.isEmpty()) {
            AdsLogger.LogDByDebug("showInterstitialToVideo intersMangerList null");
            return;
        }
        AdsManagerBase managerBase = intersMangerList.get(0);
        if (managerBase != null) {
            managerBase.showInterstitialToVideo(incentBestPrice);
        }
    }

    /**
     * 请求 全屏补充广告
     */
    public void loadAdsFirstinit() {
        // Sent to every loaded manager, not only the ones chosen for placements.
        for (AdsManagerBase mannager : mManagerMap.values()) {
            mannager.loadAdsFirstinit();
        }
    }

    /**
     * 开屏 管理者
     */
    public AdsManagerBase splashManger = null;


    /**
     * Cold splash, which uses the config with hotsplash 0. The chosen manager replaces
     * splashManger (the same field the hot splash uses), is initialized into the caller's
     * container and is shown at once. Without a config the listener gets onReceiveAdFailed; with a
     * config but no matching manager, no callback is made here.
     */
    public void loadAndShowSplash(ViewGroup adsContainer, Context context, SplashListener splashListener) {

        SplashConfig adzConfig = getSplashConfig(AdConfigParser.ADS_TYPE_SPLASH, 0);
        AdsLogger.LogDByDebug("showSplashDelay adzConfig : " + adzConfig);
        if (adzConfig != null) {
            splashManger = getAdsManager(adzConfig.adzUnionType);
            if (splashManger != null) {
                splashManger.initSplash(adsContainer, adzConfig, context, splashListener);
                splashManger.showSplash();
            }
        } else {
            if (splashListener != null)
                splashListener.onReceiveAdFailed("服务器没有配置 splash");
        }
    }

    /**
     * Removes the cold splash through its manager, then the hot splash layer, which also strips
     * the extra decor children.
     */
    public void removeSplash(Context context) {
        if (splashManger != null) {
            splashManger.removeSplash(context);
        }
        removeHotSplash(context);
    }

    /**
     * 移除热开屏
     */
    public void removeHotSplash(Context context) {
        // Empties the hot splash layer, detaches it and sets it to null, so the next show or hot
        // splash init builds a new RelativeLayout.
        if (hotSplashRootView != null) {
            hotSplashRootView.removeAllViews();
            ViewGroup parent = (ViewGroup) hotSplashRootView.getParent();
            if (parent != null) {
                parent.removeView(hotSplashRootView);
            }
            hotSplashRootView = null;
        }
        // Runs even when no hot splash layer existed.
        onDestroySplash(context);
    }


    public void onDestroySplash(Context context) {

        try {
            // Keeps only the first child of the decor view. Example: with 3 children,
            // removeViews(1, 2) removes indices 1 and 2. context must be an Activity; a failed
            // cast or any other exception is printed and ignored.
            ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            if (decorView != null && decorView.getChildCount() > 1) {
                decorView.removeViews(1, decorView.getChildCount() - 1);

            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Full-screen hot splash layer, created by initAndLoadHotSplash or addHosSplashContainer and
     * set to null by removeHotSplash.
     */
    private RelativeLayout hotSplashRootView;

    /**
     * 当前是否存在热开屏
     */
    public boolean hasHotSplash() {

        // Reports only whether a hot splash config (hotsplash 1) exists, not whether an ad is
        // loaded.
        SplashConfig splashConfig = getSplashConfig(AdConfigParser.ADS_TYPE_SPLASH, 1);
        AdsLogger.LogDByDebug("hasHotSplash splashConfig : " + splashConfig);
        return splashConfig != null;
    }

    public boolean canShowSplash(String type) {
        return AdsUtil2.getInstance().canShowSplash(type);
    }

    /**
     * 初始化预加载的 开屏热启动广告
     */
    public void initAndLoadHotSplash(Context context, SplashListener splashListener) {

        AdsLogger.LogDByDebug("loadHotSplash ");


        // Returns before storing anything when the listener is null, so initAdsManager does not
        // retry a hot splash that was never given a listener.
        if (splashListener == null) return;
        this.splashListener = splashListener;
        SplashConfig adzConfig = getSplashConfig(AdConfigParser.ADS_TYPE_SPLASH, 1);

        if (adzConfig != null && NumCountManager.getInstance().canBaseConfigReqMaxNum(adzConfig)) {
            splashManger = getAdsManager(adzConfig.adzUnionType);
            if (splashManger != null) {
                // The layer is created here but not attached; ShowHotSplash attaches it when the
                // splash is shown.
                if (hotSplashRootView == null) {
                    hotSplashRootView = new RelativeLayout(context);
                }
                splashManger.initAndLoadHotSplash(hotSplashRootView, adzConfig, context, splashListener);
            }
        }
    }


    /**
     * 插入视频 管理者
     */
    public AdsManagerBase insertVideoManger = null;

    public void initInsertVideo(Context context, VideoListener insertVideoListener) {
        this.insertVideoListener = insertVideoListener;
        // Insert video is videotype 1 and has a single manager field, so unlike the default video
        // there is no previous manager to fall back to.
        VideoConfig adzConfig = getVideoConfig(AdConfigParser.ADS_TYPE_VIDEO, 1);
        AdsLogger.LogDByDebug("initInsertVideo adzConfig : " + adzConfig);
        if (adzConfig != null && NumCountManager.getInstance().canBaseConfigReqMaxNum(adzConfig)) {
            insertVideoManger = getAdsManager(adzConfig.adzUnionType);
            if (insertVideoManger != null) {
                insertVideoManger.initInsertVideo(adzConfig, context, insertVideoListener);
            }
        }
    }

    public void loadInsertVideo() {
        // Feeds isRequestAds for "VIDEO2", and is set even when no insert video manager exists.
        isRequestVideo2 = true;
        if (insertVideoManger != null) {
            insertVideoManger.loadInsertVideo();
        }
    }

    public boolean isInsertVideoReady() {

        if (insertVideoManger != null) {
            return insertVideoManger.isInsertVideoReady();
        }
        return false;
    }

    public void showInsertVideo(String location) {
        if (insertVideoManger != null) {
            insertVideoManger.showInsertVideo();
        }
    }

    /**
     * 自定义视频广告
     */
    public List<AdsManagerBase> customVideoMangerList = new ArrayList<>();

    public void initCustomVideo(Context context, VideoListener customVideoListener) {
        this.customVideoListener = customVideoListener;
        // Custom video is videotype 2 and uses the same push-to-front list as the default video.
        VideoConfig adzConfig = getVideoConfig(AdConfigParser.ADS_TYPE_VIDEO, 2);
        AdsLogger.LogDByDebug("initCustomVideo adzConfig : " + adzConfig);
        if (adzConfig != null && NumCountManager.getInstance().canBaseConfigReqMaxNum(adzConfig)) {
            AdsManagerBase managerBase = getAdsManager(adzConfig.adzUnionType);
            AdsLogger.LogDByDebug("customVideoManger ： " + managerBase);
            if (managerBase != null) {
                if (customVideoMangerList.isEmpty() || customVideoMangerList.get(0) != managerBase) {
                    customVideoMangerList.add(0, managerBase);
                }

                if (adzConfig.adzUnionType == 0) {
                    customVideoReqOpRule = adzConfig.reqOpzRule;
                }

                managerBase.initCustomVideo(adzConfig, context, customVideoListener);
            }
        } else {
            // Logged both for a missing config and when canBaseConfigReqMaxNum refuses one.
            AdsLogger.LogDByDebug("服务器没有配置 customVideo");
        }
    }

    //是否由游戏控制自定义视频的请求时机
    public boolean isGameReqCustomVideo() {
        AdBase adzConfig = getVideoConfig(AdConfigParser.ADS_TYPE_VIDEO, 2);
        AdsLogger.LogDByDebug("isCustomReqVideoTiming adzConfig : " + adzConfig);
        // True only when a videotype 2 config exists and its customReqTiming is 1; any other
        // value, or no config, gives false.
        return adzConfig != null && adzConfig.customReqTiming == 1;
    }

    public boolean isOpenCustomVideo() {
        // Open only means a videotype 2 config exists, whether or not it passes request limits or
        // has a manager.
        return getVideoConfig(AdConfigParser.ADS_TYPE_VIDEO, 2) != null;
    }


    public void loadCustomVideo() {

        // Feeds isRequestAds for "VIDEO3", and is set even when the list is empty.
        isReqeustVideo3 = true;
        if (customVideoMangerList.isEmpty()) return;
        AdsManagerBase mannager = customVideoMangerList.get(0);
        if (mannager != null) {
            mannager.loadCustomVideo();
        }
    }

    public boolean isCustomVideoReady() {
        if (customVideoMangerList.isEmpty()) return false;
        AdsManagerBase mannager = customVideoMangerList.get(0);
        AdsManagerBase mannagerBase = null;
        if (customVideoMangerList.size() > 1) {
            mannagerBase = customVideoMangerList.get(1);
        }
        // Ready when either the current or the previous custom video manager reports ready.
        return ((mannager != null && mannager.isCustomVideoReady()) || (mannagerBase != null && mannagerBase.isCustomVideoReady()));
    }


    /**
     * The fallback manager and the current manager are both shown through showCustomVideo.
     */
    public void showCustomVideo(String customVideoClose) {

        if (customVideoMangerList.isEmpty()) return;
        AdsManagerBase mannager = customVideoMangerList.get(0);

        // The previous manager is used only when the current one is not ready and the previous one
        // is.
        if (mannager != null && !mannager.isCustomVideoReady() && customVideoMangerList.size() > 1) {
            AdsManagerBase mannagerBase = customVideoMangerList.get(1);
            if (mannagerBase != null && mannagerBase.isCustomVideoReady()) {
                AdsLogger.LogDByDebug("showCustomVideo old ");
                mannagerBase.showCustomVideo();
                return;
            }
        }
        if (mannager != null) {
            mannager.showCustomVideo();
        }


    }

    public void setCustomVideoRequest(String customVideoRequest) {
        if (customVideoMangerList.isEmpty()) return;
        AdsManagerBase mannager = customVideoMangerList.get(0);
        if (mannager != null) {
            // Request, click and back reports go to the current custom video manager only, not to
            // the previous one.
            mannager.reportCustomVideoRequest();
        }
    }

    public void setCustomVideoClick(String customVideoClick) {
        if (customVideoMangerList.isEmpty()) return;
        AdsManagerBase mannager = customVideoMangerList.get(0);
        if (mannager != null) {
            mannager.reportCustomVideoClick();
        }
    }

    public void setCustomVideoBack(String customVideoBack) {
        if (customVideoMangerList.isEmpty()) return;

        AdsManagerBase mannager = customVideoMangerList.get(0);
        if (mannager != null) {
            mannager.reportCustomVideoBack();
        }
    }

    public void setCollaspBannerClose() {
        AdsUtil2.getInstance().setCollaspBannerClose();
    }

    public void showCollaspBanner(final int adPos, final boolean isHighMemorySDK, final int mBannerTopY) {

        // When a collapsible manager exists and AdsUtil2 allows it, a result listener is
        // registered before the show, so its callback can then show the normal banner at the same
        // position. Otherwise the normal banner is shown directly.
        if (collaspBannerManger != null && canShowCollaspBanner()) {
            collaspBannerManger.setCollaspBannerShowListener(new CollaspBannerListener() {
                @Override
                public void onCollaspBannerResult() {
                    // The final arguments captured here let the callback show the normal banner
                    // with the same position values passed to showCollaspBanner.
                    if (bannerManger != null) bannerManger.showBanner(adPos, isHighMemorySDK, mBannerTopY);
                }
            });
            collaspBannerManger.showCollaspBanner(adPos, isHighMemorySDK, mBannerTopY);
        } else {
            if (bannerManger != null) bannerManger.showBanner(adPos, isHighMemorySDK, mBannerTopY);
        }
    }

    public void hiddenBanner() {
        // Hides all three banner slots, while hiddenBanner3 hides only the third.
        if (bannerManger != null) bannerManger.hiddenBanner();
        if (collaspBannerManger != null) collaspBannerManger.hiddenCollaspBanner();
        if (banner3Manger != null) banner3Manger.hiddenBanner3();
    }

    public void hiddenBanner3() {
        if (banner3Manger != null) banner3Manger.hiddenBanner3();
    }


    public boolean isCollaspBannerReady() {
        if (collaspBannerManger != null) {
            return collaspBannerManger.isCollaspBannerReady();
        }
        return false;
    }

    public boolean canShowCollaspBanner() {

        return AdsUtil2.getInstance().canShowCollaspBanner();
    }

    public boolean canShowBanner() {

        return AdsUtil2.getInstance().canShowNormalBanner();
    }

    public boolean canShowBanner3() {

        return AdsUtil2.getInstance().canShowBanner3();
    }

    /**
     * 加载ICON
     */
    public void loadIconAds() {
        isRequestIcon = true;
        if (iconManger != null) {
            iconManger.loadIconAds();
        }
    }


    public AdsManagerBase iconManger = null;

    public void initIconAds(Context context, IconListener iconListener) {
        this.iconListener = iconListener;
        IconConfig adzConfig = getIconConfig(AdConfigParser.ADS_TYPE_ICON);
        AdsLogger.LogDByDebug("initIconAds adzConfig : " + adzConfig);
        if (adzConfig != null && NumCountManager.getInstance().canBaseConfigReqMaxNum(adzConfig)) {
            iconManger = getAdsManager(adzConfig.adzUnionType);
            AdsLogger.LogDByDebug("initIconAds adzUnionType : " + adzConfig.adzUnionType);
            if (iconManger != null) {
                AdsLogger.LogDByDebug("服务器配置了 icon");
                iconManger.initIcon(adzConfig, context, iconListener);
            }
        }
    }

    public boolean isIconReady() {
        AdsLogger.LogDByDebug("isIconReady");
        if (iconManger != null) {
            return iconManger.isIconReady();
        }
        return false;
    }

    public void setIconAdsClick() {
        if (iconManger != null) {
            iconManger.reportIconClick();
        } else {
            AdsLogger.LogE("setIconAdsClick icon not init");
        }
    }

    public void showIconAds() {
        AdsLogger.LogDByDebug("showIconAds");
        if (iconManger != null) {
            iconManger.showIconAds();
        }
    }

    private volatile boolean isRequestIcon = false;

    public boolean isRequestAds(String type) {
        // Maps a placement type string to its request flag. "INTERSTITAL", "INTERSTITAL5" and
        // "INTERSTITAL8" share one flag, and "VIDEO" and "VIDEO8" share another. Example: "VIDEO2"
        // returns isRequestVideo2, which loadInsertVideo sets.
        if (TextUtils.equals(type, "INTERSTITAL") || TextUtils.equals(type, "INTERSTITAL5") || TextUtils.equals(type, "INTERSTITAL8")) {
            return isRequestINTERSTITAL;
        } else if (TextUtils.equals(type, "VIDEO") || TextUtils.equals(type, "VIDEO8")) {
            return isRequestVideo;
        } else if (TextUtils.equals(type, "VIDEO2")) {
            return isRequestVideo2;
        } else if (TextUtils.equals(type, "VIDEO3")) {
            return isReqeustVideo3;
        } else if (TextUtils.equals(type, "BANNER2") || TextUtils.equals(type, "BANNER3")) {
            return isRequestBanner;
        } else if (TextUtils.equals(type, "ICON")) {
            return isRequestIcon;
        }
        // Any unknown type, null included, returns true.
        return true;
    }

    public boolean isBanner3Ready() {
        if (banner3Manger != null) {
            return banner3Manger.isBanner3Ready();
        }
        return false;
    }

    public void showBanner3(int adPos, boolean isHighMemorySDK, int mBannerTopY) {
        if (banner3Manger != null) {
            banner3Manger.showBanner3(adPos, isHighMemorySDK, mBannerTopY);
        }
    }

    /**
     * 页面开始调用
     */
    public void StarActResume() {
        // This and the lifecycle calls below fan out to every loaded manager, not only the ones
        // currently chosen for a placement.
        for (AdsManagerBase mannager : mManagerMap.values()) {
            mannager.StarActResume();
        }
    }

    /**
     * 页面结束调用
     */
    public void StarActPause() {
        for (AdsManagerBase mannager : mManagerMap.values()) {
            mannager.StarActPause();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (AdsManagerBase mannager : mManagerMap.values()) {
            mannager.onActivityResult(requestCode, resultCode, data);
        }

    }

    public void initInGameFirstSceneLoadEnd(Context context) {
        for (AdsManagerBase mannager : mManagerMap.values()) {
            mannager.initInGameFirstSceneLoadEnd(context);
        }
    }

    public void startRquestAds(Context context) {
        for (AdsManagerBase mannager : mManagerMap.values()) {
            mannager.startRquestAds(context);
        }
    }

    public void setBanner3Close() {
        AdsUtil2.getInstance().setBanner3Close();
    }

    public String appId = "";
    public String adsUpMoreDtl = "0";
    public String cfgVer = "";
    public String chanl_TestAB = "";
    public String storeUrl = "";
    public String category = "";
    public String mInterName = "";


    public List<AdzTag> adzTag = null;
    public HashMap<Integer, AdzTag> adzMap = new HashMap<>();
    /**
     * Placement configs. loadLocalConfig and each remote config change replace the whole map, and
     * onDestroy clears it. Each lookup scans its values and returns the first match.
     */
    public Map<String, AdBase> adzConfigs = new HashMap<>();

    /**
     * Child configs keyed by virId and then by childId, filled through putVirIds. clearVirIds
     * empties this map together with the four per-network child maps.
     */
    private Map<String, Map<String, AdConfig2>> virIdConfigs = new HashMap<>();
    public Map<String, AdConfig2> admobChildConfigs = new HashMap<>();
    public Map<String, AdConfig2> maxChildConfigs = new HashMap<>();
    public Map<String, AdConfig2> ironsourceChildConfigs = new HashMap<>();
    public Map<String, AdConfig2> tradplusChildConfigs = new HashMap<>();


    public void loadLocalConfig(Context context) {
        // A null result from the parser is replaced by an empty map, so lookups find nothing
        // instead of failing.
        adzConfigs = AdConfigParser.getInstance().loadConfig(context);
        AdsLogger.LogDForConfig("loadLocalConfig adzConfigs : " + adzConfigs);

        if (adzConfigs == null) {
            adzConfigs = new HashMap<>();
        }
    }

    /**
     * 对adzId 子id 变种id 进行 配置缓存
     */
    public void putVirIds(String virId, Map<String, AdConfig2> childConfigs) {
        // Replaces any child map already stored for this virId.
        virIdConfigs.put(virId, childConfigs);
    }

    public Map<String, AdConfig2> getVirIds(String virId) {
        return virIdConfigs.get(virId);
    }

    public void clearVirIds() {
        virIdConfigs.clear();

        maxChildConfigs.clear();
        admobChildConfigs.clear();
        ironsourceChildConfigs.clear();
        tradplusChildConfigs.clear();
    }

    //获取子id 对应变种的详细配置
    public AdConfig2 getChildConfig(String virId, String childId) {
        AdConfig2 config = null;
        // Returns null when either the virId or the childId is unknown.
        if (virIdConfigs.get(virId) != null) {
            config = virIdConfigs.get(virId).get(childId);
        }
        return config;
    }

    public boolean fbBannerRota = true;


    //查找全屏位 策略详细配置
    public InterstitialConfig getIntersConfig(int adzType, int playinters) {
        // Scans a copy of the configs and returns the first interstitial whose adzType and
        // playinters both match, in map iteration order, or null when none matches.
        List<AdBase> adcConfigs = new ArrayList<>(getInstance().adzConfigs.values());

        for (AdBase config : adcConfigs) {
            if (adzType == config.adzType && config instanceof InterstitialConfig) {
                InterstitialConfig mAdzConfig = (InterstitialConfig) config;
                if (mAdzConfig.playinters == playinters) {
                    return mAdzConfig;
                }
            }
        }
        return null;
    }

    //查找广告位 重置周期天数
    public int getCalculationDays(int intsType) {

        int times = 0;
        // getConfig matches on adzType only. With several configs of one type, such as the default
        // and game-play interstitials, the first one found supplies resetPeriod.
        AdBase adzConfig = getInstance().getConfig(intsType);
        if (adzConfig != null) {
            // resetPeriod is converted with PriceFormatter.toInt; the result stays 0 when no
            // config exists.
            times = PriceFormatter.toInt(adzConfig.resetPeriod);
        }
        return times;
    }

    //查找广告位 展示次数
    public int getCalculationTimes(int intsType) {

        int times = 0;
        AdBase adzConfig = getInstance().getConfig(intsType);
        if (adzConfig != null) {
            // timesShow of the first config with this adzType, or 0 when there is none.
            times = adzConfig.timesShow;
        }
        return times;
    }

    public List<String> getEcpmLevels(int adzType) {
        AdBase adzConfig = getInstance().getConfig(adzType);
        if (adzConfig != null) {
            // Returns the config's own list object; a new empty list is returned when there is no
            // config.
            return adzConfig.ecpmLevels;
        }
        return new ArrayList<>();
    }

    /**
     * 查找全屏位 详细配置
     */
    public AdBase getConfig(int adzType) {
        // Returns the first config with the given adzType, whatever its subtype or class.
        List<AdBase> adcConfigs = new ArrayList<>(getInstance().adzConfigs.values());
        for (AdBase config : adcConfigs) {
            if (adzType == config.adzType) {
                return config;
            }
        }
        return null;
    }

    /**
     * 插屏与视频配置的间隔秒数 只计大于4的配置，都没有则为1200，都有取较小值
     */
    public int getConfigRateSpaceTime() {
        if (adzConfigs == null) {
            return 1200;
        }
        int intersSpaceTime = 0;
        AdBase intersConfig = getInstance().getConfig(AdConfigParser.ADS_TYPE_INTERS);
        // timeLimit is counted in minutes: a value above 4 is converted with PriceFormatter.toInt
        // and multiplied by 60, so 5 gives 300 seconds. A value of 4 or less counts as not set.
        if (intersConfig != null && intersConfig.timeLimit > 4.0) {
            intersSpaceTime = PriceFormatter.toInt(intersConfig.timeLimit) * 60;
        }
        int videoSpaceTime = 0;
        AdBase videoConfig = getInstance().getConfig(AdConfigParser.ADS_TYPE_VIDEO);
        if (videoConfig != null && videoConfig.timeLimit > 4.0) {
            videoSpaceTime = PriceFormatter.toInt(videoConfig.timeLimit) * 60;
        }
        if (intersSpaceTime == 0 && videoSpaceTime == 0) {
            return 1200;
        }
        // Example: interstitial 10 and video 6 give min(600, 360) = 360. Interstitial 10 with
        // video unset gives max(600, 0) = 600.
        if (intersSpaceTime != 0 && videoSpaceTime != 0) {
            return Math.min(intersSpaceTime, videoSpaceTime);
        }
        return Math.max(intersSpaceTime, videoSpaceTime);
    }

    /**
     * Written by setVideoBestPrice and returned by getVideoBestPrice. The cache optimization
     * compares prices taken from the managers instead.
     */
    private double videoBestPrice = 0;

    /**
     * 视频 管理者列表
     */
    public List<AdsManagerBase> videoMangerList = new ArrayList<>();

    public void initVideo(Context context, VideoListener videoListener) {
        // As with the interstitial init, the listener is stored first so a later config change can
        // retry, and the exploratory and default paths exclude each other.
        this.videoListener = videoListener;

        //开启实验视频数据
        if (isBeginVideoExploratory) {
            // Cache optimization is switched off while the exploratory manager handles video.
            beginVideoCacheOptimization = false;
            video8Manager = getAdsManager(AdConfigParser.CUSTOM_ADZ_UNION_TYPE);
            if (video8Manager != null) {
                video8Manager.initExploratoryVideo(getExploratoryVideosConfig(), context, videoListener);
            }
        } else {
            //初始化默认激励视频
            VideoConfig adzConfig = getVideoConfig(AdConfigParser.ADS_TYPE_VIDEO, 0);
            AdsLogger.LogDByDebug("initVideo adzConfig : " + adzConfig);
            if (adzConfig != null && NumCountManager.getInstance().canBaseConfigReqMaxNum(adzConfig)) {
                AdsManagerBase managerBase = getAdsManager(adzConfig.adzUnionType);
                if (managerBase != null) {

                    // Same push-to-front rule as intersMangerList: index 0 is current, index 1 is
                    // previous, and a manager equal to the head is not added again.
                    if (videoMangerList.isEmpty() || videoMangerList.get(0) != managerBase) {
                        videoMangerList.add(0, managerBase);
                    }

                    // Example: union type 0 with reqOpzRule 666 turns optimization on. Rule 5
                    // stores 5 and turns it off. Any other union type turns it off but leaves
                    // videoReqOpzRule at its old value.
                    if (adzConfig.adzUnionType == 0) {
                        videoReqOpzRule = adzConfig.reqOpzRule;
                        //当是开启缓存优化状态才开启
                        beginVideoCacheOptimization = videoReqOpzRule == 666;
                    } else {
                        beginVideoCacheOptimization = false;
                    }
                    AdsLogger.LogDByDebug("服务器配置了视频 videoReqOpzRule " + videoReqOpzRule);
                    managerBase.initVideo(adzConfig, context, videoListener);
                } else {
                    beginVideoCacheOptimization = false;
                }
            } else {
                beginVideoCacheOptimization = false;
            }
        }
    }

    /**
     * Delegates to the requester when it exists; the config change callback calls it.
     */
    private void resetSpaceTime() {

        if (mDAUNetConfig != null) {
            mDAUNetConfig.resetSpaceTime();
        }
    }

    public AdzConfigRequester getDAUNetConfig() {
        return mDAUNetConfig;
    }


    //是否开启视频缓存优化
    public boolean isOpenVideoCacheOptimization() {
        // Both conditions are needed: videoReqOpzRule can still hold 666 from an earlier config
        // after initVideo has cleared the flag for a non-zero union type or a missing config.
        return videoReqOpzRule == 666 && beginVideoCacheOptimization;
    }

    //按价格重新请求视频
    public void intToVideoNewRequestVideoByPrice() {
        // Forwarded to the current video manager only.
        if (videoMangerList.isEmpty()) {
            AdsLogger.LogDByDebug("intToVideoNewRequestVideoByPrice videoMangerList is null");
            return;
        }
        AdsManagerBase mannager = videoMangerList.get(0);
        if (mannager != null) {
            mannager.intToVideoNewRequestVideoByPrice();
        }
    }

    //视频缓存优化后 更新 视频1 的总eCPM价格
    public void updateVideoClusterPrice(double clusterBestAdzPrice) {
        if (videoMangerList.isEmpty()) {
            AdsLogger.LogDByDebug("updateVideoClusterPrice false videoMangerList is null");
            return;
        }
        AdsManagerBase mannager = videoMangerList.get(0);
        if (mannager != null) {
            mannager.updateVideoClusterPrice(clusterBestAdzPrice);
        }
    }

    public void checkVideoButtonStatus() {
        // Status 2 when isVideoReady is true, otherwise 1. It runs after each config change and
        // can also be called directly.
        if (isVideoReady()) {
            AdsManagerImp.getInstance().setVideoStatus(2);
        } else {
            AdsManagerImp.getInstance().setVideoStatus(1);
        }
    }

    public void setVideoBestPrice(double videoBestPrice) {
        this.videoBestPrice = videoBestPrice;
    }

    public double getVideoBestPrice() {
        return videoBestPrice;
    }

    /**
     * 拉取视频广告
     */
    public void loadVideo() {
        // Feeds isRequestAds for "VIDEO" and "VIDEO8". Exploratory mode loads only video8Manager;
        // otherwise the current video manager loads.
        isRequestVideo = true;
        if (video8Manager != null && isBeginVideoExploratory) {
            video8Manager.loadExploratoryVideo();
            return;
        }
        if (videoMangerList.isEmpty()) return;
        AdsManagerBase mannager = videoMangerList.get(0);
        if (mannager != null) {
            mannager.loadVideo();
        }
    }

    /**
     * 查找广告是否可以展示
     */
    public boolean canShowVideo(Context context) {


        return AdsUtil2.getInstance().canShowVideo(context);
    }

    /**
     * 查找广告是否可以展示
     */
    public boolean canShowCustomVideo(Context context) {


        return AdsUtil2.getInstance().canShowCustomVideo(context);
    }

    /**
     * 查找广告是否可以展示
     */
    public boolean canShowInsertVideo(Context context) {


        return AdsUtil2.getInstance().canShowInsertVideo(context);
    }

    //查找是否 开启实验数据全屏位
    public boolean isBeginIntExploratory() {
        return isBeginIntExploratory;
    }

    /**
     * Takes effect at the next initInterstitial. Until then inters8Manager may be null, and the
     * routing methods keep using the list.
     */
    public void setBeginIntExploratory(boolean beginIntExploratory) {
        isBeginIntExploratory = beginIntExploratory;
    }

    //查找是否 开启实验数据视频位
    public boolean isBeginVideoExploratory() {
        return isBeginVideoExploratory;
    }

    /**
     * Takes effect at the next initVideo, which also picks video8Manager and clears the cache
     * optimization flag.
     */
    public void setBeginVideoExploratory(boolean beginVideoExploratory) {
        isBeginVideoExploratory = beginVideoExploratory;
    }

    public boolean isVideoReady() {
        // Checks run in this order. With exploration on, the exploratory manager alone answers.
        // With cache optimization on, a ready AdsManager2 interstitial for location "1" counts as
        // a ready video. Otherwise the current or previous video manager answers; a not-ready
        // interstitial falls through to that check.
        if (video8Manager != null && isBeginVideoExploratory) {
            return video8Manager.isExploratoryVideoReady();
        } else if (isOpenVideoCacheOptimization()) {
            boolean isUseInterVideo = isAdvInterstitial1Ready("1");
            AdsLogger.LogDByDebug("isOpenVideoCacheOptimization true isVideoReady isInterstitialReady " + isUseInterVideo);
            if (isUseInterVideo) {
                return true;
            }
        }
        if (videoMangerList.isEmpty()) {
            AdsLogger.LogDByDebug("isVideoReady false");
            return false;
        }

        AdsManagerBase mannager = videoMangerList.get(0);
        AdsManagerBase mannagerBase = null;

        if (videoMangerList.size() > 1) {
            mannagerBase = videoMangerList.get(1);
        }
        boolean ready = (mannager != null && mannager.isVideoReady()) || (mannagerBase != null && mannagerBase.isVideoReady());
        AdsLogger.LogDByDebug("isVideoReady " + ready);
        return ready;


    }

    /**
     * Request flags: each is set by its load method before any manager check and read through
     * isRequestAds. This class does not clear them.
     */
    private volatile boolean isRequestVideo = false;
    private volatile boolean isRequestVideo2 = false;
    private volatile boolean isReqeustVideo3 = false;
    private volatile boolean isRequestINTERSTITAL = false;
    private volatile boolean isRequestBanner = false;

    /**
     * 展示视频广告
     */
    public void showVideo(String location) {
        // Exploratory mode shows from video8Manager and skips the cache optimization choice.
        if (video8Manager != null && isBeginVideoExploratory) {
            video8Manager.showExploratoryVideo(location);
            return;
        }
        AdsLogger.LogDByDebug(" showVideo isOpenVideoCacheOptimization " + isOpenVideoCacheOptimization());
        if (isOpenVideoCacheOptimization()) {
            showVideoCacheOptimization(location);
        } else {
            showVideo1(location);
        }
    }

    private void showVideo1(String location) {
        if (videoMangerList.isEmpty()) return;
        AdsManagerBase mannager = videoMangerList.get(0);

        // The current manager is shown first. The previous one is shown only if the current one is
        // not ready and the previous one is.
        if (mannager != null && !mannager.isVideoReady() && videoMangerList.size() > 1) {
            AdsManagerBase mannagerBase = videoMangerList.get(1);
            if (mannagerBase != null && mannagerBase.isVideoReady()) {
                AdsLogger.LogDByDebug("showVideo old ");
                mannagerBase.showVideo(location);
                return;
            }
        }
        if (mannager != null) {
            mannager.showVideo(location);
        }
    }

    /**
     * 插屏1 价格高于视频时 以插屏当视频展示
     */
    private void showVideoCacheOptimization(String location) {
        double int1BestPrice = getBestInterstitial1Price();
        double videoClusterBestPrice = getClusterBestVideo1Price();

        AdsLogger.LogDByDebug("showVideoCacheOptimization int1BestPrice " + int1BestPrice + " videoClusterBestPrice " + videoClusterBestPrice +
                " int > video 则走插屏当视频逻辑，反之走默认展示视频逻辑");
        // The comparison is strict, so equal prices show the video. Example: interstitial 3.2
        // against video 2.5 shows the interstitial, passing 2.5 to it; 2.5 against 2.5 shows the
        // video.
        if (int1BestPrice > videoClusterBestPrice) {
            showInterstitialToVideo(videoClusterBestPrice);
        } else {
            showVideo1(location);
        }
    }

    /**
     * 管理类对外接口 上报数据
     */
    public void setVideoRequest(String videoRequest) {
        // Reports follow the same routing as showing: the exploratory manager while exploration is
        // on, otherwise the current video manager only.
        if (video8Manager != null && isBeginVideoExploratory) {
            video8Manager.reportExploratoryVideoRequest();
            return;
        }

        if (videoMangerList.isEmpty()) return;
        AdsManagerBase mannager = videoMangerList.get(0);
        if (mannager != null) {
            mannager.reportVideoRequest();
        }
    }

    public void setInsertVideoRequest(String videoRequest) {
        // Insert video reports go to its single manager; nothing is reported when that manager is
        // null.
        if (insertVideoManger != null) {
            insertVideoManger.reportInsertVideoRequest();
        }
    }

    public void setVideoClick(String videoClick) {
        if (video8Manager != null && isBeginVideoExploratory) {
            video8Manager.reportExploratoryVideoClick();
            return;
        }

        if (videoMangerList.isEmpty()) return;
        AdsManagerBase mannager = videoMangerList.get(0);
        if (mannager != null) {
            mannager.reportVideoClick();
        }
    }

    public void setInsertVideoClick(String videoClick) {
        if (insertVideoManger != null) {
            insertVideoManger.reportInsertVideoClick();
        }
    }

    public void setVideoBack(String videoBack) {
        if (video8Manager != null && isBeginVideoExploratory) {
            video8Manager.reportExploratoryVideoBack();
            return;
        }
        if (videoMangerList.isEmpty()) return;

        AdsManagerBase mannager = videoMangerList.get(0);
        if (mannager != null) {
            mannager.reportVideoBack();
        }
    }

    public void setInsertVideoBack(String videoBack) {
        if (insertVideoManger != null) {
            insertVideoManger.reportInsertVideoBack();
        }
    }

    public void setIntersClose(final String type, final String closeStyle) {
        // Close events go to AdsUtil2, which also decides the canShow* answers.
        AdsUtil2.getInstance().setIntersClose(type, closeStyle);
    }

    public void setVideoClose() {
        AdsUtil2.getInstance().setVideoClose();

    }


    public void setInsertVideoClose() {
        AdsUtil2.getInstance().setInsertVideoClose();
    }

    public void setCustomVideoClose() {
        AdsUtil2.getInstance().setCustomVideoClose();
    }


    public void pause(Context context) {
        // Managers pause first, then the counting and utility singletons; resume below runs in the
        // same order.
        for (AdsManagerBase mannager : mManagerMap.values()) {
            mannager.pause(context);
        }

        NumCountManager.getInstance().pause();
        AdsUtil2.getInstance().pause();
    }

    public void resume(Context context) {

        for (AdsManagerBase mannager : mManagerMap.values()) {
            mannager.resume(context);
        }
        NumCountManager.getInstance().resume();
        AdsUtil2.getInstance().resume();
    }

    public void onConfigurationChanged(Context context, Configuration newConfig) {

        for (AdsManagerBase mannager : mManagerMap.values()) {
            mannager.onConfigurationChanged(context, newConfig);
        }
    }

    public void stop(Context context) {

        // Stops the managers only; the singleton, its configs and its requester stay in place,
        // unlike in onDestroy.
        stopSynNetConfig();
        for (AdsManagerBase mannager : mManagerMap.values()) {
            mannager.stop(context);
        }
    }


    public void onDestroy() {


        // Destroys the managers, clears the counters, empties the configs and destroys the
        // requester. The manager lists, listeners and mManagerMap stay on this object, so a caller
        // still holding it keeps seeing them.
        for (AdsManagerBase mannager : mManagerMap.values()) {
            mannager.onDestroy();
        }


        NumCountManager.getInstance().clear();

        // The map is emptied in place, so other holders of the same map object see it empty.
        if (adzConfigs != null) adzConfigs.clear();
        if (mDAUNetConfig != null) {
            mDAUNetConfig.onDestroy();
            mDAUNetConfig = null;
        }

        // After this, getInstance returns a new controller, and initConfig has to run on it before
        // any manager can be found.
        instance = null;

    }


    /**
     * 公共函数
     */
    public BannerConfig getBannerConfig(int adzType, int bannerType) {
        // Reads getInstance().adzConfigs rather than this object's field; the two are the same
        // until onDestroy drops the singleton.
        List<AdBase> adcConfigs = new ArrayList<>(getInstance().adzConfigs.values());
        for (AdBase config : adcConfigs) {
            if (adzType == config.adzType && config instanceof BannerConfig) {
                BannerConfig mAdzConfig = (BannerConfig) config;
                if (mAdzConfig.bannerType == bannerType) {
                    return mAdzConfig;
                }
            }
        }
        return null;
    }

    /**
     * hotsplash 0 is the cold splash and 1 the hot splash; the first match in iteration order is
     * returned.
     */
    public SplashConfig getSplashConfig(int adzType, int hotSplash) {
        List<AdBase> adcConfigs = new ArrayList<>(getInstance().adzConfigs.values());
        for (AdBase config : adcConfigs) {
            if (adzType == config.adzType && config instanceof SplashConfig) {
                SplashConfig mAdzConfig = (SplashConfig) config;
                if (mAdzConfig.hotsplash == hotSplash) {
                    return mAdzConfig;
                }
            }
        }
        return null;
    }

    public VideoConfig getVideoConfig(int adzType, int videoType) {
        List<AdBase> adcConfigs = new ArrayList<>(getInstance().adzConfigs.values());

        for (AdBase config : adcConfigs) {
            if (adzType == config.adzType && config instanceof VideoConfig) {
                VideoConfig mAdzConfig = (VideoConfig) config;
                if (mAdzConfig.videotype == videoType) {
                    return mAdzConfig;
                }
            }
        }
        return null;
    }

    public IconConfig getIconConfig(int adzType) {
        // Icons have no subtype, so the first IconConfig with the given adzType is returned.
        List<AdBase> adcConfigs = new ArrayList<>(getInstance().adzConfigs.values());

        for (AdBase config : adcConfigs) {
            if (adzType == config.adzType && config instanceof IconConfig) {
                return (IconConfig) config;
            }
        }
        return null;
    }

    public int getBannerHeight() {
        if (bannerManger != null)
            return bannerManger.getBannerHeight();
        // Without a banner manager, the height falls back to 50 dp converted to pixels for the
        // main activity.
        return CommonUtil.dip2px(UserAppHelper.getInstance().getMainAct(), 50);
    }

    public void setBannerDstY(int mBannerDstY) {
        // Example: -20 or 0 stores 0; 120 stores 120.
        if (mBannerDstY > 0) {
            this.mBannerDstY = mBannerDstY;
        } else {
            this.mBannerDstY = 0;
        }
    }

    public int getGameInterReqOpzRule() {
        return gameInterReqOpzRule;
    }

    public int getCustomVideoReqOpRule() {
        return customVideoReqOpRule;
    }

    public int getInterReqOpzRule() {
        return interReqOpzRule;
    }

    public int getVideoReqOpzRule() {
        return videoReqOpzRule;
    }


    /**
     * Filled by initManagerClass from AdsClassLoader. It starts empty, so fan-out loops that run
     * before initConfig do nothing.
     */
    private HashMap<String, AdsManagerBase> mManagerMap = new HashMap<>();

    private HashMap<String, List<Class<?>>> mAdapterMap = new HashMap<>();

    /**
     * 查找所有 Adapter 的存储
     */
    public HashMap<String, List<Class<?>>> getAdapterClass() {

        return mAdapterMap;
    }

    /**
     * 查找Adapter 管理类对象
     */
    public AdsManagerBase getAdsManagerAdapter(String managername) {
        // The null check covers a null map passed to initManagerClass.
        if (mManagerMap != null) {

            if (mManagerMap.containsKey(managername)) {
                return mManagerMap.get(managername);
            }
        }
        return null;
    }

    /**
     * 查找管理类对象
     */
    private AdsManagerBase getAdsManager(int unionType) {
        AdsManagerBase mannager = null;
        // Example: adzUnionType 3 resolves MAX_MANAGER. 4, or any value without a case, leaves
        // null, and the caller skips the placement.
        switch (unionType) {
            case 1:
                mannager = getAdsManagerAdapter(ADMOB_MANAGER);

                break;
            case 2:
                mannager = getAdsManagerAdapter(GDT_MANAGER);

                break;
            case 3:
                mannager = getAdsManagerAdapter(MAX_MANAGER);

                break;
            case 5:
                mannager = getAdsManagerAdapter(IRONSOURCE_MANAGER);

                break;
            case 6:
                mannager = getAdsManagerAdapter(TRADPLUS_MANAGER);

                break;
            case 0:
                mannager = getAdsManagerAdapter(ADV_MANAGER);

                break;
        }
        return mannager;
    }

    /**
     * 开启测试模式
     */
    public void openTestMode(int type) {

        AdsManagerBase mannager = null;
        // Only types 1 and 3 resolve a manager; any other type does nothing.
        switch (type) {
            case 1:
                mannager = getAdsManagerAdapter(ADMOB_MANAGER);

                break;
            case 3:
                mannager = getAdsManagerAdapter(MAX_MANAGER);

                break;
        }
        if (mannager != null) mannager.openTestMode();

    }

    public void postCollapseInterClose() {
        // The close is sent to the ADV_MANAGER manager whatever managers the interstitial
        // placements use.
        AdsManagerBase adsManagerBase = AdsController.getInstance().getAdsManagerAdapter(AdsController.ADV_MANAGER);
        if (adsManagerBase != null) {
            adsManagerBase.postCollapseInterClose();
        }
    }

    /**
     * 上报 联盟id
     */
    public void reportCollaspBannerRequest() {

        // Reported only when a collapsible banner manager was chosen; reportBanner3Request below
        // does the same for the third slot.
        if (collaspBannerManger != null) {
            collaspBannerManger.reportCollaspBannerRequest();
        }

    }

    public void reportBanner3Request() {

        if (banner3Manger != null) {
            banner3Manger.reportBanner3Request();
        }
    }

}
