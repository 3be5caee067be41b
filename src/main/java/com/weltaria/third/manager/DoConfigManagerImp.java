/*
 * Forwards update-entrance checks, version-config loading, dialogs and activity lifecycle events
 * to a DoConfigHelper created in onActivityCreate. Until that call, every forwarded method does
 * nothing and checkShowUpdateEntrance returns false, so onActivityCreate must come first.
 */
package com.weltaria.third.manager;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import com.module_v.doconfig.managers.DoConfigHelper;
import com.weltaria.common.managers.DoConfigManager;

@Keep
public class DoConfigManagerImp implements DoConfigManager {

    private DoConfigHelper mConfigRenew;

    @Override
    public boolean checkShowUpdateEntrance() {
        if(mConfigRenew != null) {
            return mConfigRenew.checkShowUpdateEntrance();
        }
        return false;
    }



    @Override
    public void doLoadConfig(Context ctx) {
        // The context argument is not used; loading runs through the helper's doVersionConfig.
        if(mConfigRenew != null) {
            mConfigRenew.doVersionConfig();
        }
    }

    @Override
    public void onActivityCreate(Activity act) {
        // Each call replaces the helper, so a second onActivityCreate drops the previous instance
        // without calling its onActivityDestroy.
        mConfigRenew = new DoConfigHelper();
        mConfigRenew.onActivityCreate(act);
    }

    @Override
    public void onActivityDestroy() {
        if(mConfigRenew != null) {
            mConfigRenew.onActivityDestroy();
        }
    }

    @Override
    public void onActivityPause() {
        if(mConfigRenew != null) {
            mConfigRenew.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        if(mConfigRenew != null) {
            mConfigRenew.onActivityResume();
        }
    }

    @Override
    public void onWelcomeLoadConfig(ConfigCallback callback) {
        // Runs the callback at once, whether or not a helper exists, so the welcome flow never
        // waits on config loading.
        if(callback != null) {
            callback.onConfigCallback();
        }
    }

    @Override
    public void showClickDialog() {
        if(mConfigRenew != null) {
            mConfigRenew.showClickDialog();
        }
    }

    @Override
    public void showConfigDialog(Context ctx) {
        if(mConfigRenew != null) {
            mConfigRenew.showConfigDialog();
        }
    }
}
