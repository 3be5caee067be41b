/*
 * Declares a routed upgrade contract: config loading from a Context, two dialogs, a boolean
 * entrance check, and four hooks named after Activity create, resume, pause and destroy.
 */
package com.common.route.upgrade;

import android.app.Activity;
import android.content.Context;

import provider.RouteProvider;

public interface ForeignUpgradeProvider extends RouteProvider {

    void doLoadConfig(Context context);

    void showConfigDialog(Context activity);
    void showClickDialog();

    boolean checkShowUpdateEntrance();

    void onActivityCreate(Activity activity);

    void onActivityResume();

    void onActivityPause();

    void onActivityDestroy();

}
