/*
 * Receives a BillingResult with its Purchase list, and reports readiness through isReady.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseCallback {
    void onPurchasesResponse(BillingResult result, List<Purchase> purchases);

    boolean isReady();
}
