/*
 * All four calls return nothing and report through RedeemCallback, which is imported from a
 * package outside com.common.route.
 */
package com.common.route.redeem;

import com.weltaria.common.managers.RedeemCallback;

import provider.RouteProvider;

public interface RedeemProvider extends RouteProvider {
    String TAG = "RedeemProvider";

    void redeemGetAllInfo(RedeemCallback callback);

    void redeemGetCode(String uuid, RedeemCallback callback);

    void redeemVerifyCode(String code, RedeemCallback callback);

    void redeemOffCode(String uuid, String code, RedeemCallback callback);
}
