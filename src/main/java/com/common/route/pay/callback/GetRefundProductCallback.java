package com.common.route.pay.callback;

import java.util.List;
import java.util.Map;

/**
 * Refunded products, one map of fields per product.
 */
public interface GetRefundProductCallback {
    void onRefundProductCallback(List<Map<String, String>> list);
}
