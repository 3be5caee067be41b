package com.common.pay.response;

/**
 * One refunded order the pay server reports: order number, product and quantity.
 */
public class RefundProduct {
    private String orderNo;
    private String prodId;
    private int prodNum;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public int getProdNum() {
        return prodNum;
    }

    public void setProdNum(int prodNum) {
        this.prodNum = prodNum;
    }
}
