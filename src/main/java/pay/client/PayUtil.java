/*
 * Builds request beans for the pay server and sends them, mostly as form posts through
 * PayNetClient. Nearly every method first picks the dbtId: the device union id when the app type
 * is SDK, otherwise the app key from UserAppHelper. Most methods also add the game id from
 * getGameId. Order creation and verification go to a strategy object chosen by
 * OrderStrategyFactory when the class loads. The two result reports, upPayStatus and upSendStatus,
 * move to the main activity's UI thread and go through RetryNetHelper with a count of 10, while
 * queries are sent once.
 */
package pay.client;

import app.device.Logger2;
import app.device.Base64Cipher;
import app.device.UnionIdUtils;
import app.pay.experience.PayExperience;
import app.order.OrderStrategyFactory;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.AppType;
import com.common.common.UserAppHelper;
import com.common.common.login.UserInfo;
import com.common.common.net.NetConfig;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.pay.NetResultBean;
import com.common.pay.PayNewOrderOut;
import com.common.pay.PayQryFixOrderOut;
import com.common.pay.PayQryStatusIn;
import com.common.pay.PayQryStatusOut;
import com.common.pay.PayQueryFixOrderIn;
import com.common.pay.PaySendResultIn;
import com.common.pay.PayUpResultIn;
import com.common.pay.TestDeviceRequest;
import com.common.pay.UpPayResultIn;
import com.common.pay.response.PayQryRefundProductOut;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class PayUtil {
    /** Base URL of the pay server: the setting server_pay of NetConfig (e.g. a server on this machine). */
    public static String getPayServer() {
        return NetConfig.getInstance().getServerUrl("pay");
    }


    /**
     * Chosen once when PayUtil is first loaded and used for every later order and verify call.
     */
    private static PayExperience payManager = OrderStrategyFactory.createStrategy();

    /**
     * Returns "" rather than null in three cases: nothing is stored, the stored data can't be
     * decrypted or parsed, or the user id is empty. Callers can therefore put the result straight
     * into a request field.
     */
    public static String getUserId(Context mContext) {
        UserInfo info = loadUserInfo(mContext);
        if (info == null || TextUtils.isEmpty(info.userId)) {
            return "";
        }
        return info.userId;
    }

    /**
     * Only forwards to the strategy. What is sent and how the callback is answered depend on
     * payManager.
     */
    public static void createPayOrder(Context mContext, String goodsId, String goodsName, String payDesc
            , float price, String cpOrderNo, String extraInfo, String chnl, NetCallback3<PayNewOrderOut> callback) {
        payManager.newOrder(mContext, goodsId, goodsName, payDesc, price, cpOrderNo, extraInfo, chnl, callback);
    }

    /**
     * Sends the device report to the URL from getTestBaseUrl, not to getPayServer.
     */
    public static void reportTestDevice(NetCallback3<NetResultBean> callback) {
        final TestDeviceRequest request = new TestDeviceRequest();

        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setDbtId(UnionIdUtils.getId(UserAppHelper.curApp()));
        } else {
            request.setDbtId(UserAppHelper.getUmengAppKey());
        }
        request.setDeviceId(UserAppHelper.getDeviceId(false));
        request.setAppVer(UserAppHelper.getVersionName(UserAppHelper.curApp()));
        request.setPkg(UserAppHelper.curApp().getPackageName());
        request.setOaid(DevicesUtils.getAndroidId());

        PayNetClient.postParams(request, getTestBaseUrl(), "/DbtEventStatServ/testDeviceConf/reportAddTestDeviceNew",
                new TypeToken<PayQryStatusOut>() {
                }.getType(), callback);
    }

    /**
     * Builds the report bean on the calling thread, then queues the send on the main activity's UI
     * thread. getMainAct must return a non-null Activity, or the cast or call fails before
     * anything is sent.
     */
    public static void upPayStatus(String orderNo, String payResult, String platOrderNo, String msg, String receipt, float amount, String payType, String thirdOrderNo, int prodNum, final NetCallback3<NetResultBean> callback) {

        LogUtil.logInfo("PayModule-PayManagerCom", "COMPayUtil---upPayStatus");
        final PayUpResultIn request = new PayUpResultIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setDbtId(UnionIdUtils.getId(UserAppHelper.curApp()));
        } else {
            request.setDbtId(UserAppHelper.getUmengAppKey());
        }
        request.setOrderNo(orderNo);
        request.setPayStatus(payResult);
        // The pay date is the current time in milliseconds since the epoch, sent as text.
        request.setPayDate("" + System.currentTimeMillis());
        request.setPlatOrderNo(platOrderNo);
        request.setResMsg(msg);
        request.setReceipt(receipt);
        request.setAmount(amount);
        request.setCurrency(payType);
        request.setProdNum(prodNum);
        request.setOrderType(thirdOrderNo);

        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RetryNetHelper.getInstance().retryRequest(request, getPayServer(), "/PayServer/pay/upPayResultNew.do", new TypeToken<NetResultBean>() {
                }.getType(), 10, callback);
            }
        });
    }

    /**
     * Same as createPayOrder with an empty channel; extraInfo is still passed through.
     */
    public static void createPayOrderWithoutExtra(Context mContext, String goodsId, String goodsName, String payDesc
            , float price, String cpOrderNo, String extraInfo, NetCallback3<PayNewOrderOut> callback) {
        createPayOrder(mContext, goodsId, goodsName, payDesc, price, cpOrderNo, extraInfo, "", callback);
    }

    /**
     * Builds a plain string map instead of a bean and sends it with postMap. Only dbtId and
     * deviceId are sent.
     */
    public static void queryRefundProducts(Context mContext, final NetCallback3<PayQryRefundProductOut> callback) {
        Logger2.logDebug("PayModule-PayManagerCom", "COMPayUtil---queryRefundProduct");

        Map<String, String> params = new HashMap<>();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.put("dbtId", UnionIdUtils.getId(UserAppHelper.curApp()));
        } else {
            params.put("dbtId", UserAppHelper.getUmengAppKey());
        }
        params.put("deviceId", UserAppHelper.getDeviceId(false));

        PayNetClient.postMap(params, getPayServer(), "/PayServer/refund/orderList", new TypeToken<PayQryRefundProductOut>() {
        }.getType(), callback);
    }

    /**
     * Reads the encrypted user JSON saved under login_user_info. Any failure in decrypting or
     * parsing is swallowed and yields null, the same as an empty entry.
     */
    private static UserInfo loadUserInfo(Context mContext) {
        String userStr = SharedPreferencesUtil.getInstance().getString(mContext, "login_user_info", "");

        if (!TextUtils.isEmpty(userStr)) {
            try {
                String userInfoDeStr = Base64Cipher.decrypt(userStr, "USERINFO_AES_KEY", "0000000000000000");

                Gson gson = new Gson();
                return gson.fromJson(userInfoDeStr, UserInfo.class);
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * Uses an Object-valued map sent through postObjectMap, carrying the order number, dbtId and
     * deviceId.
     */
    public static void upRefundResult(String orderNo, final NetCallback3<NetResultBean> callback) {
        Logger2.logDebug("PayModule-PayManagerCom", "COMPayUtil---upyRefundProductResult");

        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.put("dbtId", UnionIdUtils.getId(UserAppHelper.curApp()));
        } else {
            params.put("dbtId", UserAppHelper.getUmengAppKey());
        }
        params.put("deviceId", UserAppHelper.getDeviceId(false));

        PayNetClient.postObjectMap(params, getPayServer(), "/PayServer/refund/finish", new TypeToken<NetResultBean>() {
        }.getType(), callback);
    }

    /**
     * Falls back to "0" when the app reports no game id, so the appId field is never empty.
     */
    public static String getGameId() {

        String gameId = CommonUtil.getGameId(UserAppHelper.curApp());
        return TextUtils.isEmpty(gameId) ? "0" : gameId;
    }

    /**
     * Passes straight to payManager.verifyOrder. Unlike the other methods, it takes a
     * NetCallback2.
     */
    public static void payOrder(String orderNo, String productId, String productName, String products,
                                int productsQuantity, String price, int payType, String payData, NetCallback2<NetResultBean> callback) {
        payManager.verifyOrder(orderNo, productId, productName, products, productsQuantity, price, payType, payData, callback);
    }

    public static void queryPayStatus(String orderNo, final NetCallback3<PayQryStatusOut> callback) {

        LogUtil.logInfo("PayModule-PayManagerCom", "COMPayUtil---qryPayStatus");

        final PayQryStatusIn request = new PayQryStatusIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setDbtId(UnionIdUtils.getId(UserAppHelper.curApp()));
        } else {
            request.setDbtId(UserAppHelper.getUmengAppKey());
        }
        request.setAppId(getGameId());
        request.setOrderNos(orderNo);


        // The removeNewOrderEnabled flag picks the send path: postFormCustom adds version "3.0"
        // under the key pver, while postForm is called without them.
        if (OrderStrategyFactory.removeNewOrderEnabled) {
            PayNetClient.postFormCustom(request, getPayServer(), "/PayServer/pay/qryOrderStatus.do", new TypeToken<PayQryStatusOut>() {
            }.getType(), "3.0", "pver", callback);
        } else {
            PayNetClient.postForm(request, getPayServer(), "/PayServer/pay/qryOrderStatus.do", new TypeToken<PayQryStatusOut>() {
            }.getType(), callback);
        }
    }

    /**
     * Mirrors upPayStatus for the delivery result. The finish date is the current time in
     * milliseconds as text, and the send is queued on the main activity's UI thread through
     * RetryNetHelper.
     */
    public static void upSendStatus(String orderNo, String sendStatus, String platOrderNo, String msg, String receipt, NetCallback3<NetResultBean> callback) {
        LogUtil.logInfo("PayModule-PayManagerCom", "COMPayUtil---upSendStatus");

        final PaySendResultIn in = new PaySendResultIn();

        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            in.setDbtId(UnionIdUtils.getId(UserAppHelper.curApp()));
        } else {
            in.setDbtId(UserAppHelper.getUmengAppKey());
        }
        in.setAppId(getGameId());
        in.setOrderNo(orderNo);
        in.setStatus(sendStatus);
        in.setPlatOrderNo(platOrderNo);
        in.setFinishDate("" + System.currentTimeMillis());
        in.setResMsg(msg);
        in.setReceipt(receipt);
        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RetryNetHelper.getInstance().retryRequest(in, getPayServer(), "/PayServer/pay/upSendResultNew.do", new TypeToken<NetResultBean>() {
                }.getType(), 10, callback);
            }
        });
    }

    /**
     * The URL is kept as an encoded literal and decoded on every call. A decode failure gives
     * null, which is logged and returned as is.
     */
    public static String getTestBaseUrl() {
        String value = decryptString("1YDN4ojbj5SbvNmL0NXZi9GZldnL5F2dlRXYn9yL6MHc0RHa");
        LogUtil.logInfo("PayModule-PayManagerCom", "COMPayUtil---getTestBaseUrl:" + value);
        return value;
    }

    // reverses the string, then decodes it
    public static String decryptString(String str) {
        try {
            return new String(Base64Cipher.decode(CommonUtil.getReverseString(str)), "UTF-8");
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Sends the fullest device profile of any query here: channel, package, app version, device id
     * and the stored user id, which may be "".
     */
    public static void queryFixOrder(Context mContext, final NetCallback3<PayQryFixOrderOut> callback) {
        LogUtil.logInfo("PayModule-PayManagerCom", "COMPayUtil---queryFixOrder");
        PayQueryFixOrderIn in = new PayQueryFixOrderIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            in.setDbtId(UnionIdUtils.getId(UserAppHelper.curApp()));
        } else {
            in.setDbtId(UserAppHelper.getUmengAppKey());
        }
        in.setAppId(getGameId());
        in.setChnl(UserAppHelper.getAppChannel());
        in.setPkg(UserAppHelper.curApp().getPackageName());
        in.setAppVer(UserAppHelper.getVersionName(UserAppHelper.curApp()));
        in.setDeviceId(UserAppHelper.getDeviceId(false));
        in.setUserId(getUserId(mContext));

        PayNetClient.postForm(in, getPayServer(), "/PayServer/pay/qryFixOrder.do", new TypeToken<PayQryFixOrderOut>() {
        }.getType(), callback);
    }

    /**
     * Reports a resend outcome once with no retry, unlike upSendStatus.
     */
    public static void upResendResult(String orderNo, String status, String msg, final NetCallback3<NetResultBean> callback) {
        LogUtil.logInfo("PayModule-PayManagerCom", "COMPayUtil---upResendResult");

        UpPayResultIn in = new UpPayResultIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            in.setDbtId(UnionIdUtils.getId(UserAppHelper.curApp()));
        } else {
            in.setDbtId(UserAppHelper.getUmengAppKey());
        }
        in.setAppId(getGameId());
        in.setOrderNo(orderNo);
        in.setResult(status);
        in.setFailMsg(msg);

        PayNetClient.postForm(in, getPayServer(), "/PayServer/pay/upResendResult.do", new TypeToken<NetResultBean>() {
        }.getType(), callback);
    }
}
