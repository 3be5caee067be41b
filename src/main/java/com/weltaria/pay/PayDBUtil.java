/*
 * Singleton front end for stored payment orders. It passes inserts, status changes, resets and
 * queries to PaySqliteHelper.getInstance(context), so the caller must supply a Context on every
 * call. getAllFailedOrderID is the only method with logic of its own: it merges two query results
 * into one comma-separated list of order numbers. init forwards to the helper's init.
 */
package com.weltaria.pay;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * Pay Api database
 */
@Keep
public class PayDBUtil {

    /**
     * Tag for logging.
     */
    private static String TAG = "COM-PayDBUtil";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PayDBUtil instance;

    /**
     * The first null check skips the lock once the instance exists, and the second check inside
     * the lock stops two threads from both creating one.
     */
    public static PayDBUtil getInstance() {
        if (instance == null) {
            synchronized (PayDBUtil.class) {
                if (instance == null) {
                    instance = new PayDBUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private PayDBUtil() {

    }

    /*
     * 插入订单
     * */
    public void insertOrderSign (Context context, PayData payData) {
        PaySqliteHelper.getInstance(context).insertOrder(payData);
    }

    /**
     * 修改订单所有状态
     * 修改payStatus、orderNum、tansactionIDS、lastOrderTime、code、orderResult
     */
    public void modifyPayStatus(Context context, String orderNum, PaySqliteHelper.PayStatus payStatus,
                                String tansactionIDS, String lastOrderTime, int code, String orderResult) {
        // Updates every listed field of the order found by orderNum.
        PaySqliteHelper.getInstance(context).modifyPayStatus(orderNum, payStatus, tansactionIDS, lastOrderTime, code,orderResult);
    }

    /**
     * 修改订单(只修改 payStatus、orderNum)
     */
    public void modifyPayStatus(Context context, String orderNum, PaySqliteHelper.PayStatus payStatus, String tansactionIDS) {
        // Overload that changes only the status and the transaction ids.
        PaySqliteHelper.getInstance(context).modifyPayStatus(orderNum, payStatus, tansactionIDS);
    }

    /**
     * 修改已验证失败的订单为未验证
     */
    public void resetPayStatus(Context context, String orderNum) {
        PaySqliteHelper.getInstance(context).resetPayStatus(orderNum);
    }
    /**
     * 查看所有数据
     */
    public List<PayData> queryAll(Context context, String orderNum) {
        // Returns the helper's list for this order number as it is.
        return PaySqliteHelper.getInstance(context).queryOrders(orderNum);
    }

    /**
     * 查看验证失败的订单
     */
    public List<PayData> queryFailureOrder(Context context, String orderNum) {
        return PaySqliteHelper.getInstance(context).queryFailureOrder(orderNum);
    }

    /**
     * 查看所有验证失败的订单
     */
    public List<PayData> queryFailureAllOrder(Context context) {
        return PaySqliteHelper.getInstance(context).queryFailureAllOrders();
    }

    /*
    *获取所有订单号（失败的和验证失败的订单）
    * */
    public String getAllFailedOrderID(Context context) {
        // A new list is used so that the two query results can be joined without changing either
        // one.
        List<PayData> listDatas = new ArrayList<PayData>();
        List<PayData> listDatas1 = PaySqliteHelper.getInstance(context).queryFailedOrders();
        listDatas.addAll(listDatas1);

        // Orders that failed verification are added after the failed orders; an order returned by
        // both queries is not deduplicated.
        List<PayData> listDatas2 = PaySqliteHelper.getInstance(context).queryFailureAllOrders();
        listDatas.addAll(listDatas2);
        // With no orders at all the method skips the loop and returns an empty string.
        if (listDatas.size() > 0) {
            StringBuilder allOrderIDS = new StringBuilder();
            for (int i = 0; i < listDatas.size(); i++) {
                PayData payData = listDatas.get(i);
                // Empty order numbers and the one fixed value compared here are left out of the
                // list.
                if (!TextUtils.isEmpty(payData.orderNum) && !"1000000000000000000000000".equals(payData.orderNum)) {
                    allOrderIDS.append(payData.orderNum);
                    // The comma is added according to the position in the merged list, not the
                    // count of kept entries; for the numbers A, empty, B the loop skips the empty
                    // one and gives "A,B".
                    if (i < listDatas.size() - 1) {
                        allOrderIDS.append(",");
                    }
                }
            }
            return allOrderIDS.toString();
        }
        return "";
    }

    /*
     * 数据库操作后会调用的接口
     * */
    public void queryAll(Context context, String orderNum, PaySqliteHelper.OrderDoneCallBack orderDoneCallBack) {
        // Unlike the other queryAll, this one gives its result through orderDoneCallBack rather
        // than a return value.
        PaySqliteHelper.getInstance(context).queryOrders(orderNum, orderDoneCallBack);
    }

    public void init(Context context) {
        PaySqliteHelper.getInstance(context).init();
    }


}
