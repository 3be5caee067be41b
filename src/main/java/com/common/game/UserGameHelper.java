/*
 * Static bridge that hands each call to the shared PlatformCallbackBase instance, which does all
 * the work. Every method fetches that instance with getInstance() on each call and passes its
 * arguments in the same order, unchanged. Where the instance returns a value, the method returns
 * that value as is. The class keeps no state of its own, so its methods can be called in any
 * order. @Keep makes the class and its members survive code shrinking with their names unchanged.
 */
package com.common.game;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

import app.callback.PlatformCallbackBase;

@Keep
public class UserGameHelper {

    /**
     * The watch-related forwards that follow each take one int, String or long and return nothing.
     */
    public static void initWatchConnect(int paramInt) {
        PlatformCallbackBase.getInstance().initWatchConnect(paramInt);
    }

    public static void sendMessageToWatchSendResultCallBack(int paramInt) {
        PlatformCallbackBase.getInstance().sendMessageToWatchSendResultCallBack(paramInt);
    }

    public static void receiveMessageFromWatchCallBack(String paramString) {
        PlatformCallbackBase.getInstance().receiveMessageFromWatchCallBack(paramString);
    }

    public static void receiveMessageConnectStateCallBack(int paramInt) {
        PlatformCallbackBase.getInstance().receiveMessageConnectStateCallBack(paramInt);
    }

    public static void sendFileToWatchSendResultCallBack(int paramInt) {
        PlatformCallbackBase.getInstance().sendFileToWatchSendResultCallBack(paramInt);
    }

    public static void receiveFileFromWatchCallBack(String paramString) {
        PlatformCallbackBase.getInstance().receiveFileFromWatchCallBack(paramString);
    }

    /**
     * Takes a long rather than an int, unlike the result callbacks around it.
     */
    public static void querySendFileToWatchProgress(long paramLong) {
        PlatformCallbackBase.getInstance().querySendFileToWatchProgress(paramLong);
    }

    public static void cancelFileToWatchCancelResultCallBack(int paramInt) {
        PlatformCallbackBase.getInstance().cancelFileToWatchCancelResultCallBack(paramInt);
    }

    /**
     * The value is read anew from the singleton on each call, so a changed answer shows up at once
     * because nothing is cached here.
     */
    public static boolean isInstallVersion() {
        return PlatformCallbackBase.getInstance().isInstallVersion();
    }

    public static int getGameID() {
        return PlatformCallbackBase.getInstance().getGameID();
    }

    /**
     * Argument order is platform, sku, transactionId, price, while trackPlatPayResultToServer
     * below starts with transactionId, so callers must not mix the two orders.
     */
    public static void trackPayResultToServer(String platform, String sku, String transactionId, long price)
    {
        PlatformCallbackBase.getInstance().trackPayResultToServer(platform, sku, transactionId, price);
    }

    /**
     * Six arguments, with transactionId first and sign last, and price is a long as in the other
     * pay tracker.
     */
    public static void trackPlatPayResultToServer(String transactionId, String platform, String order, String sku, long price, String sign)
    {
        PlatformCallbackBase.getInstance().trackPlatPayResultToServer(transactionId, platform, order, sku, price, sign);
    }

    public static void requestGameOverBigAdsCallback(int paramInt) {
        PlatformCallbackBase.getInstance().requestGameOverBigAdsCallback(paramInt);
    }

    public static void onAppEnterBackground() {
        PlatformCallbackBase.getInstance().onAppEnterBackground();
    }

    public static void onAppEnterForeground() {
        PlatformCallbackBase.getInstance().onAppEnterForeground();
    }

    public static void setVideoButtonStatus(int paramInt) {
        PlatformCallbackBase.getInstance().setVideoButtonStatus(paramInt);
    }

    public static void onBannerShow() {
        PlatformCallbackBase.getInstance().onBannerShow();
    }

    public static void backKeyBoard() {
        PlatformCallbackBase.getInstance().backKeyBoard();
    }

    /**
     * Takes no lock, so on another thread this read can interleave with a changeUserGold call in
     * progress.
     */
    public static int getTotalUserGold() {
        return PlatformCallbackBase.getInstance().getTotalUserGold();
    }

    /**
     * synchronized locks the UserGameHelper class object, so concurrent changeUserGold calls made
     * through this helper run one at a time. Calls made directly on PlatformCallbackBase do not
     * take this lock. The instance's int result is returned unchanged.
     */
    public static synchronized int changeUserGold(int paramInt) {
        return PlatformCallbackBase.getInstance().changeUserGold(paramInt);
    }

    /**
     * Unlike most callbacks here it returns an int, taken straight from the instance.
     */
    public static int launcherMiniGameCallback(int paramInt, String paramString) {
        return PlatformCallbackBase.getInstance().launcherMiniGameCallback(paramInt, paramString);
    }

    @Deprecated
    public static void videoShow(int paramInt) {
        PlatformCallbackBase.getInstance().videoShow(paramInt);
    }

    /**
     * The four ranklist callbacks share the shape (int, String), and each forwards to the instance
     * method of the same name.
     */
    public static void ranklistQueryRankCallback(int paramInt, String paramString) {
        PlatformCallbackBase.getInstance().ranklistQueryRankCallback(paramInt, paramString);
    }

    public static void ranklistQueryUserRankListCallback(int paramInt, String paramString) {
        PlatformCallbackBase.getInstance().ranklistQueryUserRankListCallback(paramInt, paramString);
    }

    public static void ranklistQueryRankListCallback(int paramInt, String paramString) {
        PlatformCallbackBase.getInstance().ranklistQueryRankListCallback(paramInt, paramString);
    }

    public static void ranklistAddRankDataCallback(int paramInt, String paramString) {
        PlatformCallbackBase.getInstance().ranklistAddRankDataCallback(paramInt, paramString);
    }

    public static void gameServiceGetUserInfoCallback(int paramInt, String paramString) {
        PlatformCallbackBase.getInstance().gameServiceGetUserInfoCallback(paramInt, paramString);
    }

    /**
     * The four redeem callbacks take type first, then resultJsonObject, which is passed on as a
     * String and not parsed here.
     */
    public static void redeemVerifyCodeCallback(String type, String resultJsonObject) {
        PlatformCallbackBase.getInstance().redeemVerifyCodeCallback(type, resultJsonObject);
    }

    public static void redeemGetCodeCallback(String type, String resultJsonObject) {
        PlatformCallbackBase.getInstance().redeemGetCodeCallback(type, resultJsonObject);
    }

    public static void redeemOffCodeCallback(String type, String resultJsonObject) {
        PlatformCallbackBase.getInstance().redeemOffCodeCallback(type, resultJsonObject);
    }

    public static void redeemGetAllInfoCallback(String type, String resultJsonObject) {
        PlatformCallbackBase.getInstance().redeemGetAllInfoCallback(type, resultJsonObject);
    }

    public static void afterShareApp(int paramInt) {
        PlatformCallbackBase.getInstance().afterShareApp(paramInt);
    }

    public static void afterComment() {
        PlatformCallbackBase.getInstance().afterComment();
    }

    public static void onFeedAdShow() {
        PlatformCallbackBase.getInstance().onFeedAdShow();
    }

    /**
     * afterVideo carries an extra long that afterVideoFailed lacks, and both hand their int on
     * unchanged.
     */
    public static void afterVideo(int paramInt1, long paramLong)
    {
        PlatformCallbackBase.getInstance().afterVideo(paramInt1, paramLong);
    }

    public static void afterVideoFailed(int paramInt) {
        PlatformCallbackBase.getInstance().afterVideoFailed(paramInt);
    }

    public static void onAdsClick(int paramInt) {
        PlatformCallbackBase.getInstance().onAdsClick(paramInt);
    }

    /**
     * Four Strings come first, then the two doubles in the order altitude, longitude. Since both
     * are double, a swap at the call site would not be caught by the compiler.
     */
    public static void locationCallback(int resCode, String geoCountryCode, String province, String locality, String subLocality, double altitude, double longitude)
    {
        PlatformCallbackBase.getInstance().locationCallback(resCode, geoCountryCode, province, locality, subLocality, altitude, longitude);
    }

    public static void locationByIpCallback(String geoCountry, String geoCountryCode)
    {
        PlatformCallbackBase.getInstance().locationByIpCallback(geoCountry, geoCountryCode);
    }

    public static void loginCallback(int resCode, String resJson)
    {
        PlatformCallbackBase.getInstance().loginCallback(resCode, resJson);
    }

    public static void loginUploadUserDataCallback(int resCode, String resJson)
    {
        PlatformCallbackBase.getInstance().loginUploadUserDataCallback(resCode, resJson);
    }

    /**
     * Three-argument overload. The four-argument one below also passes friendsJSON, and each
     * forwards to the instance overload with the same arity.
     */
    public static void loginGetUserDataCallback(int resCode, String userJSON, String balanceJSON)
    {
        PlatformCallbackBase.getInstance().loginGetUserDataCallback(resCode, userJSON, balanceJSON);
    }

    public static void loginGetUserDataCallback(int resCode, String userJSON, String balanceJSON, String friendsJSON)
    {
        PlatformCallbackBase.getInstance().loginGetUserDataCallback(resCode, userJSON, balanceJSON, friendsJSON);
    }

    public static void loginGetUserInfoCallback(String resJson)
    {
        PlatformCallbackBase.getInstance().loginGetUserInfoCallback(resJson);
    }

    /**
     * resCode is a String here, unlike the int result codes of the login callbacks above.
     */
    public static void feedbackOverCallback(String resCode)
    {
        PlatformCallbackBase.getInstance().feedbackOverCallback(resCode);
    }

    public static void serverLoginResultCallBack(int resultCode) {
        PlatformCallbackBase.getInstance().serverLoginResultCallBack(resultCode);
    }

    public static void serverLoginUploadDataCallBack(int resCode, String resJson) {
        PlatformCallbackBase.getInstance().serverLoginUploadDataCallBack(resCode, resJson);
    }

    public static void serverLoginGetDataCallBack(int resCode, String uid, String resJson) {
        PlatformCallbackBase.getInstance().serverLoginGetDataCallBack(resCode, uid, resJson);
    }

    public static void loginAppServerCallback(int resCode, String resJson) {
        PlatformCallbackBase.getInstance().loginAppServerCallback(resCode, resJson);
    }

    public static void imagePickCallback(String filePath) {
        PlatformCallbackBase.getInstance().imagePickCallback(filePath);
    }

    public static void serverLoginUserOverCallBack()
    {
        PlatformCallbackBase.getInstance().serverLoginUserOverCallBack();
    }

    public static void serverLoginStateExitCallBack()
    {
        PlatformCallbackBase.getInstance().serverLoginStateExitCallBack();
    }

    public static void serverLoginStateInvalidCallBack() {
        PlatformCallbackBase.getInstance().serverLoginStateInvalidCallBack();
    }

    public static void serverLoginUserCenterCloseCallBack() {
        PlatformCallbackBase.getInstance().serverLoginUserCenterCloseCallBack();
    }

    public static void serverNoUiLoginAccountExitCallBack()
    {
        PlatformCallbackBase.getInstance().serverNoUiLoginAccountExitCallBack();
    }

    public static void serverNoUiLoginTokenInvalidCallBack() {
        PlatformCallbackBase.getInstance().serverNoUiLoginTokenInvalidCallBack();
    }

    public static void serverNoUiLoginCallBack(String resJson) {
        PlatformCallbackBase.getInstance().serverNoUiLoginCallBack(resJson);
    }

    public static void serverNoUiLoginUpdatePhoneMailCallBack(String resJson) {
        PlatformCallbackBase.getInstance().serverNoUiLoginUpdatePhoneMailCallBack(resJson);
    }

    public static void serverNoUiLoginGetUnionCodeCallBack(String resJson) {
        PlatformCallbackBase.getInstance().serverNoUiLoginGetUnionCodeCallBack(resJson);
    }

    public static void serverNoUiLoginBindCallBack(String param) {
        PlatformCallbackBase.getInstance().serverNoUiLoginBindCallBack(param);
    }

    public static void serverNoUiLoginUnBindCallBack(String param) {
        PlatformCallbackBase.getInstance().serverNoUiLoginUnBindCallBack(param);
    }

    public static void serverNoUiLogoutCallBack(String paramString) {
        PlatformCallbackBase.getInstance().serverNoUiLogoutCallBack(paramString);
    }

    public static void serverNoUiLogoutCancelCallBack(String paramString) {
        PlatformCallbackBase.getInstance().serverNoUiLogoutCancelCallBack(paramString);
    }

    /**
     * Two ints and then a message, forwarded in that order, and cancelAccountCallback below has
     * the same shape.
     */
    public static void getCancelAccountStatusCallback(int paramInt1, int paramInt2, String msg) {
        PlatformCallbackBase.getInstance().getCancelAccountStatusCallback(paramInt1, paramInt2, msg);
    }

    public static void cancelAccountCallback(int paramInt1, int paramInt2, String msg) {
        PlatformCallbackBase.getInstance().cancelAccountCallback(paramInt1, paramInt2, msg);
    }

    /**
     * resCode is a String here, and the get variant below adds a leading userId.
     */
    public static void serverNoUiUploadCustomServerDataCallBack(String resCode, String resJson) {
        PlatformCallbackBase.getInstance().serverNoUiUploadCustomServerDataCallBack(resCode, resJson);
    }

    public static void serverNoUiGetCustomServerDataCallBack(String userId, String resCode, String resJson) {
        PlatformCallbackBase.getInstance().serverNoUiGetCustomServerDataCallBack(userId, resCode, resJson);
    }

    public static void checkThirdSensitiveInfoCallback(String resJson) {
        PlatformCallbackBase.getInstance().checkThirdSensitiveInfoCallback(resJson);
    }

    public static void hongbaoLoginCallback(int paramInt, String json)
    {
        PlatformCallbackBase.getInstance().hongbaoLoginCallback(paramInt, json);
    }

    public static void hongbaoThirdUserLoginCallback(int paramInt, String json)
    {
        PlatformCallbackBase.getInstance().hongbaoThirdUserLoginCallback(paramInt, json);
    }

    public static void hongbaoGetUserRuleCallback(int paramInt, String json)
    {
        PlatformCallbackBase.getInstance().hongbaoGetUserRuleCallback(paramInt, json);
    }

    public static void hongbaoGetUserScoreCallback(int paramInt, String json)
    {
        PlatformCallbackBase.getInstance().hongbaoGetUserScoreCallback(paramInt, json);
    }

    public static void hongbaoExchangeScoreCallback(int paramInt, String json)
    {
        PlatformCallbackBase.getInstance().hongbaoExchangeScoreCallback(paramInt, json);
    }

    public static void offerWallAdsRewardCallback(String arg1, int reward) {
        PlatformCallbackBase.getInstance().offerWallAdsRewardCallback(arg1, reward);
    }

    public static void closedOfferWallAdsPageCallback(String json) {
        PlatformCallbackBase.getInstance().closedOfferWallAdsPageCallback(json);
    }

    /**
     * ecpm is a double and is forwarded without rounding.
     */
    public static void adECPMCallBack(int paramInt, double ecpm)
    {
        PlatformCallbackBase.getInstance().adECPMCallBack(paramInt, ecpm);
    }

    public static void aigcAskCallback(String num, String json)
    {
        PlatformCallbackBase.getInstance().aigcAskCallback(num, json);
    }

    public static void isRequestLocationInEeaOrUnknownCallback(boolean paramBoolean)
    {
        PlatformCallbackBase.getInstance().isRequestLocationInEeaOrUnknownCallback(paramBoolean);
    }

    public static void checkSensitiveWordCallback(String json)
    {
        PlatformCallbackBase.getInstance().checkSensitiveWordCallback(json);
    }

    /**
     * Height comes before width, both in this signature and in the forwarded call.
     */
    public static void notifyScreenSizeChanged(int height, int width)
    {
        PlatformCallbackBase.getInstance().notifyScreenSizeChanged(height, width);
    }

    public static void setInAppMsgUrl(String paramString)
    {
        PlatformCallbackBase.getInstance().setInAppMsgUrl(paramString);
    }

    public static void serverFileSelectorCallBack(String paramString)
    {
        PlatformCallbackBase.getInstance().serverFileSelectorCallBack(paramString);
    }

    /**
     * An int and three Strings, while uploadCloudArchiveCallback below takes one String fewer.
     */
    public static void pullCloudArchiveCallback(int paramInt, String paramString1, String paramString2, String paramString3)
    {
        PlatformCallbackBase.getInstance().pullCloudArchiveCallback(paramInt, paramString1, paramString2, paramString3);
    }

    public static void uploadCloudArchiveCallback(int paramInt, String paramString1, String paramString2)
    {
        PlatformCallbackBase.getInstance().uploadCloudArchiveCallback(paramInt, paramString1, paramString2);
    }

    public static void setWallpaperForResult(boolean paramBoolean)
    {
        PlatformCallbackBase.getInstance().setWallpaperForResult(paramBoolean);
    }

    public static void showGDPRInAppCallback(int paramInt1, int paramInt2, String paramString)
    {
        PlatformCallbackBase.getInstance().showGDPRInAppCallback(paramInt1, paramInt2, paramString);
    }

    public static void checkCertificationedCallback(int resCode)
    {
        PlatformCallbackBase.getInstance().checkCertificationedCallback(resCode);
    }

    public static void certificationCallback(int resCode)
    {
        PlatformCallbackBase.getInstance().certificationCallback(resCode);
    }

    /**
     * Deprecated like videoShow, yet it still forwards its result code.
     */
    @Deprecated
    public static void needCertificationCallback(int resCode)
    {
        PlatformCallbackBase.getInstance().needCertificationCallback(resCode);
    }

    public static void exchangeCodeVerifyCallback(String token, String jsonStr)
    {
        PlatformCallbackBase.getInstance().exchangeCodeVerifyCallback(token, jsonStr);
    }

    public static void exchangeCodeConfirmCallback(String token, String jsonStr)
    {
        PlatformCallbackBase.getInstance().exchangeCodeConfirmCallback(token, jsonStr);
    }

    public static void checkTestModeCallback(String json)
    {
        PlatformCallbackBase.getInstance().checkTestModeCallback(json);
    }

    /**
     * The only method whose name differs from its target: it starts with a capital O, while the
     * instance method is onlineIsoCountryCodeCallback.
     */
    public static void OnlineIsoCountryCodeCallback(String CountryCode)
    {
        PlatformCallbackBase.getInstance().onlineIsoCountryCodeCallback(CountryCode);
    }

    /**
     * Passes the caller's list object itself, and this method makes no copy of the list or its
     * maps; the same holds for the list callbacks that follow.
     */
    public static void getRefundProductCallback(List<Map<String, String>> result)
    {
        PlatformCallbackBase.getInstance().getRefundProductCallback(result);
    }

    public static void getFailedOrdersByPlatCallback(List<Map<String, String>> result)
    {
        PlatformCallbackBase.getInstance().getFailedOrdersByPlatCallback(result);
    }

    public static void getFixOrdersByPlatCallback(List<Map<String, String>> result)
    {
        PlatformCallbackBase.getInstance().getFixOrdersByPlatCallback(result);
    }

    public static void getQryGivenGiftCallback(List<Map<String, String>> result)
    {
        PlatformCallbackBase.getInstance().getQryGivenGiftCallback(result);
    }

    public static void getSubscriptionResultCallBack(String productId, int errorCode, String errorMessage)
    {
        PlatformCallbackBase.getInstance().getSubscriptionResultCallBack(productId, errorCode, errorMessage);
    }

    /**
     * Both sizes are long values forwarded as given, and no progress fraction is computed here.
     */
    public static void downloadGoogleAssetScheduleCallBack(String assetName, long sizeDownloaded, long totalSize)
    {
        PlatformCallbackBase.getInstance().downloadGoogleAssetScheduleCallBack(assetName, sizeDownloaded, totalSize);
    }

    public static void downloadGoogleAssetSuccessCallBack(String assetName, String assetLocalPath)
    {
        PlatformCallbackBase.getInstance().downloadGoogleAssetSuccessCallBack(assetName, assetLocalPath);
    }

    public static void downloadGoogleAssetFailCallBack(String assetName, int downloadErrorCode)
    {
        PlatformCallbackBase.getInstance().downloadGoogleAssetFailCallBack(assetName, downloadErrorCode);
    }

    public static void unZipPathToPathCallback(int resultCodes,String url)
    {
        PlatformCallbackBase.getInstance().unZipPathToPathCallback(resultCodes,url);
    }

    public static void startNewOrderCallback(String data)
    {
        PlatformCallbackBase.getInstance().startNewOrderCallback(data);
    }

    /**
     * cpID is the only int among the three arguments and sits in the middle.
     */
    public static void payFailedCallback(String transactionId,int cpID, String cpTransData)
    {
        PlatformCallbackBase.getInstance().payFailedCallback(transactionId,cpID,cpTransData);
    }

    /**
     * data comes before transactionId here, the reverse of payFailedCallback, which starts with
     * transactionId.
     */
    public static void platSucceedCallback(String data,String transactionId)
    {
        PlatformCallbackBase.getInstance().platSucceedCallback(data,transactionId);
    }

    public static void startRestoreStaticCallback(List<Map<String, String>> data)
    {
        PlatformCallbackBase.getInstance().startRestoreStaticCallback(data);
    }

    /**
     * Returns the instance's String result, and the port stays a signed 16-bit short with no
     * widening here.
     */
    public static String gameSocket(String type,String host,short port){
        return PlatformCallbackBase.getInstance().gameSocket(type, host, port);
    }

    public static void cameraAlbumPermissionCallback(boolean isOk) {
        PlatformCallbackBase.getInstance().cameraAlbumPermissionCallback(isOk);
    }

    public static void createQRcodeCallback(String qrpath) {
        PlatformCallbackBase.getInstance().createQRcodeCallback(qrpath);
    }

    public static void copy2SystemDCIMCallback(int result) {
        PlatformCallbackBase.getInstance().copy2SystemDCIMCallback(result);
    }

    /**
     * style comes before result in both this signature and the forwarded call.
     */
    public static void showPhotoCameraAuthorizationCallback(int style, int result) {
        PlatformCallbackBase.getInstance().showPhotoCameraAuthorizationCallback(style, result);
    }

    public static void showInterstitialResultCallback(int result){
        PlatformCallbackBase.getInstance().showInterstitialResultCallback(result);
    }

    public static void showInterstitialCloseCallback(){
        PlatformCallbackBase.getInstance().showInterstitialCloseCallback();
    }

    public static void gameLogUploadSusCallback()
    {
        PlatformCallbackBase.getInstance().gameLogUploadSusCallback();
    }

    public static void userBirCallBack(String birDay)
    {
        PlatformCallbackBase.getInstance().userBirCallBack(birDay);
    }
}
