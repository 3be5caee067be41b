package gamekit;

import app.provider.bridge.PushInitHelper;
import app.provider.bridge.ShareBridge;

/**
 * Starts, once the game screen is created, the modules that work from it: sharing and push
 * messages. Modules that are not there are skipped by their bridges.
 */
public class GameInitHelper {

    public static void init() {
        ShareBridge.initShare();
        PushInitHelper.initPush();
    }
}
