package com.common.game;

import AppConfig.ConfigPreferences;

import antiaddiction.AgeLimitHelper;
import app.device.AbTestHelper;
import app.device.AppVersionHelper;
import app.device.ChannelModeHelper;
import app.device.FolderScreenDetector;
import app.device.Logger2;
import app.device.NumberUtil;
import app.device.RegionChecker;
import app.onlineconfig.OnlineParamManager;
import config.ConfigCrypto;
import media.SoundEffectPlayer;
import media.ZipDownloader;
import network.NetworkUtil;
import privacy.ConfigGate;
import privacy.PrivacyHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.game.feed.FeedAdsGameHelper;
import com.common.route.watch.callback.InitWatchConnectCallback;
import com.common.third.manager.InAppReview;
import bridge.FeedbackHelper;
import bridge.WatchMessenger;

import java.util.Locale;

/**
 * 游戏接口，供游戏直接调用的接口<br/>
 * 主要是游戏调用
 *
 */
@SuppressLint("NewApi")
@Keep
public class GameActHelper extends BaseActivityHelper {
	public static final String TAG = "COM-" + GameActHelper.class.getName();
	
	private static  SoundEffectPlayer sC2dSound;

	
	/**
	 * This is only read here and starts as false, so isGameFirstScenceLoadEnd reports false until
	 * another part of the class sets it.
	 */
	private static boolean isFirstSenceLoadEnd = false;
	/**
	 * Defaults to portrait until initOrientation copies the main activity's current configuration.
	 */
	public static int orientation = Configuration.ORIENTATION_PORTRAIT;
	
	/**
	 * The order is part of the contract with the game, because getSystemLanguage returns positions
	 * in this array. Add new codes only at the end.
	 */
	public static String[] SYS_LANGUAGE = new String[]{"EN", "ZH_CN", "ZH",
		"FR", "IT", "DE", "ES", "ES_MX", "AF",
		"RU", "KO", "JA", "HU", "PT", "AR",
		"NO", "PL", "TR", "UK", "RO", "BG",
		"HI", "ID", "VI", "BD", "MS_MY"};

	@JavascriptInterface
    public static int getVersionCode()
	{
		Logger2.log(TAG, "getVersionCode");
		return UserApp.getVersionCode(UserApp.curApp());
	}
	
	@JavascriptInterface
	public static String getVersionName()
	{
		Logger2.log(TAG, "getVersionName");
		return UserApp.getVersionName(UserApp.curApp());
	}
	/**
	 * 判断安装时记录的版本号是否与当前版本名相同
	 * @return 相同时返回true
	 */
	@JavascriptInterface
	public static boolean isInstallVersion()
	{
		Logger2.log(TAG, "isInstallVersion");
		String installVer = getInstallVersion();
		String appver = getVersionName();
		// A null or empty recorded install version always yields false, even though getVersionName
		// is still compared otherwise.
		if(installVer != null && installVer.length() > 0)
		{
			return installVer.equals(appver);
		}
		return false;
	}
	/**
     * 是否显示评价入口，hidden版本不显示
     * @return 
     */
	@JavascriptInterface
    public static boolean isShowEvaluate()
    {
    	Logger2.log(TAG, "isShowEvaluate");
    	String type = UserApp.getAppVerType();
    	// This is a substring match, so any version type containing "HIDDEN_COMMENT0" hides the
    	// evaluate entry before the config flag is read.
    	if(type.contains("HIDDEN_COMMENT0"))
    		return false;
		return ConfigPreferences.getBoolean("isShowComment", true);
    }
	
	
    @JavascriptInterface
    public static String getUUID()
    {
    	Logger2.log(TAG, "getUUID");
    	return UserApp.getUUID();
    }
    
    @JavascriptInterface
    public static void gotoPrivacyPolicyStatic(){
    	Logger2.log(TAG, "gotoPrivacyPolicyStatic");
    	ConfigGate.gotoPrivacyPolicyStatic((Activity) UserAppHelper.getInstance().getMainAct());
    }
    
    /**
     * 获取用户条款地址
     * @return google渠道返回在线参数TermsServiceUrl，否则返回file:///android_asset/agreement.html
     */
    @Deprecated
    public static String getTermsServiceUrlStatic()
    {
    	Logger2.log(TAG, "getTermsServiceUrlStatic");
    	//get channel
    	if(UserApp.getAppChannelStatic().contains("google"))
    		return ConfigPreferences.getString("TermsServiceUrl", "");
    	else
    		return "file:///android_asset/agreement.html";
    }
    
    /** setting--->terms of service 用户条款 */
    @JavascriptInterface
    public static void gotoTermsServiceStatic(){
    	Logger2.log(TAG, "gotoTermsServiceStatic");
    	ConfigGate.gotoTermsServiceStatic((Activity) UserAppHelper.getInstance().getMainAct());
    }

    /**
     * 获取订阅结果
     */
    public static void getSubscriptionResultStatic(String pProductID,
    		String pProductKey) 
    {
        Logger2.log(TAG, "getSubscriptionResultStatic---pProductID:" + pProductID + ",pProductKey:" + pProductKey);
        PayManagerTemplate.getSubscriptionResultStatic(pProductID,pProductKey);
    }
    
	public static String getZipDownLoadUrlStatic(){
    	Logger2.log(TAG, "getZipDownLoadUrlStatic");
		return ZipDownloader.getInstance().getDownloadUrl(UserAppHelper
				.getInstance().getMainAct());
	}

    /**
     * 是否存在未完成的订单
     * @param productKey 商品key
     * 
     * @return true 存在未完成的订单, flase 不存在未完成的订单
     */
    public static boolean hasUnFinishOrderStatic(String productKey) {
    	Logger2.log(TAG, "hasUnFinishOrderStatic");
    	return PayManagerTemplate.hasUnFinishOrderStatic(productKey);
    }

    /**
     * 是否需要恢复订单
     * @return
     */
    public static boolean isNeedResotreStatic() {
    	Logger2.log(TAG, "isNeedResotreStatic");
    	return PayManagerTemplate.isNeedResotreStatic();
    }
  
    public static boolean isShowBuyPriceMoreThen30Static() {
    	Logger2.log(TAG, "isShowBuyPriceMoreThen30Static");
    	return PayManagerTemplate.isShowBuyPriceMoreThen30Static();
    }
    	
    /**
     * 是否是debug版本
     */
    public static boolean isDebugVersion()
    {
    	Logger2.log(TAG, "isDebugVersion");
    	return UserApp.isDebugVersion();
    }    
    
    @JavascriptInterface
    public static boolean isRootSystem(){
    	Logger2.log(TAG, "isRootSystem");
    	return UserApp.isRootSystem();
    }        
    
    @JavascriptInterface
    public static void  hideBanner(){
		AdsManagerHelper.getInstance().hideBanner();
	}
    
    /**
     * 获取getSystemLanguage : EN  ZH_CN ZH FR IT DE ES ES_MX AF RU  KO JA HU PT AR NO PL TR UK RO BG HI ID VI BD MS_MY
     * @return
     */
    @JavascriptInterface
    @Deprecated
    public static int getSystemLanguage() {
		// Throws NullPointerException when getOsLanguage() returns null, because toUpperCase runs
		// before the TextUtils.isEmpty check can catch it.
		String lan = getOsLanguage();
		Logger2.log(TAG, "getSystemLanguage:" + lan);
		lan = lan.toUpperCase(Locale.ENGLISH);
		if (TextUtils.isEmpty(lan)) {
			return 0;
		}else if(lan.contains("ZH_") || lan.equals("ZH")){
			if(lan.contains("CN")){
				return 1;
			}else{
				return 2;
			}
		}else if(lan.contains("ES_") || lan.equals("ES")){
			if(lan.contains("MX")){
				return 7;
			}else{
				return 6;
			}
		}else if(lan.equals("NB_NO") || lan.equals("NN_NO") || lan.equals("NO")){
			return 15;
		}else if(lan.equals("IN_ID")){
			return 22;
		}else{
			// Returned values are indexes into SYS_LANGUAGE, so reordering that array changes what
			// the game receives. Matching is an exact code or any string containing the code plus
			// "_". The first entry in array order wins, so "EN_US" gives 0. Unknown languages also
			// fall back to 0.
			for(int i=0; i<SYS_LANGUAGE.length; ++i){
				if(lan.equals(SYS_LANGUAGE[i])){
					return i;
				}else if(lan.contains(SYS_LANGUAGE[i]+"_")){
					return i;
				}
			}
			return 0;
		}

	}
    
    /**
     * @return 2 视频可展示且已就绪，1 视频可展示但未就绪，0 不展示视频
     */
    @JavascriptInterface
    public static int getVideoStatus(){
    	Logger2.log(TAG, "getVideoStatus");
    	// The first check that passes wins. The result is 2 when video is allowed and ready, 1
    	// when allowed but not ready, and 0 when not allowed.
    	if(AdsManagerHelper.getInstance().isAllowShowVideo() && AdsManagerHelper.getInstance().isVideoReady()){
    		return 2;
    	}else if(AdsManagerHelper.getInstance().isAllowShowVideo() && !AdsManagerHelper.getInstance().isVideoReady()){
    		return 1;
    	}else {
    		return 0;
    	}
    }

    /**
     * 判断是否是游戏制作版本
     * @return 是否是制作版本
     */
    public static boolean isDevVersion() {
    	Logger2.log(TAG, "isDevVersion");
    	return UserApp.isDevVersion();
	}
    
	/**
	 * @return 是否开启去广告
	 */
	public static boolean isOpenRemoveAds() {
		Logger2.log(TAG, "isOpenRemoveAds");
		return AdsManagerHelper.getInstance().isOpenRemoveAds();
	}

	/**
	 * 是否显示去广告购买项，开启时若banner、插屏、开屏、视频广告都未开启则不显示
	 * @return
	 */
	public static boolean isShowAdsBuyItems() {
		Logger2.log(TAG, "isShowAdsBuyItems");
		boolean result = ConfigPreferences.getBoolean(
				"ShowAdsBuyItems", false);
		// Even when buy items are enabled, they are hidden unless at least one of the four ad
		// types is configured on.
		if (result) {
			boolean b0 = ConfigPreferences.getBoolean("ShowBannerAd", false);
			boolean b1 = ConfigPreferences.getBoolean("ShowInterstitialAd", false);
			boolean b2 = ConfigPreferences.getBoolean("ShowSplashAd", false);
			boolean b3 = ConfigPreferences.getBoolean("ShowVideoAd", false);
			if (b0 == false && b1 == false && b2 == false && b3 == false) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * 游戏首个场景是否加载完成
	 * @return
	 */
	public static boolean isGameFirstScenceLoadEnd() {
		Logger2.log(TAG, "isGameFirstScenceLoadEnd");
		return isFirstSenceLoadEnd;
	}

	public static boolean isFolderScreenDevice() {
		boolean result = FolderScreenDetector.isFolderScreen(UserAppHelper.curApp());
		Logger2.log(TAG, "isFolderScreenDevice:" + result);
		return result;
	}

	@JavascriptInterface
	public static boolean isFirstStartVer() {
		Logger2.log(TAG, "isFirstStartVer");
		boolean result = AbTestHelper.getInstance().isFirstStart();
		Logger2.log(TAG, "isFirstStartVer---result:" + result);
		return result;
	}

	/**
	 * 支持游戏打印sdk log
	 * @return
	 */
	public static boolean isSupportLogStatic() {
		Logger2.log(TAG, "isSupportLogStatic");
		boolean result = Logger2.isDebug();
		Logger2.log(TAG, "isSupportLogStatic---result:" + result);
		return result;
	}
	
	/**
	 * 在线参数是否已经拉取回来
	 */
	public static boolean isOnlineParamReady() {
		Logger2.log(TAG, "isOnlineParamReady---call");
		return ConfigCrypto.isReady();
	}

	/**
	 * 是否是广告AZ测试
	 * @return
	 */
	public static boolean isAdAZTestStatic() {
		Logger2.log(TAG, "isAdAZTestStatic");
		return AdsManagerHelper.getInstance().isAdAZTestStatic();
	}

	public static boolean isCustomVideoReadyStatic(int type) {
		Logger2.log(TAG, "isCustomVideoReadyStatic" + type);
		return AdsManagerHelper.getInstance().isVideoReady(type);
	}
	
	public static boolean isInterstitialReadyStatic(String game) {
		UserApp.LogD(TAG,"isInterstitialReadyStatic---game:" + game);
		// Both overloads forward to the two-argument form with "0" as the second argument. The
		// no-argument version also passes an empty game name.
		return isInterstitialReadyStatic(game,"0");
	}
	
	public static boolean interstitialIsReadyStatic() {
		Logger2.log(TAG,"interstitialIsReadyStatic");
		return isInterstitialReadyStatic("","0");
	}

	/**
	 * 渠道配置是否展示视频广告
	 * @return
	 */
	public static boolean isShowVideoStatic() { 
		Logger2.log(TAG, "isShowVideoStatic");
		return AdsManagerHelper.getInstance().isShowVideo();
	}
	
	public static void initGameOverBigAdsStatic() {
		Logger2.log(TAG, "initGameOverBigAdsStatic ");
		FeedAdsGameHelper.initGameOverBigAdsStatic();
	}
	
	/** Feed广告初始化接口 */
	public static void initFeedAdsStatic(int startSceneCount, int overSceneCount) {
		Logger2.log(TAG, "initFeedAdsStatic  startSceneCount = " + startSceneCount + ", overSceneCount = " + overSceneCount);
		FeedAdsGameHelper.initFeedAdsStatic(startSceneCount,overSceneCount);
	}

	public static  boolean isNoInterstitial() {
		Logger2.log(TAG, "isNoInterstitial ");
		return AdsManagerHelper.getInstance().isNoInterstitial();
	}

	/** 初始化默认用户属性 */
	public static void initDefUserProps() {
		Logger2.log(TAG, "initDefUserProps");
		UserApp.initDefUserProps();
	}

	/**
	 * 初始化全局参数
	 */
	public static void initGlobalParams() {
		Logger2.log(TAG, "initGlobalParams");
		UserApp.initGlobalParams();
	}

	public static void initOrientation() {
		Logger2.log(TAG, "initOrientation");
		// Reads the orientation once. Later rotations are not reflected unless this is called
		// again. Requires the main activity to exist.
		orientation = UserAppHelper.getInstance().getMainAct().getResources().getConfiguration().orientation;
	}
	
	public static void initGame(Activity act) {
		// Each call replaces the sound player with one bound to the given activity.
		sC2dSound = new SoundEffectPlayer(act);
	}

	public static void initWatchConnect() {
		// Registers a new callback on every call. The message count from a connection is forwarded
		// to UserGameHelper.
		WatchMessenger.getInstance().registerCallback(new InitWatchConnectCallback() {
			@Override
			public void onConnected(int messageCount) {
				UserGameHelper.initWatchConnect(messageCount);
			}
		});
	}

	public static String getUmengAppKey() {
		Logger2.log(TAG, "getUmengAppKey ");
		return UserAppHelper.getUmengAppKey();
	}

	/** 未显示防沉迷图标时返回0 */
	public static int getUnderAgeLimitLevelStatic() {
		// Depends on isShowUnderAgeIconStatic, so level 0 is also returned for every non-"cn"
		// user.
		int level;
		if (isShowUnderAgeIconStatic()) {
			level = AgeLimitHelper.getLimitLevel();
		} else {
			level = 0;
		}
		Logger2.log(TAG, "getUnderAgeLimitLevelStatic---level:" + level);
		return level;
	}

	public static int getUserLauncherCount() {
		Logger2.log(TAG, "getUserLauncherCount");
		return BaseActivityHelper.getUserLauncherCount();
	}

	public static int getVideoFillInfoStatic() {
		Logger2.log(TAG, "getVideoFillInfoStatic");
		return ConfigPreferences.getInt("VideoFillInfo", 0);
	}

	/** 解析失败时默认30，最小返回5 */
	public static int getZhifuCheckIntervalStatic() {
		Logger2.log(TAG, "getZhifuCheckIntervalStatic");
		String interval = OnlineParamManager.getParam("ZhifuCheckInerval");
		int intValue;
		try {
			// Integer.valueOf throws for null, an empty string or values outside the int range.
			// All of these take the default below.
			intValue = Integer.valueOf(interval);
		} catch (Exception e) {
			UserApp.LogE("\u83b7\u53d6\u5728\u7ebf\u53c2\u6570ZhifuCheckInerval \u8f6cint \u5f02\u5e38 \uff1a" + interval);
			intValue = 30;
		}
		// Results of 5 or less are raised to 5, and a value that cannot be parsed becomes 30.
		// Examples: "2" gives 5, "45" gives 45, and null or "abc" gives 30.
		return intValue <= 5 ? 5 : intValue;
	}

	public static void gotoAppStore(String packageName) {
		Logger2.log(TAG, "gotoAppStore");
		gotoAppStore(packageName, null);
	}

	public static void hideBannerStatic() {
		Logger2.log(TAG, "hideBannerStatic");
		AdsManagerHelper.getInstance().hideBanner();
	}

	/** 应用内评价，不能跳转商店评论时通过反射调用InAppReview */
	public static void inAppReviewStatic() {
		UserApp.LogD("\u6e38\u620f\u8c03\u7528inAppReviewStatic\u5e94\u7528\u5185\u8bc4\u4ef7");
		Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
		if (mainAct != null && !mainAct.isFinishing()) {
			// The review flow runs on the UI thread. It is skipped when there is no main activity
			// or the activity is finishing.
			mainAct.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					boolean canJumpStoreComment = PayManagerTemplate.getInstance().canJumpStoreComment();
					UserApp.LogD("canJumpStoreComment:" + canJumpStoreComment);
					if (canJumpStoreComment) {
						PayManagerTemplate.getInstance().jumpStoreComment();
					} else {
						try {
							// Called through reflection as a static method, hence the null
							// receiver. Any lookup or invocation failure is logged and the review
							// is dropped, with no other fallback.
							InAppReview.class.getMethod("reviewToGooglePlay").invoke(null);
						} catch (Exception e) {
							e.printStackTrace();
							UserApp.LogD("\u6e38\u620f\u8c03\u7528inAppReviewStatic\u5e94\u7528\u5185\u8bc4\u4ef7\u62a5\u9519\uff1a"
									+ e.getMessage());
						}
					}
				}
			});
		}
	}

	public static boolean isAppInstalled(int appIndex) {
		Logger2.log(TAG, "isAppInstalled");
		return UserApp.checkInstallPkg(UserAppHelper.getInstance().getMainAct(), getAppPackage(appIndex));
	}

	/** 外部存储是否可用（可读写或只读挂载） */
	public static boolean isAvailable() {
		Logger2.log(TAG, "isAvailable");
		String externalStorageState = Environment.getExternalStorageState();
		Logger2.log(TAG, "isAvailable---state:" + externalStorageState);
		// Read-only mounted storage also counts as available. The strings equal
		// Environment.MEDIA_MOUNTED and MEDIA_MOUNTED_READ_ONLY.
		return "mounted".equals(externalStorageState) || "mounted_ro".equals(externalStorageState);
	}

	public static boolean isControlInsterAndBidAds() {
		Logger2.log(TAG, "isControlInsterAndBidAds");
		boolean isControl = ConfigPreferences.getBoolean("controlGameOverBigAds", false);
		int onlineValue = NumberUtil.toInt(BaseActivityHelper.getOnlineConfigParams("controlGameOverBigAds"), 0);
		// The result is true only when the local switch is on and the online parameter parses to
		// 0. A missing or unparsable online value also counts as 0, through the NumberUtil
		// default.
		return isControl && onlineValue == 0;
	}

	/** 在线参数请求时的版本是否为当前版本 */
	public static boolean isCurrentVersionOnlineParam() {
		Logger2.log(TAG, "call isCurrentVersionOnlineParam");
		String requestVersion = OnlineParamManager.getParam("_cur_req_ver");
		String currentVersion = AppVersionHelper.getInstance().getVersion(UserApp.curApp());
		if (Logger2.isDebug()) {
			Logger2.log(TAG, "Current request online version = " + requestVersion);
			Logger2.log(TAG, "Current version = " + currentVersion);
		}
		// Throws NullPointerException if the "_cur_req_ver" parameter is absent and getParam
		// returns null. The comparison is an exact string match with the running version.
		return requestVersion.equals(currentVersion);
	}

	public static boolean isHWPPS() {
		Logger2.log(TAG, "isHWPPS");
		return UserAppHelper.isHWPPS();
	}

	public static boolean isNetworkConnectStatic() {
		Logger2.log(TAG, "isNetworkConnectStatic");
		return NetworkUtil.isNetworkConnected(UserAppHelper.getInstance().getMainAct());
	}

	public static boolean isOpenRemoveVideoAds() {
		UserApp.LogD(TAG, "\u6e38\u620f\u8c03\u7528\uff0cisOpenRemoveVideoAds");
		return AdsManagerHelper.getInstance().isOpenRemoveVideosAds();
	}

	public static boolean isRequestLocationInEeaOrUnknownStatic() {
		Logger2.log(TAG, "isRequestLocationInEeaOrUnknownStatic");
		return PrivacyHelper.isRequestLocationInEeaOrUnknown();
	}

	public static boolean isRequestLocationInEeaOrUnknownStaticForNewGDPR() {
		Logger2.log(TAG, "isRequestLocationInEeaOrUnknownStaticForNewGDPR");
		return PrivacyHelper.isRequestLocationInEeaOrUnknown();
	}

	public static boolean isSatisfiedGDPREngagementStatic() {
		Logger2.log(TAG, "isSatisfiedGDPREngagementStatic");
		boolean result = PrivacyHelper.isSatisfiedGDPREngagement();
		Logger2.log(TAG, "isSatisfiedGDPREngagementStatic---result:" + result);
		return result;
	}

	public static boolean isShowContactInformation() {
		Logger2.log(TAG, "isShowContactInformation");
		return ConfigPreferences.getBoolean("ShowContactInformation", true);
	}

	public static boolean isShowFeedback() {
		Logger2.log(TAG, "isShowFeedback");
		return FeedbackHelper.isShowFeedback();
	}

	public static boolean isShowGameAdsBtnStatic() {
		Logger2.log(TAG, "isShowGameAdsBtnStatic");
		return AdsManagerHelper.getInstance().isShowGameAdsBtn();
	}

	/** 仅国内且在线参数show_more_setting不为"0"时显示更多设置 */
	public static boolean isShowMoreSettingStatic() {
		Logger2.log(TAG,
				"\u6e38\u620f\u8c03\u7528\u662f\u5426\u663e\u793a\u66f4\u591a\u8bbe\u7f6e\uff1aisShowMoreSettingStatic");
		String showMoreSetting = OnlineParamManager.getParam("show_more_setting");
		Logger2.log(TAG, "\u5728\u7ebf\u53c2\u6570\uff1ashow_more_setting: " + showMoreSetting);
		boolean isDomestic = RegionChecker.isDomestic();
		Logger2.log(TAG,
				new StringBuilder().append("\u5f53\u524d\u5730\u533a\uff1a")
				.append(isDomestic ? "\u56fd\u5185" : "\u56fd\u5916").toString());
		boolean result;
		// The check requires the domestic region. Any online value other than the exact string
		// "0", including a missing one, then turns the setting on.
		if (isDomestic && !TextUtils.equals("0", showMoreSetting)) {
			result = true;
		} else {
			result = false;
		}
		Logger2.log(TAG,
				new StringBuilder()
				.append("\u8fd4\u56de\u6e38\u620f\u662f\u5426\u663e\u793a\u66f4\u591a\u8bbe\u7f6e\uff1a")
				.append(result ? "\u663e\u793a" : "\u4e0d\u663e\u793a").toString());
		return result;
	}

	public static boolean isShowOneEntraceForMoreGameStatic() {
		Logger2.log(TAG, "isShowOneEntraceForMoreGameStatic");
		// Both the config switch and the install-version check must hold. Otherwise the result is
		// always false, whatever the build age.
		if (ConfigPreferences.getBoolean("isShowOneEntraceForMoreGame", false)
				&& BaseActivityHelper.isInstallVersion(UserAppHelper.getInstance().getMainAct())) {
			long buildTime = CommonUtil.getBuildTime(UserApp.curApp());
			// 259200秒即3天
			if (Long.valueOf(System.currentTimeMillis() / 1000L) - buildTime >= 259200) {
				UserApp.LogE(TAG,
						"OneMoreGame \u65b0\u7528\u6237\u6253\u5305\u65f6\u95f4\u8d85\u8fc73\u5929\uff0c\u5168\u90e8\u663e\u793a\u591a\u73a9\u6cd5");
				return false;
			}
			UserApp.LogE(TAG, "OneMoreGame \u65b0\u7528\u62373\u5929\u5185\uff0c\u4e0d\u663e\u793a\u591a\u73a9\u6cd5");
			return true;
		}
		return false;
	}

	public static boolean isShowPolicy() {
		Logger2.log(TAG, "isShowPolicy");
		return ConfigGate.isShowPolicy(UserAppHelper.getInstance().getMainAct());
	}

	public static boolean isShowRealNameRegistration() {
		Logger2.log(TAG, "isShowRealNameRegistration");
		return ConfigPreferences.getBoolean("ShowRealNameRegistration", true);
	}

	public static boolean isShowShare() {
		Logger2.log(TAG, "isShowShare");
		if (ConfigPreferences.getBoolean("ShowShare", true)) {
			return true;
		}
		return false;
	}

	public static boolean isShowUnderAgeIconStatic() {
		boolean result;
		// The icon is considered only when getAppLocal() is 0 and the device country is "cn",
		// compared without regard to case. Everywhere else the result is false, whatever the
		// config says.
		if (getAppLocal() == 0 && "cn".equalsIgnoreCase(DevicesUtils.getCountryCode(UserApp.curApp()))) {
			result = ConfigPreferences.getBoolean("ShowUnderAgeIcon", true);
		} else {
			result = false;
		}
		Logger2.log(TAG, "isShowUnderAgeIconStatic:" + result);
		return result;
	}

	public static boolean isShowUserProtocolStatic() {
		Logger2.log(TAG, "isShowUserProtocolStatic");
		return ConfigPreferences.getBoolean("isShowUserProtocol", true);
	}

	public static boolean isSpliteChannelMode() {
		Logger2.log(TAG, "isSpliteChannelMode");
		return ChannelModeHelper.getInstance().isSplitChannelMode();
	}

	public static boolean isSupportCollectGameLog() {
		Logger2.log(TAG, "isSupportCollectGameLog---call");
		return ConfigPreferences.getBoolean("isOpenGameLogCollect", false);
	}

	public static boolean isSupportOfferWallAdsStatic() {
		UserApp.LogD(TAG, "isSupportOfferWallAdsStatic");
		return AdsManagerHelper.getInstance().isSupportOfferWallAds();
	}
}
