/*
 * Implements DoConfigManager with methods that only log their names under TAG and load no
 * configuration. The one method with an effect is onWelcomeLoadConfig, which calls the callback at
 * once so whoever waits on it is not left hanging. checkShowUpdateEntrance always returns false.
 */
package com.weltaria.common.managers;

import app.device.Logger2;
import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;


@Keep
public class DoConfigManagerTest implements DoConfigManager {
    @Override
    public void onWelcomeLoadConfig(ConfigCallback callback) {
        Logger2.log(TAG,"Test onWelcomeLoadConfig");
        // The callback runs synchronously on the calling thread, before this method returns; a
        // null callback is skipped without error.
        if(callback!=null)callback.onConfigCallback();
    }

    @Override
    public void doLoadConfig(Context context) {
        Logger2.log(TAG,"Test doLoadConfig");
    }

    @Override
    public void showConfigDialog(Context context) {
        Logger2.log(TAG,"Test showConfigDialog");
    }

    @Override
    public void onActivityCreate(Activity activity) {
        Logger2.log(TAG,"Test onActivityCreate");
    }

    @Override
    public void onActivityPause() {
        Logger2.log(TAG,"Test onActivityPause");
    }

    @Override
    public void onActivityResume() {
        Logger2.log(TAG,"Test onActivityResume");
    }

    @Override
    public void onActivityDestroy() {
        Logger2.log(TAG,"Test onActivityDestroy");
    }

    @Override
    public boolean checkShowUpdateEntrance() {
        Logger2.log(TAG,"Test checkShowUpdateEntrance");
        return false;
    }

    @Override
    public void showClickDialog() {
        Logger2.log(TAG,"Test showClickDialog");
    }
}
