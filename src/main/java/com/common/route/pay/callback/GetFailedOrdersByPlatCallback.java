package com.common.route.pay.callback;

import java.util.List;
import java.util.Map;

/**
 * Failed orders of the pay platform, one map of fields per order.
 */
public interface GetFailedOrdersByPlatCallback {
    void getFailedOrdersByPlatCallback(List<Map<String, String>> list);
}
