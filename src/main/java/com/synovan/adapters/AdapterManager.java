package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ad.config.SplashConfig;
import app.ads.AdsLogger;
import app.ads.AdsNetController;

/**
 * 管理 AdMob 开屏广告（冷启动与热启动）的加载与展示。
 */
public class AdapterManager {
    private static final String TAG = "AdmobAppOpenAdManager ";
    private static final int SPLASH_MAX_REQUEST_TIME = 8;
    private static volatile AdapterManager instance = null;

    public SplashConfig mSplashConfig;
    public SplashConfig mHotSplashConfig;

    private AppOpenAd mAppOpenAd;
    private Context mContext;
    private Handler mHandler;
    private AdRequest mRequest;
    private SplashCoreListener mSplashListener;
    private RevenueListener mRevenueListener;
    private String mHotSplashPid;
    /**
     * Whichever comes first of the timeout, a load success or a load failure sets it, so the
     * cold-start load reaches the listener at most once.
     */
    private boolean mLoadCallBackFlag;
    private int mRequestOutTime = 3;

    public interface SplashCoreListener {
        void onAdLoad(SplashConfig config, AppOpenAd ad);

        void onReceiveAdSuccess(SplashConfig config, AppOpenAd ad);

        void onReceiveAdFailed(SplashConfig config, String error);

        void onShowAd(SplashConfig config);

        void onCloseAd(SplashConfig config);

        void onClickAd(SplashConfig config);
    }

    public interface RevenueListener {
        void onPaidEvent(AdValue adValue, String thirdPlatFormName);
    }

    private AdapterManager() {
    }

    public static AdapterManager getInstance() {
        if (instance == null) {
            synchronized (AdapterManager.class) {
                if (instance == null) {
                    instance = new AdapterManager();
                }
            }
        }
        return instance;
    }

    /**
     * The app open orientation matching the activity's current orientation.
     */
    public static int getOrientation(Activity activity) {
        int orientation = activity.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE
                ? AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE : AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT;
    }

    public void setRequest(AdRequest request) {
        mRequest = request;
    }

    public void setAdListener(SplashCoreListener listener) {
        mSplashListener = listener;
    }

    public void setRevenueListener(RevenueListener listener) {
        mRevenueListener = listener;
    }

    /**
     * Values above 8 are clamped to 8.
     */
    public void setRequestOutTime(int outTime) {
        mRequestOutTime = Math.min(outTime, SPLASH_MAX_REQUEST_TIME);
    }

    /**
     * Must run before any load. The config is kept as the hot or the cold splash config by its
     * hotsplash flag; a second call cancels every pending timeout or reload.
     */
    public void initSplash(Context context, SplashConfig config) {
        log("init splash");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mLoadCallBackFlag = false;
        } else {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mContext = context;
        if (config != null && config.hotsplash == 1) {
            mHotSplashConfig = config;
        } else {
            mSplashConfig = config;
        }
    }

    /**
     * 预加载热启动广告
     */
    public void loadHotSplash(String adUnitId) {
        log("loadHotSplash");
        if (mContext == null || ((Activity) mContext).isFinishing()) return;
        mHotSplashPid = adUnitId;
        if (TextUtils.isEmpty(mHotSplashPid)) return;
        AdsNetController.getInstance().addTimeTask(toString(), new AdsNetController.TaskTimeDownCallback() {
            @Override
            public void taskTimeDown() {
                if (mContext == null || ((Activity) mContext).isFinishing()) return;
                loadAd(mHotSplashPid, mHotSplashConfig);
            }
        });
    }

    public boolean loadSplash(String adUnitId) {
        if (mContext == null || ((Activity) mContext).isFinishing()) return false;
        if (TextUtils.isEmpty(adUnitId)) return false;
        log("load Splash");
        if (AdsNetController.getInstance().isStopRequestWithNoNet()) {
            if (mSplashListener != null) mSplashListener.onReceiveAdFailed(mSplashConfig, "无网请求失败");
            return false;
        }
        startTimeOutListener();
        loadAd(adUnitId, mSplashConfig);
        return true;
    }

    /**
     * If no hot splash is ready, a reload is scheduled a minute later.
     */
    public boolean showHotSplash() {
        log("showHotSplash");
        boolean isReady = mContext != null && show(mHotSplashConfig);
        if (!isReady && mHandler != null) {
            mHandler.removeCallbacks(loadHotSplashRunnable);
            mHandler.postDelayed(loadHotSplashRunnable, 1000 * 60);
        }
        return isReady;
    }

    public void showSplash() {
        show(mSplashConfig);
    }

    private final Runnable loadHotSplashRunnable = new Runnable() {
        @Override
        public void run() {
            loadHotSplash(mHotSplashPid);
        }
    };

    private void startTimeOutListener() {
        mLoadCallBackFlag = false;
        if (mHandler == null) return;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLoadCallBackFlag) return;
                mLoadCallBackFlag = true;
                log("request time out");
                if (mSplashListener != null) mSplashListener.onReceiveAdFailed(mSplashConfig, "splash request timeout");
            }
        }, mRequestOutTime * 1000L);
    }

    private boolean show(final SplashConfig config) {
        if (mAppOpenAd == null || mContext == null || ((Activity) mContext).isFinishing()) {
            log("splash is not ready");
            return false;
        }
        final AppOpenAd ad = mAppOpenAd;
        mAppOpenAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                if (mSplashListener != null) mSplashListener.onShowAd(config);
            }

            @Override
            public void onAdClicked() {
                if (mSplashListener != null) mSplashListener.onClickAd(config);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                log("onAdFailedToShowFullScreenContent " + adError.getMessage());
                if (mSplashListener != null) mSplashListener.onCloseAd(config);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (mSplashListener != null) mSplashListener.onCloseAd(config);
                // Another hot splash is preloaded once one closes.
                if (config == mHotSplashConfig && mHandler != null) {
                    mHandler.post(loadHotSplashRunnable);
                }
            }
        });
        log("splash start show");
        ad.show((Activity) mContext);
        return true;
    }

    private void loadAd(String adUnitId, final SplashConfig config) {
        log("loadAd " + adUnitId);
        if (mSplashListener != null) mSplashListener.onAdLoad(config, null);
        AdRequest request = mRequest != null ? mRequest : new AdRequest.Builder().build();
        AppOpenAd.load(mContext, adUnitId, request, getOrientation((Activity) mContext), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull final AppOpenAd ad) {
                // A cold-start result after the timeout is dropped.
                if (config == mSplashConfig) {
                    if (mLoadCallBackFlag) return;
                    mLoadCallBackFlag = true;
                }
                mAppOpenAd = ad;
                ad.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        if (mRevenueListener != null) {
                            String name = ad.getResponseInfo() == null ? "" : ad.getResponseInfo().getMediationAdapterClassName();
                            mRevenueListener.onPaidEvent(adValue, name);
                        }
                    }
                });
                if (mSplashListener != null) mSplashListener.onReceiveAdSuccess(config, ad);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                if (config == mSplashConfig) {
                    if (mLoadCallBackFlag) return;
                    mLoadCallBackFlag = true;
                }
                log("onAdFailedToLoad " + loadAdError.getCode() + " " + loadAdError.getMessage());
                if (mSplashListener != null) mSplashListener.onReceiveAdFailed(config, loadAdError.getMessage());
            }
        });
    }

    private void log(String msg) {
        AdsLogger.LogDByDebug(TAG + msg);
    }
}
