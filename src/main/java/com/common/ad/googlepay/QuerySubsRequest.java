package com.common.ad.googlepay;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a subscription status query to the pay server: the app's package and one item per
 * subscription (product id and purchase token).
 */
public class QuerySubsRequest {
    private String pkg;
    private List<QueryItem> spList = new ArrayList<>();

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public List<QueryItem> getSpList() {
        return spList;
    }

    public void setSpList(List<QueryItem> spList) {
        this.spList = spList;
    }

    public static class QueryItem {
        private String subscriptionId;
        private String purchaseToken;

        public String getSubscriptionId() {
            return subscriptionId;
        }

        public void setSubscriptionId(String subscriptionId) {
            this.subscriptionId = subscriptionId;
        }

        public String getPurchaseToken() {
            return purchaseToken;
        }

        public void setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
        }

        @Override
        public String toString() {
            return "QueryItem{subscriptionId='" + subscriptionId + "'}";
        }
    }
}
