// Stand-in for Google Play Billing's com.android.billingclient.api.PurchasesUpdatedListener (the billing service cannot be had here).
package com.android.billingclient.api;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, java.util.List<Purchase> purchases);
}
