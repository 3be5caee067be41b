// Stand-in for Google Play Billing's com.android.billingclient.api.SkuDetailsResponseListener (the billing service cannot be had here).
package com.android.billingclient.api;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, java.util.List<SkuDetails> skuDetailsList);
}
