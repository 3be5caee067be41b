/*
 * Reports given-gift results and queries gifts through the GivenGiftProvider from the Router,
 * which is looked up on each call.
 */
package app.provider.bridge;

import com.common.route.givengift.GivenGiftProvider;
import com.common.route.givengift.callback.GetGivenGiftCallback;
import router.Router;

import java.util.ArrayList;

/**
 * 礼包获取
 */
public class GivenGiftBridge {

    /**
     * 上送发放礼包结果
     *
     * @param param 发放结果
     */
    public static void upSendGivenGiftResult(String param) {
        GivenGiftProvider provider = Router.getInstance().getSingleRoute(GivenGiftProvider.class);
        if (null != provider) {
            provider.upSendGivenGiftResult(param);
        }
    }

    /**
     * 查询礼包
     * @param callback callback
     */
    public static void queryGivenGift(GetGivenGiftCallback callback) {
        GivenGiftProvider provider = Router.getInstance().getSingleRoute(GivenGiftProvider.class);
        if (null != provider) {
            provider.getQryGivenGift(callback);
        } else {
            // Without a provider, a non-null callback still receives an empty list, so a query
            // always ends with an answer, just with no gifts.
            if (null != callback) {
                callback.onGivenGiftCallback(new ArrayList<>());
            }
        }
    }
}
