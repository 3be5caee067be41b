package com.common.newstatistic;

import android.content.Context;

/**
 * Flushes what the SDK still holds when the process shuts down (a JVM shutdown hook), once per
 * application context.
 */
class NDQuitSafelyService {
    private static NDQuitSafelyService instance;

    private final Context context;
    private boolean started;

    private NDQuitSafelyService(Context context) {
        this.context = context;
    }

    static synchronized NDQuitSafelyService getInstance(Context context) {
        if (instance == null) {
            instance = new NDQuitSafelyService(context.getApplicationContext());
        }
        return instance;
    }

    synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                Diagnostics.LogPrinter.info("NDStatistic.QuitSafely", "Process is quitting, flushing " + context.getPackageName());
                StatisticSettings.getInstance().flush();
                EventUploader.getInstance(context).flushPending();
            }
        }, "NData.sdk.quitSafely"));
    }
}
