/*
 * Declares the account and login contract for a RouteProvider: login by several routes, binding
 * and unbinding accounts without UI, uploading and fetching user data by key, logout, and
 * lifecycle hooks forwarded from the host. Only serverLoginGetUserInfo, serverLoginGetHwUserInfo,
 * serverLoginState and serverLoginSupportItemInfo return a value, and every other call is void.
 */
package com.common.route.account;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import provider.RouteProvider;

public interface AccountLoginProvider extends RouteProvider {

    void loginComStatic(int bz, String res);

    void serverLoginThirdSDK();

    void serverLoginAppOtherType(int accountType);

    void serverChangeLoginAccount();

    void serverLoginUploadData(String key, String value);

    /**
     * Takes the same key and value pair as serverLoginUploadData but is a separate method, so an
     * implementation may handle the two differently.
     */
    void serverLoginUploadData1_5(String key, String value);

    void serverLoginGetData1_5(String key);

    void serverLoginGetData(String key);

    void serverLoginExit();

    String serverLoginGetUserInfo(boolean isRealTime);

    void doAccountLoginOff();

    String serverLoginGetHwUserInfo();

    void serverLoginGetUnionCode(String type, String codeString);

    int serverLoginState();

    void serverLoginShowUserCenter(boolean sm);

    String serverLoginSupportItemInfo();

    void serverClearUserData();

    void serverNoUiLoginApp(String accountName, String accountPsw, String accountType);

    void serverNoUiUnBindAccount(String openId, String accountType, String accountName, String accountPsw);

    void serverTouristBindThridLogin();

    void removeInterruptView();

    void forceLogin();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void init(Application app);

    void initInGameFirstSceneLoadEnd(Context context);

    void serverNoUiLoginUpDateAccount(String type, String openId, String accessToken);

    void serverLoginApp();

    void serverNoUiBindAccount(String openId, String accountType, String accountName, String accountPsw);

}
