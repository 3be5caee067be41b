/*
 * Turns each platform callback into a named event plus a parameter map or list, and hands it to
 * the game activity. A typical override logs the incoming values and boxes them into a fresh
 * HashMap under fixed string keys. It then calls callbackWithMap with an event name string, which
 * is what the receiver matches on. The list-style callbacks pass their list straight to
 * callbackWithList. Both static helpers look up the current host listener from PageRouter at the
 * moment of each call, so events reach the game only while a host is registered. The only field
 * here is a lazily built singleton, and several methods are empty or return fixed defaults.
 */
package app.callback;

import app.router.PageRouter;
import com.common.game.MainGameAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏回调调度器，继承自 {@link PlatformCallbackBase}，
 * 将各个平台功能的回调结果转发给游戏层。
 * <p>
 * 带返回值的接口直接返回默认值（0、true 或空字符串）。
 */
public class GameCallbackDispatcher extends PlatformCallbackBase {

    /** 单例实例 */
    private static volatile GameCallbackDispatcher instance = null;

    /**
     * 构造方法私有，防止外部直接实例化。
     */
    private GameCallbackDispatcher() {
    }

    /**
     * 触发以键值对列表形式回调的游戏层方法。
     *
     * @param methodName  游戏层回调方法名，如 "getRefundProductCallback"
     * @param messageList 回调参数列表，每条记录为包含出参键值对的 Map
     */
    public static void callbackWithList(String methodName, final List<Map<String,String>> messageList) {
        // The host listener is read fresh on every call, so the event goes to whichever host
        // PageRouter holds right now. If that host is set but is not a MainGameAct, the cast
        // throws ClassCastException before the null check is reached.
        MainGameAct act = (MainGameAct) PageRouter.getInstance().getHostListener();
        // With no host registered the list is discarded, with no log and no retry. The list object
        // itself is passed on as given.
        if(act!=null) act.commonCallbackByList(methodName,messageList);
    }

    /**
     * 触发以 Map 形式回调的游戏层方法。
     *
     * @param methodName 游戏层回调方法名
     * @param paramsMap  回调参数 Map
     */
    public static void callbackWithMap(String methodName, final HashMap<String,Object> paramsMap) {
        // Same lookup as callbackWithList, but for the map form that nearly every handler in this
        // class uses.
        MainGameAct act = (MainGameAct) PageRouter.getInstance().getHostListener();
        // A null host drops the event silently, so callbacks that arrive before a host is set, or
        // after it is cleared, are lost.
        if(act!=null) act.commonCallbackByMap(methodName,paramsMap);
    }

    /**
     * 获取 {@link GameCallbackDispatcher} 单例实例。
     *
     * @return 单例对象
     */
    public static GameCallbackDispatcher getInstance() {
        // The first check avoids taking the lock once the instance exists. The volatile field
        // makes the fully built object visible to other threads that read it without locking.
        if (instance == null) {
            synchronized (GameCallbackDispatcher.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating their own instance.
                if (instance == null) {
                    instance = new GameCallbackDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Stamps actionTime itself with System.currentTimeMillis when this method runs, not when the
     * ad finished. For example, result 0 arrives as result=0 plus the current millisecond clock
     * under the event "showInterstitialResult".
     */
    @Override
    public void showInterstitialResultCallback(int result) {
        logMessage("插屏广告展示回调 showInterstitialResultCallback---result:"+result);
        // A new map is built on every call and handed off with nothing kept here, so no map is
        // shared between events. The same pattern repeats in every map-based handler below.
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("result",result);
        paramsMap.put("actionTime",System.currentTimeMillis());
        callbackWithMap("showInterstitialResult",paramsMap);
    }

    /**
     * Used by afterVideo. It raises the same "afterVideo" event as onVideoResult but also carries
     * the caller's actionTime as a boxed Long. For example, videoFlag 2, result 0 and actionTime
     * 1000 give videoFlag=2, result=0, actionTime=1000.
     */
    public void onVideoResultWithTime(int videoFlag, int result, long actionTime) {
        logMessage("视频播放回调, videoFlag:"+videoFlag+",result:"+result);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("videoFlag",videoFlag);
        paramsMap.put("result",result);
        paramsMap.put("actionTime",actionTime);
        callbackWithMap("afterVideo",paramsMap);
    }

    /**
     * This has no "actionTime" key. It is also reached from afterVideoFailed, with result fixed to 1.
     */
    public void onVideoResult(int videoFlag, int result) {
        logMessage("视频播放回调, videoFlag:"+videoFlag+",result:"+result);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("videoFlag",videoFlag);
        paramsMap.put("result",result);
        callbackWithMap("afterVideo",paramsMap);
    }

    /**
     * Only logs. hasError is ignored and no event reaches the game layer.
     */
    public void onGdprInApp(boolean hasError) {
        logMessage("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    /**
     * The path is passed through unchecked. A null path becomes a null value under "path", since
     * HashMap accepts null values.
     */
    @Override
    public void imagePickCallback(String absolutePath) {
        logMessage("图片相册和拍照获取成功的回调, path:"+absolutePath);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("path",absolutePath);
        callbackWithMap("imagePickCallback",paramsMap);
    }

    @Override
    public void loginGetUserInfoCallback(String result) {
        logMessage("loginGetUserInfoCallback---userInfo:"+result);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("userInfo",result);
        callbackWithMap("loginGetUserInfoCallback",paramsMap);
    }
    /**
     * state is sent under the key "code", not "state". The user info string is forwarded as
     * received.
     */
    @Override
    public void loginCallback(int state, String userInfo) {
    	logMessage("游戏登入回调, code:"+state+",userInfo:"+userInfo);
    	HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code",state);
        paramsMap.put("userInfo",userInfo);
        callbackWithMap("loginCallback",paramsMap);
	}

    /**
     * Forwards without logging, like the two certification handlers below. The int is boxed to
     * Integer under "result".
     */
    @Override
    @Deprecated
    public void needCertificationCallback(int result) {
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("result",result);
        callbackWithMap("needCertificationCallback",paramsMap);
    }

    @Override
    public void certificationCallback(int result) {
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("result",result);
        callbackWithMap("certificationCallback",paramsMap);
    }

    @Override
    public void checkCertificationedCallback(int result) {
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("result",result);
        callbackWithMap("checkCertificationedCallback",paramsMap);
    }

    /**
     * The incoming string goes under the key "code" even though the parameter is called msg, so
     * the receiver reads a String there.
     */
    @Override
    public void checkTestModeCallback(String msg) {
        logMessage("checkTestModeCallback---code:"+msg);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code",msg);
        callbackWithMap("checkTestModeCallback",paramsMap);
    }

    /**
     * data is sent under "word"; the event name equals the method name.
     */
    @Override
    public void checkSensitiveWordCallback(String data) {
        logMessage("checkSensitiveWordCallback---word:"+data);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("word",data);
        callbackWithMap("checkSensitiveWordCallback",paramsMap);
    }

    @Override
    public void checkThirdSensitiveInfoCallback(String data) {
        logMessage("checkThirdSensitiveInfoCallback---result:"+data);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("result",data);
        callbackWithMap("checkThirdSensitiveInfoCallback",paramsMap);
    }

    @Override
    public void setInAppMsgUrl(String clickUrl) {
        logMessage("setInAppMsgUrl---clickUrl:"+clickUrl);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("clickUrl",clickUrl);
        callbackWithMap("setInAppMsgUrl",paramsMap);
    }

    /**
     * The game event is "adsClickCallback", not the Java method name, and the ad code travels
     * under "adzType". The receiving side must listen for exactly these strings.
     */
    @Override
    public void onAdsClick(int adCode) {
        logMessage("onAdsClick---adzType: "+adCode);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("adzType",adCode);
        callbackWithMap("adsClickCallback",paramsMap);
    }

    /**
     * Sends an empty map on the same "afterShareApp" event that afterShareApp sends with a
     * "platType" key. The two sources can be told apart only by whether that key is present.
     */
    public void onAppShareRated() {
        logMessage("好评回调了");
        HashMap<String,Object> paramsMap = new HashMap<>();
        callbackWithMap("afterShareApp",paramsMap);
    }

    /**
     * Events with nothing to report still send an empty map, never null, so the receiver can read
     * the map without a null check.
     */
    @Override
    public void onBannerShow() {
        logMessage("onBannerShow");
        HashMap<String,Object> paramsMap = new HashMap<>();
        callbackWithMap("onBannerShow",paramsMap);
    }

    /**
     * code is forwarded under the key "status".
     */
    @Override
    public void copy2SystemDCIMCallback(int code) {
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("status",code);
        callbackWithMap("copy2SystemDCIMCallback",paramsMap);
    }

    @Override
    public void onFeedAdShow() {
        logMessage("onFeedAdShow");
        HashMap<String,Object> paramsMap = new HashMap<>();
        callbackWithMap("onFeedAdShow",paramsMap);
    }
    // ==================== 以下是平台功能相关回调 ====================

    @Override
    public void afterShareApp(int result) {
        // The int parameter, though called result, is sent as "platType". See onAppShareRated for
        // the key-less form of this event.
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("platType",result);
        callbackWithMap("afterShareApp",paramsMap);
    }

    @Override
    public void afterVideoFailed(int videoCode) {
        // A video that could not play or closed without a reward is reported as result 1 on
        // "afterVideo" with no "actionTime" key. The game layer tells this apart from the
        // finished path by the result value.
        onVideoResult(videoCode, 1);
    }

    /**
     * Background and foreground changes carry no data; the event name alone tells the receiver
     * which transition happened.
     */
    @Override
    public void onAppEnterBackground() {
        HashMap<String,Object> paramsMap = new HashMap<>();
        callbackWithMap("onAppEnterBackground",paramsMap);
    }

    @Override
    public void onAppEnterForeground() {
        HashMap<String,Object> paramsMap = new HashMap<>();
        callbackWithMap("onAppEnterForeground",paramsMap);
    }

    /**
     * Seven values are forwarded under renamed keys: ChineseName as "country", AdministrateName as
     * "state" and Address as "subLocality". The two doubles are boxed as "lat" and "lng". For
     * example, latitude 31.2 arrives as the Double 31.2 under "lat".
     */
    @Override
    public void locationCallback(int result, String ChineseName, String AdministrateName, String city, String Address, double latitude, double longitude) {
        logMessage("locationCallback, code:"+result+",country:"+ChineseName+",state:"+AdministrateName+",city:"+city+",subLocality:"+Address+",lat:"+latitude+",lng:"+longitude);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code",result);
        paramsMap.put("country",ChineseName);
        paramsMap.put("state",AdministrateName);
        paramsMap.put("city",city);
        paramsMap.put("subLocality",Address);
        paramsMap.put("lat",latitude);
        paramsMap.put("lng",longitude);
        callbackWithMap("locationCallback",paramsMap);
    }

    /**
     * Unlike locationCallback, code here is a String. The receiver therefore sees a String under
     * "code" for this event and an Integer for the other one.
     */
    @Override
    public void locationByIpCallback(String code, String msg) {
        logMessage("locationByIpCallback---code:"+code+",msg:"+msg);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code",code);
        paramsMap.put("msg",msg);
        callbackWithMap("locationByIpCallback",paramsMap);
    }

    /**
     * Fixed answer with no state consulted: true here, and 0 from getStatus below.
     */
    public boolean isEnabled() {
        return true;
    }

    public int getStatus() {
        return 0;
    }

    /**
     * The success path: result is fixed at 0 and the caller's actionTime is kept, whereas
     * afterVideoFailed reports 1 with no timestamp.
     */
    @Override
    public void afterVideo(int videoFlag, long actionTime) {
        onVideoResultWithTime(videoFlag, 0, actionTime);
    }

    /**
     * As with the interstitial result, actionTime comes from the clock at the moment this method
     * runs.
     */
    @Override
    @Deprecated
    public void videoShow(int videoFlag) {
        logMessage("视频展示回调, videoFlag:"+videoFlag);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("videoFlag",videoFlag);
        paramsMap.put("actionTime",System.currentTimeMillis());
        callbackWithMap("videoShow",paramsMap);
    }

    /**
     * The flag is boxed to Boolean under "permission".
     */
    @Override
    public void cameraAlbumPermissionCallback(boolean result) {
        logMessage("图片相册和拍照获取成功的回调, permission:"+result);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("permission",result);
        callbackWithMap("cameraAlbumPermissionCallback",paramsMap);
    }

    /**
     * type and result are both boxed Integers under their own names. The log text runs "type:" and
     * "result:" together with no separator.
     */
    @Override
    public void showPhotoCameraAuthorizationCallback(int type, int result) {
        logMessage("图片相册和拍照获取成功的回调, type:"+type+"result:"+result);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("type",type);
        paramsMap.put("result",result);
        callbackWithMap("showPhotoCameraAuthorizationCallback",paramsMap);
    }

    @Override
    public void showInterstitialCloseCallback() {
        logMessage("插屏广告关闭回调 showInterstitialCloseCallback");
        HashMap<String,Object> paramsMap = new HashMap<>();
        callbackWithMap("showInterstitialClose",paramsMap);
    }

    /**
     * Width and height are forwarded without validation, so zero or negative values reach the
     * receiver unchanged.
     */
    @Override
    public void notifyScreenSizeChanged(int width, int height) {
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("width",width);
        paramsMap.put("height",height);
        callbackWithMap("notifyScreenSizeChanged",paramsMap);
    }

    @Override
    public void createQRcodeCallback(String absolutePath) {
        logMessage("获取二维码的回调, path:"+absolutePath);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("path",absolutePath);
        callbackWithMap("createQRcodeCallback",paramsMap);
    }

    /**
     * The status int is boxed under "status"; nothing here stores or interprets it.
     */
    @Override
    public void setVideoButtonStatus(int status) {
        logMessage("设置激励视频按钮状态, status:"+status);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("status",status);
        callbackWithMap("setVideoButtonStatus",paramsMap);
    }

    @Override
    public void userBirCallBack(String bir) {
        logMessage("userBirCallBack，bir："+bir);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("bir", bir);
        callbackWithMap("userBirCallBack",paramsMap);
    }

    /**
     * The event name starts with an upper-case A ("AdECPMCallBack"), and ecpm is boxed as a
     * Double. For example, adzType 1 and ecpm 2.5 give adzType=1, ecpm=2.5.
     */
    @Override
    public void adECPMCallBack(int adzType, double ecpm) {
        logMessage("adECPMCallBack, adzType:"+adzType+" ecpm:"+ecpm);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("adzType",adzType);
        paramsMap.put("ecpm",ecpm);
        callbackWithMap("AdECPMCallBack",paramsMap);
    }

    /**
     * Only the method name is logged, not the path; the path itself goes to the receiver under
     * "path".
     */
    @Override
    public void serverFileSelectorCallBack(String absolutePath) {
        logMessage("serverFileSelectorCallBack");
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("path", absolutePath);
        callbackWithMap("serverFileSelectorCallBack",paramsMap);
    }

    /**
     * Returns 0 whatever the state.
     */
    public int getDefaultCode() {
        return 0;
    }

    /**
     * The result int is sent under "code".
     */
    @Override
    public void cancelFileToWatchCancelResultCallBack(int result) {
        logMessage("cancelFileToWatchCancelResultCallBack");
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code", result);
        callbackWithMap("cancelFileToWatchCancelResultCallBack",paramsMap);
    }

    /**
     * The event name inserts "On" ("sendMessageToWatchOnSendResultCallBack"), so it is not the
     * method name. Matching is by this exact string.
     */
    @Override
    public void sendMessageToWatchSendResultCallBack(int result) {
        logMessage("sendMessageToWatchSendResultCallBack");
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code", result);
        callbackWithMap("sendMessageToWatchOnSendResultCallBack",paramsMap);
    }

    /**
     * List-based callbacks skip logging and the map wrapper. The platform's list of string maps is
     * handed on as the same object, and an empty list is forwarded as empty.
     */
    @Override
    public void startRestoreStaticCallback(List<Map<String,String>> result) {
        callbackWithList("startRestoreStaticCallback",result);
    }

    @Override
    public void getFixOrdersByPlatCallback(List<Map<String,String>> msg) {
        callbackWithList("getFixOrdersByPlatCallback",msg);
    }

    @Override
    public void getFailedOrdersByPlatCallback(List<Map<String, String>> msg) {
        callbackWithList("getFailedOrdersByPlatCallback", msg);
    }

    /**
     * Accepts and discards its argument; nothing is logged or sent.
     */
    public void onStringNoop(String result) {
    }

    /**
     * Reported as "initWatchConnectCallBack", with "CallBack" appended to the method name.
     */
    @Override
    public void initWatchConnect(int state) {
        logMessage("initWatchConnect");
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("state", state);
        callbackWithMap("initWatchConnectCallBack",paramsMap);
    }

    /**
     * Renamed to "receiveDataFromWatchOnConnectCallback". The message and file receivers below
     * follow the same receiveDataFromWatchOn… naming.
     */
    @Override
    public void receiveMessageConnectStateCallBack(int state) {
        logMessage("receiveMessageConnectStateCallBack");
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("state", state);
        callbackWithMap("receiveDataFromWatchOnConnectCallback",paramsMap);
    }

    @Override
    public void receiveMessageFromWatchCallBack(String message) {
        logMessage("receiveMessageFromWatchCallBack");
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("msg", message);
        callbackWithMap("receiveDataFromWatchOnMessageCallBack",paramsMap);
    }

    /**
     * Ignores both arguments and always returns 0.
     */
    public int getCodeForResult(int result, String msg) {
        return 0;
    }

    @Override
    public void sendFileToWatchSendResultCallBack(int code) {
        logMessage("sendFileToWatchSendResultCallBack");
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code", code);
        callbackWithMap("sendFileToWatchOnSendResultCallBack",paramsMap);
    }

    /**
     * The path is sent under "filePath", unlike the other path callbacks here, which use "path".
     */
    @Override
    public void receiveFileFromWatchCallBack(String absolutePath) {
        logMessage("receiveFileFromWatchCallBack");
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("filePath", absolutePath);
        callbackWithMap("receiveDataFromWatchOnFileCallback",paramsMap);
    }

    /**
     * The long value is boxed to Long under "progress". This method only forwards a number it is
     * given.
     */
    @Override
    public void querySendFileToWatchProgress(long result) {
        logMessage("querySendFileToWatchProgress");
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("progress", result);
        callbackWithMap("querySendFileToWatchProgress",paramsMap);
    }

    /**
     * Accepts and discards both arguments.
     */
    public void onWatchErrorNoop(int code, String msg) {
    }

    // ==================== 以下是google 模块动态下载 ====================
    @Override
    public void downloadGoogleAssetScheduleCallBack(String moduleName, long totalBytes, long bytesDownloaded) {
        // totalBytes and bytesDownloaded are renamed "totalSize" and "downloadSize" and sent as
        // Longs. No ratio is computed, so 1000 and 250 arrive as those two numbers and any
        // percentage must be derived by the receiver.
        logMessage("downloadGoogleAssetScheduleCallBack");
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("moduleName", moduleName);
        paramsMap.put("totalSize", totalBytes);
        paramsMap.put("downloadSize", bytesDownloaded);
        callbackWithMap("downloadGoogleAssetScheduleCallBack",paramsMap);
    }

    /**
     * modulePath is forwarded under "assetPath", next to "moduleName".
     */
    @Override
    public void downloadGoogleAssetSuccessCallBack(String moduleName, String modulePath) {
        logMessage("downloadGoogleAssetSuccessCallBack");
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("moduleName", moduleName);
        paramsMap.put("assetPath", modulePath);
        callbackWithMap("downloadGoogleAssetSuccessCallBack",paramsMap);
    }
    /**
     * The failure code is boxed under "errorCode" together with the module name, so the receiver
     * can tell which module failed.
     */
    @Override
    public void downloadGoogleAssetFailCallBack(String moduleName, int errorCode) {
        logMessage("downloadGoogleAssetFailCallBack");
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("moduleName", moduleName);
        paramsMap.put("errorCode", errorCode);
        callbackWithMap("downloadGoogleAssetFailCallBack",paramsMap);
    }
    /**
     * Accepts and discards both arguments.
     */
    public void onIntStringNoop(int s, String b) {

    }
    /**
     * The initial capacity of 2 is only a sizing hint for the one key put here; it does not limit
     * the map.
     */
    @Override
    public void feedbackOverCallback(String platFeedbackTag) {
        logMessage("feedbackOverCallback tag:"+platFeedbackTag);
        HashMap<String,Object> paramsMap = new HashMap<>(2);
        paramsMap.put("tag", platFeedbackTag);
        callbackWithMap("feedbackOverCallback",paramsMap);
    }
    /**
     * The gift list is forwarded unchanged, like the other list callbacks.
     */
    @Override
    public void getQryGivenGiftCallback(List<Map<String, String>> result) {
        callbackWithList("getQryGivenGiftCallback",result);
    }

    /**
     * Three-argument overload: result is sent as "key" and message as "info", under
     * "loginGetUserDataCallback".
     */
    @Override
    public void loginGetUserDataCallback(int state,String result, String message) {
        logMessage("loginGetUserDataCallback, code:"+state+",key:"+result+",info:"+message);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code", state);
        paramsMap.put("key", result);
        paramsMap.put("info", message);
        callbackWithMap("loginGetUserDataCallback",paramsMap);
    }

    /**
     * The four-argument overload goes to a different event, "loginGetUserDataWithUserIdCallback".
     * The receiver tells the two overloads apart by event name, not by looking for "userId".
     */
    @Override
    public void loginGetUserDataCallback(int state, String userId, String key, String info) {
        logMessage("loginGetUserDataCallback, code:"+state+",userId:"+userId+",key:"+key+",info:"+info);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code", state);
        paramsMap.put("userId", userId);
        paramsMap.put("key", key);
        paramsMap.put("info", info);
        callbackWithMap("loginGetUserDataWithUserIdCallback",paramsMap);
    }

    /**
     * state goes under "code" and result under "key".
     */
    @Override
    public void loginUploadUserDataCallback(int state,String result) {
        logMessage("loginUploadUserDataCallback, code:"+state+",key:"+result);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code", state);
        paramsMap.put("key", result);
        callbackWithMap("loginUploadUserDataCallback",paramsMap);
    }

    /**
     * The same code and userInfo pair as loginCallback, but sent under its own event name.
     */
    @Override
    public void loginAppServerCallback(int state,String result) {
        logMessage("loginAppServerCallback, code:"+state+",userInfo:"+result);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code", state);
        paramsMap.put("userInfo", result);
        callbackWithMap("loginAppServerCallback",paramsMap);
    }

    @Override
    public void gameServiceGetUserInfoCallback(int state,String result) {
        logMessage("gameServiceGetUserInfoCallback---code:"+state+",userInfo:"+result);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code", state);
        paramsMap.put("userInfo", result);
        callbackWithMap("gameServiceGetUserInfoCallback",paramsMap);
    }

    /**
     * Accepts and discards both arguments.
     */
    public void onStringIntNoop(String result, int code) {

    }

    /**
     * The four ranklist handlers share one shape: state under "code", the result string under
     * "result", and an event name equal to the method name.
     */
    @Override
    public void ranklistQueryRankCallback(int state,String result) {
        logMessage("ranklistQueryRankCallback, code:"+state+",result:"+result);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code", state);
        paramsMap.put("result", result);
        callbackWithMap("ranklistQueryRankCallback",paramsMap);
    }

    @Override
    public void ranklistQueryRankListCallback(int state, String result) {
        logMessage("ranklistQueryRankListCallback, code:"+state+",result:"+result);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code", state);
        paramsMap.put("result", result);
        callbackWithMap("ranklistQueryRankListCallback",paramsMap);
    }

    @Override
    public void ranklistQueryUserRankListCallback(int state, String result) {
        logMessage("ranklistQueryUserRankListCallback, code:"+state+",result:"+result);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code", state);
        paramsMap.put("result", result);
        callbackWithMap("ranklistQueryUserRankListCallback",paramsMap);
    }

    @Override
    public void ranklistAddRankDataCallback(int state, String result) {
        logMessage("ranklistAddRankDataCallback, code:"+state+",result:"+result);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code", state);
        paramsMap.put("result", result);
        callbackWithMap("ranklistAddRankDataCallback",paramsMap);
    }

    /**
     * Accepts and discards all three arguments.
     */
    public void onIntIntStringNoop(int iCode, int iPlan, String aBtnString1) {

    }

    /**
     * result is boxed under "code", while msg, key and value keep their own names.
     */
    @Override
    public void pullCloudArchiveCallback(int result, String msg, String key,String value) {
        logMessage("pullCloudArchiveCallback");
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code", result);
        paramsMap.put("msg", msg);
        paramsMap.put("key", key);
        paramsMap.put("value", value);
        callbackWithMap("pullCloudArchiveCallback",paramsMap);
    }

    /**
     * msg is forwarded under "info" rather than "msg".
     */
    @Override
    public void unZipPathToPathCallback(int result, String msg) {
        logMessage("unZipPathToPathCallback");
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code", result);
        paramsMap.put("info", msg);
        callbackWithMap("unZipPathToPathCallback",paramsMap);
    }

    /**
     * Same keys as pullCloudArchiveCallback minus "value".
     */
    @Override
    public void uploadCloudArchiveCallback(int result,String msg,String key) {
        logMessage("uploadCloudArchiveCallback");
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code", result);
        paramsMap.put("msg", msg);
        paramsMap.put("key", key);
        callbackWithMap("uploadCloudArchiveCallback",paramsMap);
    }

    /**
     * Accepts and discards both arguments.
     */
    public void onIntStringFallbackNoop(int result, String msg) {
    }

    /**
     * Accepts and discards all four arguments.
     */
    public void onLongNoop(String showDate, String orderNo, String productID, long timeStamp) {
    }

    /**
     * Returns the empty string whatever the inputs are; nothing is forwarded.
     */
    public String getDefaultString(String showDate, String orderNo, short productID) {
        return "";
    }

    /**
     * Accepts and discards all three arguments.
     */
    public void onIntIntStringNoop2(int iCode, int iPlan, String aBtnString1) {
    }

    /**
     * Returns 0 for any iPlan.
     */
    public int getIntCode(int iPlan) {
        return 0;
    }

    /**
     * Accepts and discards both arguments.
     */
    public void onIntStringNoop2(int result, String msg) {

    }

    /**
     * Only logs payResultTime through logServerMessage. The other five arguments are neither
     * logged nor sent, and no game event is raised.
     */
    public void onPayFinished(String orderCode, String productID, String productName, String cmd, long payResultTime, String from) {
        logServerMessage("Pay finishDate:"+payResultTime);
    }

    /**
     * The payment and server-login handlers from here on log through logServerMessage instead of
     * logMessage.
     */
    @Override
    public void payFailedCallback(String orderCode, int code, String msg) {
        logServerMessage("payFailedCallback, orderId:"+orderCode+",erroMsg:"+msg);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("orderId", orderCode);
        // -1 means no error code. With code -1 the map holds only "orderId" and "msg", while code
        // 3 adds errorCode=3, so the receiver must handle a missing key.
        if (code != -1) {
            paramsMap.put("errorCode", code);
        }
        paramsMap.put("msg", msg);
        callbackWithMap("payFailedCallback",paramsMap);
    }

    /**
     * The product data string is sent under "json" and is not parsed here.
     */
    @Override
    public void platSucceedCallback(String orderCode, String productData) {
        logServerMessage("platSucceedCallback, orderId:"+orderCode+",json:"+productData);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("orderId", orderCode);
        paramsMap.put("json", productData);
        callbackWithMap("platSucceedCallback",paramsMap);
    }

    @Override
    public void startNewOrderCallback(String orderCode) {
        logServerMessage("startNewOrderCallback, orderId:"+orderCode);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("orderId", orderCode);
        callbackWithMap("startNewOrderCallback",paramsMap);
    }

    /**
     * The no-UI login handlers forward their single string result under "state".
     */
    @Override
    public void serverNoUiLoginCallBack(String result) {
        logServerMessage("serverNoUiLoginCallBack");
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("state", result);
        callbackWithMap("serverNoUiLoginCallBack",paramsMap);
    }

    @Override
    public void serverNoUiLoginBindCallBack(String result) {
        logServerMessage("serverNoUiLoginBindCallBack");
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("state", result);
        callbackWithMap("serverNoUiLoginBindCallBack",paramsMap);
    }

    @Override
    public void serverNoUiGetCustomServerDataCallBack(String state, String key, String info) {
        logServerMessage("serverNoUiGetCustomServerDataCallBack");
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("state", state);
        paramsMap.put("key", key);
        paramsMap.put("info", info);
        callbackWithMap("serverNoUiGetCustomServerDataCallBack",paramsMap);
    }

    @Override
    public void serverNoUiLoginGetUnionCodeCallBack(String result) {
        logServerMessage("serverNoUiLoginGetUnionCodeCallBack");
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("state", result);
        callbackWithMap("serverNoUiLoginGetUnionCodeCallBack",paramsMap);
    }

    @Override
    public void serverNoUiLoginUnBindCallBack(String result) {
        logServerMessage("serverNoUiLoginUnBindCallBack");
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("state", result);
        callbackWithMap("serverNoUiLoginUnBindCallBack",paramsMap);
    }

    /**
     * The int result is sent under "type".
     */
    @Override
    public void serverLoginResultCallBack(int result) {
        logServerMessage("serverLoginResultCallBack---type:"+result);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("type",result);
        callbackWithMap("serverLoginResultCallBack",paramsMap);
    }

    /**
     * Keys are assigned by position: msg is sent as "key" and key as "value". The receiver
     * therefore finds the second argument under "key" and the third under "value".
     */
    @Override
    public void serverLoginGetDataCallBack(int result, String msg, String key) {
        logServerMessage("serverLoginGetDataCallBack");
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code", result);
        paramsMap.put("key", msg);
        paramsMap.put("value", key);
        callbackWithMap("serverLoginGetDataCallBack",paramsMap);
    }

    /**
     * msg is sent under "key", matching the key placement of serverLoginGetDataCallBack.
     */
    @Override
    public void serverLoginUploadDataCallBack(int result, String msg) {
        logServerMessage("serverLoginUploadDataCallBack");
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code", result);
        paramsMap.put("key", msg);
        callbackWithMap("serverLoginUploadDataCallBack",paramsMap);
    }

    /**
     * Session events with no arguments send an empty map; the event name is the whole message.
     */
    @Override
    public void serverLoginUserOverCallBack() {
        logServerMessage("serverLoginUserOverCallBack");
        HashMap<String,Object> paramsMap = new HashMap<>();
        callbackWithMap("serverLoginUserOverCallBack",paramsMap);
    }

    @Override
    public void serverLoginStateExitCallBack() {
        logServerMessage("serverLoginStateExitCallBack");
        HashMap<String,Object> paramsMap = new HashMap<>();
        callbackWithMap("serverLoginStateExitCallBack",paramsMap);
    }

    @Override
    public void serverLoginUserCenterCloseCallBack() {
        logServerMessage("serverLoginUserCenterCloseCallBack");
        HashMap<String,Object> paramsMap = new HashMap<>();
        callbackWithMap("serverLoginUserCenterCloseCallBack",paramsMap);
    }

    @Override
    public void serverLoginStateInvalidCallBack() {
        logServerMessage("serverLoginResultCallBack");
        HashMap<String,Object> paramsMap = new HashMap<>();
        callbackWithMap("serverLoginStateInvalidCallBack",paramsMap);
    }

    @Override
    public void serverNoUiLoginAccountExitCallBack() {
        logServerMessage("serverNoUiLoginAccountExitCallBack");
        HashMap<String,Object> paramsMap = new HashMap<>();
        callbackWithMap("serverNoUiLoginAccountExitCallBack",paramsMap);
    }

    @Override
    public void serverNoUiLogoutCancelCallBack(String state) {
        logServerMessage("serverNoUiLogoutCancelCallBack");
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("state", state);
        callbackWithMap("serverNoUiLogoutCancelCallBack",paramsMap);
    }

    /**
     * Accepts and discards both arguments.
     */
    public void onIntStringIgnored(int result, String msg) {

    }

    @Override
    public void serverNoUiLoginTokenInvalidCallBack() {
        logServerMessage("serverNoUiLoginTokenInvalidCallBack");
        HashMap<String,Object> paramsMap = new HashMap<>();
        callbackWithMap("serverNoUiLoginTokenInvalidCallBack",paramsMap);
    }

    @Override
    public void serverNoUiLogoutCallBack(String state) {
        logServerMessage("serverNoUiLogoutCallBack");
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("state", state);
        callbackWithMap("serverNoUiLogoutCallBack",paramsMap);
    }

    /**
     * result goes under "state" and msg under "key".
     */
    @Override
    public void serverNoUiUploadCustomServerDataCallBack(String result, String msg) {
        logServerMessage("serverNoUiUploadCustomServerDataCallBack");
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("state", result);
        paramsMap.put("key", msg);
        callbackWithMap("serverNoUiUploadCustomServerDataCallBack",paramsMap);
    }

    @Override
    public void serverNoUiLoginUpdatePhoneMailCallBack(String result) {
        logServerMessage("serverNoUiLoginUpdatePhoneMailCallBack");
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("state", result);
        callbackWithMap("serverNoUiLoginUpdatePhoneMailCallBack",paramsMap);
    }

    /**
     * Does nothing.
     */
    public void onDefaultNoop() {
    }

    /**
     * The flag is boxed to Boolean under "result".
     */
    @Override
    public void isRequestLocationInEeaOrUnknownCallback(boolean flag) {
        logMessage("isRequestLocationInEeaOrUnknownCallback，result："+flag);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("result",flag);
        callbackWithMap("isRequestLocationInEeaOrUnknownCallback",paramsMap);
    }

    /**
     * The event name begins with an upper-case O. Matching on the receiving side is by exact
     * string, so the case matters.
     */
    @Override
    public void onlineIsoCountryCodeCallback(String result) {
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("result",result);
        callbackWithMap("OnlineIsoCountryCodeCallback",paramsMap);
    }

    /**
     * Forwards without logging; the int is boxed under "result".
     */
    @Override
    public void requestGameOverBigAdsCallback(int result) {
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("result",result);
        callbackWithMap("requestGameOverBigAdsCallback",paramsMap);
    }
	/**
	 * Forwards the list of product maps unchanged under "getRefundProductCallback".
	 */
	@Override
	public void getRefundProductCallback(List<Map<String, String>> productIds) {
		callbackWithList("getRefundProductCallback",productIds);
	}
	/**
	 * Keys use the spellings "pProductID", "iStatue" and "expiresDate". time stays a String and is
	 * not parsed into a date.
	 */
	@Override
	public void getSubscriptionResultCallBack(String productId, int status, String time) {
		logServerMessage("getSubscriptionResultCallBack, pProductID:"+productId+",iStatue:"+status+",expiresDate:"+time);
		HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("pProductID", productId);
        paramsMap.put("iStatue", status);
        paramsMap.put("expiresDate", time);
        callbackWithMap("getSubscriptionResultCallBack",paramsMap);
	}

    /**
     * Empty map with a capacity hint of 2; the event name is the only information sent.
     */
    @Override
    public void gameLogUploadSusCallback(){
        logMessage("gameLogUploadSusCallback");
        HashMap<String,Object> paramsMap = new HashMap<>(2);
        callbackWithMap("gameLogUploadSusCallback", paramsMap);
    }

    /**
     * Only logs. result, status and msg are dropped and no event is sent.
     */
    @Override
    public void showGDPRInAppCallback(int result, int status, String msg){
        logMessage("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    /**
     * The exchange-code, redeem and aigc handlers share one shape: both strings are forwarded as
     * "code" and "msg", and the event name equals the method name.
     */
    @Override
    public void exchangeCodeVerifyCallback(String code, String msg) {
        logMessage("exchangeCodeVerifyCallback---code:"+code+",msg:"+msg);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code",code);
        paramsMap.put("msg",msg);
        callbackWithMap("exchangeCodeVerifyCallback",paramsMap);
    }

    @Override
    public void exchangeCodeConfirmCallback(String code, String msg) {
        logMessage("exchangeCodeConfirmCallback---code:"+code+",msg:"+msg);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code",code);
        paramsMap.put("msg",msg);
        callbackWithMap("exchangeCodeConfirmCallback",paramsMap);
    }
    /**
     * message is renamed to "msg"; code stays a String rather than a boxed Integer.
     */
    @Override
    public void redeemGetAllInfoCallback(String code, String message) {
        logMessage("redeemGetAllInfoCallback---code:"+code+",msg:"+message);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code",code);
        paramsMap.put("msg",message);
        callbackWithMap("redeemGetAllInfoCallback",paramsMap);
    }
    @Override
    public void redeemVerifyCodeCallback(String code, String message) {
        logMessage("redeemVerifyCodeCallback---code:"+code+",msg:"+message);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code",code);
        paramsMap.put("msg",message);
        callbackWithMap("redeemVerifyCodeCallback",paramsMap);
    }
    
    @Override
    public void redeemGetCodeCallback(String code, String message) {
        logMessage("redeemGetCodeCallback---code:"+code+",msg:"+message);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code",code);
        paramsMap.put("msg",message);
        callbackWithMap("redeemGetCodeCallback",paramsMap);
    }

    
    @Override
    public void redeemOffCodeCallback(String code, String message) {
        logMessage("redeemOffCodeCallback---code:"+code+",msg:"+message);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code",code);
        paramsMap.put("msg",message);
        callbackWithMap("redeemOffCodeCallback",paramsMap);
    }

    /**
     * Same shape as the redeem handlers. A null message is forwarded as a null value under "msg".
     */
    @Override
    public void aigcAskCallback(String code, String message) {
        logMessage("aigcAskCallback---code:"+code+",msg:"+message);
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("code",code);
        paramsMap.put("msg",message);
        callbackWithMap("aigcAskCallback",paramsMap);
    }
}
