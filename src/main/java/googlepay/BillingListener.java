/*
 * Callback contract for billing availability, connection, the result of consuming a purchase
 * token, and updated purchase lists.
 */
package googlepay;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface BillingListener {
    void onBillingUnavailable();
    void onBillingConnected();
    void onConsumeFinished(String purchaseToken, com.android.billingclient.api.BillingResult result);
    void onPurchasesUpdated(List<Purchase> purchases);
}
