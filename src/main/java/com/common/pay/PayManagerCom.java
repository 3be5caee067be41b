/*
 * Provides the base payment manager that games reach through static entry points, each forwarding
 * to the object returned by getInstance, which may be a platform subclass found by reflection. A
 * purchase runs in this order: newOrderInfoByGamePub throttles requests, and newOrderInfoPub
 * creates a server order, stores it locally and marks the purchase started. The platform later
 * reports success through platSucceed, which goes through verifyOrder and then doPlatSucceed;
 * failures go through payFailed. Both outcomes update the local order store, upload the result and
 * notify the NewOrderInfoCallback saved at order time. Uploads not yet confirmed are kept in a
 * list persisted to SharedPreferences and replayed by init. mContext must be set, as an Activity,
 * before most calls.
 */
package com.common.pay;

import app.device.AppConfigHolder;
import app.device.DialogHelper;
import app.device.SdkThreadManager;
import app.device.PriceFormatter;
import app.provider.bridge.CertificationHelper;
import config.AppConfig;
import app.device.ActivityStack;
import callback2.IntStringListener;
import network.NetworkChecker;
import pay.tracker.PayEventTracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

import com.common.ad.PayManager;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;
import com.common.pay.PaySqliteHelper.PayStatus;
import com.common.pay.VerifyHelper.OrderVerifyListener;
import com.common.pay.VerifyHelper.VerifySuccessListener;
import com.common.pay.response.PayQryRefundProductOut;
import com.common.pay.response.RefundProduct;
import com.common.pay.response.RefundProductData;
import com.common.route.pay.callback.CertificationDelegate;
import com.common.route.pay.callback.GetFailedOrdersByPlatCallback;
import com.common.route.pay.callback.GetFixOrdersByPlatCallback;
import com.common.route.pay.callback.GetRefundProductCallback;
import com.common.route.pay.callback.NewOrderInfoCallback;
import com.common.route.pay.callback.StartRestoreStaticCallback;
import com.common.route.pay.callback.SubscriptionResultCallback;
import com.common.route.pay.callback.TrackPayResultToServerCallback;
import com.common.route.pay.callback.TrackPlatPayResultToServerCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import pay.client.NetCallback3;
import pay.client.PayUtil;
import sdk.IgniteServiceListener;
import pay.client.LogUtil;
import pay.client.ResultCallback;

/**
 * Base class whose do-nothing or fixed-value methods (product info, restore, subscription, pay
 * channel) act as hooks, while the order, verification, failure and upload flows are implemented
 * here and shared by whatever instance getInstance resolves.
 */
@Keep
public class PayManagerCom {
    public static final String TAG = "PayModule-PayManagerCom";
    /**
     * Config key read in verifyOrder; a value of 0 skips server verification and reports success
     * locally with "local" as the verify tag.
     */
    private static final String VERIFY_STATUS = "verifyStatus";
    public static final String TEMP_ORDERID = "1000000000000000000000000";
    private boolean isShowToast = true;
    /**
     * Failure codes handed to NewOrderInfoCallback.payFailedCallback; payFailed replaces
     * PAY_FAIL_LAST_FAIL with -1 before the callback sees it, while statistics still get the
     * original code.
     */
    public static final int PAY_FAIL_NETWORK_ERROR = 10001;
    public static final int PAY_FAIL_CREATE_ORDER_FAIL = 20001;
    public static final int PAY_FAIL_CREATE_ORDER_BLACKLIST = 20002;
    public static final int PAY_FAIL_PARAMS_ERROR = 20003;
    public static final int PAY_FAIL_NOT_INSTALL = 20003;
    public static final int PAY_FAIL_CREATE_ORDER_INTERVAL_SHORT = 20004;
    public static final int PAY_FAIL_DEFAULT = 30001;
    public static final int PAY_FAIL_VERIFY_FAIL = 30002;
    public static final int PAY_FAIL_USER_CANCEL = 30003;
    public static final int PAY_FAIL_SKU_ERROR = 30006;
    public static final int PAY_FAIL_LAST_FAIL = 40001;

    /**
     * Values stored in mPayStatus and read back by getPayStatusStatic; setPayStatus shows a toast
     * only for ADR_IAP_FAIL.
     */
    public static final int ADR_IAP_BOTTOM = 0;
    public static final int ADR_IAP_START = 1;
    public static final int ADR_IAP_PROCESS = 2;
    public static final int ADR_IAP_SUCCESS = 3;
    public static final int ADR_IAP_FAIL = 4;

    /**
     * Last status set through setPayStatus; starts at 0, the same value as ADR_IAP_BOTTOM.
     */
    public int mPayStatus = 0;
    /**
     * Volatile so a context set by init or setContext on one thread is seen by the pay_init pool
     * runnables and the network callbacks that read it; several methods cast it to Activity, so it
     * must be one when they run.
     */
    public volatile Context mContext = null;
    /**
     * Full-screen view that swallows every touch while login is forced; added by addInterruptView
     * and removed after a successful login.
     */
    private View interruptView = null;
    /**
     * Wall-clock time of the last order request accepted by newOrderInfoByGamePub, used for its
     * 900 ms throttle.
     */
    private long mOrderStartTime;
    /**
     * Filled from the SupportPay config key in init and returned by isSupportPayStatic; it stays
     * false until init runs and is separate from isSupportPay().
     */
    private boolean supportPay = false;

    /**
     * Game callbacks saved by the static entry points and used later by asynchronous results; each
     * new call overwrites the previous one, so only the most recent caller is notified.
     */
    private NewOrderInfoCallback newOrderInfoCallback = null;
    private TrackPlatPayResultToServerCallback trackPlatPayResultToServerCallback = null;
    private TrackPayResultToServerCallback trackPayResultToServerCallback = null;

    /**
     * Current progress dialog; showPayProgress replaces it and hidePayProgress dismisses it and
     * clears the reference.
     */
    private PayProgressDialog progressDialog;
    private ProgressHandler progressHandler;

    /**
     * Orders whose result upload has not yet been confirmed by the server, mirrored as JSON under
     * pay_upload_server_cache; copy-on-write lets network callback threads change it while another
     * thread iterates without a ConcurrentModificationException.
     */
    private List<UploadServerBean> uploadServerCacheList = new CopyOnWriteArrayList<>();

    /**
     * Closes the progress dialog when the delayed timeout message arrives; the weak reference
     * keeps a pending message from holding the manager alive, and the no-argument Handler
     * constructor binds it to the looper of the thread that builds it.
     */
    private static class ProgressHandler extends Handler {

        private WeakReference<PayManagerCom> weakReference;

        public ProgressHandler(PayManagerCom payManagerCom) {
            weakReference = new WeakReference<>(payManagerCom);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the timeout message posted by showPayProgress is handled; any other message is
            // ignored.
            if (msg.what == 2748) {
                PayManagerCom payManagerCom = weakReference.get();
                // The manager may already have been collected, in which case the timeout does
                // nothing.
                if (payManagerCom != null) {
                    payManagerCom.hidePayProgress();
                }
            }
        }
    }

    /**
     * Shared by every instance; each answered server query in getFailedOrdersByPlatStatic lowers
     * it by one, so after three answers, failures included, further calls get an empty list
     * without any request.
     */
    private static int UNFINISH_ORDER_QUERY_TIMES = 3;
    /**
     * One-shot flags set once a result has reached a non-null callback; from then on
     * getFixOrdersByPlatStatic and getRefundProductByPlatStatic answer with an empty list for the
     * rest of the process.
     */
    private static boolean queryFixOrders = false;
    private static boolean queryRefundProduct = false;

    /**
     * Resolves the instance in order: PayManager.getInstance, then
     * com.common.ad.PayManagerTest.getInstance, both invoked reflectively; a missing class or
     * method or a failed cast to PayManagerCom falls through to the next step, and the last
     * fallback constructs a new PayManagerCom on every call.
     */
    public static PayManagerCom getInstance() {
        PayManagerCom pay = null;
        try {
            String subscriptionUrl = PayManager.PLAY_STORE_SUBSCRIPTION_URL;
            Method method = PayManager.class.getMethod("getInstance");
            // The target is a static method, so invoke receives null as its receiver.
            return (PayManagerCom) method.invoke(null);//调用反射
        } catch (Exception e) {
            try {
                Class<?> cls = Class.forName("com.common.ad.PayManagerTest");
                Method method = cls.getMethod("getInstance");
                return (PayManagerCom) method.invoke(null);//调用反射
            } catch (Exception e2) {
                pay = new PayManagerCom();
            }
        }

        return pay;
    }

    /**
     * Reads the supportPay field set in init rather than calling isSupportPay(), which always
     * returns false in this class.
     */
    public static boolean isSupportPayStatic() {
        boolean result = PayManagerCom.getInstance().supportPay;
        LogUtil.i(TAG, "游戏调用："
                + "是否支持支付功能 isSupportPay，结果 : " + result);
        return result;
    }

    public static boolean isNeedRestoreStatic() {
        LogUtil.i(TAG, "isNeedRestoreStatic");
        return PayManagerCom.getInstance().isNeedRestore();
    }

    public static String getPayVarStatic() {
        return PayManagerCom.getInstance().getPayVar();
    }

    public static String getPayChannelStatic(String productID) {
        return PayManagerCom.getInstance().getPayChannel(productID);
    }

    public static float getProductPriceStatic(String productID) {
        return PayManagerCom.getInstance().getProductPrice(productID);
    }

    public static String getProductNameStatic(String productID) {
        return PayManagerCom.getInstance().getProductName(productID);
    }

    public static String getProductDescStatic(String productID) {
        return PayManagerCom.getInstance().getProductDesc(productID);
    }

    public static boolean hasUnFinishOrderStatic(String productID) {
        return PayManagerCom.getInstance().hasUnFinishOrder(productID);
    }

    public static String getAllUnFinishOrderIDStatic() {
        return PayManagerCom.getInstance().getAllUnFinishOrderID();
    }

    /**
     * Goes through getInstance rather than this, so the resolved instance's getProductType decides
     * the answer; isAcknowledged relies on it to pick out type 2 products.
     */
    public int getProductTypeStatic(String productID) {
        LogUtil.i(TAG, "getProductNameStatic---productID:" + productID);
        int result = PayManagerCom.getInstance().getProductType(productID);
        LogUtil.i(TAG, "getProductNameStatic---productID:" + productID + ",result:" + result);
        return result;
    }

    public static void newOrderInfoByGameStatic(String productID, String ext, NewOrderInfoCallback newOrderInfoCallback) {
        newOrderInfoByGamePub(productID, ext, false, newOrderInfoCallback);
    }

    public static void newOrderInfoByStrongNetGameStatic(String productID, String ext, NewOrderInfoCallback newOrderInfoCallback) {
        newOrderInfoByGamePub(productID, ext, true, newOrderInfoCallback);
    }

    /**
     * Entry point for starting a purchase; rejects requests that come too fast, saves the game
     * callback, shows the progress dialog and asks newOrderInfoPub to create a server order. The
     * ResultCallback it passes turns the server order number into startNewOrderCallback, and only
     * newOrderInfoPub's success path calls it.
     */
    public static void newOrderInfoByGamePub(String productID, String ext, boolean strongNet,final NewOrderInfoCallback newOrderInfoCallback) {
        // Throttle example: an accepted call at 10,000 ms and a new one at 10,500 ms differ by
        // 500, below 900, so the second is refused; one at 10,900 ms differs by exactly 900 and
        // goes ahead.
        if(System.currentTimeMillis() - PayManagerCom.getInstance().mOrderStartTime < 900){
            // A refused request is answered straight to the callback with an empty order number
            // and code 20004; it never goes through payFailed, so pay status and the local store
            // stay unchanged.
            newOrderInfoCallback.startNewOrderCallback("");
            newOrderInfoCallback.payFailedCallback("", PAY_FAIL_CREATE_ORDER_INTERVAL_SHORT, "create order failed");
            PayStatisticUtil.getInstance().payFailEvent(productID);
            LogUtil.e(TAG, " 支付失败：两次创建时间过短 :" + productID + " 附加信息ext:" + ext);
            //pay tracker
            PayEventTracker.reportCreateOrderPre();
            PayEventTracker.reportBeforePay(false, "", PayEventTracker.sceneCreateOrderPre);
            PayEventTracker.reportAllScene(false, "", PayEventTracker.sceneCreateOrderPre);
            return;
        }
        // The window is timed from the start of the last accepted request, and refused calls do
        // not move it forward.
        PayManagerCom.getInstance().mOrderStartTime = System.currentTimeMillis();

        // Saved so that doPlatSucceed and payFailed, which run later on other paths, can report
        // back to this game callback.
        PayManagerCom.getInstance().newOrderInfoCallback = newOrderInfoCallback;
        PayStatisticUtil.getInstance().newOrderStatistic(productID);
        CommonUtil.setAllowShowInter(false);

        // The main activity becomes the context here, since showPayProgress and the later flow
        // cast mContext to Activity.
        PayManagerCom.getInstance().setContext(UserAppHelper.getInstance().getMainAct());
        PayManagerCom.getInstance().showPayProgress();
        ResultCallback<String> result = new ResultCallback<String>() {
            @Override
            public void result(String orderID) {
                // An empty order number from a successful server reply is passed on to the game as
                // a failed start and counted as a pay failure.
                if (TextUtils.isEmpty(orderID)) {
                    newOrderInfoCallback.startNewOrderCallback("");
                    PayStatisticUtil.getInstance().payFailEvent(productID);
                } else {
                    newOrderInfoCallback.startNewOrderCallback(orderID);
                }
            }
        };
        // The strong-network path sends passData as businessInfo to createPayOrder; the other path
        // uses createPayOrderWithoutExtra and stores passData as ext2.
        if (strongNet) {
            PayManagerCom.getInstance().newOrderInfoBuyStrongNet(productID, ext, result);
        } else {
            PayManagerCom.getInstance().newOrderInfo(productID, ext, result);
        }
    }

    /**
     * Called after the game has delivered the goods: saves the upload callback, marks the order
     * PAYOVER and reports it through trackPayResultToServer, then records the send-property
     * tracker events.
     */
    public static void buySuccessCallBackFormUserStatic(String orderID, TrackPayResultToServerCallback trackPayResultToServerCallback) {
        LogUtil.i(TAG, "buySuccessCallBackFormUserStatic---orderID:" + orderID);
        PayManagerCom.getInstance().trackPayResultToServerCallback = trackPayResultToServerCallback;
        PayManagerCom.getInstance().setContext(UserAppHelper.getInstance().getMainAct());
        PayManagerCom.getInstance().buySuccessCallBackFormUser(orderID);
        PayEventTracker.reportSendProperty(true, orderID);
        PayEventTracker.reportAfterPay(true, orderID);
        PayEventTracker.reportAllScene(true, orderID, PayEventTracker.sceneSendProperty);
    }

    public static void buyProductEventStatic(String productID, String remark) {
        LogUtil.i(TAG, "buyProductEventStatic---sku:" + productID + ",action:" + remark);
        PayStatisticUtil.getInstance().buyProductEvent(productID, remark);
    }

    /**
     * Returns whatever PayDataManager.getOrderNumbers gives for the current context; the same
     * string is sent to queryOrdersServerStatus by init.
     */
    public static String getAllFailedOrderIDStatic() {
        LogUtil.i(TAG, "getAllFailedOrderIDStatic");
        return PayDataManager.getInstance().getOrderNumbers(PayManagerCom.getInstance().mContext);
    }

    /**
     * Passes quantity 0, so a serverStatus of 1 inserts a success record with quantity 0.
     */
    public static void queryOrderFromServerStatic(String orderNO, int serverStatus) {
        LogUtil.i(TAG, "queryOrderFromServerStatic---orderID:" + orderNO + ",status:" + serverStatus);
        PayManagerCom.getInstance().setOrderStatusFromServer(orderNO, serverStatus, 0);
    }

    /**
     * Applies a server result to the local order; see setOrderStatusFromServer for which status
     * values have an effect.
     */
    public static void setOrderStatusFromServerStatic(String orderNO, int serverStatus, int quantity) {
        LogUtil.d("setOrderStatusFromServerStatic---orderID:" + orderNO + ",status:" + serverStatus + ",quantity:" + quantity);
        PayManagerCom.getInstance().setOrderStatusFromServer(orderNO, serverStatus, quantity);
    }

    public static int getServerStatusStatic(String orderNO) {
        LogUtil.i(TAG, "getServerStatusStatic---orderID:" + orderNO);
        return PayManagerCom.getInstance().getServerStatus(orderNO);
    }

    public static void setPayStatusStatic(int payStatus, String toast) {
        LogUtil.i(TAG, "setPayStatusStatic---status:" + payStatus + ",msg:" + toast);
        PayManagerCom.getInstance().setPayStatus(payStatus, toast);
    }

    public static int getPayStatusStatic() {
        LogUtil.i(TAG, "getPayStatusStatic");
        return PayManagerCom.getInstance().getPayStatus();
    }

    /**
     * Config flag that defaults to true when the key is absent.
     */
    public static boolean isShowBuyPriceMoreThen30Static() {
        LogUtil.i(TAG, "isShowBuyPriceMoreThen30Static");
        return AppConfig.getBoolean("isShowBuyPriceMoreThen30",true);
    }

    public static String getPlatKeyStatic() {
        LogUtil.i(TAG, "getPlatKeyStatic");
        return PayManagerCom.getInstance().getPlatKey();
    }

    /**
     * Config flag that defaults to false when the key is absent.
     */
    public static boolean supportMsgPayStatic() {
        LogUtil.i(TAG, "supportMsgPayStatic");
        return AppConfig.getBoolean("supportMsgPay",false);
    }

    @Deprecated
    public static String buyProductStatic(String productID) {
        LogUtil.i(TAG, "buyProductStatic---productID:" + productID);
        return PayManagerCom.getInstance().buyProduct(productID);
    }

    /**
     * Platform purchase start for an existing order: keeps the callback used by
     * trackPlatPayResultToServer under protocol 1.0, blocks interstitials, rebinds the context and
     * marks the purchase started.
     */
    public static void buyProductStatic(String productID, String orderID, TrackPlatPayResultToServerCallback trackPlatPayResultToServerCallback) {
        LogUtil.i(TAG, "buyProductStatic---productID:" + productID + ",orderID:" + orderID);
        PayManagerCom.getInstance().trackPlatPayResultToServerCallback = trackPlatPayResultToServerCallback;
        CommonUtil.setAllowShowInter(false);
        PayManagerCom.getInstance().setContext(UserAppHelper.getInstance().getMainAct());
        PayManagerCom.getInstance().buyProduct(productID, orderID);
    }

    /**
     * The resume-success event fires only for a non-empty result; the base restoreProduct returns
     * an empty string, so only a subclass that returns data triggers it.
     */
    public static String restoreProductStatic(String productID) {
        LogUtil.i(TAG, "restoreProductStatic---productID:" + productID);
        PayStatisticUtil.getInstance().resumeRequestEvent(productID);
        String donwloadData = PayManagerCom.getInstance().restoreProduct(productID);
        if (donwloadData != null && !donwloadData.isEmpty()) {
            PayStatisticUtil.getInstance().resumeSuccessEvent(productID);
        }
        return donwloadData;
    }

    /**
     * In this class startRestore only logs, so the game callback runs only when the resolved
     * instance's startRestore invokes the ResultCallback.
     */
    public static void startRestoreStatic(StartRestoreStaticCallback startRestoreStaticCallback) {
        LogUtil.i(TAG, "游戏调用恢复购买 startRestoreStatic");
        PayManagerCom.getInstance().startRestore(new ResultCallback<List<Map<String, String>>>() {
            @Override
            public void result(List<Map<String, String>> listOrder) {
                // A null list is replaced by an empty one, so the game always receives a list.
                if (listOrder == null) {
                    listOrder = new ArrayList<>();
                }
                LogUtil.i(TAG, "游恢复购买回调成功:" + listOrder.toString());
                if (startRestoreStaticCallback != null) {
                    startRestoreStaticCallback.startRestoreStaticCallback(listOrder);
                }
            }
        });
    }

    /**
     * Forwards to getSubscriptionResult unchanged; this class answers at once with empty info,
     * status 0 and an empty message.
     */
    public static void getSubscriptionResultStatic(String pProductID, String pProductKey, SubscriptionResultCallback subscriptionResultCallback) {
        LogUtil.i(TAG, "getSubscriptionResultStatic---pProductID:" + pProductID + ",pProductKey:" + pProductKey);
        PayManagerCom.getInstance().getSubscriptionResult(pProductID, pProductKey, new SubscriptionResultCallback() {
            @Override
            public void getSubscriptionResultCallBack(String productID, String subscriptionInfo, int status, String msg) {
                subscriptionResultCallback.getSubscriptionResultCallBack(productID, subscriptionInfo, status, msg);
            }
        });
    }

    public static void jumpGameRecommendStatic() {
        LogUtil.i(TAG, "jumpGameRecommendStatic");
        PayManagerCom.getInstance().jumpGameRecommend();
    }

    public static void gameCenterStatic() {
        LogUtil.i(TAG, "gameCenterStatic");
        PayManagerCom.getInstance().gameCenter();
    }

    public static void payFailEventStatic(String productID) {
        LogUtil.i(TAG, "payFailEventStatic---sku:" + productID);
        PayStatisticUtil.getInstance().payFailEvent(productID);
    }

    public static void payClickEventStatic(String productID) {
        LogUtil.i(TAG, "payClickEventStatic---sku:" + productID);
        PayStatisticUtil.getInstance().payClickEvent(productID);
    }

    public static String getProductInfoStatic(String productID) {
        LogUtil.i(TAG, "getProductInfoStatic---sku:" + productID);
        return PayManagerCom.getInstance().getProductInfo(productID);
    }

    public static void loadProductInfoStatic(String productID) {
        LogUtil.i(TAG, "loadProductInfoStatic---skus:" + productID);
        PayManagerCom.getInstance().loadProductInfo(productID);
    }

    public static void payShowEventStatic(String productID) {
        LogUtil.i(TAG, "payShowEventStatic---sku:" + productID);
        PayStatisticUtil.getInstance().payShowEvent(productID);
    }

    /**
     * Records the statistic first, then reports the resend result to the server through
     * fixOrderResultByPlat.
     */
    public static void fixOrderResultByPlatStatic(String orderNO, String orderStatus, String msg) {
        LogUtil.i(TAG, "fixOrderResultByPlatStatic: orderNO:" + orderNO + " orderStats:" + orderStatus + " msg:" + msg);
        PayStatisticUtil.getInstance().fixOrderResultStatistic(orderNO, orderStatus, msg);
        PayManagerCom.getInstance().fixOrderResultByPlat(orderNO, orderStatus, msg);
    }

    /**
     * Reports a finished refund to the server; an empty order number stops here. Only a successful
     * reply with a non-null body removes the local order and calls refundProductSuccess. A failure
     * is only logged, so the local order stays.
     */
    public static void refundProductFinishStatic(String orderNO) {
        LogUtil.i(TAG, "refundProductFinishStatic: orderNO:" + orderNO);
        if (TextUtils.isEmpty(orderNO)) {
            LogUtil.e(TAG, "refundProductFinishStatic: empty orderNo !");
            return;
        }
        PayStatisticUtil.getInstance().refundProductFinishStatistic(orderNO);
        PayUtil.upRefundResult(orderNO, new NetCallback3<NetResultBean>() {
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                LogUtil.i(TAG, "refundProductFinishStatic---onFailed---code:" + errorCode + ",errorMsg:" + errorMsg);
            }

            @Override
            public void onSuccess(NetResultBean netResultBean) {
                if (netResultBean != null) {
                    LogUtil.i(TAG, "refundProductFinishStatic---onSuccess---code:" + netResultBean.getCode() + ",Msg:" + netResultBean.getMsg());
                    PayDataManager.getInstance().removeOrder(orderNO);
                    PayManagerCom.getInstance().refundProductSuccess(orderNO);
                }
            }
        });
    }

    /**
     * The fix-order list is fetched at most once per process: after the first result reaches a
     * non-null callback, queryFixOrders is set and later calls get an empty list. Calls made
     * before that first answer each start their own request.
     */
    public static void getFixOrdersByPlatStatic(GetFixOrdersByPlatCallback getFixOrdersByPlatCallback) {
        LogUtil.i(TAG, "getFixOrdersByPlatStatic");
        if (queryFixOrders) {
            if (getFixOrdersByPlatCallback != null) {
                getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(new ArrayList<Map<String, String>>());
            }
            return;
        }
        PayManagerCom.getInstance().getFixOrdersByPlat(new ResultCallback<List<Map<String, String>>>() {
            @Override
            public void result(List<Map<String, String>> listOrders) {
                LogUtil.i(TAG, "触发获取复送订单回调：" + listOrders);
                // A null list is treated as empty, both for statistics and for the game.
                if (null == listOrders) {
                    listOrders = new ArrayList<>();
                }
                PayStatisticUtil.getInstance().queryFixOrderStatistic(listOrders);
                if (getFixOrdersByPlatCallback != null) {
                    queryFixOrders = true;
                    getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(listOrders);
                }
            }
        });
    }

    /**
     * Same one-shot pattern as getFixOrdersByPlatStatic, guarded by queryRefundProduct and fed by
     * getRefundProduct.
     */
    public static void getRefundProductByPlatStatic(GetRefundProductCallback getRefundProductCallback) {
        LogUtil.i(TAG, "getRefundProductByPlatStatic");
        if (queryRefundProduct) {
            if (getRefundProductCallback != null) {
                getRefundProductCallback.onRefundProductCallback(new ArrayList<Map<String, String>>());
            }
            return;
        }
        PayManagerCom.getInstance().getRefundProduct(new ResultCallback<List<Map<String, String>>>() {
            @Override
            public void result(List<Map<String, String>> listOrders) {
                LogUtil.i(TAG, "触发获取退款商品回调：" + listOrders);
                if (null == listOrders) {
                    listOrders = new ArrayList<>();
                }
                PayStatisticUtil.getInstance().queryRefundProductStatistic(listOrders);
                if (getRefundProductCallback != null) {
                    queryRefundProduct = true;
                    getRefundProductCallback.onRefundProductCallback(listOrders);
                }
            }
        });
    }

    /**
     * Lists orders that were paid on the platform but not finished by the game. With
     * isGetFailOrderByServer true, the locally stored order numbers are checked by the server, and
     * each paid one is first written as PAYSUCCESS. Otherwise the list is built from the local
     * store alone. Either way the callback gets a list of maps keyed orderNo, prodId, platStatus,
     * clientStatus and quantity.
     */
    public static void getFailedOrdersByPlatStatic(GetFailedOrdersByPlatCallback getFailedOrdersByPlatCallback) {
        LogUtil.i(TAG, "游戏获取未完成订单");
        // Limit of three answered queries: the counter goes 3 to 2 to 1 to 0, and the fourth call
        // returns an empty list at once.
        if (UNFINISH_ORDER_QUERY_TIMES < 1) {
            getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(new ArrayList<Map<String, String>>());
            return;
        }

        if (PayManagerCom.getInstance().isGetFailOrderByServer()) {
            String failedOrderIds = PayDataManager.getInstance().getOrderNumbers(PayManagerCom.getInstance().mContext);//获取多个未完成订单
            PayManagerCom.getInstance().queryOrdersServerStatus(failedOrderIds, new ResultCallback<List<Map<String, String>>>() {//获取未完成订单
                @Override
                public void result(List<Map<String, String>> listOrders) {//返回所有未完成
                    LogUtil.i(TAG, "触发获取未完成订单回调：" + listOrders);
                    // Lowered on every answer, including network failures, because
                    // queryOrdersServerStatus reports a failure as an empty list.
                    UNFINISH_ORDER_QUERY_TIMES--;
                    if (listOrders != null) {
                        for (Map<String, String> payResult : listOrders) {
                            // Only platStatus "1" counts as paid; queryOrdersServerStatus already
                            // drops every other status, so normally every entry is applied.
                            int status = "1".equals(payResult.get("platStatus")) ? 1 : 0;
                            String strNum = payResult.get("quantity");
                            // Quantity defaults to 1 when the field is missing or empty; "3"
                            // becomes 3, and a non-numeric value makes parseInt throw.
                            int quantity = 1;
                            if (!TextUtils.isEmpty(strNum)) {
                                quantity = Integer.parseInt(strNum);
                            }
                            if (status != 0) {
                                PayManagerCom.setOrderStatusFromServerStatic(payResult.get("orderNo"), status, quantity);
                            }
                        }
                        if (getFailedOrdersByPlatCallback != null) {
                            getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(listOrders);
                        }
                    } else {
                        List<Map<String, String>> orders = new ArrayList<>();
                        if (getFailedOrdersByPlatCallback != null) {
                            getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(orders);
                        }
                    }
                }
            });
        } else {
            // Local-only path: every unfinished local order is reported as paid on the platform
            // ("1") and unfinished on the client ("0"), without asking the server.
            List<PayData> orders = PayDataManager.getInstance().queryUnfinishedOrders(PayManagerCom.getInstance().mContext);

            if (orders != null && orders.size() > 0) {
                List<Map<String, String>> listOrders = new ArrayList<>();
                for (int i = 0; i < orders.size(); i++) {
                    PayData data = orders.get(i);
                    Map<String, String> orderMap = new HashMap<>();
                    orderMap.put("orderNo", data.orderNum);
                    orderMap.put("prodId", data.productId);
                    orderMap.put("platStatus", "1");
                    orderMap.put("clientStatus", "0");
                    orderMap.put("quantity", "" + data.quantity);

                    // When the local store has a record for the order number, its sign, platform
                    // order number, product, formatted price and creation time are added to the
                    // map.
                    if(!TextUtils.isEmpty(data.orderNum)){
                        List<PayData> orderList = PayDataManager.getInstance().queryOrdersByStatus(UserAppHelper.curApp(), data.orderNum);
                        if (null != orderList && orderList.size() > 0) {
                            //已有缓存
                            PayData itemData = orderList.get(0);
                            if (null == itemData) {
                                return;
                            }

                            LogUtil.i(TAG, "游戏获取未完成订单 google u3d++ 新增字段 " + itemData.orderSign);
                            orderMap.put("orderSign", itemData.orderSign);
                            orderMap.put("platOrderNo", itemData.pltOrderNum);
                            orderMap.put("productId", itemData.productId);
                            orderMap.put("productPrice", PriceFormatter.formatDouble(itemData.productPrice));
                            orderMap.put("platCreateTime", itemData.createTime);
                        }
                    }

                    // Adds isAcknowledged only for products whose type is 2; for all others the
                    // helper returns an empty string and the key is left out.
                    String isAcknowledged = PayManagerCom.getInstance().isAcknowledged(data.orderNum, data.productId);
                    if(!TextUtils.isEmpty(isAcknowledged)){
                        orderMap.put("isAcknowledged", isAcknowledged);
                    }
                    listOrders.add(orderMap);
                }

                if (getFailedOrdersByPlatCallback != null) {
                    getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(listOrders);
                }
            } else {
                if (getFailedOrdersByPlatCallback != null) {
                    getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(new ArrayList<Map<String, String>>());
                }
            }
        }
    }


    /**
     * The result comes from queryUnFinishOrderFromServer, which returns true in this class.
     */
    public static boolean queryUnFinishOrderFromServerStatic() {
        LogUtil.i(TAG, "queryUnFinishOrderFromServerStatic");
        if (supportMsgPayStatic()) {
            LogUtil.i(TAG, "当前App不支持购买.");
        }
        boolean result = PayManagerCom.getInstance().queryUnFinishOrderFromServer();
        LogUtil.i(TAG, "游戏调用-是否从服务器，获取失败订单:" + result);
        return result;
    }


    /**
     * Hooks from here to loadProductInfo only log or return fixed values (false, empty string) in
     * this class.
     */
    public void gameCenter() {
        LogUtil.i(TAG, "gameCenter");
    }

    public void jumpGameCenter() {
        LogUtil.i(TAG, "jumpGameCenter");
    }

    public void jumpGameRecommend() {
        LogUtil.i(TAG, "jumpGameRecommend");
    }

    public void jumpLeisureSubject() {
        LogUtil.i(TAG, "jumpLeisureSubject");
    }

    public boolean canJumpStoreComment() {
        LogUtil.i(TAG, "canJumpStoreComment");
        boolean ret = false;
        return ret;
    }

    public void jumpStoreComment() {
        LogUtil.i(TAG, "jumpStoreComment");
    }

    public String getProductInfo(String productID) {
        LogUtil.i(TAG, "getProductInfo---sku:" + productID);
        return "";
    }

    public void loadProductInfo(String productID) {
    }

    /**
     * Passes a null callback, so the server's answer to the resend report is not handled.
     */
    public void fixOrderResultByPlat(String orderNO, String orderStats, String msg) {
        LogUtil.i(TAG, "fixOrderResultByPlat---orderNO:" + orderNO + ",orderStats:" + orderStats + ",msg:" + msg);
        PayUtil.upResendResult(orderNO, orderStats, msg, null);
    }

    /**
     * Builds "orderNum:productId:quantity" for each unfinished order, adding ":acknowledged" for
     * type 2 products, joined by commas; for example, order A of sku x with quantity 1 and order B
     * of a type 2 sku y with quantity 2 give "A:x:1,B:y:2:false". No orders give an empty string.
     */
    public String getAllUnFinishOrderID() {
        LogUtil.i(TAG, "getAllUnFinishOrderID");
        List<PayData> list = PayDataManager.getInstance().queryUnfinishedOrders(mContext);
        if (list.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                PayData data = list.get(i);
                String isAcknowledged= isAcknowledged(data.orderNum, data.productId);
                if(TextUtils.isEmpty(isAcknowledged)){
                    buffer.append(data.orderNum + ":" + data.productId + ":" + data.quantity);
                } else {
                    buffer.append(data.orderNum + ":" + data.productId + ":" + data.quantity + ":" + isAcknowledged);
                }
                // The comma goes only between entries, so the string never ends with one.
                if (i < list.size() - 1) {
                    buffer.append(",");
                }
            }
            String result = buffer.toString();
            LogUtil.i(TAG, "getAllUnFinishOrderIDStatic---result:" + result);
            return result;
        }
        return "";
    }

    /**
     * True when the local store has any order record for the product.
     */
    public boolean hasUnFinishOrder(String productID) {
        List<PayData> list = PayDataManager.getInstance().queryOrdersByProduct(mContext, productID);
        LogUtil.i(TAG, "游戏调用：指定商品是否有未完成订单 hasUnFinishOrderStatic---productID:" + productID + ", 结果：" + (list.size() > 0 ? "存在未完成订单" : "不存在未完成订单"));
        return list.size() > 0;
    }

    public boolean queryUnFinishOrderFromServer() {
        LogUtil.i(TAG, "queryUnFinishOrderFromServer");
        return true;
    }

    /**
     * Asks the server for the status of the given orders and returns only those paid on the
     * platform. An empty input answers at once with an empty list and sends no request. A network
     * failure also yields an empty list, so callers cannot tell it apart from having no paid
     * orders.
     */
    public void queryOrdersServerStatus(String orderNOs, final ResultCallback<List<Map<String, String>>> basicPayCallback) {
        LogUtil.d("queryOrdersServerStatus---orderIDs:" + orderNOs);
        if (TextUtils.isEmpty(orderNOs)) {
            basicPayCallback.result(new ArrayList<Map<String, String>>());
            return;
        }
        PayUtil.queryPayStatus(orderNOs, new NetCallback3<PayQryStatusOut>() {
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                LogUtil.i(TAG, "queryOrdersServerStatus---onFailed---code:" + errorCode + ",errorMsg:" + errorMsg);
                basicPayCallback.result(new ArrayList<Map<String, String>>());
            }

            @Override
            public void onSuccess(PayQryStatusOut payQryStatusOut) {
                LogUtil.i(TAG, "queryOrdersServerStatus---onSuccess");
                List<Map<String, String>> listOrders = new ArrayList<>();
                ArrayList<PayQryStatus> pqsList = payQryStatusOut.getResult();
                if (pqsList.size() > 0) {
                    for (PayQryStatus pqs : pqsList) {

                        // A client pay status of "1" forces platStatus to "1", so such orders are
                        // kept even when the platform status says otherwise.
                        if ("1".equals(pqs.getClientPayStatus())) {
                            pqs.setPlatStatus("1");
                        }

                        // Orders not paid on the platform are left out of the result.
                        if (!pqs.getPlatStatus().equals("1")) {
                            continue;
                        }

                        Map<String, String> orderMap = new HashMap<>();
                        orderMap.put("orderNo", pqs.getOrderNo());
                        orderMap.put("prodId", pqs.getProdId());
                        orderMap.put("platStatus", pqs.getPlatStatus());
                        orderMap.put("clientStatus", pqs.getClientStatus());
                        orderMap.put("quantity", "" + pqs.getProdNum());
                        orderMap.put("platOrderNo", pqs.getPlatOrderNo());

                        // When a local record exists, it decides the outcome: a record whose
                        // status is 1 drops the order, and otherwise its sign, product, price and
                        // creation time are added.
                        if(!TextUtils.isEmpty(pqs.getOrderNo())){
                            List<PayData> orderList = PayDataManager.getInstance().queryOrdersByStatus(UserAppHelper.curApp(), pqs.getOrderNo());
                            if (null != orderList && orderList.size() > 0) {
                                //已有缓存
                                PayData itemData = orderList.get(0);
                                if (null == itemData) {
                                    continue;
                                }

                                if(itemData.status == 1){
                                    continue;
                                }

                                LogUtil.i(TAG, "游戏获取未完成订单 u3d++ 新增字段 " + itemData.orderSign);

                                orderMap.put("orderSign", itemData.orderSign);
                                // The locally stored platform order number replaces the server's
                                // value only when it is not empty.
                                if(!TextUtils.isEmpty(itemData.pltOrderNum)){
                                    orderMap.put("platOrderNo", itemData.pltOrderNum);
                                }
                                orderMap.put("productId", itemData.productId);
                                orderMap.put("productPrice", PriceFormatter.formatDouble(itemData.productPrice));
                                orderMap.put("platCreateTime", itemData.createTime);
                            }
                        }
                        listOrders.add(orderMap);
                    }
                }
                basicPayCallback.result(listOrders);
            }
        });
    }

    /**
     * Turns the server's fix-order list into maps with orderNo, prodId, action and quantity; a
     * failure or an empty list gives an empty result.
     */
    public void getFixOrdersByPlat(final ResultCallback<List<Map<String, String>>> basicPayCallback) {
        LogUtil.i(TAG, "getFixOrdersByPlat");
        PayUtil.queryFixOrder(mContext, new NetCallback3<PayQryFixOrderOut>() {
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                LogUtil.i(TAG, "getFixOrdersByPlat---onFailed---code:" + errorCode + ",errorMsg:" + errorMsg);
                basicPayCallback.result(new ArrayList<Map<String, String>>());
            }

            @Override
            public void onSuccess(PayQryFixOrderOut payQryFixOrderOut) {
                LogUtil.i(TAG, "getFixOrdersByPlat---onSuccess---code:" + payQryFixOrderOut.getCode() + ",msg:" + payQryFixOrderOut.getMsg() + ",listFixOrder:" + payQryFixOrderOut.getListFixOrder());
                List<Map<String, String>> orders = new ArrayList<>();
                ArrayList<PayQryFixOrder> orderList = payQryFixOrderOut.getListFixOrder();
                if (orderList.size() > 0) {
                    for (PayQryFixOrder order : orderList) {
                        Map<String, String> orderMap = new HashMap<>();
                        orderMap.put("orderNo", order.getOrderNo());
                        orderMap.put("prodId", order.getProdId());
                        orderMap.put("action", order.getAction());
                        orderMap.put("quantity", "" + order.getProdNum());
                        orders.add(orderMap);
                    }
                }
                basicPayCallback.result(orders);
            }
        });
    }

    /**
     * Turns the refund list into maps with orderNo, prodId and quantity; a failure, missing data
     * or a missing list all give an empty result.
     */
    public void getRefundProduct(final ResultCallback<List<Map<String, String>>> basicPayCallback) {
        LogUtil.i(TAG, "getRefundProduct");
        PayUtil.queryRefundProducts(mContext, new NetCallback3<PayQryRefundProductOut>() {
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                LogUtil.i(TAG, "getFixOrdersByPlat---onFailed---code:" + errorCode + ",errorMsg:" + errorMsg);
                basicPayCallback.result(new ArrayList<Map<String, String>>());
            }

            @Override
            public void onSuccess(PayQryRefundProductOut payQryRefundProductOut) {
                LogUtil.i(TAG, "getRefundProduct---onSuccess---code:" + payQryRefundProductOut.getCode() + ",msg:" + payQryRefundProductOut.getMsg());
                List<Map<String, String>> orders = new ArrayList<>();
                RefundProductData data = payQryRefundProductOut.getData();
                if (null != data) {
                    if (data.getRefundOrderList() != null) {
                        for (RefundProduct refundProduct : data.getRefundOrderList()) {
                            Map<String, String> orderMap = new HashMap<>();
                            orderMap.put("orderNo", refundProduct.getOrderNo());
                            orderMap.put("prodId", refundProduct.getProdId());
                            orderMap.put("quantity", "" + refundProduct.getProdNum());
                            orders.add(orderMap);
                        }
                    }
                }
                basicPayCallback.result(orders);
            }
        });
    }

    /**
     * Hook called after the server accepts a refund-finished report; empty in this class.
     */
    public void refundProductSuccess(String orderNO) {

    }

    /**
     * Returns serverStatus of the first local record for the order, or 0 when there is none.
     */
    public int getServerStatus(String orderID) {
        LogUtil.i(TAG, "getServerStatus---orderID:" + orderID);
        List<PayData> list = PayDataManager.getInstance().queryOrdersByStatus(mContext, orderID);
        if (list.size() > 0) {
            PayData data = list.get(0);
            return data.serverStatus;
        }
        return 0;
    }

    /**
     * Overload that passes an empty extInfo to the full verifyOrder.
     */
    public void verifyOrder(String orderID, String platOrderID, String sku, String token, int quantity, String receiptID, OrderVerifyListener orderListener) {
        LogUtil.i(TAG, "verifyOrder---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku + ",token:" + token + ",receiptId:" + receiptID);
        verifyOrder(orderID, platOrderID, sku, token, quantity, receiptID, "", orderListener);
    }

    /**
     * Returns "true" or "false" from isAcknowledged(orderNo) for type 2 products and an empty
     * string for every other type; with the base getProductType returning 1, it returns the empty
     * string.
     */
    public String isAcknowledged(String orderNo, String skuId) {
        if(getProductTypeStatic(skuId) == 2){
            return "" + isAcknowledged(orderNo);
        }
        return "";
    }

    public boolean isAcknowledged(String orderID) {
        return false;
    }

    /**
     * Verifies a platform purchase. An order already marked serverStatus 3 is reported as still
     * verifying and not sent again. Otherwise the order is recorded as VERIFY; when the
     * verifyStatus config is 0, success is reported at once with verify tag "local", and in every
     * other case VerifyHelper checks it with the order's pay channel and product type.
     */
    public void verifyOrder(final String orderID, final String platOrderID, final String sku, String token, int quantity, String receiptID, String extInfo, final OrderVerifyListener orderListener) {
        LogUtil.i(TAG, "verifyOrder---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku + ",token:" + token + ",receiptId:" + receiptID);
        List<PayData> list = PayDataManager.getInstance().queryOrdersByStatus(mContext, orderID);
        if (list != null && list.size() > 0) {
            PayData data = list.get(0);
            // Keeps repeated platform callbacks for the same order from starting a second
            // verification while one is running.
            if (data != null && data.serverStatus == 3) {
                if (orderListener != null) {
                    orderListener.onOrderVerifying(orderID, platOrderID);
                }
                return;
            }
        }
        LogUtil.i(TAG, "开始验单");
        // Recorded before the mode check, so local and server modes both leave a VERIFY record for
        // the order.
        PayDataManager.getInstance().insertOrderRecord(mContext, orderID, PayStatus.VERIFY, "验单中", platOrderID, quantity, receiptID);
        int verifyStatus = AppConfig.getInt(VERIFY_STATUS, 0);
        LogUtil.i(TAG, "verifyOrder---verifyStatus:" + verifyStatus);
        if (verifyStatus == 0) {
            if (orderListener != null) {
                LogUtil.i(TAG, "当前支付模式不支持服务器验单 直接跳过验单步骤");
                orderListener.onOrderSucceed(orderID, platOrderID, "local");
            }
            return;
        }
        String payChannel = getPayChannelStatic(sku);
        int productType = getProductType(sku);
        PayStatisticUtil.getInstance().doOnPurchasesUpdatedStatistic(sku, orderID);
        PayStatisticUtil.getInstance().startVerifyOrderStatistic(sku, orderID, platOrderID);
        //pay tracker
        PayEventTracker.startAfterPay(orderID);
        // Only failure and success are forwarded to the caller; a verifying notice from
        // VerifyHelper is dropped.
        VerifyHelper.getInstance().verifyOrder(payChannel, orderID, platOrderID, sku, productType, token, quantity, extInfo, new OrderVerifyListener() {
            @Override
            public void onOrderFailed(String orderID, String errorCode, String errorMsg) {
                if (orderListener != null) {
                    orderListener.onOrderFailed(orderID, errorCode, errorMsg);
                }
            }

            @Override
            public void onOrderSucceed(String orderID, String platOrderID, String isBackUp) {
                if (orderListener != null) {
                    orderListener.onOrderSucceed(orderID, platOrderID, isBackUp);
                }
            }

            @Override
            public void onOrderVerifying(String orderID, String platOrderID) {

            }
        });
    }

    /**
     * Both certification overloads skip at once with code 0 and never start a real certification
     * here.
     */
    @Deprecated
    public void startCertification(CertificationDelegate delegate) {
        LogUtil.i(TAG, "startCertification");
        if (delegate != null) {
            delegate.onSkip(0);//默认直接跳过
        }
    }

    public void startCertification(CertificationDelegate delegate, int scene) {
        LogUtil.i(TAG, "startCertification---type:" + scene);
        if (delegate != null) {
            delegate.onSkip(0);
        }
    }

    /**
     * Hook with no body beyond logging, so the callback given to it is never invoked in this
     * class.
     */
    public void startRestore(ResultCallback<List<Map<String, String>>> listResultCallback) {
        LogUtil.i(TAG, "startRestore");
    }

    public boolean launcherByGameCenter() {
        LogUtil.i(TAG, "launcherByGameCenter");
        return false;
    }

    /**
     * Returning true sends getFailedOrdersByPlatStatic down the server-query path.
     */
    public boolean isGetFailOrderByServer() {
        return true;
    }

    /**
     * Currency passed to purchase statistics and to upPayStatus uploads.
     */
    public String getCurrency() {

        LogUtil.i(TAG, "getCurrency");
        return "CNY";
    }

    /**
     * Callers pass an Activity, since the progress dialog, the interrupt view and exitGame cast
     * the context to one.
     */
    public void setContext(Context activity) {
        mContext = activity;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Shows a modal progress dialog on the UI thread and schedules a 60 second timeout through
     * ProgressHandler; earlier timeout messages are removed first, so showing at 0 s and again at
     * 30 s closes the dialog at 90 s. Nothing happens when the context is null or the activity is
     * finishing.
     */
    private void showPayProgress() {
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog = new PayProgressDialog(mContext, com.common.common.R.style.progressDialog);

                    if (null == progressHandler) {
                        progressHandler = new ProgressHandler(PayManagerCom.getInstance());
                    }
                    progressHandler.removeMessages(2748);
                    progressHandler.sendEmptyMessageDelayed(2748, 60 * 1000);//60秒后去掉弹框

                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            });
        }
    }

    /**
     * Cancels the pending timeout and dismisses the dialog if it is showing; a null or finishing
     * activity leaves both untouched.
     */
    private void hidePayProgress() {
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.i(TAG, "hidePayProgress");
                    if (null == progressHandler) {
                        progressHandler = new ProgressHandler(PayManagerCom.getInstance());
                    }
                    progressHandler.removeMessages(2748);
                    if (null != progressDialog && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            });
        }
    }

    /**
     * Uploads the game-side delivery result. The order is cached with an empty type before sending
     * and removed only on success, so a failed upload stays cached and is sent again by the next
     * init.
     */
    public void trackGameDaojuResult(String orderID, String pltOrderID, String status, String msg, String
            receipt) {
        LogUtil.i(TAG, "trackGameDaojuResult---orderID:" + orderID + ",pltOrderNum:" + pltOrderID + ",status:" + status + ",resMsg:" + msg + ",receipt:" + receipt);
        addUploadServerCache(orderID, "");
        PayStatisticUtil.getInstance().sendPropertyStatistic(orderID, pltOrderID, status, msg);
        PayUtil.upSendStatus(orderID, status, pltOrderID, msg, receipt, new NetCallback3<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean netResultBean) {
                removeUploadServerCache(orderID, "");
            }

            @Override
            public void onFailed(String code, String msg) {

            }
        });
    }

    /**
     * Reads the order asynchronously; under protocol "1.0" the game's
     * trackPayResultToServerCallback receives the local status, and any other version uploads it
     * through trackGameDaojuResult.
     */
    public void trackPayResultToServer(String orderID) {
        LogUtil.i(TAG, "trackPayResultToServer---orderID:" + orderID);
        PayDataManager.getInstance().queryOrderAsync(mContext, orderID, new PaySqliteHelper.QueryCallback() {
            @Override
            public void onQuerySuccess(List<PayData> list) {
                if (list.size() > 0) {
                    PayData data = list.get(0);
                    if ("1.0".equals(getPayVar())) {
                        if (trackPayResultToServerCallback != null) {
                            trackPayResultToServerCallback.trackPayResultToServer(orderID, String.valueOf(data.status), "", System.currentTimeMillis());
                        }
                    } else {
                        trackGameDaojuResult(orderID, data.pltOrderNum, String.valueOf(data.status), data.statusMsg, data.receiptId);
                    }
                }
            }
        });
    }

    /**
     * Uploads the platform payment result with price, currency, type and quantity, caching the
     * order under its type until the server accepts it.
     */
    public void trackPlatSDKPayResult(final String orderID, String pltOrderID, String status, String msg, String receipt,
                                      float price, String currency, final String type, int num) {
        LogUtil.i(TAG, "trackPlatSDKPayResult---orderID:" + orderID + ",pltOrderNum:" + pltOrderID + ",status:" + status + ",resMsg:" + msg + ",receipt:" + receipt + ",amount:" + price + ",currency:" + currency + ",orderType:" + type + ",quantity:" + num);
        addUploadServerCache(orderID, type);
        PayUtil.upPayStatus(orderID, status, pltOrderID, msg, receipt, price, currency, type, num, new NetCallback3<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean netResultBean) {
                removeUploadServerCache(orderID, type);
            }

            @Override
            public void onFailed(String code, String msg) {

            }
        });
    }

    /**
     * Reads the order asynchronously and reports its serverStatus, with a null status message sent
     * as an empty string; protocol "1.0" hands it to the game callback and other versions upload
     * through trackPlatSDKPayResult.
     */
    public void trackPlatPayResultToServer(String orderID, String orderType) {
        LogUtil.i(TAG, "trackPlatPayResultToServer---orderID:" + orderID);
        PayDataManager.getInstance().queryOrderAsync(mContext, orderID, new PaySqliteHelper.QueryCallback() {
            @Override
            public void onQuerySuccess(List<PayData> list) {
                if (list.size() > 0) {
                    PayData data = list.get(0);
                    if ("1.0".equals(getPayVar())) {
                        if (trackPlatPayResultToServerCallback != null) {
                            trackPlatPayResultToServerCallback.trackPlatPayResultToServer(orderID, String.valueOf(data.serverStatus), data.statusMsg == null ? "" : data.statusMsg, data.pltOrderNum, System.currentTimeMillis(), "");
                        }
                    } else {
                        trackPlatSDKPayResult(orderID, data.pltOrderNum, String.valueOf(data.serverStatus), data.statusMsg == null ? "" : data.statusMsg, data.receiptId, data.productPrice, getCurrency(), orderType, data.quantity);
                    }
                }
            }
        });
    }

    /**
     * Adds a pending upload keyed by order ID and type, with an empty type meaning a delivery
     * result. An empty ID or null type is ignored, and an identical pair is not added twice.
     * (A,"") and (A,"1") are kept as two entries. New entries go to the front, and the whole list
     * is saved as JSON.
     */
    private void addUploadServerCache(String orderID, String type) {
        LogUtil.i(TAG, "addUploadServerCache---orderID:" + orderID + ",orderType:" + type);
        if (TextUtils.isEmpty(orderID) || type == null) {
            return;
        }
        for (int i = uploadServerCacheList.size() - 1; i >= 0; i--) {
            UploadServerBean bean = uploadServerCacheList.get(i);
            String orderType = bean.getOrderType();
            if (bean.getOrderID().equals(orderID) && orderType.equals(type)) {//相同订单不重复存储
                return;
            }
        }
        uploadServerCacheList.add(0, new UploadServerBean(orderID, type));
        String cache = new Gson().toJson(uploadServerCacheList);
        LogUtil.i(TAG, "addUploadServerCache---cache:" + cache);
        SharedPreferencesUtil.getInstance().setString(mContext, "pay_upload_server_cache", cache);
    }

    /**
     * Removes the first matching entry found from the back and saves the shortened list; no match
     * leaves storage unchanged.
     */
    private void removeUploadServerCache(String orderID, String type) {
        LogUtil.i(TAG, "removeUploadServerCache---orderID:" + orderID + ",orderType:" + type);
        if (TextUtils.isEmpty(orderID) || type == null) {
            return;
        }
        for (int i = uploadServerCacheList.size() - 1; i >= 0; i--) {
            UploadServerBean bean = uploadServerCacheList.get(i);
            String orderType = bean.getOrderType();
            if (bean.getOrderID().equals(orderID) && orderType.equals(type)) {
                uploadServerCacheList.remove(i);
                String cache = new Gson().toJson(uploadServerCacheList);
                LogUtil.i(TAG, "removeUploadServerCache---cache:" + cache);
                SharedPreferencesUtil.getInstance().setString(mContext, "pay_upload_server_cache", cache);
                break;
            }
        }
    }

    /**
     * Restores the pending uploads saved by earlier runs and sends each again, oldest first since
     * new entries sit at the front. An empty type replays a delivery result and any other type a
     * platform result. Each replay re-adds its entry (a no-op for an existing pair) and removes it
     * when the server accepts.
     */
    private void initRetryUploadServerCache() {
        LogUtil.i(TAG, "initRetryUploadServerCache");
        String cache = SharedPreferencesUtil.getInstance().getString(mContext, "pay_upload_server_cache", "");
        LogUtil.i(TAG, "initRetryUploadServerCache---cache:" + cache);
        if (TextUtils.isEmpty(cache)) {
            return;
        }
        List<UploadServerBean> tempList = new Gson().fromJson(cache, new TypeToken<List<UploadServerBean>>() {
        }.getType());
        if (tempList.size() > 0) {
            uploadServerCacheList.clear();
            uploadServerCacheList.addAll(tempList);
            for (int i = uploadServerCacheList.size() - 1; i >= 0; i--) {
                UploadServerBean bean = uploadServerCacheList.get(i);
                String orderType = bean.getOrderType();
                String orderID = bean.getOrderID();
                if (TextUtils.isEmpty(orderType)) {//为空重传购买订单
                    trackPayResultToServer(orderID);
                } else {//重传消耗订单
                    trackPlatPayResultToServer(orderID, orderType);
                }
            }
        }
    }

    /**
     * Stores ext2 and businessInfo as JSON under the order number in the pay_module_ext_info
     * preferences, mode 0 being private; nothing is written for an empty order number or when both
     * values are empty.
     */
    private void savePayExtToSp(String orderNo, String ext2, String businessInfo) {
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        if (TextUtils.isEmpty(ext2) && TextUtils.isEmpty(businessInfo)) {
            return;
        }
        SharedPreferences spCfg = UserAppHelper.curApp().getSharedPreferences("pay_module_ext_info", 0);
        SharedPreferences.Editor editor = spCfg.edit();
        Map<String, String> objParam = new HashMap<>();
        objParam.put("ext2", ext2);
        objParam.put("businessInfo", businessInfo);
        editor.putString(orderNo, new Gson().toJson(objParam));
        editor.apply();
    }

    /**
     * Uses the generic payment-failed text from the main activity, which is only shown when
     * payStatus is ADR_IAP_FAIL.
     */
    public void setPayStatus(int payStatus) {
        LogUtil.i(TAG, "setPayStatus---mPayStatus:" + payStatus);
        setPayStatus(payStatus, UserAppHelper.getInstance().getMainAct().getString(com.common.common.R.string.pay_error_fail));
    }

    public void setPayStatus(int payStatus, String text) {
        LogUtil.i(TAG, "setPayStatus---mPayStatus:" + payStatus);
        // A toast needs all three: the fail status, isShowToast left on by showPayFailToastStatic,
        // and non-empty text; the status is stored in every case.
        if (payStatus == ADR_IAP_FAIL && isShowToast && text != null && text.length() > 0) {
            DialogHelper.getInstance().showToastWithDuration(mContext, text, true);
        }
        this.mPayStatus = payStatus;
    }

    public int getPayStatus() {
        LogUtil.i(TAG, "getPayStatus");
        return mPayStatus;
    }

    @Deprecated
    public String buyProduct(String productID) {
        LogUtil.i(TAG, "buyProduct---productID:" + productID);
        setPayStatus(ADR_IAP_START);
        return "";
    }

    /**
     * Called after a server order is created and from buyProductStatic; here it only records the
     * statistic and sets ADR_IAP_START.
     */
    public void buyProduct(String productID, String orderID) {
        PayStatisticUtil.getInstance().buyProductStatistic(productID, orderID);
        setPayStatus(ADR_IAP_START);
    }

    /**
     * Marks the order finished locally before uploading, so trackPayResultToServer reads the new
     * status.
     */
    public void buySuccessCallBackFormUser(String orderID) {
        LogUtil.i(TAG, "buySuccessCallBackFormUser---orderID:" + orderID);
        PayDataManager.getInstance().updateOrderStatus(mContext, orderID, PayStatus.PAYOVER, "交易完成");
        trackPayResultToServer(orderID);
    }

    /**
     * Status 1 inserts a PAYSUCCESS record with empty platform order and receipt, 2 marks the
     * order PAYFAIL, and any other value such as 0 changes nothing.
     */
    public void setOrderStatusFromServer(String orderID, int serverStatus, int quantity) {
        LogUtil.d("setOrderStatusFromServer---orderID:" + orderID + ",status:" + serverStatus + ",quantity:" + quantity);
        PayStatus failStatus = PayStatus.PAYFAIL;
        if (serverStatus == 1) {
            PayStatus successStatus = PayStatus.PAYSUCCESS;
            PayDataManager.getInstance().insertOrderRecord(mContext, orderID, successStatus, "服务器回调支付成功", "", quantity, "");
        } else if (serverStatus == 2) {
            PayDataManager.getInstance().updateOrderStatus(mContext, orderID, failStatus, "服务器回调支付失败");
        }
    }

    public void newOrderInfo(String productID, String passData, ResultCallback<String> resultCallback) {
        newOrderInfoPub(productID, passData, false, resultCallback);
    }

    public void newOrderInfoBuyStrongNet(String productID, String passData, ResultCallback<String> resultCallback) {
        newOrderInfoPub(productID, passData, true, resultCallback);
    }

    /**
     * Creates a server order for the product, using product name, description, price and channel
     * from the static wrappers. With no network it shows a toast and fails with 10001 without
     * sending anything. The NetCallback3 built below handles the reply: success stores the order
     * and starts the purchase, and failure maps the server code to a failure code.
     */
    public void newOrderInfoPub(final String productID, final String passData, boolean newOrderInfoBuyStrongNet,ResultCallback<String> resultCallback) {
        if (!NetworkChecker.getInstance().isNetworkAvailable(mContext)) {
            String tip = UserAppHelper.curApp().getString(com.common.common.R.string.base_pay_network_error);
            DialogHelper.getInstance().showToastWithDuration(mContext, tip, false);
            LogUtil.e(TAG, "支付失败：当前手机无网络");
            getInstance().payFailed("", PAY_FAIL_NETWORK_ERROR, tip, tip, false);
            return;
        }
        String name = getProductNameStatic(productID);
        String desc = getProductDescStatic(productID);
        float price = getProductPriceStatic(productID);
        String channel = getPayChannelStatic(productID);
        final String payFailedStr = UserAppHelper.curApp().getString(com.common.common.R.string.base_pay_payment_failed);

        final NetCallback3<PayNewOrderOut> callback = new NetCallback3<PayNewOrderOut>() {
            @Override
            public void onSuccess(PayNewOrderOut object) {
                String orderNo = object.getOrderNo();
                //pay tracker
                PayEventTracker.reportCreateOrder(true, orderNo);
                PayEventTracker.startCallSdk();

                // The game receives the order number before the local record is written and before
                // buyProduct runs.
                resultCallback.result(orderNo);
                String orderSign = object.getOrderSign();
                PayData data = new PayData();
                data.orderNum = orderNo;
                data.orderSign = orderSign;
                data.productId = productID;
                // Strong-network orders store passData as businessInfo; others store it as ext2.
                if (newOrderInfoBuyStrongNet) {//强联网产品传businessInfo 普通游戏传ext2
                    savePayExtToSp(orderNo,"",passData);
                } else{
                    savePayExtToSp(orderNo,passData,"");
                }

                LogUtil.i(TAG, "=====newOrderInfo---productId ==:" + productID + ",orderSign ==:" + orderSign + ",passData = " + passData);

                // The local record is what verifyOrder, doPlatSucceed and the unfinished-order
                // queries look up later by order number.
                PayDataManager.getInstance().addOrder(mContext, data);
                PayManagerCom.this.buyProduct(productID, orderNo);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                //pay tracker
                PayEventTracker.reportCreateOrder(false, "");
                PayEventTracker.reportBeforePay(false, "", PayEventTracker.sceneCreateOrder);
                PayEventTracker.reportAllScene(false, "", PayEventTracker.sceneCreateOrder);
                LogUtil.e(TAG, "支付失败：创建订单失败，服务器返回信息为 code = " + errorCode + ", msg = " + errorMsg);
                // Failure mapping: a network error with no connection gives 10001, server code
                // "-1" gives 20002, and every other error gives 20001 with the server code and
                // message in the failure text.
                if (TextUtils.equals(ErrorCode.NET_ERR.code, errorCode)
                        && !NetworkChecker.getInstance().isNetworkAvailable(UserAppHelper.curApp())) {
                    String tip = UserAppHelper.curApp().getString(com.common.common.R.string.base_pay_network_error);
                    LogUtil.e(TAG, "支付失败：当前手机无网络");
                    PayManagerCom.this.payFailed("", productID, PAY_FAIL_NETWORK_ERROR, tip, tip, false);
                } else if ("-1".equals(errorCode)) {
                    PayManagerCom.this.payFailed("", productID, PAY_FAIL_CREATE_ORDER_BLACKLIST, payFailedStr, "user in blacklist", false);
                } else {
                    PayManagerCom.this.payFailed("", productID, PAY_FAIL_CREATE_ORDER_FAIL, payFailedStr, "create order failed,code:" + errorCode + ",msg:" + errorMsg, false);
                }
            }
        };


        //pay tracker
        PayEventTracker.reportCreateOrderPre();
        PayEventTracker.startCreateOrder();
        // The strong-network call sends an empty string followed by passData; the other call sends
        // passData only.
        if (newOrderInfoBuyStrongNet) {
            PayUtil.createPayOrder(mContext, productID, name, desc, price, channel, "", passData, callback);
        } else {
            PayUtil.createPayOrderWithoutExtra(mContext, productID, name, desc, price, channel, passData, callback);
        }

    }

    /**
     * Product, channel and restore lookups return empty values or 0 in this class; order creation
     * uses them as given.
     */
    public String restoreProduct(String productID) {
        LogUtil.i(TAG, "restoreProduct---productID:" + productID);
        return "";
    }

    public String getPayChannel(String productID) {
        LogUtil.i(TAG, "getPayChannel---productID:" + productID);
        return "";
    }

    public float getProductPrice(String productID) {
        LogUtil.i(TAG, "getProductPrice---productID:" + productID);
        return 0;
    }

    public String getProductName(String productID) {
        LogUtil.i(TAG, "getProductName---productID:" + productID);
        return "";
    }

    public String getProductDesc(String productID) {
        LogUtil.i(TAG, "getProductDesc---productID:" + productID);
        return "";
    }

    /**
     * Always "2.1", so in this class uploads go to the server rather than to the game callbacks,
     * and init replays cached uploads.
     */
    public String getPayVar() {
        LogUtil.i(TAG, "游戏调用：获取支付协议版本 getPayVar，结果 : 2.1");
        return "2.1";
    }

    /**
     * Returns productDesc of the first local record, or an empty string when the order is unknown.
     */
    public String getOrderName(String orderNO) {
        LogUtil.i(TAG, "getOrderName---orderID:" + orderNO);
        List<PayData> list = PayDataManager.getInstance().queryOrdersByStatus(mContext, orderNO);
        if (list.size() > 0) {
            PayData data = list.get(0);
            return data.productDesc;
        }
        return "";
    }

    public String getPlatKey() {
        return "";
    }

    public boolean isSupportPay() {
        return false;
    }

    public boolean supportExit() {
        return false;
    }

    public void exit(Context ctx) {
        LogUtil.i(TAG, "exit");
    }

    /**
     * Finishes only the given activity for the SDK and APP app types; any other type finishes
     * every activity in the stack.
     */
    public void exitGame(Context context) {
        LogUtil.i(TAG, "exitGame");
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            ((Activity) context).finish();
        } else if (!AppType.APP.name.equals(UserAppHelper.getAppType())) {
            if (context == null) {
                UserAppHelper.getInstance().getMainAct();
            }
            for (Activity act : ActivityStack.getInstance(UserAppHelper.curApp()).getActivityList()) {
                act.finish();
            }
        } else {
            ((Activity) context).finish();
        }
    }

    public void initInGameFirstSceneLoadEnd(final Context context) {
        LogUtil.i(TAG, "initInGameFirstSceneLoadEnd");
    }

    /**
     * Certification info 1 shows the pay-limit dialog, -1 or 0 starts certification, and both
     * cases return true; any other value allows payment.
     */
    public boolean isLimitPay() {
        LogUtil.i(TAG, "isLimitPay");
        if (BaseActivityHelper.getCertificationInfo() == 1) {
            CertificationHelper.showLimitPayDialog(mContext);
            return true;
        }
        if (BaseActivityHelper.getCertificationInfo() == -1 || BaseActivityHelper.getCertificationInfo() == 0) {
            CertificationHelper.startCertification(mContext);
            return true;
        }
        return false;
    }

    /**
     * Certification is needed when the config flag is set or the GameCert online value parses to
     * 3; a missing or non-numeric value becomes 0 and gives false.
     */
    public boolean needCertification(boolean configNeedCert) {
        LogUtil.i(TAG, "needCertification---def:" + configNeedCert);
        if (configNeedCert) {
            return true;
        }
        return PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("GameCert"), 0) == 3;
    }

    /**
     * Must be called with an Activity before purchases. The context is set first because
     * addInterruptView returns early without one, and the progress handler is bound to the calling
     * thread's looper. Startup work then runs on the pay_init pool: the SDK app type starts
     * IgniteServiceListener, and any protocol other than 1.0 replays cached uploads, calls
     * clearOrders, then asks the server about the remaining stored orders and records those that
     * were paid.
     */
    public void init(Context context) {
        LogUtil.i(TAG, "init");
        mContext = context;
        progressHandler = new ProgressHandler(getInstance());
        addInterruptView();
        getInstance().supportPay = AppConfig.getBoolean("SupportPay", false);
        SdkThreadManager.getInstance("pay_init").getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "pay_init run");
                if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                    IgniteServiceListener.getInstance().start(context);
                }
                if (!"1.0".equals(PayManagerCom.getPayVarStatic())) {
                    PayManagerCom.getInstance().initRetryUploadServerCache();
                    // clearOrders runs before the order numbers are read, so the server query
                    // covers only what remains after clearing.
                    PayDataManager.getInstance().clearOrders(PayManagerCom.this.getContext());
                    LogUtil.i(TAG, "是新版本，启动时立即去查询一下服务器，获取失败订单的支付结果");
                    String failedOrderIds = PayManagerCom.getAllFailedOrderIDStatic();
                    // No stored orders means no server request at startup.
                    if (TextUtils.isEmpty(failedOrderIds)) {
                        return;
                    }
                    PayManagerCom.getInstance().queryOrdersServerStatus(failedOrderIds, new ResultCallback<List<Map<String, String>>>() {
                        @Override
                        public void result(List<Map<String, String>> listOrders) {
                            LogUtil.i(TAG, "触发获取未完成订单回调：" + listOrders);
                            if (listOrders != null) {
                                for (Map<String, String> payResult : listOrders) {
                                    // As in getFailedOrdersByPlatStatic, only platStatus "1" is
                                    // applied, with quantity defaulting to 1.
                                    int status = "1".equals(payResult.get("platStatus")) ? 1 : 0;
                                    String strNum = payResult.get("quantity");
                                    int quantity = 1;
                                    if (!TextUtils.isEmpty(strNum)) {
                                        quantity = Integer.parseInt(strNum);
                                    }
                                    if (status != 0) {
                                        PayManagerCom.setOrderStatusFromServerStatic(payResult.get("orderNo"), status, quantity);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Only sets the context; unlike init(Context), it creates no handler, no interrupt view and
     * starts no startup work.
     */
    public void init(Context context, boolean insertDrawAD) {
        LogUtil.i(TAG, "init---isLogin:" + insertDrawAD);
        mContext = context;
    }

    /**
     * Only a successful login removes the touch-blocking view and records the removal event; a
     * failed login leaves it in place.
     */
    public void onLoginResult(boolean success) {
        LogUtil.i(TAG, "onLoginResult---success：" + success);
        if (success) {
            removeInterruptView();
            HashMap<String, Object> map = new HashMap<>();
            map.put("name", "marketType_" + AppConfigHolder.getInstance().getChannelName());
            StatisticUtils.onNewEvent("dbt_remove_interruptView", map);
        }
    }

    /**
     * Detaches the view from its parent if still attached and drops the reference, so a later
     * addInterruptView can create a new one.
     */
    private void removeInterruptView() {
        LogUtil.i(TAG, "removeInterruptView");
        if (interruptView != null) {
            ViewGroup parent = (ViewGroup) interruptView.getParent();
            if (parent != null) {
                parent.removeView(interruptView);
            }
            interruptView = null;
        }
    }

    /**
     * Blocks all touches until login when both the force-login value and the LoginInterrupt config
     * are non-zero. The force-login value comes from the dbt_force_login online parameter, falling
     * back to the forceLogin config. Example: force login 1 with LoginInterrupt 0 adds no view and
     * logs both values.
     */
    public void addInterruptView() {
        LogUtil.i(TAG, "addInterruptView");
        if (mContext == null) {
            return;
        }

        int forceLogin = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams(mContext, "dbt_force_login"), AppConfig.getInt("forceLogin", 0));
        int isShow = AppConfig.getInt("LoginInterrupt", 0);

        if (forceLogin != 0 && isShow != 0) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("name", "marketType_" + AppConfigHolder.getInstance().getChannelName());
            StatisticUtils.onNewEvent("dbt_add_interruptView", map);

            // The view is created and attached at most once; a repeated call with the view already
            // present only records the event again.
            if (interruptView == null) {
                interruptView = new View(mContext);
                interruptView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning true consumes every touch, so nothing beneath the view
                        // receives input.
                        LogUtil.i(TAG, "onTouch");
                        return true;
                    }
                });
                ((Activity) mContext).addContentView(interruptView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            return;
        }
        LogUtil.i(TAG, "forceLogin:" + forceLogin + ",loginInterrupt:" + isShow);
    }

    /**
     * Lifecycle hooks from here only log, except onResume and onStop.
     */
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
    }


    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        LogUtil.i(TAG, "onRequestPermissionsResult---requestCode:" + requestCode + ",permissions:" + permissions + ",grantResults:" + grantResults);
    }


    public void launcherOnCreate(Intent intent) {
        LogUtil.i(TAG, "launcherOnCreate");
    }

    public void onStart() {
        LogUtil.i(TAG, "onStart");
    }

    /**
     * For the SDK app type, IgniteServiceListener is started again on every resume, on the
     * pay_init pool.
     */
    public void onResume() {
        LogUtil.i(TAG, "onResume");
        SdkThreadManager.getInstance("pay_init").getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                    IgniteServiceListener manager = IgniteServiceListener.getInstance();
                    manager.start(mContext);
                }
            }
        });
    }

    public void onPause() {
        LogUtil.i(TAG, "onPause");
    }

    /**
     * Dismisses a showing dialog but keeps the reference and any pending timeout; a later
     * hidePayProgress finds it not showing and only cancels the timer.
     */
    public void onStop() {
        LogUtil.i(TAG, "onStop");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void dispatchTouchEvent(final MotionEvent ev) {
    }

    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult---requestCode:" + requestCode + ",resultCode:" + resultCode);
    }


    public void manageSubscriptionStatic(String sku) {
        LogUtil.i(TAG, "manageSubscriptionStatic---sku:" + sku);
    }

    /**
     * Answers at once with empty subscription info and status 0 when a callback is given.
     */
    public void getSubscriptionResult(String pProductID, String pProductKey, SubscriptionResultCallback subscriptionResultCallback) {
        LogUtil.i(TAG, "getSubscriptionResult---pProductID:" + pProductID + ",pProductKey:" + pProductKey);
        if (subscriptionResultCallback != null) {
            subscriptionResultCallback.getSubscriptionResultCallBack(pProductID, "", 0, "");
        }
    }

    public boolean isNeedRestore() {
        LogUtil.i(TAG, "isNeedRestore");
        return true;
    }


    public void initInApplication(Application application) {
        LogUtil.i(TAG, "initInApplication");
    }

    public void initInStartAct(Context context) {
        LogUtil.i(TAG, "initInStartAct");
    }

    public void initAfterPrivacy(Context applicationCtx) {
        LogUtil.i(TAG, "initAfterPrivacy");
    }

    /**
     * Every product is type 1 here, so isAcknowledged returns an empty string unless the resolved
     * instance reports type 2.
     */
    public int getProductType(String pProductID) {
        LogUtil.i(TAG, "getProductType---productID:" + pProductID);
        return 1;
    }

    /**
     * The platSucceed and platSucceedDirect overloads fill in defaults and reach the nine-argument
     * platSucceed: quantity 1, empty receipt and outExtInfo, and order type "1" for platSucceed or
     * "4" for platSucceedDirect. The order type later goes to doPlatSucceed and the upload.
     */
    public void platSucceed(String orderID, String platOrderID) {
        LogUtil.i(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID);
        platSucceed(orderID, platOrderID, "", "", null);
    }

    public void platSucceed(String orderID, String platOrderID, String sku, String transactionDataJsonStr, VerifySuccessListener verifyCallback) {
        LogUtil.i(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku + ",token:" + transactionDataJsonStr);
        platSucceed(orderID, platOrderID, sku, transactionDataJsonStr, 1, verifyCallback);
    }

    public void platSucceed(String orderID, String platOrderID, String sku, String token, int quantity, VerifySuccessListener verifyCallback) {
        LogUtil.i(TAG, "平台支付成功 platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku + ",token:" + token + ",quantity:" + quantity);
        platSucceed(orderID, platOrderID, sku, token, quantity, "1", verifyCallback);
    }

    public void platSucceedDirect(String orderID, String platOrderID, String sku, String transactionDataJsonStr, VerifySuccessListener verifyCallback) {
        LogUtil.i(TAG, "platSucceedDirect---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku + ",token:" + transactionDataJsonStr);
        platSucceed(orderID, platOrderID, sku, transactionDataJsonStr, 1, "4", verifyCallback);
    }

    public void platSucceedDirect(String orderID, String platOrderID, String sku, String transactionDataJsonStr, String receiptId, VerifySuccessListener verifyCallback) {
        LogUtil.i(TAG, "platSucceedDirect---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku + ",token:" + transactionDataJsonStr + ",receiptId:" + receiptId);
        platSucceedDirect(orderID, platOrderID, sku, transactionDataJsonStr, receiptId, "", verifyCallback);
    }

    public void platSucceedDirect(final String orderID, String platOrderID, final String sku, String transactionDataJsonStr, final String receiptId, String outExtInfo, final VerifySuccessListener verifyCallback) {
        LogUtil.i(TAG, "platSucceedDirect---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku + ",token:" + transactionDataJsonStr + ",receiptId:" + receiptId);
        platSucceed(orderID, platOrderID, sku, transactionDataJsonStr, 1, "4", receiptId, outExtInfo, verifyCallback);
    }

    public void platSucceed(String orderID, String platOrderID, final String sku, final String token, final int quantity, final String extInfo, final VerifySuccessListener verifyCallback) {
        LogUtil.i(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku + ",token:" + token + ",quantity:" + quantity + ",orderType:" + extInfo);
        platSucceed(orderID, platOrderID, sku, token, quantity, extInfo, "", verifyCallback);
    }


    public void platSucceed(final String orderID, final String platOrderID, final String sku, final String token, final int quantity, final String extInfo,final String receiptId, final VerifySuccessListener verifyCallback) {
        LogUtil.i(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku + ",token:" + token + ",quantity:" + quantity + ",orderType:" + extInfo + ",receiptId:" + receiptId);
        platSucceed(orderID, platOrderID, sku, token, quantity, extInfo, receiptId, "", verifyCallback);
    }


    /**
     * Final step of the success chain. Verification failure becomes payFailed with 30002 and an
     * upload. Success tells the optional VerifySuccessListener first and then runs doPlatSucceed
     * with the verify tag and order type. A verifying notice is only logged.
     */
    public void platSucceed(final String orderID, final String platOrderID, final String sku, final String token, final int quantity, final String extInfo, final String receiptId,final String outExtInfo, final VerifySuccessListener verifyCallback) {
        LogUtil.i(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku + ",token:" + token + ",quantity:" + quantity + ",orderType:" + extInfo + ",receiptId:" + receiptId);
        //pay tracker
        PayEventTracker.startOrderVerify(orderID);
        verifyOrder(orderID, platOrderID, sku, token, quantity, receiptId, outExtInfo, new OrderVerifyListener() {
            @Override
            public void onOrderFailed(String failOrderId, String errorCode, String errorMessage) {
                //pay tracker
                PayEventTracker.reportOrderVerify(false, orderID);
                PayEventTracker.reportAllScene(false, orderID, PayEventTracker.sceneOrderVerify);

                LogUtil.i(TAG, "支付失败：验单失败  platSucceed---onOrderFailed---failOrderId:" + failOrderId + ",code:" + errorCode + ",errorMsg:" + errorMessage);
                String tip = UserAppHelper.curApp().getString(com.common.common.R.string.base_pay_payment_failed);
                PayManagerCom.this.payFailed(failOrderId, sku, PAY_FAIL_VERIFY_FAIL, tip, "verify order failed,code:" + errorCode + ",msg:" + errorMessage, true);
            }

            @Override
            public void onOrderSucceed(String succeedOrderId, String succeedPlatOrderId, String verify) {
                //pay tracker
                PayEventTracker.reportOrderVerify(true, orderID);

                LogUtil.i(TAG, "验单成功 platSucceed---onOrderSucceed---succeedOrderId:" + succeedOrderId + ",succeedPlatOrderId:" + succeedPlatOrderId + ",verify:" + verify);
                if (verifyCallback != null) {
                    verifyCallback.onVerifySucceed();
                }
                PayEventTracker.startSendProperty(orderID);
                doPlatSucceed(succeedOrderId, succeedPlatOrderId, verify, extInfo, quantity, receiptId);
            }

            @Override
            public void onOrderVerifying(String verifyOrderId, String verifyPlatOrderID) {
                LogUtil.i(TAG, "platSucceed---onOrderVerifying---verifyOrderId:" + verifyOrderId + ",verifyPlatOrderID:" + verifyPlatOrderID);
            }
        });
    }

    /**
     * Finishes a verified purchase: closes the dialog and sets ADR_IAP_SUCCESS every time, but an
     * order whose local serverStatus is already 1 stops there, so repeated callbacks deliver once.
     * Otherwise the order is stored as PAYSUCCESS, its result uploaded, and the game gets the
     * stored record as JSON.
     */
    private void doPlatSucceed(String orderID, String platOrderID, String verify, String orderType, int quantity, String receiptToken) {
        LogUtil.i(TAG, "doPlatSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID + ",verify:" + verify + ",orderType:" + orderType + ",quantity:" + quantity + ",receiptId:" + receiptToken);
        hidePayProgress();
        setPayStatus(ADR_IAP_SUCCESS);
        List<PayData> list = PayDataManager.getInstance().queryOrdersByStatus(mContext, orderID);
        if (list != null && list.size() > 0) {
            PayData data = list.get(0);
            if (data != null && data.serverStatus == 1) {
                return;
            }
        }
        PayStatisticUtil.getInstance().buySucceedStatistic(mContext, orderID, platOrderID, getCurrency(), verify, orderType, quantity);
        PayDataManager.getInstance().insertOrderRecord(mContext, orderID, PayStatus.PAYSUCCESS, "服务器支付回调成功", platOrderID, quantity, receiptToken);
        trackPlatPayResultToServer(orderID, orderType);
        // The JSON is built from the record re-read after the PAYSUCCESS insert, so the game sees
        // the updated status.
        if (newOrderInfoCallback != null) {
            List<PayData> orderList = PayDataManager.getInstance().queryOrdersByStatus(mContext, orderID);
            if (orderList.size() > 0) {
                PayData data = orderList.get(0);
                String payDataStr = new Gson().toJson(data);
                LogUtil.i(TAG, "platSucceed---orderID:" + orderID + ",json:" + payDataStr);
                newOrderInfoCallback.platSucceedCallback(orderID, payDataStr);
            }
        }
    }

    /**
     * The payFailed overloads fill in defaults: the message doubles as toast and failure text, the
     * code is 30001, and the product ID is empty.
     */
    public void payFailed(String orderID, String msg, boolean trackPayResultToServerCallback) {
        LogUtil.i(TAG, "payFailed---orderID:" + orderID + ",msg:" + msg + ",isTrackToServer:" + trackPayResultToServerCallback);
        payFailed(orderID, msg, msg, trackPayResultToServerCallback);
    }

    public void payFailed(String orderID, String toastMessage, String failMessage, boolean trackPayResultToServerCallback) {
        payFailed(orderID, PAY_FAIL_DEFAULT, toastMessage, failMessage, trackPayResultToServerCallback);
    }

    public void payFailed(String orderID, int failStatus, String toastMessage, String failMessage, boolean trackPayResultToServerCallback) {
        payFailed(orderID, "", failStatus, toastMessage, failMessage, trackPayResultToServerCallback);
    }

    /**
     * Shared failure path: closes the dialog, sets ADR_IAP_FAIL (with a toast when allowed),
     * records statistics, marks the order PAYFAIL, tells the game and uploads with order type "1".
     * The boolean parameter is only written to the log; the upload runs in every case.
     */
    public void payFailed(String orderID, String skuId, int failStatus, String toastMessage, String failMessage, boolean trackPayResultToServerCallback) {
        LogUtil.i(TAG, "payFailed---orderID:" + orderID + ",productId:" + skuId + ",errorCode:" + failStatus + ",toastMsg:" + toastMessage + ",errorMsg:" + failMessage + ",isTrackToServer:" + trackPayResultToServerCallback);
        hidePayProgress();
        setPayStatus(ADR_IAP_FAIL, toastMessage);
        PayStatisticUtil.getInstance().buyFailedStatistic(mContext, orderID, skuId, failStatus, failMessage);
        PayDataManager.getInstance().updateOrderStatus(mContext, orderID, PayStatus.PAYFAIL, failMessage);
        if (newOrderInfoCallback != null) {
            // Example: code 40001 reaches the game as -1, while 30002 is passed through unchanged.
            if (failStatus == PAY_FAIL_LAST_FAIL) {
                failStatus = -1;
            }
            newOrderInfoCallback.payFailedCallback(orderID, failStatus, failMessage);
        }
        trackPlatPayResultToServer(orderID, "1");
    }

    /**
     * Turns the failure toast in setPayStatus on or off for all later failures.
     */
    public void showPayFailToastStatic(boolean isShow) {
        LogUtil.i(TAG, "showPayFailToastStatic---isShow:" + isShow);
        isShowToast = isShow;
    }

    /**
     * Hook with no login logic in this class; the listener is never called.
     */
    public void thirdUserLogin(IntStringListener loginListener) {
        LogUtil.i(TAG, "thirdUserLogin");
    }
}
