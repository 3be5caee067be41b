/*
 * Implements the account login provider interface by forwarding each call to the LoginManager3
 * singleton, mostly one to one. Three calls are handed to LoginFlow together with this provider,
 * and SDK start-up is handed to AccountSdk. The class keeps no state of its own; the state it
 * touches lives in LoginManager3, mainly the no-UI login flag and the compat mode flag. Calls that
 * read or upload user data set compat mode themselves just before acting: true for the 1_5
 * variants and false for the others. As a result, no call depends on the mode a previous call left
 * behind.
 */
package app.login3;

import app.login.LoginManager3;

import account.AccountSdk;

import app.account.LoginFlow;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.common.UserApp;
import com.common.route.account.AccountLoginProvider;

import java.util.Arrays;

public class LoginProviderImpl implements AccountLoginProvider {
    @Override
    public void removeInterruptView() {
        LoginFlow.removeInterruptView(this);
    }

    @Override
    public void forceLogin() {
        LoginFlow.forceLogin(this);
    }

    @Override
    public void doAccountLoginOff() {
        LoginManager3.getInstance().logoutAccount();
    }

    @Override
    public void init(Application application) {
        // Starts the account SDK at application level. LoginManager3 itself is initialized later,
        // through initInGameFirstSceneLoadEnd.
        AccountSdk.getInstance().init(application);
    }

    @Override
    public void initInGameFirstSceneLoadEnd(Context context) {
        LoginManager3.getInstance().initialize(context);
    }

    @Override
    public void loginComStatic(int loginType, String str) {
        // Marks the login as no-UI before dispatching. Only the unsupported-type branch clears the
        // flag again.
        LoginManager3.getInstance().setNoUiLogin(true);
        // A second argument of "0" overrides the type and forces loginByType(0), whatever loginType
        // holds.
        if (TextUtils.equals("0", str)) {
            LoginManager3.getInstance().loginByType(0);
            return;
        }
        // Example trace: type 1 starts the login flow, type 0 switches account, 107, 108 or 111
        // log in with that type, and a type such as 5 falls through to the error branch.
        if (loginType == 1) {
            LoginManager3.getInstance().startLogin();
            return;
        }
        if (loginType == 0) {
            LoginManager3.getInstance().switchAccount();
        } else if (Arrays.asList(107, 108, 111).contains(Integer.valueOf(loginType))) {
            LoginManager3.getInstance().loginByType(loginType);
        } else {
            // Clears the no-UI flag before reporting the error, because no login is started.
            LoginManager3.getInstance().setNoUiLogin(false);
            LoginManager3.getInstance().showErrorMessage("不支持的登录形式");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LoginManager3.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void serverChangeLoginAccount() {
        // Compat mode is switched on before doLogin(false), so this login runs in that mode.
        LoginManager3.getInstance().setCompatMode(true);
        LoginManager3.getInstance().doLogin(false);
    }

    @Override
    public void serverClearUserData() {
        LoginManager3.getInstance().clearLoginCache();
    }

    @Override
    public void serverLoginApp() {
        LoginManager3.getInstance().loginFresh();
    }

    @Override
    public void serverLoginAppOtherType(int loginType) {
        LoginManager3.getInstance().loginByType(loginType);
    }

    @Override
    public void serverLoginExit() {
        LoginManager3.getInstance().exitLogin();
    }

    @Override
    public void serverLoginGetData(String key) {
        LoginManager3.getInstance().setCompatMode(false);
        LoginManager3.getInstance().getData(key);
    }

    @Override
    public void serverLoginGetData1_5(String key) {
        LoginManager3.getInstance().setCompatMode(true);
        LoginManager3.getInstance().getData(key);
    }

    @Override
    public String serverLoginGetHwUserInfo() {
        // Returns the login type string kept by LoginManager3, not a user info record.
        return LoginManager3.getInstance().getLoginType();
    }

    @Override
    public void serverLoginGetUnionCode(String type, String codeString) {
        LoginManager3.getInstance().getUnionCode(type, codeString);
    }

    @Override
    public String serverLoginGetUserInfo(boolean isRealTime) {
        // When true, reads the live login user info string. When false, formats the cached user
        // info object using the current app.
        return isRealTime ? LoginManager3.getInstance().getLoginUserInfo() : LoginManager3.getInstance().getUserInfo().toString(UserApp.curApp());
    }

    @Override
    public void serverLoginShowUserCenter(boolean showBindPage) {
        LoginManager3.getInstance().showUserInfo(showBindPage);
    }

    @Override
    public int serverLoginState() {
        return LoginManager3.getInstance().getLoginState();
    }

    @Override
    public String serverLoginSupportItemInfo() {
        return LoginManager3.getInstance().getSupportedLoginTypes();
    }

    @Override
    public void serverLoginThirdSDK() {
        LoginFlow.serverLoginThirdSDK(this);
    }

    @Override
    public void serverLoginUploadData(String key, String value) {
        LoginManager3.getInstance().setCompatMode(false);
        LoginManager3.getInstance().uploadUserData(key, value);
    }

    @Override
    public void serverLoginUploadData1_5(String key, String value) {
        LoginManager3.getInstance().setCompatMode(true);
        LoginManager3.getInstance().uploadUserData(key, value);
    }

    @Override
    public void serverNoUiBindAccount(String eventName, String gateway, String loginType, String jsonPairStr) {
        // The four strings are passed on unchanged and in the same order. The two methods below
        // forward to reportLog and uploadStat in the same way.
        LoginManager3.getInstance().reportData(eventName, gateway, loginType, jsonPairStr);
    }

    @Override
    public void serverNoUiLoginApp(String gateway, String appId, String token) {
        LoginManager3.getInstance().loginNoUi(gateway, appId, token);
    }

    @Override
    public void serverNoUiLoginUpDateAccount(String eventName, String entryType, String activeId) {
        LoginManager3.getInstance().reportLog(eventName, entryType, activeId);
    }

    @Override
    public void serverNoUiUnBindAccount(String gateway, String loginType, String statisticsType, String statisticsValue) {
        LoginManager3.getInstance().uploadStat(gateway, loginType, statisticsType, statisticsValue);
    }

    @Override
    public void serverTouristBindThridLogin() {
        LoginManager3.getInstance().bindVisitorAccount();
    }
}
