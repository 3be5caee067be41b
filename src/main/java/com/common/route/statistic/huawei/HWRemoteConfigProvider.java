/*
 * Declares a routed remote-config contract: defaults come from an XML resource id or a map, and
 * values are read per key as Boolean, Double, Long or String, or as one merged map. Fetching
 * reports through HWConfigCallBack, with separate calls to fetch, to fetch and apply, and to apply
 * the last config, plus an hour-based fetch setting.
 */
package com.common.route.statistic.huawei;

import java.util.Map;

import provider.RouteProvider;

/**
 * huawei-remote config injection provider
 */
public interface HWRemoteConfigProvider extends RouteProvider {
    String TAG = "COM-HWRemoteConfigProvider";
    void setDefaultValueFromXML(int xmlId);

    void setDefaultMapValue(Map<String, Object> map);


    Boolean getValueAsBoolConfigForKey(String key);


    Double getValueAsDoubleConfigForKey(String key);


    Long getValueAsLongConfigForKey(String key);


    String getValueAsStringConfigForKey(String key);


    Map<String, Object> getMergedConfigMap();


    void setFetchTime(int hour);


    void fetchConfig(HWConfigCallBack callBack);

    void fetchConfigApplyImmediately(HWConfigCallBack callBack);


    void applyLastConfig();


}
