/*
 * Application class for the game that runs AppInitializer before the base context is attached and
 * flags itself as a game app once UserApp.onCreate has finished. On Android 13 (TIRAMISU) and
 * later, both registerReceiver overloads are sent to the variants that take an export flag, always
 * with RECEIVER_EXPORTED, so every receiver registered through this context gets an explicit flag.
 * Older versions use the plain overloads.
 */
package com.common.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.common.common.UserApp;

import java.util.ArrayList;
import java.util.List;

import startup.AppInitializer;

public class GameApp extends UserApp {
    public List<Class<?>> registerActList = new ArrayList<>();


    @Override
    public void attachBaseContext(Context base) {
        // Runs before super.attachBaseContext, so the initializer runs before this Application has
        // a base Context.
        AppInitializer.getInstance().init();
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only after super.onCreate returns, so code run inside UserApp.onCreate still sees
        // the earlier value of isGameApp.
        isGameApp = true;


    }

    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return super.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            return super.registerReceiver(receiver, filter);
        }
    }

    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter, @Nullable String broadcastPermission, @Nullable Handler scheduler) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return super.registerReceiver(receiver, filter, broadcastPermission, scheduler, Context.RECEIVER_EXPORTED);
        } else {
            return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
        }
    }
}
