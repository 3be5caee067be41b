/*
 * Refreshes the online configuration during launch. For foreign installs it first initialises
 * Firebase Analytics.
 */
package com.common.tasks;

import app.device.ForeignChecker;
import app.daltalor.FirebaseAnalyticsHelper;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.tasker.SimpleTask;

public class OnlineConfigTask extends SimpleTask {
    private String TAG = "Launch-OnlineConfigTask";

    @Override
    public void run() {
        // Firebase is only set up for foreign installs; domestic builds go straight to the config
        // update.
        if (ForeignChecker.isForeign()) {
            FirebaseAnalyticsHelper.initFirebase(UserApp.curApp());
        }

        BaseActivityHelper.updateOnlineConfig(UserApp.curApp());
    }
}
