/*
 * Runs in-app billing for one Activity. It remembers each order it starts or sees in a per-product
 * cache of DBTGoogleBean entries, stored as JSON in shared preferences. Each purchase the billing
 * helper reports is replayed through a staged state machine: server report, event report, then
 * consume or acknowledge. Restore and already-bought checks are answered from that cache. Type 3
 * purchases also go to a server status query, whose results fill subsStatusCache, are compared
 * with the previous snapshot to emit over and renew events, and are passed to a waiting
 * SubscriptionResultCallback. init() must run first, and the querySubsDone flag plus the single
 * pendingQueryCallback slot order the asynchronous steps.
 */
package googlepay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.common.ad.DBTGoogleBean;
import com.common.ad.GoogleMachineEnum;
import com.common.ad.PayManager;
import com.common.ad.ProductInfo;
import com.common.ad.googlepay.PayConstant;
import com.common.ad.googlepay.QuerySubsRequest;
import com.common.ad.googlepay.QuerySubsResponse;
import com.common.ad.googlepay.SubsQueryApi;
import com.common.common.AppType;
import com.common.common.UserAppHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;
import com.common.pay.PayData;
import com.common.pay.PaySqliteHelper;
import com.common.pay.PayStatisticUtil;
import com.common.route.pay.callback.SubscriptionResultCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import billing.ProductDetailsCallback;
import billing.ProductInfoCallback;
import pay.client.LogUtil;
import app.device.DialogHelper;
import app.device.PriceFormatter;
import pay.client.NetCallback3;
import app.daltalor.AdCommonParams;
import pay.tracker.PayEventTracker;

public class GooglePayManager {
    /**
     * Created in init(). buy() and loadProductInfo() check it for null and stop early, but callers
     * such as querySubsAsync() and launchBilling() expect init() to have run already.
     */
    private GoogleBillingHelper billingHelper;

    private PayCallback payCallback;

    /**
     * Holds the Activity passed to init(). showToast() and doQuerySubsAsync() cast it back to
     * Activity to reach runOnUiThread, so it has to stay an Activity.
     */
    private Context context;

    //key = pro_id
    private Map<String, List<DBTGoogleBean>> paySuccessCache = new ConcurrentHashMap<>();

    /**
     * dispose() calls this hook after moving a bean through its stages. The one implementation
     * here, in onPurchasesUpdated, writes the bean back through saveCacheBean so the new stage
     * survives a restart.
     */
    private interface CacheBeanCallback {
        void onCacheBeanUpdated(DBTGoogleBean cacheBean);
    }

    /**
     * Holds the latest server status for each subscription id. It is cleared at the start of every
     * server reply and on query failure, so an id missing from it means the last query did not
     * return that subscription.
     */
    private Map<String, QuerySubsResponse.Status> subsStatusCache = new ConcurrentHashMap<>();
    /**
     * Snapshot of subsStatusCache from the previous subsEvent() run, reloaded from preferences on
     * each run. subsEvent() compares it with the fresh statuses to detect expiries and renewals.
     */
    private Map<String, QuerySubsResponse.Status> localSubsCache = new ConcurrentHashMap<>();
    /**
     * Filled asynchronously by loadProductInfo() and read by getProductInfo(). Entries are keyed
     * by sku and this class never removes them.
     */
    private Map<String, ProductInfo> productInfoMap = new ConcurrentHashMap<>();
    /**
     * Receives subscription results. Each waitSubscriptionResult() call replaces it, so when
     * requests overlap, every later result goes to the most recent caller.
     */
    private SubscriptionResultCallback subscriptionCallback;
    /**
     * Last expiry string seen for each product id, persisted under its own preference key.
     * doSubsCallback() falls back to it when the server returned no status for a product.
     */
    private Map<String, String> expiryTimeMap = new ConcurrentHashMap<>();
    /**
     * Queue of product ids waiting for a subscription result. waitSubscriptionResult() inserts at
     * index 0 and the completion handler removes the last element, so requests are answered first
     * in, first out.
     */
    private Vector<String> pendingSubsSkus = new Vector<>();
    /**
     * Told to retry through onRetryPay() whenever a purchase pass with no subscription, or a
     * server query, finishes. checkIsAlreadyBuy() sets it back to null.
     */
    private BuyCheckCallback checkBuyCallback;
    /**
     * A single slot for a QuerySubsCallback that arrived before querySubsDone became true. A newer
     * arrival overwrites an older one. doQuerySubsAsync() runs the parked callback and clears the
     * slot once the flag is set.
     */
    private volatile QuerySubsCallback pendingQueryCallback;
    /**
     * Time in milliseconds of the last subsEvent() pass that actually ran, used for its two-second
     * throttle. It starts at 0, so the first call is not throttled.
     */
    private long lastSubsEventTime;
    /**
     * Stops querySubs() from starting a second server query while one is in flight. Both server
     * callbacks reset it.
     */
    private boolean querySubsRunning = false;
    /**
     * Set to true after the first purchase pass, or when billing is unavailable, and not reset
     * anywhere in this class. Until then restorePurchases() returns an empty list and
     * restoreProduct() returns an empty string.
     */
    private boolean restoreQueryDone = false;
    /**
     * Cleared when a purchase pass starts and by querySubsAsync(). Set when a pass ends without a
     * subscription to check, when the server query answers, or when billing is unavailable.
     * waitSubscriptionResult() polls it.
     */
    public volatile boolean querySubsDone = false;

    /**
     * Products whose purchase is reported but not yet in the purchased state. The list is rebuilt
     * on every purchase pass and keeps those orders out of the missed-payment notice.
     */
    private List<String> pendingSkus = new ArrayList<>();

    /**
     * 从shared Preference中读取到内存数据
     */
    private void loadPaySuccessCache() {
        // The map is cleared first. When stored JSON exists, Gson replaces the map with a freshly
        // parsed one; when nothing is stored, the cleared map stays, so stale in-memory entries do
        // not survive a reload.
        paySuccessCache.clear();
        String localStr = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "google_pay_cache", "");
        // Uses the same Gson configuration as savePaySuccessCache(), so what one writes the other
        // can read back.
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Type type = new TypeToken<ConcurrentHashMap<String, List<DBTGoogleBean>>>() {}.getType();
        if (!TextUtils.isEmpty(localStr)) {
            paySuccessCache = gson.fromJson(localStr, type);
        }

        log(" 取sp 支付数据 getSPData：" + localStr);
        log(" 取sp 支付数据 getSPData  paySuccessCache：" + paySuccessCache);

    }

    /**
     * Persists a running count of detected subscription renewals. The one preference key is shared
     * by all subscription products rather than kept per product.
     */
    private void saveRenewCount(int count) {

        SharedPreferencesUtil.getInstance().setInt(UserAppHelper.curApp(), "google_subs_renew_count", count);


    }

    /**
     * Returns 0 when nothing has been stored, so the first detected renewal is reported with a
     * count of 1.
     */
    private int getRenewCount() {

        return SharedPreferencesUtil.getInstance().getInt(UserAppHelper.curApp(), "google_subs_renew_count", 0);

    }

    /**
     * 将paySuccessCache中数据保存到 shared Preference
     */
    private void savePaySuccessCache() {
        // Each call serializes the whole map, so any single bean change rewrites every product's
        // entries under the one preference key.
        log(" 存sp数据 putSPData:" + paySuccessCache);
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        String json;
        if (paySuccessCache != null) {
            json = gson.toJson(paySuccessCache);
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "google_pay_cache", json);

        }
    }

    /**
     * Must run before any other method. It stores the callback and Activity and loads both
     * persisted caches, so the first purchase pass can match purchases to saved orders. It then
     * builds the billing helper and starts it with the listener below.
     */
    public void init(Activity appCtx, String rsaKey, PayCallback callback) {
        payCallback = callback;
        context = appCtx;
        loadPaySuccessCache();
        loadExpiryTimeCache();
        billingHelper = new GoogleBillingHelper();
        // The billing helper reports connection state, purchase lists and consume results through
        // this listener. All purchase reconciliation happens in onPurchasesUpdated.
        BillingListener listener = new BillingListener() {

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                log("onPurchasesUpdated paySuccessCache:" + paySuccessCache);
                // Clearing querySubsDone holds waitSubscriptionResult() polling until this pass,
                // or the server query it starts, finishes. pendingSkus is replaced so only this
                // list's pending products are excluded below.
                querySubsDone = false;
                setPendingSkus(GooglePayManager.this, new ArrayList<>());
                List<String> pendingConsumeSkuList = new ArrayList<>();

                Map<String, List<Purchase>> purchaseMap = new HashMap<>();
                if (purchases != null && !purchases.isEmpty()) {
                    log("purchases.size():" + purchases.size());
                    List<QuerySubsRequest.QueryItem> queryItemList = new ArrayList<>();
                    for (int i = 0; i < purchases.size(); i++) {
                        Purchase purchase = purchases.get(i);
                        log("purchase.getPurchaseState---:" + purchase.getPurchaseState());
                        // Only the first product id of each purchase is used, so a purchase
                        // covering several products is filed under its first one.
                        String sku = purchase.getProducts().get(0);
                        // State 1 is the Billing Library's purchased state. Any other state is
                        // only recorded as pending and skipped here, so it gets no server report
                        // on this pass.
                        if (purchase.getPurchaseState() != 1) {
                            pendingSkus.add(sku);
                            continue;
                        }
                        log("onPurchasesUpdated sku:" + sku);
                        pendingConsumeSkuList.add(sku);
                        // Purchases are grouped by product id first and processed group by group
                        // in the next loop.
                        List<Purchase> purchaseList = purchaseMap.get(sku);
                        if (purchaseList == null) {
                            purchaseList = new ArrayList<>();
                        }
                        purchaseList.add(purchase);
                        purchaseMap.put(sku, purchaseList);
                    }

                    Set<Map.Entry<String, List<Purchase>>> entrySet = purchaseMap.entrySet();
                    for (Map.Entry<String, List<Purchase>> entry : entrySet) {
                        List<Purchase> purchaseList = entry.getValue();
                        for (int i = 0; i < purchaseList.size(); i++) {
                            Purchase purchase = purchaseList.get(i);
                            String sku = purchase.getProducts().get(0);
                            String originalJson = purchase.getOriginalJson();
                            log("originalJson:" + originalJson);
                            String orderSign = "";
                            String OrderNo = "";
                            // The account-id field is read as orderSign and the profile-id field
                            // as OrderNo, which is later matched against the bean's DbtOrderNo. If
                            // the account-id key is missing, getString throws before the profile
                            // id is read and both stay empty. If only the profile id is missing,
                            // orderSign is kept and OrderNo stays empty.
                            try {
                                JSONObject zhtJson = new JSONObject(originalJson);
                                orderSign = zhtJson.getString("obfuscatedAccountId");
                                OrderNo = zhtJson.getString("obfuscatedProfileId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            log("orderSign:" + orderSign + ",OrderNo:" + OrderNo);
                            // These parameters go to payCallback for the server report. currency
                            // is the fixed label "USD", and dbtOrderNo and orderSign are added
                            // only when non-empty.
                            Map<String, String> map = new HashMap<>();
                            map.put("platOrderNo", purchase.getOrderId());
                            map.put("receipt", purchase.getOriginalJson());
                            map.put("token", purchase.getPurchaseToken());
                            map.put("productId", sku);
                            map.put("currency", "USD");
                            map.put("developerPayload", purchase.getDeveloperPayload());
                            map.put("isAutoRenewing", String.valueOf(purchase.isAutoRenewing()));
                            map.put("isAcknowledged", String.valueOf(purchase.isAcknowledged()));
                            map.put("quantity", String.valueOf(purchase.getQuantity()));
                            if (!TextUtils.isEmpty(OrderNo)) {
                                map.put("dbtOrderNo", OrderNo);
                            }
                            if (!TextUtils.isEmpty(orderSign)) {
                                map.put("orderSign", orderSign);
                            }

                            // Called for every purchased entry on every pass, with the order
                            // number parsed above, which is empty when it could not be read.
                            PayEventTracker.reportPayResult(true, OrderNo);

                            //查找cacheBean
                            DBTGoogleBean cacheBean = null;
                            // Looks for the bean buy() saved for this order. With an empty
                            // OrderNo, the match succeeds only against a bean whose order number
                            // is also empty.
                            if (paySuccessCache.containsKey(sku) && paySuccessCache.get(sku) != null) {
                                List<DBTGoogleBean> DBTGoogleBeanList = paySuccessCache.get(sku);
                                log("DBTGoogleBeanList:" + DBTGoogleBeanList);
                                if (DBTGoogleBeanList != null) {
                                    for (int j = 0; j < DBTGoogleBeanList.size(); j++) {
                                        DBTGoogleBean DBTGoogleBean = DBTGoogleBeanList.get(j);
                                        log("DBTGoogleBean:" + DBTGoogleBean);
                                        if (OrderNo.equals(DBTGoogleBean.getDbtOrderNo())) {
                                            cacheBean = DBTGoogleBean;
                                            cacheBean.setStateMachine(GoogleMachineEnum.PAY_SUCCESS.code);
                                            break;
                                        }
                                    }
                                }
                            }
                            //如果cacheBean为空，新建一个并且更新cache的数据
                            if (cacheBean == null) {
                                cacheBean = new DBTGoogleBean();
                                cacheBean.setStateMachine(GoogleMachineEnum.PAY_SUCCESS.code);
                            }
                            // An acknowledged purchase goes straight to CONSUME. dispose() then
                            // only re-sends the server result instead of repeating the report,
                            // event and ack or consume steps.
                            if (purchase.isAcknowledged()) {
                                cacheBean.setStateMachine(GoogleMachineEnum.CONSUME.code);
                            }
                            cacheBean.setAcknowledged(purchase.isAcknowledged());
                            cacheBean.setDbtOrderNo(OrderNo);
                            cacheBean.setPlatOrderNo(purchase.getOrderId());
                            cacheBean.setProId(sku);
                            cacheBean.setQuantity(purchase.getQuantity());
                            cacheBean.setGoogleToken(purchase.getPurchaseToken());
                            log(" =====cacheBean: " + cacheBean);
                            // A bean saved by buy() already knows its type, name and price and
                            // passes them on. A bean created just above has type 0, so its type is
                            // looked up from product config and no name or price is sent.
                            if (cacheBean.getType() != 0) {
                                map.put("type", "" + cacheBean.getType());
                                map.put("productName", cacheBean.getProductName());
                                map.put("price", "" + cacheBean.getPrice());
                            }
                            if (cacheBean.getType() == 0) {
                                int type = getProductType(sku);
                                if (type != 0) {
                                    cacheBean.setType(type);
                                    map.put("type", "" + type);
                                }
                            }
                            final DBTGoogleBean fCacheBean = cacheBean;
                            // dispose() advances the bean and may finish asynchronously. The
                            // callback persists each stage it reaches through saveCacheBean.
                            dispose(map, fCacheBean, new CacheBeanCallback() {
                                @Override
                                public void onCacheBeanUpdated(DBTGoogleBean cacheBean) {
                                    saveCacheBeanFromOuter(GooglePayManager.this, cacheBean);
                                }
                            });

                            // Subscriptions are collected after dispose() so that their product id
                            // and token can be sent in the server status query.
                            if (fCacheBean.getType() == 3) {
                                QuerySubsRequest.QueryItem queryItem = new QuerySubsRequest.QueryItem();
                                queryItem.setSubscriptionId(fCacheBean.getProId());
                                queryItem.setPurchaseToken(fCacheBean.getGoogleToken());
                                queryItemList.add(queryItem);
                            }
                        }
                    }
                    // From this point restore calls are answered, even while the server query
                    // started below is still running.
                    setRestoreQueryDone(GooglePayManager.this, true);
                    if (!queryItemList.isEmpty()) {
                        log("queryItemList:" + queryItemList.toString());
                        startQuerySubs(GooglePayManager.this, queryItemList);
                    } else {
                        // No subscription is among the purchases. The statuses are cleared and the
                        // renew count reset, and subsEvent() compares the empty set with the last
                        // snapshot. Any subscription that was active before is then reported as
                        // over, unless the call is throttled.
                        getSubsStatusCache(GooglePayManager.this).clear();
                        setRenewCount(GooglePayManager.this, 0);
                        runSubsEvent(GooglePayManager.this);
                        // The flag is set before the parked callback runs, so doQuerySubsAsync()
                        // delivers the callback instead of parking it again.
                        querySubsDone = true;
                        if (getCheckBuyCallback(GooglePayManager.this) != null) {
                            getCheckBuyCallback(GooglePayManager.this).onRetryPay();
                        }
                        if (getPendingQueryCallback(GooglePayManager.this) != null) {
                            runQuerySubsCallback(GooglePayManager.this, getPendingQueryCallback(GooglePayManager.this));
                        }
                    }
                } else {
                    // With no purchases at all, the statuses are cleared but subsEvent() is not
                    // run and the renew count is kept, unlike the branch above.
                    log("onPurchasesUpdated purchases为空");
                    getSubsStatusCache(GooglePayManager.this).clear();
                    setRestoreQueryDone(GooglePayManager.this, true);
                    querySubsDone = true;
                    if (getPendingQueryCallback(GooglePayManager.this) != null) {
                        runQuerySubsCallback(GooglePayManager.this, getPendingQueryCallback(GooglePayManager.this));
                    }
                }

                log("onPurchasesUpdated paySuccessCache:" + "2222222222222222222222222222");

                // A bean still in INIT whose product is not pending belongs to an order started by
                // buy() with no purchased entry in this list. The payment callback is told it
                // failed, unless a query callback is waiting. The bean stays in INIT, so later
                // passes report it again.
                if (paySuccessCache.size() > 0) {
                    if (pendingSkus.size() > 0) {
                        log("pendingSku:" + pendingSkus.toString());
                    }
                    Set<Map.Entry<String, List<DBTGoogleBean>>> entrySet = paySuccessCache.entrySet();
                    for (Map.Entry<String, List<DBTGoogleBean>> entry : entrySet) {
                        List<DBTGoogleBean> DBTGoogleBeanList = entry.getValue();
                        if (DBTGoogleBeanList != null) {
                            for (int i = 0; i < DBTGoogleBeanList.size(); i++) {
                                DBTGoogleBean DBTGoogleBean = DBTGoogleBeanList.get(i);
                                if (DBTGoogleBean != null && DBTGoogleBean.getStateMachine() == GoogleMachineEnum.INIT.code &&
                                    !pendingSkus.contains(DBTGoogleBean.getProId())) {
                                    log("cacheBean missed:" + DBTGoogleBean.toString());
                                    if (payCallback != null && getPendingQueryCallback(GooglePayManager.this) == null) {
                                        GoogleBillingHelper.notifyFailOnMain(DBTGoogleBean.getDbtOrderNo(), 40001, PayManager.PAY_FAILED_TIPS, "last payment failed", payCallback);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onBillingConnected() {
                // As soon as the connection is up, the helper is asked for the current purchases.
                // This starts the work that sets restoreQueryDone and querySubsDone.
                getBillingHelper(GooglePayManager.this).queryPurchases();
            }

            /**
             * Google Play 初始化失败
             */
            @Override
            public void onBillingUnavailable() {
                // Both flags are set here so waitSubscriptionResult() stops polling and restore
                // calls answer from the saved cache alone. Any parked query callback is then run.
                GooglePayManager.this.showToast("please check google play");
                querySubsDone = true;
                setRestoreQueryDone(GooglePayManager.this, true);
                if (getPendingQueryCallback(GooglePayManager.this) != null) {
                    runQuerySubsCallback(GooglePayManager.this, getPendingQueryCallback(GooglePayManager.this));
                }
            }

            /**
             * 消耗型商品消耗完成回调
             * @param consumedPurchaseToken
             * @param result
             */
            @Override
            public void onConsumeFinished(String consumedPurchaseToken, BillingResult result) {
                log("onConsumeFinished---result.getResponseCode():" + result.getResponseCode());
                // Response code 0 is the Billing Library's OK. The first bean holding the consumed
                // token is moved to CONSUME and saved, and the return ends the scan at that bean.
                if (result.getResponseCode() == 0) {
                    if (paySuccessCache != null) {
                        Set<String> keySet = paySuccessCache.keySet();
                        for (String key : keySet) {
                            List<DBTGoogleBean> cacheBeanList = paySuccessCache.get(key);
                            if (cacheBeanList != null) {
                                for (int i = 0; i < cacheBeanList.size(); i++) {
                                    DBTGoogleBean cacheBean = cacheBeanList.get(i);
                                    if (consumedPurchaseToken.equals(cacheBean.getGoogleToken())) {
                                        cacheBean.setStateMachine(GoogleMachineEnum.CONSUME.code);
                                        saveCacheBeanFromOuter(GooglePayManager.this, cacheBean);
                                        return;
                                    }
                                }
                            }
                        }
                    }

                } else {
                    // On failure the token goes to the helper's removePendingToken. The bean's
                    // stage is left unchanged, so dispose() tries the consume again on a later
                    // pass.
                    if (getBillingHelper(GooglePayManager.this) != null) {
                        getBillingHelper(GooglePayManager.this).removePendingToken(consumedPurchaseToken);
                    }
                }
            }
        };
        billingHelper.setup(appCtx, rsaKey, listener);


    }

    /**
     * Receives the server's subscription statuses. Both outcomes clear querySubsRunning, set
     * querySubsDone, call onRetryPay() and run any parked query callback.
     */
    private class MyQuerySubsCallback implements NetCallback3<QuerySubsResponse> {


        @Override
        public void onFailed(String code, String errorMsg) {
            log("querySubs---onFailed---code:" + code + ",errorMsg:" + errorMsg);

            // A failed query leaves no statuses, so waiting callers see each subscription as
            // having no status. subsEvent() is not run, so a failure produces no over or renew
            // events.
            getSubsStatusCache(GooglePayManager.this).clear();
            setQuerySubsRunning(GooglePayManager.this, false);
            querySubsDone = true;
            if (getCheckBuyCallback(GooglePayManager.this) != null) {
                getCheckBuyCallback(GooglePayManager.this).onRetryPay();
            }
            if (getPendingQueryCallback(GooglePayManager.this) != null) {
                runQuerySubsCallback(GooglePayManager.this, getPendingQueryCallback(GooglePayManager.this));
            }
        }

        @Override
        public void onSuccess(QuerySubsResponse querySubsResponse) {
            log("querySubs---onSuccess:" + querySubsResponse.toString());
            getSubsStatusCache(GooglePayManager.this).clear();
            boolean validSub = false;
            List<QuerySubsResponse.Status> spList = querySubsResponse.getSpList();
            if (spList.size() > 0) {
                for (QuerySubsResponse.Status status : spList) {
                    if (status.getPaymentState() == 0) {
                        status.getSubscriptionId();
                    }
                    // Each server status is linked back to an order number by matching its
                    // purchase token against the cached beans for that subscription id. The first
                    // match sets the status's orderId; with no match it keeps what the server
                    // sent.
                    String subsId = status.getSubscriptionId();
                    List<DBTGoogleBean> list = (List<DBTGoogleBean>) getPaySuccessCache(GooglePayManager.this).get(subsId);
                    if (list != null && list.size() > 0) {
                        for (DBTGoogleBean bean : list) {
                            if (bean.getGoogleToken().equals(status.getPurchaseToken())) {
                                status.setOrderId(bean.getDbtOrderNo());
                                break;
                            }
                        }
                    }
                    // Statuses are keyed by subscription id, so if the server returns two statuses
                    // for one id, the later one wins.
                    getSubsStatusCache(GooglePayManager.this).put(status.getSubscriptionId(), status);
                    // Any status with isExpired 0 counts as active. If none is active, the shared
                    // renew count goes back to 0 before subsEvent() runs.
                    if (status.getIsExpired() == 0) {
                        validSub = true;
                    }
                }
            }
            if (!validSub) {
                setRenewCount(GooglePayManager.this, 0);
            }
            runSubsEvent(GooglePayManager.this);
            setQuerySubsRunning(GooglePayManager.this, false);
            querySubsDone = true;
            if (getCheckBuyCallback(GooglePayManager.this) != null) {
                getCheckBuyCallback(GooglePayManager.this).onRetryPay();
            }
            if (getPendingQueryCallback(GooglePayManager.this) != null) {
                runQuerySubsCallback(GooglePayManager.this, getPendingQueryCallback(GooglePayManager.this));
            }
        }
    }


    /**
     * Sends the collected subscription id and token pairs to the server. A call made while a query
     * is in flight is dropped without any callback, and waiting callers get the running query's
     * result.
     */
    private void querySubs(List<QuerySubsRequest.QueryItem> spList) {
        log("querySubs");
        if (querySubsRunning) {
            return;
        }
        querySubsRunning = true;
        log("querySubs---spList:" + spList.toString());

        NetCallback3<QuerySubsResponse> query = new MyQuerySubsCallback();
        SubsQueryApi.querySubs(spList, query);

    }

    /**
     * 从本地自身维护的cache获取历史的过期时间
     */
    private void loadExpiryTimeCache() {
        // Same clear-then-replace loading as loadPaySuccessCache(), for the expiry map.
        expiryTimeMap.clear();
        String localStr = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(),
                "google_expiry_time_cache", "");
        Gson gson = new Gson();
        Type type = new TypeToken<ConcurrentHashMap<String, String>>() {
        }.getType();
        if (!TextUtils.isEmpty(localStr)) {
            expiryTimeMap = gson.fromJson(localStr, type);
        }
    }

    /**
     * 将过期时间持久化到本地
     */
    private void saveExpiryTimeCache() {
        // Rewrites the whole map. doSubsCallback() calls it only when a product's expiry string
        // has changed.
        Gson gson = new Gson();
        String json;
        if (expiryTimeMap != null) {
            json = gson.toJson(expiryTimeMap);
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "google_expiry_time_cache", json);
        }
    }

    public static void runQuerySubsCallback(GooglePayManager googlePayManager, QuerySubsCallback callback) {
        // Static entry point used by the listener and the server callback to deliver or park a
        // query callback.
        googlePayManager.doQuerySubsAsync(callback);

    }

    /**
     * 查询订阅的信息封装为异步任务
     */
    private void doQuerySubsAsync(QuerySubsCallback callback) {
        // When results are ready, the parked slot is emptied and the callback runs on the main
        // thread: directly if already there, otherwise posted through the Activity. When results
        // are not ready, the callback is parked. For example, querySubsAsync() clears the flag and
        // parks here, and the later onSuccess() re-enters with the flag set and delivers it.
        log("doQuerySubsAsync");

        if (querySubsDone) {
            pendingQueryCallback = null;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onComplete();
            } else {
                log("doQuerySubsAsync---thread:" + Thread.currentThread());
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        log("doQuerySubsAsync---thread2:" + Thread.currentThread());
                        callback.onComplete();
                    }
                });
            }
        } else {
            pendingQueryCallback = callback;
        }
    }

    /**
     * 回调通知订阅结果回调
     */
    private void doSubsCallback(String productId, String subsOrderId, int futureStatus, String expiryTimeStr) {

        log("doSubsCallback---productId:" + productId + ",orderId:" +
            subsOrderId + ",status:" + futureStatus + ",expiryTimeStr:" + expiryTimeStr);
        // A status of 3 comes from waitSubscriptionResult() when the server reports insertStatus
        // 1. With a callback registered, a retry event is logged and getSubscriptionResult()
        // queues the product and queries again, so this call gives no result. Without a callback,
        // 3 falls through and is reported as it is.
        if (futureStatus == 3 && subscriptionCallback != null) {
            PayStatisticUtil.getInstance().querySubsRetryEvent(productId, subsOrderId, futureStatus, expiryTimeStr);
            getSubscriptionResult(productId, subscriptionCallback);
            return;
        }
        // A non-empty expiry from the server becomes the new local fallback. It is written to
        // preferences only when it differs from the stored value.
        if (expiryTimeStr != null && !TextUtils.isEmpty(expiryTimeStr)) {
            String localExpireTime = expiryTimeMap.get(productId);
            if (!expiryTimeStr.equals(localExpireTime)) {
                expiryTimeMap.put(productId, expiryTimeStr);
                saveExpiryTimeCache();
            }
        }
        // A status of 0 comes from waitSubscriptionResult() when no server status exists. The
        // stored expiry decides the result: later than now gives 1 with that expiry, while
        // earlier, equal or missing gives 2. Comparing text works when the stored value uses the
        // same fixed-width yyyy-MM-dd HH:mm:ss pattern; a stored date one day ahead compares
        // greater and yields 1.
        if (futureStatus == 0) {
            String localExpireTime = expiryTimeMap.get(productId);
            if (!TextUtils.isEmpty(localExpireTime)) {
                Date date = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                String localTimeTr = dateFormat.format(date);
                if (localExpireTime.compareTo(localTimeTr) > 0) {
                    futureStatus = 1;
                    expiryTimeStr = localExpireTime;
                } else {
                    futureStatus = 2;
                }
            } else {
                futureStatus = 2;
            }

        }

        // Completion is logged for each result that is not a retry, then handed to the current
        // subscriptionCallback if one is set.
        PayStatisticUtil.getInstance().querySubsCompleteEvent(productId, subsOrderId, futureStatus, expiryTimeStr);
        if (subscriptionCallback != null) {
            subscriptionCallback.getSubscriptionResultCallBack(productId, subsOrderId, futureStatus, expiryTimeStr);
        }
    }

    /**
     * 订阅事件定向追踪逻辑实现
     */
    public static void runSubsEvent(GooglePayManager googlePayManager) {
        // Static entry point used by the listener and the server callback.
        googlePayManager.subsEvent();
    }

    /**
     * 订阅事件追踪方法 设置间隔 为2秒
     */
    private void subsEvent() {
        // Calls within 2000 ms of the last run are ignored, and the timestamp is not moved. For
        // example, a run at 10000 ms causes a call at 11500 ms to be skipped, while one at 12001
        // ms runs.
        log("subsEvent");
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastSubsEventTime <= 2000) {
            return;
        }
        lastSubsEventTime = currentTime;
        log("do---subsEvent");
        // localSubsCache holds the snapshot saved at the end of the previous run. It is reloaded
        // from preferences each time rather than kept in memory.
        loadLocalSubsCache();
        if (localSubsCache != null && localSubsCache.size() > 0) {
            Set<Map.Entry<String, QuerySubsResponse.Status>> entrySet =
                localSubsCache.entrySet();
            for (Map.Entry<String, QuerySubsResponse.Status> entry : entrySet) {
                String sku = entry.getKey();
                QuerySubsResponse.Status currentStatus = subsStatusCache.get(sku);
                // A subscription that was active in the snapshot but is now missing or expired
                // produces one over event.
                if (entry.getValue().getIsExpired() == 0) {
                    if (currentStatus == null || currentStatus.getIsExpired() == 1) {
                        reportSubsOver(sku);
                    }
                }
                // A later expiry string than the one in the snapshot counts as a renewal: a stored
                // count of 2 becomes 3 and is reported with the product id. Both expiry strings
                // have to be non-null for compareTo.
                if (currentStatus != null) {
                    String localCacheTimeStr = entry.getValue().getExpiryTimeStr();
                    String currentCacheTimeStr = currentStatus.getExpiryTimeStr();
                    int compareResult = currentCacheTimeStr.compareTo(localCacheTimeStr);
                    log("localCacheTimeStr:" + localCacheTimeStr +
                        ",currentCacheTimeStr:" + currentCacheTimeStr);
                    if (compareResult > 0) {
                        int renewCount = getRenewCount();
                        renewCount++;
                        saveRenewCount(renewCount);
                        reportSubscriptionRenew(sku, renewCount);
                    }
                }
            }
        }
        // The current statuses become the next run's snapshot even when the loop was skipped, so a
        // run with empty statuses wipes the snapshot.
        saveLocalSubsCache();
    }

    /**
     * 从本地自定义的SharedPreference中获取本地保存的订阅商品状态数据
     */
    private void loadLocalSubsCache() {

        // Same clear-then-replace loading as the other caches, with its own empty-string check.
        localSubsCache.clear();
        String localStr = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(),
                "google_subs_local_cache", "");
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Type type = new TypeToken<ConcurrentHashMap<String, QuerySubsResponse.Status>>() {
        }.getType();
        if (localStr != null && !localStr.equals("")) {
            localSubsCache = gson.fromJson(localStr, type);
        }

    }

    /**
     * 将内存中的订阅商品状态数据保存到自定义的SharedPreference中
     */
    private void saveLocalSubsCache() {
        log("putLocalSubsCache");
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        String json;
        // Saves subsStatusCache rather than localSubsCache, which makes the current statuses the
        // baseline for the next comparison.
        if (subsStatusCache != null) {
            json = gson.toJson(subsStatusCache);
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "google_subs_local_cache", json);
        }
    }

    /**
     * 订阅状态结束上报
     * @param productId
     */
    public void reportSubsOver(String productId) {
        LogUtil.d("PayModule-PayManagerGoogle-GooglePayUtil",
                "subscriptionOverEvent---sku:" + productId);
        // Over events are sent with a count of 0, so they carry no subscriptions_count.
        reportSubsEvent("subscriptions_over", productId);
    }

    /**
     * 订阅续订状态上报
     * @param productId
     * @param renewCount
     */
    public void reportSubscriptionRenew(String productId, int renewCount) {
        LogUtil.d("PayModule-PayManagerGoogle-GooglePayUtil",
                "subscriptionRenewEvent---sku:" + productId + ",count:" + renewCount);
        // The count passed here is the shared renew count after it was incremented, so it is at
        // least 1 when called from subsEvent().
        reportPayEvent("subscriptions_renew", productId, renewCount);
    }

    /**
     * 订阅事件上报封装
     * @param eventName
     * @param productId
     */
    private void reportSubsEvent(String eventName, String productId) {

        reportPayEvent(eventName, productId, 0);
    }

    /**
     * 订阅事件上报实现
     * @param eventName
     * @param productId
     * @param count
     */
    private void reportPayEvent(String eventName, String productId, int count) {

        // Events without a name are dropped. A count of 0 is left out of the parameters, so only
        // renew events carry subscriptions_count.
        if (eventName == null || eventName.isEmpty()) {
            return;
        }
        String gameName = AdCommonParams.getInstance().getGameName();
        LogUtil.d("PayModule-PayManagerGoogle-GooglePayUtil",
                "payEvent---sku:" + productId + ",gameName:" + gameName +
                ",subscriptions_count:" + count);
        HashMap<String, Object> params = new HashMap<>();
        if (count != 0) {
            params.put("subscriptions_count", count);
        }
        params.put("game_name", gameName);
        params.put("sku", productId);
        StatisticUtils.onNewEvent(eventName, params);
    }

    /**
     * Static entry point used by the details callbacks. skuDetails is either a ProductDetails or a
     * SkuDetails, depending on which query path answered.
     */
    public static void launchPurchase(GooglePayManager googlePayManager, Activity activity, String orderId, Object skuDetails, PayCallback callback) {
        googlePayManager.launchBilling(activity, orderId, skuDetails, callback);
    }

    private void launchBilling(Activity activity, String orderId, Object skuDetails, PayCallback callback) {
        billingHelper.launchPurchaseFlow(activity, orderId, skuDetails, callback);
    }

    /**
     * 购买业务整合
     */
    public void buy(Activity activity, String productId, String productName, Float orderPrice, String orderId,
                    int type, final CurrencyCallback currencyCallback, boolean isSdkCheck) {
        // Starts a purchase in two steps. First it records a bean with state 0 for the order, so a
        // later purchase pass can match or flag it. It then queries product details, and the
        // purchase flow launches from the details callback, and only when isSdkCheck is true.
        log("buy");
        // Without a helper, init() has not run, and the order fails at once through payCallback.
        if (billingHelper == null) {
            LogUtil.w("支付失败：程序错误helper对象为空，需要找对应研发排查");
            GoogleBillingHelper.notifyFail(orderId, PayManager.PAY_FAILED_TIPS, "helper is null", payCallback);
            return;
        }

        List<String> skuList = new ArrayList<>();
        skuList.add(productId);

        // Type 3 is queried as a subscription product, and every other type as a one-time product.
        final String type1 = (type == 3 ? "subs" : "inapp");

        DBTGoogleBean cacheBean = new DBTGoogleBean();
        cacheBean.setStateMachine(0);
        cacheBean.setType(type);
        cacheBean.setProId(productId);
        cacheBean.setPrice(orderPrice);
        cacheBean.setProductName(productName);
        cacheBean.setDbtOrderNo(orderId);
        // Saved before the query so the order is on disk while the flow runs. When the product
        // already holds a type-2 bean, saveCacheBean merges this one into it instead of adding a
        // new entry.
        saveCacheBean(cacheBean);
        // The helper answers through one of two callbacks, one for ProductDetails and one for
        // SkuDetails. Both do the same bookkeeping.
        billingHelper.queryProductDetails(type1, skuList, new ProductDetailsCallback() {

            @Override
            public void onProductDetailsResponse(BillingResult responseCode, List<ProductDetails> productDetailsList) {
                // Response code 0 is the Billing Library's OK. Any other code fails the order with
                // that code in the message.
                if (responseCode.getResponseCode() == 0) {
                    logMessage(GooglePayManager.this, "根据产品ID查询产品详情成功 onProductDetailsResponse()");
                    if (productDetailsList != null && !productDetailsList.isEmpty()) {
                        for (ProductDetails productDetails : productDetailsList) {
                            if (productDetails == null) {//根据产品ID没有查询对应商品
                                LogUtil.e("PayModule-PayManagerGoogle-GooglePayUtil", "支付失败：查询对应的商品详情为空 queryProductDetailsAsync");
                                GoogleBillingHelper.notifyFail(orderId, PayManager.PAY_FAILED_TIPS,
                                        "query failed, code: 21", payCallback);
                                return;
                            }
                            String currencycode = "";
                            long googlePrice = 0;
                            // One-time products take their price from the one-time offer, and
                            // subscriptions from the first pricing phase of the first offer. When
                            // the matching offer is absent, the price stays 0 and the currency
                            // stays empty.
                            if ("inapp".equals(productDetails.getProductType())) {
                                if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                                    googlePrice = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                                    currencycode = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                                }
                            } else if ("subs".equals(productDetails.getProductType())) {
                                if (productDetails.getSubscriptionOfferDetails() != null) {
                                    googlePrice =
                                            productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                                    currencycode =
                                            productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();

                                    ProductDetails.SubscriptionOfferDetails offerDetails =
                                            productDetails.getSubscriptionOfferDetails().get(0);
                                    ProductDetails.PricingPhase pricingPhase =
                                            offerDetails.getPricingPhases().getPricingPhaseList().get(0);
                                    String period = pricingPhase.getBillingPeriod();
                                    logMessage(GooglePayManager.this, "订阅商品ID ： " + productDetails.getProductId() +
                                            ",订阅周期： " + (TextUtils.isEmpty(period) ? "未知订阅周期" : getSubsPeriodName(period)));
                                }
                            }
                            logMessage(GooglePayManager.this, "google price : " + googlePrice + ", currencyCode : " + currencycode);
                            PayData payData = new PayData();
                            payData.orderNum = orderId;
                            payData.pltOrderNum = payData.orderNum;
                            payData.productId = productId;
                            payData.productDesc = productName;
                            payData.productPrice = orderPrice;
                            List<DBTGoogleBean> DBTGoogleBeanList =
                                    paySuccessCache.get(productDetails.getProductId());
                            // Micros are divided by one million to two decimals, rounding half up:
                            // 4990000 becomes 4.99 and 1235000 becomes 1.24. A price of 0 skips
                            // the cache update, and the caller's orderPrice is kept.
                            BigDecimal temp = new BigDecimal(googlePrice);
                            BigDecimal divisor = new BigDecimal("1000000");
                            float priceF = temp.divide(divisor, 2, RoundingMode.HALF_UP).floatValue();
                            logMessage(GooglePayManager.this, "priceF:" + priceF);
                            // Every cached bean of this product is given the store price. When no
                            // purchase flow follows (isSdkCheck false), beans still in INIT move
                            // to CONSUME, which keeps them out of the missed-payment notice in the
                            // next purchase pass.
                            if (priceF != 0 && DBTGoogleBeanList != null) {
                                logMessage(GooglePayManager.this, "DBTGoogleBeanList:" + DBTGoogleBeanList);
                                for (int i = 0; i < DBTGoogleBeanList.size(); i++) {
                                    DBTGoogleBean DBTGoogleBean = DBTGoogleBeanList.get(i);
                                    if (DBTGoogleBean != null) {
                                        DBTGoogleBean.setPrice(priceF);
                                        if (!isSdkCheck && DBTGoogleBean.getStateMachine() == GoogleMachineEnum.INIT.code) {
                                            DBTGoogleBean.setStateMachine(GoogleMachineEnum.CONSUME.code);
                                        }
                                        saveCacheBeanFromOuter(GooglePayManager.this, DBTGoogleBean);
                                    }
                                }
                                payData.productPrice = priceF;
                            }
                            // The order goes into the local SQLite order table before any flow
                            // starts, with the store price when one was found.
                            PaySqliteHelper.getInstance(getContext(GooglePayManager.this))
                                    .insertOrder(payData);
                            currencyCallback.onGetCurrency(currencycode);

                            // The purchase flow starts only after the bookkeeping above, using the
                            // payment callback given to init().
                            if (isSdkCheck) {
                                launchPurchase(GooglePayManager.this, activity, orderId, productDetails, getPayCallback(GooglePayManager.this));
                            }
                        }
                    } else {
                        LogUtil.e("PayModule-PayManagerGoogle-GooglePayUtil", "支付失败：queryProductDetailsAsync()根据产品ID查询产品详情成功,返回数据不对");
                        GoogleBillingHelper.notifyFail(orderId, PayManager.PAY_FAILED_TIPS, "query failed, code: 22",
                                GooglePayManager.this.payCallback);
                    }
                } else {
                    LogUtil.e("PayModule-PayManagerGoogle-GooglePayUtil",
                            "支付失败：查询需要购买的商品详情失败，queryProductDetailsAsync() error code : " + responseCode.getResponseCode());
                    GoogleBillingHelper.notifyFail(orderId, PayManager.PAY_FAILED_TIPS,
                            "query failed, error code:23 responseCode:" + responseCode.getResponseCode(), payCallback);
                }
            }

            // Handles the same as onProductDetailsResponse, except that price and currency come
            // straight from SkuDetails and the period from getSubscriptionPeriod().
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult result, @Nullable List<SkuDetails> skuDetailsList) {
                if (result.getResponseCode() == 0) {
                    logMessage(GooglePayManager.this, "根据产品ID查询产品详情成功 querySkuDetailsAsync()");
                    if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                        for (SkuDetails skuDetails : skuDetailsList) {
                            if (skuDetails == null) {
                                LogUtil.e("PayModule-PayManagerGoogle-GooglePayUtil", "支付失败：查询对应的商品详情为空 querySkuDetailsAsync");
                                GoogleBillingHelper.notifyFail(orderId, PayManager.PAY_FAILED_TIPS, "query failed, code: 21",
                                        GooglePayManager.this.payCallback);
                                return;
                            }
                            long googlePrice = skuDetails.getPriceAmountMicros();
                            String currencycode = skuDetails.getPriceCurrencyCode();
                            if (TextUtils.equals("subs", skuDetails.getType())) {
                                logMessage(GooglePayManager.this, "订阅商品ID ： " + skuDetails.getSku() + ",订阅周期： " +
                                        (TextUtils.isEmpty(skuDetails.getSubscriptionPeriod()) ? "未知订阅周期" : getSubsPeriodName(skuDetails.getSubscriptionPeriod())));
                            }
                            logMessage(GooglePayManager.this, "google price:" + googlePrice);
                            logMessage(GooglePayManager.this, "currencyCode:" + currencycode);
                            PayData payData = new PayData();
                            payData.orderNum = orderId;
                            payData.pltOrderNum = payData.orderNum;
                            payData.productId = productId;
                            payData.productDesc = productName;
                            payData.productPrice = orderPrice;
                            List<DBTGoogleBean> DBTGoogleBeanList =
                                    paySuccessCache.get(skuDetails.getSku());
                            BigDecimal temp = new BigDecimal(googlePrice);
                            BigDecimal divisor = new BigDecimal("1000000");
                            float priceF = temp.divide(divisor, 2, RoundingMode.HALF_UP).floatValue();
                            logMessage(GooglePayManager.this, "priceF:" + priceF);
                            if (priceF != 0 && DBTGoogleBeanList != null) {
                                logMessage(GooglePayManager.this, "DBTGoogleBeanList:" + DBTGoogleBeanList);
                                for (int i = 0; i < DBTGoogleBeanList.size(); i++) {
                                    DBTGoogleBean DBTGoogleBean = DBTGoogleBeanList.get(i);
                                    if (DBTGoogleBean != null) {
                                        DBTGoogleBean.setPrice(priceF);
                                        if (!isSdkCheck && DBTGoogleBean.getStateMachine() == GoogleMachineEnum.INIT.code) {
                                            DBTGoogleBean.setStateMachine(GoogleMachineEnum.CONSUME.code);
                                        }
                                        saveCacheBeanFromOuter(GooglePayManager.this, DBTGoogleBean);
                                    }
                                }
                                payData.productPrice = priceF;
                            }
                            PaySqliteHelper.getInstance(getContext(GooglePayManager.this))
                                    .insertOrder(payData);
                            currencyCallback.onGetCurrency(currencycode);

                            if (isSdkCheck) {
                                launchPurchase(GooglePayManager.this, activity, orderId, skuDetails, getPayCallback(GooglePayManager.this));
                            }
                        }
                        // The return after the loop means the wrong-data failure below is reported
                        // only for a null or empty list.
                        return;
                    }
                    LogUtil.e("PayModule-PayManagerGoogle-GooglePayUtil", "支付失败：querySkuDetailsAsync()根据产品ID查询产品详情成功,返回数据不对");
                    GoogleBillingHelper.notifyFail(orderId, PayManager.PAY_FAILED_TIPS, "query failed, code: 22",
                            GooglePayManager.this.payCallback);
                } else {
                    LogUtil.e("PayModule-PayManagerGoogle-GooglePayUtil",
                            "支付失败：querySkuDetailsAsync()根据产品ID查询产品详情 error response: " + result.getResponseCode());
                    GoogleBillingHelper.notifyFail(orderId, PayManager.PAY_FAILED_TIPS,
                            "query failed, error code:23 responseCode:" + result.getResponseCode(), payCallback);
                }
            }
        });

    }

    /**
     * Maps ISO 8601 period strings to display labels. P1W, P1M, P3M, P6M and P1Y are recognised;
     * anything else, such as P2W, keeps the unknown-period label.
     */
    public static String getSubsPeriodName(String subsPeriod) {
        String subsPeriodName = "未知订阅周期";
        switch (subsPeriod) {
            case "P1W":
                subsPeriodName = "周订阅";
                break;
            case "P1M":
                subsPeriodName = "月订阅";
                break;
            case "P3M":
                subsPeriodName = "季订阅";
                break;
            case "P6M":
                subsPeriodName = "半年订阅";
                break;
            case "P1Y":
                subsPeriodName = "年订阅";
                break;
            default:
                break;
        }
        return subsPeriodName;
    }


    /**
     * Only type-2 products are restorable. Each of their beans at PAY_SUCCESS, SERVER_SUCCESS,
     * EVENT_SUCCESS or CONSUME becomes one result map. Before the first purchase pass finishes, an
     * empty list is returned without a toast.
     */
    public void restorePurchases(final pay.client.ResultCallback<List<Map<String, String>>> callbackResult) {
        log("startRestore");
        List<Map<String, String>> result = new ArrayList<>();
        if (!restoreQueryDone) {
            callbackResult.result(result);
            return;
        }

        Set<String> skuSet = paySuccessCache.keySet();
        for (String sku : skuSet) {
            int type = getProductType(sku);
            String productName = getProductDesc2(sku);
            float price = getProductPrice(sku);
            if (type == 2) {
                List<DBTGoogleBean> DBTGoogleBeanList = paySuccessCache.get(sku);
                if (DBTGoogleBeanList != null) {
                    for (int i = 0; i < DBTGoogleBeanList.size(); i++) {
                        DBTGoogleBean DBTGoogleBean = DBTGoogleBeanList.get(i);
                        log("cacheBean:" + DBTGoogleBean.toString());

                        // Beans in any state outside these four are skipped, including INIT and
                        // PAY_FAIL.
                        if (DBTGoogleBean.getStateMachine() != GoogleMachineEnum.PAY_SUCCESS.code
                                && DBTGoogleBean.getStateMachine() != GoogleMachineEnum.SERVER_SUCCESS.code
                                && DBTGoogleBean.getStateMachine() != GoogleMachineEnum.EVENT_SUCCESS.code
                                && DBTGoogleBean.getStateMachine() != GoogleMachineEnum.CONSUME.code) {
                            continue;
                        }
                        String dbtOrderNo = DBTGoogleBean.getDbtOrderNo();
                        String platOrderNo = DBTGoogleBean.getPlatOrderNo();
                        // A bean without an order number from buy(), for example one built from a
                        // purchase whose profile id was missing, is recorded in the local order
                        // table under the platform order number. It is inserted only if that
                        // number is not already there.
                        if (dbtOrderNo.isEmpty()) {
                            PayData payData = new PayData();
                            payData.orderNum = platOrderNo;
                            payData.pltOrderNum = platOrderNo;
                            payData.productId = sku;
                            payData.productDesc = productName;
                            payData.status = 1;
                            payData.serverStatus = 1;
                            payData.productPrice = price;
                            if (PaySqliteHelper.getInstance(context).queryByOrderNum(platOrderNo).size() == 0) {

                                PaySqliteHelper.getInstance(context)
                                        .insertOrder(payData);
                            }
                        }

                        Map<String, String> map = new HashMap<>();
                        map.put("prodId", sku);
                        // isAcknowledged here means the bean reached CONSUME, not the store's own
                        // acknowledged flag.
                        map.put("isAcknowledged", "" + (DBTGoogleBean.getStateMachine() == GoogleMachineEnum.CONSUME.code));
                        result.add(map);
                    }
                }
            }
        }
        // The no-restorable toast is shown only after the ready check has passed and nothing
        // qualified.
        if (result.size() == 0) {
            showToast(PayManager.NO_RESTORABLE_TIPS);
        }
        callbackResult.result(result);
    }

    /**
     * The Play Store app counts as present when its package reports a version code above 0.
     */
    public boolean isHaveGooglePlay(Context context) {
        int versionCode = getPackageVersionCode(context.getPackageManager(), "com.android.vending");
        boolean result;
        if (versionCode > 0) {
            result = true;
        } else {
            result = false;
        }
        log("isHaveGooglePlay---google play versionCode : " + versionCode + ", result : " + result);
        return result;
    }

    /**
     * NameNotFoundException is caught and logged, leaving 0, which isHaveGooglePlay() reads as not
     * installed.
     */
    private int getPackageVersionCode(PackageManager packageManager, String packageName) {
        int versionCode = 0;
        try {
            versionCode = packageManager.getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 恢复已购买的产品，返回订单号，无法恢复时返回空串
     *
     * @param productID 需要恢复的产品对应的ID
     */
    public String restoreProduct(String productID) {
        // Unlike restorePurchases(), any product type is accepted, and only the first bean of the
        // product is examined. An empty string means one of these: not ready yet, no product name,
        // no bean, or a bean that has not reached PAY_SUCCESS or a later stage.
        log("restoreProduct---productID:" + productID);
        String orderNo = "";
        if (!restoreQueryDone) {
            return "";
        }
        String sku = productID;
        String productName = getProductName2(sku);
        String productDesc = getProductDesc2(sku);
        float price = getProductPrice(sku);
        if (TextUtils.isEmpty(productName)) {
            return "";
        }


        List<DBTGoogleBean> cacheBeanList = paySuccessCache.get(sku);
        DBTGoogleBean cacheBean;
        if (cacheBeanList != null && cacheBeanList.size() > 0) {
            cacheBean = cacheBeanList.get(0);
            log("cacheBean:" + cacheBean.toString());

            if (cacheBean.getStateMachine() != GoogleMachineEnum.PAY_SUCCESS.code
                    && cacheBean.getStateMachine() != GoogleMachineEnum.SERVER_SUCCESS.code
                    && cacheBean.getStateMachine() != GoogleMachineEnum.EVENT_SUCCESS.code
                    && cacheBean.getStateMachine() != GoogleMachineEnum.CONSUME.code) {
                return "";
            }
            orderNo = cacheBean.getDbtOrderNo();
            String platOrderNo = cacheBean.getPlatOrderNo();
            // Without an order number from buy(), the platform order number is stored locally,
            // only once, and returned instead.
            if (orderNo.isEmpty()) {
                PayData payData = new PayData();
                payData.orderNum = platOrderNo;
                payData.pltOrderNum = platOrderNo;
                payData.productId = sku;
                payData.productDesc = productDesc;
                payData.status = 1;
                payData.serverStatus = 1;
                payData.productPrice = price;
                if (PaySqliteHelper.getInstance(context).queryByOrderNum(platOrderNo).size() == 0) {
                    PaySqliteHelper.getInstance(context).insertOrder(payData);
                }
                orderNo = platOrderNo;
            }
        }
        return orderNo;

    }

    /**
     * Only type-2 products are searched. The first bean with the given order number is removed,
     * the product key is dropped when its list becomes empty, and the cache is saved. Returning
     * right away keeps the for-each from continuing over the list it just changed. Exceptions are
     * logged and swallowed.
     */
    public void clearRefundData(String orderNo) {
        log("clearRefundData");
        try {
            if (paySuccessCache != null && paySuccessCache.size() > 0) {
                for (String sku : paySuccessCache.keySet()) {
                    if (getProductType(sku) == 2) {
                        List<DBTGoogleBean> cacheBeanList = paySuccessCache.get(sku);
                        if (cacheBeanList != null && !cacheBeanList.isEmpty()) {
                            for (DBTGoogleBean cacheBean : cacheBeanList) {
                                if (TextUtils.equals(orderNo, cacheBean.getDbtOrderNo())) {
                                    cacheBeanList.remove(cacheBean);
                                    if (cacheBeanList.isEmpty()) {
                                        paySuccessCache.remove(sku);
                                    }
                                    savePaySuccessCache();
                                    log("clearRefundData---success ");
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry point: the product is queued as a new request (inCallback false), and the
     * answer arrives through the callback.
     */
    public void getSubscriptionResult(String productId, SubscriptionResultCallback callback) {

        waitSubscriptionResult(productId, callback, false);
    }

    /**
     * SDK apps read the name from core.ProductConfigManager; other apps read it from the
     * PayConstant items, where an unknown id gives an empty name.
     */
    public String getProductName2(String sku) {
        String productName = "";
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            productName = core.ProductConfigManager.getInstance().getProduct(sku).getProductName();
        }else{
            PayConstant.PayItem item = PayConstant.PayItem.getItemByPayId(sku);
            if (item == null) {
                return productName;
            }
            productName = item.title;
        }
        return productName;
    }

    /**
     * Resolved the same way as getProductName2(), but reads the description; an unknown id in
     * non-SDK apps gives an empty string.
     */
    public String getProductDesc2(String sku) {
        String productDesc = "";
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            productDesc = core.ProductConfigManager.getInstance().getProduct(sku).getProductDesc();
        }else{
            PayConstant.PayItem item = PayConstant.PayItem.getItemByPayId(sku);
            if (item == null) {
                return productDesc;
            }
            productDesc = item.des;
        }
        return productDesc;
    }


    /**
     * Unknown ids in non-SDK apps are priced as "0.00". The string is parsed with 0.0 passed as
     * the fallback and narrowed to float.
     */
    public float getProductPrice(String sku) {
        String priceStr = "";
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            priceStr = "" + core.ProductConfigManager.getInstance()
                    .getProduct(sku).getPrice();
        }else{
            PayConstant.PayItem item = PayConstant.PayItem.getItemByPayId(sku);
            priceStr = (item == null ? "0.00" : item.price);
        }
        return (float) PriceFormatter.toDouble(priceStr, 0.0);
    }

    /**
     * Subscriptions (type 3) are allowed without checking the cache. For other types only the
     * first cached bean counts: type 2 with a bean at PAY_SUCCESS or a later stage is reported as
     * already bought, and everything else is allowed. The type written onto the bean is kept in
     * memory only.
     */
    public void checkIsAlreadyBuy(String productId, int type, BuyCheckCallback callback) {
        log("checkIsAlreadyBuy---proId:" + productId + ",type:" + type);
        checkBuyCallback = null;
        if (type == 3) {
            callback.allowBuy();
        } else {
            List<DBTGoogleBean> DBTGoogleBeanList = paySuccessCache.get(productId);
            if (DBTGoogleBeanList != null && DBTGoogleBeanList.size() > 0) {
                DBTGoogleBean cacheBean = DBTGoogleBeanList.get(0);
                if (cacheBean != null) {
                    cacheBean.setType(type);
                    if (type == 2) {
                        if (cacheBean.getStateMachine() != GoogleMachineEnum.PAY_SUCCESS.code
                                && cacheBean.getStateMachine() != GoogleMachineEnum.SERVER_SUCCESS.code
                                && cacheBean.getStateMachine() != GoogleMachineEnum.EVENT_SUCCESS.code
                                && cacheBean.getStateMachine() != GoogleMachineEnum.CONSUME.code) {
                            //-允许下单
                            callback.allowBuy();
                            return;
                        }
                        callback.isAlreadyBuy(cacheBean);
                    } else {
                        callback.allowBuy();
                    }
                } else {
                    //-允许下单
                    callback.allowBuy();
                }
            } else {
                //-允许下单
                callback.allowBuy();
            }
        }
    }

    /**
     * Returns whether restore data is ready, not whether anything needs restoring.
     */
    public boolean isNeedRestore() {
        log("isNeedRestore---isQueryRestoreDone:" + restoreQueryDone);
        return restoreQueryDone;
    }

    /**
     * Finds the first bean with this order number that is not already PAY_FAIL and has
     * removeCacheData() mark it PAY_FAIL. The bean stays in the cache, and that state keeps it out
     * of restore and already-bought checks.
     */
    public void removeDataByOrderNo(String orderNo) {
        for (Map.Entry<String, List<DBTGoogleBean>> entry : paySuccessCache.entrySet()) {
            List<DBTGoogleBean> cacheBeanList = entry.getValue();
            if (cacheBeanList != null) {
                for (int i = 0; i < cacheBeanList.size(); i++) {
                    DBTGoogleBean cacheBean = cacheBeanList.get(i);
                    if (orderNo.equals(cacheBean.getDbtOrderNo()) && cacheBean.getStateMachine() != GoogleMachineEnum.PAY_FAIL.code) {
                        removeCacheData(cacheBean.getProId(), cacheBean.getDbtOrderNo());
                        return;
                    }
                }
            }
        }
    }

    /**
     * Posted to the UI thread so it can be called from billing or network callbacks.
     */
    public void showToast(final String msg) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogHelper.getInstance().showToast(msg);
            }
        });
    }

    /**
     * 其他人回调用
     *
     * @param cacheBean
     */
    public static void saveCacheBeanFromOuter(GooglePayManager googlePayManager, DBTGoogleBean cacheBean) {
        // Static entry point for callbacks and outside helpers that need to persist a bean.
        googlePayManager.saveCacheBean(cacheBean);
    }

    /**
     * Scans the product's list from the end and marks the last bean with this order number as
     * PAY_FAIL. The cache is saved whenever both ids are non-null, even when nothing matched.
     */
    private void removeCacheData(String proId, String orderNo) {
        log("removeData---proId:" + proId + ",orderNo:" + orderNo);
        if (proId != null && orderNo != null) {
            List<DBTGoogleBean> DBTGoogleBeanList = paySuccessCache.get(proId);
            if (DBTGoogleBeanList != null) {
                boolean flag = false;
                for (int i = DBTGoogleBeanList.size() - 1; i >= 0; i--) {
                    DBTGoogleBean cacheBean = DBTGoogleBeanList.get(i);
                    if (cacheBean.getDbtOrderNo().equals(orderNo)) {
                        cacheBean.setStateMachine(GoogleMachineEnum.PAY_FAIL.code);
                        DBTGoogleBeanList.set(i, cacheBean);
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    paySuccessCache.put(proId, DBTGoogleBeanList);
                }
            }
            //持久化
            savePaySuccessCache();
        }
    }


    /**
     * 处理CacheBean,不同的状态机状态实现不同的操作
     *
     * @param map
     * @param cacheBean
     * @param myCallBack
     */
    private void dispose(final Map<String, String> map, final DBTGoogleBean cacheBean,
                         final CacheBeanCallback myCallBack) {
        // State machine for each product type. A bean at PAY_SUCCESS reports to the server; when
        // that step succeeds, the Runnable sets SERVER_SUCCESS, sends the event, sets
        // EVENT_SUCCESS, consumes or acknowledges, and saves. A bean found at a later stage
        // resumes from that stage. A bean at CONSUME only repeats the server result, with no
        // follow-up.
        log("dispose---cacheBean:" + cacheBean.toString());
        // A bean whose type is not 1, 2 or 3, such as 0 when the config lookup failed, takes no
        // branch and is neither reported nor saved.
        if (cacheBean.getType() == 2) {
            if (cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code) {
                payCallback.doServerResult(true, map, new Runnable() {
                    @Override
                    public void run() {
                        log("dispose---doServerResult---run---cacheBean:" + cacheBean.toString());
                        cacheBean.setStateMachine(GoogleMachineEnum.SERVER_SUCCESS.code);
                        payCallback.doEvent(map);
                        cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                        getBillingHelper(GooglePayManager.this).consumePurchase(cacheBean.getGoogleToken());
                        myCallBack.onCacheBeanUpdated(cacheBean);
                    }
                });
            } else if (cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code) {
                payCallback.doEvent(map);
                cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
            } else if (cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code) {
                //消耗
                getBillingHelper(GooglePayManager.this).consumePurchase(cacheBean.getGoogleToken());
            } else if (cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code) {
                //消耗之后回调SDK
                payCallback.doServerResult(true, map, null);
            }
            // Also saved right away, so the stage reached so far is on disk even if the
            // asynchronous server step never calls back.
            myCallBack.onCacheBeanUpdated(cacheBean);
        } else if (cacheBean.getType() == 1) {
            // Type 1 acknowledges the purchase instead of consuming it, so the store keeps the
            // purchase as owned.
            if (cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code) {
                payCallback.doServerResult(true, map, new Runnable() {
                    @Override
                    public void run() {
                        log("dispose---doServerResult---run---cacheBean:" + cacheBean.toString());
                        cacheBean.setStateMachine(GoogleMachineEnum.SERVER_SUCCESS.code);
                        payCallback.doEvent(map);
                        cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);

                        //购买成功ack
                        getBillingHelper(GooglePayManager.this).acknowledgePurchase(cacheBean.getGoogleToken());
                        myCallBack.onCacheBeanUpdated(cacheBean);
                    }
                });
            } else if (cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code) {
                payCallback.doEvent(map);
                cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
            } else if (cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code) {
                //Ack
                getBillingHelper(GooglePayManager.this).acknowledgePurchase(cacheBean.getGoogleToken());
            } else if (cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code) {
                payCallback.doServerResult(true, map, null);
            }
            myCallBack.onCacheBeanUpdated(cacheBean);
        } else if (cacheBean.getType() == 3) {
            // Type 3 follows the same steps as type 2, including the consume call.
            if (cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code) {
                payCallback.doServerResult(true, map, new Runnable() {
                    @Override
                    public void run() {
                        log("dispose---doServerResult---run---cacheBean:" + cacheBean.toString());
                        cacheBean.setStateMachine(GoogleMachineEnum.SERVER_SUCCESS.code);
                        payCallback.doEvent(map);
                        cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                        getBillingHelper(GooglePayManager.this).consumePurchase(cacheBean.getGoogleToken());
                        myCallBack.onCacheBeanUpdated(cacheBean);
                    }
                });
            } else if (cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code) {
                payCallback.doEvent(map);
                cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
            } else if (cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code) {
                getBillingHelper(GooglePayManager.this).consumePurchase(cacheBean.getGoogleToken());
            } else if (cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code) {
                payCallback.doServerResult(true, map, null);
            }
            myCallBack.onCacheBeanUpdated(cacheBean);
        }

    }

    /**
     * 保存数据到内存中并持久化
     * @param cacheBean
     */
    private void saveCacheBean(DBTGoogleBean cacheBean) {
        // Beans without a product id are dropped. An entry with the same order number is replaced;
        // a type-2 entry of the same product is merged through combineCacheData_INAPP; otherwise
        // the bean is appended. The whole cache is then persisted.
        log("saveData---cacheBean:" + cacheBean);
        if (cacheBean == null || cacheBean.getProId() == null) {
            return;
        }
        // Records the app version at the time of each save.
        cacheBean.setVersion(getAppVersionName());
        List<DBTGoogleBean> DBTGoogleBeanList = paySuccessCache.get(cacheBean.getProId());
        if (DBTGoogleBeanList == null) {
            DBTGoogleBeanList = new ArrayList<>();
            DBTGoogleBeanList.add(cacheBean);
            paySuccessCache.put(cacheBean.getProId(), DBTGoogleBeanList);
        } else {
            boolean bean_flag = false;
            // The loop does not stop at the first match, so every type-2 entry of the product
            // takes on the new bean's fields.
            for (int i = 0; i < DBTGoogleBeanList.size(); i++) {
                DBTGoogleBean DBTGoogleBean = DBTGoogleBeanList.get(i);
                if (DBTGoogleBean.getDbtOrderNo().equals(cacheBean.getDbtOrderNo())) {
                    DBTGoogleBeanList.set(i, cacheBean);
                    bean_flag = true;
                } else if (DBTGoogleBean.getType() == 2) {
                    if (DBTGoogleBean.getProId().equals(cacheBean.getProId())) {
                        DBTGoogleBeanList.set(i, combineCacheData_INAPP(DBTGoogleBean, cacheBean));
                        bean_flag = true;
                    }
                }
            }
            if (!bean_flag) {
                DBTGoogleBeanList.add(cacheBean);
            }
            paySuccessCache.put(cacheBean.getProId(), DBTGoogleBeanList);
        }
        //持久化
        savePaySuccessCache();
    }

    /**
     * 获取应用的版本号，如果失败，就默认返回0
     *
     * @return
     */
    public String getAppVersionName() {
        String version = "0";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 合并数据
     *
     * @param oldData
     * @param newData
     * @return
     */
    private DBTGoogleBean combineCacheData_INAPP(DBTGoogleBean oldData, DBTGoogleBean newData) {
        // Copies the new bean's name, price, order numbers, token and version onto the old bean.
        // The stage cannot drop back across PAY_SUCCESS: when the old state is at or above
        // PAY_SUCCESS and the new one is below it, the old state is kept. When the old state is
        // below PAY_SUCCESS, the new state is taken. This depends on the enum codes rising along
        // the flow.
        log("combineCacheDataTypeTwo---oldBean:" + oldData + ",newBean:" + newData);
        oldData.setProductName(newData.getProductName());
        oldData.setPrice(newData.getPrice());
        oldData.setDbtOrderNo(newData.getDbtOrderNo());
        oldData.setGoogleToken(newData.getGoogleToken());
        int newStatus = newData.getStateMachine();
        int oldStatus = oldData.getStateMachine();
        if (oldStatus >= GoogleMachineEnum.PAY_SUCCESS.code &&
                newData.getStateMachine() < GoogleMachineEnum.PAY_SUCCESS.code) {
            newStatus = oldData.getStateMachine();
        }
        oldData.setStateMachine(newStatus);
        oldData.setVersion(newData.getVersion());
        oldData.setPlatOrderNo(newData.getPlatOrderNo());
        log("combineCacheDataTypeTwo---result:" + oldData);
        return oldData;
    }

    /**
     * Static accessor that lets the anonymous listener and callbacks reach the helper.
     */
    public static GoogleBillingHelper getBillingHelper(GooglePayManager googlePayManager) {
        return googlePayManager.billingHelper;
    }

    /**
     * Does nothing before init(), when there is no helper yet.
     */
    public void disposeBilling() {
        if (billingHelper != null) {
            billingHelper.endConnection();
        }
    }

    /**
     * Returns the live map, so changes made by callers are persisted only through
     * saveCacheBeanFromOuter.
     */
    public Map<String, List<DBTGoogleBean>> getPaySuccessCacheMap() {
        return paySuccessCache;
    }

    /**
     * 查询商品
     * @param allProIds
     */
    public void loadProductInfo(String allProIds) {
        // Takes ids joined by ':'. For example, "a:b::c" yields a, b, an empty entry that is
        // skipped, and c. Ids of type 1 or 2 are queried as one-time products, and every other
        // type, including 0, as subscriptions. One query runs per non-empty group, and results
        // land in productInfoMap as they arrive.
        log("loadProductInfo---skus:" + allProIds);
        if (TextUtils.isEmpty(allProIds)) {
            return;
        }
        String[] skuList;
        if (!allProIds.contains(":")) {
            skuList = new String[]{allProIds};
        } else {
            skuList = allProIds.split(":");
        }
        // Checked after splitting, so an empty id string returns before this log line is reached.
        if (billingHelper == null) {
            log("查询产品的信息错误");
            return;
        }
        final List<String> skus_inapp = new ArrayList<>();
        final List<String> skus_subs = new ArrayList<>();

        for (String skus : skuList) {
            if (TextUtils.isEmpty(skus)) {
                log("loadProductInfo---skus contain empty sku ");
                continue;
            }
            int type = getProductType(skus);
            if (type == 1 || type == 2) {
                skus_inapp.add(skus);
            } else {
                //订阅
                skus_subs.add(skus);
            }
        }
        Map<String, List<String>> typeMap = new HashMap<>();
        typeMap.put("inapp", skus_inapp);
        typeMap.put("subs", skus_subs);
        Set<Map.Entry<String, List<String>>> typeSet = typeMap.entrySet();
        for (Map.Entry<String, List<String>> typeEntry : typeSet) {
            final String type = typeEntry.getKey();
            List<String> idList = typeEntry.getValue();
            if (idList.isEmpty()) {
                log("loadProductInfo --- " + type + ", list is empty");
                continue;
            }
            billingHelper.queryProductInfos(type, idList, new ProductInfoCallback() {
                @Override
                public void onProductInfoLoaded(List<ProductInfo> productInfos) {
                    if (productInfos == null || productInfos.isEmpty()) {
                        return;
                    }
                    for (ProductInfo info : productInfos) {
                        getProductInfoMap(GooglePayManager.this).put(info.getSku(), info);
                    }
                }
            });
        }
    }

    /**
     * 获取支付商品的类型
     * @return 商品类型
     */
    public int getProductType(String productId) {
        // SDK apps take the type from core.ProductConfigManager; other apps take it from
        // PayConstant, where an unknown id is treated as type 2.
        int type = 0;
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            type = core.ProductConfigManager.getInstance().getProduct(productId).getType();
        }else {
            PayConstant.PayItem item = PayConstant.PayItem.getItemByPayId(productId);
            type = (item == null ? 2 : item.type);
        }
        return type;
    }

    /**
     * Returns the ProductInfo cached by loadProductInfo() as Gson JSON, or an empty string when
     * the sku is empty or its info has not arrived yet.
     */
    public String getProductInfo(String sku) {
        log("getProductInfo---sku:" + sku);
        if (TextUtils.isEmpty(sku)) {
            return "";
        }
        ProductInfo info = productInfoMap.get(sku);
        if (info != null) {
            Gson gson = new Gson();
            String str = gson.toJson(info);
            log("getProductInfo---result:" + str);
            return str;
        }
        return "";
    }


    /**
     * This and the following static accessors expose private state to the anonymous classes and
     * outside helpers. The raw Map and List return types leave casting to callers, as onSuccess()
     * does.
     */
    public static Map getProductInfoMap(GooglePayManager googlePayManager) {
        return googlePayManager.productInfoMap;
    }


    public static Map getSubsStatusCache(GooglePayManager googlePayManager) {
        return googlePayManager.subsStatusCache;
    }


    public static Map getPaySuccessCache(GooglePayManager googlePayManager) {
        return googlePayManager.paySuccessCache;
    }


    public static Vector getPendingSubsSkus(GooglePayManager googlePayManager) {
        return googlePayManager.pendingSubsSkus;
    }



    /**
     * Queues the product on the first call only, not on retries, then polls every 500 ms through a
     * Handler on the calling thread until querySubsDone is set. new Handler() needs a thread with
     * a Looper. Once done and requests are queued, a fresh purchase query runs, and its completion
     * answers the oldest queued product.
     */
    public void waitSubscriptionResult(String productId, SubscriptionResultCallback callback, boolean inCallback) {
        log("getSubscriptionResult---productId:" + productId + ",isQuerySubsDone:" + querySubsDone);
        subscriptionCallback = callback;
        if (!inCallback) {
            pendingSubsSkus.add(0, productId);
        }
        if (!querySubsDone) {
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    waitSubscriptionResult(productId, callback, true);
                }
            }, 500);
        } else {
            if (pendingSubsSkus.size() > 0) {
                querySubsAsync(new QuerySubsCallback() {
                    @Override
                    public void onComplete() {
                        logMessage(GooglePayManager.this, "onQuerySubsFinish");
                        if (getPendingSubsSkus(GooglePayManager.this).size() > 0) {
                            // Removes the oldest request, which sits at the end since new ones go
                            // in at index 0. No server status gives 0; insertStatus 1 gives 3
                            // after a 500 ms delay; otherwise isExpired 0 gives 1 and any other
                            // value gives 2.
                            final String sku = (String) getPendingSubsSkus(GooglePayManager.this).remove(getPendingSubsSkus(GooglePayManager.this).size() - 1);
                            logMessage(GooglePayManager.this, "onQuerySubsFinish---sku:" + sku);
                            final QuerySubsResponse.Status status = (QuerySubsResponse.Status) getSubsStatusCache(GooglePayManager.this).get(sku);
                            if (status == null) {
                                // doSubsCallback() turns this 0 into 1 or 2 from the locally
                                // stored expiry.
                                notifySubsResult(GooglePayManager.this, sku, "", 0, "");
                            } else {
                                if (status.getInsertStatus() == 1) {
                                    Handler h = new Handler();
                                    h.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifySubsResult(GooglePayManager.this, sku, status.getOrderId(), 3, status.getExpiryTimeStr());
                                        }
                                    }, 500);
                                } else {
                                    int statusCode = (status.getIsExpired() != 0 ? 2 : 1);
                                    notifySubsResult(GooglePayManager.this, sku, status.getOrderId(), statusCode, status.getExpiryTimeStr());
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Clears querySubsDone so doQuerySubsAsync() parks the callback, then requests purchases.
     * Because the callback is parked before the request goes out, a pass or server query that
     * finishes quickly still finds it.
     */
    private void querySubsAsync(QuerySubsCallback callback) {
        log("querySubsAsync");
        if (querySubsDone) {
            querySubsDone = false;
        }
        doQuerySubsAsync(callback);
        billingHelper.queryPurchases();
    }

    public static void notifySubsResult(GooglePayManager googlePayManager, String productId, String subsOrderId, int futureStatus, String expiryTimeStr) {
        // Static entry point so the posted runnables in waitSubscriptionResult() can deliver a
        // result.
        googlePayManager.doSubsCallback(productId, subsOrderId, futureStatus, expiryTimeStr);

    }

    public static List getPendingSkus(GooglePayManager googlePayManager) {
        return googlePayManager.pendingSkus;
    }

    /**
     * Returns the value it stored.
     */
    public static boolean setQuerySubsRunning(GooglePayManager googlePayManager, boolean bool) {
        googlePayManager.querySubsRunning = bool;
        return bool;
    }

    public static BuyCheckCallback getCheckBuyCallback(GooglePayManager googlePayManager) {
        return googlePayManager.checkBuyCallback;
    }

    public static QuerySubsCallback getPendingQueryCallback(GooglePayManager googlePayManager) {
        return googlePayManager.pendingQueryCallback;
    }

    public static boolean setRestoreQueryDone(GooglePayManager googlePayManager, boolean bool) {
        googlePayManager.restoreQueryDone = bool;
        return bool;
    }

    /**
     * Replaces the list instead of clearing it, so any reference obtained earlier through
     * getPendingSkus() still points at the old list.
     */
    public static List setPendingSkus(GooglePayManager googlePayManager, List list) {
        googlePayManager.pendingSkus = list;
        return list;
    }

    public static PayCallback getPayCallback(GooglePayManager googlePayManager) {
        return googlePayManager.payCallback;
    }

    public static Context getContext(GooglePayManager googlePayManager) {
        return googlePayManager.context;
    }

    /**
     * Static entry point to the shared renew count for the listener and server callback.
     */
    public static void setRenewCount(GooglePayManager googlePayManager, int count) {
        googlePayManager.saveRenewCount(count);
    }

    public static void startQuerySubs(GooglePayManager googlePayManager, List list) {
        googlePayManager.querySubs(list);
    }

    public static void logMessage(GooglePayManager googlePayManager, String s) {
        googlePayManager.log(s);
    }

    /**
     * All log output shares one tag, so every step of this class can be filtered together.
     */
    private void log(String Msg) {
        LogUtil.d("PayModule-PayManagerGoogle-GooglePayUtil", Msg);
    }
}
