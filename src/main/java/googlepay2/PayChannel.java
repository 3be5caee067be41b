/*
 * Common contract for a billing back end, implemented by both GooglePayV4Manager and
 * GooglePayV6Manager. productDetail is typed Object because each implementation casts it to its
 * own detail class, SkuDetails or ProductDetails.
 */
package googlepay2;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

import java.util.List;

import billing.ProductDetailsCallback;
import billing.PurchaseCallback;

public interface PayChannel {
    void queryProductDetails(BillingClient mBillingClient, String productType, List<String> productIdList,ProductDetailsCallback mBillingInterface);
    void queryPurchases2(BillingClient mBillingClient, PurchaseCallback purchasesResponseListener);
    void launchPurchaseFlow(BillingClient mBillingClient, Activity mActivity, String orderId, Object productDetail,String userId);
}
