package com.common.ad.googlepay;

import com.common.pay.NetResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Pay server answer to a subscription status query: one Status per subscription it knows.
 */
public class QuerySubsResponse extends NetResultBean {
    private List<Status> spList = new ArrayList<>();

    public List<Status> getSpList() {
        return spList == null ? new ArrayList<Status>() : spList;
    }

    public void setSpList(List<Status> spList) {
        this.spList = spList;
    }

    @Override
    public String toString() {
        return "QuerySubsResponse{code='" + getCode() + "', spList=" + spList + "}";
    }

    /**
     * Server state of one subscription: isExpired 0 means still active (a missing value reads as
     * expired); paymentState is the Play
     * payment state; orderId is filled in locally from the cached order with the same token.
     */
    public static class Status {
        private String subscriptionId;
        private String purchaseToken;
        private String orderId;
        private int paymentState;
        private int isExpired = 1;
        private String expiryTimeStr;
        private int insertStatus;

        public String getSubscriptionId() {
            return subscriptionId;
        }

        public String getPurchaseToken() {
            return purchaseToken;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getPaymentState() {
            return paymentState;
        }

        public int getIsExpired() {
            return isExpired;
        }

        public String getExpiryTimeStr() {
            return expiryTimeStr;
        }

        public int getInsertStatus() {
            return insertStatus;
        }

        @Override
        public String toString() {
            return "Status{subscriptionId='" + subscriptionId + "', isExpired=" + isExpired
                    + ", expiryTimeStr='" + expiryTimeStr + "'}";
        }
    }
}
