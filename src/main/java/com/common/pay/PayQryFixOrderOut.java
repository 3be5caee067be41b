package com.common.pay;

import java.util.ArrayList;

/**
 * Pay server answer listing the orders to deliver again.
 */
public class PayQryFixOrderOut extends NetResultBean {
    private ArrayList<PayQryFixOrder> listFixOrder;

    public ArrayList<PayQryFixOrder> getListFixOrder() {
        return listFixOrder;
    }

    public void setListFixOrder(ArrayList<PayQryFixOrder> listFixOrder) {
        this.listFixOrder = listFixOrder;
    }
}
