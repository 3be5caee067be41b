/*
 * Static login hooks that each take an account login provider: start, cancel, error with a
 * message, success with a login type and token, logout, interrupt-view removal, forced login and
 * third-party server login. Every method ignores its arguments and returns at once.
 */
package app.account;

import com.common.route.account.AccountLoginProvider;

public final class LoginFlow {


    public static void onLoginStart(AccountLoginProvider provider) {

    }


    public static void onLoginCancel(AccountLoginProvider provider) {

    }


    public static void onLoginError(AccountLoginProvider provider, String msg) {

    }


    public static void onLoginSuccess(AccountLoginProvider provider, String loginType, String token) {

    }


    public static void onLogout(AccountLoginProvider provider) {

    }


    public static void removeInterruptView(AccountLoginProvider provider) {

    }


    public static void forceLogin(AccountLoginProvider provider) {

    }


    public static void serverLoginThirdSDK(AccountLoginProvider provider) {

    }
}
