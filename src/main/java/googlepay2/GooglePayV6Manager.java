/*
 * Wraps the product-based Google Play Billing calls behind the PayChannel contract, using
 * ProductDetails and QueryPurchasesParams instead of SKU objects. Product queries build one
 * request entry per id and forward the response to the caller's callback. Purchase listing queries
 * in-app purchases, then subscriptions when the callback reports ready, and hands over one merged
 * list. Launching a purchase builds per-product params, choosing an offer token for subscriptions,
 * and then follows the same statistic and tracker reporting as the SKU-based channel.
 */
package googlepay2;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.common.pay.PayStatisticUtil;

import java.util.ArrayList;
import java.util.List;

import billing.ProductDetailsCallback;
import billing.PurchaseCallback;
import pay.client.LogUtil;
import pay.tracker.PayEventTracker;

public class GooglePayV6Manager implements PayChannel {
    private String TAG = "PayModule-PayManager-GooglePayVersion6";
    @Override
    public void queryProductDetails(BillingClient mBillingClient, String productType, List<String> productIdList, ProductDetailsCallback callback) {
        // Every id gets its own Product entry with the same productType, so one call can only
        // query one product type.
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : productIdList) {
            productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build());

        }
        mBillingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(productList).build(), new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                 // The billing result and ProductDetails list are passed through unchanged.
                 callback.onProductDetailsResponse(billingResult, list);
            }
        });
    }

    @Override
    public void queryPurchases2(BillingClient mBillingClient, PurchaseCallback callback) {
        LogUtil.logInfo(TAG, "开始查询已拥有商品 queryPurchases");
        final long startTime = System.currentTimeMillis();
        // The product type is set with the SkuType.INAPP constant; the subscription query below
        // uses SkuType.SUBS the same way.
        mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                LogUtil.logInfo(TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - startTime)
                        + "ms");
                // When the callback reports ready, subscriptions are queried as well, whatever the
                // in-app response code was.
                if (callback.isReady()) {
                    LogUtil.logInfo(TAG, "support subscriptions");
                    mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.SUBS).build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult subsResult, @NonNull List<Purchase> list) {
                            if (subsResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // Subscription purchases are added to the in-app list, so a single
                                // callback receives both kinds.
                                purchases.addAll(list);
                                LogUtil.logInfo(TAG, "onQueryPurchasesFinished---1");
                                // The in-app result is reported, even though the list now also
                                // holds subscription purchases.
                                callback.onPurchasesResponse(billingResult, purchases);
                            } else {
                                // If the subscription query fails, the callback is never called,
                                // so the caller receives no result at all for this query.
                                Log.e(TAG, "Got an error response trying to query subscription purchases");
                            }
                        }
                    });
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtil.logInfo(TAG, "Skipped subscription purchases query since they are not supported");
                    LogUtil.logInfo(TAG, "onQueryPurchasesFinished---2");
                    // The callback is only reached on this path when the in-app query returned OK;
                    // any other code is just logged.
                    callback.onPurchasesResponse(billingResult, purchases);
                } else {
                    LogUtil.logInfo(TAG, "queryPurchases() got an error response code: "
                            + billingResult.getResponseCode());
                }
            }
        });
    }

    @Override
    public void launchPurchaseFlow(BillingClient mBillingClient, Activity mActivity, String orderId, Object productDetail,String userId) {
        // The caller must pass a ProductDetails; any other object makes this cast throw
        // ClassCastException.
        ProductDetails skuDetails = (ProductDetails) productDetail;
        LogUtil.logInfo(TAG, "根据产品详情想谷歌发起购买：initiatePurchaseFlow() " + skuDetails.toString());
        ArrayList<BillingFlowParams.ProductDetailsParams> productParamsList = new ArrayList<>();
        // Subscriptions need an offer token to be bought, so when offer details are present the
        // token of the first offer in the list is used.
        if (BillingClient.SkuType.SUBS.equals(skuDetails.getProductType()) && skuDetails.getSubscriptionOfferDetails() != null) {
            productParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetails).setOfferToken(skuDetails.getSubscriptionOfferDetails().get(0).getOfferToken()).build());
        } else {
            // In-app products, and subscriptions without offer details, are sent with no offer
            // token.
            productParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetails).build());
        }

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setObfuscatedAccountId(userId).setObfuscatedProfileId(orderId).setProductDetailsParamsList(productParamsList).build();
        //统计
        PayStatisticUtil.getInstance().initiatePurchaseFlowStatistic(skuDetails.getProductId(), orderId);
        BillingResult billingResult=mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
        // A null result or any code other than OK is reported as a failed SDK call under
        // sceneCallSdk.
        if (billingResult != null && billingResult.getResponseCode() ==BillingClient.BillingResponseCode.OK) {
            //上报客户端是否调用sdk发起购买成功
            PayEventTracker.reportCallSdk(true, orderId);
            //上报发起支付前付费环境检查结果-成功
            PayEventTracker.reportBeforePay(true, orderId, "");
            // Payment-result tracking for the order starts only after a successful launch.
            PayEventTracker.startPayResult(orderId);
        } else {
            //上报客户端是否调用sdk发起购买成功
            PayEventTracker.reportCallSdk(false, orderId);
            //上报发起支付前付费环境检查结果-失败，发起者为调用sdk
            PayEventTracker.reportBeforePay(false, orderId, PayEventTracker.sceneCallSdk);
            //上报支付结果时异常情况，发起者为调用sdk
            PayEventTracker.reportAllScene(false, orderId, PayEventTracker.sceneCallSdk);
        }
    }
}
