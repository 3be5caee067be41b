/*
 * Turns gift order records into "in_app_purchase" statistics events sent through StatisticUtils.
 * queryGivenGiftStatistics sends one query event per record, and sendGivenGiftResult sends a
 * result event for a single order number.
 */
package stats;


import app.device.Logger2;
import android.text.TextUtils;

import com.common.common.utils.StatisticUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftCache {
    private static String TAG = "GivenGiftStatisticUtils";


    public static void queryGivenGiftStatistics(List<Map<String, String>> result) {
        Logger2.logDebug(TAG, "queryGivenGiftStatistic");
        // A null or empty list sends nothing.
        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                queryGivenGiftEvent(result.get(i));
            }
        }
    }

    public static void sendGivenGiftResult(String orderNo) {
        Logger2.logDebug(TAG, "sendGivenGiftResultStatistic---orderNo:" + orderNo);
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "send_given_gift_result");
        // The order number is sent as given, including null.
        map.put("dbt_orderId", orderNo);
        StatisticUtils.onNewEvent("in_app_purchase", map);
    }

    private static void queryGivenGiftEvent(Map<String, String> map) {
        Logger2.logDebug(TAG, "queryGivenGiftEvent");
        // Missing keys give null values, which are still put into the event.
        String orderNo = map.get("orderNo");
        String productId = map.get("prodId");
        String quantityStr = map.get("quantity");

        // Quantity defaults to 1 when the value is missing, empty or not a number; "3" gives 3,
        // while "x" prints a stack trace and keeps 1.
        int quantity = 1;
        if (null != quantityStr && !TextUtils.isEmpty(quantityStr)) {
            try {
                quantity = Integer.parseInt(quantityStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final HashMap<String, Object> newEventData = new HashMap<>();
        newEventData.put("action", "send_given_gift_query");
        newEventData.put("dbt_orderId", orderNo);
        newEventData.put("sku", productId);
        newEventData.put("quantity", quantity);
        // Unlike the result event, this event is sent through the three-argument form with the
        // extra array {1}.
        StatisticUtils.onNewEvent("in_app_purchase", newEventData, new int[]{1});

    }

}
