package googlepay;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Receives billing connection changes, per-SKU details and purchase list updates.
 */
public interface BillingListener {
    void onConnected();
    void onDisconnected();
    void onSkuDetailsResult(String sku, com.android.billingclient.api.BillingResult skuDetails);
    void onPurchasesUpdated(List<Purchase> purchases);
}
