/*
 * Loads com.common.third.manager.GameBoxManager by reflection and returns the result of its static
 * getInstance(). If that class, method or cast fails, it falls back to this class, whose methods
 * only log, so callers always get a non-null object.
 */
package com.common.game;

import android.app.Application;

import androidx.annotation.Keep;

import com.common.common.UserApp;

import minigame.MiniGameCallback;

@Keep
public class GameBoxManagerTemplate {
    public static final String TAG = "COM-GameBoxManager";
    public static GameBoxManagerTemplate getInstance() {
        try {
            return (GameBoxManagerTemplate) Class.forName("com.common.third.manager.GameBoxManager").getMethod("getInstance").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each failed lookup builds a new fallback object; none is cached between calls.
        return new GameBoxManagerTemplate();
    }

    public void initSDK(Application application) {
        UserApp.LogD(TAG,"initSDK");
    }

    public void launcherMiniGame(String type, MiniGameCallback listener) {
        UserApp.LogD(TAG,"launcherMiniGame:"+type);
    }
}
