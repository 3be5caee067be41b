/*
 * Adds the test type under "testType" to the caller's own JSONObject, changing it, and then
 * reports that object as a "testEvent" through StatisticSettings. A JSONException is printed
 * rather than thrown.
 */
package app.util3;

import org.json.JSONException;
import org.json.JSONObject;

import com.common.newstatistic.StatisticSettings;

public class TestEventReporter {

    public static void sendTestEvent(String testType, JSONObject otherParams) {
        try {
            otherParams.put("testType", testType);
            StatisticSettings.getInstance().trackEvent("testEvent", otherParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
