/*
 * Launch task that initialises the privacy helper with the current application.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.tasker.LaunchTask;

import privacy.PrivacyHelper;

public class GDPRInitTask extends LaunchTask  {

    @Override
    public void run() {
        PrivacyHelper.init(UserApp.curApp());
    }
}
