package googlepay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import billing.ProductDetailsCallback;

/**
 * A purchase through GoogleBillingHelper whose signature does not match the app's key is not
 * accepted (the unpaid and the paid answers run end to end in app.beautify.PurchaseManagerTest).
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleBillingHelperTest {
    private static final String SKU = "diamond_100";

    private List<Purchase> delivered;

    @After
    public void tearDown() {
        BillingClient.clearTestPurchases();
    }

    private final BillingListener listener = new BillingListener() {
        @Override
        public void onBillingUnavailable() {
        }

        @Override
        public void onBillingConnected() {
        }

        @Override
        public void onConsumeFinished(String purchaseToken, BillingResult result) {
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            delivered = new ArrayList<>(purchases);
        }
    };

    private final PayCallback payCallback = new PayCallback() {
        @Override
        public void doServerResult(boolean result, Map<String, String> params, Runnable finishRunnable) {
        }

        @Override
        public void onFail(String orderNum, int stage, String desc, String tips) {
        }

        @Override
        public void doEvent(Map<String, String> params) {
        }
    };

    private void buy(GoogleBillingHelper helper, Activity activity, String orderId) {
        final ProductDetails[] found = new ProductDetails[1];
        helper.queryProductDetails(BillingClient.ProductType.INAPP, Collections.singletonList(SKU), new ProductDetailsCallback() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
            }

            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                found[0] = list.get(0);
            }
        });
        helper.launchPurchaseFlow(activity, orderId, found[0], payCallback);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String purchaseJson() throws Exception {
        return new JSONObject().put("orderId", "GPA.1").put("productId", SKU)
                .put("purchaseToken", "token-1").put("purchaseState", 0).toString();
    }

    @Test
    public void purchaseSignedWithAnotherKeyIsNotAccepted() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeyPair appKeys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        KeyPair otherKeys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String json = purchaseJson();
        BillingClient.setTestPurchase(BillingClient.ProductType.INAPP, json, otherKeys.getPrivate());
        GoogleBillingHelper helper = new GoogleBillingHelper();
        helper.setup(activity, Base64.encodeToString(appKeys.getPublic().getEncoded(), Base64.NO_WRAP), listener);

        buy(helper, activity, "order-forged");

        assertTrue(delivered.isEmpty());
    }
}
