/*
 * Picks the helper subclass from two checks and keeps a static copy of an unfinished helper's
 * progress, so another helper can take over the same task. WelcomeHelper.release calls
 * saveHelperInfo, restoreHelperInfo copies that state into a new helper, and clearSavedHelper runs
 * when a task finishes.
 */
package welcome;

import app.device.AppCommonInfoConfig;
import app.device.ForeignChecker;

import com.common.common.UserApp;

public class WelcomeHelperFactory {
    public static WelcomeHelper savedHelper;
    public static int readyState;

    public static WelcomeHelper createHelper() {
        if (ForeignChecker.isAppLocationZero()) {
            if (AppCommonInfoConfig.isAppCommonInfoPageEnabled()) {
                return new ChinaWelcomeHelperV2();
            } else {
                return new ChinaWelcomeHelperV1();
            }
        } else {
            return new ForeignWelcomeHelper();
        }
    }

    public static void saveHelperInfo(WelcomeHelper helper, int bIsInitReady) {
        // Only these five fields are carried over; showMinTime, showMaxTime and the view keep the
        // new helper's own values.
        savedHelper = new WelcomeHelper();
        savedHelper.completeCallback = helper.completeCallback;
        savedHelper.realCostTime = helper.realCostTime;
        savedHelper.arriveShowMinTime = helper.arriveShowMinTime;
        savedHelper.timerStarted = helper.timerStarted;
        savedHelper.showStarted = helper.showStarted;

        WelcomeHelperFactory.readyState = bIsInitReady;
        UserApp.LogD("WelcomeActHelperFactory", "saveWelcomeActHelperInfo bIsInitReady " + bIsInitReady + ", callbackInterface " + savedHelper.completeCallback);
    }

    public static void restoreHelperInfo(WelcomeHelper helper) {
        // This needs a prior saveHelperInfo not yet followed by clearSavedHelper; otherwise
        // savedHelper is null and this line throws.
        helper.completeCallback = savedHelper.completeCallback;
        helper.realCostTime = savedHelper.realCostTime;
        helper.arriveShowMinTime = savedHelper.arriveShowMinTime;
        helper.timerStarted = savedHelper.timerStarted;
        helper.showStarted = savedHelper.showStarted;
    }

    public static void clearSavedHelper() {
        savedHelper = null;
        readyState = 0;
    }
}
