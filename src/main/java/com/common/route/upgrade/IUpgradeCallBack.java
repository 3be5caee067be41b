package com.common.route.upgrade;

/**
 * Result code of the upgrade dialog.
 */
public interface IUpgradeCallBack {
    void showDialogCallback(int code);
}
