package com.common.route.pay.callback;

/**
 * State of a subscription product: its info, a status code and a message.
 */
public interface SubscriptionResultCallback {
    void getSubscriptionResultCallBack(String productID, String subscriptionInfo, int status, String msg);
}
