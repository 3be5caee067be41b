/*
 * Logs in with a token through the server: login runs the base login, then sends otherJson through
 * loginFromService. Success reports notifyLoginSuccess, and a failure is reported and the loading
 * view closed only while the adapter is active. Offline and cancel only log, and the type values
 * come from LoginFormat.ATM.
 */
package com.common.account.adapter;

import login2.LoginAdapter;
import login2.LoginAdapter2;

import account.login.callback.LoginCallback;

import com.common.account.bean.LoginResultBean;
import com.common.account.utils.LoginFormat;

public class LoginTokenAdapter extends LoginAdapter implements LoginAdapter2 {


    @Override
    public int getSubType() {
        return LoginFormat.ATM.getSubType();
    }

    @Override
    public int getType() {
        return LoginFormat.ATM.getType();
    }

    @Override
    public void login(String token, String otherJson) {
        super.login(token, otherJson);
        loginFromService(otherJson, new LoginCallback() {
            @Override
            public void offLine() {
                log(" offLine");
            }

            public void onCancel() {
                log(" onCancel");
            }

            @Override
            public void onFail(String msg, String msgCode) {

                log(" 登录失败 loginFail code" + msgCode + " msg " + msg);
                // An inactive adapter drops the failure, and no close or fail notification is
                // sent.
                if (isActive()) {
                    notifyLoginFail(msg, msgCode);
                    finishView("loading_login_tag");
                }
            }

            @Override
            public void onSuccess(LoginResultBean loginResultBean) {
                // Success is reported even when the adapter is no longer active, unlike the
                // failure path.
                log(" 登录成功");
                notifyLoginSuccess(loginResultBean);
            }
        });
    }

    @Override
    public String loginType() {
        return LoginFormat.ATM.getLoginType();
    }
}
