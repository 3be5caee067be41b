/*
 * Turns each step of the in-app purchase flow into analytics events. Most steps send an
 * "in_app_purchase" event whose "action" value names the step, such as create_order,
 * platform_ready, platform_buy, platform_success, platform_verify, complete, and the query, fix
 * and refund actions. payEvent sends separate pay_* and subscription events that carry the game
 * name, plus mode data for pay_success. Success and failure reports can first read the stored
 * order through PaySqliteHelper asynchronously to get price, description or product id.
 * onSucceedEvent then sends a purchase to EventTracker, StatisticUtils and either GravityEngine
 * alone or Applog plus GravityEngine. Some calls pass an extra int array to onNewEvent and others
 * do not.
 */
package com.common.pay;

import app.daltalor.AdCommonParams;
import app.daltalor.EventTracker;

import app.device.Logger2;

import app.provider.bridge.ApplogHelper;
import app.provider.bridge.GravityEngineBridge;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.common.common.utils.StatisticUtils;
import com.common.newstatistic.StatisticSettings;

import app.channel.ConfigPreferences;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pay.client.LogUtil;

/**
 * 支付数据统计工具
 */

@Keep
public class PayStatisticUtil {

    /**
     * Shared by the static and instance methods, so every log line from this class carries the
     * same tag.
     */
    private static String TAG = "PayModule-PayStatisticUtil";

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance.
     */
    private static volatile PayStatisticUtil instance;

    private PayStatisticUtil(){}

    public static PayStatisticUtil getInstance() {
        if (instance == null) {
            synchronized (PayStatisticUtil.class) {
                if (instance == null) {
                    instance = new PayStatisticUtil();
                }
            }
        }
        return instance;
    }

    private void log(String content) {
        LogUtil.logInfo(TAG, content);
    }

    /**
     * Used only by newOrderStatistic; it sends the same payload shape as buyProductEvent.
     */
    private void newOrderEvent(String productID, String action) {
        log("buyProductEvent---sku:" + productID
                + ",action:" + action);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("action",action);
        hashMap.put("sku",productID);
        StatisticUtils.onNewEvent("in_app_purchase", hashMap);
    }

    /**
     * The four static remove and restore methods differ only in the action value they send.
     */
    public static void onRemoveAdsStatic() {
        LogUtil.logInfo(TAG, "onRemoveAdsStatic");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("action", "remove_ads");
        StatisticUtils.onNewEvent("in_app_purchase", hashMap, new int[]{1});

    }

    public static void onRemoveVideoAdsStatic() {
        LogUtil.logInfo(TAG, "onRemoveVideoAdsStatic");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("action", "remove_video_ads");
        StatisticUtils.onNewEvent("in_app_purchase", hashMap, new int[]{1});
    }

    public static void onRestoreAdsStatic() {
        LogUtil.logInfo(TAG, "onRestoreAdsStatic");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("action", "restore_ads");
        StatisticUtils.onNewEvent("in_app_purchase", hashMap, new int[]{1});
    }

    public static void onRestoreVideoAdsStatic() {
        LogUtil.logInfo(TAG, "onRestoreVideoAdsStatic");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("action", "restore_video_ads");
        StatisticUtils.onNewEvent("in_app_purchase", hashMap, new int[]{1});
    }

    /**
     * Reports a confirmed purchase. price is the unit price, and quantity multiplies it to give
     * the total sent to the revenue trackers.
     */
    public static void onSucceedEvent(String orderID, String platOrderID, Float price, String productName, String sku, String currency, String verify, String orderType, int quantity) {
        LogUtil.logInfo(TAG, "onSucceedEvent---orderID:" + orderID
                + ",platOrderID:" + platOrderID
                + ",amount:" + price
                + ",contentType:" + productName
                + ",contentId:" + sku
                + ",currency:" + currency
                + ",verify:" + verify
                + ",orderType:" + orderType);

        int curQuantity = quantity;
        // Building the BigDecimal from the string form of price keeps the decimal as it prints.
        // For example, 0.99 times 3 gives exactly 2.97 before converting back to float. A null
        // price becomes the string "null", which the BigDecimal constructor rejects with
        // NumberFormatException.
        float totalPrice = new BigDecimal(price+"").multiply(new BigDecimal(curQuantity)).floatValue();
        LogUtil.logInfo(TAG, "totalPrice:" + totalPrice);
        EventTracker.reportPurchase(totalPrice, productName, sku, currency);
        // This event carries the unit price, not totalPrice; quantity is sent as its own key.
        HashMap<String, Object> hashMap = new HashMap<>(11);
        hashMap.put("action", "complete");
        hashMap.put("result", "succeed");
        hashMap.put("dbt_orderId", orderID);
        hashMap.put("plat_orderID", platOrderID);
        hashMap.put("price", price);
        hashMap.put("_desc", productName);
        hashMap.put("sku", sku);
        hashMap.put("currency", currency);
        hashMap.put("verify", verify);
        hashMap.put("order_type", orderType);
        hashMap.put("quantity", quantity);
        StatisticUtils.onNewEvent("in_app_purchase", hashMap, new int[]{1});

        // The flag defaults to false. When it is set, only GravityEngine's detailed event is sent
        // and the Applog purchase report is skipped.
        if (ConfigPreferences.getAdsBoolean("isGravityEngineDryRunMode", false)) {
            // GravityEngine receives the total in hundredths, truncated by the int cast; a total
            // of 1.5 becomes 150.
            GravityEngineBridge.getInstance().onPayEventDetailed((int) (totalPrice * 100), currency, orderID, "", PayManagerCom.getPayChannelStatic(sku), quantity, sku, orderType);
        } else {
            ApplogHelper.getInstance().reportPayPurchase(orderType, sku, orderID, quantity,
                    PayManagerCom.getPayChannelStatic(sku), true, totalPrice);
            GravityEngineBridge.getInstance().onPayEvent((int) (totalPrice * 100), currency, orderID, "", PayManagerCom.getPayChannelStatic(sku));
        }
    }

    /**
     * Passes a subscription count and quantity of zero, so payEvent leaves both keys out.
     */
    private void payEvent(String eventId, String productID) {
        LogUtil.logInfo(TAG,"payEvent---eventId:" + eventId
                +",sku:"+productID);
        payEvent(eventId, productID, 0, 0);
    }

    public static void payPerformanceEvent(HashMap<String, Object> object) {
        StatisticUtils.onNewEvent("pay_performance", object, new int[]{1});
    }

    /**
     * The map's "action" value is reported under "result", because this event's own action is
     * fixed to fix_order_query. The quantity defaults to 1 when it is absent or empty.
     */
    private void queryFixOrderEvent(Map<String, String> object) {
        LogUtil.logInfo(TAG, "queryFixOrderEvent");
        String orderNum = object.get("orderNo");
        String prodId = object.get("prodId");
        String action = object.get("action");
        String quantityStr = object.get("quantity");

        int curQuantity = 1;
        if (quantityStr != null && !TextUtils.isEmpty(quantityStr)) {
            curQuantity = Integer.parseInt(quantityStr);
        }

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("action", "fix_order_query");
        hashMap.put("dbt_orderId", orderNum);
        hashMap.put("sku", prodId);
        hashMap.put("result", action);
        hashMap.put("quantity", curQuantity);
        StatisticUtils.onNewEvent("in_app_purchase", hashMap, new int[]{1});
    }

    private void queryRefundProductEvent(Map<String, String> object) {
        Logger2.logDebug(TAG, "queryRefundProductEvent");
        String orderNum = object.get("orderNo");
        String prodId = object.get("prodId");
        String quantityStr = object.get("quantity");

        int curQuantity = 1;
        if (quantityStr!= null && !TextUtils.isEmpty(quantityStr)) {
            // A quantity that is not a number falls back to 1 instead of stopping the event.
            try {
                curQuantity = Integer.parseInt(quantityStr);
            } catch (Exception e) {
                e.printStackTrace();
                curQuantity = 1;
            }
        }

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("action", "refund_product_query");
        hashMap.put("dbt_orderId", orderNum);
        hashMap.put("sku", prodId);
        hashMap.put("quantity", curQuantity);
        StatisticUtils.onNewEvent("in_app_purchase", hashMap, new int[]{1});
    }

    public static void querySubsEvent(String sku) {
        LogUtil.logInfo(TAG, "querySubsEvent---sku:" + sku);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("sku",sku);
        hashMap.put("action", "query_subscription");
        StatisticUtils.onNewEvent("in_app_purchase", hashMap, new int[]{1});
    }

    /**
     * The failure event is always sent first, with the sku as given. When the sku is empty, the
     * product id for pay_fail is read asynchronously from the first stored row for orderID. In
     * that case pay_fail arrives later, or not at all if no row matches.
     */
    public void buyFailedStatistic(Context context, String orderID, String ssku, int code, String errorMsg) {
        log("buyFailedStatistic---orderID:" + orderID
                + ",errorMsg:" + errorMsg);

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("action", "complete");
        hashMap.put("result", "failed");
        hashMap.put("dbt_orderId", orderID);
        hashMap.put("sku", ssku);
        hashMap.put("error_code", code);
        hashMap.put("msg", errorMsg);
        StatisticUtils.onNewEvent("in_app_purchase", hashMap);

        if (TextUtils.isEmpty(ssku)) {
            PaySqliteHelper.getInstance(context).queryByOrderNumAsync(orderID, new PaySqliteHelper.QueryCallback() {
                @Override
                public void onQuerySuccess(List<PayData> payDataList) {
                    if (payDataList.size() > 0) {
                        PayData order = payDataList.get(0);
                        payFailEvent(order.productId);
                    }
                }
            });
        } else {
            payFailEvent(ssku);
        }

        // flush runs without waiting for the asynchronous lookup above.
        StatisticSettings.getInstance().flush();
    }

    public void buyProductEvent(String productID, String action) {
        LogUtil.logInfo(TAG,"buyProductEvent---sku:" + productID
                + ",action:" + action);
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("action",action);
        hashMap.put("sku",productID);
        StatisticUtils.onNewEvent("in_app_purchase", hashMap);
    }

    public void buyProductStatistic(String productID, String orderID) {
        log("buyProductStatistic---productID:" + productID
                + ",orderID:" + orderID);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("action", "platform_buy");
        hashMap.put("sku", productID);
        hashMap.put("dbt_orderId", orderID);
        StatisticUtils.onNewEvent("in_app_purchase", hashMap);
    }

    /**
     * Only the order number and verification details are passed in; price, description and product
     * id come from the first stored row for orderID. If no row matches, neither the complete event
     * nor pay_success is sent. flush is called as soon as the lookup is queued, not after its
     * callback.
     */
    public void buySucceedStatistic(Context context, String orderID, String platOrderID, String currency, String verify, String orderType, int quantity) {
        log("buySucceedStatistic---orderID:" + orderID
                + ",platOrderID:" + platOrderID
                + ",verify:" + verify
                + ",orderType:" + orderType
                + ",quantity:" + quantity);
        PaySqliteHelper.getInstance(context).queryByOrderNumAsync(orderID, new PaySqliteHelper.QueryCallback() {
            @Override
            public void onQuerySuccess(List<PayData> payDataList) {
                if (payDataList.size() >0) {
                    LogUtil.logInfo("COM-AppsFlyer", "支付成功重新订单信息：" + payDataList.toString());
                    PayData data = payDataList.get(0);
                    LogUtil.logInfo("COM-AppsFlyer", "支付成功重新订单信息：" + data.toString());
                    // quantity is the caller's value, not one read from the stored row.
                    onSucceedEvent(orderID,platOrderID,data.productPrice,
                            data.productDesc,data.productId,
                            currency,verify, orderType, quantity);
                    paySuccessEvent(data.productId, quantity);
                }
            }
        });
        StatisticSettings.getInstance().flush();
    }

    public void doOnPurchasesUpdatedStatistic(String productID, String orderID) {
        log("doOnPurchasesUpdatedStatistic---productID:" + productID
                + ",orderID:" + orderID);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("action", "platform_success");
        hashMap.put("sku", productID);
        hashMap.put("dbt_orderId", orderID);
        StatisticUtils.onNewEvent("in_app_purchase", hashMap);
    }

    public void fixOrderResultStatistic(String orderNO, String orderStats, String msg) {
        LogUtil.logInfo(TAG, "fixOrderResultStatistic---orderNO:" + orderNO
                + ",orderStats:" + orderStats
                + ",msg:" + msg);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("action", "fix_order_result");
        hashMap.put("dbt_orderId", orderNO);
        hashMap.put("status", orderStats);
        hashMap.put("msg", msg);
        StatisticUtils.onNewEvent("in_app_purchase", hashMap);
    }

    public void initiatePurchaseFlowStatistic(String productID, String orderID) {
        log("initiatePurchaseFlowStatistic---productID:" + productID
                + ",orderID:" + orderID);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("action", "platform_ready");
        hashMap.put("sku", productID);
        hashMap.put("dbt_orderId", orderID);
        StatisticUtils.onNewEvent("in_app_purchase", hashMap);
    }

    /**
     * Sends pay_click before the create_order in_app_purchase event.
     */
    public void newOrderStatistic(String productID) {
        log("newOrderStatistic---productID:" + productID);
        payClickEvent(productID);
        newOrderEvent(productID, "create_order");
    }

    public void payClickEvent(String productID) {
        LogUtil.logInfo(TAG,"payClickEvent---sku:"+productID);
        payEvent("pay_click", productID);
    }

    public void payFailEvent(String productID) {
        LogUtil.logInfo(TAG,"payFailEvent---sku:"+productID);
        payEvent("pay_fail", productID);
    }

    public void payShowEvent(String productID) {
        LogUtil.logInfo(TAG,"payShowEvent---sku:"+productID);
        payEvent("pay_show", productID);
    }

    /**
     * A quantity of 0 leaves the quantity key out of the pay_success event.
     */
    public void paySuccessEvent(String productID, int quantity) {
        LogUtil.logInfo(TAG,"paySuccessEvent---sku:"+productID);
        payEvent("pay_success", productID,0, quantity);
    }

    /**
     * A null or empty list sends nothing; otherwise each map becomes one fix_order_query event, in
     * list order.
     */
    public void queryFixOrderStatistic(List<Map<String, String>> arrayList) {
        LogUtil.logInfo(TAG, "queryFixOrderStatistic");
        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                Map<String, String> object = arrayList.get(i);
                queryFixOrderEvent(object);
            }
        }
    }

    /**
     * A null or empty list sends nothing; otherwise each map becomes one refund_product_query
     * event.
     */
    public void queryRefundProductStatistic(List<Map<String, String>> arrayList) {
        Logger2.logDebug(TAG, "queryRefundProductStatistic");
        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                Map<String, String> object = arrayList.get(i);
                queryRefundProductEvent(object);
            }
        }
    }

    /**
     * status is sent as a string, and the expiry string goes under the "result" key.
     */
    public void querySubsCompleteEvent(String sku, String orderId, int status, String expiryTimeStr) {
        LogUtil.logInfo(TAG, "querySubsCompleteEvent---sku:" + sku + ",orderId:" + orderId + ",status:" + status + ",expiryTimeStr:" + expiryTimeStr);
        HashMap hashMap = new HashMap<>();
        hashMap.put("sku",sku);
        hashMap.put("dbt_orderId", orderId);
        hashMap.put("status", status + "");
        hashMap.put("result", expiryTimeStr);
        hashMap.put("action", "query_subscription_complete");
        StatisticUtils.onNewEvent("in_app_purchase", hashMap, new int[]{1});
    }

    /**
     * Sends the same payload as querySubsCompleteEvent except for the action value.
     */
    public void querySubsRetryEvent(String sku, String orderId, int status, String expiryTimeStr) {
        LogUtil.logInfo(TAG, "querySubsRetryEvent---sku:" + sku + ",orderId:" + orderId + ",status:" + status + ",expiryTimeStr:" + expiryTimeStr);
        HashMap hashMap = new HashMap<>();
        hashMap.put("sku",sku);
        hashMap.put("dbt_orderId", orderId);
        hashMap.put("status", status + "");
        hashMap.put("result", expiryTimeStr);
        hashMap.put("action", "query_subscription_retry");
        StatisticUtils.onNewEvent("in_app_purchase", hashMap, new int[]{1});
    }

    public void refundProductFinishStatistic(String orderNO) {
        Logger2.logDebug(TAG, "fixOrderResultStatistic---orderNo:" + orderNO);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("action", "refund_product_result");
        hashMap.put("dbt_orderId", orderNO);
        StatisticUtils.onNewEvent("in_app_purchase", hashMap);
    }

    public void resumeRequestEvent(String productID) {
        LogUtil.logInfo(TAG,"resumeRequestEvent---sku:"+productID);
        payEvent("resume_request", productID);
    }

    public void resumeSuccessEvent(String productID) {
        LogUtil.logInfo(TAG,"resumeSuccessEvent---sku:"+productID);
        payEvent("resume_success", productID);
    }

    public void sendPropertyStatistic(String orderID, String pltOrderNum, String status, String resMsg) {
        LogUtil.logInfo(TAG, "sendDaoJuStatistic---orderID:" + orderID
                + ",pltOrderNum:" + pltOrderNum
                + ",status:" + status
                + ",resMsg:" + resMsg);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("action", "send_property");
        hashMap.put("dbt_orderId", orderID);
        hashMap.put("plat_orderID", pltOrderNum);
        hashMap.put("status", status);
        hashMap.put("msg", resMsg);
        StatisticUtils.onNewEvent("in_app_purchase", hashMap);
    }

    public void startVerifyOrderStatistic(String productID, String orderID, String platOrderID) {
        log("startVerifyOrderStatistic---productID:" + productID
                + ",orderID:" + orderID);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("action", "platform_verify");
        hashMap.put("sku", productID);
        hashMap.put("dbt_orderId", orderID);
        hashMap.put("plat_orderID", platOrderID);
        StatisticUtils.onNewEvent("in_app_purchase", hashMap);
    }

    public void subscriptionOverEvent(String productID) {
        LogUtil.logInfo(TAG,"subscriptionOverEvent---sku:" +productID);
        payEvent("subscriptions_over", productID);
    }

    /**
     * count becomes subscriptions_count; a count of 0 leaves the key out.
     */
    public void subscriptionRenewEvent(String productID, int count) {
        LogUtil.logInfo(TAG,"subscriptionRenewEvent---sku:" + productID
                + ",count:" + count);
        payEvent("subscriptions_renew", productID, count, 0);
    }

    /**
     * Every pay_* and subscription event passes through here. A null or empty eventId sends
     * nothing. The game name is read from AdCommonParams on each call, and zero counts leave their
     * keys out. For example, subscriptionRenewEvent("s", 3) sends game_name, sku "s" and
     * subscriptions_count 3, with no quantity.
     */
    private void payEvent(String eventId, String productID, int subscriptions_count, int quantity) {
        LogUtil.logInfo(TAG,"payEvent---eventId:" + eventId
                + ",sku:" + productID
                + ",quantity:" + quantity
                + ",subscriptions_count:" + subscriptions_count
        );
        if (eventId != null && !eventId.isEmpty()) {
            String gameName = AdCommonParams.getInstance().getGameName();
            LogUtil.logInfo(TAG,"payEvent---sku:" + productID
                    + ",gameName:" + gameName
            );
            HashMap<String, Object> hashMap = new HashMap<>();
            if (subscriptions_count != 0) {
                hashMap.put("subscriptions_count", subscriptions_count);
            }
            hashMap.put("game_name", gameName);
            hashMap.put("sku", productID);

            if (quantity != 0) {
                hashMap.put("quantity", quantity);
            }
            // Only pay_success adds the mode name and mode level.
            if (TextUtils.equals("pay_success", eventId)) {
                hashMap.put("mode_name", AdCommonParams.getInstance().getModeName());
                hashMap.put("mode_level", AdCommonParams.getInstance().getModeLevel());
            }
            StatisticUtils.onNewEvent(eventId, hashMap);
        }
    }
}
