/*
 * Loads and shows MAX app-open ads for a cold-start splash and a hot (resume) splash through one
 * shared singleton. initSplash must run first to set the Activity context and a main-looper
 * Handler. loadSplash starts a timeout and loads with SplashAdListener, while loadHotSplash defers
 * its load to an AdsNetController time task that uses HotSplashAdListener. mLoadCallBackFlag is
 * shared between the timeout runnable and the cold-start load callbacks, so only the first of them
 * reaches the caller. After a hot splash closes or fails, loadHotSplashRunnable is re-posted: at
 * once after a close or display failure, and after 60 seconds after a load failure or an unready
 * show.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;

import app.ads.AdsLogger;
import app.ads.AdsNetController;
import app.ads.FullScreenViewHelper;

/**
 * 管理 AppLovin MAX 开屏广告（冷启动与热启动）的加载与展示。
 */
public class AppOpenSplashManager {
    private static final String TAG = "MaxAppOpenAdManager ";
    /**
     * Double-checked locking; volatile makes an instance created by one thread visible to the
     * others.
     */
    private static volatile AppOpenSplashManager instance = null;
    private MaxAppOpenAd mAppOpenAd;
    private Context mContext;
    private Handler mHandler;
    /**
     * True once the cold-start load has been answered (loaded, failed or timed out) or
     * setLoadTimeOut was called; later load results and the timeout then report nothing.
     */
    private boolean mLoadCallBackFlag;
    private SplashCallback mAppOpenSplashListener;
    private FullScreenViewHelper fullScreenViewUtil = null;
    /**
     * Cold-start load timeout in seconds, capped at SPLASH_MAX_REQUEST_TIME (8) by
     * setRequestOutTime.
     */
    private int mRequestOutTime = 3;
    /**
     * Guards closeSplash, so a hot splash closed both by touching the overlay and by the ad's
     * hidden callback is handled once.
     */
    private boolean isHotSplashClose;

    private AppOpenSplashManager() {

    }

    public static AppOpenSplashManager getInstance() {

        if (instance == null) {
            synchronized (AppOpenSplashManager.class) {
                if (instance == null) {
                    instance = new AppOpenSplashManager();
                }
            }
        }
        return instance;
    }

    /**
     * Marks the cold-start load as answered, so a pending timeout runnable and any later
     * onAdLoaded or onAdLoadFailed from SplashAdListener stay silent.
     */
    public void setLoadTimeOut(){
        mLoadCallBackFlag=true;
    }

    public void setAdListener(SplashCallback adListener) {
        mAppOpenSplashListener = adListener;
    }

    private RevenueListener mRevenueListener;

    public interface SplashCallback {
        void onAdClicked(MaxAd maxAd);

        void onAdDisplayFailed(MaxAd maxAd, int errorCode, String message);

        void onAdDisplayed(MaxAd ad);

        void onAdHidden(MaxAd maxAd);

        void onAdLoadFailed(String adUnitId, int errorCode, String message);

        void onAdLoaded(MaxAd maxAd);
    }

    public interface RevenueListener {
        void onAdRevenuePaid(MaxAd maxAd);
    }

    public void setRevenueListener(RevenueListener adListener) {
        mRevenueListener = adListener;
    }


    public interface CreativeIdListener {
        void onCreativeIdGenerated(String creativeId, MaxAd ad);
    }

    private CreativeIdListener adViewListener;

    public void setAdReviewListener(CreativeIdListener adViewListener) {
        this.adViewListener = adViewListener;
    }

    /**
     * Example: outTime 10 stores 8 and outTime 5 stores 5; there is no lower bound, so 0 makes the
     * timeout run on the next pass of the main looper.
     */
    public void setRequestOutTime(int outTime) {
        if (outTime > SPLASH_MAX_REQUEST_TIME) mRequestOutTime = SPLASH_MAX_REQUEST_TIME;
        else mRequestOutTime = outTime;
    }

    private String mHotSplashPid;

    /**
     * Must be called before any load or show. A repeat call keeps the existing Handler, cancels
     * every runnable pending on it (timeout and hot-splash reload) and clears mLoadCallBackFlag.
     */
    public void initSplash(Context context) {
        log("init splash");

        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
            mLoadCallBackFlag=false;
        } else {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mContext = context;
    }

    /**
     * 预加载热启动广告
     */
    public void loadHotSplash(String adUnitId) {
        log("loadHotSplash");
        // The context is cast to Activity, so initSplash must have been given an Activity.
        if (mContext == null || ((Activity) mContext).isFinishing()) return;

        mHotSplashPid = adUnitId;
        if (mHotSplashPid == null) return;
        // The load is not started here. AdsNetController runs taskTimeDown later under the key
        // toString(), and the callback re-checks the context and unit id because either may have
        // changed by then.
        AdsNetController.getInstance().addTimeTask(toString(), new AdsNetController.TaskTimeDownCallback() {
            @Override
            public void taskTimeDown() {
                if (mContext == null || ((Activity) mContext).isFinishing()) return;
                if (mHotSplashPid == null) return;
                AdsLogger.LogDByDebug("net controller time down : " + AppOpenSplashManager.this.toString());
                loadAd(mHotSplashPid, HotSplashAdListener);
            }
        });
    }

    /**
     * Returns false without loading when the context is missing or finishing, the unit id is
     * empty, or AdsNetController reports no network; only the no-network case also calls
     * onAdLoadFailed, with code 0. Otherwise the timeout starts before loadAd, so it races the MAX
     * callbacks.
     */
    public boolean loadSplash(String adUnitId) {
        if (mContext == null || ((Activity) mContext).isFinishing())
            return false;
        //判空
        if (TextUtils.isEmpty(adUnitId))
            return false;
        log("load Splash");
        if(AdsNetController.getInstance().isStopRequestWithNoNet()){
            if(mAppOpenSplashListener!=null)
                mAppOpenSplashListener.onAdLoadFailed(adUnitId,0,"无网请求失败");
            return false;
        }
        startTimeOutListener();
        loadAd(adUnitId, SplashAdListener);
        return true;
    }


    /**
     * Shows the hot splash if the SDK is initialized and the current ad is ready. If not,
     * loadHotSplashRunnable is scheduled in 60 seconds, and any earlier pending copy is removed
     * first, so at most one is queued.
     */
    public boolean showHotSplash() {
        log("showHotSplash ");
        boolean isReady = false;
        if (mContext != null) {
            isReady = showHotSplashAdIfReady();
        }
        if (!isReady && mHandler != null) {
            mHandler.removeCallbacks(loadHotSplashRunnable);
            mHandler.postDelayed(loadHotSplashRunnable,1000 * 60);
        }
        return isReady;
    }

    /**
     * Shows the cold-start ad only if it is ready; nothing is scheduled when it isn't.
     */
    public void showSplash(){
        showSplashAdIfReady();
    }


    /**
     * Shared by every hot-splash retry path. It clears mLoadCallBackFlag and enqueues the load
     * through AdsNetController instead of loading directly.
     */
    private Runnable loadHotSplashRunnable = new Runnable() {
        @Override
        public void run() {
            log("loadHotSplash loadAppOpenAdRunnable run");
            mLoadCallBackFlag = false;
            AdsNetController.getInstance().addTimeTask(AppOpenSplashManager.this.toString(), new AdsNetController.TaskTimeDownCallback() {
                @Override
                public void taskTimeDown() {
                    if (mContext == null || ((Activity) mContext).isFinishing()) return;
                    if (mHotSplashPid == null) return;
                    AdsLogger.LogDByDebug("net controller time down : " + AppOpenSplashManager.this.toString());
                    loadAd(mHotSplashPid, HotSplashAdListener);
                }
            });
        }
    };

    /**
     * Example: with mRequestOutTime 3, if neither onAdLoaded nor onAdLoadFailed has set the flag
     * within 3000 ms, the caller gets onAdLoadFailed(null, 1, ...) and later load results are
     * ignored.
     */
    private void startTimeOutListener() {
        log("startTimeOutDetection RequestOutTime: " + mRequestOutTime);
        mLoadCallBackFlag = false;
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mLoadCallBackFlag) {
                        mLoadCallBackFlag = true;
                        log("request time out");
                        if (mAppOpenSplashListener != null) {
                            mAppOpenSplashListener.onAdLoadFailed(null,1,"splash request timeout");
                        }
                    }
                }
            }, mRequestOutTime * 1000);
        }
    }

    private void removeFullScreenView() {
        if (fullScreenViewUtil != null) {
            fullScreenViewUtil.removeFullScreenView();
        }
    }

    /**
     * Built from mContext on first use and reused afterwards, so it keeps the context that was
     * current when it was created.
     */
    private FullScreenViewHelper getFullScreenView() {
        if (fullScreenViewUtil == null) {
            fullScreenViewUtil = new FullScreenViewHelper(mContext);
        }
        return fullScreenViewUtil;
    }

    /**
     * Reached from the overlay touch (ad null) or HotSplashAdListener.onAdHidden. The first call
     * removes the overlay, queues a new hot-splash load and notifies onAdHidden; later calls
     * return until the next show resets the flag.
     */
    private void closeSplash(MaxAd ad) {
        if(isHotSplashClose) return;//防止重复关闭
        isHotSplashClose = true;
        removeFullScreenView();
        if (mHandler != null) {
            mHandler.removeCallbacks(loadHotSplashRunnable);
            mHandler.post(loadHotSplashRunnable);
        }
        if (mAppOpenSplashListener != null)
            mAppOpenSplashListener.onAdHidden(ad);
    }

    /**
     * Adds the full-screen overlay on the UI thread before showAd. isHotSplashClose is reset
     * inside that runnable, so the next close is processed again, and touching the overlay closes
     * the splash through closeSplash.
     */
    private boolean showHotSplashAdIfReady() {
        if (adIsReady()) {
            log("hot splash start show");
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isHotSplashClose=false;
                    getFullScreenView().addFullScreenView(new FullScreenViewHelper.OnTouchCloseAdListener() {
                        @Override
                        public void onTouchCloseAd() {
                            log("splash onTouchCloseAd");
                            closeSplash(null);
                        }
                    });
                }
            });

            mAppOpenAd.showAd();
            return true;
        }
        log("splash is not ready");

        return false;
    }

    private boolean showSplashAdIfReady() {
        if (adIsReady()) {
            log("splash start show");
            mAppOpenAd.showAd();
            return true;
        }
        log("splash is not ready");

        return false;
    }

    /**
     * Each call replaces mAppOpenAd with a new MaxAppOpenAd, so adIsReady and both show paths
     * refer to the most recently requested ad, whichever listener it uses.
     */
    private void loadAd(String adUnitId, MaxAdListener splashAdListener) {
        log("loadAd");
        mAppOpenAd = new MaxAppOpenAd(adUnitId, mContext);
        mAppOpenAd.setListener(splashAdListener);
        mAppOpenAd.setRevenueListener(adRevenueListener);
        mAppOpenAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                if(adViewListener!=null)
                    adViewListener.onCreativeIdGenerated(s,maxAd);
            }
        });

        mAppOpenAd.loadAd();
    }

    /**
     * Cold-start callbacks. Load results reach the caller only while mLoadCallBackFlag is false.
     * Hide, display failure and load failure set mContext to null, so loadSplash returns false
     * until initSplash sets a context again.
     */
    private MaxAdListener SplashAdListener = new MaxAdListener() {
        @Override
        public void onAdClicked(MaxAd ad) {
            log("Splash onAdClicked ");
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdClicked(ad);
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            log("Splash onAdDisplayFailed ");
            mContext = null;
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdDisplayFailed(ad, error.getCode(),error.getMessage());
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            log("Splash onAdDisplayed ");
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdDisplayed(ad);
            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            log("Splash onAdHidden ");
            mContext = null;
            if (mAppOpenSplashListener != null)
                mAppOpenSplashListener.onAdHidden(ad);

        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            log("Splash onAdLoadFailed " + "errorCode: " + error.getCode() + "errorMsg: " + error.getMessage());
            mContext = null;
            if (!mLoadCallBackFlag) {
                mLoadCallBackFlag = true;
                if (mAppOpenSplashListener != null) {
                    mAppOpenSplashListener.onAdLoadFailed(adUnitId,error.getCode(),error.getMessage());
                }
            }

        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            log("Splash onAdLoaded ");
            if (!mLoadCallBackFlag) {
                mLoadCallBackFlag = true;
                if (mAppOpenSplashListener != null) {
                    mAppOpenSplashListener.onAdLoaded(ad);
                }
            } else {
                // A load that completes after the timeout is not reported; the context is cleared
                // instead.
                mContext = null;
            }
        }
    };


    /**
     * Hot-splash callbacks. Unlike SplashAdListener they ignore mLoadCallBackFlag and keep
     * mContext, and each close or failure schedules another load, so a hot ad stays queued.
     */
    private MaxAdListener HotSplashAdListener = new MaxAdListener() {
        @Override
        public void onAdClicked(MaxAd ad) {
            log("HotSplash onAdClicked ");
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdClicked(ad);
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            log("HotSplash onAdDisplayFailed ");
            // Set before the overlay is removed, so a later overlay touch or onAdHidden does not
            // run closeSplash again.
            isHotSplashClose = true;
            removeFullScreenView();

            if (mHandler != null) {
                mHandler.removeCallbacks(loadHotSplashRunnable);
                mHandler.post(loadHotSplashRunnable);
            }
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdDisplayFailed(ad, error.getCode(),error.getMessage());
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            log("HotSplash onAdDisplayed ");
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdDisplayed(ad);
            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            log("HotSplash onAdHidden ");

            closeSplash(ad);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            log("HotSplash onAdLoadFailed " + "errorCode: " + error.getCode() + "errorMsg: " + error.getMessage());
            if (mHandler != null) {
                mHandler.removeCallbacks(loadHotSplashRunnable);
                // A failed hot load is retried after 60 seconds; removing the pending copy first
                // keeps a single retry queued.
                mHandler.postDelayed(loadHotSplashRunnable, 1000 * 60);
            }
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdLoadFailed(adUnitId,error.getCode(),error.getMessage());
            }
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            log("HotSplash onAdLoaded ");
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdLoaded(ad);
            }
        }
    };

    /**
     * False when the SDK is not initialized or no ad has been requested yet.
     */
    private boolean adIsReady() {
        if(AppLovinManager.getInstance().getApplovinSdk(mContext).isInitialized()){
            if(mAppOpenAd!=null){
                return mAppOpenAd.isReady();
            }
        }
        return false;
    }

    private void log(String message) {
        AdsLogger.LogDByDebug(TAG + message);
    }

    private static final int SPLASH_MAX_REQUEST_TIME = 8;
    /**
     * Set on every MaxAppOpenAd that loadAd creates; forwards paid-revenue events to the
     * RevenueListener when one is set.
     */
    public MaxAdRevenueListener adRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd maxAd) {
            log("onAdRevenuePaid ");
            if (mRevenueListener != null) {
                mRevenueListener.onAdRevenuePaid(maxAd);
            }
        }
    };
}
