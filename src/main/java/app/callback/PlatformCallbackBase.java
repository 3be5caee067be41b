package app.callback;

import app.device.Logger2;

import com.common.common.AppType;
import com.common.common.UserApp;

import java.util.List;
import java.util.Map;

/**
 * The callbacks that the platform's modules send to the game layer (UserGameHelper passes each one
 * through getInstance()). Every callback does nothing here, or answers its default (0, false, an
 * empty string); the game layer's side overrides the ones it takes: PlatformCallbackBridge, which
 * hands them to a Cocos game on its GL thread, and GameCallbackDispatcher, which hands them to the
 * game screen directly.
 */
public abstract class PlatformCallbackBase {
    protected static final String TAG = "COM-PlatformCallback";

    /** The game layer of this app: the GL-thread bridge for a C++ game, else the direct dispatcher. */
    public static PlatformCallbackBase getInstance() {
        if (AppType.C_GAME_APP.name.equals(UserApp.getAppType())) {
            return PlatformCallbackBridge.getInstance();
        }
        return GameCallbackDispatcher.getInstance();
    }

    protected static void logDebug(String msg) {
        Logger2.debug(TAG, msg);
    }

    protected static void logMessage(String msg) {
        Logger2.log(TAG, msg);
    }

    protected static void logPlatform(String msg) {
        Logger2.log(TAG + "-Platform", msg);
    }

    protected static void logServerMessage(String msg) {
        Logger2.log(TAG + "-Server", msg);
    }

    public void initWatchConnect(int paramInt) {}
    public void sendMessageToWatchSendResultCallBack(int paramInt) {}
    public void receiveMessageFromWatchCallBack(String paramString) {}
    public void receiveMessageConnectStateCallBack(int paramInt) {}
    public void sendFileToWatchSendResultCallBack(int paramInt) {}
    public void receiveFileFromWatchCallBack(String paramString) {}
    public void querySendFileToWatchProgress(long paramLong) {}
    public void cancelFileToWatchCancelResultCallBack(int paramInt) {}
    public boolean isInstallVersion() { return false; }
    public int getGameID() { return 0; }
    public void trackPayResultToServer(String platform, String sku, String transactionId, long price) {}
    public void trackPlatPayResultToServer(String transactionId, String platform, String order, String sku, long price, String sign) {}
    public void requestGameOverBigAdsCallback(int paramInt) {}
    public void onAppEnterBackground() {}
    public void onAppEnterForeground() {}
    public void setVideoButtonStatus(int paramInt) {}
    public void onBannerShow() {}
    public void backKeyBoard() {}
    public int getTotalUserGold() { return 0; }
    public int changeUserGold(int paramInt) { return 0; }
    public int launcherMiniGameCallback(int paramInt, String paramString) { return 0; }
    public void videoShow(int paramInt) {}
    public void ranklistQueryRankCallback(int paramInt, String paramString) {}
    public void ranklistQueryUserRankListCallback(int paramInt, String paramString) {}
    public void ranklistQueryRankListCallback(int paramInt, String paramString) {}
    public void ranklistAddRankDataCallback(int paramInt, String paramString) {}
    public void gameServiceGetUserInfoCallback(int paramInt, String paramString) {}
    public void redeemVerifyCodeCallback(String type, String resultJsonObject) {}
    public void redeemGetCodeCallback(String type, String resultJsonObject) {}
    public void redeemOffCodeCallback(String type, String resultJsonObject) {}
    public void redeemGetAllInfoCallback(String type, String resultJsonObject) {}
    public void afterShareApp(int paramInt) {}
    public void afterComment() {}
    public void onFeedAdShow() {}
    public void afterVideo(int paramInt1, long paramLong) {}
    public void afterVideoFailed(int paramInt) {}
    public void onAdsClick(int paramInt) {}
    public void locationCallback(int resCode, String geoCountryCode, String province, String locality, String subLocality, double altitude, double longitude) {}
    public void locationByIpCallback(String geoCountry, String geoCountryCode) {}
    public void loginCallback(int resCode, String resJson) {}
    public void loginUploadUserDataCallback(int resCode, String resJson) {}
    public void loginGetUserDataCallback(int resCode, String userJSON, String balanceJSON) {}
    public void loginGetUserDataCallback(int resCode, String userJSON, String balanceJSON, String friendsJSON) {}
    public void loginGetUserInfoCallback(String resJson) {}
    public void feedbackOverCallback(String resCode) {}
    public void serverLoginResultCallBack(int resultCode) {}
    public void serverLoginUploadDataCallBack(int resCode, String resJson) {}
    public void serverLoginGetDataCallBack(int resCode, String uid, String resJson) {}
    public void loginAppServerCallback(int resCode, String resJson) {}
    public void imagePickCallback(String filePath) {}
    public void serverLoginUserOverCallBack() {}
    public void serverLoginStateExitCallBack() {}
    public void serverLoginStateInvalidCallBack() {}
    public void serverLoginUserCenterCloseCallBack() {}
    public void serverNoUiLoginAccountExitCallBack() {}
    public void serverNoUiLoginTokenInvalidCallBack() {}
    public void serverNoUiLoginCallBack(String resJson) {}
    public void serverNoUiLoginUpdatePhoneMailCallBack(String resJson) {}
    public void serverNoUiLoginGetUnionCodeCallBack(String resJson) {}
    public void serverNoUiLoginBindCallBack(String param) {}
    public void serverNoUiLoginUnBindCallBack(String param) {}
    public void serverNoUiLogoutCallBack(String paramString) {}
    public void serverNoUiLogoutCancelCallBack(String paramString) {}
    public void getCancelAccountStatusCallback(int paramInt1, int paramInt2, String msg) {}
    public void cancelAccountCallback(int paramInt1, int paramInt2, String msg) {}
    public void serverNoUiUploadCustomServerDataCallBack(String resCode, String resJson) {}
    public void serverNoUiGetCustomServerDataCallBack(String userId, String resCode, String resJson) {}
    public void checkThirdSensitiveInfoCallback(String resJson) {}
    public void hongbaoLoginCallback(int paramInt, String json) {}
    public void hongbaoThirdUserLoginCallback(int paramInt, String json) {}
    public void hongbaoGetUserRuleCallback(int paramInt, String json) {}
    public void hongbaoGetUserScoreCallback(int paramInt, String json) {}
    public void hongbaoExchangeScoreCallback(int paramInt, String json) {}
    public void offerWallAdsRewardCallback(String arg1, int reward) {}
    public void closedOfferWallAdsPageCallback(String json) {}
    public void adECPMCallBack(int paramInt, double ecpm) {}
    public void aigcAskCallback(String num, String json) {}
    public void isRequestLocationInEeaOrUnknownCallback(boolean paramBoolean) {}
    public void checkSensitiveWordCallback(String json) {}
    public void notifyScreenSizeChanged(int height, int width) {}
    public void setInAppMsgUrl(String paramString) {}
    public void serverFileSelectorCallBack(String paramString) {}
    public void pullCloudArchiveCallback(int paramInt, String paramString1, String paramString2, String paramString3) {}
    public void uploadCloudArchiveCallback(int paramInt, String paramString1, String paramString2) {}
    public void setWallpaperForResult(boolean paramBoolean) {}
    public void showGDPRInAppCallback(int paramInt1, int paramInt2, String paramString) {}
    public void checkCertificationedCallback(int resCode) {}
    public void certificationCallback(int resCode) {}
    public void needCertificationCallback(int resCode) {}
    public void exchangeCodeVerifyCallback(String token, String jsonStr) {}
    public void exchangeCodeConfirmCallback(String token, String jsonStr) {}
    public void checkTestModeCallback(String json) {}
    public void onlineIsoCountryCodeCallback(String CountryCode) {}
    public void getRefundProductCallback(List<Map<String, String>> result) {}
    public void getFailedOrdersByPlatCallback(List<Map<String, String>> result) {}
    public void getFixOrdersByPlatCallback(List<Map<String, String>> result) {}
    public void getQryGivenGiftCallback(List<Map<String, String>> result) {}
    public void getSubscriptionResultCallBack(String productId, int errorCode, String errorMessage) {}
    public void downloadGoogleAssetScheduleCallBack(String assetName, long sizeDownloaded, long totalSize) {}
    public void downloadGoogleAssetSuccessCallBack(String assetName, String assetLocalPath) {}
    public void downloadGoogleAssetFailCallBack(String assetName, int downloadErrorCode) {}
    public void unZipPathToPathCallback(int resultCodes,String url) {}
    public void startNewOrderCallback(String data) {}
    public void payFailedCallback(String transactionId,int cpID, String cpTransData) {}
    public void platSucceedCallback(String data,String transactionId) {}
    public void startRestoreStaticCallback(List<Map<String, String>> data) {}
    public String gameSocket(String type,String host,short port) { return ""; }
    public void cameraAlbumPermissionCallback(boolean isOk) {}
    public void createQRcodeCallback(String qrpath) {}
    public void copy2SystemDCIMCallback(int result) {}
    public void showPhotoCameraAuthorizationCallback(int style, int result) {}
    public void showInterstitialResultCallback(int result) {}
    public void showInterstitialCloseCallback() {}
    public void gameLogUploadSusCallback() {}
    public void userBirCallBack(String birDay) {}
}
