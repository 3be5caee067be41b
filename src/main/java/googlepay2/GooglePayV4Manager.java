/*
 * Wraps the older SKU-based Google Play Billing calls behind the PayChannel contract, so callers
 * can query product details, list owned purchases and start a purchase without touching SkuDetails
 * APIs directly. Each query hands its result to the caller's callback asynchronously. Purchase
 * listing chains an in-app query and, when the callback reports ready, a subscription query, and
 * delivers the merged list once. Launching a purchase records a statistic, tags the flow with the
 * user and order ids, and reports the launch outcome to PayEventTracker.
 */
package googlepay2;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.common.pay.PayStatisticUtil;

import java.util.List;

import billing.ProductDetailsCallback;
import billing.PurchaseCallback;
import pay.client.LogUtil;
import pay.tracker.PayEventTracker;

public class GooglePayV4Manager implements PayChannel {
    private String TAG = "PayModule-PayManager-GooglePayVersion4";
    @Override
    public void queryProductDetails(BillingClient mBillingClient, String productType, List<String> productIdList,ProductDetailsCallback mBillingInterface) {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(productIdList).setType(productType);
        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                mBillingInterface.onSkuDetailsResponse(billingResult, list);
            }
        });
    }

    @Override
    public void queryPurchases2(BillingClient mBillingClient, PurchaseCallback callback) {
        // Captured before the first async query so the listener can log how long the in-app query
        // took.
        final long startTime = System.currentTimeMillis();
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                LogUtil.logInfo(TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - startTime)
                        + "ms");
                // callback.isReady() decides whether subscriptions are also queried; this branch
                // does not check the in-app response code first.
                if (callback.isReady()) {
                    LogUtil.logInfo(TAG, "support subscriptions");
                    mBillingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult subsResult, @NonNull List<Purchase> list) {
                            if (subsResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // Subscription purchases are appended to the in-app list, so the
                                // callback gets one combined list, for example 2 in-app plus 1
                                // subscription gives 3.
                                purchases.addAll(list);
                                LogUtil.logInfo(TAG, "onQueryPurchasesFinished---1");
                                // The result passed along is the in-app query's result, not
                                // subsResult.
                                callback.onPurchasesResponse(billingResult, purchases);
                            } else {
                                // On a subscription query error only a log line is written and the
                                // callback is not called.
                                Log.e(TAG, "Got an error response trying to query subscription purchases");
                            }
                        }
                    });

                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtil.logInfo(TAG, "Skipped subscription purchases query since they are not supported");
                    LogUtil.logInfo(TAG, "onQueryPurchasesFinished---2");
                    // With no subscription query, the in-app purchases go straight to the
                    // callback, and only when the in-app response code is OK.
                    callback.onPurchasesResponse(billingResult, purchases);
                } else {
                    LogUtil.logInfo(TAG, "queryPurchases() got an error response code: " + billingResult.getResponseCode());
                }
            }
        });
    }

    @Override
    public void launchPurchaseFlow(BillingClient mBillingClient, Activity mActivity, String orderId, Object productDetail, String userId) {
        // The caller must pass a SkuDetails here; any other type makes this cast throw
        // ClassCastException.
        SkuDetails skuDetails = (SkuDetails) productDetail;
        LogUtil.logInfo(TAG, "根据产品详情想谷歌发起购买 initiatePurchaseFlow() " + skuDetails.toString());
        //统计
        PayStatisticUtil.getInstance().initiatePurchaseFlowStatistic(skuDetails.getSku(), orderId);
        BillingResult billingResult =mBillingClient.launchBillingFlow(mActivity, BillingFlowParams.newBuilder().setObfuscatedAccountId(userId)
                .setObfuscatedProfileId(orderId).setSkuDetails(skuDetails).build());
        // Only a non-null result with code OK counts as a successful launch; any other code takes
        // the failure reporting path.
        if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            //上报客户端是否调用sdk发起购买成功
            PayEventTracker.reportCallSdk(true, orderId);
            //上报发起支付前付费环境检查结果-成功
            PayEventTracker.reportBeforePay(true, orderId, "");
            // Begins tracking for the payment result of this order, which only happens after a
            // successful launch.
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
