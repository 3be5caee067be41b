package com.common.common;

import com.weltaria.game.MainGameApp;

/**
 * The program's application, started as the manifest's launcher start builds it (UserApp.onCreate:
 * UserAppHelper.init, the route registrations, the services). Robolectric ends each test with
 * onTerminate, which a device never calls; there the app's exit (System.exit) would end the test
 * JVM, so it is left out. For the same reason the app's own exit (doAppExit) is only recorded.
 */
public class StartedApp extends MainGameApp {
    public boolean exited;

    @Override
    public void onTerminate() {
    }

    @Override
    public void doAppExit() {
        exited = true;
    }
}
