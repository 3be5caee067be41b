/*
 * Splits payment SDK setup into an in-application step and an after-privacy step, using two static
 * flags that persist across task instances. When consent is not required, both steps run at once.
 * When it is required, the first run does the in-application step and, if privacy is not yet
 * agreed, defers the rest. The next run then completes the setup without checking agreement again.
 */
package com.lorlatra.common.tasks;

import com.common.tasker.TaskerBaseTask;
import com.common.ad.PayManagerTemplate;
import com.common.common.UserApp;
import com.weltaria.common.privacy.PrivacyDialogs;
import com.weltaria.common.utils.ConsentUtils;

public class PayManagerTask extends TaskerBaseTask {
    /**
     * Once true, every later run of any instance does nothing.
     */
    private static boolean isAlreadyInitSDK = false;
    /**
     * Set only when the after-privacy step was skipped; it sends the next run straight to
     * initAfterPrivac.
     */
    private static boolean isDelayInitSDK = false;

    @Override
    public void run() {
        boolean isConsentRequired = ConsentUtils.isConsentRequired();   // consent required
        boolean isPrivacyAgreed = PrivacyDialogs.isPrivacyAgreed();         // privacy dialog agreed
        if (!isAlreadyInitSDK) {
            if (isConsentRequired) {// consent required
                if (isDelayInitSDK) {// init already delayed, finish it now
                    PayManagerTemplate.getInstance().initAfterPrivac(UserApp.curApp());
                    isAlreadyInitSDK = true;
                } else {
                    PayManagerTemplate.getInstance().initInApplication(UserApp.curApp());
                    if (isPrivacyAgreed) {// privacy agreed
                        PayManagerTemplate.getInstance().initAfterPrivac(UserApp.curApp());
                        isAlreadyInitSDK = true;
                    } else {// privacy not agreed yet, delay the rest of the init
                        isDelayInitSDK = true;
                    }
                }
            } else {
                PayManagerTemplate.getInstance().initInApplication(UserApp.curApp());
                PayManagerTemplate.getInstance().initAfterPrivac(UserApp.curApp());
                isAlreadyInitSDK = true;
            }
        }
    }
}
