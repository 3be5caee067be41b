package gamekit;

import android.app.Activity;
import android.content.Intent;

import app.provider.bridge.GoogleGameServiceHelper;

/**
 * The game screen's side of the third-party game service: it is started on the game screen,
 * resumed with it and handed the screen's activity results (its sign-in flow). Without the
 * module nothing happens.
 */
public class ThirdSdkHelper {

    public static void init(Activity act) {
        GoogleGameServiceHelper.initGameService(act);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        GoogleGameServiceHelper.onGameActivityResult(requestCode, resultCode, data);
    }

    public static void onResume() {
        GoogleGameServiceHelper.onGameServiceResume();
    }
}
