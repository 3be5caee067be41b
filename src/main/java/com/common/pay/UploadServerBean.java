package com.common.pay;

/**
 * An order id and the kind of report (orderType) still to be sent to the pay server.
 */
public class UploadServerBean {
    private String orderID;
    private String orderType;

    public UploadServerBean() {
    }

    public UploadServerBean(String orderID, String orderType) {
        this.orderID = orderID;
        this.orderType = orderType;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
