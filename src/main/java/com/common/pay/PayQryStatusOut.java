package com.common.pay;

import java.util.ArrayList;

/**
 * Pay server answer to an order status query.
 */
public class PayQryStatusOut extends NetResultBean {
    private ArrayList<PayQryStatus> result;

    public ArrayList<PayQryStatus> getResult() {
        return result;
    }

    public void setResult(ArrayList<PayQryStatus> result) {
        this.result = result;
    }
}
