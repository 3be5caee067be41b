/*
 * Reports analytics events for an announcement dialog through StatisticUtils: request success,
 * shown and closed.
 */
package app.stats;

import com.common.common.utils.StatisticUtils;

import java.util.HashMap;

public class DialogStatsTracker {

    public static void reportRequestSuccess() {
        StatisticUtils.onNewEvent("announcement_request_success", new HashMap<String, Object>());
    }

    public static void reportShown() {
        StatisticUtils.onNewEvent("announcement_show", new HashMap<String, Object>());
    }

    /**
     * Only closeType 1 is reported as "stop_service"; every other value, including 0 or a negative
     * one, is reported as "common".
     */
    public static void reportClosed(int closeType) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (closeType == 1) {
            params.put("type", "stop_service");
        } else {
            params.put("type", "common");
        }
        StatisticUtils.onNewEvent("announcement_close", params);
    }


}
