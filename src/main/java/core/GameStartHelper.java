package core;

import android.content.Context;

import app.provider.bridge.AccountLoginBridge;
import app.provider.bridge.AnnouncementBridge;

/**
 * Starts, once the game has loaded its first scene, the modules that wait for it: the
 * announcement and the account login. Modules that are not there are skipped by their bridges.
 */
public class GameStartHelper {

    public static void onGameStart(Context act) {
        if (act == null) {
            return;
        }
        AnnouncementBridge.initInGameFirstSceneLoadEnd(act);
        AccountLoginBridge.initInGameFirstScene(act);
    }
}
