/*
 * Install referrer contract covering setup, event reporting with a HashMap of values, and the ads
 * utm source.
 */
package com.common.route.installreferrer;

import android.content.Context;

import java.util.HashMap;

import provider.RouteProvider;

public interface InstallReferrerProvider extends RouteProvider {
    //初始化
    public void initInstallReferrer();

    public void onEvent(Context con, int investor, HashMap<String, Object> map);

    //获取广告utm来源
    public String getAdsUtmSource();
}
