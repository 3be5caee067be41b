package com.common.route.pay.callback;

/**
 * Platform pay result to report to the server.
 */
public interface TrackPlatPayResultToServerCallback {
    void trackPlatPayResultToServer(String productId, String result, String orderId, String plat, long time, String ext);
}
