package com.weltaria.common.managers;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import com.weltaria.common.utils.LogHelper;

/**
 * Logging stub for config work; nothing is loaded and no dialog is shown.
 */
@Keep
public class DoConfigManagerTest implements DoConfigManager {
    @Override
    public void onWelcomeLoadConfig(ConfigCallback callback) {
        LogHelper.log(TAG,"Test onWelcomeLoadConfig");
        // The callback still fires right away so the welcome flow does not stall; a null callback
        // is skipped.
        if(callback!=null)callback.onConfigCallback();
    }

    @Override
    public void doLoadConfig(Context context) {
        LogHelper.log(TAG,"Test doLoadConfig");
    }

    @Override
    public void showConfigDialog(Context context) {
        LogHelper.log(TAG,"Test showConfigDialog");
    }

    @Override
    public void onActivityCreate(Activity activity) {
        LogHelper.log(TAG,"Test onActivityCreate");
    }

    @Override
    public void onActivityPause() {
        LogHelper.log(TAG,"Test onActivityPause");
    }

    @Override
    public void onActivityResume() {
        LogHelper.log(TAG,"Test onActivityResume");
    }

    @Override
    public void onActivityDestroy() {
        LogHelper.log(TAG,"Test onActivityDestroy");
    }

    @Override
    public boolean checkShowUpdateEntrance() {
        LogHelper.log(TAG,"Test checkShowUpdateEntrance");
        // No update entrance is ever shown by this stub.
        return false;
    }

    @Override
    public void showClickDialog() {
        LogHelper.log(TAG,"Test showClickDialog");
    }
}
