// Stand-in for the Facebook Login SDK (com.facebook.login.LoginManager); Facebook sign-in cannot be had here.
// There is no Facebook app to sign in with: a login answers onError, unless a test set an access
// token with setTestAccessToken, which the login then returns.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static AccessToken testAccessToken;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** For tests only: the token the next logins return (null: logins fail again). */
    public static void setTestAccessToken(AccessToken token) {
        testAccessToken = token;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (callback == null) {
            return;
        }
        if (testAccessToken != null) {
            callback.onSuccess(new LoginResult(testAccessToken));
        } else {
            callback.onError(new FacebookException("Facebook sign-in is not available"));
        }
    }

    public void logOut() {
    }
}
