/*
 * Initializes Sentry with the SentryDsn constant, gated on consent in the same two-pass way as the
 * payment task, with static flags shared by all instances. Without a consent requirement it
 * initializes at once. With one, the first run in which privacy is not agreed only marks the init
 * as delayed. The next run then initializes regardless of agreement.
 */
package com.lorlatra.common.tasks;

import app.device.PriceFormatter;
import com.common.tasker.TaskerBaseTask;
import com.sdk.common.SdkConstantReader;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.SentryManager;
import com.weltaria.common.privacy.PrivacyDialogs;
import com.weltaria.common.utils.ConsentUtils;

public class SentryInitTask extends TaskerBaseTask{
    private static boolean isAlreadyInitSDK = false;
    private static boolean isDelayInitSDK = false;


    /**
     * Besides returning privacy agreement, this may start statistics. A nonzero
     * initStatisticsSDKSite online value calls PrivacyDialogs.initStatistics on every
     * consent-required run that reaches this point.
     */
    private boolean canInitStatisticEarlier(){
        int siteIndex = PriceFormatter.parseInt(
                BaseActivityHelper.getOnlineConfigParams("initStatisticsSDKSite"), 0);
        if(siteIndex != 0){
            PrivacyDialogs.initStatistics();
        }
        return PrivacyDialogs.isPrivacyAgreed();
    }
    private void initSentry(){
        String sentryDsn = SdkConstantReader.getAdsContantValueString("SentryDsn",null);
        DBTClient.getManager(SentryManager.class).init(UserApp.curApp(), sentryDsn);
    }

    @Override
    public void run() {
        boolean isConsentRequired = ConsentUtils.isConsentRequired();   // consent required
        if (!isAlreadyInitSDK) {
            if (isConsentRequired) {// consent required
                boolean isPrivacyAgreed = canInitStatisticEarlier();         // privacy dialog agreed
                if (!isDelayInitSDK && !isPrivacyAgreed) {// privacy not agreed yet, delay init
                    isDelayInitSDK = true;
                } else {
                    initSentry();
                    isAlreadyInitSDK = true;
                    isDelayInitSDK = true;
                }
            } else {
                initSentry();
                isAlreadyInitSDK = true;
            }
        }
    }
}
