/*
 * Static hooks, kept through code shrinking by @Keep, that forward feed-ad setup, the
 * load-permission check, game-over big-ad setup and request, and ad removal to the AdWidgetManager
 * singleton unchanged. Only the two game-over methods log before they forward.
 */
package com.common.game.feed;

import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.common.common.UserApp;

import app.provider.bridge.AdWidgetManager;

@Keep
public class FeedAdsGameHelper {

    public static void initFeedAdsStatic(int adType, int feedWidgetHeight){
        AdWidgetManager.getInstance().initFeedAds(adType, feedWidgetHeight);
    }

    public static int canLoadAdsDataStatic(int adType, int adRemainCount){
        // Returns the manager's int verdict for this ad type and remaining count without changing
        // it.
        return AdWidgetManager.getInstance().canLoadAdsDataStatic(adType, adRemainCount);
    }

    public static void initGameOverBigAdsStatic(){
        UserApp.LogD("Feed", "initGameOverBigAdsStatic 初始化豆腐块广告位、大图广告位");
        AdWidgetManager.getInstance().initGameOverBigAdsStatic();
    }

    public static void requestGameOverBigAdsStatic(){
        UserApp.LogD("Feed", "requestBigAdsStatic 初始化豆腐块广告位、大图广告位");
        AdWidgetManager.getInstance().requestGameOverBigAdsStatic();
    }

    public static void removeAdsStatic(int adType, int adsWidgetId, ViewGroup adsParentContainer) {
        // Passes the container the widget is to be removed from along with the type and the widget
        // id.
        AdWidgetManager.getInstance().removeAdsStatic(adType, adsWidgetId, adsParentContainer);
    }

}
