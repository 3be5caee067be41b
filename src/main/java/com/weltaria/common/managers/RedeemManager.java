package com.weltaria.common.managers;

/**
 * Redeem code operations; all results arrive through RedeemCallback.
 */
public interface RedeemManager {
    String TAG = "COM-RedeemManager";

    /**
     * 获取相关信息
     * @param callback
     */
    void redeemGetAllInfo(RedeemCallback callback);

    /**
     * 核销code
     * @param infoId
     * @param code
     * @param callback
     */
    void redeemOffCode(final String infoId, final String code, final RedeemCallback callback);

    /**
     * 获取code
     * @param infoId
     * @param callback
     */
    void redeemGetCode(final String infoId, final RedeemCallback callback);

    /**
     * 验证Code
     * @param code
     * @param callback
     */
    void redeemVerifyCode(final String code, final RedeemCallback callback);

}
