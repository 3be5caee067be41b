/*
 * Welcome-page helper with no minimum wait whose show begins on the first timer tick that finds
 * the page active; counting toward the timeout starts only on later ticks.
 */
package welcome;

import com.common.common.UserApp;

public class ForeignWelcomeHelper extends WelcomeHelper {

    public ForeignWelcomeHelper() {
        UserApp.LogD("COM-WelcomeActHelper", "WelcomeActHelperInForeign Create ");
    }


    @Override
    public void onTimerTick() {
        UserApp.LogD("COM-WelcomeActHelper", "WelcomeActHelperInForeign 定时器打印 realCostTime：" + realCostTime + ",mActivityRunning: " + activityRunning + ",showMaxTime: " + showMaxTime + ",showMinTime: " + showMinTime + ",readyState: " + welcomeView.getReadyState());
        if (activityRunning) {
            // The tick that starts the show adds no time, so the first 200 ms of showing are not
            // counted toward showMaxTime.
            if (showStarted) {
                realCostTime += 200;
                checkTimeout();
            } else {
                showStarted = true;
                welcomeView.onAdStart();
                cacheShowImage();
            }
        }
    }

    @Override
    public void startTimer() {
        super.startTimer();
        // Finishing here succeeds only after startCountDown has set arriveShowMinTime.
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
