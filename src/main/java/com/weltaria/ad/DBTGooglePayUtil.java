/*
 * Bridges the Play Billing helper and the app's payment layer by keeping, per product id, a list
 * of order beans that move through a state machine (INIT, PAY_SUCCESS, SERVER_SUCCESS,
 * EVENT_SUCCESS, CONSUME, PAY_FAIL), persisted as JSON in shared preferences together with
 * subscription snapshots and expiry times. initSDK must run first: it reloads those caches and
 * creates the helper, whose purchase updates drive onPurchasesUpdated. That method matches each
 * purchase to a cached bean by app order number, pushes it through dispose (server report, event,
 * then consume or acknowledge) and sends subscription tokens to querySubs. Two flags gate callers:
 * subscription queries park one callback until a purchase or status round ends, and restore calls
 * return empty until the first purchase list arrives. Fresh subscription statuses are compared
 * with the previous snapshot to emit renew and over statistics events.
 */
package com.weltaria.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.weltaria.ad.googlepay.DBTNetCallback;
import com.weltaria.ad.googlepay.DBTPayNetUtil;
import com.weltaria.ad.googlepay.QuerySubsRequest;
import com.weltaria.ad.googlepay.QuerySubsResponse;
import com.common.common.AppType;
import com.weltaria.common.UserApp;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.net.NetworkUtil;
import com.weltaria.common.utils.LogUtil;
import com.weltaria.common.utils.NumberUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;
import com.weltaria.common.utils.ToastUtil;
import com.weltaria.pay.PayData;
import com.weltaria.pay.PayManagerCom;
import com.weltaria.pay.PayProductManager;
import com.weltaria.pay.PaySqliteHelper;
import com.weltaria.pay.ResultCallback;
import com.tallara.common.statistic.StatisticManager;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public entry point except the product lookups goes through helper or mContext, so initSDK
 * must run before them; mContext must be an Activity because mainToast and doQuerySubsAsync cast
 * it.
 */
public class DBTGooglePayUtil {
    private static final String TAG = "DBT-PayManager";
    private Context mContext;
    private DBTGooglePayCallback mConsumeCallback;
    // 订阅查询是否已经完成
    public volatile boolean isQuerySubsDone = false;
    /**
     * Guards querySubs so only one status request is in flight; both network callbacks reset it to
     * false before releasing waiters.
     */
    private boolean isQueryingSubs = false;
    /**
     * Latest server status per subscription id. querySubs clears it before refilling, and a
     * purchase round with no subscriptions empties it, so a missing key means "no known status".
     */
    private Map<String, QuerySubsResponse.Status> subsCache = new ConcurrentHashMap<>();
    /**
     * Order beans keyed by product id. Every saveData and removeData rewrites the whole map to the
     * "google_pay_cache" preference, and getSPData reloads it at startup. The map object itself is
     * replaced on load, so nothing should hold a reference to it across initSDK.
     */
    private Map<String, List<DBTGoogleBean>> paySuccessCache = new ConcurrentHashMap<>();
    /**
     * Snapshot of subsCache from the previous subsEvent run, reloaded from preferences each time
     * and used only as the baseline for renew and over detection.
     */
    private Map<String, QuerySubsResponse.Status> localSubsCache = new ConcurrentHashMap<>();
    /**
     * SkuDetails cached by loadProductInfo and read by getProductInfo; a product not loaded yet
     * yields an empty string there.
     */
    private Map<String, SkuDetails> productInfo = new ConcurrentHashMap<>();
    /**
     * At most one parked callback that waits for isQuerySubsDone; a later doQuerySubsAsync call
     * while the query is still running replaces it.
     */
    private volatile DBTGoogleQuerySubsCallback querySubsCallback;
    private DBTGooglePayHelper helper;
    /**
     * Last known expiry string per sku, persisted under "google_expiry_time_cache"; doSubsCallback
     * falls back to it when the server gave no status.
     */
    private Map<String, String> expiryTime = new ConcurrentHashMap<>();
    /**
     * Queue of products awaiting a subscription result: getSubscriptionResult inserts at index 0
     * and onQuerySubsFinish removes the last element, so the oldest request is answered first.
     */
    private Vector<String> querySubsList = new Vector<>();
    /**
     * When non-null, onRetryPay is called each time a subscription round finishes.
     */
    private DBTGooglePreviousCallback previousCallback;
    /**
     * Stays false until a purchase list arrives or billing init fails; restoreProduct and
     * startRestore return empty results while it is false.
     */
    private boolean isQueryRestoreDone = false;
    /**
     * Only the most recent callback handed to getSubscriptionResult is kept, so every pending
     * result is reported to that one callback.
     */
    private PayManagerCom.SubscriptionResultCallback subscriptionResultCallback;
    /**
     * Time in milliseconds of the last subsEvent run that was not skipped, used for its 2000 ms
     * debounce.
     */
    private long localSubsTime;
    /**
     * Skus of purchases in the latest update whose state was not PURCHASED; rebuilt from scratch
     * on each update.
     */
    private List<String> pendingSku = new ArrayList<>();

    private void log(String msg) {
        UserApp.LogD(TAG, msg);
    }

    /**
     * Loads the persisted order and expiry caches before creating the helper, so the billing
     * callbacks below already see them. Setup success leads to a purchase query, whose result
     * arrives in onPurchasesUpdated; setup failure marks both query flags done so waiting callers
     * are released.
     */
    public void initSDK(final Activity activity, String base64EncodedPublicKey, DBTGooglePayCallback consumeCallback) {
        mConsumeCallback = consumeCallback;
        mContext = activity;
        getSPData();
        getExpiryTime();
        helper = new DBTGooglePayHelper();
        helper.initSDK(activity, base64EncodedPublicKey, new DBTGoogleUpdatesListener() {

            @Override
            public void onBillingClientSetupFinished() {
                // The purchase query result arrives through onPurchasesUpdated, which rebuilds
                // subscription and restore state.
                helper.queryPurchases();
            }

            @Override
            public void onConsumeFinished(String token, BillingResult result) {
                log("onConsumeFinished---result.getResponseCode():" + result.getResponseCode());
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (paySuccessCache != null) {
                        Set<String> proIdSet = paySuccessCache.keySet();
                        for (String proId : proIdSet) {
                            List<DBTGoogleBean> googleBeanList = paySuccessCache.get(proId);
                            if (googleBeanList != null) {
                                for (int i = 0; i < googleBeanList.size(); i++) {
                                    DBTGoogleBean bean = googleBeanList.get(i);
                                    if (token.equals(bean.getGoogleToken())) {
                                        bean.setStateMachine(DBTGoogleMachineEnum.CONSUME.code);
                                        saveData(bean);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (helper != null) {
                        helper.removeToBeConsumed(token);
                    }
                }
            }

            @Override
            public void onInitFail() {
                mainToast("please check google play");
                isQuerySubsDone = true;
                isQueryRestoreDone = true;
                if (querySubsCallback != null) {
                    doQuerySubsAsync(querySubsCallback);
                }
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                log("onPurchasesUpdated paySuccessCache:" + String.valueOf(paySuccessCache));
                log("onPurchasesUpdated paySuccessCache:" + "11111111111111111111111");
                // Reset so getSubscriptionResult keeps polling until this round, or the querySubs
                // it starts, marks the query done again.
                isQuerySubsDone = false;
                pendingSku = new ArrayList<>();
                List<String> skuList = new ArrayList<>();
                Map<String, List<Purchase>> purchaseMap = new HashMap<>();
                if (purchases != null && !purchases.isEmpty()) {
                    log("purchases.size():" + purchases.size());
                    List<QuerySubsRequest.QueryItem> queryItemList = new ArrayList<>();
                    for (int i = 0; i < purchases.size(); i++) {
                        Purchase purchase = purchases.get(i);
                        log("purchase.getPurchaseState---:" + purchase.getPurchaseState());
                        // Only the first sku of each purchase is used, both for grouping and for
                        // every later lookup.
                        String sku = purchase.getSkus().get(0);
                        log("onPurchasesUpdated sku:" + sku);
                        skuList.add(sku);
                        // Purchases not yet in PURCHASED state are not reported or acknowledged
                        // here. Their skus also shield matching INIT beans from the missed-payment
                        // notice at the end of this method.
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            pendingSku.add(sku);
                        } else {
                            List<Purchase> purchaseList = purchaseMap.get(sku);
                            if (purchaseList == null) {
                                purchaseList = new ArrayList<>();
                            }
                            purchaseList.add(purchase);
                            purchaseMap.put(sku, purchaseList);
                        }
                    }
                    Set<Map.Entry<String, List<Purchase>>> entrySet = purchaseMap.entrySet();
                    for (Map.Entry<String, List<Purchase>> entry : entrySet) {
                        List<Purchase> purchaseList = entry.getValue();
                        for (int i = 0; i < purchaseList.size(); i++) {
                            Purchase purchase = purchaseList.get(i);
                            String sku = purchase.getSkus().get(0);
                            String originalJson = purchase.getOriginalJson();
                            log("originalJson:" + originalJson);
                            String orderSign = "";
                            String dbtOrderNo = "";
                            try {
                                JSONObject jsonObject = new JSONObject(originalJson);
                                orderSign = jsonObject.getString("obfuscatedAccountId");
                                dbtOrderNo = jsonObject.getString("obfuscatedProfileId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            log("orderSign:" + orderSign + ",dbtOrderNo:" + dbtOrderNo);
                            HashMap<String, String> param = new HashMap<>();
                            param.put("platOrderNo", purchase.getOrderId());
                            param.put("receipt", purchase.getOriginalJson());
                            param.put("token", purchase.getPurchaseToken());
                            param.put("productId", sku);
                            // The currency sent with every purchase report is fixed to "USD",
                            // whatever the store currency was.
                            param.put("currency", "USD");
                            param.put("developerPayload", purchase.getDeveloperPayload());
                            param.put("isAutoRenewing", String.valueOf(purchase.isAutoRenewing()));
                            param.put("isAcknowledged", String.valueOf(purchase.isAcknowledged()));
                            param.put("quantity", String.valueOf(purchase.getQuantity()));
                            if (!TextUtils.isEmpty(dbtOrderNo)) {
                                param.put("dbtOrderNo", dbtOrderNo);
                            }
                            if (!TextUtils.isEmpty(orderSign)) {
                                param.put("orderSign", orderSign);
                            }
                            DBTGoogleBean cacheBean = null;
                            // Finds the bean created by buy for this order by comparing the app
                            // order number. If dbtOrderNo is empty, it matches a cached bean whose
                            // order number is also empty.
                            if (paySuccessCache.containsKey(sku) && paySuccessCache.get(sku) != null) {
                                List<DBTGoogleBean> googleBeanList = paySuccessCache.get(sku);
                                log("googleBeanList:" + googleBeanList);
                                if (googleBeanList != null) {
                                    for (int j = 0; j < googleBeanList.size(); j++) {
                                        DBTGoogleBean dbtGoogleBean = googleBeanList.get(j);
                                        log("dbtGoogleBean:" + dbtGoogleBean);
                                        if (dbtOrderNo.equals(dbtGoogleBean.getDbtOrderNo())) {
                                            cacheBean = dbtGoogleBean;
                                            cacheBean.setStateMachine(DBTGoogleMachineEnum.PAY_SUCCESS.code);
                                            break;
                                        }
                                    }
                                }
                            }
                            // A purchase with no matching bean, for example one made on another
                            // install, gets a fresh bean; its type is resolved from the product
                            // config below.
                            if (cacheBean == null) {
                                cacheBean = new DBTGoogleBean();
                                cacheBean.setStateMachine(DBTGoogleMachineEnum.PAY_SUCCESS.code);
                            }
                            // Already acknowledged purchases jump to CONSUME, so dispose only
                            // re-reports them to the server without acknowledging or consuming
                            // again.
                            if (purchase.isAcknowledged()) {
                                cacheBean.setStateMachine(DBTGoogleMachineEnum.CONSUME.code);
                            }
                            cacheBean.setDbtOrderNo(dbtOrderNo);
                            cacheBean.setPlatOrderNo(purchase.getOrderId());
                            cacheBean.setProId(sku);
                            cacheBean.setQuantity(purchase.getQuantity());
                            cacheBean.setGoogleToken(purchase.getPurchaseToken());
                            log(" =====cacheBean: " + cacheBean);
                            // A bean created by buy carries type, name and price, which are all
                            // forwarded. A bean without a type sends only the type looked up from
                            // config, and only when that lookup is nonzero.
                            if (cacheBean.getType().intValue() != 0) {
                                param.put("type", "" + cacheBean.getType());
                                param.put("productName", cacheBean.getProductName());
                                param.put("price", "" + cacheBean.getPrice());
                            }
                            if (cacheBean.getType().intValue() == 0) {
                                int typeVal = getProductType(sku);
                                if (typeVal != 0) {
                                    cacheBean.setType(typeVal);
                                    param.put("type", "" + typeVal);
                                }
                            }
                            // dispose saves the bean through this callback. For PAY_SUCCESS it
                            // runs once right away and again after the server continuation has
                            // advanced the state.
                            dispose(param, cacheBean, new DisposeCallback() {
                                @Override
                                public void onFinish(DBTGoogleBean bean) {
                                    saveData(bean);
                                }
                            });
                            // 订阅查询
                            if (cacheBean.getType().intValue() == 3) {
                                QuerySubsRequest.QueryItem queryItem = new QuerySubsRequest.QueryItem();
                                queryItem.setSubscriptionId(cacheBean.getProId());
                                queryItem.setPurchaseToken(cacheBean.getGoogleToken());
                                queryItemList.add(queryItem);
                            }
                        }
                    }
                    // Set only after every purchase is processed, so restore calls never see a
                    // half-built cache.
                    isQueryRestoreDone = true;
                    // Subscriptions found: the status query decides when the round ends. None
                    // found: the subscription cache and renew count are reset, and subsEvent
                    // compares the empty state with the previous snapshot (possibly firing over
                    // events) before waiters are released.
                    if (!queryItemList.isEmpty()) {
                        log("queryItemList:" + queryItemList.toString());
                        querySubs(queryItemList);
                    } else {
                        subsCache.clear();
                        putSubsRenewCountCache(0);
                        subsEvent();
                        isQuerySubsDone = true;
                        if (previousCallback != null) {
                            previousCallback.onRetryPay();
                        }
                        if (querySubsCallback != null) {
                            doQuerySubsAsync(querySubsCallback);
                        }
                    }
                } else {
                    // An empty or null purchase list clears subscription state without calling
                    // subsEvent, so no over events are fired on this path.
                    log("onPurchasesUpdated purchases为空");
                    subsCache.clear();
                    isQueryRestoreDone = true;
                    isQuerySubsDone = true;
                    if (querySubsCallback != null) {
                        doQuerySubsAsync(querySubsCallback);
                    }
                }
                log("onPurchasesUpdated paySuccessCache:" + "2222222222222222222222222222");
                // A bean still in INIT was saved by buy but never matched a purchase in this
                // update. Unless its sku is pending, it is reported as a failed payment with code
                // 40001. This happens only when no subscription callback is parked, and the bean's
                // state is left unchanged.
                if (paySuccessCache.size() > 0) {
                    if (pendingSku.size() > 0) {
                        log("pendingSku:" + pendingSku.toString());
                    }
                    Set<Map.Entry<String, List<DBTGoogleBean>>> googleBeanSet = paySuccessCache.entrySet();
                    for (Map.Entry<String, List<DBTGoogleBean>> entry : googleBeanSet) {
                        List<DBTGoogleBean> googleBeanList = entry.getValue();
                        if (googleBeanList != null) {
                            for (int i = 0; i < googleBeanList.size(); i++) {
                                DBTGoogleBean cacheBean = googleBeanList.get(i);
                                if (cacheBean != null
                                        && cacheBean.getStateMachine() == DBTGoogleMachineEnum.INIT.code
                                        && !pendingSku.contains(cacheBean.getProId())) {
                                    log("cacheBean missed:" + cacheBean.toString());
                                    if (mConsumeCallback != null && querySubsCallback == null) {
                                        DBTGooglePayHelper.notifyBuyError(cacheBean.getDbtOrderNo(), 40001, PayManager.PAY_FAILED_TIPS, "last payment failed", mConsumeCallback);
                                    }
                                }
                            }
                        }
                    }
                }
            }

        });
    }

    /**
     * Copies order-specific fields from tempBean onto cacheBean and returns cacheBean itself.
     * Type, product id and quantity keep their old values, so the stored entry keeps its identity
     * while taking the new order's data.
     */
    private DBTGoogleBean combineCacheDataTypeTwo(DBTGoogleBean cacheBean, DBTGoogleBean tempBean) {
        log("combineCacheDataTypeTwo---oldBean:" + cacheBean + ",newBean:" + tempBean);
        cacheBean.setProductName(tempBean.getProductName());
        cacheBean.setPrice(tempBean.getPrice());
        cacheBean.setDbtOrderNo(tempBean.getDbtOrderNo());
        cacheBean.setGoogleToken(tempBean.getGoogleToken());
        cacheBean.setStateMachine(tempBean.getStateMachine());
        cacheBean.setVersion(tempBean.getVersion());
        cacheBean.setPlatOrderNo(tempBean.getPlatOrderNo());
        log("combineCacheDataTypeTwo---result:" + cacheBean);
        return cacheBean;
    }

    /**
     * Reports whether the Play Store package is installed, judged by a version code above zero.
     */
    boolean isHaveGooglePlay(Context context) {
        log("isHaveGooglePlay");
        PackageManager packageManager = context.getPackageManager();
        int versionCode = getAppVersionCode(packageManager, "com.android.vending");
        boolean isHave = versionCode > 0;
        log("isHaveGooglePlay---result:" + isHave);
        return isHave;
    }

    /**
     * Returns 0 when the package is not found, because the exception is caught and the initial
     * value is kept.
     */
    private int getAppVersionCode(PackageManager packageManager, String packageName) {
        log("getAppVersionCode");
        int versionCode = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        log("getAppVersionCode---versionCode:" + versionCode);
        return versionCode;
    }

    /**
     * Saves an INIT bean for the order before querying details, so the order exists in the cache
     * even if the purchase flow never completes. A later onPurchasesUpdated then reports such an
     * order as missed. With isNeedToBuy false, the call only refreshes prices and the local order
     * record and launches no purchase.
     */
    public void buy(final Activity mActivity, final String proId, final String proName, final Float price,
                    final String dbtOrderID, final int type, final DBTGooglePayCurrencyCallback currencyCallback, final boolean isNeedToBuy) {
        log("buy");
        if (helper == null) {
            log("buy()支付错误");
            DBTGooglePayHelper.notifyBuyError(dbtOrderID, PayManager.PAY_FAILED_TIPS, "helper is null", mConsumeCallback);
            return;
        }
        List<String> skuList = new ArrayList<>();
        skuList.add(proId);
        String typeStr = "inapp";
        // Type 3 is queried as a subscription; every other type is queried as an in-app product.
        if (type == 3) {
            typeStr = BillingClient.SkuType.SUBS;
        }
        final DBTGoogleBean bean = new DBTGoogleBean();
        bean.setStateMachine(0);
        bean.setType(type);
        bean.setProId(proId);
        bean.setPrice(price);
        bean.setProductName(proName);
        bean.setDbtOrderNo(dbtOrderID);
        saveData(bean);
        helper.querySkuDetailsAsync(typeStr, skuList, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result,
                                             List<SkuDetails> skuDetailsList) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    log("querySkuDetailsAsync()根据产品ID查询产品详情成功");
                    if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                        log("querySkuDetailsAsync()根据产品ID查询产品详情成功,返回数据不对");
                        DBTGooglePayHelper.notifyBuyError(dbtOrderID, PayManager.PAY_FAILED_TIPS, "query failed, code: 22", mConsumeCallback);
                    } else {
                        // The request lists one sku, but each returned detail is processed. A null
                        // detail aborts with error code 21, after any earlier details were
                        // handled.
                        for (SkuDetails skuDetail : skuDetailsList) {
                            if (skuDetail == null) {
                                log("querySkuDetailsAsync()根据产品ID查询产品详情成功,返回数据为空");
                                DBTGooglePayHelper.notifyBuyError(dbtOrderID, PayManager.PAY_FAILED_TIPS, "query failed, code: 21", mConsumeCallback);
                                return;
                            }
                            long priceMicros = skuDetail.getPriceAmountMicros();
                            String currencyCode = skuDetail.getPriceCurrencyCode();
                            log("google price:" + priceMicros);
                            log("currencyCode:" + currencyCode);
                            PayData payData = new PayData();
                            payData.pltOrderNum = dbtOrderID;
                            payData.orderNum = dbtOrderID;
                            payData.productId = proId;
                            payData.productDesc = proName;
                            payData.productPrice = price;
                            List<DBTGoogleBean> googleBeanList = paySuccessCache.get(skuDetail.getSku());
                            // Converts micros to currency units with two decimals, rounding half
                            // up; for example, 4990000 micros becomes 4.99 and 1234567 becomes
                            // 1.23.
                            BigDecimal priceBD = new BigDecimal(priceMicros);
                            priceBD = priceBD.divide(new BigDecimal("1000000"), 2, RoundingMode.HALF_UP);
                            float priceF = priceBD.floatValue();
                            log("priceF:" + priceF);
                            // A zero store price leaves the cached beans and the PayData price as
                            // the caller's value.
                            if (priceF != 0 && googleBeanList != null) {
                                log("googleBeanList:" + googleBeanList);
                                for (int i = 0; i < googleBeanList.size(); i++) {
                                    DBTGoogleBean dbtGoogleBean = googleBeanList.get(i);
                                    if (dbtGoogleBean != null) {
                                        dbtGoogleBean.setPrice(priceF);
                                        // In a price-only call, INIT beans for this sku are moved
                                        // to CONSUME, which keeps them out of the missed-payment
                                        // notice in onPurchasesUpdated.
                                        if (!isNeedToBuy && dbtGoogleBean.getStateMachine() == DBTGoogleMachineEnum.INIT.code) {
                                            dbtGoogleBean.setStateMachine(DBTGoogleMachineEnum.CONSUME.code);
                                        }
                                        saveData(dbtGoogleBean);
                                    }
                                }
                                payData.productPrice = priceF;
                            }
                            // A PayData row is inserted for every processed detail, before the
                            // currency callback and the purchase flow.
                            PaySqliteHelper.getInstance(mContext).insertPayData(payData);
                            currencyCallback.onGetCurrency(currencyCode);
                            if (isNeedToBuy) {
                                buyProduct(mActivity, dbtOrderID, skuDetail, mConsumeCallback);
                            }
                        }
                    }
                } else {
                    log("querySkuDetailsAsync()根据产品ID查询产品详情 error response: " + result.getResponseCode());
                    DBTGooglePayHelper.notifyBuyError(dbtOrderID, PayManager.PAY_FAILED_TIPS, "query failed, error code:23 responseCode:" + result.getResponseCode(), mConsumeCallback);
                }
            }
        });
    }

    /**
     * The app order number is passed along with the details, and results come back through
     * consumeCallback and onPurchasesUpdated.
     */
    private void buyProduct(Activity mActivity, String dbtOrderID, SkuDetails skuDetails, DBTGooglePayCallback consumeCallback) {
        helper.initiatePurchaseFlow(mActivity, dbtOrderID, skuDetails, consumeCallback);
    }

    /**
     * Sends purchase tokens to the server for subscription status. If a request is already
     * running, this list is dropped and the running request's callbacks release the waiters
     * instead.
     */
    private void querySubs(List<QuerySubsRequest.QueryItem> spList) {
        log("querySubs");
        if (isQueryingSubs) {
            return;
        }
        isQueryingSubs = true;
        log("querySubs---spList:" + spList.toString());
        DBTPayNetUtil.querySubsStatus(spList, new DBTNetCallback<QuerySubsResponse>() {

            @Override
            public void onFailed(String code, String errorMsg) {
                log("querySubs---onFailed---code:" + code + ",errorMsg:" + errorMsg);
                subsCache.clear();
                isQueryingSubs = false;
                isQuerySubsDone = true;
                if (previousCallback != null) {
                    previousCallback.onRetryPay();
                }
                if (querySubsCallback != null) {
                    doQuerySubsAsync(querySubsCallback);
                }
            }

            @Override
            public void onSuccess(QuerySubsResponse response) {
                log("querySubs---onSuccess:" + response.toString());
                subsCache.clear();
                List<QuerySubsResponse.Status> statusList = response.getSpList();
                boolean isSubOver = false;
                if (statusList.size() > 0) {
                    Iterator<QuerySubsResponse.Status> statusIterator = statusList.iterator();
                    while (statusIterator.hasNext()) {
                        QuerySubsResponse.Status status = statusIterator.next();
                        if (status.getPaymentState() == 0) {
                            String proId = status.getSubscriptionId();
                        }
                        String proId = status.getSubscriptionId();
                        List<DBTGoogleBean> googleBeanList = paySuccessCache.get(proId);
                        if (googleBeanList != null && googleBeanList.size() > 0) {
                            for (DBTGoogleBean bean : googleBeanList) {
                                // Compares the token stored on each cached bean, so every bean in
                                // the list is expected to carry a non-null token.
                                if (bean.getGoogleToken().equals(status.getPurchaseToken())) {
                                    status.setOrderId(bean.getDbtOrderNo());
                                    break;
                                }
                            }
                        }
                        // Keyed by subscription id, so two tokens for the same product leave only
                        // the later status in the list.
                        subsCache.put(status.getSubscriptionId(), status);
                        if (status.getIsExpired() == 0) {
                            isSubOver = true;
                        }
                    }
                }
                if (!isSubOver) {
                    putSubsRenewCountCache(0);
                }
                subsEvent();
                isQueryingSubs = false;
                isQuerySubsDone = true;
                if (previousCallback != null) {
                    previousCallback.onRetryPay();
                }
                if (querySubsCallback != null) {
                    doQuerySubsAsync(querySubsCallback);
                }
            }

        });
    }

    /**
     * Replaces the whole map with the parsed JSON; an empty preference leaves the map empty after
     * the clear.
     */
    private void getExpiryTime() {
        expiryTime.clear();
        String info = SharedPreferencesUtil.getInstance().getString(UserApp.curApp(), "google_expiry_time_cache", "");
        Gson gson = new Gson();
        Type type = new TypeToken<ConcurrentHashMap<String, String>>() {
        }.getType();
        if (!TextUtils.isEmpty(info)) {
            expiryTime = gson.fromJson(info, type);
        }
    }

    /**
     * Writes the whole expiry map back as JSON after each changed entry.
     */
    private void saveExpiryTime() {
        Gson gson = new Gson();
        if (expiryTime != null) {
            String json = gson.toJson(expiryTime);
            SharedPreferencesUtil.getInstance().setString(UserApp.curApp(), "google_expiry_time_cache", json);
        }
    }

    /**
     * Returns the app's versionName, or "0" if the lookup throws; saveData stamps it on every
     * stored bean.
     */
    public String getVersion() {
        String versionCode;
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionCode = packageInfo.versionName;
            return versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Upserts a bean into its product's list and persists the whole cache. A bean with the same
     * app order number is replaced. Any type-2 bean of the product is instead overwritten field by
     * field, so a type-2 product keeps a single entry: saving order 2 onto a list holding order 1
     * of type 2 merges into that one entry, and the list stays at size 1. Stored beans are
     * expected to have non-null order numbers.
     */
    private void saveData(DBTGoogleBean cacheBean) {
        log("saveData---cacheBean:" + cacheBean);
        if (cacheBean == null || cacheBean.getProId() == null) {
            return;
        }
        cacheBean.setVersion(getVersion());
        List<DBTGoogleBean> googleBeanList = paySuccessCache.get(cacheBean.getProId());
        if (googleBeanList == null) {
            googleBeanList = new ArrayList<>();
            googleBeanList.add(cacheBean);
            paySuccessCache.put(cacheBean.getProId(), googleBeanList);
        } else {
            boolean isExist = false;
            for (int i = 0; i < googleBeanList.size(); i++) {
                DBTGoogleBean bean = googleBeanList.get(i);
                if (bean.getDbtOrderNo().equals(cacheBean.getDbtOrderNo())) {
                    googleBeanList.set(i, cacheBean);
                    isExist = true;
                    // continue skips the type-2 merge for the replaced entry but keeps scanning,
                    // so other type-2 entries are still merged with this bean.
                    continue;
                }
                if (bean.getType() == 2
                        && bean.getProId().equals(cacheBean.getProId())
                ) {
                    bean = combineCacheDataTypeTwo(bean, cacheBean);
                    googleBeanList.set(i, bean);
                    isExist = true;
                }
            }
            if (!isExist) {
                googleBeanList.add(cacheBean);
            }
            paySuccessCache.put(cacheBean.getProId(), googleBeanList);
        }
        putSPData();
    }

    /**
     * Complex map keys are enabled to match putSPData. The type token makes Gson build a
     * ConcurrentHashMap, so the replaced field keeps concurrent semantics.
     */
    private void getSPData() {
        paySuccessCache.clear();
        String cacheInfo = SharedPreferencesUtil.getInstance().getString(UserApp.curApp(), "google_pay_cache", "");
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Type type = new TypeToken<ConcurrentHashMap<String, List<DBTGoogleBean>>>() {
        }.getType();
        if (!TextUtils.isEmpty(cacheInfo)) {
            paySuccessCache = gson.fromJson(cacheInfo, type);
        }

        log(" 取sp 支付数据 getSPData：" + cacheInfo);
        log(" 取sp 支付数据 getSPData  paySuccessCache：" + paySuccessCache);
    }

    /**
     * Serializes the whole order cache on each call, so cost grows with the number of stored
     * beans.
     */
    private void putSPData() {
        log(" 存sp数据 putSPData:" + paySuccessCache);
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        if (paySuccessCache != null) {
            String json = gson.toJson(paySuccessCache);
            SharedPreferencesUtil.getInstance().setString(UserApp.curApp(), "google_pay_cache", json);
        }
    }

    /**
     * Dumps each product key and every bean in its list to the debug log.
     */
    private void logCache() {
        log("logCache");
        Set<Map.Entry<String, List<DBTGoogleBean>>> cacheSet = paySuccessCache.entrySet();
        for (Map.Entry<String, List<DBTGoogleBean>> entry : cacheSet) {
            String key = entry.getKey();
            List<DBTGoogleBean> value = entry.getValue();
            log("key:" + key);
            if (value != null) {
                for (int i = 0; i < value.size(); i++) {
                    log("bean:" + value.get(i).toString());
                }
            }
        }
    }

    /**
     * Drops type-2 products whose first bean is in any paid state. Removing while iterating keySet
     * is allowed here because the map is a ConcurrentHashMap. Each list is assumed non-empty, and
     * the removal is not persisted until the next putSPData.
     */
    private void resetCache() {
        log("resetCache");
        if (paySuccessCache != null && paySuccessCache.size() > 0) {
            for (String proId : paySuccessCache.keySet()) {
                List<DBTGoogleBean> googleBeanList = paySuccessCache.get(proId);
                boolean isPaid = false;
                DBTGoogleBean bean = googleBeanList.get(0);
                if (bean.getStateMachine() == DBTGoogleMachineEnum.PAY_SUCCESS.code
                        || bean.getStateMachine() == DBTGoogleMachineEnum.SERVER_SUCCESS.code
                        || bean.getStateMachine() == DBTGoogleMachineEnum.EVENT_SUCCESS.code
                        || bean.getStateMachine() == DBTGoogleMachineEnum.CONSUME.code) {
                    isPaid = true;
                }
                if (getProductType(proId) == 2 && isPaid) {
                    paySuccessCache.remove(proId);
                }
            }
        }
    }

    /**
     * If the query is done, the callback runs on the main thread, directly or through
     * runOnUiThread. The parked slot is cleared first, so a later round does not deliver it again
     * and the missed-payment notice can fire again. Otherwise the callback is parked, and
     * whichever path next sets isQuerySubsDone delivers it.
     */
    private void doQuerySubsAsync(final DBTGoogleQuerySubsCallback callback) {
        log("doQuerySubsAsync");
        if (isQuerySubsDone) {
            querySubsCallback = null;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onQuerySubsFinish();
            } else {
                log("doQuerySubsAsync---thread:" + Thread.currentThread());
                Activity activity = (Activity) mContext;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        log("doQuerySubsAsync---thread2:" + Thread.currentThread());
                        callback.onQuerySubsFinish();
                    }
                });
            }
        } else {
            querySubsCallback = callback;
        }
    }

    /**
     * Decides synchronously whether a purchase may start. No network type fails with 10001,
     * subscriptions are always allowed, and a type-2 product is blocked when its first cached bean
     * is in a paid state. The bean's type is overwritten in memory only, without saving.
     */
    public void checkIsAlreadyBuy(String proId, int type, DBTGooglePreviousCallback previousCallback) {
        log("checkIsAlreadyBuy---proId:" + proId + ",type:" + type);
        this.previousCallback = null;
        String networkType = NetworkUtil.getNetworkType(UserApp.curApp().getMainAct());
        if (networkType.equals("")) {
            previousCallback.onFail(10001, PayManager.NETWORK_ERROR_TIPS);
            return;
        }
        if (type == 3) {
            previousCallback.allowBuy();
            return;
        }
        List<DBTGoogleBean> googleBeanList = paySuccessCache.get(proId);
        if (googleBeanList != null && googleBeanList.size() > 0) {
            DBTGoogleBean bean = googleBeanList.get(0);
            if (bean != null) {
                bean.setType(type);
                if (type == 2) {
                    if (bean.getStateMachine() == DBTGoogleMachineEnum.PAY_SUCCESS.code
                            || bean.getStateMachine() == DBTGoogleMachineEnum.SERVER_SUCCESS.code
                            || bean.getStateMachine() == DBTGoogleMachineEnum.EVENT_SUCCESS.code
                            || bean.getStateMachine() == DBTGoogleMachineEnum.CONSUME.code) {
                        previousCallback.isAlreadyBuy(bean);
                        return;
                    } else {
                        previousCallback.allowBuy();
                        return;
                    }
                } else {
                    previousCallback.allowBuy();
                }
            } else {
                previousCallback.allowBuy();
            }
        } else {
            previousCallback.allowBuy();
        }
    }

    /**
     * Returns product details as JSON. The price is trimmed to the text between its first and last
     * digit, so "$1,299.00" becomes "1,299.00"; if no digit pair is found, the raw price string is
     * kept.
     */
    public String getProductInfo(String proId) {
        log("getProductInfo---sku:" + proId);
        SkuDetails skuDetails = productInfo.get(proId);
        if (skuDetails != null) {
            String price = skuDetails.getPrice();
            Pattern p = Pattern.compile("(\\d.*\\d)");
            Matcher m = p.matcher(skuDetails.getPrice());
            if (m.find()) {
                price = m.group(1);
            }
            DBTProductInfo info = new DBTProductInfo();
            info.setSku(skuDetails.getSku());
            info.setTitle(skuDetails.getTitle());
            info.setDescription(skuDetails.getDescription());
            info.setPrice(price);
            info.setPriceCountryCode(skuDetails.getPriceCurrencyCode());
            Gson gson = new Gson();
            String json = gson.toJson(info);
            log("getProductInfo---result:" + json);
            return json;
        }
        return "";
    }

    /**
     * Accepts one id or several separated by ":". Types 1 and 2 are queried as in-app and every
     * other type as subscriptions. Both queries are sent even when a list is empty, and only
     * successful non-empty results fill productInfo.
     */
    public void loadProductInfo(String proIds) {
        log("loadProductInfo---skus:" + proIds);
        String[] productIds = null;
        if (!proIds.contains(":")) {
            productIds = new String[]{proIds};
        } else {
            productIds = proIds.split(":");
        }
        if (helper == null) {
            log("查询产品的信息错误");
            return;
        }
        List<String> skuList = new ArrayList<>();
        List<String> subsSkuList = new ArrayList<>();
        for (String productId : productIds) {
            int type = getProductType(productId);
            if (type == 1 || type == 2) {
                skuList.add(productId);
            } else {
                subsSkuList.add(productId);
            }
        }
        Map<String, List<String>> listMap = new HashMap<>();
        listMap.put(BillingClient.SkuType.INAPP, skuList);
        listMap.put(BillingClient.SkuType.SUBS, subsSkuList);
        Set<Map.Entry<String, List<String>>> entrySet = listMap.entrySet();
        for (Map.Entry<String, List<String>> entry : entrySet) {
            String type = entry.getKey();
            List<String> list = entry.getValue();
            helper.querySkuDetailsAsync(type, list, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult result,
                                                 List<SkuDetails> skuDetailsList) {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                        } else {
                            for (SkuDetails skuDetail : skuDetailsList) {
                                if (skuDetail != null) {
                                    productInfo.put(skuDetail.getSku(), skuDetail);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Needs initSDK to have created the helper; results arrive in onPurchasesUpdated.
     */
    public void queryPurchases() {
        helper.queryPurchases();
    }

    /**
     * Returns the order number to restore for a product, or "" before the first purchase list, for
     * unknown products, or when the first cached bean is unpaid. A purchase saved without an app
     * order number uses the store order number instead and gets a PayData row, inserted only if
     * none exists for that number.
     */
    public String restoreProduct(String restoreProduct) {
        log("restoreProduct---productID:" + restoreProduct);
        if (!isQueryRestoreDone) {
            return "";
        }
        String productName = getProductName(restoreProduct);
        String productDesc = getProductDesc(restoreProduct);
        String productPrice = getProductPrice(restoreProduct);
        if (TextUtils.isEmpty(productName)) {
            return "";
        }
        List<DBTGoogleBean> googleBeanList = paySuccessCache.get(restoreProduct);
        if (googleBeanList != null && googleBeanList.size() > 0) {
            DBTGoogleBean cacheBean = googleBeanList.get(0);
            log("cacheBean:" + cacheBean.toString());
            if (cacheBean == null) {
                return "";
            }
            if (cacheBean.getStateMachine() == DBTGoogleMachineEnum.PAY_SUCCESS.code
                    || cacheBean.getStateMachine() == DBTGoogleMachineEnum.SERVER_SUCCESS.code
                    || cacheBean.getStateMachine() == DBTGoogleMachineEnum.EVENT_SUCCESS.code
                    || cacheBean.getStateMachine() == DBTGoogleMachineEnum.CONSUME.code) {
                String dbtOrderNo = cacheBean.getDbtOrderNo();
                String platOrderNo = cacheBean.getPlatOrderNo();
                if (dbtOrderNo.isEmpty()) {
                    dbtOrderNo = platOrderNo;
                    PayData payData = new PayData();
                    payData.orderNum = dbtOrderNo;
                    payData.pltOrderNum = dbtOrderNo;
                    payData.productId = restoreProduct;
                    payData.productDesc = productDesc;
                    payData.status = 1;
                    payData.serverStatus = 1;
                    double productPriceDouble = NumberUtil.parseDouble(productPrice, 0.0);
                    payData.productPrice = (float) productPriceDouble;
                    if (PaySqliteHelper.getInstance(mContext).queryPayData(dbtOrderNo).size() == 0) {
                        PaySqliteHelper.getInstance(mContext).insertPayData(payData);
                    }
                }
                return dbtOrderNo;
            }
        }
        return "";
    }

    /**
     * Collects every paid bean of each type-2 product, creating PayData rows for beans that lack
     * an app order number, as restoreProduct does. The callback is called synchronously, with an
     * empty list before the first purchase list arrives, and a toast is shown when nothing is
     * restorable.
     */
    public void startRestore(ResultCallback<List<Map<String, String>>> callback) {
        log("startRestore");
        List<Map<String, String>> restoreProductList = new ArrayList<>();
        if (!isQueryRestoreDone) {
            callback.result(restoreProductList);
            return;
        }
        Set<String> proIds = paySuccessCache.keySet();
        for (String proId : proIds) {
            int type = getProductType(proId);
            String productName = getProductDesc(proId);
            String productPrice = getProductPrice(proId);
            if (type == 2) {
                List<DBTGoogleBean> googleBeanList = paySuccessCache.get(proId);
                if (googleBeanList != null) {
                    for (int j = 0; j < googleBeanList.size(); j++) {
                        DBTGoogleBean cacheBean = googleBeanList.get(j);
                        log("cacheBean:" + cacheBean.toString());
                        if (cacheBean == null) {
                            continue;
                        }
                        if (cacheBean.getStateMachine() == DBTGoogleMachineEnum.PAY_SUCCESS.code
                                || cacheBean.getStateMachine() == DBTGoogleMachineEnum.SERVER_SUCCESS.code
                                || cacheBean.getStateMachine() == DBTGoogleMachineEnum.EVENT_SUCCESS.code
                                || cacheBean.getStateMachine() == DBTGoogleMachineEnum.CONSUME.code) {
                        } else {
                            continue;
                        }
                        String dbtOrderNo = cacheBean.getDbtOrderNo();
                        String platOrderNo = cacheBean.getPlatOrderNo();
                        if (dbtOrderNo.isEmpty()) {
                            dbtOrderNo = platOrderNo;
                            PayData payData = new PayData();
                            payData.orderNum = dbtOrderNo;
                            payData.pltOrderNum = dbtOrderNo;
                            payData.productId = proId;
                            payData.productDesc = productName;
                            payData.status = 1;
                            payData.serverStatus = 1;
                            double productPriceDouble = NumberUtil.parseDouble(productPrice, 0.0);
                            payData.productPrice = (float) productPriceDouble;
                            if (PaySqliteHelper.getInstance(mContext).queryPayData(dbtOrderNo).size() == 0) {
                                PaySqliteHelper.getInstance(mContext).insertPayData(payData);
                            }
                        }
                        Map<String, String> tempMap = new HashMap<>();
                        tempMap.put("prodId", proId);
                        restoreProductList.add(tempMap);
                    }
                }
            }
        }
        if (restoreProductList.size() == 0) {
            mainToast(PayManager.NO_RESTORABLE_TIPS);
        }
        callback.result(restoreProductList);
    }

    /**
     * Runs the dispose steps for each cached bean of an active subscription whose status has
     * insertStatus 0. A null bean stops the loop for the remaining beans. State changes made here
     * update only the in-memory beans and reach storage with the next putSPData.
     */
    private void disposeSubs(QuerySubsResponse.Status status) {
        // 有效的订阅
        if (status.getInsertStatus() == 0 && status.getIsExpired() == 0) {
            String proId = status.getSubscriptionId();
            List<DBTGoogleBean> googleBeanList = paySuccessCache.get(proId);
            if (googleBeanList != null) {
                for (int i = 0; i < googleBeanList.size(); i++) {
                    final DBTGoogleBean bean = googleBeanList.get(i);
                    if (bean == null) {
                        break;
                    }
                    HashMap<String, String> tempParam = new HashMap<>();
                    tempParam.put("platOrderNo", bean.getPlatOrderNo());
                    tempParam.put("dbtOrderNo", bean.getDbtOrderNo());
                    tempParam.put("token", bean.getGoogleToken());
                    tempParam.put("productId", bean.getProId());
                    tempParam.put("quantity", "1");
                    // PAY_SUCCESS reports to the server and, in the continuation, advances through
                    // SERVER_SUCCESS and EVENT_SUCCESS before acknowledging. Later states resume
                    // from their own step, and CONSUME only re-reports.
                    if (bean.getStateMachine() == DBTGoogleMachineEnum.PAY_SUCCESS.code) {
                        mConsumeCallback.doServerResult(true, tempParam, new Runnable() {
                            @Override
                            public void run() {
                                bean.setStateMachine(DBTGoogleMachineEnum.SERVER_SUCCESS.code);
                                mConsumeCallback.doEvent(tempParam);
                                bean.setStateMachine(DBTGoogleMachineEnum.EVENT_SUCCESS.code);
                                helper.acknowledgePurchase(bean.getGoogleToken());
                            }
                        });
                    } else if (bean.getStateMachine() == DBTGoogleMachineEnum.SERVER_SUCCESS.code) {
                        mConsumeCallback.doEvent(tempParam);
                        bean.setStateMachine(DBTGoogleMachineEnum.EVENT_SUCCESS.code);
                    } else if (bean.getStateMachine() == DBTGoogleMachineEnum.EVENT_SUCCESS.code) {
                        helper.acknowledgePurchase(bean.getGoogleToken());
                    } else if (bean.getStateMachine() == DBTGoogleMachineEnum.CONSUME.code) {
                        mConsumeCallback.doServerResult(true, tempParam, null);
                    }
                }
            }
        }
    }

    /**
     * Fires over and renew statistics by comparing the previous snapshot with subsCache, then
     * stores subsCache as the next baseline. Calls within 2000 ms of the last run are skipped
     * entirely, including the snapshot save; a call at 10000 ms followed by one at 11500 ms runs
     * only once.
     */
    private void subsEvent() {
        log("subsEvent");
        long currentTime = System.currentTimeMillis();
        if (currentTime - localSubsTime <= 2000) {
            return;
        }
        localSubsTime = currentTime;
        log("do---subsEvent");
        getLocalSubsCache();
        if (localSubsCache != null && localSubsCache.size() > 0) {
            Set<Map.Entry<String, QuerySubsResponse.Status>> subSet = localSubsCache.entrySet();
            for (Map.Entry<String, QuerySubsResponse.Status> entry : subSet) {
                String proId = entry.getKey();
                QuerySubsResponse.Status currentStatus = subsCache.get(proId);
                // A subscription that was active in the snapshot and is now missing or expired
                // counts as over.
                if (entry.getValue().getIsExpired() == 0
                        && (currentStatus == null || currentStatus.getIsExpired() == 1)) {
                    subscriptionOverEvent(proId);
                }
                if (currentStatus != null) {
                    String localCacheTimeStr = entry.getValue().getExpiryTimeStr();
                    String currentCacheTimeStr = currentStatus.getExpiryTimeStr();
                    // Expiry strings are compared as text; when the current one sorts after the
                    // stored one, a renewal is counted. For example, a stored count of 2 becomes 3
                    // and is reported with the renew event.
                    int cacheTime = currentCacheTimeStr.compareTo(localCacheTimeStr);
                    log("localCacheTimeStr:" + localCacheTimeStr + ",currentCacheTimeStr:" + currentCacheTimeStr);
                    if (cacheTime > 0) {
                        int count = getSubsRenewCountCache();
                        count += 1;
                        putSubsRenewCountCache(count);
                        subscriptionRenewEvent(proId, count);
                    }
                }
            }
        }
        putLocalSubsCache();
    }

    /**
     * The renew count is one global value shared by all subscriptions, not kept per product.
     */
    private void putSubsRenewCountCache(int count) {
        SharedPreferencesUtil.getInstance().setInt(UserApp.curApp(), "google_subs_renew_count", count);
    }

    private int getSubsRenewCountCache() {
        return SharedPreferencesUtil.getInstance().getInt(UserApp.curApp(), "google_subs_renew_count", 0);
    }

    /**
     * Replaces localSubsCache with the parsed snapshot; an empty preference leaves it empty.
     */
    private void getLocalSubsCache() {
        localSubsCache.clear();
        String json = SharedPreferencesUtil.getInstance().getString(UserApp.curApp(), "google_subs_local_cache", "");
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Type type = new TypeToken<ConcurrentHashMap<String, QuerySubsResponse.Status>>() {
        }.getType();
        if (json != null && !json.equals("")) {
            localSubsCache = gson.fromJson(json, type);
        }
    }

    /**
     * Saves the current statuses, not the old snapshot, so the next subsEvent compares against
     * this run.
     */
    private void putLocalSubsCache() {
        log("putLocalSubsCache");
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        if (subsCache != null) {
            String json = gson.toJson(subsCache);
            SharedPreferencesUtil.getInstance().setString(UserApp.curApp(), "google_subs_local_cache", json);
        }
    }

    /**
     * Forces a fresh round: clearing the flag makes doQuerySubsAsync park the callback before the
     * purchase query starts. The callback is then released by the onPurchasesUpdated or querySubs
     * path that ends the round.
     */
    private void querySubsAsync(DBTGoogleQuerySubsCallback callback) {
        log("querySubsAsync");
        if (isQuerySubsDone) {
            isQuerySubsDone = false;
        }
        doQuerySubsAsync(callback);
        helper.queryPurchases();
    }

    /**
     * A first-time request: the product is queued before the lookup starts.
     */
    public void getSubscriptionResult(final String productId, PayManagerCom.SubscriptionResultCallback callback) {
        getSubscriptionResult(productId, callback, false);
    }

    /**
     * Queues the product, then polls every 500 ms until no purchase or status round is running.
     * After that it starts a fresh round and answers the oldest queued product. Retries skip
     * queuing so a product is not added twice. new Handler() binds to the calling thread's Looper,
     * so callers need a Looper thread.
     */
    public void getSubscriptionResult(final String productId, PayManagerCom.SubscriptionResultCallback callback, boolean isRetry) {
        log("getSubscriptionResult---productId:" + productId + ",isQuerySubsDone:" + isQuerySubsDone);
        subscriptionResultCallback = callback;
        if (!isRetry) {
            querySubsList.add(0, productId);
        }
        if (!isQuerySubsDone) {
            final PayManagerCom.SubscriptionResultCallback finalCallback = callback;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSubscriptionResult(productId, finalCallback, true);
                }
            }, 500);
        } else {
            if (querySubsList.size() > 0) {
                querySubsAsync(new DBTGoogleQuerySubsCallback() {
                    @Override
                    public void onQuerySubsFinish() {
                        log("onQuerySubsFinish");
                        if (querySubsList.size() > 0) {
                            final String sku = querySubsList.remove(querySubsList.size() - 1);
                            log("onQuerySubsFinish---sku:" + sku);
                            QuerySubsResponse.Status status = subsCache.get(sku);
                            // No status means the server had nothing for this sku; status 0 lets
                            // doSubsCallback decide from the cached expiry time.
                            if (status == null) {
                                doSubsCallback(sku, "", 0, "");
                                return;
                            }
                            // After 500 ms, status 3 is passed on, which makes doSubsCallback
                            // queue the sku again and run a new round.
                            if (status.getInsertStatus() == 1) { // 数据尚未就绪，延迟后重新查询
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        doSubsCallback(sku, status.getOrderId(), 3, status.getExpiryTimeStr());
                                    }
                                }, 500);
                            } else {
                                // insertStatus other than 1 maps isExpired 0 to status 1 (active)
                                // and any other value to 2 (expired).
                                int subscriptionStatus = 0;
                                if (status.getIsExpired() == 0) {
                                    subscriptionStatus = 1;
                                } else {
                                    subscriptionStatus = 2;
                                }
                                doSubsCallback(sku, status.getOrderId(), subscriptionStatus, status.getExpiryTimeStr());
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Turns a raw status into the caller's result. Status 3 restarts the lookup when a callback is
     * set. A new non-empty expiry string is cached. Status 0 is resolved from the cached expiry:
     * one sorting after the current time in "yyyy-MM-dd HH:mm:ss" gives 1 with that time,
     * otherwise 2; no cached time also gives 2.
     */
    private void doSubsCallback(String sku, String orderId, int subscriptionStatus, String time) {
        log("doSubsCallback---productId:" + sku + ",orderId:" + orderId
                + ",status:" + subscriptionStatus + ",expiryTimeStr:" + time);
        int finalStatus = subscriptionStatus;
        // When no callback is set, status 3 falls through and, not being 0, is reported unchanged.
        if (subscriptionStatus == 3 && subscriptionResultCallback != null) {
            getSubscriptionResult(sku, subscriptionResultCallback);
            return;
        }
        String timeStr = time;
        if (timeStr != null && !TextUtils.isEmpty(timeStr) && !timeStr.equals(expiryTime.get(sku))) {
            expiryTime.put(sku, timeStr);
            saveExpiryTime();
        }
        if (finalStatus == 0) {
            String cacheTimeStr = expiryTime.get(sku);
            if (!TextUtils.isEmpty(cacheTimeStr)) {
                Date now = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                String nowTime = dateFormat.format(now);
                int cacheTime = cacheTimeStr.compareTo(nowTime);
                if (cacheTime > 0) {
                    finalStatus = 1;
                    timeStr = cacheTimeStr;
                } else {
                    finalStatus = 2;
                }
            } else {
                finalStatus = 2;
            }
        }
        if (subscriptionResultCallback != null) {
            subscriptionResultCallback.getSubscriptionResultCallBack(sku, orderId, finalStatus, timeStr);
        }
    }

    /**
     * Marks the first bean with this app order number that is not already PAY_FAIL as failed and
     * persists the cache; later matches are left alone.
     */
    public void setFailedOrderStateMachine(String dbtOrderNo) {
        Set<Map.Entry<String, List<DBTGoogleBean>>> entrySet = paySuccessCache.entrySet();
        for (Map.Entry<String, List<DBTGoogleBean>> entry : entrySet) {
            List<DBTGoogleBean> googleBeanList = entry.getValue();
            if (googleBeanList != null) {
                for (int j = 0; j < googleBeanList.size(); j++) {
                    DBTGoogleBean bean = googleBeanList.get(j);
                    if (dbtOrderNo.equals(bean.getDbtOrderNo())
                            && bean.getStateMachine() != DBTGoogleMachineEnum.PAY_FAIL.code) {
                        removeData(bean.getProId(), bean.getDbtOrderNo());
                        return;
                    }
                }
            }
        }
    }

    /**
     * Despite the name, the bean is kept in its list and only set to PAY_FAIL. The search runs
     * from the end, and the cache is persisted even when no bean matched.
     */
    private void removeData(String proId, String dbtGoogletoken) {
        log("removeData---proId:" + proId + ",orderNo:" + dbtGoogletoken);
        if (proId == null || dbtGoogletoken == null) {
            return;
        }
        List<DBTGoogleBean> googleBeanList = paySuccessCache.get(proId);
        if (googleBeanList != null) {
            boolean isExist = false;
            for (int i = googleBeanList.size() - 1; i >= 0; i--) {
                DBTGoogleBean bean = googleBeanList.get(i);
                if (bean.getDbtOrderNo().equals(dbtGoogletoken)) {
                    bean.setStateMachine(DBTGoogleMachineEnum.PAY_FAIL.code);
                    googleBeanList.set(i, bean);
                    isExist = true;
                    break;
                }
            }
            if (isExist) {
                paySuccessCache.put(proId, googleBeanList);
            }
        }
        putSPData();
    }

    /**
     * Advances a bean one or more steps according to its state. PAY_SUCCESS reports to the server,
     * and the continuation moves through SERVER_SUCCESS and EVENT_SUCCESS, then consumes (type 1)
     * or acknowledges (types 2 and 3). Each later state runs only its own step. Beans of any other
     * type do nothing and are not saved.
     */
    private void dispose(final HashMap<String, String> param, final DBTGoogleBean cacheBean, final DisposeCallback disposeCallback) {
        log("dispose---cacheBean:" + cacheBean.toString());
        if (cacheBean.getType().intValue() == 2) {
            if (cacheBean.getStateMachine() == DBTGoogleMachineEnum.PAY_SUCCESS.code) {
                mConsumeCallback.doServerResult(true, param, new Runnable() {
                    @Override
                    public void run() {
                        log("dispose---doServerResult---run---cacheBean:" + cacheBean.toString());
                        cacheBean.setStateMachine(DBTGoogleMachineEnum.SERVER_SUCCESS.code);
                        mConsumeCallback.doEvent(param);
                        cacheBean.setStateMachine(DBTGoogleMachineEnum.EVENT_SUCCESS.code);
                        helper.acknowledgePurchase(cacheBean.getGoogleToken());
                        disposeCallback.onFinish(cacheBean);
                    }
                });
            } else if (cacheBean.getStateMachine() == DBTGoogleMachineEnum.SERVER_SUCCESS.code) {
                // SERVER_SUCCESS only fires the event; the acknowledge happens on a later pass,
                // when the saved state is EVENT_SUCCESS.
                mConsumeCallback.doEvent(param);
                cacheBean.setStateMachine(DBTGoogleMachineEnum.EVENT_SUCCESS.code);
            } else if (cacheBean.getStateMachine() == DBTGoogleMachineEnum.EVENT_SUCCESS.code) {
                helper.acknowledgePurchase(cacheBean.getGoogleToken());
            } else if (cacheBean.getStateMachine() == DBTGoogleMachineEnum.CONSUME.code) {
                mConsumeCallback.doServerResult(true, param, null);
            }
            // Runs after every branch, so a PAY_SUCCESS bean is saved now and again from the
            // continuation once the server replies.
            disposeCallback.onFinish(cacheBean);
        } else if (cacheBean.getType().intValue() == 1) {
            // Type 1 is the only type whose purchase is consumed rather than acknowledged, so the
            // same product can be bought again.
            if (cacheBean.getStateMachine() == DBTGoogleMachineEnum.PAY_SUCCESS.code) {
                mConsumeCallback.doServerResult(true, param, new Runnable() {
                    @Override
                    public void run() {
                        log("dispose---doServerResult---run---cacheBean:" + cacheBean.toString());
                        cacheBean.setStateMachine(DBTGoogleMachineEnum.SERVER_SUCCESS.code);
                        mConsumeCallback.doEvent(param);
                        cacheBean.setStateMachine(DBTGoogleMachineEnum.EVENT_SUCCESS.code);
                        helper.consumeAsync(cacheBean.getGoogleToken());
                        disposeCallback.onFinish(cacheBean);
                    }
                });
            } else if (cacheBean.getStateMachine() == DBTGoogleMachineEnum.SERVER_SUCCESS.code) {
                mConsumeCallback.doEvent(param);
                cacheBean.setStateMachine(DBTGoogleMachineEnum.EVENT_SUCCESS.code);
            } else if (cacheBean.getStateMachine() == DBTGoogleMachineEnum.EVENT_SUCCESS.code) {
                helper.consumeAsync(cacheBean.getGoogleToken());
            } else if (cacheBean.getStateMachine() == DBTGoogleMachineEnum.CONSUME.code) {
                mConsumeCallback.doServerResult(true, param, null);
            }
            disposeCallback.onFinish(cacheBean);
        } else if (cacheBean.getType().intValue() == 3) {

            if (cacheBean.getStateMachine() == DBTGoogleMachineEnum.PAY_SUCCESS.code) {
                mConsumeCallback.doServerResult(true, param, new Runnable() {
                    @Override
                    public void run() {
                        log("dispose---doServerResult---run---cacheBean:" + cacheBean.toString());
                        cacheBean.setStateMachine(DBTGoogleMachineEnum.SERVER_SUCCESS.code);
                        mConsumeCallback.doEvent(param);
                        cacheBean.setStateMachine(DBTGoogleMachineEnum.EVENT_SUCCESS.code);
                        helper.acknowledgePurchase(cacheBean.getGoogleToken());
                        disposeCallback.onFinish(cacheBean);
                    }
                });
            } else if (cacheBean.getStateMachine() == DBTGoogleMachineEnum.SERVER_SUCCESS.code) {
                mConsumeCallback.doEvent(param);
                cacheBean.setStateMachine(DBTGoogleMachineEnum.EVENT_SUCCESS.code);
            } else if (cacheBean.getStateMachine() == DBTGoogleMachineEnum.EVENT_SUCCESS.code) {
                helper.acknowledgePurchase(cacheBean.getGoogleToken());
            } else if (cacheBean.getStateMachine() == DBTGoogleMachineEnum.CONSUME.code) {
                mConsumeCallback.doServerResult(true, param, null);
            }
            disposeCallback.onFinish(cacheBean);
        }
    }

    /**
     * Posts the toast to the UI thread, so it can be called from billing or network callback
     * threads.
     */
    public void mainToast(final String content) {
        Activity activity = (Activity) mContext;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.getInstance().showToast(content);
            }
        });
    }

    /**
     * Safe to call before initSDK, because a missing helper is skipped.
     */
    public void onResume() {
        if (helper != null) {
            helper.onResume();
        }
    }

    public void destroy() {
        if (helper != null) {
            helper.destroy();
        }
    }

    /**
     * time is the cumulative renew count from preferences, sent as subscriptions_count.
     */
    public void subscriptionRenewEvent(String sku, int time) {
        LogUtil.log(TAG, "subscriptionRenewEvent---sku:" + sku + ",count:" + time);
        payEvent("subscriptions_renew", sku, time);
    }

    public void subscriptionOverEvent(String sku) {
        LogUtil.log(TAG, "subscriptionOverEvent---sku:" + sku);
        payEvent("subscriptions_over", sku);
    }

    private void payEvent(String event, String sku) {
        payEvent(event, sku, 0);
    }

    /**
     * Sends a statistics event with game name and sku. A count of 0 is left out, so over events
     * carry no count field, and a null or empty event name sends nothing.
     */
    private void payEvent(String event, String sku, int subscriptions_count) {
        if (event == null || event.isEmpty()) {
            return;
        }
        String gameName = StatisticManager.getInstance().getGameName();
        LogUtil.log(TAG, "payEvent---sku:" + sku + ",gameName:" + gameName + ",subscriptions_count:" + subscriptions_count);
        HashMap<String, Object> channelMap = new HashMap<>();
        if (subscriptions_count != 0) {
            channelMap.put("subscriptions_count", subscriptions_count);
        }
        channelMap.put("game_name", gameName);
        channelMap.put("sku", sku);
        StatisticUtils.onNewEvent(event, channelMap);
    }

    /**
     * SDK apps read the type from PayProductManager; others look it up in PayConstant. An id
     * missing from PayConstant is treated as type 2 and shows a config-error toast.
     */
    public int getProductType(String proId) {
        int typeVal = 0;
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            typeVal = PayProductManager.getInstance().getProduct(proId).getType();
        } else {
            PayConstant.PayItem item = PayConstant.PayItem.getItemByPayId(proId);
            if (item == null) {
                typeVal = 2;
                ToastUtil.getInstance().showMessage(mContext, "google pay goods config error", false);
            } else {
                typeVal = item.type;
            }
        }
        return typeVal;
    }

    /**
     * Falls back to "" when a non-SDK app has no config entry for the id.
     */
    public String getProductName(String proId) {
        String productName = "";
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            productName = PayProductManager.getInstance().getProduct(proId).getProductName();
        } else {
            PayConstant.PayItem item = PayConstant.PayItem.getItemByPayId(proId);
            productName = item == null ? "" : item.title;
        }
        return productName;
    }

    /**
     * Falls back to "0.00" for ids without config, which NumberUtil.parseDouble turns into a zero
     * PayData price in the restore paths.
     */
    public String getProductPrice(String proId) {
        String productPrice = "0.00";
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            productPrice = "" + PayProductManager.getInstance().getProduct(proId).getPrice();
        } else {
            PayConstant.PayItem item = PayConstant.PayItem.getItemByPayId(proId);
            productPrice = item == null ? "0.00" : item.price;
        }
        return productPrice;
    }

    /**
     * Falls back to "" when a non-SDK app has no config entry for the id.
     */
    public String getProductDesc(String proId) {
        String productDesc = "";
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            productDesc = PayProductManager.getInstance().getProduct(proId).getProductDesc();
        } else {
            PayConstant.PayItem item = PayConstant.PayItem.getItemByPayId(proId);
            productDesc = item == null ? "" : item.des;
        }
        return productDesc;
    }

    /**
     * Returns isQueryRestoreDone: true once the first purchase list or an init failure has been
     * handled, not whether anything is restorable.
     */
    public boolean isNeedRestore() {
        log("isNeedRestore---isQueryRestoreDone:" + isQueryRestoreDone);
        return isQueryRestoreDone;
    }

    /**
     * Lets dispose hand the updated bean back so the caller can persist it, possibly more than
     * once per purchase.
     */
    private interface DisposeCallback {
        void onFinish(DBTGoogleBean bean);
    }

}
