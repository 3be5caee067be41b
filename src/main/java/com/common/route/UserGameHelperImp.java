/*
 * Forwards game-facing callbacks and queries one-to-one to the static methods of UserGameHelper,
 * as the concrete subclass of UserGameHelperRoute. getInstance hands out a single lazily created
 * instance. Each override first logs its own method name under one tag, then passes every argument
 * through unchanged and returns the static method's result where there is one. Only the method
 * name is logged, never the arguments, so order ids, user data and amounts stay out of these log
 * lines. The cached instance is the only state, and changeUserGold is the only synchronized
 * member.
 */
package com.common.route;

import app.device.Logger2;

import com.common.game.UserGameHelper;

import java.util.List;
import java.util.Map;

public class UserGameHelperImp extends UserGameHelperRoute {
    private static final String TAG = "UserGameHelperImp";
    private static UserGameHelperImp mUserGameHelperImp = null;

    /**
     * Declared to return the route base type so the object can stand wherever a
     * UserGameHelperRoute is expected. It is created on the first call and reused afterwards.
     */
    public static UserGameHelperRoute getInstance(){
        if (mUserGameHelperImp == null){
            mUserGameHelperImp = new UserGameHelperImp();
        }
        return mUserGameHelperImp;
    }

    @Override
    public void OnlineIsoCountryCodeCallback(String countryIOCCode){
        Logger2.log(TAG, "OnlineIsoCountryCodeCallback");
        UserGameHelper.OnlineIsoCountryCodeCallback(countryIOCCode);
    }

    @Override
    public void afterComment(){
        Logger2.log(TAG, "afterComment");
        UserGameHelper.afterComment();
    }

    @Override
    public void afterShareApp(int result){
        Logger2.log(TAG, "afterShareApp");
        UserGameHelper.afterShareApp(result);
    }

    @Override
    public void afterVideo(int result, long paramLong){
        Logger2.log(TAG, "afterVideo");
        UserGameHelper.afterVideo(result, paramLong);
    }

    @Override
    public void afterVideoFailed(int code){
        // The failure code goes through untouched, and the log line does not record it.
        Logger2.log(TAG, "afterVideoFailed");
        UserGameHelper.afterVideoFailed(code);
    }

    @Override
    public void backKeyBoard(){
        Logger2.log(TAG, "backKeyBoard");
        UserGameHelper.backKeyBoard();
    }

    @Override
    public void cameraAlbumPermissionCallback(boolean isPermission){
        Logger2.log(TAG, "cameraAlbumPermissionCallback");
        UserGameHelper.cameraAlbumPermissionCallback(isPermission);
    }

    @Override
    public void cancelAccountCallback(int status, int AccountInfoStatus, String messages) {
        // All three values, including the account status, are forwarded in order. The log shows
        // only that the callback ran.
        Logger2.log(TAG, "cancelAccountCallback");
        UserGameHelper.cancelAccountCallback(status, AccountInfoStatus, messages);

    }

    @Override
    public void certificationCallback(int code){
        Logger2.log(TAG, "certificationCallback");
        UserGameHelper.certificationCallback(code);
    }

    @Override
    public void checkCertificationedCallback(int code){
        Logger2.log(TAG, "checkCertificationedCallback");
        UserGameHelper.checkCertificationedCallback(code);
    }

    @Override
    public void closedOfferWallAdsPageCallback(String json_info){
        // The JSON text is handed on as a raw string. Nothing here parses it, so malformed JSON is
        // not detected at this layer.
        Logger2.log(TAG, "closedOfferWallAdsPageCallback");
        UserGameHelper.closedOfferWallAdsPageCallback(json_info);
    }

    @Override
    public void copy2SystemDCIMCallback(int code){
        Logger2.log(TAG, "copy2SystemDCIMCallback");
        UserGameHelper.copy2SystemDCIMCallback(code);
    }

    @Override
    public void createQRcodeCallback(String errMsg){
        Logger2.log(TAG, "createQRcodeCallback");
        UserGameHelper.createQRcodeCallback(errMsg);
    }

    @Override
    public void exchangeCodeConfirmCallback(String code, String json_info){
        // The exchange code and its JSON are forwarded together. The same holds for the verify
        // variant below.
        Logger2.log(TAG, "exchangeCodeConfirmCallback");
        UserGameHelper.exchangeCodeConfirmCallback(code, json_info);
    }

    @Override
    public void exchangeCodeVerifyCallback(String code, String json_info){
        Logger2.log(TAG, "exchangeCodeVerifyCallback");
        UserGameHelper.exchangeCodeVerifyCallback(code, json_info);
    }

    @Override
    public void feedbackOverCallback(String type){
        Logger2.log(TAG, "feedbackOverCallback");
        UserGameHelper.feedbackOverCallback(type);
    }

    @Override
    public void gameLogUploadSusCallback() {
        // This takes no arguments, so the log line is the only trace this layer adds.
        Logger2.log(TAG, "gameLogUploadSusCallback");
        UserGameHelper.gameLogUploadSusCallback();
    }

    @Override
    public void gameServiceGetUserInfoCallback(int resultCode, String message) {
        Logger2.log(TAG, "gameServiceGetUserInfoCallback");
        UserGameHelper.gameServiceGetUserInfoCallback(resultCode, message);
    }

    @Override
    public String gameSocket(String url, String params, short cmd){
        Logger2.log(TAG, "gameSocket");
        return UserGameHelper.gameSocket(url, params, cmd);
    }

    @Override
    public void getCancelAccountStatusCallback(int status, int accountStatus, String msg) {
        Logger2.log(TAG, "getCancelAccountStatusCallback");
        UserGameHelper.getCancelAccountStatusCallback(status, accountStatus, msg);
    }

    @Override
    public void getFailedOrdersByPlatCallback(List<Map<String, String>> failedOrders) {
        Logger2.log(TAG, "getFailedOrdersByPlatCallback");
        UserGameHelper.getFailedOrdersByPlatCallback(failedOrders);
    }

    @Override
    public void getFixOrdersByPlatCallback(List<Map<String, String>> fixOrders) {
        Logger2.log(TAG, "getFixOrdersByPlatCallback");
        UserGameHelper.getFixOrdersByPlatCallback(fixOrders);
    }

    @Override
    public int getGameID( ){
        Logger2.log(TAG, "getGameID");
        return UserGameHelper.getGameID();
    }

    @Override
    public void getSubscriptionResultCallBack(String signDatas, int bycodes, String msg) {
        Logger2.log(TAG, "getSubscriptionResultCallBack");
        UserGameHelper.getSubscriptionResultCallBack(signDatas, bycodes, msg);
    }

    @Override
    public int getTotalUserGold(){
        Logger2.log(TAG, "getTotalUserGold");
        return UserGameHelper.getTotalUserGold();
    }

    @Override
    public void hongbaoExchangeScoreCallback(int hbid, String json_info){
        Logger2.log(TAG, "hongbaoExchangeScoreCallback");
        UserGameHelper.hongbaoExchangeScoreCallback(hbid, json_info);
    }

    @Override
    public void hongbaoGetUserRuleCallback(int type, String json_info){
        Logger2.log(TAG, "hongbaoGetUserRuleCallback");
        UserGameHelper.hongbaoGetUserRuleCallback(type, json_info);
    }

    @Override
    public void hongbaoGetUserScoreCallback(int hbid, String json_info){
        Logger2.log(TAG, "hongbaoGetUserScoreCallback");
        UserGameHelper.hongbaoGetUserScoreCallback(hbid, json_info);
    }

    @Override
    public void hongbaoLoginCallback(int code, String msg){
        Logger2.log(TAG, "hongbaoLoginCallback");
        UserGameHelper.hongbaoLoginCallback(code, msg);
    }

    @Override
    public void hongbaoThirdUserLoginCallback(int code, String data){
        Logger2.log(TAG, "hongbaoThirdUserLoginCallback");
        UserGameHelper.hongbaoThirdUserLoginCallback(code, data);
    }

    @Override
    public void imagePickCallback(String jsonString){
        Logger2.log(TAG, "imagePickCallback");
        UserGameHelper.imagePickCallback(jsonString);
    }

    @Override
    public boolean isInstallVersion() {
        Logger2.log(TAG, "isInstallVersion");
        return UserGameHelper.isInstallVersion();
    }

    @Override
    public int launcherMiniGameCallback(int code, String json_info) {
        Logger2.log(TAG, "launcherMiniGameCallback");
        return UserGameHelper.launcherMiniGameCallback(code, json_info);
    }

    @Override
    public synchronized int changeUserGold(int gold) {
        Logger2.log(TAG, "changeUserGold");
        return UserGameHelper.changeUserGold(gold);
    }

    @Override
    public void locationCallback(int result, String countryCode, String province, String city, String area,
                                 double longitude, double latitude){
        // Longitude and latitude are forwarded as doubles with no range checks. The text fields
        // may be passed in whatever form the caller supplies.
        Logger2.log(TAG, "locationCallback");
        UserGameHelper.locationCallback(result, countryCode, province, city, area, longitude, latitude);
    }

    @Override
    public void loginAppServerCallback(int code, String userdata){
        Logger2.log(TAG, "loginAppServerCallback");
        UserGameHelper.loginAppServerCallback(code, userdata);
    }

    @Override
    public void loginCallback(int bsuccess, String errMsg){
        Logger2.log(TAG, "loginCallback");
        UserGameHelper.loginCallback(bsuccess, errMsg);
    }

    @Override
    public void loginGetUserDataCallback(int code, String json_info, String user_nonce){
        Logger2.log(TAG, "loginGetUserDataCallback");
        UserGameHelper.loginGetUserDataCallback(code, json_info, user_nonce);
    }

    @Override
    public void loginGetUserDataCallback(int code, String json_info, String user_nonce, String msg) {
        Logger2.log(TAG, "loginGetUserDataCallback");
        UserGameHelper.loginGetUserDataCallback(code, json_info, user_nonce, msg);
    }

    @Override
    public void loginGetUserInfoCallback(String json_info){
        Logger2.log(TAG, "loginGetUserInfoCallback");
        UserGameHelper.loginGetUserInfoCallback(json_info);
    }

    @Override
    public void loginUploadUserDataCallback(int code, String userData){
        Logger2.log(TAG, "loginUploadUserDataCallback");
        UserGameHelper.loginUploadUserDataCallback(code, userData);
    }

    @Override
    public void needCertificationCallback(int bcertification){
        Logger2.log(TAG, "needCertificationCallback");
        UserGameHelper.needCertificationCallback(bcertification);
    }

    @Override
    public void notifyScreenSizeChanged(int width, int height){
        Logger2.log(TAG, "notifyScreenSizeChanged");
        UserGameHelper.notifyScreenSizeChanged(width, height);
    }

    @Override
    public void offerWallAdsRewardCallback(String adsinfo, int gold){
        // The gold amount is passed through without adjustment. Crediting it is left to
        // UserGameHelper.
        Logger2.log(TAG, "offerWallAdsRewardCallback");
        UserGameHelper.offerWallAdsRewardCallback(adsinfo, gold);
    }

    @Override
    public void onAppEnterBackground(){
        Logger2.log(TAG, "onAppEnterBackground");
        UserGameHelper.onAppEnterBackground();
    }

    @Override
    public void onAppEnterForeground(){
        Logger2.log(TAG, "onAppEnterForeground");
        UserGameHelper.onAppEnterForeground();
    }

    @Override
    public void payFailedCallback(String paySdkUid, int code, String reason) {
        Logger2.log(TAG, "payFailedCallback");
        UserGameHelper.payFailedCallback(paySdkUid, code, reason);
    }

    @Override
    public void platSucceedCallback(String orderId, String message) {
        Logger2.log(TAG, "platSucceedCallback");
        UserGameHelper.platSucceedCallback(orderId, message);
    }

    @Override
    public void ranklistAddRankDataCallback(int bysuccess, String errMsg){
        Logger2.log(TAG, "ranklistAddRankDataCallback");
        UserGameHelper.ranklistAddRankDataCallback(bysuccess, errMsg);
    }

    @Override
    public void ranklistQueryRankCallback(int bysuccess, String Msg){
        Logger2.log(TAG, "ranklistQueryRankCallback");
        UserGameHelper.ranklistQueryRankCallback(bysuccess, Msg);
    }

    @Override
    public void ranklistQueryRankListCallback(int bysuccess, String Msg){
        Logger2.log(TAG, "ranklistQueryRankListCallback");
        UserGameHelper.ranklistQueryRankListCallback(bysuccess, Msg);
    }

    @Override
    public void ranklistQueryUserRankListCallback(int bysuccess, String Msg){
        Logger2.log(TAG, "ranklistQueryUserRankListCallback");
        UserGameHelper.ranklistQueryUserRankListCallback(bysuccess, Msg);
    }

    @Override
    public void requestGameOverBigAdsCallback(int isShowSuccess){
        Logger2.log(TAG, "requestGameOverBigAdsCallback");
        UserGameHelper.requestGameOverBigAdsCallback(isShowSuccess);
    }

    @Override
    public void setVideoButtonStatus(int status) {
        Logger2.log(TAG, "setVideoButtonStatus");
        UserGameHelper.setVideoButtonStatus(status);
    }

    @Override
    public void setWallpaperForResult(boolean isSet){
        Logger2.log(TAG, "setWallpaperForResult");
        UserGameHelper.setWallpaperForResult(isSet);
    }

    @Override
    public void showGDPRInAppCallback(int showResult, int consentStatus, String personalAdsType) {
        Logger2.log(TAG, "showGDPRInAppCallback");
        UserGameHelper.showGDPRInAppCallback(showResult, consentStatus, personalAdsType);
    }

    @Override
    public void showInterstitialCloseCallback() {
        Logger2.log(TAG, "showInterstitialCloseCallback");
        UserGameHelper.showInterstitialCloseCallback();
    }

    @Override
    public void showInterstitialResultCallback(int result){
        Logger2.log(TAG, "showInterstitialResultCallback");
        UserGameHelper.showInterstitialResultCallback(result);
    }

    /**
     * 相机与相册权限调用
     * @param status
     */
    @Override
    public void showPhotoCameraAuthorizationCallback(int status, int type){
        // The type argument is forwarded alongside status without change.
        Logger2.log(TAG, "showPhotoCameraAuthorizationCallback");
        UserGameHelper.showPhotoCameraAuthorizationCallback(status, type);
    }

    @Override
    public void startNewOrderCallback(String userdata) {
        Logger2.log(TAG, "startNewOrderCallback");
        UserGameHelper.startNewOrderCallback(userdata);
    }

    @Override
    public void startRestoreStaticCallback(List<Map<String, String>> failedOrders) {
        Logger2.log(TAG, "startRestoreStaticCallback");
        UserGameHelper.startRestoreStaticCallback(failedOrders);
    }

    @Override
    public void trackPayResultToServer(final String paySdkUid, String payCurrency, String payPlatReturnAmount, long payCoreUseId){
        Logger2.log(TAG, "trackPayResultToServer");
        UserGameHelper.trackPayResultToServer(paySdkUid, payCurrency, payPlatReturnAmount, payCoreUseId);
    }

    @Override
    public void trackPlatPayResultToServer(String paySdkUid, String payPlatType, String payCurrency,
                                           String payPlatReturnAmount, long payCoreUseId, String payData) {
        Logger2.log(TAG, "trackPlatPayResultToServer");
        UserGameHelper.trackPlatPayResultToServer(paySdkUid, payPlatType, payCurrency, payPlatReturnAmount, payCoreUseId, payData);
    }

}
