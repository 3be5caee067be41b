package com.common.pay;

/**
 * One order as stored in the PayInfo table of PaySqliteHelper: the game's order number, the
 * platform's order number, the product bought and its local and server states.
 */
public class PayData {
    public String orderNum;
    public String pltOrderNum;
    public String productId;
    public float productPrice;
    public String productDesc;
    public int status;
    public int serverStatus;
    public String createTime;
    public String statusMsg;
    public int quantity = 1;
    public String orderSign = "";
    public String receiptId;

    @Override
    public String toString() {
        return "PayData{orderNum='" + orderNum + "', pltOrderNum='" + pltOrderNum + "', productId='" + productId
                + "', productPrice=" + productPrice + ", productDesc='" + productDesc + "', status=" + status
                + ", serverStatus=" + serverStatus + ", createTime='" + createTime + "', statusMsg='" + statusMsg
                + "', quantity=" + quantity + ", orderSign='" + orderSign + "', receiptId='" + receiptId + "'}";
    }
}
