package com.common.game;

import AppConfig.ConfigPreferences;
import app.device.DialogHelper;
import app.device.Logger2;
import app.device.PriceFormatter;
import app.onlineconfig.OnlineParamManager;
import permission.DeviceInfoHelper;
import permission.NotificationPermissionHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.login.LoginTypeHelper;
import com.common.common.utils.MarketUtils;
import com.safedk.android.utils.Logger;
import login.LoginCallback;
import platform.LoginHelper;
import platform.QRCodeHelper;
import platform.ShareHelper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import sound.SoundEffectPlayer;
import cloud.CloudArchive;

/**
 * COM-游戏逻辑通用Activity帮助类
 */
@SuppressLint("NewApi")
@Keep
public class GameActHelper extends BaseActivityHelper {

    /** Glogcat Tag */
    public static final String TAG = "COM-" + GameActHelper.class.getName();

    /** 模拟音效播放器对象 */
    private static SoundEffectPlayer sC2dSound;
    /** 是否已经询问过震动权限了 */
    private static boolean vibrateCheck = false;
    /**
     * 对于评论次数的控制 (每次进入游戏 自动增加)
     */
    private int m_ReputationReqTimes = -1;
    /**
     * 对于评论显示次数的控制 (每次显示评论 自动增加)
     */
    private int m_ReputationShowTimes = -1;
    /**
     * 上次弹出评论框 时间点
     */
    private long m_ReputationShowTime = -1;

    private Dialog qDialog = null;

    /**
     * 更新GlView 大小 修复虚拟导航高度
     */
    public static void updateGlViewSize(Activity act) {
        // Works out the height the GL view should use. It only counts the navigation bar as usable
        // space when the bar appears to sit below the content.
        Resources resources = act.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // On devices without this dimen resource, resourceId is 0 and getDimensionPixelSize throws
        // Resources.NotFoundException.
        int navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        UserApp.LogD(TAG, "navigation bar height:" + navigationBarHeight);
        android.graphics.Point usableSize = new android.graphics.Point();
        android.graphics.Point realSize = new android.graphics.Point();
        act.getWindowManager().getDefaultDisplay().getSize(usableSize);
        int usabe_width = usableSize.x;
        int usabe_height = usableSize.y;
        if (Build.VERSION.SDK_INT >= 17) {
            act.getWindowManager().getDefaultDisplay().getRealSize(realSize);
        } else {
            // Before API 17 there is no getRealSize. The real size is then taken to equal the
            // usable size, so the check below only passes when navigationBarHeight is zero or
            // more.
            realSize = usableSize;
        }
        int real_width = realSize.x;
        int real_height = realSize.y;

        // Same width, and the missing height fits within the bar height: the bar is at the bottom,
        // so the full real height is used. Example: real 1080x2400, usable 1080x2274, bar 126, so
        // 126 + 2274 ≥ 2400 and the height becomes 2400.
        if (real_width == usabe_width && navigationBarHeight + usabe_height >= real_height) {
            //如果有虚拟按鍵、則取得真實裝置的解析度高度（不含虛擬按鍵）
            usabe_height = real_height;
        }
        UserApp.LogD(TAG, "updateGlViewSize width" + usabe_width + "height" + usabe_height);
        UserGameHelper.notifyScreenSizeChanged(usabe_width, usabe_height);
    }


    /**
     * 云存档上传
     *
     * @param Key
     * @param value
     */
    public static void uploadCloudArchive(final String Key, final String value) {
        Logger2.d(TAG, "uploadCloudArchive---key :" + Key);
        CloudArchive.upload(Key, value, new CloudArchive.UploadCallback() {
            @Override
            public void onResult(int code, String key, String value) {
                UserGameHelper.uploadCloudArchiveCallback(code, key, value);
            }
        });
    }


    /**
     * 震动API对象
     */
    private static Vibrator vibrator = null;

    /**
     * 震动
     *
     * @param millis     震动时长 (ms)
     * @param shakeLevel 震动级别
     */
    public static void vibrateStatic(long millis, int shakeLevel) {
        Logger2.d(TAG, "vibrateStatic---milliseconds:" + millis + ",shakeLevel:" + shakeLevel);
        // The permission is checked only on the first call in the process. If it is missing, that
        // call shows a message and returns. Later calls go on to vibrate without checking again.
        if (!vibrateCheck) {
            vibrateCheck = true;
            if (!DeviceInfoHelper.hasPermission(UserApp.curApp().getMainAct(), android.Manifest.permission.VIBRATE)) {
                DialogHelper.getInstance().show(UserApp.curApp().getMainAct(), "没有震动权限", true);
                return;
            }
        }
        if (vibrator == null) {
            vibrator = (Vibrator) UserApp.curApp().getSystemService(UserApp.curApp().VIBRATOR_SERVICE);

        } else {
            // Cancels any vibration still running, so a new request replaces it instead of
            // queueing.
            vibrator.cancel();
        }
        // Durations under 20 ms are raised so short pulses can be felt. Level 0 gives 40 ms. Level
        // 3 with 10 ms gives 40 + 30 = 70 ms. Durations of 20 ms or more are used as given.
        if (shakeLevel == 0) {
            millis = millis < 20 ? 40 : millis;
        } else {
            millis = millis < 20 ? 40 + (10 * shakeLevel) : millis;
        }
        if (vibrator.hasVibrator()) {
            // The AudioAttributes overload exists from API 21. Older versions use the plain
            // duration call.
            if (Build.VERSION.SDK_INT >= 21) {
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .build();

                vibrator.vibrate(millis, attributes);
            } else {
                vibrator.vibrate(millis);
            }
        }
    }

    /**
     * Shows the rate-this-game prompt at most once per 24 hours, and only once the request counter
     * reaches the online "commenttimes" value, or iDefaultReqTimes when that is absent. Returns
     * true only when the dialog was shown on this call.
     */
    public boolean checkShowComment(int iDefaultReqTimes, int iMaxShowTimes) {
        Logger2.d(TAG, "checkShowComment");

        // The threshold is read again on every call, so a changed online value applies on the next
        // call. With a threshold of 3, the prompt becomes eligible on the third call after the
        // counter was last cleared.
        int iReputationReqTimes = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("commenttimes"), iDefaultReqTimes);

        // 取得 计数值
        if (m_ReputationReqTimes < 0) {
            // -1 means not yet loaded. The counter is read from preferences once per helper
            // instance and kept in memory after that. A stored value that is not an integer throws
            // NumberFormatException here.
            m_ReputationReqTimes = Integer.parseInt(UserApp.getSharePrefParamValue(theAct, "reputation_req_times", "0"));
        }
        // 新计数值
        ++m_ReputationReqTimes;
        // 保存
        UserApp.setSharePrefParamValue(theAct, "reputation_req_times", PriceFormatter.toStr(m_ReputationReqTimes));

        // The counter has already been incremented and saved at this point. Calls that fall
        // through to false still count toward the next prompt.
        if (m_ReputationReqTimes >= iReputationReqTimes) {
            // 显示框

            // 计算 显示次数，如果已经是最大的显示次数 则直接返回
            if (m_ReputationShowTimes < 0) {
                m_ReputationShowTimes = Integer.parseInt(UserApp.getSharePrefParamValue(theAct, "reputation_times", "0"));
            }
            // Once the stored show count reaches iMaxShowTimes, the method always returns false.
            // If iMaxShowTimes is 0 or less, the prompt is never shown.
            if (m_ReputationShowTimes >= iMaxShowTimes) {
                return false;
            }
            // 检测 显示是否大于当前时间24小时，如果小于 则直接返回

            // 计算上次显示时间
            if (m_ReputationShowTime < 0) {
                // A stored time of "0" means the prompt has never been shown, so the first
                // eligible call always passes the 24-hour check.
                m_ReputationShowTime = Long.parseLong(UserApp.getSharePrefParamValue(theAct, "reputation_time", "0"));
            }
            // 当前时间
            long now = new java.util.Date().getTime();
            // 86400000 ms is 24 h (24 × 3600 × 1000). A device clock set backwards keeps returning
            // false until the clock passes the saved time plus one day.
            if (now > m_ReputationShowTime + 86400000) {

                // 评论提示框
                if (qDialog == null) {
                    LinearLayout ll = new LinearLayout(theAct);
                    ll.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    ll.setOrientation(LinearLayout.VERTICAL);
                    ll.setGravity(Gravity.CENTER_HORIZONTAL);
                    ll.setBackgroundColor(0xFFFFFFFF);

                    ImageView iv = new ImageView(theAct);
                    LinearLayout.LayoutParams plyt0 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    plyt0.setMargins(0, 0, 0, 0);
                    iv.setBackgroundDrawable(getAssetImage(theAct, "reputation_txt_zh.png"));
                    ll.addView(iv, plyt0);

                    // 不愿意
                    Button btn0 = new Button(theAct);
                    LinearLayout.LayoutParams plyt = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    plyt.setMargins(0, 0, 0, 0);
                    btn0.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Both buttons dismiss the cached dialog instead of letting it go, so
                            // the next qDialog.show() can redisplay it.
                            qDialog.dismiss();
                        }
                    });
                    btn0.setBackgroundDrawable(getAssetImage(theAct, "reputation_no_zh.png"));
                    ll.addView(btn0, plyt);

                    // 愿意
                    Button btn1 = new Button(theAct);
                    LinearLayout.LayoutParams plyt1 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    plyt1.setMargins(0, 0, 0, 0);
                    btn1.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            qDialog.dismiss();
                            // afterComment is reported only when showComment says the store page
                            // could be opened.
                            if (showComment(theAct)) UserGameHelper.afterComment();
                        }
                    });
                    btn1.setBackgroundDrawable(getAssetImage(theAct, "reputation_yes_zh.png"));
                    ll.addView(btn1, plyt1);

                    AlertDialog.Builder builder0 = new AlertDialog.Builder(theAct);
                    AlertDialog myDialog = null;
                    // Not cancelable, so the dialog can only be closed with one of the two
                    // buttons.
                    builder0.setIcon(android.R.drawable.ic_dialog_info).setCancelable(false);
                    myDialog = builder0.create();
                    // setContentView is called after show() because an AlertDialog only has its
                    // window content ready once it has been created and shown.
                    myDialog.show();
                    myDialog.setContentView(ll);
                    qDialog = myDialog;
                }
                qDialog.show();

                // 把显示时间保存
                m_ReputationShowTime = now;
                UserApp.setSharePrefParamValue(theAct, "reputation_time", PriceFormatter.toStr(m_ReputationShowTime));
                // The show count only increases once "done_comment" is "1". Until then the
                // iMaxShowTimes limit is never reached, and the prompt can return every 24 hours.
                if ("1".equals(UserApp.getSharePrefParamValue(theAct, "done_comment", "0"))) {
                    ++m_ReputationShowTimes;
                    UserApp.setSharePrefParamValue(theAct, "reputation_times", PriceFormatter.toStr(m_ReputationShowTimes));
                }

                // 次数清零
                m_ReputationReqTimes = 0;
                UserApp.setSharePrefParamValue(theAct, "reputation_req_times", PriceFormatter.toStr(m_ReputationReqTimes));

                return true;
            }
        }
        return false;
    }

    /**
     * 事件
     *
     * @param event_id 事件ID
     */
    public static void onEvent(String event_id) {
        Logger2.d(TAG, "onEvent event_id = " + event_id);
        BaseActivityHelper.onEvent(event_id);
    }

    /**
     * 带附带参数的事件发送
     *
     * @param event_id 事件ID (规范统一标准)
     * @param label    事件属性(如渠道号等)
     */
    public static void onEvent(String event_id, String label) {
        Logger2.d(TAG, "onEvent event_id = " + event_id + ",label = " + label);
        BaseActivityHelper.onEvent(event_id, label);
    }

    /**********************************************************************************
     * C2d 游戏调用的 帮助类 - 开始
     */

    /**
     * 打开网址
     *
     * @param url 网址
     */
    public static void openUrl(final String url) {
        Logger2.d(TAG, "openUrl:" + url);
        try {
            final Activity tAct = (Activity) UserAppHelper.getInstance().getMainAct();
            // Runs on the UI thread. The try only covers getting the activity and posting the
            // task, so a failure to parse the URL or start the activity happens later on the UI
            // thread and is not caught here.
            tAct.runOnUiThread(() -> {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(tAct, intent);
            });
        } catch (Exception e) {
            UserApp.LogD(TAG, "网址打开失败:URL = " + url + "; \n错误原因:\n");
            e.printStackTrace();
        }
    }

    /**
     * 根据订单信息 购买商品
     *
     * @param ProductID 商品ID
     * @param OrderID   订单ID
     */
    public static void buyProductStatic(String ProductID, String OrderID) {
        Logger2.d(TAG, "buyProductStatic productID = " + ProductID + ", orderID = " + OrderID);
        PayManagerTemplate.buyProductStatic(ProductID, OrderID);
    }

    /**
     * 创建二维码
     * (ONLY)
     *
     * @param content 内容
     * @param width   二维码宽度
     * @param height  二维码高度
     * @param margin  二维码边框
     */
    public static void createQRcodeAsyncStatic(String content, int width, int height, int margin) {
        Logger2.d(TAG, "createQRcodeAsyncStatic");
        final String content_ = content;
        final int width_ = width;
        final int margin_ = margin;
        // Builds the QR code off the calling thread and hands the result to createQRcodeCallback
        // on the pool thread. The height argument is passed on by neither variant.
        UserApp.curApp().getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                String url = QRCodeHelper.createQRCode(content_, width_, margin_);
                Logger2.d(TAG, "createQRcodeAsyncStatic...>" + url);
                UserGameHelper.createQRcodeCallback(url);
            }
        });
    }

    /**
     * 生成二维码（Only）
     */
    public static String createQRcodeSyncStatic(String content, int width, int height, int margin) {
        Logger2.d(TAG, "createQRcodeSyncStatic");
        // Runs on the caller's thread. Avoid calling it from the UI thread if building the code is
        // slow.
        String url = QRCodeHelper.createQRCode(content, width, margin);
        Logger2.d(TAG, "createQRcodeSyncStatic" + "...>" + url);
        return url;
    }

    /**
     * 获取Device ID
     *
     * @param canInternet 是否能进行网络操作
     */
    public static String getDeviceId(boolean canInternet) {
        Logger2.d(TAG, "getDeviceId checkDev = " + canInternet);
        return UserApp.getDeviceId(canInternet);
    }

    /**
     * 获取在线参数
     */
    public static String getOnlineConfigParams(String param, int defaultValue) {
        Logger2.d(TAG, "getOnlineConfigParams param = " + param + ", platform = " + defaultValue);
        // Registers the key with OnlineParamManager before reading it, so the key is tracked even
        // when its value falls back to the default.
        OnlineParamManager.getInstance().addParam(param);
        return BaseActivityHelper.getOnlineConfigParams(param, defaultValue);
    }

    /**
     * 获取版本名字
     *
     * @param coContext Context 对象
     */
    public static String getVersionName(Context coContext) {
        Logger2.d(TAG, "getVersionName");
        return UserApp.getVersionName(coContext);
    }

    /**
     * 跳转到应用商店
     *
     * @param appPackageName 游戏包名
     * @param marketId       市场名称
     * @return 是否能跳转
     */
    public static boolean gotoAppStore(String appPackageName, String marketId) {
        Logger2.d(TAG, "gotoAppStore");
        try {
            return MarketUtils.jumpToMarketPackage(UserAppHelper.getInstance().getMainAct(), appPackageName, marketId);
        } catch (Exception e) {
            UserApp.showToastInThread(UserAppHelper.getInstance().getMainAct(),
                    UserAppHelper.getInstance().getMainAct().getString(R.string.no_market_hint),
                    false);
            return false;
        }
    }

    /**
     * 判断插屏广告是否准备好了
     */
    public static boolean interstitialIsReadyStatic(String platform) {
        Logger2.d(TAG, "interstitialIsReadyStatic game = " + platform);
        // The single-argument form always uses placement "0".
        return isInterstitialReadyStatic(platform, "0");
    }

    /**
     * 判断插屏广告是否准备好了
     */
    public static boolean isInterstitialReadyStatic(String platform, String placement_id) {
        UserApp.LogD(TAG, "isInterstitialReadyStatic---game:" + platform + ",type:" + placement_id);
        return AdsManagerHelper.getInstance().interstitialIsReady(platform, placement_id);
    }

    /**
     * 登录操作
     *
     * @param userId  用户唯一标示，用户自己处理判断用
     * @param keyInfo 服务器密钥，验证用
     */
    public static void loginGetUserDataStatic(String userId, String keyInfo) {
        UserApp.LogD("GameActHelper-游戏调用loginGetUserDataStatic---userId:" + userId + ",keyInfo:" + keyInfo);
        serverLoginGetDataStatic(keyInfo);
    }

    /**
     * 事件
     *
     * @param event_id 事件ID
     */
    public static void onEvent(String event_id, int label) {
        Logger2.d(TAG, "onEvent event_id = " + event_id + ",n = " + label);
        BaseActivityHelper.onEvent(event_id, label);
    }

    /**
     * 事件发送
     *
     * @param event_id   事件ID (规范统一标准)
     * @param label      事件属性
     * @param durationMs 耗时(单位：毫秒)
     */
    public static void onEventDuration(String event_id, String label, int durationMs) {
        Logger2.d(TAG, "onEventDuration event_id = " + event_id + ",label = " + label + ",ms = " + durationMs);
        BaseActivityHelper.onEventDuration(event_id, label, durationMs);
    }

    /**
     * 带附带参数一次的事件发送事件
     *
     * @param event_id 事件ID
     * @param label    事件属性
     * @param n        值
     */
    public static void onEventOnlyOnce(String event_id, String label, int n) {
        Logger2.d(TAG, "onEventOnlyOnce event_id = " + event_id + ",label = " + label + ",n = " + n);
        BaseActivityHelper.onEventOnlyOnce(event_id, label, n);
    }

    /**
     * 新增事件方法
     */
    public static void onNewEvent(String event_id, String map) {
        Logger2.d(TAG, "onNewEvent event_id = " + event_id + ",jsonProperties = " + map);
        BaseActivityHelper.onNewEvent(event_id, map);
    }

    public static void onNewEventOnlyOnce(String eventId, String eventMaps) {
        Logger2.d(TAG, "onNewEventOnlyOnce event_id = " + eventId + ",jsonProperties = " + eventMaps);
        BaseActivityHelper.onNewEventOnlyOnce(eventId, eventMaps);
    }

    /**
     * 播放音效
     *
     * @param pitch 音调
     * @param gain  音量
     */
    public static int playEffect(String file_name, boolean isBreak, float pitch, float pan, float gain) {
        Logger2.d(TAG, "playEffect");
        // sC2dSound is not assigned in this class. It must be set up before the first call, or
        // this throws NullPointerException.
        return sC2dSound.playEffect(file_name, isBreak, pitch, pan, gain);
    }

    public static void setGlobeIntent(String name) {
        UserApp.LogD(TAG, "setGlobeIntent---value:" + name);
        BaseActivityHelper.setGlobeIntent(name);
    }

    /**
     * 分享应用
     *
     * @param appId    分享应用类型
     * @param titleStr 标题
     * @param content  内容
     * @param listPar  扩展参数
     * @param result   是否返回结果
     */
    public static void shareApp(int appId, String titleStr, String content, String url, String[] listPar, int result) {
        Logger2.d(TAG, "shareApp type = " + appId + ", title = " + titleStr + ", content = " + content);
        ShareHelper.share(appId, titleStr, content, url, listPar, result);
    }

    /**
     * 显示banner 广告
     *
     * @param adId       广告位置
     * @param alwaysShow 是否过滤高内存SDK
     */
    public static void showBannerStatic(int adId, boolean alwaysShow) {
        Logger2.d(TAG, "showBannerStatic pos = " + adId + ", filterHighMemorySDK = " + alwaysShow);
        AdsManagerHelper.getInstance().showBanner(adId, alwaysShow);
    }

    /**
     * 显示插屏广告并获取结果
     */
    public static boolean showInterstitialResult(String platform, String interName) {
        Logger2.d(TAG, "showInterstitialResult game = " + platform + ", interName = " + interName);
        return showInterstitialResult(platform, interName, "0");
    }

    /**
     * 显示广告(带展示类型)
     */
    public static boolean showInterstitialResult(String platform, String interName, String type) {
        Logger2.d(TAG, "showInterstitialResult game = " + platform + ", interName = " + interName + ", type = " + type);
        return AdsManagerHelper.getInstance().showInterstitialResult(platform, interName, type);
    }

    /**
     * 统计视频
     */
    public static void trackVideoStatic(int result, String missionID) {
        Logger2.d(TAG, "trackVideoStatic type = " + result + ", game = " + missionID);
        AdsManagerHelper.getInstance().trackVideo(result, missionID);
    }

    /**
     * 通知栏权限申请
     */
    public static void requestNoticificationPermission(Activity activity) {
        // The local flag is only the fallback. An online value of 1 turns the request on, and any
        // other number turns it off, even when the local flag is true.
        int enabledLocal = ConfigPreferences.getBoolean("enableNotiPermissionReq", false) ? 1 : 0;
        boolean enabledOnline =
                PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("enable_notify_permission_request"),
                        enabledLocal) == 1 ? true : false;
        Logger2.d(TAG,
                "requestNoticificationPermission enabledLocal = " + (enabledLocal != 0)
                        + ", enableOnline = " + enabledOnline);
        if (enabledOnline) {
            NotificationPermissionHelper.request(activity);
        }
    }

    /**
     * 判断插屏广告是否准备好了
     */
    public static boolean interstitialIsReadyStatic(String platform, String placement_id) {
        Logger2.d(TAG, "interstitialIsReadyStatic game = " + platform + ", type = " + placement_id);
        return isInterstitialReadyStatic(platform, placement_id);
    }

    /**
     * 显示banner 广告
     *
     * @param posY 广告顶部距离游戏窗口顶部的绝对距离 单位是px
     */
    public static void showBannerStatic(int platform, boolean filterHighMemorySDK, int posY) {
        Logger2.d(TAG, "showBannerStatic pos = " + platform + ", filterHighMemorySDK = " + filterHighMemorySDK + ", iBannerTopY = " + posY);
        // posY is only logged and is not passed on, so the banner position is decided by the ads
        // manager.
        AdsManagerHelper.getInstance().showBanner(platform, filterHighMemorySDK);
    }

    public static void showInterstitialStatic(String platform) {
        Logger2.d(TAG, "showInterstitialStatic game = " + platform);
        showInterstitialStatic(platform, "", "0");
    }

    public static void showInterstitialStatic(String platform, String placement_id) {
        Logger2.d(TAG, "showInterstitialStatic game = " + platform + ", interName = " + placement_id);
        showInterstitialStatic(platform, placement_id, "0");
    }

    /**
     * 显示广告(带展示类型)
     */
    public static void showInterstitialStatic(String platform, String placement_id, String type) {
        Logger2.d(TAG, "showInterstitialStatic game = " + platform + ", interName = " + placement_id + ", type = " + type);
        AdsManagerHelper.getInstance().showInterstitial(platform, placement_id, type);
    }

    /**
     * 登录
     */
    public static void loginComStatic(int loginType, LoginCallback callback) {
        Logger2.d(TAG, "loginComStatic");
        loginComStatic((Activity) UserAppHelper.getInstance().getMainAct(), loginType, callback);
    }

    /**
     * 在UI线程中按登录类型发起登录
     */
    public static void loginComStatic(final Activity activity, final int loginType, LoginCallback callback) {
        Logger2.d(TAG, "loginComStatic");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Login type "2" uses the direct login path. Every other type is passed on to
                // LoginHelper.login together with loginType.
                String type = String.valueOf(LoginTypeHelper.getLoginType(activity));
                LoginCallback loginCallback = new LoginCallback() {
                    @Override
                    public void onResult(int code, String msg) {
                        UserApp.LogD("COM-Login", "登入失败， code = " + code + ", msg = " + msg);
                        // The callback given to this method is not used. Every result is reported
                        // to the game as code 0 with the message.
                        UserGameHelper.loginCallback(0, msg);
                    }
                };
                if (TextUtils.equals("2", type)) {
                    LoginHelper.loginDirect(loginCallback);
                } else {
                    LoginHelper.login(loginType, type, loginCallback);
                }
            }
        });
    }

    /**************************************************************************************************/
    // C2d 游戏调用的 帮助类 - 结束

    public static String getClipboardMsg() {
        Logger2.d(TAG, "getClipboardMsg");
        // The clipboard is read on a worker thread that has its own Looper. Looper.loop() keeps
        // that thread alive after the read.
        final StringBuffer sbClip = new StringBuffer("");
        Thread tmpClipThread = new Thread("GetClipboardMsgThread") {

            @Override
            public void run() {
                Looper.prepare();
                String clipboardmsg = getClipboardMsg(UserAppHelper.getInstance().getMainAct());
                sbClip.append(clipboardmsg);
                Looper.loop();
            }
        };
        tmpClipThread.start();
        int iCount = 0;
        // Polls every 100 ms, up to 5 times, so it waits about 500 ms at most. An empty clipboard
        // uses up all the tries and returns "".
        do {
            // 延迟操作
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag after the sleep is cut short. The loop still
                // continues until it reaches its try limit.
                Thread.currentThread().interrupt();
            }
            iCount++;
        } while ("".equals(sbClip.toString()) && iCount < 5);
        UserApp.LogD(TAG, "ClipbordStr = " + sbClip.toString());
        return sbClip.toString();
    }

    /**
     * 改变屏幕方向
     *
     * @param direction
     */
    public static void changeScreenOrientation(int direction) {
        Logger2.d(TAG, "changeScreenOrientation---type:" + direction);
        // Only 0, 1 and 6 are accepted, and any other value is ignored. These match ActivityInfo
        // landscape, portrait and sensor-landscape.
        Integer[] array = {0, 1, 6};
        List<Integer> integers = new ArrayList<>(Arrays.asList(array));
        if (!integers.contains(direction)) return;
        Logger2.d(TAG, "changeScreenOrientation---type1:" + direction);
        changeOrientation((Activity) UserAppHelper.getInstance().getMainAct(), direction);
    }

    public static void cancelUserNotificationInfoStatic() {
    }

    public static void createBadgeNumberNotificationInfoStatic(String s) {
    }

    public static void createUserNotificationInfoStatic(String title, String content, String extra, int delay) {
    }

    public static void goToWallpaperSettingStatic() {
    }

    @JavascriptInterface
    @Deprecated
    public static void gotoPrivacyPolicyForeignStatic() {

    }

    @JavascriptInterface
    @Deprecated
    public static void gotoTermsServiceForeignStatic() {
    }

    public static void initShareSDK(MainGameAct mainAct) {

    }

    public static void initShareSDKInApplication(Context context) {
    }

    public static int isAllowedUserNotificationStatic() {
        return 0;
    }

    @Deprecated
    public static boolean isShowForeignPolicy() {
        return false;
    }

    /*
     * tab条,壁纸入口显示判断
     */
    public static boolean isShowWallPaperStatic() {
        return false;
    }

    @JavascriptInterface
    public static void log(String message) {
    }

    public static void loginStatic() {
    }

    /**
     * 移除H5 feed
     */

    @JavascriptInterface
    public static void removeFeedAd() {
    }

    public static void safedk_Application_startActivity_1baa8fbf075affc453c08de2ba4a507f(Application application, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Application;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored instead of being passed to startActivity.
        if (intent == null) {
            return;
        }
        application.startActivity(intent);
    }

    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored. The context must be able to start the activity, which holds
        // for the Activity passed by openUrl.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    public static void showAllowedUserNotificationStatic() {
    }

    @JavascriptInterface
    public static void showFeedAd() {

    }

    @JavascriptInterface
    public static void showReputationDialog() {

    }

    /**
     * 设备ID类型
     */
    private enum DeviceType {
        UUID,
        MAC,//MAC地址
        IDFA,//iOS平台设备码
        ANDROIDID,//Android设备码
        IMEI,//IMEI设备码
        IMSI//IMSI设备码
    }

    /**
     * 应用程序APPID<br/>
     * 做统一定义时，注意顺序<br/>
     * 1、Sina 2、Wechat 3、QQ 4、QQZone 5、Facebook 6、Twitter<br/>
     */
    private enum AppID {
        Sina,//新浪微博
        Wechat,//微信
        QQ,//QQ
        QQZone,//QQ空间
        Facebook,//Facebook
        Twitter//Twitter
    }
}
