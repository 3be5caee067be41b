/*
 * Builds and verifies payment orders without asking the server to create them. newOrder makes a
 * 25-digit order number from a timestamp and two random numbers, signs it with an MD5-based hash
 * and hands both straight to the callback. Later, verifyOrder posts a version 3.0 purchaseOrder
 * request for that number. The request is built from product data in PayManagerCom, device and
 * channel identifiers, and extension info read from the "pay_module_ext_info" preferences under
 * the same order number. The private builders each return a JSON string that becomes one request
 * field.
 */
package app.pay.experience;

import app.device.AdIdHelper;
import app.device.AppConfigHolder;
import app.device.UnionIdUtils;
import app.daltalor.AdCommonParams;
import app.onlineconfig.OnlineParamManager;
import network.TaskManagerHelper;
import pay.client.LogUtil;
import pay.client.NetCallback2;
import pay.client.NetCallback3;
import pay.client.PayUtil;
import pay.client.RetryRequest;
import pay.tracker.Md5Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.common.pay.NetResultBean;
import com.common.pay.PayManagerCom;
import com.common.pay.PayNewOrderOut;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 描述:本地生成订单号，校验时把原来的参数转换成新的请求格式
 */
public class LocalPayExperience implements PayExperience {

    /**
     * Returns a JSON object with ext1 (the platform key), ext2 and bizInfo (taken from the stored
     * extension info for this order, or "" when absent), and ext3 (the ad report). ext3 is itself
     * a JSON string, so it is nested as text rather than as an object.
     */
    private String buildExtInfo(String orderNo) {

        Map<String, String> map = loadExtInfo(orderNo);
        String ext2 = map.get("ext2");
        String businessInfo = map.get("businessInfo");
        // Missing or empty stored values become "" so the JSON always carries these keys, never
        // null.
        ext2 = TextUtils.isEmpty(ext2) ? "" : ext2;
        businessInfo = TextUtils.isEmpty(businessInfo) ? "" : businessInfo;
        Map<String, String> extInfoMap = new HashMap<>();
        extInfoMap.put("ext1",PayManagerCom.getPlatKeyStatic());
        extInfoMap.put("ext2",ext2);
        Map<String, String> ad_report = new HashMap<>();
        String mainGameName = TextUtils.isEmpty(AdCommonParams.getInstance().getMainGameName()) ? "" : AdCommonParams.getInstance().getMainGameName();
        String gameName = TextUtils.isEmpty(AdCommonParams.getInstance().getGameName()) ? "" : AdCommonParams.getInstance().getGameName();
        String modelName = TextUtils.isEmpty(AdCommonParams.getInstance().getModeName()) ? "" : AdCommonParams.getInstance().getModeName();
        // getModeLevel() is turned into a string because the ad report map holds only strings.
        String modelLevel = String.valueOf(AdCommonParams.getInstance().getModeLevel());

        ad_report.put("mainGameName", mainGameName);
        ad_report.put("gameName", gameName);
        ad_report.put("modelName", modelName);
        ad_report.put("modelLevel", modelLevel);
        extInfoMap.put("ext3",new Gson().toJson(ad_report));
        extInfoMap.put("bizInfo",businessInfo);
        return new Gson().toJson(extInfoMap);
    }

    /**
     * Hashes the order number's bytes in the platform default charset with Md5Util.md5Hex, so the
     * same number always gives the same sign.
     */
    private String signOrder(String orderNo) {
        return Md5Util.md5Hex(orderNo.getBytes());
    }

    /**
     * Looks the order number up as a key in the "pay_module_ext_info" preferences of the current
     * app and parses the stored JSON into a map. An empty order number, a missing entry or
     * unparseable JSON all give a fresh empty map, so callers never get null.
     */
    private Map<String, String> loadExtInfo(String orderNo) {
        if(!TextUtils.isEmpty(orderNo)) {
            SharedPreferences preferences = UserAppHelper.curApp().getSharedPreferences("pay_module_ext_info", Context.MODE_PRIVATE);
            String extInfoStr = preferences.getString(orderNo, "");
            if (!TextUtils.isEmpty(extInfoStr)) {
                try {
                    // Gson with the raw Map.class reads whatever types the JSON holds, and the
                    // result is used as a String map.
                    Map<String, String> extInfoMap = new Gson().fromJson(extInfoStr, Map.class);
                    return extInfoMap;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new HashMap<>();
    }

    /**
     * Builds a 25-digit string: 4-digit year, 2-digit month, day, hour (24h), minute and second,
     * 3-digit millisecond, then two zero-padded random numbers of 4 digits each. For example,
     * random draws of 42 and 7 add "00420007" at the end.
     */
    private String generateOrderNo() {

        //fill local vars
        Calendar calendar = Calendar.getInstance();
        // A nonzero value from OnlineParamManager.getUpdateInterval() replaces the device clock as
        // the epoch milliseconds used for the date fields. Zero keeps the current time.
        long syncTime = OnlineParamManager.getUpdateInterval();
        if(syncTime != 0){
            calendar.setTimeInMillis(syncTime);
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int hour24 = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        int second = calendar.get(Calendar.SECOND);
        int m_second = calendar.get(Calendar.MILLISECOND);

        Random rand = new Random();
        Random rand2 = new Random();


        // Each nextInt(10000) gives 0 to 9999, which always fits the %04d field.
        int rand_num = rand.nextInt(10000);
        int rand_num2 = rand2.nextInt(10000);

        //generate next orderId
        return String.format(Locale.ENGLISH, "%04d%02d%02d%02d%02d%02d%03d%04d%04d",
                year, month, day, hour24, minute, second, m_second,
                rand_num, rand_num2);
    }

    /**
     * Only when the product's pay channel is exactly "google" does the JSON carry the credentials
     * and the task group. Every other channel sends "{}".
     */
    private String buildThirdInfo(String productId, String credentials) {
        Map<String, String> thirdInfoMap = new HashMap<>();
        if (TextUtils.equals("google", PayManagerCom.getInstance().getPayChannel(productId))) {
            thirdInfoMap.put("credentials",credentials);
            thirdInfoMap.put("group",TaskManagerHelper.getInstance().getGroup());
        }
        return new Gson().toJson(thirdInfoMap);
    }

    /**
     * Gathers game, app version, install version, channel and advertising identifiers into one
     * JSON string. verifyOrder sends it as the bizInfo field.
     */
    private String buildAppInfo() {
        Map<String, String> appInfoMap = new HashMap<>();
        appInfoMap.put("gameId",PayUtil.getGameId());
        appInfoMap.put("appVer",UserAppHelper.getVersionName(UserAppHelper.curApp()));
        appInfoMap.put("instVer",BaseActivityHelper.getInstallVersion(UserAppHelper.curApp()));
        appInfoMap.put("chnlFlag",AppConfigHolder.getInstance().getChannelFlag());
        appInfoMap.put("chnlCountry",AppConfigHolder.getInstance().getCountry());
        appInfoMap.put("chnlAb",AppConfigHolder.getInstance().getAdChannelIdText());
        appInfoMap.put("chnlAzb",AppConfigHolder.getInstance().getChannelIdText());
        appInfoMap.put("afid",UnionIdUtils.getAppsFlyId(UserAppHelper.curApp()));
        appInfoMap.put("adid",CommonUtil.getAdzConfigAppId());
        appInfoMap.put("chnl",UserAppHelper.getAppChannel());
        return new Gson().toJson(appInfoMap);
    }

    private String buildUserInfo() {
        Map<String, String> userInfoMap = new HashMap<>();
        userInfoMap.put("model",UserAppHelper.getMode());
        // "os" is fixed to "1" and "idfa" is always empty in requests from this class.
        userInfoMap.put("os","1");
        userInfoMap.put("androidId",UserAppHelper.getAndroidId());
        userInfoMap.put("idfa","");
        userInfoMap.put("osVer",String.valueOf(android.os.Build.VERSION.SDK_INT));
        userInfoMap.put("lang",LocaleUtils.getInstance().getLanguageTag(UserAppHelper.curApp()));
        userInfoMap.put("gaid",AdIdHelper.getInstance().getValue());
        // The "oaid" field is filled from DevicesUtils.getAndroidId(), separate from the
        // "androidId" field above.
        userInfoMap.put("oaid",DevicesUtils.getAndroidId());
        return new Gson().toJson(userInfoMap);
    }

    /**
     * Price, pay channel and product name are looked up from PayManagerCom by productId, and
     * orderType is translated by mapProdType. The user id sent comes from PayUtil rather than the
     * userId argument. The request goes through RetryRequest, and the result is passed to the
     * callback when one is given.
     */
    @Override
    public void verifyOrder(String chnl, String orderNo, String platOrderNo, String productId, int orderType, String credentials, int qty, String userId, NetCallback2<NetResultBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("apiVer", "3.0");
        params.put("prodId", productId);
        params.put("currency","CNY");
        params.put("prodNum", qty);
        params.put("prodType",mapProdType(orderType));
        // Every verify request reports payStatus 20, and the same local order number fills both
        // orderNo and linkedOrderNo.
        params.put("payStatus", 20);
        params.put("orderNo", orderNo);
        params.put("linkedOrderNo", orderNo);
        params.put("thirdOrderNo", platOrderNo);
        params.put("pkg", UserAppHelper.curApp().getPackageName());
        params.put("deviceId", UserAppHelper.getDeviceId(false));
        params.put("userId", PayUtil.getUserId(UserAppHelper.curApp()));
        params.put("amount",PayManagerCom.getInstance().getProductPrice(productId));
        params.put("payChnl",PayManagerCom.getInstance().getPayChannel(productId));
        params.put("prodName",PayManagerCom.getInstance().getProductName(productId));

        // SDK-type apps send the UnionIdUtils id as dbtId; all other app types send the Umeng app
        // key.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.put("dbtId", UnionIdUtils.getId(UserAppHelper.curApp()));
        } else {
            params.put("dbtId", UserAppHelper.getUmengAppKey());
        }
        params.put("bizInfo", buildAppInfo());
        params.put("userInfo", buildUserInfo());
        // Reads the preferences entry keyed by this orderNo, so it must be the number newOrder
        // produced for the extension info to be found.
        params.put("extInfo", buildExtInfo(orderNo));
        params.put("thirdInfo", buildThirdInfo(productId, credentials));
        LogUtil.logInfo("PayModule-IPayExperience", "verifyOrder params = " + params);
        // A null callback is allowed; both outcomes are then only logged.
        new RetryRequest().request(PayUtil.getPayServer(), "/PayServer/api/v3/order/purchaseOrder", params, new NetCallback2<NetResultBean>() {
            @Override
            public void onFailed(String code, String msg) {
                LogUtil.logInfo("PayModule-IPayExperience", "verifyOrder onOrderFailed--- code = " + code + ", errorMsg = " + msg);
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }

            @Override
            public void onSuccess(NetResultBean result) {
                LogUtil.logInfo("PayModule-IPayExperience", "verifyOrder onOrderSuccess--- code = " + result.getCode() + ", msg = " + result.getMsg());
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Makes no network call: the order number and its sign are created locally and delivered
     * synchronously through onSuccess before this method returns. There is no failure path.
     */
    @Override
    public void newOrder(Context context, String prodId, String prodName, String body, float amount, String payChnl, String notifyUrl, String businessInfo, NetCallback3<PayNewOrderOut> callback) {
        PayNewOrderOut payNewOrderOut = new PayNewOrderOut();
        String localOrder = generateOrderNo();
        String localOrderSign = signOrder(localOrder);
        payNewOrderOut.setOrderNo(localOrder);
        payNewOrderOut.setOrderSign(localOrderSign);
        if(callback != null) {
            callback.onSuccess(payNewOrderOut);
        }

    }

    /**
     * Maps incoming order types to server product types: 1 gives 20, 2 gives 10, 3 gives 30, and
     * any other value falls back to 20.
     */
    private int mapProdType(int origProdType) {
        if(origProdType == 1) {
            return 20;
        } else if(origProdType == 2) {
            return 10;
        } else if(origProdType == 3) {
            return 30;
        }
        return 20;
    }
}
