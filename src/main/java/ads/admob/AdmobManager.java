package ads.admob;
import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import config.AdConfig3;
import app.ads.FullScreenViewHelper;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AdmobManager extends AdBase {

    /**
     * volatile makes a newly assigned instance visible to every thread that reads this field. This
     * matters because ad callbacks and Handler or Timer tasks can run off the thread that created
     * it.
     */
    private static volatile AdmobManager instance;
    public static String TestDevicesId;
    public String mAppid = null;
    public String mPid = null;
    private static int platformId = 108;
    private AdView mBanner = null;
    private AdView mCollaspBanner = null;
    private AdView mBanner3 = null;
    private InterstitialAd mInterstitialAd = null;
    private InterstitialAd mInterstitialAdGamePlay = null;
    private boolean isInterClose = false;
    private boolean isGamePlayInterClose = false;
    private boolean isVideoClose = false;
    private boolean isCustomVideoClose = false;
    private long mIntersCloseTime;
    private boolean mBannerLoaded =false;
    private boolean mCollaspBannerLoaded =false;
    private boolean mBanner3Loaded =false;
    private boolean mGameShowBanner = false;

    private RewardedAd mVideoAd = null;
    private boolean mVideoLoaded = false;
    private boolean isTimeOut = false;
    private int downNumber = 5;
    private boolean mMobileAdsInit = false;
    private boolean isHighMemorySDK = false;
    /**
     * A plain HashMap with no locking. Reads and writes should stay on one thread, since ad
     * callbacks and timer tasks may otherwise touch it concurrently.
     */
    private Map<String, Boolean> clickMap = new HashMap<>();
    public boolean canReportVideoCompleted = false;

    private boolean mHasBannerClick = false;
    private boolean mHasCollaspBannerClick = false;
    private boolean mHasBanner3Click = false;

    /**
     * 30000 is a single shared delay value. Changing it affects every place that reads DELAY_TIME.
     */
    private int DELAY_TIME = 30000;
    private boolean isInterWaitLoad=false;
    private boolean isInterGamePlayWaitLoad=false;
    private boolean mInterload=false;
    private boolean mInterGamePlayload=false;
    private long intersShowTime = 0;
    private long gamePlayIntersShowTime = 0;
    private boolean mVideoComplete =false;
    /**
     * These start as empty strings rather than null, so string operations on them do not throw
     * before an id list is assigned.
     */
    private String mInsertVideoIds = "";
    private String mCustomVideoIds = "";
    private boolean isInsertVideoClose = false;
    private RewardedInterstitialAd mInsertVideoAd = null;
    private boolean mInsertVideoLoaded = false;
    private boolean mInsertVideoComplete =false;
    private boolean mCustomVideoLoaded = false;
    private boolean mCustomVideoComplete =false;
    private RewardedAd mCustomVideoAd = null;
	private FullScreenViewHelper fullScreenViewUtil = null;

    private Context mContext;
    private RelativeLayout bottomContainer;
    private RelativeLayout parentLayout;

    /**
     * Lookups depend on AdConfig3's equals and hashCode. A config object that changes after it is
     * inserted may not be found again.
     */
    private HashMap<AdConfig3,String> creativeIdMap = new HashMap<>();
    /**
     * This is final with no initializer, so every constructor must assign it exactly once. The
     * same applies to ads_clcik_nums and ads_clcik_levels.
     */
    private final double limitTime;

    /**
     * Each start time is taken from System.currentTimeMillis() when the instance is built, so an
     * elapsed-time check made before the matching load begins counts from construction. The values
     * are held as double, so they must be cast back to long wherever a millisecond count is
     * expected.
     */
    private double splashStartTime = System.currentTimeMillis(),
            bannerStartTime=System.currentTimeMillis(),
            collaspBannerStartTime=System.currentTimeMillis(),
            banner3StartTime=System.currentTimeMillis(),
            interStartTime=System.currentTimeMillis(),
            interGamePlayStartTime=System.currentTimeMillis(),
            videoStartTime=System.currentTimeMillis(),
            videoInterStartTime=System.currentTimeMillis(),
            customVideoStartTime=System.currentTimeMillis();

    private boolean showBanner3;
    private long videoShowTime;
    private boolean stopLoadInter , stopLoadVideo;
    private boolean stopLoadGameInter;
    private boolean stopLoadCusVideo;
    private boolean isEnterGame;

    private listener.BannerListener2 mDAUBannerListener;
    private listener.BannerListener2 mDAUCollaspBannerListener;
    private listener.BannerListener2 mDAUBanner3Listener;
    private listener.InterstitialListener2 mDAUInterstitialListener;
    private listener.InterstitialListener2 mDAUInterstitialGamePlayListener;
    private listener.SplashListener mDAUSplashListener;
    private listener.VideoListener mDAUVideoListener;
    private listener.VideoListener mDAUInsertVideoListener;
    private listener.VideoListener mDAUCustomVideoListener;

    private config.SplashConfig mDAUSplashconfig;
    private config.BannerConfig mDAUBannerConfig;
    private config.BannerConfig mDAUCollaspBannerConfig;
    private config.BannerConfig mDAUBanner3Config;
    private config.InterstitialConfig mDAUInterstitialConfig;
    private config.InterstitialConfig mDAUInterstitialGamePlayConfig;
    private config.VideoConfig mDAUVideoConfig;
    private config.VideoConfig mDAUInsertVideoConfig;
    private config.VideoConfig mDAUCustomVideoConfig;
    private ads.nativebanner.BannerContainer mBannerCantiner;
    private int mBannerHeight;
    private int mBannerDstY;
    private boolean isBannerCustomRefresh;
    private boolean isBannerHasResult;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * 60*60 = 3600, which is an hour counted in seconds. The start times below are in
     * milliseconds, so this value has to be scaled by 1000 before it is compared with any of them.
     */
    private static long ONE_HOUR_TIME = 60*60;
    private static int TIME_OUT = 3000;
    /**
     * This field is static, so its value is shared by every AdmobManager and is not reset when a
     * new instance is made.
     */
    private static int mAdPos;
    /**
     * Left without an initializer, so it defaults to 0. The rotation states are therefore 0
     * (normal), 1 (loading) and 2 (over), and these three values must stay distinct.
     */
    private static int BANNER_ROTATION_TYPE_NORMAL;
    private static int BANNER_ROTATION_TYPE_LOADING = 1;
    private static int BANNER_ROTATION_TYPE_OVER = 2;
    private ShowTimeoutHandler mShowTimeoutHandler;
    private Handler mHandler;

    private String mInterAdzId, mVideoAdzId, mBannerAdzId, mInsertVideoAdzId, mInterGamePlayAdzId, mCustomVideoAdzId;
    private String mInterPid;
    private String mIntersLoadName;
    private String mVideoLoadName;
    private String mBannerLoadName;
    private String mCollaspBannerLoadName;
    private String mBanner3LoadName;
    private String mInsertVideoLoadName;
    private String mCustomVideoLoadName;

    private String mGamePlayInterPid;
    private String mGamePlayIntersLoadName;
    /**
     * The fully qualified adapter class name is kept as a string, so it must exactly match the
     * class name used by the mediation adapter.
     */
    private static String ADMOB_ADAPTER_NAME="com.google.ads.mediation.admob.AdMobAdapter";
    public com.synovan.adapters.AdapterManager.SplashCoreListener mDAUSplashCoreListener;

    private long bannerRefreshRateSec;
    private boolean isBannerPausedOrDestroy;
    private int bannerRotationType;
    private Runnable bannerLoadTask;
    private boolean needLoadBanner;

    private boolean needLoadCollaspBanner;
    private boolean needLoadBanner3;
    private boolean needLoadInters;
    private boolean needLoadGameInters;
    private boolean needLoadVideo;
    private boolean needLoadInterVideo;
    private boolean needLoadCustomVideo;

    private listener.CollaspBannerListener collaspBannerShowListener;
    private String[] collaspList;
    public Runnable reloadCollaspBannerRunable;
    public Runnable reloadBanner3Runable;
    public Runnable HiddenCollaspBannerRunable;
    private Runnable InterTimeDownRunnable;
    private Runnable InterTimeDownRunnableGamePlay;

    private InterstitialAdLoadCallback mInterAdLoadListener;
    private InterstitialAdLoadCallback mGamePlayInterAdLoadListener;
    private String mVideoIds;
    public RewardedAdLoadCallback mRewardedAdLoadCallback;
    public RewardedInterstitialAdLoadCallback mInsertVideoLoadCallback;
    public RewardedAdLoadCallback mCustomRewardedAdLoadCallback;
    private int reloadCount ;
    private int reloadInsertCount ;
    private int reloadCustomCount ;
    /**
     * Because the array reference is final, it cannot be replaced after construction. Its elements
     * can still be changed.
     */
    private final int[] ads_clcik_nums;
    private final int[] ads_clcik_levels;
}
