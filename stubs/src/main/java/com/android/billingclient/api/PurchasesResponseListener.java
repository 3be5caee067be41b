// Stand-in for Google Play Billing's com.android.billingclient.api.PurchasesResponseListener (the billing service cannot be had here).
package com.android.billingclient.api;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, java.util.List<Purchase> purchases);
}
