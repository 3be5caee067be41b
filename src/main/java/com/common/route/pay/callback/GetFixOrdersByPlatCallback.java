package com.common.route.pay.callback;

import java.util.List;
import java.util.Map;

/**
 * Orders of the pay platform that need fixing, one map of fields per order.
 */
public interface GetFixOrdersByPlatCallback {
    void getFixOrdersByPlatCallback(List<Map<String, String>> list);
}
