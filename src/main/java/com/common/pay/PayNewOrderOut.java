package com.common.pay;

/**
 * Pay server answer to a new order: the order number it created and the order signature.
 */
public class PayNewOrderOut extends NetResultBean {
    private String orderNo;
    private String orderSign;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }
}
