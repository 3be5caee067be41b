// Stand-in for Google Play Billing's com.android.billingclient.api.AcknowledgePurchaseResponseListener (the billing service cannot be had here).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
