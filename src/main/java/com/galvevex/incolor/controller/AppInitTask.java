package com.galvevex.incolor.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.galvevex.incolor.manager.TaskExecutor;
import com.weltaria.app.base.AppBaseApp;

import app.listeners.ResultCallback;
import app.media.MaterialApi;
import app.zalrador.NavHelper;

/**
 * The home screen's start-up step, run off the main thread: counts this launch (per app version)
 * and works out the launch day that the material requests carry. The callback runs on the main
 * thread with true, or false when a step failed.
 */
public class AppInitTask {

    public void start(Activity activity, final ResultCallback<Boolean> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    NavHelper.incrementLaunchTimes();
                    MaterialApi.getInstance().computeLaunchDayNo(AppBaseApp.cur());
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    ok = false;
                }
                final boolean result = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            }
        });
    }
}
