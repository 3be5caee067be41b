/*
 * Sends gameplay analytics through AdManager.trackEvent as string-keyed maps. Button and ad-slot
 * clicks both go out as a "view_click" event, and the detailed form adds a "click" entry. Play
 * time is reported twice: as a "gaming" event carrying the game info plus a duration in seconds,
 * and as a "playtime" duration in milliseconds keyed by game name. The static modeName, modeLevel
 * and gameName fields are used only when the caller passes no info map, so they must be set before
 * reporting for them to take effect.
 */
package app.util2;

import com.weltaria.app.base.AppBaseApp;

import app.bridge.AdManager;

import java.util.HashMap;

/**
 * 业务统计
 */
public class GameStats {

    // 模式名（关卡或游戏模式类型）
    public static String modeName = "1";
    // 游戏模式（关卡关数）
    public static int modeLevel  = 1;
    // 游戏名
    public static String gameName = "1";

    private static int getModeLevel(){
        return modeLevel;
    }

    /**
     * 点击按钮、广告等事件
     *
     * @param uiName
     * @param viewName
     */
    public static void reportViewClick(String uiName, String viewName){
        HashMap<String, Object> analytics = new HashMap<>();
        analytics.put("ui_name", uiName);
        analytics.put("view_name", viewName);
        AdManager.trackEvent("view_click", analytics);
    }

    /**
     * 广告位点击事件（广告用户点击情况）
     * @param uiName
     * @param viewName
     * @param click
     */
    public static void reportViewClickDetail(String uiName, String viewName,
                                             String click){
        HashMap<String, Object> analytics = new HashMap<>();
        analytics.put("ui_name", uiName);
        analytics.put("view_name", viewName);
        analytics.put("click", click);
        AdManager.trackEvent("view_click", analytics);
    }

    private static String getModeName(){
        return modeName;
    }

    /**
     * 游戏计时
     *
     * @param info
     * @param second 游戏进行时间（秒）
     */
    public static void reportGamePlaytime(HashMap<String, Object> info, int second){
        // When info is non-null, fillGameInfo returns that same map, so the "_duration" put below
        // adds an entry to the caller's map.
        HashMap<String, Object> params = fillGameInfo(info);
        // 游戏时间（秒）
        params.put("_duration", second);
        AdManager.trackEvent("gaming", params);

        // The cast requires game_name to be a String or absent; when it is absent the name falls
        // back to "1". Example: second = 90 sends 90000 ms to trackEventDuration.
        String gameName = (String) params.get("game_name");
        if (gameName == null) gameName = "1";
        AdManager.trackEventDuration(AppBaseApp.cur(), "playtime", gameName, second * 1000);
    }

    private static String getGameName(){
        return gameName;
    }


    /**
     * Returns a caller-supplied map untouched, without filling in missing keys; only a null
     * argument yields a new map built from the static fields.
     */
    private static HashMap<String, Object> fillGameInfo(HashMap<String, Object> info){
        if (info != null){
            return info;
        }

        info = new HashMap<>();
        // 游戏名
        info.put("game_name", getGameName());
        // 模式名（关卡或游戏模式类型）
        info.put("mode_name", getModeName());
        // 游戏模式（关卡关数）
        info.put("mode_level", getModeLevel());

        return info;
    }

}
