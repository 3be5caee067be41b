// Stand-in for Google Play Billing's com.android.billingclient.api.BillingClient (the billing service cannot be had here).
// It connects, knows each queried product by id and type only (no store price), owns nothing and
// answers every purchase flow unpaid (BILLING_UNAVAILABLE). Only a test's own call to
// setTestPurchase gives it a purchase: that purchase is then owned and is what a flow for its
// product returns, with the account and profile ids that the flow's params set. Like Play, it signs
// each purchase it returns (SHA1withRSA over the purchase JSON) with the key the test handed it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    /** Purchases a test has set (unsigned), with their product type ("inapp" or "subs"). */
    private static final Map<Purchase, String> testPurchases = new LinkedHashMap<>();
    /** The key each of them is signed with when it is returned. */
    private static final Map<Purchase, PrivateKey> signingKeys = new LinkedHashMap<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * For tests only: the service now holds this purchase (of type productType) as paid, and signs
     * it with signingKey when it returns it, as Play signs with the key whose public half the app
     * holds.
     */
    public static void setTestPurchase(String productType, String purchaseJson, PrivateKey signingKey) throws JSONException {
        Purchase purchase = new Purchase(purchaseJson, "");
        synchronized (testPurchases) {
            testPurchases.put(purchase, productType);
            signingKeys.put(purchase, signingKey);
        }
    }

    /** For tests only: forget every purchase set by setTestPurchase. */
    public static void clearTestPurchases() {
        synchronized (testPurchases) {
            testPurchases.clear();
            signingKeys.clear();
        }
    }

    /** The purchase as the service returns it: with the flow's account and profile ids when a flow bought it, signed. */
    private static Purchase deliver(Purchase purchase, BillingFlowParams flow) {
        try {
            JSONObject json = new JSONObject(purchase.getOriginalJson());
            if (flow != null) {
                json.putOpt("obfuscatedAccountId", flow.getObfuscatedAccountId());
                json.putOpt("obfuscatedProfileId", flow.getObfuscatedProfileId());
            }
            String data = json.toString();
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(signingKeys.get(purchase));
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return new Purchase(data, Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
        } catch (JSONException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (FeatureType.SUBSCRIPTIONS.equals(feature) || FeatureType.PRODUCT_DETAILS.equals(feature)) {
            return result(BillingResponseCode.OK, "");
        }
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "feature not supported: " + feature);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.getProductList()) {
            list.add(new ProductDetails(p.getProductId(), p.getProductType(), p.getProductId(), "", null, null));
        }
        l.onProductDetailsResponse(result(BillingResponseCode.OK, ""), list);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> list = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                JSONObject json = new JSONObject();
                json.put("productId", sku);
                json.put("type", params.getSkuType());
                json.put("title", sku);
                list.add(new SkuDetails(json.toString()));
            }
        } catch (JSONException e) {
            l.onSkuDetailsResponse(result(BillingResponseCode.DEVELOPER_ERROR, e.getMessage()), null);
            return;
        }
        l.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), list);
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener l) {
        List<Purchase> owned = new ArrayList<>();
        synchronized (testPurchases) {
            for (Map.Entry<Purchase, String> e : testPurchases.entrySet()) {
                if (e.getValue().equals(productType)) {
                    owned.add(deliver(e.getKey(), null));
                }
            }
        }
        l.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), owned);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        queryPurchasesAsync(params.getProductType(), l);
    }

    /** The flow opens (OK); its outcome reaches the PurchasesUpdatedListener: unpaid unless a test set a purchase of the product. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> bought = new ArrayList<>();
        synchronized (testPurchases) {
            for (Purchase p : testPurchases.keySet()) {
                for (String id : params.getProductIds()) {
                    if (p.getProducts().contains(id)) {
                        bought.add(deliver(p, params));
                        break;
                    }
                }
            }
        }
        if (listener != null) {
            // Like Play, the outcome arrives after the flow has opened, on the main thread.
            final BillingResult outcome = bought.isEmpty()
                    ? result(BillingResponseCode.BILLING_UNAVAILABLE, "no payment")
                    : result(BillingResponseCode.OK, "");
            final List<Purchase> purchases = bought.isEmpty() ? null : bought;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onPurchasesUpdated(outcome, purchases);
                }
            });
        }
        return result(BillingResponseCode.OK, "");
    }

    /** A consumed purchase is no longer owned. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        synchronized (testPurchases) {
            for (Purchase p : new ArrayList<>(testPurchases.keySet())) {
                if (p.getPurchaseToken().equals(params.getPurchaseToken())) {
                    testPurchases.remove(p);
                    signingKeys.remove(p);
                }
            }
        }
        l.onConsumeResponse(result(BillingResponseCode.OK, ""), params.getPurchaseToken());
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        l.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
        public static final String PRODUCT_DETAILS = "fff";

        private FeatureType() {
        }
    }
}
