package app.store;

import android.text.TextUtils;

import com.common.ad.PayManagerTemplate;
import com.common.pay.PayManagerCom;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The store's view of the pay module: product prices by SKU, and the orders that were paid on the
 * platform but whose goods are not yet delivered (pending) or that a restore found (restored).
 */
public class ProductCache {

    private static ProductCache instance;

    /** SKU -> order number of a paid order whose goods are still to be delivered. */
    private final Map<String, String> pendingOrders = new HashMap<>();
    /** SKU -> order number of a purchase found by the restore. */
    private final Map<String, String> restoredOrders = new HashMap<>();

    public static ProductCache getInstance() {
        if (instance == null) {
            synchronized (ProductCache.class) {
                if (instance == null) {
                    instance = new ProductCache();
                }
            }
        }
        return instance;
    }

    /** Asks the pay module to load the products of the ':'-joined SKUs. */
    public void requestProducts(String skus) {
        PayManagerTemplate.loadProductInfoStatic(skus);
    }

    /** The loaded products of the ':'-joined SKUs as a JSON array; SKUs not loaded are left out. */
    public String queryProductInfo(String skus) {
        JSONArray array = new JSONArray();
        if (TextUtils.isEmpty(skus)) {
            return array.toString();
        }
        for (String sku : skus.split(":")) {
            String info = PayManagerTemplate.getProductInfoStatic(sku);
            if (TextUtils.isEmpty(info)) {
                continue;
            }
            try {
                array.put(new JSONObject(info));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    /**
     * Reads the paid, undelivered orders ("order:sku:quantity[:ack]", comma separated) and the owned
     * restorable products of the ':'-joined SKUs, without the restore button's "nothing to restore"
     * toast; both are kept for getPendingOrders/getRestoredOrders.
     */
    public void queryPendingPurchases(String skus) {
        synchronized (pendingOrders) {
            pendingOrders.clear();
            String orders = PayManagerTemplate.getAllUnFinishOrderIDStatic();
            if (!TextUtils.isEmpty(orders)) {
                for (String order : orders.split(",")) {
                    String[] parts = order.split(":");
                    if (parts.length >= 2 && !TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(parts[1])) {
                        pendingOrders.put(parts[1], parts[0]);
                    }
                }
            }
        }
        synchronized (restoredOrders) {
            restoredOrders.clear();
            for (String sku : skus.split(":")) {
                if (PayManagerCom.getInstance().getProductTypeStatic(sku) != 2) {
                    continue;
                }
                String orderId = PayManagerTemplate.restoreProductStatic(sku);
                if (!TextUtils.isEmpty(orderId)) {
                    restoredOrders.put(sku, orderId);
                }
            }
        }
    }

    public Map<String, String> getPendingOrders() {
        synchronized (pendingOrders) {
            return new HashMap<>(pendingOrders);
        }
    }

    public Map<String, String> getRestoredOrders() {
        synchronized (restoredOrders) {
            return new HashMap<>(restoredOrders);
        }
    }

    /** Tells the pay module that the goods of the order are delivered, and forgets the order. */
    public void consumePurchase(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        PayManagerTemplate.buySuccessCallBackFormUserStatic(orderId);
        synchronized (restoredOrders) {
            restoredOrders.values().remove(orderId);
        }
    }
}
