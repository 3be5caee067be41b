/*
 * Application class that adds nothing to AppBaseApp's startup.
 */
package com.weltaria.app.base;

public class AppUserApp extends AppBaseApp {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
