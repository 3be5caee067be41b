package device;

import android.app.Application;

import app.device.Logger2;
import app.device.TaskLauncher;

/**
 * Runs the launch-task project of each phase of the application's life (the it_&lt;phase&gt; task
 * lists of TaskLauncher): launch in every process, start when the welcome screen starts, resume
 * on its first resume, agree once the privacy terms are accepted, game on entering the game.
 */
public class AppLifecycleHelper {
    private static final String TAG = "COM-AppLifecycleHelper";

    public static void initAllProcess(Application app) {
        Logger2.log(TAG, "initAllProcess");
        TaskLauncher.initAppContext(app);
        TaskLauncher.dispatchLaunch(app);
    }

    /** A process other than the main one only keeps the context; its tasks run in initAllProcess. */
    public static void initSubProcess(Application app) {
        Logger2.log(TAG, "initSubProcess");
        TaskLauncher.initAppContext(app);
    }

    public static void onAppStart(Application app) {
        Logger2.log(TAG, "onAppStart");
        TaskLauncher.dispatchStart(app);
    }

    public static void onAppResume(Application app) {
        Logger2.log(TAG, "onAppResume");
        TaskLauncher.dispatchResume(app);
    }

    public static void initAfterPrivacy(Application app) {
        Logger2.log(TAG, "initAfterPrivacy");
        TaskLauncher.dispatchAgree(app);
    }

    public static void onAppInGame(Application app) {
        Logger2.log(TAG, "onAppInGame");
        TaskLauncher.dispatchGame(app);
    }
}
