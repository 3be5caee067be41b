/*
 * Native feed ad contract: init takes an Activity and a FrameLayout container, and further calls
 * load, show, position, recolour and remove feed widgets, icon and streamer ads and game over big
 * ads. Many methods come in a plain form and a Static or New form, and their return types differ.
 */
package com.common.route.feednative;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import provider.RouteProvider;

public interface FeedNativeProvider extends RouteProvider {

    void init(Activity act, FrameLayout container);

    //游戏结束大原生
    void initGameOverBigAds(Context activity, boolean show, boolean hide);

    void setFeedVisible(int bz, boolean show);

    void initFeedAdsStatic(int bz, int second);

    int getFeedStatusStatic(int type, int x);

    boolean loadFeedNative(int twoSetp, int width, int height);

    void showFeedNative(int twoSetp, int width, int height);

    /**
     * Takes the same parameters as loadFeedNative but returns an int instead of a boolean, so it
     * can report more than two outcomes.
     */
    int loadFeedNativeNew(int twoSetp, int width, int height);

    void removeNativeWidget(int padding);

    void initGameOverBigAdsStatic();

    void requestGameOverBigAdsStatic();

    void initVideoAds(Context activity);

    int createFeedWidget();

    void removeFeedWidgetStatic(int type);

    void setFeedWidgetRect(int type, int x, int y, int width, int height);

    /**
     * Adds a String data argument ahead of the same int x, y, width and height rectangle that
     * setFeedWidgetRect takes.
     */
    void setFeedWidgetRectNew(int type, String data, int x, int y, int width, int height);

    void setBigFeedViewColor(int way, String data, int x, int y, int width);

    int loadAndShowNewIconAndStreamerAdsStatic(String name, int y, int index, int x, int width, int height);

    void removeNewIconAndStreamerAdsStatic(String data, int index);

    void setFeedVisibleStatic(int padding, boolean padding1);

    int canLoadAdsDataStatic(int cameraId, int cpOrderId);

    void removeAdsStatic(int padding, int cpOrderId, ViewGroup container);

    /**
     * 显示信息流广告
     */
    int showFeedStatic(int requestCode, int result, int[] alpha, int[] width, int[] x, int[] height, int[] successCode, int[] margin);

}
