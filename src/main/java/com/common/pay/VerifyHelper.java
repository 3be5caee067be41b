/*
 * Sends an order's verification request through PayUtil.payOrder and turns the network callback
 * into OrderVerifyListener calls keyed by the caller's order number. A success with a null
 * response is reported as "local" verification and a non-null one as "server". The helper keeps no
 * state besides its singleton instance. The listener must be non-null, because both callbacks call
 * it directly.
 */
package com.common.pay;

import pay.client.LogUtil;
import pay.client.PayUtil;
import pay.client.NetCallback2;

public class VerifyHelper {

    private static VerifyHelper instance;

    private VerifyHelper(){}

    /**
     * Creates the instance on a call that finds the field null and returns the stored one after
     * that.
     */
    public static VerifyHelper getInstance() {
        if (instance == null) {
            synchronized (VerifyHelper.class) {
                instance = new VerifyHelper();
            }
        }
        return instance;
    }

    private void log(String content) {
        LogUtil.logInfo("PayModule-PayManagerCom", content);
    }

    /**
     * Lets the anonymous network callback log through an explicit helper reference.
     */
    public static void logStatic(VerifyHelper helper, String content) {
        helper.log(content);
    }

    /**
     * orderNum is echoed back in every listener call, and orderId is passed through only to
     * onOrderSucceed. The other arguments go unchanged to PayUtil.payOrder.
     */
    public void verifyOrder(String payChannel, String orderNum, String orderId, String productId, int productType, String orderSign, int quantity, String developerInfo,
                            OrderVerifyListener listener) {
        log("verifyOrder---channel:" + payChannel
                + ",orderID:" + orderNum
                + ",sku:" + productId
                + ",orderType:" + productType
                + ",token:" + orderSign);
        PayUtil.payOrder(payChannel, orderNum, orderId, productId, productType, orderSign, quantity, developerInfo,
                new NetCallback2<NetResultBean>() {
                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        logStatic(VerifyHelper.this, "verifyOrder---onOrderFailed---code:" + errorCode
                                + ",errorMsg:" + errorMsg);
                        listener.onOrderFailed(orderNum, errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess(NetResultBean response) {
                        // This label reaches the listener as its third argument, which the
                        // interface names payType.
                        String verify;
                        if (response == null) {
                            verify = "local";
                        } else {
                            verify = "server";
                        }
                        logStatic(VerifyHelper.this, "verifyOrder---onOrderSuccess---verify:" + verify);
                        listener.onOrderSucceed(orderNum, orderId, verify);
                    }
                });
    }

    /**
     * verifyOrder only ever calls onOrderFailed and onOrderSucceed; onOrderVerifying is not called
     * in this class.
     */
    public interface OrderVerifyListener{
        void onOrderFailed(String orderNO, String errorCode, String errorMsg);
        void onOrderSucceed(String orderNO, String orderId, String payType);
        void onOrderVerifying(String orderNO, String orderId);
    }

    public interface VerifySuccessListener {
        void onVerifySucceed();
    }
}
