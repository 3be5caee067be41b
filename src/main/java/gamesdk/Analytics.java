/*
 * Static statistics and ad facade: each method logs through Logger2 and then forwards to
 * EventTracker, GameActHelper, AppConfigHolder, ChannelChecker or BaseActivityHelper. The UI
 * helpers build a fresh parameter map and send it through reportEvent under a fixed event id.
 * isOldUser inverts ChannelChecker's installed-version check, and checkOldUser uses that result to
 * set channel id -1 through setChannelId. Online config lookups fall back to a caller default when
 * nothing is found. No state is kept here; all state lives in the called helpers.
 */
package gamesdk;

import app.device.Logger2;
import app.daltalor.EventTracker;

import app.device.AppConfigHolder;
import app.device.ChannelChecker;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.game.GameActHelper;

import java.util.HashMap;

/**
 * 统计工具类
 */

public class Analytics {
    /**
     * Every event gets its own map, so parameters from one report never leak into another.
     */
    private static HashMap<String, Object> newParams() {
        return new HashMap<>();
    }

    /***
     * 设置渠道号
     */
    public static void setChannelId(int channelId) {
        Logger2.log("setChannelId:" + channelId);
        AppConfigHolder.getInstance().setChannelId(channelId);
    }

    /**
     * 自定义事件统计
     *
     * @param eventId event id (eg:maincity_mainui)
     * @param params  key-value pair
     */
    public static void reportEvent(String eventId, HashMap<String, Object> params) {
        // params must be non-null, because toString is called on it before the event is forwarded.
        Logger2.d("event", "eventId:" + eventId + " params:" + params.toString());
        EventTracker.newEventWithAttr(eventId, params);
    }

    /**
     * ui统计
     */
    public static void reportUiOpen(String uiName) {
        HashMap<String, Object> params = newParams();
        params.put("ui_name", uiName);
        // For example, reportUiOpen("shop") sends event "ui_open" with {ui_name=shop}.
        reportEvent("ui_open", params);
    }

    /**
     * ui点击事件统计
     */
    public static void reportViewClick(String uiName, String eventType) {
        HashMap<String, Object> params = newParams();
        params.put("ui_name", uiName);
        params.put("click", eventType);
        // For example, reportViewClick("shop", "buy") sends "view_click" with {ui_name=shop,
        // click=buy}.
        reportEvent("view_click", params);
    }

    /**
     * 旧版事件 --时长统计
     *
     * @param du 时长
     */
    public static void reportEventDuration(Context context, String eventId, String label, int du) {
        Logger2.d("onOldEventDuration", "eventId:" + eventId + " label:" + label + " du:" + du);
        EventTracker.reportDuration(context, eventId, label, 1, du);
    }

    /***
     * 是否老用户
     * @return true：老用户
     */
    public static boolean isOldUser() {
        // isNew is true when the installed version counts as current for the running app, and the
        // method returns the opposite.
        boolean isNew = ChannelChecker.getInstance().isInstalledVersionCurrent(UserApp.curApp());
        Logger2.log("isOldUser:" + !isNew);
        return !isNew;
    }

    /***
     * 展示或隐藏横幅广告
     * @param gravity 展示横幅广告位置
     * @param show true:展示横幅广告
     *             false:隐藏横幅广告
     */
    public static void showBanner(int gravity, boolean show, int isbn) {
        GameActHelper.showBannerStatic(gravity, show);
    }

    public static void hideBanner() {
        GameActHelper.hideBannerStatic();
    }

    /***
     * 展示大页面广告
     */
    public static boolean showInterstitial(Activity activity, String isbn) {
        // A null or empty isbn is replaced with "", so GameActHelper never receives null; the
        // method returns true whatever happens.
        if (isbn == null || TextUtils.isEmpty(isbn)) {
            isbn = "";
        }
        GameActHelper.showInterstitialStatic(isbn);
        return true;
    }

    public static String getOnlineConfig(Context context, String param, String defValue) {
        String params = BaseActivityHelper.getOnlineConfigParams(param);
        Logger2.log("getOnlineConfigParams key:" + param + " result:" + params);
        // A null or empty lookup result yields defValue; for example, an unknown key with default
        // "0" returns "0".
        return TextUtils.isEmpty(params) ? defValue : params;
    }

    public static void checkOldUser() {
        // Only old users have their channel changed, to -1; for new users the stored channel id is
        // left unchanged.
        if (isOldUser()) setChannelId(-1);
    }
}
