/*
 * Talks to the pay server for both steps. newOrder fills a PayNewOrderIn with device, channel and
 * product data, URL-encodes the business info and the ad report JSON, and posts it as a form to
 * the version 2 newOrder endpoint. The server's PayNewOrderOut is delivered to the callback.
 * verifyOrder copies the purchase data into a VerifyOrderIn and submits it to the OrderToVerify
 * endpoint through RetryNetUtil, starting from the main activity's UI thread.
 */
package app.pay.experience;

import app.channel.ConfigPreferences;
import app.device.AdIdHelper;
import app.device.AppConfigHolder;
import app.device.UnionIdUtils;
import app.daltalor.AdCommonParams;
import network.TaskManagerHelper;
import pay.client.LogUtil;
import pay.client.NetCallback2;
import pay.client.NetCallback3;
import pay.client.PayNetClient;
import pay.client.PayUtil;
import pay.client.RetryNetUtil;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.common.pay.NetResultBean;
import com.common.pay.PayManagerCom;
import com.common.pay.PayNewOrderIn;
import com.common.pay.PayNewOrderOut;
import com.common.pay.VerifyOrderIn;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PayExperienceImpl implements PayExperience {
    @Override
    public void verifyOrder(String chnl,String orderNo, String platOrderNo, String productId, int orderType, String credentials, int qty, String userId, NetCallback2<NetResultBean> callback) {
        LogUtil.logInfo("PayModule-IPayExperience","COMPayUtil---verifyOrder");
        final VerifyOrderIn verifyIn = new VerifyOrderIn();
        verifyIn.setChnl(chnl);
        verifyIn.setOrderNo(orderNo);
        verifyIn.setPlatOrderNo(platOrderNo);
        verifyIn.setQuantity(qty);
        verifyIn.setProductId(productId);
        verifyIn.setOrderType(orderType);
        verifyIn.setCredentials(credentials);
        verifyIn.setPkgName(UserAppHelper.curApp().getPackageName());
        verifyIn.setGroup(TaskManagerHelper.getInstance().getGroup());
        verifyIn.setUserId(userId);
        // A Huawei client id is added only when the channel name contains "huawei". It is read
        // from the pay constants under the HUAWEI_APP_ID keys.
        if (!TextUtils.isEmpty(chnl) && chnl.contains("huawei")) {
            verifyIn.setClientId(ConfigPreferences.getPayConstant("HUAWEI_APP_ID", "huawei_app_id", "HUAWEI_APP_ID"));
        }
        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            // The main activity from UserAppHelper must be a non-null Activity, because the post
            // is scheduled with its runOnUiThread. The 10 is passed unchanged to
            // RetryNetUtil.postDelay.
            @Override
            public void run() {
                RetryNetUtil.getInstance().postDelay(verifyIn, PayUtil.getPayServer(), "/PayServer/payAuth/OrderToVerify", new TypeToken<NetResultBean>() {
                }.getType(), 10, callback);
            }
        });
    }

    @Override
    public void newOrder(Context context, String prodId, String prodName, String body, float amount, String payChnl, String notifyUrl, String businessInfo, NetCallback3<PayNewOrderOut> callback) {
        PayNewOrderIn in = new PayNewOrderIn();
        // SDK-type apps use the UnionIdUtils id as dbtId; other app types use the Umeng app key.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            in.setDbtId(UnionIdUtils.getId(UserAppHelper.curApp()));
        } else {
            in.setDbtId(UserAppHelper.getUmengAppKey());
        }
        in.setGameId(PayUtil.getGameId());
        in.setAppVer(UserAppHelper.getVersionName(UserAppHelper.curApp()));
        in.setPkg(UserAppHelper.curApp().getPackageName());
        in.setChnl(UserAppHelper.getAppChannel());
        in.setModel(UserAppHelper.getMode());
        in.setOsVer(String.valueOf(android.os.Build.VERSION.SDK_INT));
        in.setDeviceId(UserAppHelper.getDeviceId(false));
        in.setUserId(PayUtil.getUserId(context));
        in.setLang(LocaleUtils.getInstance().getLanguageTag(UserAppHelper.curApp()));
        in.setProdId(prodId);
        in.setProdName(prodName);
        in.setBody(body);
        in.setAmount(amount);
        in.setPayChnl(payChnl);
        in.setInstVer(BaseActivityHelper.getInstallVersion(UserAppHelper.curApp()));
        in.setAndroidId(UserAppHelper.getAndroidId());
        in.setExt1(PayManagerCom.getPlatKeyStatic());
        // The notifyUrl argument travels to the server in the ext2 field.
        in.setExt2(notifyUrl);
        in.setChnlFlag(AppConfigHolder.getInstance().getChannelFlag());
        in.setChnlCountry(AppConfigHolder.getInstance().getCountry());
        in.setChnlAb(AppConfigHolder.getInstance().getAdChannelIdText());
        in.setChnlAzb(AppConfigHolder.getInstance().getChannelIdText());
        in.setGaid(AdIdHelper.getInstance().getValue());
        in.setAfid(UnionIdUtils.getAppsFlyId(context));
        in.setOaid(DevicesUtils.getAndroidId());
        in.setAdid(CommonUtil.getAdzConfigAppId());
        in.setChnl2Flag(AppConfigHolder.getInstance().getChannel2());
        LogUtil.logInfo("PayModule-IPayExperience", "businessInfo : " + businessInfo);
        try {
            // URL-encoding as UTF-8 happens before sending. If encoding throws, for instance on a
            // null businessInfo, the error is only printed and bizInfo is left unset.
            businessInfo = URLEncoder.encode(businessInfo, "UTF-8");
            in.setBizInfo(businessInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // Builds the same four-key ad report as the local implementation, but sends it
            // URL-encoded as ext3. Any failure here leaves ext3 unset without stopping the order.
            Map<String, String> ad_report = new HashMap<>();
            String mainGameName = TextUtils.isEmpty(AdCommonParams.getInstance().getMainGameName()) ? "" : AdCommonParams.getInstance().getMainGameName();
            String gameName = TextUtils.isEmpty(AdCommonParams.getInstance().getGameName()) ? "" : AdCommonParams.getInstance().getGameName();
            String modelName = TextUtils.isEmpty(AdCommonParams.getInstance().getModeName()) ? "" : AdCommonParams.getInstance().getModeName();
            String modelLevel = String.valueOf(AdCommonParams.getInstance().getModeLevel());

            ad_report.put("mainGameName", mainGameName);
            ad_report.put("gameName", gameName);
            ad_report.put("modelName", modelName);
            ad_report.put("modelLevel", modelLevel);

            String ad_report_json = new Gson().toJson(ad_report);
            in.setExt3(URLEncoder.encode(ad_report_json, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.logInfo("PayModule-IPayExperience", "newOrder params : " + in);
        // Posts the form to the pay server with "2.2" and "apiVer" passed along. The response is
        // parsed as PayNewOrderOut and handed to the caller's callback.
        PayNetClient.postFormCustom(in, PayUtil.getPayServer(), "/PayServer/pay/v2/newOrder.do", new TypeToken<PayNewOrderOut>() {
                }.getType(), "2.2",
                "apiVer", callback);
    }
}
