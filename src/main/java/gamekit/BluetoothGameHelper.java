package gamekit;

import android.app.Activity;
import android.content.Intent;

import com.common.route.bluetooth.BlueToothProvider;

import router.Router;

/**
 * The game screen's side of the Bluetooth module, for games played over Bluetooth: it starts the
 * module on the game screen, hands it the screen's activity results and stops it with the screen.
 * Without the module nothing happens.
 */
public class BluetoothGameHelper {

    private static BlueToothProvider provider() {
        return Router.getInstance().getSingleRoute(BlueToothProvider.class);
    }

    public static void init(Activity act) {
        BlueToothProvider provider = provider();
        if (provider != null) {
            provider.init(act);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        BlueToothProvider provider = provider();
        if (provider != null) {
            provider.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void release() {
        BlueToothProvider provider = provider();
        if (provider != null) {
            provider.onDestroy();
        }
    }
}
