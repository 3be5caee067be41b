/*
 * Wraps the static payment calls of PayManagerTemplate in a singleton and keeps two in-memory maps
 * from order id to state and to result text. recoverOrders chains the fetches of unfinished,
 * failed and fix orders, and the unfinished list is parsed into orderStates. buildProductJson
 * assembles a JSON array from per-product info strings.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.ad.PayManagerTemplate;

import app.util2.Logger2;

import java.util.HashMap;
import java.util.Map;

public class PayOrderManager {
    private static PayOrderManager instance;
    public Handler handler;
    public Map<String, String> orderStates = new HashMap<>();
    public Map<String, String> orderResults = new HashMap<>();

    public static void fetchFixOrders() {
        PayManagerTemplate.getFixOrdersByPlatStatic();
    }

    public static PayOrderManager getInstance() {
        if (instance == null) {
            synchronized (PayOrderManager.class) {
                if (instance == null) {
                    instance = new PayOrderManager();
                }
            }
        }
        return instance;
    }

    private void processOrderEntry(String entry) {
        String[] parts;
        // An entry needs at least three colon-separated parts, with the status first and the order
        // id second. For example, "2:A17:x" stores state "2" for order A17, while "2:A17" is
        // ignored.
        if (entry.contains(":") && (parts = entry.split(":")).length > 2) {
            String orderId = parts[1];
            String status = parts[0];
            putOrderState(orderId, status);
        }
    }

    public void notifyBuySuccess(String orderId) {
        PayManagerTemplate.buySuccessCallBackFormUserStatic(orderId);
    }


    public void fixOrderResult(String orderId) {
        // Reports the order to the platform with the constant status "1" and the message
        // "success".
        PayManagerTemplate.fixOrderResultByPlatStatic(orderId, "1", "success");
    }

    public Handler getHandler() {
        if (this.handler == null) {
            // Created on first use and bound to the main looper, so delayed work runs on the UI
            // thread.
            this.handler = new Handler(Looper.getMainLooper());
        }
        return this.handler;
    }


    public Map<String, String> getOrderResults() {
        // Returns the live map held in the field; changes through it affect this manager.
        return this.orderResults;
    }

    public void fetchFailedOrders() {
        PayManagerTemplate.getFailedOrdersByPlatStatic();
    }

    public void recoverOrders() {
        fetchUnfinishedOrders();
        fetchFailedOrders();
        fetchFixOrders();
        // Failed orders are fetched a second time six seconds after the first pass.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PayOrderManager.this.fetchFailedOrders();
            }
        }, 6000);
    }



    public void loadProductInfo(String productId) {
        if (productId != null && !productId.isEmpty()) {
            PayManagerTemplate.loadProductInfoStatic(productId);
        }
    }

    public void putOrderState(String orderId, String status) {
        this.orderStates.put(orderId, status);
    }

    public void fetchUnfinishedOrders() {
        String result = PayManagerTemplate.getAllUnFinishOrderIDStatic();
        Logger2.logDebug("所有本地未完成服务端完成的订单result=" + result);
        if (!TextUtils.isEmpty(result)) {
            // The result is either one entry or a comma-separated list of entries, and
            // processOrderEntry parses each one.
            if (result.contains(",")) {
                String[] split = result.split(",");
                if (split.length > 0) {
                    for (String val : split) {
                        processOrderEntry(val);
                    }
                    return;
                }
                return;
            }
            processOrderEntry(result);
        }
    }

    public void putOrderResult(String orderId, String result) {
        this.orderResults.put(orderId, result);
    }

    public Map<String, String> getOrderStates() {
        return this.orderStates;
    }

    public String buildProductJson(String productIds) {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        if (productIds != null && !productIds.isEmpty()) {
            if (productIds.contains(":")) {
                // Ids are separated by colons. For example, "a:b" gives "[" + info(a) + "," +
                // info(b) + "]", with no comma after the last element.
                String[] products = productIds.split(":");
                if (products.length > 0) {
                    for (int i = 0; i < products.length; i++) {
                        String productJson = PayManagerTemplate.getProductInfoStatic(products[i]);
                        if (i == products.length - 1) {
                            builder.append(productJson);
                        } else {
                            builder.append(productJson);
                            builder.append(",");
                        }
                    }
                    builder.append("]");
                }
            } else {
                builder.append(PayManagerTemplate.getProductInfoStatic(productIds));
                builder.append("]");
            }
        }
        return builder.toString();
    }
}
