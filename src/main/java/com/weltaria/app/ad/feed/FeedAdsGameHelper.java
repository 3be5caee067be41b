/*
 * Static entry points that forward feed-ad calls to the FeedAdsManager singleton and pass in the
 * current app's main activity where the manager needs one. Slot 99 is mapped to 98 before the load
 * check and before removal, so both numbers act on one slot.
 */
package com.weltaria.app.ad.feed;

import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.weltaria.common.UserApp;

/**
 * 广告帮助类
 */
@Keep
public class FeedAdsGameHelper {
    public static void initFeedAdsStatic(int scene, int slotId) {

    }

    /**
     * Unlike the check and removal methods, this passes slotNumber unchanged, so slot 99 is not
     * mapped to 98 here.
     */
    public static void addAdsViewStatic(final int sceneKey, int slotNumber, ViewGroup viewGroup, FeedAdsConfig adsConfig, FeedAdsListener listener) {
        FeedAdsManager.getInstance().addAds(UserApp.curApp().getMainAct(), sceneKey, slotNumber, viewGroup, adsConfig, listener);
    }

    public static int canLoadAdsDataStatic(int sceneKey, int slotId) {
        // 99 号广告位按 98 号处理
        if (slotId == 99) {
            slotId = 98;
        }
        return FeedAdsManager.getInstance().canLoadAds(UserApp.curApp().getMainAct(), sceneKey, slotId);
    }

    /**
     * Makes the same load call, with the same two false flags, as initGameOverBigAdsStatic; only
     * the method name in the log text differs.
     */
    public static void requestGameOverBigAdsStatic() {
        UserApp.LogD("Feed", "requestBigAdsStatic 初始化豆腐块广告位、大图广告位");
        FeedAdsManager.getInstance().loadGameOverBigAds(UserApp.curApp().getMainAct(), false, false);
    }

    public static void initGameOverBigAdsStatic() {
        UserApp.LogD("Feed", "initGameOverBigAdsStatic 初始化豆腐块广告位、大图广告位");
        FeedAdsManager.getInstance().loadGameOverBigAds(UserApp.curApp().getMainAct(), false, false);
    }

    public static void removeAdsStatic(int sceneKey, int slotId, ViewGroup rootView) {
        // 99 号广告位按 98 号处理
        if (slotId == 99) {
            slotId = 98;
        }
        FeedAdsManager.getInstance().removeAds(sceneKey, slotId, rootView);
    }
}
