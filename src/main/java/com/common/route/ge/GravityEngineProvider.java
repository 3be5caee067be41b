/*
 * Contract for the gravity engine: initGe answers through InitializeCallBack, pay, ad show and
 * named events are reported with their fields, and isSupportGravityEngine returns whether it is
 * supported.
 */
package com.common.route.ge;

import android.content.Context;

import java.util.Map;

import provider.RouteProvider;

public interface GravityEngineProvider extends RouteProvider {

    void initGe(Context context,InitializeCallBack callBack);

    void onPayEvent(int orderId, String productId, String price, String quantity, String currencyType);

    void onPayEvent(int bz, String marketingName, String marketingProjectName, String aHost, String cType, int orderId, String productId, String price);

    void onEvent(String method,Map<String, Object> obj);

    void onAdsShowEvent(String adsName, String business, String userId, int version, String price, float gravity);

    boolean isSupportGravityEngine();

}
