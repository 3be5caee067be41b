/*
 * Forwards payment-order storage calls from the business layer to the PaySqliteHelper singleton
 * obtained from the caller's Context. It keeps no state or logic of its own except in
 * getOrderNumbers, which merges two pending-order queries into one comma-separated string. The
 * manager is a lazily created singleton, and every method looks up the helper again on each call.
 * The order of calls matters only through the order states the helper stores.
 */
package com.common.pay;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.UserAppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务层管理支付数据操作
 */
public class PayDataManager {
    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully constructed
     * instance.
     */
    private static volatile PayDataManager instance;

    private PayDataManager() {}

    public static PayDataManager getInstance() {
        if (instance == null) {
            synchronized (PayDataManager.class) {
                if (instance == null) {
                    instance = new PayDataManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * 重置验证中的订单状态
     */
    public void clearOrders(Context context) {
        PaySqliteHelper.getInstance(context).resetVerifyingOrders();
    }
    
    /**
     * 根据支付结果更新订单状态
     */
    public void updateOrderStatus(Context context, String orderNum, PaySqliteHelper.PayStatus status, String payTime) {
        PaySqliteHelper.getInstance(context).updateStatus(orderNum, status,payTime);
    }
    
    /**
     * 根据商品ID查询订单
     */
    public List<PayData> queryOrdersByProduct(Context context, String productId) {
        return PaySqliteHelper.getInstance(context).queryClientPendingByProductId(productId);
    }
    
    /**
     * 插入或更新订单
     */
    public void insertOrderRecord(Context context, String orderNum, PaySqliteHelper.PayStatus status, String payTime, String productId, int quantity, String developerPayload) {
        // Every field goes to the helper's applyStatusUpdate, which decides from the order number
        // whether a row is written fresh or changed.
        PaySqliteHelper.getInstance(context).applyStatusUpdate(orderNum, status,payTime, productId, quantity, developerPayload);
    }
    
    /**
     * 获取未处理订单
     */
    public List<PayData> queryUnfinishedOrders(Context context) {
        return PaySqliteHelper.getInstance(context).queryPlatformDoneClientPending();
    }
    
    /**
     * 插入新订单
     */
    public void addOrder(Context context, PayData paydatabean) {
        PaySqliteHelper.getInstance(context).insertOrder(paydatabean);
    }

    /**
     * Gathers orders still pending on the platform first, then orders the platform finished but
     * the client has not, and joins their numbers with commas. Nothing removes an order that
     * appears in both lists. Entries with an empty number, or equal to the fixed literal, are
     * skipped. Example: numbers "A", "" and "B" give "A,B", because the comma is added after each
     * kept entry that is not at the last index.
     */
    public String getOrderNumbers(Context context) {
        List<PayData> allOrderList = new ArrayList<>();
        allOrderList.addAll(PaySqliteHelper.getInstance(context).queryPlatformPending());
        allOrderList.addAll(PaySqliteHelper.getInstance(context).queryPlatformDoneClientPending());
        if (allOrderList.size() > 0) {
            StringBuilder orderNumberBuilder = new StringBuilder();
            for (int i = 0; i < allOrderList.size(); i++) {
                PayData paydatabean1 = allOrderList.get(i);
                if (!TextUtils.isEmpty(paydatabean1.orderNum) && !"1000000000000000000000000".equals(paydatabean1.orderNum)) {
                    orderNumberBuilder.append(paydatabean1.orderNum);
                    if (i < allOrderList.size() -1) {
                        orderNumberBuilder.append(",");
                    }
                }
            }
            return orderNumberBuilder.toString();
        }
        // No pending orders gives the empty string, never null.
        return "";
    }

    public List<PayData> queryOrdersByStatus(Context context, String orderNumbers) {
        return PaySqliteHelper.getInstance(context).queryByOrderNum(orderNumbers);
    }
    
    public void removeOrder(String orderNum) {
        // Takes the current application from UserAppHelper instead of a caller-supplied Context,
        // so callers need no Context.
        PaySqliteHelper.getInstance(UserAppHelper.curApp()).deleteOrder(orderNum);
    }

    public void queryOrderAsync(Context context, String orderNum, PaySqliteHelper.QueryCallback callback) {
        // The rows arrive later through the callback rather than as a return value.
        PaySqliteHelper.getInstance(context).queryByOrderNumAsync(orderNum, callback);
    }
}
