/*
 * Android application class that runs app startup and also serves as a wide static facade over
 * helper singletons. onCreate runs its body at most once per process, guarded by the static create
 * flag: it records the instance and context and sets up helpers. It then stops early if required
 * package splits are missing; otherwise it loads the native library, the init manager and the SDK,
 * and runs per-process setup in handleProcess. The static flags appStarted, appResumed and
 * appGamed make the AppLifecycleHelper hooks in onAppStart, onAppResume and onAppInGame run once
 * per process. User properties live in the static userProps map, which is persisted to the
 * "USER_INFO" preferences. Activity-launch helpers all go through the two null-checking start
 * wrappers at the end.
 */
package com.common.common;

import app.daltalor.CrashReportHelper;
import app.daltalor.EventTracker;

import app.device.AppCommonInfoConfig;
import app.device.AppConfigHolder;
import device.AppLifecycleHelper;
import app.device.AppVersionHelper;
import app.device.Base64Cipher;
import app.device.ChannelChecker;
import app.device.DialogHelper;
import app.device.PerformanceReporter;
import app.device.Logger2;
import app.device.PermissionDialogHelper;
import app.device.PriceFormatter;
import app.device.UnionIdUtils;
import app.device.UriPathUtil;
import app.device.ActivityStack;
import device.AdData;
import app.device.ProcessUtils;

import sdk.IgniteServiceListener;
import sdk.SdkInitializer;

import app.channel.AppInfo;
import app.channel.StatusCallback;

import app.onlineconfig.OnlineParamManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.common.UserAppEnv;
import com.common.common.interior.R;
import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.common.utils.AppRuntimeCancelException;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;
import com.safedk.android.utils.Logger;

import app.provider.bridge.PackageCheckBridge;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class UserApp extends Application {
	public static final String TAG = "COM-UserApp";
	/**
	 * Shared by every caller in the process. initDefUserProps resets it to three default keys, and
	 * updateUserInfo only overwrites keys that are already present in upper-case form.
	 */
	public static Map<String, Object> userProps = new HashMap<String, Object>();

	/**
	 * Assigned only through setAppParams.
	 */
	public static SharedPreferences app_params;

	/**
	 * Static, so onCreate's guard holds across the whole process, not just per instance.
	 */
	public static boolean create = false;

	public static boolean appStarted; // app 是否已经开始

	public static boolean appResumed; // 是否已经进入 start activity 的 onresume 方法

	/**
	 * Becomes true the first time onAppInGame runs, so the in-game hook fires once.
	 */
	public static boolean appGamed;

	/**
	 * Filled lazily by getAppKey. While it is null or empty, each call re-reads the asset.
	 */
	private static String cachedAppKey;

	public static boolean appPermitted;
	public static boolean isLoadSo = true;
	/**
	 * Stays false until uploadLaunchCastTime runs. isIsWindowFocusFirst reports it.
	 */
	private boolean windowFocusFirst = false;
	/**
	 * Set in onCreate before any helper initialization.
	 */
	private static UserApp instance;
	public boolean isGameApp = true;
	private boolean unusedFlag = false;

	/**
	 * Same lookup as curApp(Context), with a null context.
	 */
	public static UserApp curApp() {
		return curApp(null);
	}

	/**
	 * The result of jniCall is cast to UserApp. A non-null object of another type would throw
	 * ClassCastException here.
	 */
	public static UserApp curApp(Context context) {
		return (UserApp) UserAppEnv.getAppEnv().jniCall("0",context);
	}

	/**
	 * Returns false whenever curApp() yields null, even if the appStarted flag is already set.
	 */
	public static boolean isAppStarted() {
		if (curApp() == null)
			return false;
		return appStarted;
	}


	/**
	 * Guarded by the instance field privacyInitDone (declared further down). Only the first call
	 * runs AppLifecycleHelper.initAfterPrivacy and returns true; later calls log and return false.
	 */
	public boolean initAfterPrivacy() {
		if (privacyInitDone) {
			LogD("initAfterPrivacy 已经初始化了，不在多次调用");
			return false;
		}
		AppLifecycleHelper.initAfterPrivacy(this);
		Log.d(TAG, "initAfterPrivacy(国内App)");
		privacyInitDone = true;
		return true;
	}

	/**
	 * Logs on every call, but because appGamed is static the lifecycle hook runs only once per
	 * process.
	 */
	public void onAppInGame() {
		LogD("app on game...");
		if (!appGamed) {
			AppLifecycleHelper.onAppInGame(this);
			appGamed = true;
		}
	}


	@Deprecated
	public static String getAppsflyerId() {
		return UnionIdUtils.getAppsFlyId(curApp());
	}

	@Deprecated
	public static String getDBTUmengKey(Context context) {
		return UnionIdUtils.getUmengKey(context);
	}

	@Deprecated
    public static void setUmengKey(Context context, String key){
    	UnionIdUtils.setUmengKey(context,key);
	}

	@Deprecated
	public static String getDBTFileProviderAuthorities(Context context) {
		return UriPathUtil.getFileProviderAuthorities(context);
	}

	@Deprecated
	public static Uri getFileUri(Context context, File file) {
		return UriPathUtil.getFileUri(context, file);
	}

	@Deprecated
	public static void setBuglyKey(Context context, String key) {
		UnionIdUtils.setBuglyKey(context, key);
	}

	@Deprecated
	public static String getBuglyKey(Context context) {
		return UnionIdUtils.getBuglyKey(context);
	}

	@Deprecated
	public static long getCurrentInstallTime(){
		return ChannelChecker.getInstance().getAppFirstInstallTime(curApp());
	}

	@Deprecated
	public static long getFirstInstallTime(){
		return ChannelChecker.getInstance().getAppFirstInstallTime(curApp());
	}

	public String getUmengAppKey() {
		return UnionIdUtils.getInstance().getUmengAppKey();
	}

	/**
	 * In debug builds it returns immediately. Otherwise it queries OnlineParamManager for
	 * "SERVER_URL", the same key as SERVER_URL_PARAM, without keeping the result.
	 */
	public static void initServerURL(Context context) {
		if (UserAppHelper.isDebugVersion()) {
			return;
		}
		OnlineParamManager.getParam("SERVER_URL");
	}

	/**
	 * Returned as-is by getActParsers, so callers share and can mutate this map.
	 */
	public Map<String, String> actParsers = new HashMap<String, String>();
	/**
	 * Set by setMainAct. exitApp casts it to Activity, so it must hold an Activity or stay null.
	 */
	public Context mainActivity = null;
	private boolean privacyInitDone = false;
  @Deprecated
 	public static String getMode() {
 		return DevicesUtils.getBuildSummary();
 	}

    public void onAppError(String errormsg) {
		BaseActivityHelper.reportError(this, errormsg);
	}

	@Override
	public void onLowMemory() {
		LogD("mem low");
		super.onLowMemory();
	}

	@Deprecated
	public int getLastGoBackDu() {
		return ActivityStack.getInstance(curApp()).getBackgroundDuration();

	}

	@Deprecated
	public String getAndroidValue(String s) {
		return CommonUtil.getAndroidValue(s);
	}

	/**
	 * doAppExit runs before the framework's onTerminate. Android calls onTerminate only in
	 * emulated process environments.
	 */
	@Override
	public void onTerminate() {
		LogD("app term");
		doAppExit();
		super.onTerminate();
	}


	@Deprecated
	public void registerAppForeBackground(StatusCallback activityLifeCycleListener) {
		ActivityStack.getInstance(curApp()).addListener(activityLifeCycleListener);

	}

	@Deprecated
	public static void initGlobalParams() {
		AdData.getInstance().init();
	}

	/**
	 * Compares the current process name with the package name to decide whether this is the main
	 * process. The main process gets the environment call and a channel log line; any other
	 * process gets initSubProcess. Every process then runs initAllProcess, always after the
	 * process-specific step.
	 */
	public void handleProcess() {
		String currentProcessName = ProcessUtils.getProcessName(this);
		boolean isMainProcess = TextUtils.equals(CommonUtil.getAppPkgName(this), currentProcessName);
        if(isMainProcess) {
			UserAppEnv.getAppEnv().jniCall("1","1");
            LogD("渠道："+ AppConfigHolder.getInstance().getChannel()+",游戏渠道ID:"+ AppConfigHolder.getInstance().getChannelId()+",广告渠道ID:"+ AppConfigHolder.getInstance().getAdChannelId());
        }else{
			AppLifecycleHelper.initSubProcess(this);
        }
        AppLifecycleHelper.initAllProcess(this);
	}

	/**
	 * If UserAppHelper reports the app as exited, initApp re-runs first, so a restart inside the
	 * same process sets things up again. The start hook runs once per process, while
	 * UserAppHelper.onAppStart runs on every call.
	 */
	public void onAppStart() {
		if (UserAppHelper.isAppExited()) {
			initApp();
		}
		if (!appStarted) {
			LogD("app on start...");
			// The debug mode is set before the hook so that code run by onAppStart sees it.
			UserAppHelper.setDebugMode(UserAppHelper.isDebugVersion());
			AppLifecycleHelper.onAppStart(this);
			appStarted = true;
			LogD("app started...");
		}
		UserAppHelper.getInstance().onAppStart();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Android normally calls this once. The static guard also stops a second call from
		// re-running any setup.
		if (create) {
			Log.d(TAG, "application onCreate already call");
			return;
		}
		create = true;
		Log.d(TAG, "app create");
		// The instance and the shared context are set before the helpers below, which may look
		// them up.
		instance = this;
		UserAppEnv.appContext = this;
		// isDebugVersion is !IS_PRO_MODE. With the default IS_PRO_MODE = true this stores false.
		AppInfo.isDebug = isDebugVersion();
		UnionIdUtils.setId(this,UnionIdUtils.getInstance().getUmengAppKey());
		UserAppHelper.getInstance().init(this);
		// This runs before the package check, so for qualifying channels crash statistics are set
		// up even when onCreate stops at that check.
		initBugly(this);

		// When splits are missing, the native library, AppInitManager, the SDK, the service
		// listener and handleProcess are all skipped.
		if(!checkPackageComplete()) return;

		// The static library is loaded before AppInitManager and the SDK initialize.
		UserAppEnv.initStaticLibrary(this);

		AppInitManager.getInstance().init(this);

		SdkInitializer.init(this);
		IgniteServiceListener.init();
		handleProcess();
	}
	/**
	 * Returns true when no required splits are missing. Otherwise it broadcasts a caught
	 * exception, pauses one second, asks PackageCheckBridge to disable the app and returns false.
	 */
	private boolean checkPackageComplete(){
		Logger2.log(TAG,"package check start");
		if(PackageCheckBridge.isMissingRequiredSplits(this)){
			Logger2.log(TAG,"package check is not complete");
			CrashReportHelper.broadcastCaughtException(new Throwable("package is not complete!"));
			// An interruption during the pause is only printed, and disabling still follows.
			try {
				Thread.sleep(1000);
			}catch (Exception e){
				e.printStackTrace();
			}
			PackageCheckBridge.disableAppIfMissingSplits(this);
			Logger2.log(TAG,"package check start PlayCoreMissingSplitsActivity end");
			return false;
		}
		Logger2.log(TAG,"package check complete success");
		return true;
	}

	public void initLimitationAfterGDPR(){
	}

	/**
	 * Initializes the statistics library only in the main process and only when the channel
	 * contains the case-sensitive substring "google". For example "google_play" qualifies, while
	 * "Google", "" or null do not.
	 */
	private void initBugly(Context context) {
    	String currentProcessName = ProcessUtils.getProcessName(this);
		boolean isMainProcess = TextUtils.equals(CommonUtil.getAppPkgName(this), currentProcessName);
		boolean isAllowInit = false;
		String channel = AppConfigHolder.getInstance().getChannel();
		if (!TextUtils.isEmpty(channel) && channel.contains("google")) isAllowInit = true;
    	if (isMainProcess && isAllowInit) {
			Logger2.d(TAG, "bugly init !");
			StatisticUtils.initBuglyStatic(context);
		}
	}

    /**
     * Reads the static DEBUG field of <package>.BuildConfig by reflection; for package
     * com.example.game that is com.example.game.BuildConfig. Because the field is static, the
     * argument to get is ignored. Any exception, such as a missing class or field, a null unboxing
     * or a cast failure, is printed and yields false.
     */
    public static boolean isDevVersion(){
		try {
			Log.d(TAG, "2");
			String clsName = UserAppHelper.getAppPkgName(UserApp.curApp())+
					".BuildConfig";
			Class BuildConfig = Class.forName(clsName);

			Field DEBUG = BuildConfig.getField("DEBUG");
			Object result = DEBUG.get(BuildConfig);
			Log.d(TAG,"1:"+result);
			return (Boolean)result;

		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Synchronized so that concurrent restarts from onAppStart do not interleave. It refreshes
	 * appContext and re-runs the all-process setup.
	 */
	public synchronized void initApp(){
		Log.d(TAG, "app init...");
		UserAppEnv.appContext=this;
		AppLifecycleHelper.initAllProcess(this);
		LogD("app init end");
	}

	@Deprecated
	public boolean checkAllTaskComplate() {
		return UserAppHelper.getInstance().checkAllTaskComplate();
	}

	/**
	 * Runs the resume hook once per process, the first time the start activity resumes.
	 */
	public void onAppResume() {
		if (!appResumed) {
			LogD("app on start activity resume start...");
			AppLifecycleHelper.onAppResume(this);
			appResumed = true;
			LogD("app on start activity resume end...");
		}
	}

	public void doAppExit() {
		UserAppHelper.getInstance().doAppExit();
	}

	/**
	 * Records the online-time finish first. With a main activity set, only that activity is
	 * finished and doAppExit is not called here; without one, doAppExit runs directly.
	 */
	public void exitApp() {
		OnlineTimeAgent.instance().inFinish();
		if(mainActivity != null) {
			((Activity) mainActivity).finish();
		}else{
			curApp().doAppExit();
		}

}
	/**
	 * doAppExit must come first, because System.exit(0) ends the process and nothing after it
	 * runs.
	 */
	public void finishApp() {
		doAppExit();
		System.exit(0);
	}
	

	/**
	 * The map is cleared before the defaults are added. USERID is stored as the Integer 0, not as
	 * a string.
	 */
	public static void initDefUserProps() {
		userProps.clear();
		userProps.put("USERID", 0);
		userProps.put("USERNAME", "guest");
		userProps.put("REALNAME", "游客");
	}

	public static void setAppParams(SharedPreferences app_params) {
		UserApp.app_params = app_params;
	}

	/**
	 * Merges every "USER_INFO" entry into userProps without clearing it first, so restored keys
	 * overwrite and other keys survive. Values come back as strings: a saved USERID of 0 returns
	 * as "0". getString throws ClassCastException if a stored value is not a string.
	 */
	public void restoreUserInfo() {
		SharedPreferences myPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
		Map<String, String> kys = new HashMap<String, String>();
		for (String key : myPreferences.getAll().keySet()) {
			kys.put(key, myPreferences.getString(key, ""));
		}
		userProps.putAll(kys);
	}

	/**
	 * Each value is turned into text by PriceFormatter.formatValue, with null replaced by "".
	 * apply writes asynchronously. Keys already removed from userProps are not deleted from the
	 * file, because the editor never clears it.
	 */
	public void saveUserInfo() {
		SharedPreferences.Editor mySharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE).edit();
		for (String key : userProps.keySet()) {
			String value = PriceFormatter.formatValue(userProps.get(key));
			if (value == null) {
				value = "";
			}

			mySharedPreferences.putString(key, value);
		}

		mySharedPreferences.apply();
	}

	public Map<String, Object> getUserProps() {
		return userProps;
	}

	/**
	 * The parameter shadows the static map, hence the qualified UserApp.userProps. Keys are
	 * upper-cased and only existing ones are updated. After initDefUserProps, {"username":"a"}
	 * sets USERNAME, while {"age":3} is ignored. A null or empty map does nothing.
	 */
	public void updateUserInfo(Map<String, Object> userProps) {
		if (userProps != null&&!userProps.isEmpty()) {
			for (String key : userProps.keySet()) {
				if (UserApp.userProps.containsKey(key.toUpperCase())) {
					UserApp.userProps.put(key.toUpperCase(), userProps.get(key));
				}
			}
		}
	}

	@Deprecated
	public void restoreAppInfo() {
		UserAppHelper.getInstance().restoreAppInfo();
	}

	@Deprecated
	public void saveAppInfo() {
		UserAppHelper.getInstance().saveAppInfo();
	}

	public boolean getShowGDPRSuccess() {
		return CommonUtil.getShowGDPRSuccess();
	}

	public void setShowGDPRSuccess(boolean value) {
		CommonUtil.setShowGDPRSuccess(value);
	}

	/**
	 * The context must be an Activity, or the finish and transition casts throw
	 * ClassCastException. The transition is set after starting (and optionally finishing). By
	 * default the new screen enters with common_in_from_right and the old one exits with
	 * common_out_to_left.
	 */
	public static void startActivity(Context context, Class<?> cls,
			boolean isFinish, Bundle extras) {
		Intent intent = new Intent(context, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context,intent);
		if (isFinish) {
			((Activity) context).finish();
		}

		int _fresh = R.anim.common_out_to_left;
		int _back = R.anim.common_in_from_right;
		// Only when the common info page is enabled and the target's simple name equals "GameAct",
		// ignoring case, does the entry animation become 0 and the exit common_alpha_out.
		if (AppCommonInfoConfig.isAppCommonInfoPageEnabled()) {
			if (cls.getSimpleName().equalsIgnoreCase("GameAct")) {
				_fresh = R.anim.common_alpha_out;
				_back = 0;
			}
		}
		((Activity) context).overridePendingTransition(_back, _fresh);
	}

	/**
	 * Same launch steps as startActivity, but always with no entry animation and an alpha fade-out
	 * exit.
	 */
	public static void startActivityAlphaOut(Context context, Class<?> cls,
									   boolean isFinish, Bundle extras) {
		Intent intent = new Intent(context, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context,intent);
		if (isFinish) {
			((Activity) context).finish();
		}

		((Activity) context).overridePendingTransition(0,
				R.anim.common_alpha_out);
	}

	/**
	 * Same launch steps, with both transition animations set to 0.
	 */
	@Deprecated
	public static void startActivityNoAnima(Context context, Class<?> cls,
			boolean isFinish, Bundle extras) {
		Intent intent = new Intent(context, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}

		safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context,intent);
		if (isFinish) {
			((Activity) context).finish();
		}

		((Activity) context).overridePendingTransition(0,0);
	}
	/**
	 * Launches for a result with request code 0 and leaves the transition untouched. The context
	 * must be an Activity.
	 */
	@Deprecated
	public static void startActivityForResult(Context context, Class<?> cls,
			boolean isFinish, Bundle extras) {
		Intent intent = new Intent(context, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221((Activity) context,intent,0);
		if (isFinish) {
			((Activity) context).finish();
		}
	}

	@Deprecated
	public static String getOsCountryCode(Context context) {
		return DevicesUtils.getLocaleCountry(context);
	}

	@Deprecated
	public static boolean checkAppKey(Context context, String _key) {
		return CommonUtil.checkAppKey(context, _key);
	}


	@Deprecated
  public static boolean checkInstallPkg(Context context, String pkgName) {
		return ChannelChecker.getInstance().isPackageInstalled(context,pkgName);
	}

	@Deprecated
	public boolean isEmulator(Context context) {
		return DevicesUtils.isEmulator(context);
	}

	@Deprecated
	public boolean isRunningInEmualtor() {
		return DevicesUtils.isQemu();
	}

	@Deprecated
	public static boolean isTabletDevice(Context context) {
		return DevicesUtils.isTablet(context);
	}

	@Deprecated
	public static String getIMEI() {
		return DevicesUtils.getImei();
	}

	@Deprecated
	public static String getIMSI() {
		return DevicesUtils.getImsi();
	}

	@Deprecated
	public static String getCpuId() {
		return DevicesUtils.getSimCountry();
	}

	@Deprecated
	public static String getAndroidId() {
		return DevicesUtils.getSerialNumber();
	}
	@Deprecated
	public int getAdChannelId(){
		return AppConfigHolder.getInstance().getAdChannelId();
	}

	@Deprecated
	public int getAppChannelId(){
     return AppConfigHolder.getInstance().getChannelId();
	}
	@Deprecated
	public static String getAppChannelStatic(){
     return AppConfigHolder.getInstance().getChannel();
	}
	@Deprecated
	public String getChannelFlag() {
		return AppConfigHolder.getInstance().getChannelFlag();
	}
	@Deprecated
	public String getChannelLocal() {
		return AppConfigHolder.getInstance().getPublishLocal();
	}
	@Deprecated
	public String getUmengChannel() {
		return AppConfigHolder.getInstance().getChannelName();
	}
	@Deprecated
	public static String getAndroidValueStatic(String s) {
		return curApp().getAndroidValue(s);
	}

	/**
	 * Returns the cached key when it is non-empty. Otherwise it reads the "PrjBuild" asset,
	 * decrypts it with Base64Cipher, parses it as JSON and caches "build_appkey". On any failure,
	 * including a missing key (JSONException), it prints the error and returns the cache as it
	 * stands, so the next call tries again.
	 */
	public static String getAppKey() {
		if (!TextUtils.isEmpty(cachedAppKey)) {
			return cachedAppKey;
		}
		// try-with-resources closes both readers even when decryption or parsing throws.
		try (InputStreamReader reader = new InputStreamReader(UserAppHelper.curApp().getResources().getAssets().open("PrjBuild"));
			 BufferedReader bufferedReader = new BufferedReader(reader)) {
			StringBuilder builder = new StringBuilder();
			String line;
			// Lines are joined with no separator, so line breaks in the asset are dropped before
			// decryption.
			while ((line = bufferedReader.readLine()) != null) {
				builder.append(line);
			}
			// PrjBuild 为加密的 JSON
			String json = Base64Cipher.decrypt(builder.toString(), "YOUR_CIPHER_KEY", null);
			cachedAppKey = new JSONObject(json).getString("build_appkey");
			Logger2.e("GAMEAPPTEST", cachedAppKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cachedAppKey;
	}

	@Deprecated
	public static String getPhoneNo() {
		return "";
	}

	@Deprecated
	public static String getInstallInfo() {
		return "";
	}

	@Deprecated
	public static String getICCID() {
		return DevicesUtils.getNetworkType();
	}

	public static String getLocalMacAddress(Context context) {
		return DevicesUtils.getLocalMacAddress(context);
	}

	@Deprecated
    public static String getLocalMacAddress() {
		return DevicesUtils.getLegacyMacAddress();
	}

	@Deprecated
	public static String getLocalIpAddress() {
		return CommonUtil.getLocalIpAddress();
	}

	@Deprecated
	public static String getAppLanguage(Context context) {
		return DevicesUtils.getLocaleTag(context);
	}

	@Deprecated
	public static String getOsLanguage(Context context) {
		return DevicesUtils.getLocaleString(context);
	}
	@Deprecated
	public static String getOsTimeZone(Context context) {
		return DevicesUtils.getTimeZoneName(context);
	}

	@Deprecated
	public static String getOsVersion() {
		return DevicesUtils.getOsVersion();
	}

	@Deprecated
	public static String getCpuAbi() {
		return DevicesUtils.getCpuAbiList();
	}

	@Deprecated
	public static String getPhoneInfo() {
		return DevicesUtils.getDetailedDeviceInfo();
	}

	@Deprecated
	public static String getPhoneInfo2() {
		return DevicesUtils.getDeviceDescription();
	}

	@Deprecated
	public static String getGameId() {
		return CommonUtil.getGameId(curApp());
	}

	@Deprecated
	public static String getAppType() {
		return UserAppHelper.getAppType();
	}
	@Deprecated
	public static void setAppType(AppType appType) {
		UserAppHelper.setAppType(appType);
	}

	@Deprecated
	public static String getAppVerType() {
		return CommonUtil.getAppVerType(curApp());
	}

	@Deprecated
	public static String getDeviceId(boolean shortId) {
		return DevicesUtils.getOrCreateDeviceId(shortId);
	}

	@Deprecated
	public static String getAppSecret(Context context) {
		return CommonUtil.getAppSecret(context);
	}

  @Deprecated
	public static String getUUID() {
		return DevicesUtils.randomUuid();
	}

	/**
	 * A fixed value, independent of the app or build version.
	 */
	public static String getDataVersion() {
		return "1";
	}

	@Deprecated
	public boolean getSharePrefParamBooleanValue(
			String name, boolean defaultValue) {
		return SharedPreferencesUtil.getInstance().getBoolean(curApp(), name, defaultValue);
	}

	@Deprecated
    public void setSharePrefParamBooleanValue( String name, boolean Value) {
		SharedPreferencesUtil.getInstance().setBoolean(curApp(), name, Value);
	}

	@Deprecated
	public int getSharePrefParamIntValue(String name, int defaultValue) {
		return SharedPreferencesUtil.getInstance().getInt(curApp(), name, defaultValue);
	}

	@Deprecated
	public void setSharePrefParamIntValue(String name, int Value) {
		SharedPreferencesUtil.getInstance().setInt(curApp(), name, Value);
	}

	@Deprecated
	public static String getSharePrefParamValue(Context context, String name, String defaultValue) {
		return SharedPreferencesUtil.getInstance().getString(context, name, defaultValue);
	}
	@Deprecated
	public static void setSharePrefParamValue(Context context, String name, String Value) {
		SharedPreferencesUtil.getInstance().setString(context, name, Value);
	}

	@Deprecated
	public String getSharePrefParamValue(String name, String defaultValue) {
		return SharedPreferencesUtil.getInstance().getString(curApp(), name, defaultValue);
	}

	@Deprecated
	public void setSharePrefParamValue( String name, String Value) {
		SharedPreferencesUtil.getInstance().setString(curApp(), name, Value);
	}
	@Deprecated
	public static boolean isFirstStartVer(Context context) {
		return CommonUtil.isFirstStartVer(context);
	}
	@Deprecated
	public static void setLastVer(Context context) {
		AppVersionHelper.getInstance().saveLastVersion(context);
	}

	@Deprecated
	public static List<Activity> getActivitiesList() {
		return UserAppHelper.getActivitiesList();
	}

	@Deprecated
	public static Activity getTopAct() {
		return UserAppHelper.getTopAct();
	}


	@Deprecated
	public static void showMessage(Context context, String title, String text) {
		PermissionDialogHelper.getInstance().showMessage(context,title,text);
	}

	@Deprecated
	public static void showMessage2(Context context, String title,
									String rightText, String leftText,
									DialogInterface.OnClickListener rightTextListener,
									DialogInterface.OnClickListener leftTextListener) {
		PermissionDialogHelper.getInstance().showConfirmDialog(context,title,rightText,leftText,rightTextListener,leftTextListener);
	}

	@Deprecated
	public static void showToastLong(String text) {
		DialogHelper.getInstance().showLongToast(text);
	}
	@Deprecated
	public static void showToastLong(Context context, String text) {
		DialogHelper.getInstance().showLongToast(context,text);
	}
	@Deprecated
	public static void showToast(Context context, String text) {
		DialogHelper.getInstance().showShortToast(context,text);
	}

	@Deprecated
	public static void showToast(Context context, String text, int duration) {
			DialogHelper.getInstance().showToastForDuration(context,text,duration);
	}

	@Deprecated
	public static void showToast(String text) {
		DialogHelper.getInstance().showToast(text);
	}

	@Deprecated
	public static void showToastEx(Context context, String text, boolean is_long) {
		DialogHelper.getInstance().showToastWithDuration(context,text,is_long);
	}

	@Deprecated
	public static void showToastInThread(Context context, String text, boolean is_long) {
		DialogHelper.getInstance().showToastOnUiThread(context,text,is_long);
	}

	@Deprecated
	public static int installApk(Context context, File file) {
		return ChannelChecker.getInstance().getFileFlag(context,file);
	}

	@Deprecated
	public ExecutorService getThreadPool() {
		return UserAppHelper.getThreadPool();
	}

	/**
	 * Asks the ActivityStack bound to the current application for its background state.
	 */
	public static boolean isBackground() {
		return ActivityStack.getInstance(curApp()).isBackground();
	}

	@Deprecated
	public boolean isRestored() {
		return UserAppHelper.getInstance().isRestored();

	}

	@Deprecated
	public void notifyComplateLauncherTask(String taskName,
			boolean mainTaskMode) {
		UserAppHelper.getInstance().notifyComplateLauncherTask(taskName, mainTaskMode);

	}

	@Deprecated
	public void registerLauncherTask(String taskName, boolean mainTaskMode) {
		UserAppHelper.getInstance().registerLauncherTask(taskName,mainTaskMode);

	}

	@Deprecated
	public void setGParamValue(String gParam, Object value) {
		AdData.getInstance().setGParamValue(gParam, value);

	}
@Deprecated
	public void removeGParam(String gParam) {
		AdData.getInstance().removeGParam(gParam);
	}
@Deprecated
	public String getGParamValue(String gParam) {
		return  AdData.getInstance().getGParamValue(gParam);
	}
@Deprecated
	public Object getGParamObject(String gParam) {
		return  AdData.getInstance().getGParamObject(gParam);
	}
@Deprecated
	public static void setGlobeIntent(String intent) {
		AdData.getInstance().setGlobeIntent(intent);
	}
@Deprecated

	public static void setGlobeIntent(Intent intent) {
		AdData.getInstance().setGlobeIntent(intent);
	}
@Deprecated
	public static String getGlobeIntent() {
		return AdData.getInstance().getGlobeIntent();
	}
@Deprecated
	public static Map<String, Object> getUrlParams(String url) {
		return AdData.getInstance().getUrlParams(url);
	}
@Deprecated
	public void clearSaveGParamMap() {
		AdData.getInstance().clearAppInfo(curApp());
	}
@Deprecated
	public void saveGParamMap() {
		AdData.getInstance().save(curApp());
	}
@Deprecated
	public void restoreGParamMap() {
		AdData.getInstance().restoreGParams(curApp());
	}
@Deprecated
	public Map<String, Object> getGParamMap() {
		return AdData.getInstance().getGParamMap();
	}

	@Deprecated
	public static int getVersionCode(Context context) {
		return AppVersionHelper.getInstance().getVersionCode(context);
	}

	/**
	 * A null context falls back to curApp(). getVersionNameOrg below passes the context through
	 * unchanged.
	 */
	@Deprecated
	public static String getVersionName(Context context) {
		if (context == null) {
			context = curApp();
		}
		return AppVersionHelper.getInstance().getVersionName(context);
	}

	@Deprecated
	public static String getVersionNameOrg(Context context) {
		return AppVersionHelper.getInstance().getVersionName(context);
	}

	/**
	 * A null context falls back to curApp() before the package name is read.
	 */
	public static String getAppPkgName(Context context) {
		if (context == null) {
			context = curApp();
		}
		return CommonUtil.getAppPkgName(context);
	}

	@Deprecated
	public static String getAppRealPkgName(Context context) {
		return CommonUtil.getAppRealPkgName(context);
	}
@Deprecated
	public static void setAppChannelIdStatic(int gclowChannelId) {
		AppConfigHolder.getInstance().setChannelId(gclowChannelId);
	}

	@Deprecated
	public static void setAllowShowInter(boolean value) {
		CommonUtil.setAllowShowInter(value);
	}

	@Deprecated
	public static boolean isAllowShowInter() {
		return CommonUtil.isAllowShowInter();
	}
	@Deprecated
	public static int getAppChannelIdStatic() {
		return AppConfigHolder.getInstance().getChannelId();
	}
	@Deprecated
	public String getAppChannel() {
		return AppConfigHolder.getInstance().getChannel();
	}

	@Deprecated
	public static int getDesignMode(Context context) {
		return CommonUtil.getDesignMode(context);
	}

	@Deprecated
	public static String getAppName(Context context) {
		return CommonUtil.getAppName(context);
	}

	public Map<String, String> getActParsers() {
		return actParsers;
	}
	@Deprecated
	public static boolean isShowLog() {
		return Logger2.isDebugEnabled();
	}


	/**
	 * 获取Pid对应的进程名称
	 */
	@Deprecated
	public static String getProcessName(Context context, int pid) {
		return CommonUtil.getProcessName(context, pid);
	}

	/**
	 * Sets appStarted directly, without AppLifecycleHelper.onAppStart. A later onAppStart call
	 * will therefore skip that hook.
	 */
	@Deprecated
	public void setMainAct(Context act) {
		if (!appStarted) {
			LogD("app started...");
			appStarted = true;
		}

		mainActivity = act;
		emptyHook();
	}

	public Context getMainAct() {
		return mainActivity;
	}

	public static void killProcess() {
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());

	}
	@Deprecated
	public static boolean isRootSystem() {
		return DevicesUtils.isRooted();
	}
	@Deprecated
	public static boolean isForeignChannel(){
		return AppConfigHolder.getInstance().isStoreChannel();
	}

	/**
	 * A null context falls back to curApp(). The code queries receivers registered for the action
	 * with no data and returns true as soon as one belongs to packageName. Entries without
	 * activityInfo are skipped, and an empty result gives false.
	 */
	public static boolean isReceiverEnable(Context context, String packageName,
										   String action) {
		PackageManager packageManager = ((context == null) ? curApp() : context)
				.getPackageManager();
		Intent intent = new Intent(action, null);
		List<ResolveInfo> resolveInfoList = packageManager
				.queryBroadcastReceivers(intent, 0);
		for (ResolveInfo resolveInfo : resolveInfoList) {
			if (resolveInfo.activityInfo == null) {
				continue;
			}

			if (TextUtils.equals(resolveInfo.activityInfo.packageName, packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks for a receiver of ACTION_BOOT_COMPLETED. The boxed result is never null, since it
	 * comes from a primitive.
	 */
	public static Boolean canReceiverBootStart(Context context, String packageName) {
		return isReceiverEnable(context, packageName, Intent.ACTION_BOOT_COMPLETED);
	}


	@Deprecated
	public void openApp(String packageName){
		CommonUtil.doOpenApp(UserApp.curApp(),packageName);
	}
@Deprecated
	public boolean doOpenApp(String packageName) {
		return CommonUtil.doOpenApp(UserApp.curApp(), packageName);
	}

	@Deprecated
	public void findPassword(Context context) {

	}

	@Deprecated
	public boolean isGameApp() {
		return isGameApp;
	}

	public boolean isIsWindowFocusFirst(){
		return windowFocusFirst;
	}

	/**
	 * Reads the time elapsed since attachBaseContext started the APP_LAUNCH timer. When the
	 * reporter has a value, it sends a "cold_launch" event carrying the duration in milliseconds.
	 * windowFocusFirst is set in either case.
	 */
	public void uploadLaunchCastTime(){
		Long launchCastTime = PerformanceReporter.getInstance().elapsed(APP_LAUNCH);
		if(launchCastTime != null){
			HashMap<String, Object> map = new HashMap<>();
			map.put("type","cold_launch");
			map.put("_duration_ms",launchCastTime);
			EventTracker.newEventWithAttr(APP_LAUNCH, map, 1);
		}
		windowFocusFirst = true;
	}

	@Deprecated
	public static void LogE(String TAG, String log){
		Logger2.e(TAG, log);
	}

	@Deprecated
	public static void LogI(String TAG, String log){
		Logger2.i(TAG, log);
	}

	@Deprecated
	public static void LogD(String TAG, String log){
		Logger2.d(TAG,log);
	}

	@Deprecated
	public static void LogE(String log){
		Logger2.e(TAG, log);
	}

	@Deprecated
	public static void LogI(String log){
		Logger2.i(TAG, log);
	}

	@Deprecated
	public static void LogD(String log){
		Logger2.d(TAG, log);
	}

	/**
	 * IS_PRO_MODE is static and not final, so the result can change at runtime. With the default
	 * value true this returns false.
	 */
	public static boolean isDebugVersion() {
		return !IS_PRO_MODE;
	}

	/**
	 * True for null and for any AppRuntimeCancelException or InterruptedException, including their
	 * subclasses through instanceof; false for everything else.
	 */
	public static boolean isTaskCancelMessage(Object message) {
		boolean us_result = false;
		if (message == null) {
			us_result = true;
		} else if (message instanceof AppRuntimeCancelException) {
			us_result = true;
		} else if (message instanceof InterruptedException) {
			us_result = true;
		}
		return us_result;
	}
	private void emptyHook(){
	}

	/**
	 * super runs first so the base context is attached before MultiDex.install, which needs it.
	 * The launch timer starts here, the earliest application callback, so uploadLaunchCastTime
	 * measures from this point.
	 */
	@Override
	public void attachBaseContext(Context base) {
		Log.d(TAG, "attachBaseContext");
		super.attachBaseContext(base);
		PerformanceReporter.getInstance().start(APP_LAUNCH);
		MultiDex.install(this);
	}

	/**
	 * 是否是pro版本
	 */
	public static boolean IS_PRO_MODE = true;

	public static final String SERVER_URL_PARAM = "SERVER_URL";

	/**
	 * Used three ways: as the timer key for start and elapsed, and as the event name in
	 * uploadLaunchCastTime.
	 */
	public static String APP_LAUNCH = "app_launch";




    /**
     * Logs the call, then silently does nothing when the intent is null. Otherwise it delegates to
     * the activity.
     */
    public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * Logs the call, then returns without starting anything when the intent is null. Otherwise it
     * calls context.startActivity.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
