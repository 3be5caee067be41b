/*
 * Declares a routed provider contract: a setup call plus a content check whose String result comes
 * back through a callback, not a return value.
 */
package com.common.route.sensitiveword;

import app.device.ResultCallback;

import provider.RouteProvider;

/**
 * 敏感词检测
 */
public interface SensitiveWordProvider extends RouteProvider {

    void init();
    void checkThirdSensitiveInfo(int gidInt, String toUserId, String content,
                                  ResultCallback<String> callback);

}
