/*
 * Initializes ad components at startup in two stages, each guarded by a static flag so that
 * repeated runs in one process do the work only once. The first stage uses the launcher context,
 * which must then be an Application for the cast, or the current app when that context is null.
 * The second stage starts the ad SDK under the consent condition.
 */
package com.lorlatra.common.tasks;

import android.app.Application;
import android.content.Context;

import com.common.tasker.SimpleTask;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.UserApp;
import com.weltaria.common.privacy.PrivacyDialogs;
import com.weltaria.common.utils.ConsentUtils;
import app.device.TaskLauncher;

public class AdsManagerTask extends SimpleTask {

    /**
     * Static, so both guards hold across task instances for the life of the process.
     */
    private static boolean alreadyInitAds;
    private static boolean isAlreadyInitSDK;

    @Override
    public void run() {
        Context context = TaskLauncher.getAppContext();
        boolean hasContext = context != null;
        if (!alreadyInitAds) {
            if (hasContext) {
                AdsManagerHelper.getInstance().initAdsInAllProcess((Application) context);
            } else {
                AdsManagerHelper.getInstance().initAdsInAllProcess(UserApp.curApp());
            }
            alreadyInitAds = true;
        }

        // The SDK stage below is reached only when the launcher context is null.
        if (hasContext) return;

        boolean isAcceptedPrivacy = ConsentUtils.isConsentAccepted();
        boolean isShowing = PrivacyDialogs.isShowing();

        // 未初始化过广告SDK，且未同意隐私或隐私弹窗显示中时，初始化广告SDK
        if (!isAlreadyInitSDK && (!isAcceptedPrivacy || isShowing)) {
            AdsManagerHelper.getInstance().initAds(UserApp.curApp());
            isAlreadyInitSDK = true;
        }

    }
}
