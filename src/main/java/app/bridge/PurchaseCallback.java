package app.bridge;

/**
 * 订阅查询结果回调接口。
 */
public interface PurchaseCallback {

    /**
     * 通知订阅查询结果。
     */
    void onPurchased(String pid, String userProduct, int status, String sublevel);
}
