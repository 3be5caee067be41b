/*
 * Handles purchases and remove-ads state. startPurchase registers a per-sku callback, queues the
 * sku in pendingSkus and starts an order through AdManager, and a successful order flows into
 * processPendingOrder. processPendingOrder runs on the main activity's UI thread: it fires and
 * removes the matching callback and drops the sku from the queue. If skus remain, it schedules
 * updateSubStatus for the next one a second later; once the queue is empty, it fires the queued
 * callbacks. Ownership of the two remove-ads skus is stored as "1"/"0" strings under REMOVE_ADS_1
 * and REMOVE_ADS_2 and cached in two booleans once found true. The class also looks up display
 * prices, reports pay events and replays pending or restored orders on a delayed handler.
 */
package app.beautify;

import app.device.DialogHelper;
import app.zalrador.FeatureFlags;
import app.zalrador.Prefs;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.aebn.ProductPrice;
import com.galvevex.incolor.event.PayStatusEvent;
import com.galvevex.incolor.event.SubStatusEvent;

import app.callback.Callback;
import app.bridge.AdManager;
import app.bridge.PayCallback;
import app.bridge.PurchaseCallback;
import app.store.ProductCache;
import app.device.Logger2;
import bus.AdRegistry;
import app.media2.GsonHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PurchaseManager {
    // 去广告商品sku
    public String removeAds1Sku = "com.paint.bynumber.color.coloringgames.removeads1";
    public String removeAds2Sku = "com.paint.bynumber.color.coloringgames.removeads2";
    // 等待查询/支付结果的sku队列
    private ArrayList<String> pendingSkus = new ArrayList<>();
    /**
     * Keyed by sku, with one callback per sku, so a second startPurchase for the same sku replaces
     * the first. invokeCallback removes the entry when it fires.
     */
    private Map<String, Callback<String, String>> payCallbacks = new HashMap<>();
    private Map<String, Callback<String, String>> retryCallbacks = new HashMap<>();
    /**
     * While non-empty, a remove-ads status query is in progress, and requestPurchaseState won't
     * start another. notifyQueuedCallbacks clears the list.
     */
    private ArrayList<Callback<String, String>> queuedCallbacks = new ArrayList<>();

    /**
     * Both flags are only ever set to true in this class, so once found they stick for the life of
     * the instance.
     */
    private boolean adsRemoved = false;         // 是否已去广告
    private boolean removeAds2Done = false;         // 是否去广告2

    /**
     * Filled by getPrice on the first call that finds it empty. Maps each sku to a display string.
     */
    public HashMap<String, String> productPrices = new HashMap<>();

    private static PurchaseManager instance;
    private PurchaseManager() {
        // 私有化 单例模式
    }
    /**
     * Result codes: "1" shows a toast and reports success, while "2" and "0" both report failure.
     * Any other code reports nothing, but every code is still posted as a PayStatusEvent for the
     * screens.
     */
    private Callback<String, String> createPayCallback() {
        return new Callback<String, String>() {
            @Override
            public void onResult(String sku, String result) {
                if ("1".equals(result)) { // 支付成功
                    DialogHelper.getInstance().showToast("Pay Success");
                    getInstance().reportPaySuccess(sku);
                } else if ("2".equals(result)) { // 支付失败
                    getInstance().reportPayFail(sku);
                } else if ("0".equals(result)) {
                    getInstance().reportPayFail(sku);
                }
                // 通知页面,更新
                AdRegistry.getInstance().post(new PayStatusEvent(sku, result));
            }
        };
    }

    /**
     * Ignores the result passed in and re-reads both ownership checks. It posts "1" if either
     * check is true and "0" otherwise.
     */
    private Callback<String, String> createQueueCallback() {
        return new Callback<String, String>() {
            @Override
            public void onResult(String sku, String result) {
                // 需要回调业务方,更新状态
                if (isAdsRemoved() || isRemoveAds2Owned()) {
                    AdRegistry.getInstance().post(new SubStatusEvent(sku, "1"));
                } else {
                    AdRegistry.getInstance().post(new SubStatusEvent(sku, "0"));
                }
            }
        };
    }

    /**
     * Starts the query chain at the head of the queue. Nothing happens when the queue is empty.
     */
    private void updateFirstPending(Map<String, Callback<String, String>> callbacks) {
        if (!pendingSkus.isEmpty()) {
            final String firstSku = pendingSkus.get(0);
            updateSubStatus(callbacks, firstSku);
        }
    }

    /**
     * Waits one second on the main looper before querying the next sku, so queued skus are checked
     * one at a time.
     */
    private void postUpdate(final Map<String, Callback<String, String>> callbacks,final String resultSku){
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                updateSubStatus(callbacks,resultSku);
            }
        };
        handler.postDelayed(runnable,1000);
    }
    public static PurchaseManager getInstance() {
        if (instance == null) {
            synchronized (PurchaseManager.class) {
                if (instance == null) {
                    instance = new PurchaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * 查询sku的购买状态,保存到本地后处理回调
     */
    private void updateSubStatus(final Map<String, Callback<String, String>> callbacks,final String resultSku) {
        Logger2.log("Pay", "updateSubStatus:" + resultSku);
        AdManager.querySubscription(resultSku, new PurchaseCallback() {
            @Override
            public void onPurchased(String responseCode, String skuId, int status, String type) {
            }
        });
        // The paid status comes from restoreProduct: any non-empty string counts as paid.
        final boolean paied = !TextUtils.isEmpty(AdManager.restoreProduct(resultSku));
        // 本地保存是否去广告的真实状态
        if (removeAds1Sku.equals(resultSku)) {
            Prefs.put("REMOVE_ADS_1", paied ? "1" : "0");
        } else {
            Prefs.put("REMOVE_ADS_2", paied ? "1" : "0");
            // 去除广告2,完成对应任务
            if (paied) {
                ChenjiuTaskManager.getInstance().claimYspscjTask();
            }
        }
        // When paid, ads are switched off and the video state is cleared before the result "1" is
        // delivered. When unpaid, "0" is delivered.
        if (paied) {
            // 购买订阅成功,需要修改广告状态
            AdManager.removeAds();
            VideoRewardManager.getInstance().clearVideoState();
            // 处理支付回调
            processPendingOrder(callbacks, resultSku, "1");
        } else {
            // 处理支付回调
            processPendingOrder(callbacks, resultSku, "0");
        }
    }



    /**
     * 在主界面线程执行回调,并继续处理队列中的sku
     */
    private void processPendingOrder(final Map<String, Callback<String, String>> callbacks, final String sku, final String result) {
        // Does nothing when there is no main activity or it is finishing. In that case no callback
        // fires and the sku stays queued.
        Activity currentActivity = (Activity) AppBaseApp.cur().getMainAct();
        if (currentActivity != null && !currentActivity.isFinishing()) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the first matching sku is handled. The loop breaks right after the
                    // remove, so the list is not iterated further once it has changed.
                    for (String productSku : pendingSkus) {
                        if (productSku.equals(sku)) {
                            // 执行回调
                            invokeCallback(callbacks, sku, result);
                            pendingSkus.remove(productSku);
                            break;
                        }
                    }
                    if (!pendingSkus.isEmpty()) { // 还有待查询的sku
                        // Continues with the new head of the queue, passing the same callbacks map
                        // along.
                        postUpdate(callbacks,pendingSkus.get(0));
                        return;
                    }
                    // Queued callbacks fire only once the queue has drained, and they receive the
                    // last sku and result.
                    notifyQueuedCallbacks(sku, result);
                }
            });
        }
    }

    /**
     * Each queued callback receives the same sku and result once. The list is then cleared so a
     * later requestPurchaseState can start a fresh query.
     */
    private void notifyQueuedCallbacks(String sku, String result) {
        if (queuedCallbacks != null) {
            for (Callback<String, String> cb : queuedCallbacks) {
                if (cb != null) {
                    cb.onResult(sku, result);
                }
            }
            queuedCallbacks.clear();
        }
    }

    /**
     * Removes the callback before calling it, so each registered callback fires at most once. A
     * sku with no entry is ignored.
     */
    private void invokeCallback(Map<String, Callback<String, String>> callbacks, String sku, String result) {
        if (callbacks == null) return;
        if (callbacks.containsKey(sku)) {
            Callback<String, String> cb = callbacks.remove(sku);
            if (cb != null) {
                cb.onResult(sku, result);
            }
        }
    }


    /**
     * 查询去广告状态: 2 已去广告, 1 正在查询
     */
    public int requestPurchaseState() {
        // Returns 2 straight away when either ownership check already passes.
        if (isAdsRemoved() || isRemoveAds2Owned()) {
            return 2;
        }
        // A query is already running, so this reports 1 without queuing anything.
        if (!queuedCallbacks.isEmpty()) {
            return 1;
        }
        if (pendingSkus == null) {
            pendingSkus = new ArrayList<>();
        }
        // Each remove-ads sku is appended only if absent, so a sku already queued by startPurchase
        // keeps its place.
        if (!pendingSkus.contains(removeAds1Sku)) {
            pendingSkus.add(removeAds1Sku);
        }
        if (!pendingSkus.contains(removeAds2Sku)) {
            pendingSkus.add(removeAds2Sku);
        }
        if (queuedCallbacks.isEmpty()) {
            // 构造一个回调,查询用户订阅的值
            Callback<String, String> callback = createQueueCallback();
            queuedCallbacks.add(callback);
            // A fresh empty map is passed, so invokeCallback finds nothing for these skus and only
            // the queued callback reports at the end.
            final Map<String, Callback<String, String>> callbacks = new HashMap<>();
            updateFirstPending(callbacks);
        }
        return 1;
    }

    /**
     * 会员是否有效
     *
     * @return boolean
     */
    public boolean isAdsRemoved() {
        // Checks in order: the cached flag, then an unexpired gift (VIP_GIVE "1" with VIP_GIVE_END
        // at or after the current time in milliseconds), then either stored remove-ads flag. An
        // expired gift resets VIP_GIVE to "0", so the end time is not checked again.
        if (adsRemoved) return true;
        // 赠送的去广告功能
        if ("1".equals((String)Prefs.get("VIP_GIVE","0"))) {
            final long give = (Long) Prefs.get("VIP_GIVE_END", 0L);
            final long ctm = System.currentTimeMillis();
            if (give >= ctm) {
                adsRemoved = true;
                return true;
            }
            Prefs.put("VIP_GIVE","0");
        }
        if ("1".equals((String)Prefs.get("REMOVE_ADS_1","0"))) {
            adsRemoved = true;
        } else if ("1".equals((String)Prefs.get("REMOVE_ADS_2","0"))) {
            adsRemoved = true;
        }
        // AdManager.removeAds is called whenever a stored flag is found set. The gift path returns
        // earlier and skips this call.
        if (adsRemoved) {
            // 更新一次广告状态
            AdManager.removeAds();
        }
        return adsRemoved;
    }

    /**
     * Uses the same gift check as isAdsRemoved, but only REMOVE_ADS_2 counts here, and
     * AdManager.removeAds is never called.
     */
    public boolean isRemoveAds2Owned() {
        if (removeAds2Done) return true;
        // 赠送的去广告功能
        if ("1".equals((String)Prefs.get("VIP_GIVE","0"))) {
            final long give = (Long) Prefs.get("VIP_GIVE_END", 0L);
            final long ctm = System.currentTimeMillis();
            if (give >= ctm) {
                removeAds2Done = true;
                return true;
            }
            Prefs.put("VIP_GIVE","0");
        }
        if ("1".equals((String)Prefs.get("REMOVE_ADS_2","0"))) {
            removeAds2Done = true;
        }
        return removeAds2Done;
    }

    /**
     * 上报: 支付点击
     */
    public void reportPayClick(String sku) {
        // The three reports send the same parameters, a fixed game_name of "1" plus the sku, and
        // differ only in the event name.
        final HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("game_name", "1");
        paramsMap.put("sku", sku);
        AdManager.trackEvent("pay_click", paramsMap);
    }

    /**
     * 上报: 支付失败
     */
    public void reportPayFail(String sku) {
        final HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("game_name", "1");
        paramsMap.put("sku", sku);
        AdManager.trackEvent("pay_fail", paramsMap);
    }

    /**
     * 上报: 支付成功
     */
    public void reportPaySuccess(String sku) {
        final HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("game_name", "1");
        paramsMap.put("sku", sku);
        AdManager.trackEvent("pay_success", paramsMap);
    }

    /**
     * 恢复购买后保存去广告状态
     */
    public void restoreRemoveAds(String key) {
        // Only the two remove-ads keys are handled; any other key is ignored.
        if ("REMOVE_ADS_1".equals(key)) {
            Prefs.put(key, "1");
            AdManager.removeAds();
        } else if ("REMOVE_ADS_2".equals(key)) {
            Prefs.put(key, "1");
            AdManager.removeAds();
        }
    }

    /**
     * 获取所有SKU
     */
    public String getAllSkus() {
        // A colon-separated list of the two remove-ads skus and three other product skus. It is
        // used for the price, product and pending-purchase queries to ProductCache.
        return removeAds1Sku + ":" + removeAds2Sku + ":com.paint.bynumber.color.coloringgames.gem1:com.paint.bynumber.color.coloringgames.starterpack:com.paint.bynumber.color.coloringgames.gem2";
    }

    /**
     * 商品价格  priceCountryApiType
     */
    public String getPrice(final String sku, final String def) {
        // Prices are loaded only while the map is empty, so one parse that yields entries fills it
        // for good. A failed parse or an empty result leaves the map empty, and the next call
        // tries again.
        if (productPrices.isEmpty()) {
            String productInfoStatic = ProductCache.getInstance().queryProductInfo(getAllSkus());
            Logger2.log("Pay", "productInfoStatic:" + productInfoStatic);
            try{
                Type listType = new TypeToken<ArrayList<ProductPrice>>() {
                }.getType();
                ArrayList<ProductPrice> purchases = GsonHolder.getGson().fromJson(productInfoStatic, listType);
                if (purchases != null && !purchases.isEmpty()) {
                    for (ProductPrice purchase : purchases) {
                        // With a priceCountryApiType, the value is that field followed by the
                        // price; otherwise it is the price followed by priceCountryCode.
                        if (!TextUtils.isEmpty(purchase.priceCountryApiType)) {
                            productPrices.put(purchase.sku, purchase.priceCountryApiType + purchase.price);
                        } else {
                            productPrices.put(purchase.sku, purchase.price + purchase.priceCountryCode);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // An unknown sku falls back to def.
        if (productPrices.containsKey(sku)) {
            return productPrices.get(sku);
        }
        return def;
    }

    public boolean hasPrices(){
        // When pricing is disabled this always returns true, so callers don't wait for prices.
        if(FeatureFlags.isPricingEnabled()) {
            return !productPrices.isEmpty();
        }
        return true;
    }
    /**
     * Asks ProductCache to fetch the products one second after this call.
     */
    public void scheduleProductFetch(final Handler handler) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ProductCache.getInstance().requestProducts(getAllSkus());
            }
        }, 1000);
    }

    /**
     * Queries pending purchases after 3 s, then reads the results after 8 s. The later step reads
     * what the earlier query produced, so it relies on that query having finished within the 5 s
     * gap.
     */
    public void scheduleRestoreSync(final Handler handler) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ProductCache.getInstance().queryPendingPurchases(getAllSkus());
            }
        }, 3000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Pending orders are reported to AdManager as bought and marked purchased.
                // Restored ones are consumed instead. Both kinds pass their sku to
                // restoreRemoveAds.
                Map<String, String> pendingOrders = ProductCache.getInstance().getPendingOrders();
                if (pendingOrders != null) {
                    for (String sku : pendingOrders.keySet()) {
                        String orderId = pendingOrders.get(sku);
                        AdManager.onBuySuccess(orderId);
                        BillingManager.getInstance().markPurchased(sku);
                        getInstance().restoreRemoveAds(sku);
                    }
                }
                Map<String, String> receipts = ProductCache.getInstance().getRestoredOrders();
                if (receipts != null) {
                    for (String sku : receipts.keySet()) {
                        String receiptId = receipts.get(sku);
                        ProductCache.getInstance().consumePurchase(receiptId);
                        BillingManager.getInstance().markPurchased(sku);
                        getInstance().restoreRemoveAds(sku);
                    }
                }
            }
        }, 8000);
    }

    /**
     * 购买逻辑
     */
    public void startPurchase(final String sku) {
        // Reports the click and registers the callback, then short-circuits with "1" if the sku is
        // already owned.
        getInstance().reportPayClick(sku);
        if (payCallbacks == null) {
            payCallbacks = new HashMap<>();
        }
        // 构造支付回调
        Callback<String, String> cb = createPayCallback();
        payCallbacks.put(sku, cb);
        // 如果是去广告1 并且 已经去过广告则直接执行回调
        if (removeAds1Sku.equals(sku)) {
            if (isAdsRemoved()) {
                invokeCallback(payCallbacks, sku, "1");
                return;
            }
        } else {
            // 如果是去广告2 并且 已经去过广告则直接执行回调
            if (isRemoveAds2Owned()) {
                invokeCallback(payCallbacks, sku, "1");
                return;
            }
        }
        if (pendingSkus == null) {
            pendingSkus = new ArrayList<>();
        }
        if (!pendingSkus.contains(sku)) { // 加入待处理队列
            pendingSkus.add(sku);
        }
        Logger2.log("Pay", "createNewOrder:" + sku);
        AdManager.startOrder(sku, new PayCallback() {
            @Override
            public void onOrderStart(String orderId) {
                Logger2.log("Pay", "createOrderSuccess:" + orderId);
            }

            @Override
            public void onPlatformSuccess(String orderId) {
                Logger2.log("Pay", "payOrderSuccess:" + orderId);
                // 支付成功
                if (removeAds1Sku.equals(sku)) {
                    Prefs.put("REMOVE_ADS_1", "1");
                } else {
                    Prefs.put("REMOVE_ADS_2", "1");
                    // 去除广告2,完成对应任务
                    ChenjiuTaskManager.getInstance().claimYspscjTask();
                }
                // 购买订阅成功,需要修改广告状态
                AdManager.removeAds();
                VideoRewardManager.getInstance().clearVideoState();
                Map<String, Callback<String, String>> callbacks = payCallbacks;
                // Goes through the queue, so skus still pending after this one are queried in
                // turn.
                processPendingOrder(callbacks, sku, "1");
            }

            @Override
            public void onPayError(String orderId, String error) {
                Logger2.log("Pay", "payOrderFailed:" + orderId);
                // 支付失败
                Map<String, Callback<String, String>> callbacks = payCallbacks;
                // A failure fires the callback with "2" directly and leaves pendingSkus untouched,
                // so the sku stays queued.
                invokeCallback(callbacks, sku, "2");
            }
        });
    }
}
