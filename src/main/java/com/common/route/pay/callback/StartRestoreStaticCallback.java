package com.common.route.pay.callback;

import java.util.List;
import java.util.Map;

/**
 * Restored purchases, one map of fields per product.
 */
public interface StartRestoreStaticCallback {
    void startRestoreStaticCallback(List<Map<String, String>> list);
}
