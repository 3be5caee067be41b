/*
 * Implements RedeemManager by logging each call and its identifiers under TAG. No callback is ever
 * invoked, so a caller waiting for onSuccess or onFail gets neither.
 */
package com.weltaria.common.managers;

import app.device.Logger2;


public class RedeemManagerTest implements RedeemManager {


    /**
     * Prefixes every message with "test " so these lines can be told apart in the TAG output.
     */
    private void log(String msg) {
        Logger2.log(TAG, "test " + msg);
    }


    @Override
    public void redeemGetAllInfo(RedeemCallback callback) {
        log("redeemGetAllInfo");
    }

    @Override
    public void redeemOffCode(String infoId, String code, RedeemCallback callback) {
        log("redeemOffCode---infoId:" + infoId + ",code:" + code);
    }

    @Override
    public void redeemGetCode(String infoId, RedeemCallback callback) {
        log("redeemGetCode---infoId:" + infoId);
    }

    @Override
    public void redeemVerifyCode(String code, RedeemCallback callback) {
        log("redeemVerifyCode---code:" + code);
    }

}
