package com.common.pay;

/**
 * One order the server asks the game to deliver again, one entry of PayQryFixOrderOut.
 */
public class PayQryFixOrder {
    private String orderNo;
    private String prodId;
    private int prodNum;
    private String action;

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

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
