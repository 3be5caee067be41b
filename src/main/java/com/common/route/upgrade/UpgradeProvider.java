/*
 * Declares a routed contract to load upgrade config and show a dialog that reports through
 * IUpgradeCallBack.
 */
package com.common.route.upgrade;

import provider.RouteProvider;

public interface UpgradeProvider extends RouteProvider {
    void onWelcomeLoadConfig();
    void showUpgradeDialog(IUpgradeCallBack callback);
}
