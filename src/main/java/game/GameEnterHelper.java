package game;

import android.app.Activity;

import app.activity.ActivityProvider;
import app.device.AppCommonInfoConfig;
import app.device.Logger2;
import app.router.PageRouter;

import com.common.common.UserApp;
import com.common.common.UserAppHelper;

import java.lang.ref.WeakReference;

/**
 * Leaves the welcome screen for the game: starts the app's &lt;package&gt;.GameAct from the
 * welcome screen that hosts the launch tasks and closes the welcome screen. A welcome screen
 * enters the game once, however many steps ask for it.
 */
public class GameEnterHelper {
    private static final String TAG = "COM-GameEnterHelper";
    private static WeakReference<Activity> enteredFrom;

    public static void enterGame() {
        ActivityProvider host = PageRouter.getInstance().getHost();
        Activity act = host == null ? null : host.getAct();
        if (act == null) {
            Logger2.log(TAG, "enterGame: no welcome screen");
            return;
        }
        synchronized (GameEnterHelper.class) {
            if (enteredFrom != null && enteredFrom.get() == act) {
                return;
            }
            enteredFrom = new WeakReference<>(act);
        }
        String packageName = UserAppHelper.curApp().getPackageName();
        Class<?> gameActClass;
        try {
            gameActClass = Class.forName(packageName + ".GameAct");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("GameAct异常，请联系平台开发", e);
        }
        Logger2.log(TAG, "enterGame " + gameActClass.getName());
        // With the common info page the welcome screen fades out; otherwise it slides.
        if (AppCommonInfoConfig.isAppCommonInfoPageEnabled()) {
            UserApp.startActivityAlphaOut(act, gameActClass, true, null);
        } else {
            UserApp.startActivity(act, gameActClass, true, null);
        }
    }
}
