/*
 * Launch task that initialises Firebase with the current application through the analytics helper.
 */
package com.common.tasks;

import app.daltalor.FirebaseAnalyticsHelper;

import com.common.common.UserApp;
import com.common.tasker.SimpleTask;

public class FirebaseInitTask extends SimpleTask {
    @Override
    public void run() {
        FirebaseAnalyticsHelper.initFirebase(UserApp.curApp());
    }
}
