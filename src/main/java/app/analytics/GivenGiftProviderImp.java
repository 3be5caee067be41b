/*
 * Asks the pay server for gifts granted to this device and reports back which gift orders were
 * delivered. getQryGivenGift is gated by the online given_gift switch and by a per-instance flag;
 * when the switch is off, after a successful query with a callback, or on a failed request, the
 * callback gets an empty list. Both requests identify the device the same way, with dbtId taken
 * from UnionIdUtils for the SDK app type and from the app key otherwise, plus the device id.
 * upSendGivenGiftResult takes a comma-separated order string and sends one result entry per order
 * number.
 */
package app.analytics;

import app.device.PriceFormatter;
import app.device.UnionIdUtils;
import app.device.Logger2;
import stats.GiftCache;
import net.HttpClient;
import model.BaseResponse;

import android.text.TextUtils;

import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.givengift.bean.GivenGift;
import com.common.common.givengift.bean.GivenGiftData;
import com.common.common.givengift.bean.PayQryGivenGiftOut;
import com.common.common.givengift.bean.UpGivenGiftResult;
import com.common.common.givengift.net.NetCallback;
import com.common.route.givengift.GivenGiftProvider;
import com.common.route.givengift.callback.GetGivenGiftCallback;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GivenGiftProviderImp implements GivenGiftProvider {

    private static String qryGivenGiftPath = "/PayServer/givenGift/qryGivenGift";
    private static String upSendResultPath = "/PayServer/givenGift/upSendGivenGiftResult";
    private static String giftConfigKey = "given_gift";
    private String TAG = "GivenGiftProviderImp";
    /**
     * Set only after a successful response when a callback was given; from then on every call on
     * this instance returns an empty list without a request.
     */
    private boolean queryGivenGift = false;


    @Override
    public void getQryGivenGift(GetGivenGiftCallback callback) {

        String config = BaseActivityHelper.getOnlineConfigParams(giftConfigKey);
        // 0：关闭（默认）  1：开启
        boolean haveGivenGift = PriceFormatter.toInt(config, 0) == 1;
        Logger2.log(TAG, "getQryGivenGift: haveGivenGift = " + haveGivenGift + ", queryGivenGift = " + queryGivenGift);
        // Both the off-switch and repeat paths still answer the callback, with an empty list, so
        // callers need no separate "disabled" case.
        if (queryGivenGift || !haveGivenGift) {
            if (callback != null) callback.onGivenGiftCallback(new ArrayList<>());
            return;
        }

        Map<String,Object> params = new HashMap<>();
        if(AppType.SDK.equals(UserAppHelper.getAppType())){
            params.put("dbtId", UnionIdUtils.getId(UserAppHelper.curApp()));
        } else {
            params.put("dbtId", UserAppHelper.getUmengAppKey());
        }
        params.put("deviceId", UserAppHelper.getDeviceId(false));

        String url = "https://pay.server.example:8609" + qryGivenGiftPath;
        HttpClient.request(params, url, 1,
                new TypeToken<PayQryGivenGiftOut>(){}.getType(), new NetCallback<PayQryGivenGiftOut>() {
                    @Override
                    public void onFailed(String code, String errorMsg) {
                        Logger2.log(TAG, "getQryGivenGift---onFailed---code:" + code + ",errorMsg:" + errorMsg);
                        if(null != callback)
                            callback.onGivenGiftCallback(new ArrayList<>());
                    }

                    @Override
                    public void onSuccess(PayQryGivenGiftOut payQryGivenGiftOut) {
                        Logger2.log(TAG, "getQryGivenGift---onSuccess---code:" + payQryGivenGiftOut.getCode() + ",msg:" + payQryGivenGiftOut.getMsg());
                        List<Map<String, String>> result = new ArrayList<>();

                        // A null data object or gift list gives an empty result that still goes to
                        // statistics and the callback.
                        GivenGiftData givenGiftData = payQryGivenGiftOut.getData();
                        if (givenGiftData != null && givenGiftData.getGiftList() != null) {
                            for (GivenGift part : givenGiftData.getGiftList()) {
                                Map<String, String> gift = new HashMap<>();
                                gift.put("orderNo", part.getId());
                                gift.put("prodId", part.getProdId());
                                // prodNum is turned into text, e.g. 3 becomes "3", since each gift
                                // map holds only strings.
                                gift.put("quantity", part.getProdNum() + "");
                                result.add(gift);
                            }
                        }

                        // Statistics are recorded whether or not a callback was given.
                        GiftCache.queryGivenGiftStatistics(result);

                        if (callback != null) {
                            queryGivenGift = true;
                            Logger2.log(TAG, "getQryGivenGift result = " + result);
                            callback.onGivenGiftCallback(result);
                        }
                    }
                });
    }

    @Override
    public void upSendGivenGiftResult(String orderNo) {
        Logger2.log(TAG, "upSendGivenGiftResult: orderNO:" + orderNo);
        // Null or empty input stops before any statistics or request.
        if (TextUtils.isEmpty(orderNo)) {
            Logger2.logError(TAG, "upSendGivenGiftResult: empty orderNo !");
            return;
        }

        // Recorded locally before the request, so it is counted even if the upload fails.
        GiftCache.sendGivenGiftResult(orderNo);
        Map<String, Object> params = new HashMap<>();
        if(AppType.SDK.equals(UserAppHelper.getAppType())){
            params.put("dbtId", UnionIdUtils.getId(UserAppHelper.curApp()));
        }else{
            params.put("dbtId", UserAppHelper.getUmengAppKey());
        }

        params.put("deviceId", UserAppHelper.getDeviceId(false));

        List<UpGivenGiftResult> giftList = new ArrayList<>();
        // String.split drops trailing empties: "A1,B2" gives entries A1 and B2, "A1," gives only
        // A1, while ",A1" keeps a leading empty id.
        String[] orderNumbers = orderNo.split(",");
        for(String part : orderNumbers){
            UpGivenGiftResult upGift = new UpGivenGiftResult();
            upGift.setId(part);
            giftList.add(upGift);
        }
        params.put("upSendGiftResList", giftList);

        String url = "https://pay.server.example:8609" + upSendResultPath;
        // The server's answer is only logged; a failed upload is not retried.
        HttpClient.request(params, url, 1,
                new TypeToken<BaseResponse>(){}.getType(), new NetCallback<BaseResponse>() {
                    @Override
                    public void onFailed(String code, String errorMsg) {
                        Logger2.log(TAG, "upSendGivenGiftResult---onFailed---code:" + code + ",errorMsg:" + errorMsg);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        Logger2.log(TAG, "upSendGivenGiftResult---onSuccess---code:" + response.getCode() + ",msg:" + response.getMsg());
                    }
                });
    }
}
