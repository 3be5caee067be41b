package com.common.route.pay.callback;

/**
 * Pay result to report to the server.
 */
public interface TrackPayResultToServerCallback {
    void trackPayResultToServer(String orderId, String productId, String result, long time);
}
