/*
 * Wraps a Google Play Billing client to connect, query product details and owned purchases, launch
 * payments, verify purchase signatures, and consume or acknowledge tokens. setup must run first
 * because it builds the client that every other method uses. Each request goes through
 * executeServiceRequest, which runs it at once when connected, queues it while a connection is
 * pending, or otherwise starts a connection with the request as its first task. A successful setup
 * calls createProductQuery, which picks the PayChannel implementation that carries out queries and
 * purchase launches. Purchase results arrive on onPurchasesUpdated and are moved to the main
 * thread. There they are verified, and the verified ones go to the BillingListener, while failures
 * go to PayEventTracker and the PayCallback stored by launchPurchaseFlow.
 */
package googlepay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.common.ad.PayManager;
import com.common.ad.ProductInfo;
import com.common.pay.PayData;
import com.common.pay.PaySqliteHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import billing.ProductDetailsCallback;
import billing.ProductInfoCallback;
import billing.PurchaseCallback;
import pay.client.LogUtil;
import pay.tracker.PayEventTracker;
import googlepay2.GooglePayV4Manager;
import googlepay2.GooglePayV6Manager;
import googlepay2.PayChannel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered as the purchase listener of the client built in setup, so every purchase result from
 * the billing library enters through onPurchasesUpdated.
 */
public class GoogleBillingHelper implements PurchasesUpdatedListener {
    /**
     * Tag passed to LogUtil and Log for every message this helper writes.
     */
    private static final String MODULE_NAME = "PayModule-PayManagerGoogle-GooglePayHelper";
    // 从谷歌控制台获取到的公钥
    private static String publicKey = "";
    // 支付回调
    private PayCallback payListener;

    /**
     * Created in setup and used unchecked by most methods, so setup must come before any query,
     * launch, consume or acknowledge.
     */
    private BillingClient billingClient;

    /**
     * Receives connection, consume/acknowledge and verified-purchase notifications; it is
     * dereferenced without null checks except on setup failure.
     */
    private BillingListener paymentListener;

    // 连接状态
    private volatile boolean isConnected;

    // 连接中状态，用于避免在第一次连接成功前调用重连方法重复重连的情况
    private volatile boolean isConnecting;

    private Context context;

    /**
     * Last setup response code; it starts as SERVICE_DISCONNECTED and is reset to it on
     * disconnect, which gates the refresh in onResume.
     */
    private int billingResponseCode = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;

    // The following are valid after a successful inventory query
    private final List<Purchase> validPurchases = new ArrayList<>();

    /**
     * Tokens already submitted for consume or acknowledge, shared by both paths; created on first
     * use and emptied only through removePendingToken.
     */
    private Set<String> pendingTokens;

    /**
     * Null until the first OK setup, then replaced on each one; it is read only inside runnables
     * run after a connection succeeds.
     */
    private PayChannel productQuery;

    /**
     * Requests that arrived while a connection attempt was in progress; replayed in arrival order
     * and cleared after the next OK setup.
     */
    private List<Runnable> pendingRunnables = new ArrayList<>();

    /**
     * Order id of the latest launched purchase; while it is empty, handlePurchasesUpdated neither
     * reports failures nor calls payListener.
     */
    private String currentProductId = "";

    /**
     * 初始化
     *
     * @param context              上下文
     * @param base64EncodedPublicKey 从官网获取的公钥
     * @param listener             内部的回调接口
     */
    public void setup(Activity context, String base64EncodedPublicKey, BillingListener listener) {
        this.context = context;
        // Stored in a static field, so the key is shared by all instances and is what
        // verifySignature checks against.
        publicKey = base64EncodedPublicKey;
        paymentListener = listener;

        // Pending purchases are enabled for one-time products, and this helper is set as the
        // client's purchase listener.
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).setListener(this).build();
        // The runnable runs on the first OK setup and tells the listener billing is ready; a
        // failed setup calls onBillingUnavailable instead.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                logMessage("Setup successful. Querying inventory.");
                paymentListener.onBillingConnected();
            }
        });
    }

    /**
     * 查询已拥有商品信息
     */
    public void queryPurchases() {
        logMessage("queryPurchases");
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // Fields are read when the runnable runs, not when queryPurchases is called, so
                // the productQuery created on connection is the one used.
                PayChannel queryBase = GoogleBillingHelper.this.productQuery;
                BillingClient billingClient = GoogleBillingHelper.this.billingClient;
                queryBase.queryPurchases2(billingClient, new PurchaseCallback() {
                    @Override
                    public void onPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        // Results go through onQueryPurchasesResult, which replays them as an
                        // ordinary purchase update.
                        onQueryPurchasesResult(billingResult, purchases);
                    }

                    @Override
                    public boolean isReady() {
                        // The PayChannel is told it is ready only when the client reports
                        // subscription support as OK.
                        return areSubscriptionsSupported2();
                    }
                });
            }
        });
    }

    /**
     * 发起支付
     *
     * @param skuDetailsResult 商品详情查询的结果对象 ，根据不同的连接API取不同对象，[ ProductDetails  -SkuDetails]
     */
    public void launchPurchaseFlow(Activity activity, String orderId, Object skuDetailsResult, PayCallback payCallback) {
        // Returns before storing the callback or order id, so the earlier payListener and
        // currentProductId stay in effect.
        if (skuDetailsResult == null) {
            logMessage("initiatePurchaseFlow()根据产品详情想谷歌发起购买失败，参数skuDetails为空");
            return;
        }
        this.payListener = payCallback;
        // Kept so later purchase results and failure reports name this order.
        this.currentProductId = orderId;

        // 当前订单id 对应的账号id
        List<PayData> payData = PaySqliteHelper.getInstance(activity).queryByOrderNum(orderId);
        // The account id is the orderSign of the first locally stored row for this order; with no
        // stored row it is an empty string.
        String accountId = payData.size() > 0 ? payData.get(0).orderSign : "";

        logMessage("initiatePurchaseFlow---accountId:" + accountId);
        // 发起支付操作
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // The selected PayChannel starts the flow and receives the account id together
                // with the order id.
                productQuery.launchPurchaseFlow(billingClient, activity, orderId, skuDetailsResult, accountId);
            }
        });
    }

    /**
     * Synchronous check; any response code other than OK is logged and yields false.
     */
    public boolean areSubscriptionsSupported2() {
        // 获取谷歌支付-订阅商品可用性配置
        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            logMessage("areSubscriptionsSupported() got an error response: " + billingResult);
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Deferred through executeServiceRequest; the callback goes straight to the PayChannel, and
     * the branch of the callback that answers depends on that channel.
     */
    public void queryProductDetails(final String type, final List<String> productIds, final ProductDetailsCallback callback) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                productQuery.queryProductDetails(billingClient, type, productIds, callback);
            }
        });
    }

    /**
     * Converts raw details into ProductInfo objects holding a bare numeric price plus currency
     * fields; on a non-OK code or an empty list the callback is never invoked.
     */
    public void queryProductInfos(String type, List<String> productIds, final ProductInfoCallback callback) {
        queryProductDetails(type, productIds, new ProductDetailsCallback() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                        || skuDetailsList == null
                        || skuDetailsList.isEmpty()) return;
                LogUtil.logInfo(MODULE_NAME, "加载查询商品详情成功 ： queryProductDetails onSkuDetailsResponse ");

                List<ProductInfo> productInfos = new ArrayList<>();
                for (SkuDetails details : skuDetailsList) {
                    if (details == null) continue;
                    String priceNum = details.getPrice();
                    // Keeps the span from the first digit to the last digit, so "US$1,234.99"
                    // becomes "1,234.99"; a price with a single digit such as "$5" does not match
                    // and is kept whole.
                    Matcher matcher = Pattern.compile("(\\d.*\\d)").matcher(details.getPrice());
                    if (matcher.find()) {
                        priceNum = matcher.group(1);
                    }

                    // 订阅商品周期字段
                    if (TextUtils.equals(BillingClient.SkuType.SUBS, details.getType())) {
                        // The subscription period is only logged and never stored in ProductInfo.
                        logMessage("订阅商品ID ： " + details.getSku() + ",订阅周期： " + (TextUtils.isEmpty(details.getSubscriptionPeriod())
                                ? "未知订阅周期" : GooglePayManager.getSubsPeriodName(details.getSubscriptionPeriod())));
                    }
                    ProductInfo info = new ProductInfo();
                    info.setSku(details.getSku());
                    info.setTitle(details.getTitle());
                    info.setDescription(details.getDescription());
                    info.setPrice(priceNum);
                    // The country code and the API code fields both receive the currency code.
                    info.setPriceCountryCode(details.getPriceCurrencyCode());
                    info.setPriceCountryApiCode(details.getPriceCurrencyCode());
                    // The API type comes from the bundled currency JSON map; a code not in the map
                    // gives an empty string.
                    String priceCountryApiCode = queryCountryApiType(details.getPriceCurrencyCode());
                    info.setPriceCountryApiType(priceCountryApiCode);
                    productInfos.add(info);
                }
                // If every entry was null, the callback receives an empty list.
                if (callback != null) {
                    callback.onProductInfoLoaded(productInfos);
                }
            }

            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                        || productDetailsList == null
                        || productDetailsList.isEmpty())
                    return;

                LogUtil.logInfo(MODULE_NAME, "加载查询商品详情成功 ： queryProductDetails onProductDetailsResponse ");

                List<ProductInfo> productInfos = new ArrayList<>();
                for (ProductDetails details : productDetailsList) {
                    if (details == null) continue;
                    // Products that are neither INAPP with one-time offer details nor SUBS with
                    // subscription offers keep an empty price and currency.
                    String priceNum = "";
                    String priceCountryCode = "";
                    // 一次性商品
                    if (BillingClient.ProductType.INAPP.equals(details.getProductType()) && details.getOneTimePurchaseOfferDetails() != null) {
                        priceNum = details.getOneTimePurchaseOfferDetails().getFormattedPrice();
                        priceCountryCode = details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                    } else if (BillingClient.ProductType.SUBS.equals(details.getProductType()) && details.getSubscriptionOfferDetails() != null) { // 订阅品
                        // 只取第一个订阅方案
                        ProductDetails.SubscriptionOfferDetails subOfferDetails = details.getSubscriptionOfferDetails().get(0);

                        // 取价格最高的价格阶段
                        List<ProductDetails.PricingPhase> pricePhaseList = subOfferDetails.getPricingPhases().getPricingPhaseList();
                        long tempPriceAnmountMicro = 0;
                        for (ProductDetails.PricingPhase phase : pricePhaseList) {
                            // Keeps the phase with the largest getPriceAmountMicros(); because of <=, a tie
                            // goes to the later phase. Example: phases with amounts 0 and 4990000
                            // yield the second phase's price string.
                            if (tempPriceAnmountMicro <= phase.getPriceAmountMicros()) {
                                tempPriceAnmountMicro = phase.getPriceAmountMicros();
                                priceNum = phase.getFormattedPrice();
                            }
                        }
                        // 订阅商品周期字段
                        String billingPeriod = pricePhaseList.get(0).getBillingPeriod();
                        // The logged period and the stored currency come from the first pricing
                        // phase, even when the loop took its price from a later phase.
                        logMessage("订阅商品ID ： " + details.getProductId() + ",订阅周期： " + (TextUtils.isEmpty(billingPeriod)
                                ? "未知订阅周期" : GooglePayManager.getSubsPeriodName(billingPeriod)));
                        // Falls back to the first phase's formatted price when the selected phase
                        // left priceNum empty.
                        if (TextUtils.isEmpty(priceNum)) {
                            priceNum = pricePhaseList.get(0).getFormattedPrice();
                        }
                        priceCountryCode = pricePhaseList.get(0).getPriceCurrencyCode();
                    }

                    logMessage("onProductDetailsResponse---priceNum :" + priceNum + ", priceCountryCode : " + priceCountryCode);

                    // 正则匹配 只获取价格数值
                    Matcher matcher = Pattern.compile("(\\d.*\\d)").matcher(priceNum);
                    if (matcher.find()) {
                        priceNum = matcher.group(1);
                    }

                    ProductInfo info = new ProductInfo();
                    info.setSku(details.getProductId());
                    info.setTitle(details.getTitle());
                    info.setDescription(details.getDescription());
                    info.setPrice(priceNum);
                    info.setPriceCountryCode(priceCountryCode);
                    info.setPriceCountryApiCode(priceCountryCode);
                    String priceCountryApiCode = queryCountryApiType(priceCountryCode);
                    info.setPriceCountryApiType(priceCountryApiCode);
                    productInfos.add(info);
                }
                if (callback != null) {
                    callback.onProductInfoLoaded(productInfos);
                }
            }
        });
    }

    /**
     * Maps a currency code to an API type using the google-currency.json asset, loaded into
     * currencyCodeMap on first use.
     */
    private String queryCountryApiType(String priceCountryApiCode) {

        LogUtil.logInfo(MODULE_NAME, "queryCountryApiTypeByCode priceCountryApiCode = " + priceCountryApiCode);

        // Loaded at most once per instance while parsing yields a map; if the asset cannot be read
        // and nothing was collected, Gson returns null for the empty text and the next call reads
        // the file again.
        if (currencyCodeMap == null) {
            // 读取google-currency.json文件的内容
            String jsonStr;
            StringBuilder sb = new StringBuilder();
            try {
                InputStream is = context.getResources().getAssets().open("google-currency.json");
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                isr.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.logInfo(MODULE_NAME, "queryCountryApiTypeByCode read google-currency.json exception");
            }

            jsonStr = sb.toString();

            Gson gson = new Gson();
            currencyCodeMap = gson.fromJson(jsonStr, new TypeToken<Map<String, String>>() {
            }.getType());
        }
        // A code absent from the map returns an empty string, which is also the result when no map
        // could be loaded.
        if (currencyCodeMap != null && currencyCodeMap.containsKey(priceCountryApiCode)) {
            return currencyCodeMap.get(priceCountryApiCode);
        }
        return "";
    }

    /**
     * 连接谷歌计费服务，通过计费客户端执行到下一步操作
     *
     * @param runnable 在服务连接成功后即服务发生重连后需要立即处理的工作，可为null
     */
    public void startServiceConnection(final Runnable runnable) {
        // Set before the asynchronous start, so executeServiceRequest queues requests rather than
        // opening a second connection.
        isConnecting = true;
        billingClient.startConnection(new BillingClientStateListener() {
            // Belongs to this one listener, so its runnable runs at most once even if setup
            // finishes again on the same connection.
            public boolean alreadyRun = false;

            @Override
            public void onBillingServiceDisconnected() {
                logMessage("onBillingServiceDisconnected");

                // Clearing both flags makes the next executeServiceRequest start a fresh
                // connection instead of queuing.
                billingResponseCode = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
                isConnected = false;
                isConnecting = false;
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                logMessage("Setup finished. Response code: " + billingResult.getResponseCode());

                // Recorded before the alreadyRun check, so getBillingResponseCode reflects every
                // setup result.
                billingResponseCode = billingResult.getResponseCode();
                if (alreadyRun) {
                    logMessage("onBillingSetupFinished. alReadyRun, return.");
                    return;
                }

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The PayChannel must exist before the runnable and the queued requests run,
                    // because they call into it.
                    createProductQuery();
                    // 已准备好，可以请求查询商品详情
                    isConnected = true;
                    isConnecting = false;
                    if (runnable != null) {
                        // Runs before the queued requests, so the setup notice or the request that
                        // triggered the reconnect goes first.
                        runnable.run();
                        alreadyRun = true;
                    }
                    if (!pendingRunnables.isEmpty()) {
                        logMessage(" run cache runnable  ");
                        // Queued requests run in arrival order and the list is then emptied, so
                        // none runs twice.
                        for (Runnable run : pendingRunnables) {
                            run.run();
                        }
                        pendingRunnables.clear();
                    }
                } else {
                    // On failure the queued requests stay in pendingRunnables until a later OK
                    // setup; only the listener is told.
                    isConnected = false;
                    isConnecting = false;
                    if (paymentListener != null) {
                        paymentListener.onBillingUnavailable();
                    }
                }
            }
        });
    }

    /**
     * 消耗指定消耗商品
     *
     * @param purchaseToken 购买成功获取的Token
     */
    public void consumePurchase(final String purchaseToken) {
        logMessage("开始消耗此一次性商品 consumeAsync---purchaseToken:" + purchaseToken);
        // 先判断是否还在消耗结果回调集合中，如果是则返回，不是则添加数据并解析
        if (pendingTokens == null) {
            pendingTokens = new HashSet<>();
        } else if (pendingTokens.contains(purchaseToken)) {
            logMessage("当前商品已被消耗 Token was already scheduled to be consumed - skipping...");
            return;
        }
        pendingTokens.add(purchaseToken);

        final ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String token) {
                // The result is always delivered on the main thread, posted there when the library
                // calls back on another thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    paymentListener.onConsumeFinished(token, billingResult);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            paymentListener.onConsumeFinished(token, billingResult);
                        }
                    });
                }
            }
        };

        // Deferred like every request, so a consume issued while disconnected first triggers a
        // reconnect.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
                billingClient.consumeAsync(consumeParams, consumeListener);
            }
        });
    }

    /**
     * 数据确认
     *
     * @param purchaseToken 购买成功回调获取的token
     */
    public void acknowledgePurchase(final String purchaseToken) {
        logMessage("开始通知此非消耗商品 acknowledgePurchase---purchaseToken:" + purchaseToken);

        if (null == pendingTokens) {
            pendingTokens = new HashSet<>();
        } else if (pendingTokens.contains(purchaseToken)) {
            logMessage("Token was already scheduled to be consumed - skipping...");
            return;
        }
        pendingTokens.add(purchaseToken);
        // Acknowledge results are reported through onConsumeFinished, the same listener method as
        // consumption; the token is taken from the enclosing call because this response does not
        // carry one.
        final AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {

            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                logMessage("onAcknowledgePurchaseResponse---billingResult.getResponseCode():" + billingResult.getResponseCode());

                if (Looper.myLooper() == Looper.getMainLooper()) {
                    paymentListener.onConsumeFinished(purchaseToken, billingResult);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            paymentListener.onConsumeFinished(purchaseToken, billingResult);
                        }
                    });
                }
            }
        };

        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
            }
        });
    }

    /**
     * Also reached from onQueryPurchasesResult with a built OK result, so owned purchases and
     * fresh purchases share one verification path.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        final BillingResult result = billingResult;
        final List<Purchase> purchases = list;
        // 在主线程处理购买的商品
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handlePurchasesUpdated(result, purchases);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handlePurchasesUpdated(result, purchases);
                }
            });
        }
    }

    /**
     * 处理购买更新结果：校验订单并回调，失败时上报并通知支付回调
     */
    private void handlePurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        logMessage("doOnPurchasesUpdated---billingResult:" + billingResult.getResponseCode());

        // Cleared on every update so the listener only receives purchases verified in this call.
        validPurchases.clear();

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // An OK result with a null list counts as a failed payment for the current order.
            if (purchases == null) {
                if (!currentProductId.equals("")) {
                    PayEventTracker.reportPayResult(false, currentProductId);
                    PayEventTracker.reportAllScene(false, currentProductId, PayEventTracker.scenePayResult);

                    notifyFail(currentProductId, PayManager.PAY_FAILED_TIPS, PayManager.PAY_FAILED_TIPS
                            , payListener);
                }
                return;
            }

            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
            // Called even when every purchase failed verification, in which case the list is
            // empty.
            paymentListener.onPurchasesUpdated(validPurchases);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            LogUtil.logError(MODULE_NAME, "支付失败:用户取消支付 onPurchasesUpdated() - user cancelled ");

            if (!currentProductId.equals("")) {
                PayEventTracker.reportPayResult(false, currentProductId);
                PayEventTracker.reportAllScene(false, currentProductId, PayEventTracker.scenePayResult);
                // A user cancel uses code 30003, while notifyFail always sends 30001, so callers
                // can tell a cancel from other failures.
                notifyFailOnMain(currentProductId, 30003, PayManager.USER_CANCELED_TIPS
                        , PayManager.USER_CANCELED_TIPS, payListener);
            }
        } else {
            LogUtil.logError(MODULE_NAME, "支付失败:具体原因参照 google error code " + billingResult.getResponseCode());
            if (!currentProductId.equals("")) {
                notifyFail(currentProductId, PayManager.PAY_FAILED_TIPS, "unknown resultCode:" + billingResult.getResponseCode()
                        , payListener);

                PayEventTracker.reportPayResult(false, currentProductId);
                PayEventTracker.reportAllScene(false, currentProductId, PayEventTracker.scenePayResult);
            }
        }

    }

    public int getBillingResponseCode() {
        return billingResponseCode;
    }

    /**
     * Lets the same token be submitted again to consumePurchase or acknowledgePurchase.
     */
    public void removePendingToken(String token) {
        if (pendingTokens != null && pendingTokens.contains(token)) {
            pendingTokens.remove(token);
        }
    }

    /**
     * Central gate for every client request. For example, two queries made right after setup are
     * both queued and then run after the setup runnable once the connection is OK.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (isConnected) {
            runnable.run();
        } else if (isConnecting) {
            logMessage("executeServiceRequest is service connecting");
            pendingRunnables.add(runnable);
        } else {
            // If billing service was disconnected, we try to reconnect.
            startServiceConnection(runnable);
        }
    }


    /**
     * 已拥有商品查询结果回调，成功后按购买更新结果处理
     */
    private void onQueryPurchasesResult(final BillingResult billingResult, List<Purchase> purchases) {
        LogUtil.logInfo(MODULE_NAME, "已拥有商品查询结束 queryPurchases ");
        // 服务连接异常情况
        if (billingClient == null || billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            logMessage("Billing client was null or result code (" + billingResult.getResponseCode()
                    + ") was bad - quitting");
            return;
        }
        logMessage("Query inventory was successful.");
        validPurchases.clear();
        // Replays owned purchases as an OK update so they are verified and delivered like new
        // ones; a null list here is reported as a failed payment when an order id is set.
        onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
                , purchases);
    }

    /**
     * Refreshes owned purchases only after a setup returned OK with no disconnect since, because a
     * disconnect resets the stored code.
     */
    public void onResume() {
        logMessage("onResume the manager.");
        if (billingClient != null && getBillingResponseCode() == BillingClient.BillingResponseCode.OK) {
            queryPurchases();
        }
    }

    /**
     * 校验谷歌支付订单签名，通过后加入已验证订单列表
     *
     * @param purchase 支付完成后的订单信息
     */
    private void handlePurchase(Purchase purchase) {
        // A purchase that fails verification is only logged and left out of validPurchases; no
        // failure callback is sent for it.
        if (!verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {
            LogUtil.logError(MODULE_NAME, "支付失败: 支付商品验签失败 ，请检查项目中Base64EncodedPublicKey值是否正确");

            logMessage("Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }
        logMessage("Got a verified purchase: " + purchase);
        validPurchases.add(purchase);
    }

    /**
     * 验证已购买的订单—本地验证
     */
    private boolean verifySignature(String signedData, String signature) {
        // An IOException from the verifier counts as a failed signature; unchecked exceptions
        // still propagate to the caller.
        try {
            return SignatureVerifier.verifyPurchase(publicKey, signedData, signature);
        } catch (IOException e) {
            Log.e(MODULE_NAME, "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

    private void logMessage(String message) {
        // 调试信息
        LogUtil.logInfo(MODULE_NAME, message);
    }

    /**
     * Currency code to API type map filled by queryCountryApiType; null until a parse succeeds.
     */
    private Map<String, String> currencyCodeMap;

    /**
     * 创建Query对象
     */
    private void createProductQuery() {
        // Re-run on every OK setup, so each new connection may replace the earlier productQuery.
        BillingResult productDetailsResult = billingClient.isFeatureSupported("fff");
        logMessage("product_details Result: " + productDetailsResult);

        // 如果，支持查询商品详情，则创建查询ProductQuery，否则创建FallbackQuery
        if (productDetailsResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            productQuery = new GooglePayV6Manager();
        } else {
            productQuery = new GooglePayV4Manager();
        }
    }

    /**
     * Delivers onFail on the main thread, directly when already there and posted otherwise; a null
     * callback makes it do nothing.
     */
    public static void notifyFailOnMain(final String orderNum, final int code, final String desc, final String tips, final PayCallback callback) {
        if (null != callback) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onFail(orderNum, code, desc, tips);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(orderNum, code, desc, tips);
                    }
                });
            }
        }
    }

    /**
     * Generic failures always use code 30001; desc and tips are passed through unchanged.
     */
    public static void notifyFail(String orderNum, String desc, String tips, PayCallback callback) {
        notifyFailOnMain(orderNum, 30001, desc, tips, callback);
    }

    /**
     * Closes the billing connection; a later request connects again.
     */
    public void endConnection() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
        // Clearing both flags makes the next executeServiceRequest reconnect instead of queuing or
        // running on the closed client.
        isConnected = false;
        isConnecting = false;
    }
}
