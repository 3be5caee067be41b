package com.common.newstatistic;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Opens SharedPreferences files off the calling thread; the first read of a file waits for its load.
 */
class DeviceInfo2 {
    private final ExecutorService loader = Executors.newSingleThreadExecutor();

    Future<SharedPreferences> loadPreferences(final Context context, final String name) {
        return loader.submit(new Callable<SharedPreferences>() {
            @Override
            public SharedPreferences call() {
                return context.getSharedPreferences(name, Context.MODE_PRIVATE);
            }
        });
    }
}
