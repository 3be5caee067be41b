/*
 * Gift contract: the query answers through GetGivenGiftCallback, and the send result is reported
 * by user id.
 */
package com.common.route.givengift;

import com.common.route.givengift.callback.GetGivenGiftCallback;

import provider.RouteProvider;

public interface GivenGiftProvider extends RouteProvider {

    /**
     * 向中台查询赠送礼包
     */
    void getQryGivenGift(GetGivenGiftCallback callback);

    /**
     * 上报赠送礼包结果到中台
     */
    void upSendGivenGiftResult(String userId);
}
