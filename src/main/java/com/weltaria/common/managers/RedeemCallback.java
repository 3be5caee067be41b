/*
 * Reports a redeem result: a code on success, or an error code and message.
 */
package com.weltaria.common.managers;

public interface RedeemCallback {
    void onSuccess(String resultCode);
    void onFail(String errorCode,String errorMsg);
}
