/*
 * Welcome-page helper that holds the finish back until a configured minimum time has passed.
 * startCountDown schedules the 200 ms tick timer and posts a delayed CHECK_READY message. When
 * that message arrives, the minimum is marked reached, and the flow finishes if the view already
 * reports a nonzero ready state.
 */
package welcome;

import app.channel.ConfigPreferences;

import com.common.common.UserApp;

public class ChinaWelcomeHelperV1 extends WelcomeHelper {
    private String minTimeKey = "WelcomeActHelperMinTime";

    public ChinaWelcomeHelperV1() {
        // The config value counts 200 ms units, so the default of 6 gives a minimum of 1200 ms.
        showMinTime = ConfigPreferences.getAdsInt(minTimeKey, 6) * 200L;
        UserApp.LogD("COM-WelcomeActHelper", "WelcomeActHelperInChinaV1 Create ");
    }

    public void postReadyCheck() {
        handler.sendEmptyMessageDelayed(CHECK_READY, showMinTime);
    }

    @Override
    public void checkWelcomeReady() {
        UserApp.LogD("COM-WelcomeActHelper", "WelcomeActHelperInChinaV1： checkWelcomeIsReady ");
        // This class sets the flag only here, so notifyTaskFinish2 stays a no-op until this
        // message runs.
        arriveShowMinTime = true;
        // 判断是否有结果
        if (welcomeView.getReadyState() != 0) {
            notifyTaskFinish2();
        }
    }

    @Override
    public void startTimer() {
        super.startTimer();
        if (!showStarted && timerStarted) {
            showStarted = true;
            welcomeView.onAdStart();
            cacheShowImage();
        }
        if (welcomeView.getReadyState() == 1) {
            notifyTaskFinish2();
        }
    }

    @Override
    public void startCountDown() {
        super.startCountDown();
        postReadyCheck();
        if (activityRunning) {
            showStarted = true;
            welcomeView.onAdStart();
            cacheShowImage();
        }
    }
}
