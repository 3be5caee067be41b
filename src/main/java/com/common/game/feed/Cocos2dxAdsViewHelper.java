/*
 * Connects a Cocos2d-x game to the native feed-ad layer. Every public method logs the call, passes
 * its arguments unchanged to the NativeAdsBridge singleton and returns its result, if any. Only
 * init is an instance method: it gives the bridge the Activity and the FrameLayout it works with.
 * All other entry points are static, so the game side can call them without holding the helper.
 * nativeExecuteLoadAdsCallback goes the other way, from Java into native code, to report a load
 * outcome by index.
 */
package com.common.game.feed;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.common.common.UserApp;

import feedads.NativeAdsBridge;

@Keep
public class Cocos2dxAdsViewHelper {
    private static final String TAG = "Feed-Cocos2dxAdsViewHelper";

    /**
     * volatile, together with the double-checked lock in getInstance, means no thread sees a
     * partly built instance.
     */
    private static volatile Cocos2dxAdsViewHelper instance = null;

    public static Cocos2dxAdsViewHelper getInstance() {
        if (instance == null) {
            synchronized (Cocos2dxAdsViewHelper.class) {
                if (instance == null) {
                    instance = new Cocos2dxAdsViewHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Declared native, so its body is supplied through JNI. The caller passes the ad index and
     * whether the load succeeded.
     */
    public static native void nativeExecuteLoadAdsCallback(int index, boolean isSuccess);

    /**
     * Passes the activity and layout to the bridge, so calls that place or show ads depend on this
     * having been run with a live Activity.
     */
    public void init(Activity activity, FrameLayout layout) {
        UserApp.LogD(TAG, " init");
        NativeAdsBridge.getInstance().init(activity, layout);
    }

    /**
     * Returns the bridge's boolean as is; this class keeps no state about the request.
     */
    public static boolean loadAds(final int tag, final int adType, final int count) {
        UserApp.LogD(TAG, "游戏调用：loadAds");
        return NativeAdsBridge.getInstance().loadAds(tag, adType, count);
    }

    /**
     * Returns the bridge's int result unchanged.
     */
    public static int loadAdsNew(final int index, final int aids, final int aidc) {
        UserApp.LogD(TAG, "游戏调用：loadAdsNew");
        return NativeAdsBridge.getInstance().loadAdsNew(index, aids, aidc);
    }


    public static void showAds(final int tag, final int ava, final int avali) {
        UserApp.LogD(TAG, "游戏调用：showAds");
        NativeAdsBridge.getInstance().showAds(tag, ava, avali);
    }

    public static void setAdsVisible(final int tag, boolean status) {
        UserApp.LogD(TAG, "游戏调用：setAdsVisible");
        NativeAdsBridge.getInstance().setAdsVisible(tag, status);
    }

    public static void removeAdsWidget(final int tag) {
        UserApp.LogD(TAG, "游戏调用：showAds");
        NativeAdsBridge.getInstance().removeAdsWidget(tag);
    }

    public static void setAdsWidgetRect(final int tag, int lx, int ly, int widh, int heih) {
        UserApp.LogD(TAG, "游戏调用：setAdsWidgetRect");
        NativeAdsBridge.getInstance().setAdsWidgetRect(tag, lx, ly, widh, heih);
    }

    /**
     * Returns the int the bridge produces; this class keeps no record of the widgets it creates.
     */
    public static int createAdsWidget() {
        UserApp.LogD(TAG, "游戏调用：createAdsWidget");
        return NativeAdsBridge.getInstance().createAdsWidget();
    }

    /**
     * Passes the name and the rectangle values through unchanged; no check or unit conversion is
     * done here.
     */
    public static void setAdsWidgetRectNew(final int index, String name, int lx, int ly, int widh, int heih) {
        UserApp.LogD(TAG, "游戏调用：setAdsWidgetRectNew");
        NativeAdsBridge.getInstance().setAdsWidgetRectNew(index, name, lx, ly, widh, heih);
    }

    public static void setBigAdsViewColor(final int index, String name, int r, int g, int b) {
        UserApp.LogD(TAG, "游戏调用：setBigAdsViewColor");
        NativeAdsBridge.getInstance().setBigAdsViewColor(index, name, r, g, b);
    }

    public static void removeAdsWidgetStatic(final int index) {
        UserApp.LogD(TAG, "游戏调用 removeAdsWidgetStatic");
        NativeAdsBridge.getInstance().removeAdsWidgetStatic(index);
    }

    public static void setAdsVisibleStatic(final int index, boolean status) {
        UserApp.LogD(TAG, "游戏调用 setAdsVisibleStatic");
        NativeAdsBridge.getInstance().setAdsVisibleStatic(index, status);
    }

    /**
     * Forwards to the bridge's getAdsStatus; fd and sd are passed through as they are.
     */
    public static int getAdsStatusStatic(final int fd, final int sd) {
        UserApp.LogD(TAG, "游戏调用 getAdsStatusStatic");
        return NativeAdsBridge.getInstance().getAdsStatus(fd, sd);
    }

    /**
     * The arrays are passed by reference, so any element the bridge writes is visible to the
     * caller after the call returns.
     */
    public static int showAdsStatic(final int index, final int ava, final int[] avali, final int[] av, final int[] sd, final int[] sdd, final int[] dd, final int[] dda) {
        UserApp.LogD(TAG, "游戏调用 showAdsStatic");
        return NativeAdsBridge.getInstance().showAdsStatic(index, ava, avali, av, sd, sdd, dd, dda);
    }
}
