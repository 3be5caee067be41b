package com.common.pay.response;

import java.util.List;

/**
 * Body of PayQryRefundProductOut: the refunded orders.
 */
public class RefundProductData {
    private List<RefundProduct> refundOrderList;

    public List<RefundProduct> getRefundOrderList() {
        return refundOrderList;
    }

    public void setRefundOrderList(List<RefundProduct> refundOrderList) {
        this.refundOrderList = refundOrderList;
    }
}
