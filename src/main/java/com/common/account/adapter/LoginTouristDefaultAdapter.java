/*
 * Logs in a guest account: login runs the base login, then doLoginServer calls loginFromService
 * with only a callback. Each server outcome first closes the loading view. Success and failure
 * then show the "login_status_tag" view as "success" or "fail" and notify the caller only when
 * that view is dismissed, or straight away through onNoUiMiss when no UI is shown. Offline and
 * cancel only close the loading view and send no notification. The type values come from
 * LoginFormat.TU.
 */
package com.common.account.adapter;

import login2.LoginAdapter;

import account.login.callback.LoginCallback;
import account.login.callback.DialogDismissListener;

import com.common.account.bean.LoginResultBean;
import com.common.account.utils.LoginFormat;

/**
 * SDK 针对游客账号的适配器
 */
public class LoginTouristDefaultAdapter extends LoginAdapter {


    private void doLoginServer() {
        loginFromService(new LoginCallback() {
            @Override
            public void offLine() {
                log(" offLine");
                finishView("loading_login_tag");
            }

            public void onCancel() {
                log(" onCancel");
                finishView("loading_login_tag");
            }

            @Override
            public void onFail(String msg, String msgCode) {

                // Failure is dropped once the adapter is inactive, so no fail or close
                // notification is sent.
                if (isActive()) {
                    finishView("loading_login_tag");
                    showView("login_status_tag", "fail", new DialogDismissListener() {
                        @Override
                        public void onDisMiss() {
                            notifyLoginFail(msg, msgCode);
                            // After a failure the caller gets both the failure and a close, while
                            // success sends only the success notification.
                            notifyClose();//通知外部登录界面被关闭
                        }

                        @Override
                        public void onNoUiMiss() {
                            onDisMiss();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(LoginResultBean loginResultBean) {
                // An inactive adapter drops the success result as well, unlike the token adapter.
                if (isActive()) {
                    finishView("loading_login_tag");
                    showView("login_status_tag", "success", new DialogDismissListener() {
                        @Override
                        public void onDisMiss() {
                            log("成功");
                            notifyLoginSuccess(loginResultBean);
                        }

                        @Override
                        public void onNoUiMiss() {
                            onDisMiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getSubType() {
        return LoginFormat.TU.getSubType();
    }

    @Override
    public int getType() {
        return LoginFormat.TU.getType();
    }

    @Override
    public void login(String token, String clientJson) {
        // The base login runs before the server request, in the same order as the token adapter.
        super.login(token, clientJson);
        doLoginServer();
    }

    @Override
    public String loginType() {
        return LoginFormat.TU.getLoginType();
    }
}
