/*
 * Provides one process-wide object for gold, payment, login, ad, ranking and platform calls.
 * getInstance first tries to load an implementation class by name through reflection. If that
 * fails, it falls back to an instance of this class. Every method here only logs that the
 * implementation is absent and, where it has a result, returns a neutral value, so callers never
 * need to check which object they got. A subclass supplies real behavior by overriding methods,
 * and the object chosen on the first call is cached for all later calls.
 */
package com.weltaria.route;


import app.device.Logger2;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Methods are public and not final so the reflectively loaded subclass can override them one by
 * one; any method it does not override keeps this log-only behavior.
 */
public class UserGameHelperRoute {
	private static final String TAG = "UserGameHelperRoute";

	/**
	 * Holds whichever object getInstance settled on; it stays null until the first call.
	 */
	private static UserGameHelperRoute mUserGameHelperManager = null;
	/**
	 * Lazily resolves the shared object on first use and returns the cached one afterward.
	 */
	public static UserGameHelperRoute getInstance(){
		if (mUserGameHelperManager == null) {
			try {
				// Looking the class up by name needs no compile-time reference to it; when it is
				// not packaged, forName throws ClassNotFoundException and the catch below takes
				// over.
				Class<?>c = Class.forName("com.weltaria.route.UserGameHelperImp");
				// getMethod finds only public methods, and the target must be static with no
				// parameters, because invoke below is given null as its receiver and no arguments.
				Method m = c.getMethod("getInstance");
				// The returned object must be a UserGameHelperRoute or a subclass of it; any other
				// type throws ClassCastException, which the catch also absorbs.
				mUserGameHelperManager = (UserGameHelperRoute)m.invoke(null);
  			} catch ( Exception e ) {
				// Any failure lands here, whether the class is missing, getInstance is missing,
				// the invocation fails or the type is wrong, and the base object is cached so
				// later calls do not retry the lookup.
				mUserGameHelperManager = new UserGameHelperRoute();
			}
		}
		return mUserGameHelperManager;
	}

	/**
	 * Returns 0 so a caller reading the gold total gets a neutral number instead of an exception.
	 */
	public int getTotalUserGold(){Logger2.log(TAG, "Cant invoke getTotalUserGold(), class UserGameHelperImp not found."); return 0;}
	/**
	 * The lock is taken on this instance, but Java does not inherit synchronized, so an override
	 * runs unlocked unless it declares synchronized itself.
	 */
	public synchronized int changeUserGold(int changeGold){Logger2.log(TAG, "Cant invoke changeUserGold(), class UserGameHelperImp not found."); return 0;}
	public void setVideoButtonStatus(int status){Logger2.log(TAG, "Cant invoke setVideoButtonStatus(), class UserGameHelperImp not found.");}
    public void backKeyBoard(){Logger2.log(TAG, "Cant invoke backKeyBoard(), class UserGameHelperImp not found.");}
	public void platSucceedCallback(String payloadStr, String orderId) {Logger2.log(TAG, "Cant invoke platSucceedCallback(), class UserGameHelperImp not found.");}
	public void payFailedCallback(String orderId, String msg) { Logger2.log(TAG, "Cant invoke payFailedCallback(), class UserGameHelperImp not found.");}
	public void getFailedOrdersByPlatCallback(List<Map<String,String>> failOrders) { Logger2.log(TAG, "Cant invoke getFailedOrdersByPlatCallback(), class UserGameHelperImp not found.");}
	public void startRestoreStaticCallback(List<Map<String,String>> restoreOrders) { Logger2.log(TAG, "Cant invoke startRestoreStaticCallback(), class UserGameHelperImp not found.");}
	public void getFixOrdersByPlatCallback(List<Map<String,String>> fixOrders) { Logger2.log(TAG, "Cant invoke getFixOrdersByPlatCallback(), class UserGameHelperImp not found.");}
	public void notifyScreenSizeChanged(int screenWidth, int screenHeight){Logger2.log(TAG, "Cant invoke notifyScreenSizeChanged(), class UserGameHelperImp not found.");}
	public void imagePickCallback(String res){ Logger2.log(TAG, "Cant invoke imagePickCallback(), class UserGameHelperImp not found.");}
	public void setWallpaperForResult(boolean isSuccess){ Logger2.log(TAG, "Cant invoke setWallpaperForResult(), class UserGameHelperImp not found.");}
	public void copy2SystemDCIMCallback(int status){ Logger2.log(TAG, "Cant invoke copy2SystemDCIMCallback(), class UserGameHelperImp not found.");}
	public void loginGetUserInfoCallback(String ret){ Logger2.log(TAG, "Cant invoke loginGetUserInfoCallback(), class UserGameHelperImp not found.");}
	/**
	 * Returns 0 as the game id when no implementation is loaded.
	 */
	public int getGameID(){ Logger2.log(TAG, "Cant invoke getGameID(), class UserGameHelperImp not found."); return 0;}
	public void ranklistAddRankDataCallback(int errcode, String errmsg){ Logger2.log(TAG, "Cant invoke ranklistAddRankDataCallback(), class UserGameHelperImp not found.");}
	public void ranklistQueryRankCallback(int errcode, String ret){ Logger2.log(TAG, "Cant invoke ranklistQueryRankCallback(), class UserGameHelperImp not found.");}
	public void ranklistQueryRankListCallback(int errcode, String ret){ Logger2.log(TAG, "Cant invoke ranklistQueryRankListCallback(), class UserGameHelperImp not found.");}
	public void ranklistQueryUserRankListCallback(int errcode, String ret){ Logger2.log(TAG, "Cant invoke ranklistQueryUserRankListCallback(), class UserGameHelperImp not found.");}
	public void requestGameOverBigAdsCallback(int status){ Logger2.log(TAG, "Cant invoke requestGameOverBigAdsCallback(), class UserGameHelperImp not found.");}
	public void offerWallAdsRewardCallback(String info, int status){ Logger2.log(TAG, "Cant invoke offerWallAdsRewardCallback(), class UserGameHelperImp not found.");}
	public void closedOfferWallAdsPageCallback(String info){ Logger2.log(TAG, "Cant invoke closedOfferWallAdsPageCallback(), class UserGameHelperImp not found.");}
	/**
	 * Returns false when no implementation is loaded.
	 */
	public boolean isInstallVersion() { Logger2.log(TAG, "Cant invoke isInstallVersion(), class UserGameHelperImp not found."); return false;}
	public void onAppEnterForeground() { Logger2.log(TAG, "Cant invoke onAppEnterForeground(), class UserGameHelperImp not found.");}
	public void onAppEnterBackground() { Logger2.log(TAG, "Cant invoke onAppEnterBackground(), class UserGameHelperImp not found.");}
	public void loginGetUserDataCallback(int errcode, String userId, String data) { Logger2.log(TAG, "Cant invoke loginGetUserDataCallback(), class UserGameHelperImp not found.");}
	/**
	 * This is a separate overload from the three-argument version above, so a subclass must
	 * override each one it needs; overriding one leaves the other logging.
	 */
	public void loginGetUserDataCallback(int errcode, String userId, String data, String listExtra){ Logger2.log(TAG, "Cant invoke loginGetUserDataCallback(), class UserGameHelperImp not found.");}
	public void loginUploadUserDataCallback(int errcode, String userId){ Logger2.log(TAG, "Cant invoke loginUploadUserDataCallback(), class UserGameHelperImp not found.");}
	public void loginCallback(int loginStatus, String loginExtraMsg){ Logger2.log(TAG, "Cant invoke loginCallback(), class UserGameHelperImp not found.");}
	public void cancelAccountCallback(int plat, int code, String msg) { Logger2.log(TAG, "Cant invoke cancelAccountCallback(), class UserGameHelperImp not found.");}
	public void getCancelAccountStatusCallback(int plat, int code, String extra){ Logger2.log(TAG, "Cant invoke getCancelAccountStatusCallback(), class UserGameHelperImp not found.");}
	public void showGDPRInAppCallback(int code, int status, String msg) { Logger2.log(TAG, "Cant invoke showGDPRInAppCallback(), class UserGameHelperImp not found.");}
	public void checkCertificationedCallback(int status) { Logger2.log(TAG, "Cant invoke checkCertificationedCallback(), class UserGameHelperImp not found.");}
	public void certificationCallback(int status) { Logger2.log(TAG, "Cant invoke certificationCallback(), class UserGameHelperImp not found.");}
	public void needCertificationCallback(int needCert) { Logger2.log(TAG, "Cant invoke needCertificationCallback(), class UserGameHelperImp not found.");}
	public void showPhotoCameraAuthorizationCallback(int openStatus, int photoType) { Logger2.log(TAG, "Cant invoke showPhotoCameraAuthorizationCallback(), class UserGameHelperImp not found.");}
	public void cameraAlbumPermissionCallback(boolean isSuccess) { Logger2.log(TAG, "Cant invoke cameraAlbumPermissionCallback(), class UserGameHelperImp not found.");}
	public void getSubscriptionResultCallBack(String productId, int status, String msg) { Logger2.log(TAG, "Cant invoke getSubscriptionResultCallBack(), class UserGameHelperImp not found.");}
	public void startNewOrderCallback(String newOrderId) { Logger2.log(TAG, "Cant invoke startNewOrderCallback(), class UserGameHelperImp not found.");}
	public void loginAppServerCallback(int errcode, String errmsg) { Logger2.log(TAG, "Cant invoke loginAppServerCallback(), class UserGameHelperImp not found.");}

	/**
	 * This method and trackPlatPayResultToServer, which adds platform and extra, are independent
	 * methods, and each must be overridden separately.
	 */
	public void trackPayResultToServer(String transactionID, String productId, String currency, long value){ Logger2.log(TAG, "Cant invoke trackPayResultToServer(), class UserGameHelperImp not found.");}
	public void exchangeCodeVerifyCallback(String code, String msg) {Logger2.log(TAG, "Cant invoke exchangeCodeVerifyCallback(), class UserGameHelperImp not found.");}
	public void exchangeCodeConfirmCallback(String code, String msg) {Logger2.log(TAG, "Cant invoke exchangeCodeConfirmCallback(), class UserGameHelperImp not found.");}

	/**
	 * Returns an empty string rather than null, so a caller can treat the result as a string
	 * without a null check.
	 */
	public String gameSocket(String objectName, String methodName, short operationCode) { Logger2.log(TAG, "Cant invoke gameSocket(), class UserGameHelperImp not found."); return "";}

	public void locationCallback(int errcode, String country, String province, String city, String street, double lat, double log) {Logger2.log(TAG, "Cant invoke locationCallback(), class UserGameHelperImp not found.");}

	public void OnlineIsoCountryCodeCallback(String countryCode){Logger2.log(TAG, "Cant invoke OnlineIsoCountryCodeCallback(), class UserGameHelperImp not found.");}

	/**
	 * Returns 0 as its int result when no implementation is loaded.
	 */
	public int launcherMiniGameCallback(int gameId, String msg){Logger2.log(TAG, "Cant invoke launcherMiniGameCallback(), class UserGameHelperImp not found.");return 0;}

	public void createQRcodeCallback(String isSuccess) { Logger2.log(TAG, "Cant invoke createQRcodeCallback(), class UserGameHelperImp not found.");}

	public void hongbaoLoginCallback(int status, String uid) {Logger2.log(TAG, "Cant invoke hongbaoLoginCallback(), class UserGameHelperImp not found.");}

	public void hongbaoThirdUserLoginCallback(int status, String uid) {Logger2.log(TAG, "Cant invoke hongbaoThirdUserLoginCallback(), class UserGameHelperImp not found.");}

	public void hongbaoGetUserRuleCallback(int status, String rule){Logger2.log(TAG, "Cant invoke hongbaoGetUserRuleCallback(), class UserGameHelperImp not found.");}

	public void hongbaoGetUserScoreCallback(int status, String score) {Logger2.log(TAG, "Cant invoke hongbaoGetUserScoreCallback(), class UserGameHelperImp not found.");}

	public void hongbaoExchangeScoreCallback(int status, String uid) {Logger2.log(TAG, "Cant invoke hongbaoExchangeScoreCallback(), class UserGameHelperImp not found.");}

	public void gameServiceGetUserInfoCallback(int errcode, String userInfo) {Logger2.log(TAG, "Cant invoke gameServiceGetUserInfoCallback(), class UserGameHelperImp not found.");}

    public void showInterstitialCloseCallback(){Logger2.log(TAG, "Cant invoke showInterstitialCloseCallback(), class UserGameHelperImp not found.");}

    public void showInterstitialResultCallback(int status){Logger2.log(TAG, "Cant invoke showInterstitialResultCallback(), class UserGameHelperImp not found.");}

	public void afterVideo(int isAdLoadSucceed, long adMoney){Logger2.log(TAG, "Cant invoke afterVideo(), class UserGameHelperImp not found.");}

	public void afterVideoFailed(int isAdLoadSucceed){Logger2.log(TAG, "Cant invoke afterVideoFailed(), class UserGameHelperImp not found.");}

	public void afterComment()  {Logger2.log(TAG, "Cant invoke afterComment(), class UserGameHelperImp not found.");}

	public void afterShareApp(int isShareSuccess)  {Logger2.log(TAG, "Cant invoke afterShareApp(), class UserGameHelperImp not found.");}

	/**
	 * This wider form of trackPayResultToServer also takes platform and extra arguments; the
	 * fallback ignores all of them.
	 */
	public void trackPlatPayResultToServer(String platform, String transactionID, String productId, String currency, long value, String extra){ Logger2.log(TAG, "Cant invoke trackPlatPayResultToServer(), class UserGameHelperImp not found.");}
}
