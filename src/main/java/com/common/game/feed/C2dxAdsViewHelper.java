/*
 * Static entry points that native game code calls to create, size, place, show, hide, colour and
 * remove native feed ad widgets. Each one writes a debug log through UserApp.LogD and then
 * forwards its arguments unchanged to the AdWidgetManager singleton, returning that call's result
 * as is. Only init goes through this class's singleton: it passes the activity and the parent
 * FrameLayout on to the manager. @Keep stops code shrinking from renaming or removing these
 * members, because native code looks them up by name. nativeExecuteLoadAdsCallback is declared
 * here but implemented in native code.
 */
package com.common.game.feed;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.common.common.UserApp;

import app.provider.bridge.AdWidgetManager;

//提供游戏调用的方法
@Keep
public class C2dxAdsViewHelper {


    private static final String TAG = "Feed-C2dxAdsViewHelper";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object, so
     * other threads never see a half-constructed instance.
     */
    private volatile static C2dxAdsViewHelper instance = null;

    public static C2dxAdsViewHelper getInstance() {
        if (instance == null) {
            synchronized (C2dxAdsViewHelper.class) {
                // A second check inside the lock, so two threads that both saw null still create
                // only one instance.
                if (instance == null) {
                    instance = new C2dxAdsViewHelper();
                }
            }
        }
        return instance;
    }

    public void init(Activity act, FrameLayout parentFrameLayout) {
        UserApp.LogD(TAG, " init");

        // Hands the activity and the parent layout to the ad manager; none of the static methods
        // below take an activity or a container.
        AdWidgetManager.getInstance().initFeedNative(act, parentFrameLayout);
    }

    /**
     * c++调用执行广告加载的回调
     */
    public static native void nativeExecuteLoadAdsCallback(int adsWidgetId, boolean result);

    /**
     * 加载广告信息流
     */
    public static boolean loadAds(int adsWidgetId, int adsWidgetWidth, int adsWidgetHeight) {
        UserApp.LogD(TAG, "游戏调用：loadAds");
        // Returns the manager's boolean load result directly; loadAdsNew below takes the same
        // arguments but returns the manager's int instead.
        return AdWidgetManager.getInstance().loadFeedNative(adsWidgetId, adsWidgetWidth, adsWidgetHeight);
    }

    /**
     * 加载广告信息流
     */
    public static int loadAdsNew(int adsWidgetId, int adsWidgetWidth, int adsWidgetHeight) {
        UserApp.LogD(TAG, "游戏调用：loadAdsNew");
        return AdWidgetManager.getInstance().loadFeedNativeNew(adsWidgetId, adsWidgetWidth, adsWidgetHeight);
    }

    /**
     * 删除某一个广告信息流
     */
    public static void removeAdsWidget(int adsWidgetId) {
        UserApp.LogD(TAG, "游戏调用：showAds");
        // Removes the widget by the id that createAdsWidget returned.
        AdWidgetManager.getInstance().removeNativeWidget(adsWidgetId);
    }

    /**
     * 展示广告信息流
     */
    public static void showAds(int adsWidgetId, int adsWidgetCenterX, int adsWidgetCenterY) {
        UserApp.LogD(TAG, "游戏调用：showAds");
        // The position is given as the widget's centre point, not as its top-left corner.
        AdWidgetManager.getInstance().showFeedNative(adsWidgetId, adsWidgetCenterX, adsWidgetCenterY);
    }

    /**
     * 创建 Widget
     */
    public static int createAdsWidget() {
        UserApp.LogD(TAG, "游戏调用：createAdsWidget");
        // The returned int is the widget id that the other widget calls take as adsWidgetId.
        return AdWidgetManager.getInstance().createFeedWidget();
    }

    /**
     * 设置广告信息流 大小
     */
    public static void setAdsWidgetRect(int adsWidgetId, int adsWidgetWidth, int adsWidgetHeight, int adsTemplateType, int widgetCenterX) {
        UserApp.LogD(TAG, "游戏调用：setAdsWidgetRect");
        // Sets only the size, the template type and the horizontal centre; setAdsWidgetRectNew
        // also takes a string key and both centre coordinates.
        AdWidgetManager.getInstance().setFeedWidgetRect(adsWidgetId, adsWidgetWidth, adsWidgetHeight, adsTemplateType, widgetCenterX);
    }

    /**
     * 设置广告信息流 位置和大小
     */
    public static void setAdsWidgetRectNew(int adsWidgetId, String widgetKey, int adsWidgetWidth, int adsWidgetHeight, int widgetWidgetCenterX, int widgetWidgetCenterY) {
        UserApp.LogD(TAG, "游戏调用：setAdsWidgetRectNew");
        AdWidgetManager.getInstance().setFeedWidgetRectNew(adsWidgetId, widgetKey, adsWidgetWidth, adsWidgetHeight, widgetWidgetCenterX, widgetWidgetCenterY);
    }


    /**
     * 设置广告是否显示
     */
    public static void setAdsVisible(int adsWidgetId, boolean isVisible) {
        UserApp.LogD(TAG, "游戏调用：setAdsVisible");
        AdWidgetManager.getInstance().setFeedVisible(adsWidgetId, isVisible);
    }

    /**
     * 设置大图广告颜色
     */
    public static void setBigAdsViewColor(int adsWidgetId, String colorKey, int red, int green, int blue) {
        UserApp.LogD(TAG, "游戏调用：setBigAdsViewColor");
        AdWidgetManager.getInstance().setBigFeedViewColor(adsWidgetId, colorKey, red, green, blue);
    }

    /**
     * 获取广告状态
     */
    public static int getAdsStatusStatic(int adId, int index){
        UserApp.LogD(TAG, "游戏调用 getAdsStatusStatic");
        // The Static variants address ads by adId and index instead of by widget id.
        return AdWidgetManager.getInstance().getFeedStatusStatic(adId, index);
    }

    /**
     * 设置广告是否显示
     */
    public static void setAdsVisibleStatic(int adId, boolean isVisible) {
        UserApp.LogD(TAG, "游戏调用 setAdsVisibleStatic");
        AdWidgetManager.getInstance().setFeedVisibleStatic(adId, isVisible);
    }

    /**
     * 展示广告信息流
     */
    public static int showAdsStatic(int adType, int newAdRemainCount, int[] itemNextLeftArr,
                             int[] itemNextCenterY, int [] itemNextFeedWidth, int[] itemNextFeedHeight,
                             int[] itemFeedTemplateTypeArr, int[] itemNextAdId) {
        UserApp.LogD(TAG, "游戏调用 showAdsStatic");
        // The six arrays are passed through as they are, in this order; their lengths and what
        // index i means in each are left to the manager.
        return AdWidgetManager.getInstance().showFeedStatic(adType, newAdRemainCount, itemNextLeftArr, itemNextCenterY,
                itemNextFeedWidth, itemNextFeedHeight, itemFeedTemplateTypeArr, itemNextAdId);
    }

    /**
     * 删除某一个广告信息流
     */
    public static void removeAdsWidgetStatic(int adId) {
        UserApp.LogD(TAG, "游戏调用 removeAdsWidgetStatic");
        AdWidgetManager.getInstance().removeFeedWidgetStatic(adId);
    }
}
