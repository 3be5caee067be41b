// Stand-in for the Facebook Login SDK (com.facebook.login.LoginResult); Facebook sign-in cannot be had here.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        return "LoginResult{userId=" + (accessToken == null ? null : accessToken.getUserId()) + "}";
    }
}
