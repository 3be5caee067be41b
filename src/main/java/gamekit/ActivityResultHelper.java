package gamekit;

import android.content.Intent;

import app.provider.bridge.AccountLoginBridge;

/**
 * Hands the game screen's activity results to the account login module, whose sign-in pages are
 * started from the game screen and answer through it. Without the module nothing happens.
 */
public class ActivityResultHelper {

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        AccountLoginBridge.onActResult(requestCode, resultCode, data);
    }
}
