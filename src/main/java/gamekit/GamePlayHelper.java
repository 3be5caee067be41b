package gamekit;

import android.app.Activity;

import app.provider.bridge.UpgradeBridge;

/**
 * Follows the game screen's lifecycle for the in-app update module, whose update flow runs on the
 * game screen: created, resumed, paused and destroyed with it. Without the module nothing happens.
 */
public class GamePlayHelper {

    public static void init(Activity act) {
        UpgradeBridge.notifyActivityCreate(act);
    }

    public static void onResume() {
        UpgradeBridge.notifyActivityResume();
    }

    public static void onPause() {
        UpgradeBridge.notifyActivityPause();
    }

    public static void onDestroy() {
        UpgradeBridge.notifyActivityDestroy();
    }
}
