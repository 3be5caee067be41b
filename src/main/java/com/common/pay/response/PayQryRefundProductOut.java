package com.common.pay.response;

/**
 * Pay server answer listing this device's refunded orders.
 */
public class PayQryRefundProductOut extends com.common.pay.NetResultBean {
    private RefundProductData data;

    public RefundProductData getData() {
        return data;
    }

    public void setData(RefundProductData data) {
        this.data = data;
    }
}
