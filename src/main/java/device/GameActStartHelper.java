package device;

import dbt.performance.ReportScheduler;

/**
 * Starts the timing of the game screen's part of the start (ReportScheduler.gameActivityKey): it
 * begins when the game screen has been created and is reported when the home screen shows
 * (ReportScheduler.HOME_REPORT).
 */
public class GameActStartHelper {

    public static void onGameActCreated() {
        ReportScheduler.reportApplicationEvent(ReportScheduler.gameActivityKey);
    }
}
