package com.common.game;

import AppConfig.ConfigPreferences;

import logging.Logger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.camera.FlagCallback;
import cloud.CloudArchive;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.game.feed.C2dxAdsViewHelper;
import com.common.route.ranklist.IRanklistCallback;
import com.common.route.redeem.RedeemCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;
import modules.AdWidgetManager;
import modules.PrivacyRecall;
import modules.WatchMessenger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import ranklist.RanklistService;
import redeem.RedeemService;
import app.router.PageRouter;
import sound.SoundEffectPlayer;
import app.daltalor.AppsFlyerTracker;
import app.daltalor.CrashReportHelper;
import app.daltalor.FirebaseAnalyticsHelper;

import org.json.JSONObject;

/**
 * Static bridge from the game layer to platform services (analytics, ads, payment, ranklist,
 * redeem, sound, watch, cloud archive). Every method is static, and results are returned
 * asynchronously through UserGameHelper callbacks, not through return values.
 */
@SuppressLint("NewApi")
@Keep
public class GameActHelper extends BaseActivityHelper {
    public static final String TAG    = "COM-" + GameActHelper.class.getName();
    private static      SoundEffectPlayer sC2dSound;

    public static void onNewEventDurationStart(String event_id) {
        Logger.debug(TAG, "onNewEventDurationStart" + " eventId = " + event_id);

        BaseActivityHelper.onNewEventDurationStart(event_id);
    }

    public static void onNewEventOnlyOnce(String event_id) {
        Logger.debug(TAG, "onNewEventOnlyOnce" + " event_id = " + event_id);

        BaseActivityHelper.onNewEventOnlyOnce(event_id);
    }

    public static void onNewEventToAppsFlyer(String event_id, String json) {
        Logger.debug(TAG, "onNewEventToAppsFlyer" + " event_id = " + event_id + "," + "jsonProperties = " + json);
        try {
            // Every top-level JSON key is copied into a flat map. Nested objects and arrays are
            // kept as JSONObject or JSONArray values, not flattened. Invalid or null JSON aborts
            // the whole event, and it is not logged to AppsFlyer.
            HashMap<String, Object>     eventValues        = new HashMap<String, Object>();
            JSONObject                  jsonObject         = new JSONObject(json);
            for (Iterator<String> iter = jsonObject.keys(); iter.hasNext();) {
                String eventKey = iter.next();

                eventValues.put(eventKey, jsonObject.get(eventKey));
            }
            AppsFlyerTracker.logEvent(event_id, eventValues);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    public static void onNewEventToFirebase(String event_id, String json) {
        Logger.debug(TAG, "onNewEventToFirebase" + " event_id = " + event_id + "," + "jsonProperties = " + json);

        try {
            // Same flattening as the AppsFlyer path. On a parse failure, only a warning is logged
            // here and the event is dropped.
            HashMap<String, Object>     eventValues        = new HashMap<String, Object>();
            JSONObject                  jsonObject          = new JSONObject(json);
            for (Iterator<String> iter = jsonObject.keys(); iter.hasNext();) {
                String eventKey = iter.next();

                eventValues.put(eventKey, jsonObject.get(eventKey));
            }
            FirebaseAnalyticsHelper.logEvent(event_id, eventValues);
        } catch ( Exception e ) {
            Logger.warn(TAG, "onNewEventToFirebase" + " exception:" + " event_id = " + event_id + "," + "jsonProperties = " + json);
        }
    }

    public static void onPageEnd(String page_id) {
        Logger.debug(TAG, "onPageEnd" + " page_id = " + page_id);

        BaseActivityHelper.onPageEnd(page_id);
    }

    public static void onPageStart(String page_id) {
        Logger.debug(TAG, "onPageStart" + " page_id = " + page_id);

        BaseActivityHelper.onPageStart(page_id);
    }

    public static boolean onlineResStatic() {
        Logger.debug(TAG, "onlineResStatic");

        // Defaults to false when the key is absent, so games skip online resource download unless
        // the config enables it.
        boolean onlineRes = ConfigPreferences.getBoolean("onlineRes", false);
        UserApp.LogD(TAG, "游戏调用，判断是否需要下载资源：" + onlineRes);
        return onlineRes;
    }

    public static void openApp(int index) {
        Logger.debug(TAG, "openApp");

        UserApp.curApp().openApp(getAppPackage(index));
    }

    public static boolean openAppScheme(String packageName, String url) {
        Logger.debug(TAG, "openAppScheme");


        // Stays false unless the package is installed and enabled and startActivity was reached.
        // An installed but disabled app returns false without logging.
        boolean tag = false;

        Context mContext = UserAppHelper.getInstance().getMainAct();
        // 获取packagemanager
        PackageManager pm = mContext.getPackageManager();

        try {
            // Throws NameNotFoundException when the package is absent. Only that exception is
            // caught, so a malformed URL or a missing handler activity propagates to the caller.
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            if (applicationInfo.enabled) {
                Uri    uri    = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // This call is made on the caller's thread, unlike the game-center methods, which
                // post to the UI thread.
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(mContext, intent);
                tag = true;
            }
        } catch ( PackageManager.NameNotFoundException e ) {
            UserApp.LogD(TAG, String.format(Locale.ENGLISH, "通过Scheme打开App失败,包名:%s, scheme url:%s", packageName, url));
            tag = false;
        }
        return tag;
    }

    public static void openOppoGameCenterStatic() {
        UserApp.LogD(TAG, "游戏调用，打开Oppo超休闲游戏中心");

        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        // The main activity may be gone or finishing, and posting UI work to it would be
        // pointless. The call is then dropped silently, with no callback.
        if (null == act || act.isFinishing()) {
            UserApp.LogD(TAG, "Activity为空");
            return;
        }
        // Interstitials are disabled before leaving for the game center, so none pop up on the way
        // out or on return. This method never re-enables them.
        UserApp.setAllowShowInter(false);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayManagerTemplate.getInstance().jumpLeisureSubject();
            }
        });
    }

    public static void openPrivacyRecallActStatic() {
        Logger.debug(TAG, "openPrivacyRecallActStatic");

        PrivacyRecall.open();
    }

    @Deprecated
    public static void openUrl(String url, boolean enterGame) {
        GameActHelper.openUrl(url);
    }

    public static void openVivoGameCenterStatic() {
        UserApp.LogD(TAG, "游戏调用，打开Vivo超休闲游戏中心");

        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        if (null == act || act.isFinishing()) {
            UserApp.LogD(TAG, "Activity为空");

            return;
        }
        // Same as the Oppo path: interstitials are suppressed before jumping to the game center.
        UserApp.setAllowShowInter(false);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayManagerTemplate.getInstance().jumpGameCenter();
            }
        });
    }

    public static void pauseAllEffects() {
        Logger.debug(TAG, "pauseAllEffects");

        // sC2dSound is never assigned in this class. These calls assume it has been set before the
        // game uses sound, or they throw NullPointerException.
        sC2dSound.pauseAll();
    }

    public static void pauseEffect(int id) {
        Logger.debug(TAG, "pauseEffect");

        sC2dSound.pause(id);
    }

    public static void payClickEventStatic(String sku) {
        Logger.debug(TAG, "payClickEventStatic" + "---sku:" + sku);
        PayManagerTemplate.payClickEventStatic(sku);
    }

    public static void payFailEventStatic(String sku) {
        Logger.debug(TAG, "payFailEventStatic" + "---sku:" + sku);
        PayManagerTemplate.payFailEventStatic(sku);
    }

    public static void payShowEventStatic(String sku) {
        Logger.debug(TAG, "payShowEventStatic" + "---sku:" + sku);
        PayManagerTemplate.payShowEventStatic(sku);
    }

    public static int playEffect(String filename, boolean loop) {
        Logger.debug(TAG, "playEffect");

        // Delegates with default parameters. For example, playEffect("hit.ogg", false) becomes
        // playEffect("hit.ogg", false, 1.0f, 0.0f, 1.0f).
        return GameActHelper.playEffect(filename, loop, 1.0f, 0.0f, 1.0f);
    }

    public static boolean playVideoStatic(boolean showInterstital, String game) {
        Logger.debug(TAG, "playVideoStatic" + " showInterstital = " + showInterstital + ", game = " + game);
        return AdsManagerHelper.getInstance().playVideoStatic(showInterstital, game);
    }

    public static void preloadEffect(String filename) {
        Logger.debug(TAG, "preloadEffect");

        // Null or empty input is a no-op, which prevents a preload of "" and a
        // NullPointerException on contains.
        if (TextUtils.isEmpty(filename)) {
            return;
        }

        // Several effects can be preloaded in one call as a comma-separated list. Empty segments
        // are skipped, so "a.mp3,,b.mp3" loads two files. A string without commas, including one
        // with spaces, is passed through whole.
        if (filename.contains(",")) {
            String[] fileNames = filename.split(",");
            for (int i = 0; i < fileNames.length; i++) {
                if (!TextUtils.isEmpty(fileNames[i])) {
                    sC2dSound.preload(fileNames[i]);
                }
            }
        } else {
            sC2dSound.preload(filename);
        }
    }

    public static void pullCloudArchive(String key) {
        // The log label reads "uploadCloudArchive", but this method pulls. Filter logs on that
        // label when tracing pulls.
        Logger.debug(TAG, "uploadCloudArchive" + "---key :" + key);

        CloudArchive.pull(key, new CloudArchive.CloudArchiveCallback() {
            @Override
            public void onResult(int status, String key, String data, String msg) {
                // The result is forwarded verbatim. The status and message meanings are defined by
                // CloudArchive.
                UserGameHelper.pullCloudArchiveCallback(status, key, data, msg);
            }
        });
    }

    public static boolean quaryUnFinishOrderFromServerStatic() {
        Logger.log("quaryUnFinishOrderFromServerStatic");

        return PayManagerTemplate.quaryUnFinishOrderFromServerStatic();
    }

    public static void queryOrderfromServerStatic(String orderID, int isEnough) {
        Logger.debug(TAG, "queryOrderfromServerStatic" + " orderID = " + orderID + ", status = " + isEnough);
        PayManagerTemplate.queryOrderfromServerStatic(orderID, isEnough);
    }

    public static void querySendFileToWatchProgress(String filePath) {
        // The progress value is read synchronously and pushed back through a callback, not
        // returned.
        UserGameHelper.querySendFileToWatchProgress(WatchMessenger.getInstance().getSendFileProgress(filePath));
    }

    public static void ranklistAddRankData(
            String receivePropertyName, String customId, String receiveValue, String otherData, int today
    ) {
        Logger.debug(TAG, "ranklistAddRankData" + "---rankProp:" + receivePropertyName + ",userId:" + customId + ",rankPropertyName:" + receiveValue + ",customName:" + otherData + ",timeSection:" + today);

        // The game id and country code are read on the calling thread and captured as finals for
        // the UI-thread runnable.
        final String gameId = UserApp.getGameId();
        final String cc     = getOsCountryCode();
        Activity     act    = (Activity) UserAppHelper.getInstance().getMainAct();
        // If the activity is missing or finishing, the request is dropped and the game receives no
        // ranklist callback at all.
        if (null == act || act.isFinishing()) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RanklistService.addRankData(
                        gameId, receivePropertyName, customId, cc, receiveValue, otherData, today,
                        new IRanklistCallback() {
                            @Override
                            public void onFail(String code, String msg) {
                                Logger.debug(TAG, "ranklistAddRankData" + "-onFail code:" + code + "," + "msg:" + msg);

                                // A code that Integer.valueOf cannot parse leaves status at -1, so
                                // the game still gets a callback with a negative status. A null
                                // code also lands here, because the exception is caught and only
                                // printed.
                                int status = -1;
                                try {
                                    status = Integer.valueOf(code);
                                } catch ( Exception e ) {
                                    e.printStackTrace();
                                }
                                UserGameHelper.ranklistAddRankDataCallback(status, msg);
                            }

                            @Override
                            public void onSuccess(String data) {
                                Logger.debug(TAG, "ranklistAddRankData" + "---onSuccess:" + data);
                                // Success is always reported as status 0 with the raw response
                                // string. Failures carry the parsed server code or -1, so callers
                                // cannot tell a server code of 0 from success.
                                UserGameHelper.ranklistAddRankDataCallback(0, data);
                            }
                        }
                );
            }
        });
    }

    public static void ranklistQueryRank() {
        Logger.debug(TAG, "ranklistQueryRank");

        final String gameId = UserApp.getGameId();
        final String cc     = getOsCountryCode();
        Activity     act    = (Activity) UserAppHelper.getInstance().getMainAct();
        if (null == act || act.isFinishing()) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RanklistService.queryRank(gameId, cc, new IRanklistCallback() {
                    @Override
                    public void onFail(String code, String msg) {
                        Logger.debug(TAG, "ranklistQueryRank" + "-onFail code:" + code + "," + "msg:" + msg);
                        // Same code parsing as in ranklistAddRankData: an unparseable or null code
                        // becomes -1 and the callback still fires.
                        int status = -1;
                        try {
                            status = Integer.valueOf(code);
                        } catch ( Exception e ) {
                            e.printStackTrace();
                        }
                        UserGameHelper.ranklistQueryRankCallback(status, msg);
                    }

                    @Override
                    public void onSuccess(String data) {
                        Logger.debug(TAG, "ranklistQueryRank" + "---onSuccess:" + data);
                        UserGameHelper.ranklistQueryRankCallback(0, data);
                    }
                });
            }
        });
    }

    public static void ranklistQueryRankList(
            String receivePropertyName, String customId, int type, int count, int today, String otherData
    ) {
        Logger.debug(TAG, "ranklistQueryRankList" + "---userId:" + receivePropertyName + ",customName:" + customId + ",rank:" + type + "," + "size:" + count + ",timeSection:" + today + ",rankPropertyName:" + otherData);
        final String gameId = UserApp.getGameId();
        final String cc     = getOsCountryCode();
        Activity     act    = (Activity) UserAppHelper.getInstance().getMainAct();
        if (null == act || act.isFinishing()) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RanklistService.queryRankList(
                        gameId, receivePropertyName, customId, type, count, today, otherData, cc,
                        new IRanklistCallback() {
                            @Override
                            public void onFail(String code, String msg) {
                                Logger.debug(TAG, "ranklistQueryRankList" + "-onFail code:" + code + "," + "msg:" + msg);

                                // Same code parsing as the other ranklist calls: an unparseable or
                                // null code becomes -1.
                                int status = -1;
                                try {
                                    status = Integer.valueOf(code);
                                } catch ( Exception e ) {
                                    e.printStackTrace();
                                }
                                UserGameHelper.ranklistQueryRankListCallback(status, msg);
                            }

                            @Override
                            public void onSuccess(String data) {
                                Logger.debug(TAG, "ranklistQueryRankList" + "---onSuccess:" + data);
                                UserGameHelper.ranklistQueryRankListCallback(0, data);
                            }
                        }
                );
            }
        });
    }

    public static void ranklistQueryUserRankList(String receivePropertyName, String customId, int today, String otherData) {
        Logger.debug(TAG, "ranklistQueryUserRankList" + "---userId:" + receivePropertyName + ",customName:" + customId + "," + "timeSection:" + today + ",rankPropertyName:" + otherData);

        final String gameId = UserApp.getGameId();
        final String cc     = getOsCountryCode();
        Activity     act    = (Activity) UserAppHelper.getInstance().getMainAct();
        if (null == act || act.isFinishing()) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RanklistService.queryUserRankList(
                        gameId, receivePropertyName, customId, today, otherData, cc, new IRanklistCallback() {
                            @Override
                            public void onFail(String code, String msg) {
                                Logger.debug(TAG, "ranklistQueryUserRankList" + "-onFail code:" + code + "," + "msg:" + msg);

                                // Same code parsing as the other ranklist calls: an unparseable or
                                // null code becomes -1.
                                int status = -1;
                                try {
                                    status = Integer.valueOf(code);
                                } catch ( Exception e ) {
                                    e.printStackTrace();
                                }
                                UserGameHelper.ranklistQueryUserRankListCallback(status, msg);
                            }

                            @Override
                            public void onSuccess(String data) {
                                Logger.debug(TAG, "ranklistQueryUserRankList" + "---onSuccess:" + data);
                                UserGameHelper.ranklistQueryUserRankListCallback(0, data);
                            }
                        }
                );
            }
        });
    }

    public static boolean realTimeShowBigAds() {
        Logger.debug(TAG, "realTimeShowBigAds");
        boolean isHwpps = isHWPPS();
        boolean realTimeShowBigAds = ConfigPreferences.getBoolean("RealTimeShowBigAds", false);
        // Real-time fetching and showing of large feed ads requires both conditions: the isHWPPS
        // platform check and the RealTimeShowBigAds config flag, which defaults to false.
        if (isHwpps && realTimeShowBigAds) {
            UserApp.LogD(TAG, "规则判断，当前信息流大图需要：实时请求，实时展示");
            return true;
        }
        return false;
    }

    public static void receiveMessageFromWatch() {
        // This replaces any previously set watch callback, so only the latest registration
        // receives connection, file and message events.
        WatchMessenger.getInstance().setCallback(new ReceiveDataFromWatchCallBack() {
            @Override
            public void onConnect(int state) {
                UserGameHelper.receiveMessageConnectStateCallBack(state);
            }

            @Override
            public void onFile(String data) {
                UserGameHelper.receiveFileFromWatchCallBack(data);

            }

            @Override
            public void onMessage(String data) {
                UserGameHelper.receiveMessageFromWatchCallBack(data);
            }
        });
    }

    public static void redeemGetAllInfoStatic() {
        Logger.debug(TAG, "redeemGetAllInfoStatic");
        // This assumes the host listener is a MainGameAct. Any other host type throws
        // ClassCastException, and a null host throws NullPointerException. Unlike the ranklist
        // methods, there is no check for a finishing activity here.
        MainGameAct mainGameAct = (MainGameAct) PageRouter.getInstance().getHostListener();
        mainGameAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemService.getAllInfo(new RedeemCallback() {
                    @Override
                    public void onFail(String code, String msg) {
                        Logger.debug(TAG, "redeemGetAllInfoStatic" + "---onFail---code:" + code + "," + "msg:" + msg);
                        UserGameHelper.redeemGetAllInfoCallback(code, msg);
                    }

                    @Override
                    public void onSuccess(String data) {
                        Logger.debug(TAG, "redeemGetAllInfoStatic" + "---onSuccess---data:" + data);
                        // Redeem success is signalled with the string "1", unlike the ranklist
                        // callbacks, which use int 0. Failure passes the server code through
                        // unchanged as a string.
                        UserGameHelper.redeemGetAllInfoCallback("1", data);
                    }
                });
            }
        });
    }

    public static void redeemGetCodeStatic(String type) {
        Logger.debug(TAG, "redeemGetCodeStatic");

        MainGameAct mainGameAct = (MainGameAct) PageRouter.getInstance().getHostListener();
        mainGameAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemService.getCode(type, new RedeemCallback() {
                    @Override
                    public void onFail(String code, String msg) {
                        Logger.debug(TAG, "redeemGetCodeStatic" + "---onFail---code:" + code + "," + "msg:" + msg);
                        UserGameHelper.redeemGetCodeCallback(code, msg);
                    }

                    @Override
                    public void onSuccess(String data) {
                        Logger.debug(TAG, "redeemGetCodeStatic" + "---onSuccess---data:" + data);
                        UserGameHelper.redeemGetCodeCallback("1", data);
                    }
                });
            }
        });
    }

    public static void redeemOffCodeStatic(String type, String code) {
        Logger.debug(TAG, "redeemOffCodeStatic" + "---code:" + code);
        MainGameAct mainGameAct = (MainGameAct) PageRouter.getInstance().getHostListener();
        mainGameAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemService.offCode(type, code, new RedeemCallback() {
                    @Override
                    public void onFail(String code, String msg) {
                        Logger.debug(TAG, "redeemOffCodeStatic" + "---onFail---code:" + code + "," + "msg:" + msg);
                        UserGameHelper.redeemOffCodeCallback(code, msg);
                    }

                    @Override
                    public void onSuccess(String data) {
                        Logger.debug(TAG, "redeemOffCodeStatic" + "---onSuccess---data:" + data);
                        UserGameHelper.redeemOffCodeCallback("1", data);
                    }
                });
            }
        });
    }

    public static void redeemVerifyCodeStatic(String code) {
        Logger.debug(TAG, "redeemVerifyCodeStatic" + "---code:" + code);
        MainGameAct mainGameAct = (MainGameAct) PageRouter.getInstance().getHostListener();
        mainGameAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemService.verifyCode(code, new RedeemCallback() {
                    @Override
                    public void onFail(String code, String msg) {
                        Logger.debug(TAG, "redeemVerifyCodeStatic" + "---onFail---code:" + code + "," + "msg:" + msg);
                        UserGameHelper.redeemVerifyCodeCallback(code, msg);
                    }

                    @Override
                    public void onSuccess(String data) {
                        Logger.debug(TAG, "redeemVerifyCodeStatic" + "---onSuccess---data:" + data);
                        UserGameHelper.redeemVerifyCodeCallback("1", data);
                    }
                });
            }
        });
    }

    public static void refundProductFinishStatic(String orderNo) {
        Logger.debug(TAG, "refundProductFinishStatic" + "---orderNO:" + orderNo);
        PayManagerTemplate.refundProductFinishStatic(orderNo);
    }

    public static void removeAdsWidget(int index) {
        // The log label says "showAds", although this removes the widget.
        UserApp.LogD(TAG, "showAds" + " index = " + index);

        C2dxAdsViewHelper.removeAdsWidget(index);
    }

    public static void removeAdsWidgetStatic(int index) {
        Logger.debug(TAG, "removeAdsWidgetStatic" + " index = " + index);

        C2dxAdsViewHelper.removeAdsWidgetStatic(index);
    }

    public static void removeNewIconAndStreamerAdsStatic(String identify, int tag) {
        UserApp.LogD(TAG, "removeNewIconAndStreamerAdsStatic,移除广告" + " adKey:" + identify + " " + "index：" + tag);
        AdWidgetManager.getInstance().removeAd(identify, tag);
    }

    public static void reportException(int isCrash, String tag, String errorMsg, String errorInfo, boolean needRaiseException) {
        Logger.debug(TAG, "reportException" + "---call");
        CrashReportHelper.report(isCrash, tag, errorMsg, errorInfo, needRaiseException);
    }

    public static void requestAlbumPermissionStatic() {
        Logger.debug(TAG, "requestAlbumPermissionStatic");
        final MainGameAct mainGameAct = (MainGameAct) PageRouter.getInstance().getHostListener();
        mainGameAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainGameAct.checkAlbumPermission(new FlagCallback() {
                    @Override
                    public void onFlagChanged(boolean flag) {
                        // Logged under the camera tag, so album permission results appear
                        // alongside camera logs.
                        UserApp.LogD("COM-CameraUtil", "相册权限检查:" + flag);
                        UserGameHelper.cameraAlbumPermissionCallback(flag);
                    }
                });
            }
        });
    }
}
