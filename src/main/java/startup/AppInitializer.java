package startup;

import android.app.Application;

import device.AdData;

/**
 * One-time initialisation of the application's shared state. The application's attach calls
 * init() before any context exists, which only marks the start; UserAppHelper.init hands over the
 * application with initialize(app), which restores the global parameters saved by the last run.
 * Later calls, like the start task's init(), find the work done.
 */
public final class AppInitializer {
    private static final AppInitializer instance = new AppInitializer();
    private static Application application;
    private static boolean initialized;

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return instance;
    }

    public static synchronized void init() {
        if (application == null || initialized) {
            return;
        }
        initialized = true;
        AdData.getInstance().restoreGParams(application);
    }

    public static synchronized void initialize(Application app) {
        application = app;
        init();
    }
}
