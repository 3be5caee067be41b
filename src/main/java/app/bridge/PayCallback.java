package app.bridge;

/**
 * 支付下单/支付平台回调接口。
 */
public interface PayCallback {

    /**
     * 新订单开始。
     */
    void onOrderStart(String productId);

    /**
     * 支付平台上支付成功。
     */
    void onPlatformSuccess(String orderId);

    /**
     * 支付失败。
     */
    void onPayError(String productId, String errorMessage);
}
