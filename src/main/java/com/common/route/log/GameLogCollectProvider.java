/*
 * Game log collection contract: collection starts with a role and feedback text, then two
 * callbacks mark upload success and the end of collection.
 */
package com.common.route.log;

import provider.RouteProvider;

public interface GameLogCollectProvider extends RouteProvider {

    /*
    游戏记录日志收集
    */
    public void gameLogPathStatic(String userRole, String feedback);

    /*
    游戏记录日志收集回调
    */
    public void gameLogUploadSusCallback();

    /*
    收集结束回调后通知收集服务结束
    */
    public void feedbackOverCallback(String title);
}
