/*
 * Welcome-page helper with no minimum wait: startCountDown marks the minimum reached at once and
 * begins showing if the page is active. On resume, startTimer begins a show not yet started once
 * the tick timer runs, and finishes when the view reports state 1.
 */
package welcome;

import com.common.common.UserApp;

public class ChinaWelcomeHelperV2 extends WelcomeHelper {

    public ChinaWelcomeHelperV2() {
        UserApp.LogD("COM-WelcomeActHelper", "WelcomeActHelperInChinaV2 Create ");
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
        arriveShowMinTime = true;
        if (activityRunning) {
            showStarted = true;
            welcomeView.onAdStart();
            cacheShowImage();
        }
    }
}
