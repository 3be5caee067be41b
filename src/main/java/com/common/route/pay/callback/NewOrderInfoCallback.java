package com.common.route.pay.callback;

/**
 * Steps of a new order: created, paid on the platform, or failed.
 */
public interface NewOrderInfoCallback {
    void startNewOrderCallback(String orderId);

    void platSucceedCallback(String orderId, String plat);

    void payFailedCallback(String orderID, int errorCode, String errorMsg);
}
