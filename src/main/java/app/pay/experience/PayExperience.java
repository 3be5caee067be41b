/*
 * Declares the two payment steps a caller needs: first create an order, then verify it once the
 * platform has a purchase result, with results sent back through the pay client callbacks.
 */
package app.pay.experience;

import android.content.Context;

import com.common.pay.NetResultBean;
import com.common.pay.PayNewOrderOut;

import pay.client.NetCallback2;
import pay.client.NetCallback3;

public interface PayExperience {
    /**
     * 向应用订单回校验
     */
    void verifyOrder(String chnl, String orderNo, String platOrderNo, String productId, int orderType, String credentials, int qty, String userId, NetCallback2<NetResultBean> callback);

    /**
     * Results come back through the callback and not as a return value, so an implementation may
     * finish either synchronously or asynchronously.
     */
    void newOrder(Context context, String prodId, String prodName, String body, float amount, String payChnl,
                  String notifyUrl, String businessInfo,  NetCallback3<PayNewOrderOut> callback);
}
