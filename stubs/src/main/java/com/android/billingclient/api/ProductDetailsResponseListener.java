// Stand-in for Google Play Billing's com.android.billingclient.api.ProductDetailsResponseListener (the billing service cannot be had here).
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, java.util.List<ProductDetails> productDetailsList);
}
