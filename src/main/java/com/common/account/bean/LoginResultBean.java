package com.common.account.bean;

/**
 * Account server answer to a login request.
 */
public class LoginResultBean extends com.common.pay.NetResultBean {
    private LoginDateBean data;

    public LoginDateBean getData() {
        return data;
    }

    public void setData(LoginDateBean data) {
        this.data = data;
    }
}
