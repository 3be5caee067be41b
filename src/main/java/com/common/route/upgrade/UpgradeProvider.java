package com.common.route.upgrade;

import core.ConfigCrypto;

public interface UpgradeProvider extends ConfigCrypto {
    /**
     * Loads the upgrade config while the welcome screen is shown.
     */
    void onWelcomeLoadConfig();
    /**
     * The callback reports how the user responded to the dialog.
     */
    void showUpgradeDialog(IUpgradeCallBack callback);
}
