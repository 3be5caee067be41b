/*
 * Declares a routed contract with an SDK setup call and two Boolean switches, one for display and
 * one for fetching.
 */
package com.common.route.statistic.huawei;

import provider.RouteProvider;

/**
 * huawei-iam injection provider
 */
public interface HWIAMProvider extends RouteProvider {
    String TAG = "COM-HWIAMProvider";
    void initSDK();

    void setDisplayEnable(Boolean disabled);

    void setFetchNMessageEnable(Boolean disabled);

}
