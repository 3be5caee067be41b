/*
 * Manages a single IronSource setup that runs either in demand-only mode (initPlatforSDK) or in
 * mediation mode (initIronsourceJhSDK), and whichever runs first blocks the other. In demand-only
 * mode, load calls register a weakly held listener per instance ID. The SDK-wide intersListener
 * and videoListener then route each SDK event back to that listener by instance ID. Terminal
 * events remove the entry so the ID can be loaded again. In mediation mode, callers waiting on
 * initialization are queued until LevelPlay reports success. Impression events are sent to per-key
 * listeners in impressionDataMap.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.UserAppHelper;
import com.common.common.utils.DevicesUtils;
import com.ironsource.adqualitysdk.sdk.ISAdQualityConfig;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener;
import com.ironsource.adqualitysdk.sdk.ISAdQualityLogLevel;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;
import com.unity3d.ironsourceads.InitListener;
import com.unity3d.ironsourceads.InitRequest;
import com.unity3d.ironsourceads.IronSourceAds;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;

import app.ads.AdManager;
import app.ads.AgeGate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton built on AppBaseInitManager, which supplies TAG, FIRSTID, log and the
 * OnInitSuccess/OnInitFaile reporting used here.
 */
public class IronSourceManager extends AppBaseInitManager {
    /**
     * Metadata key that setChildDirected writes as the string "true" or "false".
     */
    private static final String CHILD_DIRECTED_DATA_KEY = "is_child_directed";
    /**
     * Values of initMode. NONE means neither init path has run yet; after that the mode only moves
     * to MEDIATION or DEMAND.
     */
    public static final int INIT_MODE_NONE = 0;
    public static final int INIT_MODE_MEDIATION = 1;
    public static final int INIT_MODE_DEMAND = 2;
    /**
     * Banner instance ID, null until setBannerInstanceId is called; this class only stores it.
     */
    private String mInstanceID = null;
    /**
     * Set by whichever init method runs first, and checked by both load methods to reject
     * demand-only loads once mediation was chosen.
     */
    private int initMode = INIT_MODE_NONE;

    /**
     * Creates the instance lazily with a check inside a class-level lock, so concurrent first
     * calls construct only one manager.
     */
    public static IronSourceManager getInstance() {
        if (instance == null) {
            synchronized (IronSourceManager.class) {
                if (instance == null) {
                    instance = new IronSourceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Rewarded instance ID to the listener that loaded it. Held weakly so a discarded listener
     * frees its ID without an explicit remove. Created in initPlatforSDK, so that must run before
     * any rewarded load or SDK callback.
     */
    private ConcurrentHashMap<String, WeakReference<RewardedVideoListener2>> availableInstances;
    /**
     * Same role as availableInstances for interstitial instance IDs, also created in
     * initPlatforSDK.
     */
    private ConcurrentHashMap<String, WeakReference<InterstitialListener2>> availableInterstitialInstances;
    /**
     * Impression routing table, created once on the first mediation init and read by the
     * impression listener added at that time. As a ConcurrentHashMap, it throws on a null key or
     * listener.
     */
    private ConcurrentHashMap<String, ImpressionListener> impressionDataMap;

    private static IronSourceManager instance;

    /**
     * The two flags mean done and in progress; both are reset on failure so a later call can start
     * init again.
     */
    private boolean isIronsourceMediationInit = false;
    private boolean isIronsourceMediationIniting = false;

    /**
     * Callers waiting for mediation init. Copy-on-write iteration lets onInitSuccess callbacks run
     * while the list is being walked.
     */
    private List<InitCallback2> listenerList = new CopyOnWriteArrayList<>();

    /**
     * Private so the only way to get an instance is getInstance.
     */
    private IronSourceManager() {
        TAG = "IronsourceInitManager ";
    }

    @Override
    public void initPlatforSDK(Context context) {
        // Mediation already owns the SDK, so demand-only init reports failure through the base
        // class instead of initializing twice.
        if (initMode == INIT_MODE_MEDIATION) {
            log(" ironsource已经初始化 initMode " + initMode);
            OnInitFaile("模式不匹配");
            return;
        }
        // Set before the async init completes, so a mediation init attempted meanwhile returns
        // early.
        initMode = INIT_MODE_DEMAND;


        // Only banner, interstitial and rewarded formats are requested on the legacy path.
        ArrayList<IronSourceAds.AdFormat> legacyAdFormats = new ArrayList<>(Arrays.asList(IronSourceAds.AdFormat.BANNER,
                IronSourceAds.AdFormat.INTERSTITIAL,
                IronSourceAds.AdFormat.REWARDED));
        // The result arrives asynchronously and is passed to the base class as success or failure.
        IronSourceAds.init(context, new InitRequest.Builder(FIRSTID).withLegacyAdFormats(legacyAdFormats).build(), new InitListener() {
            @Override
            public void onInitFailed(@NonNull IronSourceError ironSourceError) {
                OnInitFaile(ironSourceError.toString());
            }

            @Override
            public void onInitSuccess() {
                OnInitSuccess("");
            }
        });

        // Routes every demand-only SDK event into the per-instance maps below.
        IronSource.setISDemandOnlyInterstitialListener(intersListener);
        IronSource.setISDemandOnlyRewardedVideoListener(videoListener);

        // Consent is only passed to IronSource for EEA users, following the personal-ads choice.
        // Elsewhere no consent call is made.
        boolean locationEea = AdManager.getInstance().isLocationEea(context);
        boolean personalAds = AdManager.getInstance().isAllowPersonalAds(context);
        if (locationEea) {
            if (personalAds) {
                IronSource.setConsent(true);
            } else {
                IronSource.setConsent(false);

            }
        }

        // Maps are created after init starts, and calling initPlatforSDK again replaces them and
        // drops every earlier registration.
        availableInstances = new ConcurrentHashMap<>();
        availableInterstitialInstances = new ConcurrentHashMap<>();
    }


    /**
     * Refreshes the child-directed metadata from the current age-gate result.
     */
    @Override
    public void updatePrivacyStates() {
        setChildDirected(AgeGate.isAgeRestrictedUser());
    }

    /**
     * Get ironsource bannerInstanceId
     *
     * @return String bannerInstanceId.
     */
    public String getBannerInstanceId() {
        return mInstanceID;
    }

    /**
     * Set ironsource bannerInstanceId
     *
     * @param instanceId The banner instanceId
     */
    public void setBannerInstanceId(@NonNull String instanceId) {
        mInstanceID = instanceId;

    }

    /**
     * Returns false only while a still-reachable listener is registered for the ID. Load success
     * keeps the entry, so a loaded but unshown instance blocks a reload until close, load failure
     * or show failure removes it, or until its listener is collected.
     */
    private boolean canLoadRewardedVideoInstance(@NonNull String instanceId) {
        if (availableInstances == null) {
            return true;
        }
        WeakReference<RewardedVideoListener2> serverEventsListenerWeakReference =
                availableInstances.get(instanceId);
        if (serverEventsListenerWeakReference == null) {
            // this instance is now available for loading
            return true;
        }

        RewardedVideoListener2 serverEventsListener = serverEventsListenerWeakReference.get();
        if (serverEventsListener != null) {
            // this instance is already loaded and is not invalid yet
            return false;
        }
        return true;
    }

    private boolean canLoadInterstitialInstance(@NonNull String instanceId) {
        if (availableInterstitialInstances == null) {
            return true;
        }
        WeakReference<InterstitialListener2> serverEventsListenerWeakReference =
                availableInterstitialInstances.get(instanceId);
        if (serverEventsListenerWeakReference == null) {
            // this instance is now available for loading
            return true;
        }

        InterstitialListener2 serverEventsListener = serverEventsListenerWeakReference.get();
        if (serverEventsListener != null) {
            // this instance is already loaded and is not invalid yet
            return false;
        }
        return true;
    }

    /**
     * The busy check comes before the mode check, so a busy ID reports "already loading" even in
     * mediation mode. Both failures use error code 0.
     */
    public void loadRewardedVideo(@NonNull String instanceId, @NonNull RewardedVideoListener2 listener) {

        if (!canLoadRewardedVideoInstance(instanceId)) {
            listener.onAdFailedToLoad(
                    0,
                    String.format("An ad is already loading for instance ID: %s", instanceId));
            return;
        }
        if (initMode == INIT_MODE_MEDIATION) {
            listener.onAdFailedToLoad(0, "模式不匹配");
            return;
        }

        // Registered before the SDK load so the ready or failed callback can find the listener.
        // The main activity from UserAppHelper is cast to Activity for the SDK call.
        registerISRewardedVideoAdapter(instanceId, new WeakReference<>(listener));
        IronSource.loadISDemandOnlyRewardedVideo((Activity)UserAppHelper.getInstance().getMainAct(), instanceId);
    }

    public void showRewardedVideo(@NonNull String instanceId, @NonNull RewardedVideoListener2 listener) {

        // Only the same listener object that loaded the instance, compared with equals, may show
        // it. Otherwise onAdFailedToShow is raised with code 0 and the SDK is not called.
        WeakReference<RewardedVideoListener2> serverEventsListenerWeakReference =
                availableInstances.get(instanceId);
        if (serverEventsListenerWeakReference == null ||
                serverEventsListenerWeakReference.get() == null ||
                !listener.equals(serverEventsListenerWeakReference.get())) {
            listener.onAdFailedToShow(0,
                    "IronSource adapter does not have authority to show this instance.");
            return;
        }

        IronSource.showISDemandOnlyRewardedVideo(instanceId);
    }

    public void loadInterstitial(@NonNull String instanceId, @NonNull InterstitialListener2 listener) {
        if (!canLoadInterstitialInstance(instanceId)) {
            listener.onAdFailedToLoad(
                    0,
                    String.format("An ad is already loading for instance ID: %s", instanceId));
            return;
        }
        if (initMode == INIT_MODE_MEDIATION) {
            listener.onAdFailedToLoad(0, "模式不匹配");
            return;
        }
        registerISInterstitialAdapter(instanceId, new WeakReference<>(listener));
        IronSource.loadISDemandOnlyInterstitial((Activity) UserAppHelper.getInstance().getMainAct(), instanceId);
    }

    /**
     * Forwards the ID directly to the SDK without consulting availableInterstitialInstances.
     */
    public void showInterstitial(@NonNull String instanceId) {
        IronSource.showISDemandOnlyInterstitial(instanceId);
    }


    /**
     * Stores nothing if the reference is already cleared; otherwise it replaces any earlier entry
     * under the same key.
     */
    private void registerISRewardedVideoAdapter(@NonNull String appKey, @NonNull WeakReference<RewardedVideoListener2> adapterReference) {
        RewardedVideoListener2 ironSourceInit =
                adapterReference.get();
        if (ironSourceInit == null) {
            return;
        }
        availableInstances.put(appKey, adapterReference);
    }

    /**
     * Interstitial counterpart of registerISRewardedVideoAdapter, with the same cleared-reference
     * and replacement rules.
     */
    private void registerISInterstitialAdapter(@NonNull String appKey, @NonNull WeakReference<InterstitialListener2> adapterReference) {
        InterstitialListener2 ironSourceInit =
                adapterReference.get();
        if (ironSourceInit == null) {
            return;
        }
        availableInterstitialInstances.put(appKey, adapterReference);
    }

    /**
     * True only after LevelPlay reported init success.
     */
    public boolean isIronsourceJhInit() {
        return isIronsourceMediationInit;
    }
    public boolean isMediationMode() {
        return initMode == INIT_MODE_MEDIATION;
    }
    public boolean isDemandMode() {
        return initMode == INIT_MODE_DEMAND;
    }
    public int getInitMode() {
        return initMode;
    }
    /**
     * Mediation init entry point. It returns without calling the listener when demand mode owns
     * the SDK, and calls the listener at once if init already succeeded. It queues the listener if
     * init is in progress, and otherwise starts LevelPlay init.
     */
    public void initIronsourceJhSDK(Context activity, String appKey, InitCallback2 listener) {
        if (initMode == INIT_MODE_DEMAND) {
            log(" ironsource已经初始化 initMode " + initMode);
            isIronsourceMediationInit = false;
            return;
        }
        // Claimed before the checks below, so from here on initPlatforSDK refuses to run.
        initMode = INIT_MODE_MEDIATION;
        if (isIronsourceMediationInit) {
            log(" ironsource聚合 已经初始化完成 ");
            if (listener != null) {
                listener.onInitSuccess();
            }
            return;
        }

        // The first caller starts init; later callers during the same attempt take the else branch
        // and only queue.
        if (!isIronsourceMediationIniting) {
            isIronsourceMediationIniting = true;
            if (listener != null) {
                listenerList.add(listener);
            }
            log(" ironsource聚合 开始初始化 ");
            LevelPlayRewardedVideoManualListener rewardedVideoManualListener = new LevelPlayRewardedVideoManualListener() {
                @Override
                public void onAdReady(AdInfo adInfo) {

                }

                @Override
                public void onAdLoadFailed(IronSourceError ironSourceError) {

                }

                @Override
                public void onAdOpened(AdInfo adInfo) {

                }

                @Override
                public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {

                }

                @Override
                public void onAdClicked(Placement placement, AdInfo adInfo) {

                }

                @Override
                public void onAdRewarded(Placement placement, AdInfo adInfo) {

                }

                @Override
                public void onAdClosed(AdInfo adInfo) {

                }
            };
            // A manual rewarded listener is installed before init; its callbacks take no action.
            IronSource.setLevelPlayRewardedVideoManualListener(rewardedVideoManualListener);
            //添加监听
            if (impressionDataMap == null) {
            // Guarded by the null check so retries after a failure do not add a second impression
            // listener.
            impressionDataMap = new ConcurrentHashMap<>();
            IronSource.addImpressionDataListener(new ImpressionDataListener() {
                @Override
                public void onImpressionSuccess(ImpressionData impressionData) {
                    log("onImpressionSuccess " + impressionData.toString());
                    String key = "";
                    // Rewarded impressions are keyed by the format string itself, and other
                    // formats by mediation ad unit ID. A rewarded listener must therefore be
                    // registered under "rewarded_video" to be reached.
                    if (impressionData.getAdFormat().equals("rewarded_video")) {
                        key = impressionData.getAdFormat();
                    } else {
                        key = impressionData.getMediationAdUnitId();
                    }
                    // Impressions with an empty key or no registered listener are logged and
                    // dropped.
                    if (!TextUtils.isEmpty(key) && impressionDataMap.containsKey(key)) {
                        ImpressionListener impressionListener = impressionDataMap.get(key);
                        if (impressionListener != null) {
                            impressionListener.onImpressionSuccess(impressionData);
                        }
                    }

                }

            });
            }

            // 初始化 IronSource
            List<LevelPlay.AdFormat> legacyAdFormats = Arrays.asList(LevelPlay.AdFormat.REWARDED);

            // Only the rewarded format is requested on the legacy path.
            LevelPlay.init(activity, new LevelPlayInitRequest.Builder(appKey).withLegacyAdFormats(legacyAdFormats).build(), new LevelPlayInitListener() {

                @Override
                public void onInitFailed(@NonNull LevelPlayInitError configurationError) {
                    log("ironsource聚合 onInitFailed " + configurationError.toString());
                    // Queued listeners are not notified or cleared here, so they stay in
                    // listenerList and are called if a later attempt succeeds.
                    isIronsourceMediationInit = false;
                    isIronsourceMediationIniting = false;

                }

                @Override
                public void onInitSuccess(LevelPlayConfiguration levelPlayConfiguration) {
                    log("ironsource聚合 onInitializationComplete");
                    // Flags are set before the consent step and the callbacks, so a listener that
                    // calls back into this method sees init as done.
                    isIronsourceMediationInit = true;
                    isIronsourceMediationIniting = false;
                    boolean locationEea = AdManager.getInstance().isLocationEea(activity);
                    boolean personalAds = AdManager.getInstance().isAllowPersonalAds(activity);
                    log("Ironsource GDPR是否位于欧盟：" + locationEea + " GDPR是否同意个性化广告：" + personalAds);
                    if (locationEea) {
                        if (personalAds) {
                            IronSource.setConsent(true);
                        } else {
                            IronSource.setConsent(false);

                        }
                    }
                    // Each queued listener is called once, then the list is emptied so a later
                    // success cannot repeat it.
                    for (InitCallback2 l : listenerList) {
                        if (l != null) {
                            l.onInitSuccess();
                        }
                    }
                    listenerList.clear();
                    // Ad quality init follows mediation success, using the same app key and the
                    // device ID as user ID.
                    initAdQualitySDK(activity,appKey);

                }
            });
        } else {
            // Init is already running, so this listener waits for the pending success.
            if (listener != null) {
                listenerList.add(listener);
            }
        }
    }

    /**
     * Builds the ad quality config with test mode off and error-level logging, then initializes
     * with the given app key. The init result callbacks take no action.
     */
    private void initAdQualitySDK(Context activity, String appKey) {
        ISAdQualityConfig config = new ISAdQualityConfig.Builder()
                .setUserId(DevicesUtils.getDeviceId())
                .setTestMode(false)
                .setLogLevel(ISAdQualityLogLevel.ERROR)
                .setAdQualityInitListener(new ISAdQualityInitListener() {
                    @Override
                    public void adQualitySdkInitSuccess() {
                    }

                    @Override
                    public void adQualitySdkInitFailed(ISAdQualityInitError isAdQualityInitError, String s) {

                    }
                })
                .build();

        IronSourceAdQuality.getInstance().initialize(activity, appKey, config);
    }

    /**
     * Requires impressionDataMap to exist, which happens on the first initIronsourceJhSDK call
     * that starts init. A later registration under the same key replaces the earlier one.
     */
    public void registerImpressionDataListener(String placementid, ImpressionListener listener) {
        impressionDataMap.put(placementid, listener);

    }

    /**
     * Receives impressions whose routing key matches the key used in
     * registerImpressionDataListener.
     */
    interface ImpressionListener {
        void onImpressionSuccess(ImpressionData impressionData);
    }

    /**
     * Methods taking an instance ID mirror SDK events forwarded by intersListener.
     * onAdFailedToLoad is raised by loadInterstitial itself with code 0.
     */
    public interface InterstitialListener2 {
        void onInterstitialAdReady(String instanceId);

        void onInterstitialAdLoadFailed(String instanceId, IronSourceError error);

        void onInterstitialAdOpened(String instanceId);

        void onInterstitialAdClosed(String instanceId);

        void onAdFailedToShow(int errorCode, String errorMessage);

        void onInterstitialAdShowFailed(String instanceId, IronSourceError error);

        void onInterstitialAdClicked(String instanceId);

        void onAdFailedToLoad(int errorCode, String errorMessage);

    }

    /**
     * Methods taking an instance ID mirror SDK events forwarded by videoListener. onAdFailedToLoad
     * and onAdFailedToShow come from loadRewardedVideo and showRewardedVideo with code 0.
     */
    public interface RewardedVideoListener2 {

        void onRewardedVideoAdLoadSuccess(String instanceId);

        void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error);

        void onRewardedVideoAdOpened(String instanceId);

        void onRewardedVideoAdClosed(String instanceId);

        void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error);

        void onRewardedVideoAdClicked(String instanceId);

        void onAdFailedToShow(int errorCode, String errorMessage);

        void onRewardedVideoAdRewarded(String instanceId);

        void onAdFailedToLoad(int errorCode, String errorMessage);
    }

    /**
     * Callback queued in listenerList and called once when mediation init succeeds.
     */
    interface InitCallback2 {
        void onInitSuccess();
    }

    /**
     * Routes each demand-only interstitial event to the listener registered for its instance ID.
     * Events for IDs with no entry, or with a collected listener, are dropped.
     */
    public ISDemandOnlyInterstitialListener intersListener = new ISDemandOnlyInterstitialListener() {

        @Override
        public void onInterstitialAdReady(String instanceId) {

            WeakReference<InterstitialListener2> serverEventsListenerWeakReference =
                    availableInterstitialInstances.get(instanceId);

            if (serverEventsListenerWeakReference != null) {
                InterstitialListener2 serverEventsListener = serverEventsListenerWeakReference.get();
                if (serverEventsListener != null) {
                    serverEventsListener.onInterstitialAdReady(instanceId);
                }
            }

        }

        @Override
        public void onInterstitialAdLoadFailed(String instanceId, IronSourceError error) {
            WeakReference<InterstitialListener2> serverEventsListenerWeakReference =
                    availableInterstitialInstances.get(instanceId);

            if (serverEventsListenerWeakReference != null) {
                InterstitialListener2 serverEventsListener = serverEventsListenerWeakReference.get();
                if (serverEventsListener != null) {
                    serverEventsListener.onInterstitialAdLoadFailed(instanceId, error);
                }
                // Load failure is terminal, so the entry is removed even if the listener was
                // collected, which frees the ID for a new load.
                availableInterstitialInstances.remove(instanceId);
            }
        }

        @Override
        public void onInterstitialAdOpened(String instanceId) {
            WeakReference<InterstitialListener2> serverEventsListenerWeakReference =
                    availableInterstitialInstances.get(instanceId);

            if (serverEventsListenerWeakReference != null) {
                InterstitialListener2 serverEventsListener = serverEventsListenerWeakReference.get();
                if (serverEventsListener != null) {
                    serverEventsListener.onInterstitialAdOpened(instanceId);
                }
            }
        }

        @Override
        public void onInterstitialAdClosed(String instanceId) {
            WeakReference<InterstitialListener2> serverEventsListenerWeakReference =
                    availableInterstitialInstances.get(instanceId);

            if (serverEventsListenerWeakReference != null) {
                InterstitialListener2 serverEventsListener = serverEventsListenerWeakReference.get();
                if (serverEventsListener != null) {
                    serverEventsListener.onInterstitialAdClosed(instanceId);
                }
                // Closing frees the ID so canLoadInterstitialInstance allows the next load.
                availableInterstitialInstances.remove(instanceId);
            }


        }

        @Override
        public void onInterstitialAdShowFailed(String instanceId, IronSourceError error) {
            WeakReference<InterstitialListener2> serverEventsListenerWeakReference =
                    availableInterstitialInstances.get(instanceId);

            if (serverEventsListenerWeakReference != null) {
                InterstitialListener2 serverEventsListener = serverEventsListenerWeakReference.get();
                if (serverEventsListener != null) {
                    serverEventsListener.onInterstitialAdShowFailed(instanceId, error);
                }
                // Show failure also frees the ID.
                availableInterstitialInstances.remove(instanceId);
            }
        }

        @Override
        public void onInterstitialAdClicked(String instanceId) {
            WeakReference<InterstitialListener2> serverEventsListenerWeakReference =
                    availableInterstitialInstances.get(instanceId);

            if (serverEventsListenerWeakReference != null) {
                InterstitialListener2 serverEventsListener = serverEventsListenerWeakReference.get();
                if (serverEventsListener != null) {
                    serverEventsListener.onInterstitialAdClicked(instanceId);
                }
            }
        }
    };

    /**
     * Rewarded counterpart of intersListener: load failed, closed and show failed remove the
     * entry, while success, opened, clicked and rewarded keep it.
     */
    public ISDemandOnlyRewardedVideoListener videoListener = new ISDemandOnlyRewardedVideoListener() {
        @Override
        public void onRewardedVideoAdLoadSuccess(String instanceId) {
            WeakReference<RewardedVideoListener2> serverEventsListenerWeakReference =
                    availableInstances.get(instanceId);

            if (serverEventsListenerWeakReference != null) {
                RewardedVideoListener2 serverEventsListener = serverEventsListenerWeakReference.get();
                if (serverEventsListener != null) {
                    serverEventsListener.onRewardedVideoAdLoadSuccess(instanceId);
                }
            }
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error) {
            WeakReference<RewardedVideoListener2> serverEventsListenerWeakReference =
                    availableInstances.get(instanceId);

            if (serverEventsListenerWeakReference != null) {
                RewardedVideoListener2 serverEventsListener = serverEventsListenerWeakReference.get();
                if (serverEventsListener != null) {
                    serverEventsListener.onRewardedVideoAdLoadFailed(instanceId, error);
                }
                // Removed after notifying, so the listener can still see the failure and a new
                // load may follow.
                availableInstances.remove(instanceId);
            }


        }

        @Override
        public void onRewardedVideoAdOpened(String instanceId) {
            WeakReference<RewardedVideoListener2> serverEventsListenerWeakReference =
                    availableInstances.get(instanceId);

            if (serverEventsListenerWeakReference != null) {
                RewardedVideoListener2 serverEventsListener = serverEventsListenerWeakReference.get();
                if (serverEventsListener != null) {
                    serverEventsListener.onRewardedVideoAdOpened(instanceId);
                }
            }
        }

        @Override
        public void onRewardedVideoAdClosed(String instanceId) {
            WeakReference<RewardedVideoListener2> serverEventsListenerWeakReference =
                    availableInstances.get(instanceId);

            if (serverEventsListenerWeakReference != null) {
                RewardedVideoListener2 serverEventsListener = serverEventsListenerWeakReference.get();
                if (serverEventsListener != null) {
                    serverEventsListener.onRewardedVideoAdClosed(instanceId);
                }
                // After close the instance must be loaded again before showRewardedVideo will
                // accept it.
                availableInstances.remove(instanceId);
            }
        }

        @Override
        public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error) {
            WeakReference<RewardedVideoListener2> serverEventsListenerWeakReference =
                    availableInstances.get(instanceId);

            if (serverEventsListenerWeakReference != null) {
                RewardedVideoListener2 serverEventsListener = serverEventsListenerWeakReference.get();
                if (serverEventsListener != null) {
                    serverEventsListener.onRewardedVideoAdShowFailed(instanceId, error);
                }
                // Show failure frees the ID.
                availableInstances.remove(instanceId);
            }
        }

        @Override
        public void onRewardedVideoAdClicked(String instanceId) {
            WeakReference<RewardedVideoListener2> serverEventsListenerWeakReference =
                    availableInstances.get(instanceId);

            if (serverEventsListenerWeakReference != null) {
                RewardedVideoListener2 serverEventsListener = serverEventsListenerWeakReference.get();
                if (serverEventsListener != null) {
                    serverEventsListener.onRewardedVideoAdClicked(instanceId);
                }
            }
        }

        @Override
        public void onRewardedVideoAdRewarded(String instanceId) {
            WeakReference<RewardedVideoListener2> serverEventsListenerWeakReference =
                    availableInstances.get(instanceId);

            if (serverEventsListenerWeakReference != null) {
                RewardedVideoListener2 serverEventsListener = serverEventsListenerWeakReference.get();
                if (serverEventsListener != null) {
                    // Rewarded does not remove the entry; the closed event that follows does.
                    serverEventsListener.onRewardedVideoAdRewarded(instanceId);
                }
            }
        }
    };

    /**
     * Passes the child-directed flag to IronSource as metadata.
     *
     * @param isChildDirected true if the app is treated as child-directed.
     */
    public void setChildDirected(boolean isChildDirected) {
        // Written as metadata under CHILD_DIRECTED_DATA_KEY, with the boolean converted to "true"
        // or "false".
        IronSource.setMetaData(CHILD_DIRECTED_DATA_KEY, Boolean.toString(isChildDirected));
    }
}
