// Stand-in for Google Play Billing's com.android.billingclient.api.BillingClientStateListener (the billing service cannot be had here).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
