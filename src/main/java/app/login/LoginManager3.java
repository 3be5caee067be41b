/*
 * Maps login calls coming from the game onto the LoginManager2 singleton, and routes its login,
 * account and data callbacks back through inherited LoginCallbackBridge methods. Login success,
 * failure and cancel callbacks choose a channel in this order: the noUiLogin flag, then
 * compatMode, then whether LoginManager2 reports a dialog showing, and otherwise a game-facing
 * result. Data callbacks skip the noUiLogin step, and expiry and offline callbacks check only the
 * dialog. Every login-state check here treats state 1 as logged in. Callers set the two flags
 * through the setters before the login whose results they should shape, and loginNoUi and
 * loginFresh clear both flags. doLogin, startLogin and loginFresh share one timestamp, so a call
 * to any one of them blocks the others for one second.
 */
package app.login;

import account.AccountSdk;
import app.account.AdBase;
import LocalizationHub.LoginSdk;

import app.device.PriceFormatter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginSupportItemInfo;
import com.common.account.utils.LoginFormat;
import com.common.common.UserApp;
import com.common.common.login.UserInfo;
import com.common.game.UserGameHelper;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class LoginManager3 extends LoginCallbackBridge {
    /**
     * Time of the last login attempt that passed the one-second throttle. Because it starts at 0,
     * the first attempt is never throttled: the current epoch time is far above 1000 ms.
     */
    private long lastLoginTime = 0;
    /**
     * When true, login success, failure and cancel go to the onLegacy* callbacks, and this check
     * is made before compatMode.
     */
    private boolean noUiLogin = false;
    /**
     * When true and noUiLogin is false, login results go to the onCompat* callbacks. Data upload
     * and download results go to the *Compat variants whatever noUiLogin is.
     */
    private boolean compatMode = false;
    private String storedValue;
    /**
     * Marked volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed instance.
     */
    private static volatile LoginManager3 INSTANCE;

    public static LoginManager3 getInstance() {
        if (INSTANCE == null) {
            synchronized (LoginManager3.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (INSTANCE == null) {
                    INSTANCE = new LoginManager3();
                }
            }
        }

        return INSTANCE;
    }

    private void log(String msg) {
        // Every message from this class gets this prefix before it reaches AccountSdk.log.
        AccountSdk.log("LoginManager ---" + msg);
    }

    public void initialize(Context context) {
        // The context argument is not used; initializing only clears the user info held by
        // LoginManager2.
        LoginManager2.getInstance().clearUserInfo();

    }

    public String getStoredValue() {
        return storedValue;
    }

    /**
     * Logs in without UI; types 107, 108 and 111 go through the specified login.
     */
    public void loginByType(int loginType) {
        log("游戏调用无Ui登录： serverLoginAppOtherType type = " + loginType);
        // These are the three codes that onSpecifyLogin maps to LoginFormat.FB, GOOGLE and
        // GOOGLE_GAME_SERVICE. Any other code is converted by the int overload of loginTypeOf.
        final List<Integer> loginTypeList = Arrays.asList(107, 108, 111);
        if (loginTypeList.contains(loginType)) {
            this.onSpecifyLogin(loginType);
        } else {
            String type = PriceFormatter.loginTypeOf(loginType);
            // On this path the second argument is always false, whereas onSpecifyLogin passes
            // whether a user is already logged in.
            LoginManager2.getInstance().noUiLogin(type, false);
        }
    }

    public void setCompatMode(boolean compatMode) {
        this.compatMode = compatMode;
    }

    /**
     * Logs in without UI with the given login type and credentials.
     */
    public void loginNoUi(String gateway,String appId, String token) {
        log("游戏调用无Ui登录： serverNoUiLoginApp type = " + gateway);
        // Both flags are cleared first, so the results of this login go through the dialog or
        // game-facing callbacks rather than the legacy or compat ones.
        this.setNoUiLogin(false);
        this.setCompatMode(false);
        String loginType = PriceFormatter.loginTypeOf(gateway);
        LoginManager2.getInstance().loginWithType(loginType, appId, token);
    }

    public void setNoUiLogin(boolean noUiLogin) {
        this.noUiLogin = noUiLogin;
    }

    public void clearLoginCache(){
        LoginCacheCleaner.clear();
    }

    // Login requests within one second of the previous one are ignored.
    public void doLogin(boolean isLogout) {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: if the last accepted call was at 10000 ms and this one comes at 10800, the
        // difference is 800 and the call is dropped without any callback. At 11000 the difference
        // is 1000 and the login goes ahead.
        long diffTime = currentTimeMillis - lastLoginTime;
        if (diffTime < 1000) {
            log("doLogin diffTime 小于1秒，不发起登录:" + diffTime);
            return;
        }
        // startLogin and loginFresh use the same timestamp, so a call to any of the three blocks
        // the others for one second.
        lastLoginTime = System.currentTimeMillis();
        // A logout request, or a user already logged in, opens the login page for switching
        // accounts instead of starting a new login.
        if (isLogout || LoginManager2.getInstance().getLoginState() == 1) {
            log("游戏调用：切换账号");
            LoginManager2.getInstance().showLoginPage(false);
        } else {
            log("游戏调用：，执行登录逻辑");
            LoginManager2.getInstance().login();
        }
    }

    /**
     * Returns the current login state.
     */
    public int getLoginState() {
        int state = LoginManager2.getInstance().getLoginState();
        log("游戏调用： 获取登录状态: " + state);
        return state;
    }

    /**
     * Returns the logged-in user's info, or an empty string when the state is not 1.
     */
    public String getLoginUserInfo() {
        int loginState = LoginManager2.getInstance().getLoginState();
        log("游戏调用 获取用户信息,当前登录状态：" + loginState);
        if (loginState == 1) {
            return LoginManager2.getInstance().getUserInfoJson();
        }
        return "";
    }

    /**
     * 获取用户所有的登陆信息，可用于展示用户登陆的基本信息
     *
     */
    public UserInfo getUserInfo() {
        log("兼容1.0、1.5，获取用户信息");
        return LoginManager2.getInstance().getUserInfo();
    }


    /**
     * Shows the user info page.
     */
    public void showUserInfo(boolean showBindPage) {
        log("游戏调用： showUserInfo extra: " + showBindPage);
        LoginManager2.getInstance().showUserInfo(showBindPage);
    }


    /**
     * Lets a logged-in visitor account bind a third-party account; otherwise reports a login failure.
     */
    public void bindVisitorAccount() {
        log("游戏调用： 游客账号绑定三方账号登录");
        int loginState = LoginManager2.getInstance().getLoginState();
        boolean acceptBinding = false;
        if (loginState == 1) {
            LoginDateBean loginData = LoginManager2.getInstance().getLoginData();
            // Binding is accepted only when the user is logged in and the stored login data holds
            // user info flagged as a visitor. Null login data or null user info counts as a
            // refusal.
            if (loginData != null && loginData.getUserInfo() != null && loginData.getUserInfo().isVisitorFlag()) {
                acceptBinding = true;
            }
        }

        if(acceptBinding){
            LoginSdk.getInstance().setBindMode(true);
            LoginManager2.getInstance().showLoginPage(true);
        }else{
            log("游戏调用： 游客账号绑定三方账号登录失败，登录状态或登录账号异常");
            // This calls the inherited notifyLoginFailed directly, so the noUiLogin and compatMode
            // routing in onLoginFailed is not applied.
            notifyLoginFailed();

        }

    }

    /**
     * 游戏调用登出账号
     */
    public void logoutAccount() {
        int loginState = LoginManager2.getInstance().getLoginState();
        log("游戏调用注销登录,当前登录状态: " + loginState);
        // When nobody is logged in, no cancellation is requested and no callback is sent.
        if (loginState == 1) {
            LoginManager2.getInstance().requestCancellation();
        }
    }

    /**
     * Forwards a log event to the statistics reporter.
     */
    public void reportLog(String eventName, String entryType, String activeId) {
        AdBase.getInstance().reportLog(eventName, entryType, activeId);
    }

    /**
     * Forwards statistics values to the statistics reporter.
     */
    public void uploadStat(String gateway, String loginType, String statisticsType, String statisticsValue) {
        AdBase.getInstance().uploadStat(gateway, loginType, statisticsType, statisticsValue);
    }

    /**
     * Statistics
     */
    public void reportData(String eventName, String gateway, String loginType, String jsonPairStr) {
        AdBase.getInstance().reportData(eventName, gateway, loginType, jsonPairStr);
    }

    public void notifyLoginSuccess() {
        // The user info is read once and used by both branches. It is turned into a string with
        // the current app only after the null check.
        UserInfo userInfo = getUserInfo();
        // noUiLogin takes priority. When neither flag is set this method sends nothing, and
        // onLoginSuccess calls it only when one of the flags is true.
        if (noUiLogin) {
            if (userInfo != null) {
                final String toString = userInfo.toString(UserApp.curApp());
                log("兼容1.0 登入成功:" + toString);
                super.onLegacyLoginSuccess(toString);
            } else {
                super.onLegacyLoginFailed("userInfo is null");
            }
        } else if (compatMode) {
            if (userInfo != null) {
                final String toString = userInfo.toString(UserApp.curApp());
                log("兼容1.5 登入成功:" + toString);
                // Compat result 1 is sent when LoginManager2 reports the same user as before, and
                // 2 otherwise.
                if (LoginManager2.getInstance().isSameUser()) {
                    super.onCompatLoginResult(1, toString);
                } else {
                    super.onCompatLoginResult(2, toString);
                }
            } else {
                super.onCompatLoginFailed();
            }
        }
    }

    public void onLoginFailed(String error, String errCode) {
        log("----- 通知游戏登录失败");
        if (noUiLogin) {
            super.onLegacyLoginFailed(error);
        } else if (compatMode) {
            super.onCompatLoginFailed();
        } else if (LoginManager2.getInstance().isDialogShowing()) {
            super.notifyLoginFailed();
        } else {
            // Only -2 and -3 pass through unchanged; any other code, null included, is reported as
            // "2". Example: an errCode of "500" leads to onLoginResult("2").
            if ("-2".equals(errCode) || "-3".equals(errCode)) {
                super.onLoginResult(errCode);
            } else {
                super.onLoginResult("2");
            }
        }
    }

    public void notifyLoginExpired() {
        log("登陆失效掉线回调");
        // Expiry ignores both flags and only chooses between the dialog callback and the
        // game-facing one.
        if (LoginManager2.getInstance().isDialogShowing()) {
            super.onLoginExpired();
        } else {
            super.onLoginExpiredToGame();
        }
    }

    @Override
    public void onLoginSuccess() {
        log("----- 通知游戏登录成功");
        if (noUiLogin || compatMode) {
            notifyLoginSuccess();
        } else {
            if (LoginManager2.getInstance().isDialogShowing()) {
                super.onLoginSuccess();
            } else {
                // Without a dialog the game receives result "1". Cancel sends "0", and failure
                // sends "2", "-2" or "-3".
                super.onLoginResult("1");
            }
        }
    }


    @Override
    public void onLoginCancelled() {
        log("通知游戏取消登录");
        if (noUiLogin) {
            super.onLegacyLoginFailed("取消登录");
        } else if (compatMode) {
            int loginState = LoginManager2.getInstance().getLoginState();
            // In compat mode, a cancel while still logged in is reported as compat result 1 with
            // the current user's string, the same value a successful login by the same user sends.
            if (loginState == 1) {
                super.onCompatLoginResult(1, getUserInfo().toString(UserApp.curApp()));
            } else {
                super.onCompatLoginFailed();
            }
        } else {
            if (LoginManager2.getInstance().isDialogShowing()) {
                super.onLoginCancelled();
            } else {
                super.onLoginResult("0");
            }
        }

    }

    @Override
    public void onUserCenterClosed() {
        log("----- 通知游戏关闭用户中心");
        super.onUserCenterClosed();
    }

    @Override
    public void onSpecifyLogin(int specify) {
        // The superclass is notified before the mapping, so it sees every code, including codes
        // that are rejected below.
        super.onSpecifyLogin(specify);
        log("兼容1.0 调用指定登录 specify = " + specify);
        String loginType = "";
        if (specify == 107) {
            loginType = LoginFormat.FB.getLoginType();
        } else if (specify == 108) {
            loginType = LoginFormat.GOOGLE.getLoginType();
        } else if (specify == 111) {
            loginType = LoginFormat.GOOGLE_GAME_SERVICE.getLoginType();
        }

        // loginType stays empty for any code other than 107, 108 or 111, so those calls stop here
        // without logging in.
        if (TextUtils.isEmpty(loginType)) {
            log("specify 不是 107、108、111");
            return;
        }
        int loginState = LoginManager2.getInstance().getLoginState();
        // The second argument says whether a user is already logged in when the specified login
        // starts.
        LoginManager2.getInstance().noUiLogin(loginType, loginState == 1);
    }

    /**
     * Forwards activity results to the login manager.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoginManager2.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void exitLogin(){
        log("游戏调用退出登录,当前登录状态: " + LoginManager2.getInstance().getLoginState());
        // Only a logged-in session is logged out; otherwise the call does nothing beyond the log
        // line. Unlike logoutAccount, this calls logout rather than requestCancellation.
        if (LoginManager2.getInstance().getLoginState() == 1) {
            LoginManager2.getInstance().logout();
        }
    }

    /**
     * 以 JSON 返回当前支持的登录类型列表
     */
    public String getSupportedLoginTypes() {
        List<LoginSupportItemInfo> loginSupportTypelist = AccountSdk.getInstance().getSupportedLoginItems();
        // Gson writes the list as a JSON array, and a null list becomes the string "null".
        String string = new Gson().toJson(loginSupportTypelist);
        log("游戏获取当前支持的登录类型：" + string);
        return string;
    }

    @Override
    public void onModifyContactResult(String msg) {
        // While a dialog is showing, the result is dropped here without even the log line. The
        // bind, unbind and cancellation results below follow the same rule.
        if (!LoginManager2.getInstance().isDialogShowing()) {
            log("修改手机或者邮箱的结果回调是：" + msg);
            super.onModifyContactResult(msg);
        }
    }

    @Override
    public void onBindResult(String msg) {
        if (!LoginManager2.getInstance().isDialogShowing()) {
            log("绑定账号结果回调：" + msg);
            super.onBindResult(msg);
        }
    }

    @Override
    public void onUnbindResult(String msg) {
        if (!LoginManager2.getInstance().isDialogShowing()) {
            log("解绑账号结果回调：" + msg);
            super.onUnbindResult(msg);
        }
    }

    @Override
    public void onAccountCancelled() {
        log("----- 通知游戏注销");
        super.onAccountCancelled();
    }

    @Override
    public void onCancellationResult(String msg) {
        // As with the contact and bind results, the game hears about a cancellation result only
        // when no dialog is showing.
        if (!LoginManager2.getInstance().isDialogShowing()) {
            log("注销调用结果状态回调是：" + msg);
            super.onCancellationResult(msg);
        }
    }


    /**
     * Requests the stored data for the key.
     */
    public void getData(String key) {
        log("游戏调用： 获取数据 key:" + key);
        LoginManager2.getInstance().fetchGameInfo(key);
    }

    /**
     * Uploads a user data key/value pair.
     */
    public void uploadUserData(String key, String value) {
        // The key and the value are both written to the log in full.
        log("游戏调用： 上传用户数据 key:" + key + " value:" + value);
        LoginManager2.getInstance().uploadGameInfo(key, value);
    }

    @Override
    public void onDownloadDataFailed(String realKey, String msg) {
        log("----- 通知游戏下载数据失败 key " + realKey);
        // Data callbacks check compatMode first and ignore noUiLogin. Without compat mode, the
        // dialog state chooses between the dialog variant and the game-facing variant.
        if (compatMode) {
            super.onDownloadDataFailedCompat(realKey, msg);
        } else {
            if(LoginManager2.getInstance().isDialogShowing()) {
                super.onDownloadDataFailed(realKey, msg);
            }else{
                super.onDownloadDataFailedToGame(realKey, msg);
            }
        }
    }

    @Override
    public void onUploadDataFailed(String realKey) {
        log("----- 通知游戏上传数据失败 key " + realKey);
        if (compatMode) {
            super.onUploadDataFailedCompat(realKey);
        } else {
            if(LoginManager2.getInstance().isDialogShowing()) {
                super.onUploadDataFailed(realKey);
            }else{
                super.onUploadDataFailedToGame(realKey);
            }
        }
    }

    @Override
    public void onDownloadDataSuccess(String realKey, String msg) {
        log("----- 通知游戏下载数据成功 key " + realKey + " ,value " + msg);
        if (compatMode) {
            super.onDownloadDataSuccessCompat(realKey, msg);
        } else {
            if(LoginManager2.getInstance().isDialogShowing()) {
                super.onDownloadDataSuccess(realKey, msg);
            }else{
                super.onDownloadDataSuccessToGame(realKey, msg);
            }
        }
    }

    @Override
    public void onAdapterData(String key, String value) {
        // The superclass receives the pair first, and then the pair is forwarded to LoginManager2.
        super.onAdapterData(key, value);
        LoginManager2.getInstance().sendAdapterData(key, value);
    }

    @Override
    public void onUploadDataSuccess(String realKey) {
        log("----- 通知游戏上传数据成功 key " + realKey);
        if (compatMode) {
            super.onUploadDataSuccessCompat(realKey);
        } else {
            if(LoginManager2.getInstance().isDialogShowing()) {
                super.onUploadDataSuccess(realKey);
            }else{
                super.onUploadDataSuccessToGame(realKey);
            }
        }
    }

    /**
     * Starts a login without changing the compat flags; ignored within one second of the last attempt.
     */
    public void startLogin() {
        log("游戏调用： doLogin");
        long currentTimeMillis = System.currentTimeMillis();
        long diffTime = currentTimeMillis - lastLoginTime;
        if (diffTime < 1000) {
            log("doLogin diffTime 小于1秒，不发起登录:" + diffTime);
            return;
        }
        lastLoginTime = System.currentTimeMillis();
        // Unlike loginFresh, this keeps the noUiLogin and compatMode flags, so results follow
        // whichever channel was last set.
        LoginManager2.getInstance().login();
    }

    /**
     * Starts a fresh login after resetting the compat flags; ignored within one second of the last attempt.
     */
    public void loginFresh() {
        log("游戏调用： doLogin");
        long currentTimeMillis = System.currentTimeMillis();
        long diffTime = currentTimeMillis - lastLoginTime;
        if (diffTime < 1000) {
            log("doLogin diffTime 小于1秒，不发起登录:" + diffTime);
            return;
        }
        lastLoginTime = System.currentTimeMillis();
        // The flags are reset only after the throttle check, so a dropped call leaves them as they
        // were.
        this.setNoUiLogin(false);
        this.setCompatMode(false);
        LoginManager2.getInstance().login();
    }

    public void switchAccount() {
        // Passing true makes doLogin open the login page whatever the login state, subject to the
        // same one-second throttle.
        this.doLogin(true);
    }

    /**
     * Shows a login error to the user.
     */
    public void showErrorMessage(String msg) {
        log("登录错误: " + msg);
        AccountSdk.getInstance().showToast(msg);
    }

    /**
     * Returns the user type of the logged-in account, or an empty string when no user is logged in.
     */
    public String getLoginType() {
        // loginData is fetched before the state check, but it is used only when the state is 1 and
        // both the data and its user info are non-null.
        LoginDateBean loginData = LoginManager2.getInstance().getLoginData();
        if (LoginManager2.getInstance().getLoginState() != 1 || loginData == null || loginData.getUserInfo() == null) {
            return "";
        }
        String userType = loginData.getUserInfo().getUserType();
        // A null user type is returned as an empty string, so this method never returns null.
        return userType == null ? "" : userType;
    }

    /**
     * Answers the game with the union id of the logged-in account; status 0 when nobody is logged in.
     */
    public void getUnionCode(String type, String codeString) {
        log("游戏调用： 获取UnionCode type = " + type);
        LoginDateBean loginData = LoginManager2.getInstance().getLoginData();
        // The reply is a JSON object that echoes type and code and adds a status. With nobody
        // logged in it holds only type, code and status 0, and field order follows HashMap
        // iteration.
        java.util.HashMap<String, Object> result = new java.util.HashMap<>();
        result.put("type", type);
        result.put("code", codeString);
        if (LoginManager2.getInstance().getLoginState() == 1 && loginData != null && loginData.getUserInfo() != null) {
            result.put("status", 1);
            // Gson skips null map values by default, so a null union id leaves the unionCode field
            // out of the JSON.
            result.put("unionCode", loginData.getUserInfo().getUnionId());
        } else {
            result.put("status", 0);
        }
        // The answer reaches the game through this static callback rather than as a return value.
        UserGameHelper.serverNoUiLoginGetUnionCodeCallBack(new Gson().toJson(result));
    }

    @Override
    public void onOffline() {
        log("----- 通知游戏下线");
        // Like expiry, going offline only chooses between the dialog callback and the game-facing
        // one.
        if (LoginManager2.getInstance().isDialogShowing()) {
            super.onOffline();
        } else {
            super.onOfflineToGame();
        }
    }
}
