/*
 * Keeps one shared object that receives game, account, payment, ad and ranking calls. The first
 * getInstance call looks up the static getInstance method of UserGameHelperImp by reflection,
 * invokes it, and keeps the result. If any step of that lookup throws, a plain instance of this
 * class is used instead. The plain instance's methods do nothing but log a "not found" message and
 * return a default: 0, an empty string or false. Every later getInstance call returns the kept
 * object, so all callers share it.
 */
package com.common.route;


import app.device.Logger2;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class UserGameHelperRoute {

    /**
     * Log tag used by every fallback message in this class.
     */
    private static final String TAG = "UserGameHelperRoute";

    /**
     * Null until the first getInstance call. After that it holds either the object returned by
     * UserGameHelperImp.getInstance or a plain fallback instance.
     */
    private static UserGameHelperRoute mUserGameHelperManager;

    /**
     * Returns the cached instance, creating it on the first call. getMethod throws
     * NoSuchMethodException unless UserGameHelperImp has a public no-argument getInstance, and the
     * cast throws ClassCastException unless the result is a UserGameHelperRoute. Both exceptions
     * fall into the catch, so any failed lookup yields a fallback instead of an error.
     */
    public static UserGameHelperRoute getInstance() {
        if (mUserGameHelperManager == null) {
            try {
                Method methodGetInstance = UserGameHelperImp.class.getMethod("getInstance");
                // The receiver is null because getInstance is static. If the reflected method
                // returns null, the cast still succeeds and the field stays null. In that case
                // this call returns null and the next call repeats the whole lookup.
                mUserGameHelperManager = (UserGameHelperRoute) methodGetInstance.invoke(null);
            } catch (Exception e) {
                // The fallback is a plain UserGameHelperRoute, so every call below runs the
                // logging-only body shown in this class.
                mUserGameHelperManager = new UserGameHelperRoute();
            }
        }
        return mUserGameHelperManager;
    }

    /**
     * From here on, each method of the fallback instance only writes its fixed message and ignores
     * its arguments. Real behaviour exists only when getInstance returned an object that overrides
     * the method.
     */
    public void OnlineIsoCountryCodeCallback(String string){
        Logger2.log(TAG, "Cant invoke OnlineIsoCountryCodeCallback(), class UserGameHelperImp not found.");
    }
    public void afterComment(){
        Logger2.log(TAG, "Cant invoke afterComment(), class UserGameHelperImp not found.");
    }
    public void afterShareApp(int code){
        Logger2.log(TAG, "Cant invoke afterShareApp(), class UserGameHelperImp not found.");
    }

    public void afterVideo(int result,long l){
        Logger2.log(TAG, "Cant invoke afterVideo(), class UserGameHelperImp not found.");

    }
    public void afterVideoFailed(int code){
        Logger2.log(TAG, "Cant invoke afterVideoFailed(), class UserGameHelperImp not found.");

    }
    public void backKeyBoard(){
        Logger2.log(TAG, "Cant invoke backKeyBoard(), class UserGameHelperImp not found.");
    }
    public void cameraAlbumPermissionCallback(boolean b){
        Logger2.log(TAG, "Cant invoke cameraAlbumPermissionCallback(), class UserGameHelperImp not found.");

    }
    public void cancelAccountCallback(int status,int accountStatus,String msg){
        Logger2.log(TAG, "Cant invoke cancelAccountCallback(), class UserGameHelperImp not found.");
    }
    public void certificationCallback(int code){
        Logger2.log(TAG, "Cant invoke certificationCallback(), class UserGameHelperImp not found.");

    }
    /**
     * The fallback ignores gold and returns 0. Because the method is synchronized on the instance,
     * an overriding body declared synchronized would also serialize calls on the shared object.
     */
    public synchronized int changeUserGold(int gold){
        Logger2.log(TAG, "Cant invoke changeUserGold(), class UserGameHelperImp not found.");
        return 0;
    }
    public void checkCertificationedCallback(int code){
        Logger2.log(TAG, "Cant invoke checkCertificationedCallback(), class UserGameHelperImp not found.");

    }

    public void closedOfferWallAdsPageCallback(String jsonInfo){
        Logger2.log(TAG, "Cant invoke closedOfferWallAdsPageCallback(), class UserGameHelperImp not found.");

    }
    public void copy2SystemDCIMCallback(int code){
        Logger2.log(TAG, "Cant invoke copy2SystemDCIMCallback(), class UserGameHelperImp not found.");

    }
    public void createQRcodeCallback(String errMsg){
        Logger2.log(TAG, "Cant invoke createQRcodeCallback(), class UserGameHelperImp not found.");

    }
    public void exchangeCodeConfirmCallback(String code,String jsonInfo){
        Logger2.log(TAG, "Cant invoke exchangeCodeConfirmCallback(), class UserGameHelperImp not found.");
    }
    public void exchangeCodeVerifyCallback(String code,String jsonInfo){
        Logger2.log(TAG, "Cant invoke exchangeCodeVerifyCallback(), class UserGameHelperImp not found.");

    }
    public void feedbackOverCallback(String type){
        Logger2.log(TAG, "Cant invoke feedbackOverCallback(), class UserGameHelperImp not found.");

    }
    public void gameLogUploadSusCallback(){
        Logger2.log(TAG, "Cant invoke gameLogUploadSusCallback(), class UserGameHelperImp not found.");

    }
    public void gameServiceGetUserInfoCallback(int resultCode,String message){
        Logger2.log(TAG, "Cant invoke gameServiceGetUserInfoCallback(), class UserGameHelperImp not found.");
    }
    /**
     * The fallback returns an empty string whatever url, params and cmd are given, never null.
     */
    public String gameSocket(String url,String params,short cmd){
        Logger2.log(TAG, "Cant invoke gameSocket(), class UserGameHelperImp not found.");
        return "";
    }
    public void getCancelAccountStatusCallback(int status,int accountStatus,String msg){
        Logger2.log(TAG, "Cant invoke getCancelAccountStatusCallback(), class UserGameHelperImp not found.");

    }
    /**
     * The fallback leaves the list untouched. Nothing here reads or changes it.
     */
    public void getFailedOrdersByPlatCallback(List<Map<String, String>> list){
        Logger2.log(TAG, "Cant invoke getFailedOrdersByPlatCallback(), class UserGameHelperImp not found.");

    }
    public void getFixOrdersByPlatCallback(List<Map<String, String>> list){
        Logger2.log(TAG, "Cant invoke getFixOrdersByPlatCallback(), class UserGameHelperImp not found.");

    }
    /**
     * The fallback returns 0. Callers cannot tell this from a real id of 0.
     */
    public int getGameID(){
        Logger2.log(TAG, "Cant invoke getGameID(), class UserGameHelperImp not found.");
        return 0;
    }
    public void getSubscriptionResultCallBack(String orderId, int resultStatus, String reason){
        Logger2.log(TAG, "Cant invoke getSubscriptionResultCallBack(), class UserGameHelperImp not found.");
    }
    /**
     * The fallback returns 0 whatever changeUserGold was asked to do. For example,
     * changeUserGold(50) followed by getTotalUserGold() gives 0 and 0.
     */
    public int getTotalUserGold(){
        Logger2.log(TAG, "Cant invoke getTotalUserGold(), class UserGameHelperImp not found.");
        return 0;
    }
    public void hongbaoExchangeScoreCallback(int hbid,String jsonInfo){
        Logger2.log(TAG, "Cant invoke hongbaoExchangeScoreCallback(), class UserGameHelperImp not found.");
    }
    public void hongbaoGetUserRuleCallback(int type,String jsonInfo){
        Logger2.log(TAG, "Cant invoke hongbaoGetUserRuleCallback(), class UserGameHelperImp not found.");
    }
    public void hongbaoGetUserScoreCallback(int hbid,String jsonInfo){
        Logger2.log(TAG, "Cant invoke hongbaoGetUserScoreCallback(), class UserGameHelperImp not found.");
    }
    public void hongbaoLoginCallback(int code,String msg){
        Logger2.log(TAG, "Cant invoke hongbaoLoginCallback(), class UserGameHelperImp not found.");
    }
    public void hongbaoThirdUserLoginCallback(int code,String data){
        Logger2.log(TAG, "Cant invoke hongbaoThirdUserLoginCallback(), class UserGameHelperImp not found.");
    }
    public void imagePickCallback(String jsonString){
        Logger2.log(TAG, "Cant invoke imagePickCallback(), class UserGameHelperImp not found.");
    }


    /**
     * The fallback always answers false.
     */
    public boolean isInstallVersion(){
        Logger2.log(TAG, "Cant invoke isInstallVersion(), class UserGameHelperImp not found.");
        return false;
    }
    /**
     * The fallback returns 0 for any code and jsonInfo.
     */
    public int launcherMiniGameCallback(int code,String jsonInfo){
        Logger2.log(TAG, "Cant invoke launcherMiniGameCallback(), class UserGameHelperImp not found.");
        return 0;
    }
    /**
     * The fallback ignores all seven arguments, including the two doubles.
     */
    public void locationCallback(int result,String countryCode,String province,String city,String area,double d,double d2){
        Logger2.log(TAG, "Cant invoke locationCallback(), class UserGameHelperImp not found.");

    }
    public void loginAppServerCallback(int code,String userData){
        Logger2.log(TAG, "Cant invoke loginAppServerCallback(), class UserGameHelperImp not found.");
    }
    public void loginCallback(int success,String errMsg){
        Logger2.log(TAG, "Cant invoke loginCallback(), class UserGameHelperImp not found.");

    }
    public void loginGetUserDataCallback(int code,String jsonInfo,String userNonce){
        Logger2.log(TAG, "Cant invoke loginGetUserDataCallback(), class UserGameHelperImp not found.");

    }
    public void loginGetUserInfoCallback(String string){
        Logger2.log(TAG, "Cant invoke loginGetUserInfoCallback(), class UserGameHelperImp not found.");

    }
    public void loginUploadUserDataCallback(int code,String userData){
        Logger2.log(TAG, "Cant invoke loginUploadUserDataCallback(), class UserGameHelperImp not found.");

    }
    public void needCertificationCallback(int needCertification){
        Logger2.log(TAG, "Cant invoke needCertificationCallback(), class UserGameHelperImp not found.");
    }
    public void notifyScreenSizeChanged(int width ,int height){
        Logger2.log(TAG, "Cant invoke notifyScreenSizeChanged(), class UserGameHelperImp not found.");
    }
    public void offerWallAdsRewardCallback(String adsId, int reward){
        Logger2.log(TAG, "Cant invoke offerWallAdsRewardCallback(), class UserGameHelperImp not found.");
    }

    public void onAppEnterBackground(){
        Logger2.log(TAG, "Cant invoke onAppEnterBackground(), class UserGameHelperImp not found.");
    }
    public void onAppEnterForeground(){
        Logger2.log(TAG, "Cant invoke onAppEnterForeground(), class UserGameHelperImp not found.");
    }
    public void payFailedCallback(String orderId, int code, String reason){
        Logger2.log(TAG, "Cant invoke payFailedCallback(), class UserGameHelperImp not found.");
    }
    public void platSucceedCallback(String s,String s2){
        Logger2.log(TAG, "Cant invoke platSucceedCallback(), class UserGameHelperImp not found.");

    }
    public void ranklistAddRankDataCallback(int success,String msg){
        Logger2.log(TAG, "Cant invoke ranklistAddRankDataCallback(), class UserGameHelperImp not found.");
    }

    public void ranklistQueryRankCallback(int success,String msg){
        Logger2.log(TAG, "Cant invoke ranklistQueryRankCallback(), class UserGameHelperImp not found.");
    }

    public void ranklistQueryRankListCallback(int success,String msg){
        Logger2.log(TAG, "Cant invoke ranklistQueryRankListCallback(), class UserGameHelperImp not found.");
    }
    public void ranklistQueryUserRankListCallback(int success,String msg){
        Logger2.log(TAG, "Cant invoke ranklistQueryUserRankListCallback(), class UserGameHelperImp not found.");
    }
    public void requestGameOverBigAdsCallback(int adStatus) {
        Logger2.log(TAG, "Cant invoke requestGameOverBigAdsCallback(), class UserGameHelperImp not found.");
    }

    public void setVideoButtonStatus(int status){
        Logger2.log(TAG, "Cant invoke setVideoButtonStatus(), class UserGameHelperImp not found.");
    }
    public void setWallpaperForResult(boolean isSuccess){
        Logger2.log(TAG, "Cant invoke setWallpaperForResult(), class UserGameHelperImp not found.");
    }

    public void showGDPRInAppCallback(int code, int status, String uuid){
        Logger2.log(TAG, "Cant invoke showGDPRInAppCallback(), class UserGameHelperImp not found.");
    }
    public void showInterstitialCloseCallback(){
        Logger2.log(TAG, "Cant invoke showInterstitialCloseCallback(), class UserGameHelperImp not found.");
    }
    public void showInterstitialResultCallback(int result){
        Logger2.log(TAG, "Cant invoke showInterstitialResultCallback(), class UserGameHelperImp not found.");
    }
    public void showPhotoCameraAuthorizationCallback(int isNeed,int cid){
        Logger2.log(TAG, "Cant invoke showPhotoCameraAuthorizationCallback(), class UserGameHelperImp not found.");
    }
    public void startNewOrderCallback(String s){
        Logger2.log(TAG, "Cant invoke startNewOrderCallback(), class UserGameHelperImp not found.");
    }
    public void startRestoreStaticCallback(List<Map<String, String>> list){
        Logger2.log(TAG, "Cant invoke startRestoreStaticCallback(), class UserGameHelperImp not found.");
    }

    public void trackPayResultToServer(String s,String s2, String s3, long l){
        Logger2.log(TAG, "Cant invoke trackPayResultToServer(), class UserGameHelperImp not found.");

    }
    public void trackPlatPayResultToServer(String s,String s2, String s3, String s4, long l, String s5){
        Logger2.log(TAG, "Cant invoke trackPlatPayResultToServer(), class UserGameHelperImp not found.");
    }


    /**
     * This overload takes four arguments; the other loginGetUserDataCallback takes (int, String,
     * String). Both write the same message, so the log does not show which overload was called.
     */
    public void loginGetUserDataCallback(int code, String msg, String data, String lastmodified) {
        Logger2.log(TAG, "Cant invoke loginGetUserDataCallback(), class UserGameHelperImp not found.");
    }

}
