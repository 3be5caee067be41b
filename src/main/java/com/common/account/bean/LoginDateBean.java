package com.common.account.bean;

import java.util.List;

/**
 * Data of a successful login: the session token, the user id, the user and the accounts bound to it.
 */
public class LoginDateBean {
    private String token;
    private String userId;
    private LoginUserInfo userInfo;
    private List<LoginAccountInfo> accountInfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public LoginUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(LoginUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public List<LoginAccountInfo> getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(List<LoginAccountInfo> accountInfo) {
        this.accountInfo = accountInfo;
    }
}
