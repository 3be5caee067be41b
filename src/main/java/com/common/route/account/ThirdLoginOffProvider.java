/*
 * Route contract that pairs a third party logout request with its success notice.
 */
package com.common.route.account;

import provider.RouteProvider;

public interface ThirdLoginOffProvider extends RouteProvider {

    //后端登出第三方账号
    void doLogOff();
    //后端第三方账号注销成功
    void doLogOffSuccess();

}
