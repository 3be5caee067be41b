/*
 * Handles in-app purchases. startPayment sends a click event, opens an order through AdManager,
 * and passes its success or error to an optional PayCallback, sending a matching pay_success or
 * pay_fail event. Granting goods is separate: handlePurchasedSku maps a product SKU to one of the
 * buy methods. Those methods credit diamonds through DiamondStore and log the grant to Analytics;
 * the starter pack also adds tip and auto-paint items and sets a persistent purchased flag.
 * Purchased flags live in preferences keyed by the SKU string itself, so markPurchased and
 * isPurchased must be given the exact same SKU.
 */
package app.beautify;

import app.device.DialogHelper;
import app.core.PayOrderManager;
import app.bridge.AdManager;
import app.util2.Logger2;
import app.util2.PrefsHelper;
import app.zalrador.Analytics;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.entity.UserInfo;

import java.util.HashMap;

public class BillingManager {
    private static BillingManager instance;

    private BillingManager() {
    }

    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops two
     * racing threads from both constructing one.
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager();
                }
            }
        }
        return instance;
    }


    /**
     * The Analytics event is sent before the 1000 diamonds are added, so it carries the balance
     * before the grant, while the gem methods report after adding. AccountManager must return a
     * user here, because its id keys the tip and auto-paint grants.
     */
    public void buyStarterPack() {
        getInstance().markPurchased("com.paint.bynumber.color.coloringgames.starterpack");
        Analytics.reportItemGetDetailed(null, 101, 1000, DiamondStore.getInstance().getDiamondCount(), "diamBuy");
        DiamondStore.getInstance().addDiamonds(1000);
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        ItemManager.getInstance().addTips(userInfo.getUserId(), 6);
        ItemManager.getInstance().addAutoPaint(userInfo.getUserId(), 2);
    }

    /**
     * An SKU that matches none of the three products is ignored, so no flag is set and nothing is
     * granted.
     */
    public void handlePurchasedSku(String productId) {
        if ("com.paint.bynumber.color.coloringgames.starterpack".equals(productId)) {
            buyStarterPack();
        } else if ("com.paint.bynumber.color.coloringgames.gem1".equals(productId)) {
            buyGem1();
        } else if ("com.paint.bynumber.color.coloringgames.gem2".equals(productId)) {
            buyGem2();
        }
    }

    public void markPurchased(String sku) {
        PrefsHelper.setBoolean(AppBaseApp.cur(), sku, true);
    }

    public void reportPayClick(String productSku) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("game_name", "1");
        params.put("sku", productSku);
        AdManager.trackEvent("pay_click", params);
    }

    public void reportPaySuccess(String productSku) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("game_name", "1");
        params.put("sku", productSku);
        AdManager.trackEvent("pay_success", params);
    }

    public boolean isPurchased(String sku) {
        return PrefsHelper.getBoolean2(AppBaseApp.cur(), sku, false);
    }

    public void buyGem2() {
        DiamondStore.getInstance().addDiamonds(800);
        Analytics.reportItemGetDetailed(null, 101, 800, DiamondStore.getInstance().getDiamondCount(), "diamBuy");
    }

    public void reportPayFail(String productSku) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("game_name", "1");
        params.put("sku", productSku);
        AdManager.trackEvent("pay_fail", params);
    }

    public void buyGem1() {
        DiamondStore.getInstance().addDiamonds(200);
        Analytics.reportItemGetDetailed(null, 101, 200, DiamondStore.getInstance().getDiamondCount(), "diamBuy");
    }

    /**
     * Grants nothing itself; it only produces events, logs, a toast and the callback. A null
     * callback is allowed and is skipped on both outcomes.
     */
    public void startPayment(String sku, PayCallback callback) {
        getInstance().reportPayClick(sku);
        Logger2.log("Pay", "createNewOrder:" + sku);
        AdManager.startOrder(sku, new app.bridge.PayCallback() {
            @Override
            public void onPlatformSuccess(String orderInfo) {
                Logger2.log("Pay", "payOrderSuccess:" + orderInfo);
                DialogHelper.getInstance().showToast("Pay Success");
                reportPaySuccess(sku);
                if (callback != null) {
                    callback.success();
                }
                // Runs after the caller's success callback, so PayOrderManager learns of the order
                // only once callback.success has returned.
                PayOrderManager.getInstance().notifyBuySuccess(orderInfo);
            }

            @Override
            public void onOrderStart(String info) {
                Logger2.log("Pay", "createOrderSuccess:" + info);
            }

            @Override
            public void onPayError(String error, String msg) {
                Logger2.log("Pay", "payOrderFailed:" + error);
                reportPayFail(sku);
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Unlike the other pay events, the sku field here is always the literal diamond rather than a
     * product SKU.
     */
    public void reportPayShow() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("game_name", "1");
        params.put("sku", "diamond");
        AdManager.trackEvent("pay_show", params);
    }

    public interface PayCallback {
        void success();

        void onFailure();
    }
}
