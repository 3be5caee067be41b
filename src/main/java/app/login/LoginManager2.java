/*
 * Runs the app's account login flow as one lazily created shared instance. Each login, bind or
 * unbind starts by looking up an adapter in the registry by login type, either from a dialog
 * opened through the DialogManager or directly without UI. Results come back through the public
 * on... methods, which store the session in loginData and in shared preferences (token plus user
 * info JSON), report them to LoginManager3 and send analytics events picked by index from
 * eventNames. The state that ties these together is the loggingIn guard, loginData, the lazily
 * loaded cachedData and the pendingAdapter that receives activity results. A typical order is
 * login(), then either loginWithAtm() when a token is stored or showLoginPage(), then
 * onLoginSuccess() or onLoginFail() to release the guard.
 */
package app.login;

import login2.CustomLoginAdapter;
import login2.DialogView;
import login2.ReportSender;
import login2.LoginAdapter;

import account.AccountSdk;
import app.login4.ShareKeyParser;
import LocalizationHub.LoginSdk;
import app.login4.LoginLaunchUpgrader;

import account.login.callback.LoginCallback;
import account.login.callback.LoginJumpHelper;
import account.login.callback.ConfirmDialogListener;
import account.login.callback.LoginFailureListener;
import account.login.callback.LogoutDialogListener;
import account.login.callback.SecurityCallback;
import account.login.callback.ShareDialogListener;

import app.device.PriceFormatter;

import login.DialogManager;
import login.AdapterRegistry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginKey;
import com.common.account.bean.LoginResultBean;
import com.common.account.utils.LoginFormat;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.login.UserInfo;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户中心管理类
 */

public class LoginManager2 {

    /**
     * Volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile LoginManager2 instance;

    /**
     * Current session data: null until a login, bind, replace or upgrade result arrives, and set
     * back to null by clearLocalLogin. Several readers fall back to shared preferences while it is
     * null.
     */
    public LoginDateBean loginData;
    private DialogManager dialogManager = null;
    /**
     * Every login, bind and unbind in this class looks up its adapter here by login type string.
     */
    private AdapterRegistry adapterRegistry = new AdapterRegistry();
    /**
     * Filled by initAppKeys with keys stored under the WT and QQ login types.
     */
    private HashMap<String, LoginKey> appKeys = new HashMap<>();
    private String defaultLoginType = "4";
    private int retryCount = 0;
    /**
     * Type of the last attempt that found an adapter, "-1" before any. It names the start,
     * success, cancel and failure events.
     */
    private String currentLoginType = "-1";
    private boolean unbindingPhone = false;
    /**
     * Set by onLoginSuccess: true only when the new result's user id equals the id known before
     * loginData was overwritten.
     */
    private boolean sameUserFlag = false;
    /**
     * Receives the next onActivityResult. It is cleared after one delivery and at the start of
     * login() and noUiLogin().
     */
    private LoginAdapter pendingAdapter;
    private LoginLaunchUpgrader userInfoStore = new LoginLaunchUpgrader();
    /**
     * Guard against overlapping attempts: login() returns early while it is true. It is cleared on
     * success, failure, cancel, close, invalid token and bind results, and when no adapter is
     * found. While it is true, getLoginState reports 0.
     */
    private boolean loggingIn = false;
    /**
     * Loaded by getToken from userInfoStore only when preferences hold no token. It is cleared
     * rather than set to null, so later lookups find an empty map and fall through.
     */
    private Map<String, Object> cachedData;
    /**
     * Handles the clicks of the account security dialog opened by showUserInfo.
     */
    public SecurityCallback securityListener = new SecurityCallback() {
        @Override
        public void onUnbindClick(String type, String openid, String code, String token) {
            LoginAdapter loginAdapter = getAdapter(type);
            log(" 点击解绑/更换");
            if (type.equals(LoginFormat.PHONE.getLoginType())) {
                unbindingPhone = true;
            } else {
                unbindingPhone = false;
            }
            // Built only for the log line below.
            String id = openid + "," + code;

            //解绑/更换
            log("type:" + type + " id:" + id + " login adapter:" + loginAdapter);
            Activity activity = getActivity();
            // When no adapter is registered for the type, or the main activity is gone or
            // finishing, the click does nothing.
            if (loginAdapter != null && activity != null) {
                loginAdapter.unBind(openid, code, token);
            }
        }

        @Override
        public void onDisMiss() {
            log(" 关闭");
            LoginManager3.getInstance().onUserCenterClosed();
        }

        @Override
        public void onChangeAccount() {
            // Binding mode is set before the page opens. The true flag removes the TU type from
            // the offered list.
            LoginSdk.getInstance().setBindingMode(true);
            showLoginPage(true);
        }

        @Override
        public void onBindClick(String type) {
            log(" 点击绑定");
            LoginAdapter login = getAdapter(type);
            log("type:" + type + " login adapter:" + login);
            // Binding gets an empty first argument and the current stored token.
            if (login != null && isActivityAlive()) {
                login.bind("", getToken());
            }
        }

        @Override
        public void onNoUiMiss() {

        }

        @Override
        public void onCancelClick() {
            log(" 点击注销页面");
            showCancelDialog();
        }

        @Override
        public void onLogoutClick() {
            log(" 点击退出登录");
            if (getActivity() == null) {
                return;
            }
            // On confirm, the loading view is shown and then logout starts. The no-UI path logs
            // out without the loading view. Dismissing closes both the confirmation and the
            // security dialog.
            dialogManager.requestLoginView("login_out_tag", "", new ConfirmDialogListener() {
                @Override
                public void onDisMiss() {
                    log("onCancel");
                    closeDialogs("login_out_tag");
                    closeDialogTag("user_security_tag");
                }

                @Override
                public void onConfirm() {
                    log("onConfirm");
                    if (isActivityAlive()) {
                        log(" 开始退出登录");
                        // Kept in a field; it is closed by its tag in the logout callbacks.
                        loadingDialog = dialogManager.requestLoginView("loading_login_tag", "", null);
                        logout();
                    }
                }

                @Override
                public void onNoUiMiss() {
                    if (isActivityAlive()) {
                        log(" 开始退出登录");
                        logout();
                    }
                }
            });
        }
    };
    /**
     * Picking a type starts doLogin with null data, and dismissing the page counts as a cancelled
     * login.
     */
    public ShareDialogListener loginListener = new ShareDialogListener() {
        @Override
        public void openShare(Context activity, String type) {
            log("点击登录" + type);
            doLogin(null, type);
        }

        @Override
        public void onNoUiMiss() {

        }

        @Override
        public void onDisMiss() {
            log(" 取消登录");
            notifyCancelLogin();
        }
    };
    /**
     * Read by index: 0 dialog shown, 1 dialog cancelled, 2 start, 3 success, 4 cancel, 5 failed, 6
     * and 7 bind success or failure, 8 and 9 replace success or failure, 10 and 11 logout success
     * or failure, 12 offsite. Callers pass these numbers directly, so the order must not change.
     */
    private String[] eventNames = new String[]{"dbt_jh_login_dlg_show", "dbt_jh_login_dlg_cancle", "dbt_jh_login_start",
            "dbt_jh_login_success", "dbt_jh_login_cancle", "dbt_jh_login_failed", "dbt_jh_login_bind_success",
            "dbt_jh_login_bind_failed", "dbt_jh_login_replace_success", "dbt_jh_login_replace_failed", "dbt_jh_login_out_success"
            , "dbt_jh_login_out_failed", "dbt_jh_login_offsite"};
    /**
     * Indexed by the result of PriceFormatter.getTypeIndex. buildAndReportEvent uses "auto" when
     * that result is -1.
     */
    private String[] loginTypeNames = new String[]{"游客", "手机", "邮箱", "QQ", "微信", "Facebook", "谷歌", "huawei", "Line", "谷歌游戏"};
    private ReportSender loadingDialog;
    private DialogView securityDialog;
    private DialogView cancellationDialog;

    /**
     * One DialogManager per instance, so all dialog tags in this class refer to the same manager.
     */
    private LoginManager2() {
        this.dialogManager = new DialogManager();
    }

    /**
     * The outer check avoids taking the lock once the instance exists. The inner check stops two
     * threads that both saw null from creating two instances.
     */
    public static LoginManager2 getInstance() {
        if (instance == null) {
            synchronized (LoginManager2.class) {
                if (instance == null) {
                    instance = new LoginManager2();
                }
            }
        }
        return instance;
    }

    //解绑成功后更新用户信息
    public void onBindSuccess(LoginResultBean result) {
        log(" 更新用户信息 bindSuccess");
        loginData = result.getData();
        if (loginData != null) {
            // An empty token does not overwrite the stored one, so the session token survives a
            // result that carries none.
            if (!TextUtils.isEmpty(loginData.getToken())) {
                SharedPreferencesUtil.getInstance().setString("dbt_login_token", loginData.getToken());
            }
            Gson gson = new Gson();
            try {
                String s = gson.toJson(loginData);
                SharedPreferencesUtil.getInstance().setString("dbt_login_userInfo", s);
            } catch (Exception e) {
                log(" Exception : " + e);
            }
        }
        loggingIn = false;
        log(" 解绑成功 ");
        LoginManager3.getInstance().onUnbindResult("1");
        List<LoginAccountInfo> accountInfo = getAccountInfo();

        // With no linked accounts, or with the activity gone, the security dialog is left
        // untouched.
        if (accountInfo.size() == 0) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (securityDialog != null && !securityDialog.isShowing()) {
            // Only a security dialog that exists but is not showing gets the "update" tag.
            securityDialog.setTag2("update");
        }
    }

    //检查本地token 然后使用本地token 重新登录
    public void loginWithAtm() {
        if (getActivity() == null) {
            return;
        }

        // Uses the stored token as the login data. The callers in this class (login and noUiLogin)
        // reach this only when getToken() is non-empty.
        doLogin(getToken(), LoginFormat.ATM.getLoginType());
    }

    /**
     * The adapter receives an empty first argument and data second; openShare passes null data.
     * The type is recorded and event 2 is sent only when an adapter exists. Otherwise the guard is
     * released so login() can run again.
     */
    private void doLogin(String data, String loginType) {
        log(" login --- >");
        LoginAdapter login = adapterRegistry.getAdapter(loginType);
        log("type:" + loginType + " login adapter:" + login);
        if (login != null) {
            login.login("", data);
            log(" 统计打点 ：登录");
            this.currentLoginType = loginType;
            reportEventFor(2, loginType);
        } else {
            loggingIn = false;
        }
    }

    private void closeDialogs(String... dialogTags) {
        // Closes every given tag in one call.
        dialogManager.finishViews(dialogTags);
    }

    //登录类型统计打点使用
    private void reportEventFor(int eventType, String loginType) {
        buildAndReportEvent(eventType, loginType, "");
    }

    private void reportSimpleEvent(int index) {
        // Sends an event without parameters. The same {1, 4} array goes with every event this
        // class sends.
        BaseActivityHelper.onNewEvent(eventNames[index], new int[]{1, 4});
    }

    private void reportChangeEvent(int index, boolean z, String openId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Example: z true gives type 1 and false gives 2, with openId sent as oldNum.
        hashMap.put("type", z ? 1 : 2);
        hashMap.put("oldNum", openId);
        BaseActivityHelper.onNewEvent(eventNames[index], hashMap, new int[]{1, 4});
    }

    /**
     * Example: event 3 with loginData holding exactly one account that has an open id adds
     * _dbt_user_id and _open_id. With two accounts, only the user id is added. error_msg is added
     * only for event 5.
     */
    private void buildAndReportEvent(int eventType, String loginType, String errorMsg) {
        HashMap<String, Object> map = new HashMap<>();
        int typeIndex = PriceFormatter.getTypeIndex(loginType);
        if (typeIndex != -1) {
            map.put("name", loginTypeNames[typeIndex]);
        } else {
            map.put("name", "auto");
        }
        if (eventType == 5) {
            map.put("error_msg", errorMsg);
        }
        if (eventType == 3 && this.loginData != null) {
            map.put("_dbt_user_id", this.loginData.getUserId());
            if (this.loginData.getAccountInfo() != null && this.loginData.getAccountInfo().size() == 1) {
                String open_id = this.loginData.getAccountInfo().get(0).getOpenId();
                if (!TextUtils.isEmpty(open_id)) {
                    map.put("_open_id", open_id);
                }
            }
        }
        BaseActivityHelper.onNewEvent(this.eventNames[eventType], map, new int[]{1, 4});
    }

    //展示登录界面
    public void showLoginPage(boolean nativeLogin) {
        // The guard is set first, so each early exit below must clear it again.
        loggingIn = true;
        // Copied so that removing TU below leaves the list held by AccountSdk unchanged.
        List<String> supportedTypes = new ArrayList<>(AccountSdk.getInstance().getLoginTypes());

        log(" 配置登录类型：" + supportedTypes);
        log("0：游客，1：手机，2：邮箱，3：QQ，4：微信，5：fb，6：line ,7: 谷歌,8: 谷歌游戏");
        if (supportedTypes.isEmpty()) {
            loggingIn = false;
            return;
        }
        // Keys are loaded before any adapter may need them.
        initAppKeys();
        if (nativeLogin) {
            supportedTypes.remove(LoginFormat.TU.getLoginType());
        }
        if (isDialogShowing()) {
            // In dialog mode, the page receives the type list as text and reports back through
            // loginListener.
            dialogManager.requestLoginView("loading_main_tag", supportedTypes.toString(), loginListener);
            log(" 统计打点 ：展示登录页面");
            reportSimpleEvent(0);
        } else {
            // The registry is looked up with the whole list string as the key, so this finds an
            // adapter only if one is registered under that exact text. Without one the attempt ends
            // here and the guard is released so login() can be called again.
            LoginAdapter loginAdapter = adapterRegistry.getAdapter(supportedTypes.toString());
            if (loginAdapter != null) {
                loginAdapter.login("", "");
            } else {
                loggingIn = false;
            }
        }
    }

    public boolean isDialogShowing() {
        // noUiLogin and loginWithType disable the manager. After each login outcome, reloadEnabled
        // is called on it.
        return dialogManager.isEnabled();
    }

    public void notifyCloseLogin() {
        log(" notifyCloseLogin");
        loggingIn = false;
        closeDialogTag("loading_main_tag");
        log(" 统计打点 ：取消登录");
        // Reports cancel (event 4) under the last attempted type.
        reportEventFor(4, currentLoginType);
    }

    public void notifyCloseBind(String resultCode) {
        log(" notifyCloseBind");
        closeDialogTag("user_security_tag");
        // The result code goes unchanged to LoginManager3.
        LoginManager3.getInstance().onUnbindResult(resultCode);
    }

    private void closeDialogTag(String tag) {
        dialogManager.finishViews(tag);
    }

    public void notifyCancelLogin() {
        log(" notifyCancelLogin");
        closeDialogs("loading_main_tag");
        // Event 1 counts a dismissed login dialog, so it is sent only in dialog mode.
        if (isDialogShowing()) {
            log(" 统计打点 ：取消登录框");
            reportSimpleEvent(1);
        }
        loggingIn = false;
        LoginManager3.getInstance().onLoginCancelled();
    }

    public void sendAdapterData(String loginType, String data) {
        LoginAdapter loginAdapter = adapterRegistry.getAdapter(loginType);
        // Only a CustomLoginAdapter receives the data. Other adapters, or a type with no adapter,
        // are ignored.
        if (loginAdapter instanceof CustomLoginAdapter) {
            ((CustomLoginAdapter) loginAdapter).sendData(data);
        }
    }

    public LoginDateBean getLoginData() {
        // When loginData is null, the result is parsed from getUserInfoJson but not stored in
        // loginData, so each call parses again. Without a token that JSON is "" and null is
        // returned.
        if (loginData == null) {
            String json = getUserInfoJson();
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                return gson.fromJson(json, LoginDateBean.class);
            }
        }
        return loginData;
    }

    public String getToken() {
        // The preference token comes first. When it is empty, the token from cachedData is used,
        // loaded from userInfoStore on first need. The result is "" when neither has a token.
        String string = SharedPreferencesUtil.getInstance().getString("dbt_login_token", "");
        if (TextUtils.isEmpty(string)) {
            if (cachedData == null) {
                cachedData = userInfoStore.getSyncedUserInfo();
            }
            Object o = cachedData.get("token");
            if (o != null) {
                return o.toString();
            }
        }
        log("获取缓存token");
        return string;
    }

    public void setPendingAdapter(LoginAdapter pendingAdapter) {
        this.pendingAdapter = pendingAdapter;
    }

    public String getUserId() {
        log(" getUserId");
        // Lookup order: in-memory data, then stored user info JSON, then cachedData if getToken
        // already loaded it. The result is "" when all are missing or the JSON parses to null.
        LoginDateBean loginDateBean = loginData;
        if (loginDateBean != null) {
            return loginDateBean.getUserId();
        } else {
            String string = SharedPreferencesUtil.getInstance().getString("dbt_login_userInfo", "");
            if (!TextUtils.isEmpty(string)) {
                Gson gson = new Gson();
                LoginDateBean loginDateBean1 = gson.fromJson(string, LoginDateBean.class);
                if (loginDateBean1 == null) {
                    return "";
                }
                return loginDateBean1.getUserId();
            } else if (cachedData != null) {
                Object o = cachedData.get("userId");
                if (o != null) {
                    return (String) o;
                }
            }
        }
        return "";
    }

    //登出本地用户（清除本地数据）
    private void clearLocalLogin() {
        log("清除登录信息");
        // Only the token is blanked in preferences; the stored user info JSON stays.
        loginData = null;
        if (cachedData != null) {
            cachedData.clear();
        }
        SharedPreferencesUtil.getInstance().setString("dbt_login_token", "");
    }

    public void noUiLogin(String loginType, boolean isQuickLogin) {
        // The guard is set and dialog mode switched off before the activity check.
        loggingIn = true;
        dialogManager.setEnabled(false);
        Activity mActivity = getActivity();
        if (mActivity == null) {
            return;
        }
        // Drops any adapter left waiting for an activity result from an earlier attempt.
        this.pendingAdapter = null;

        initAppKeys();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String token = getToken();
                // Example: with an empty token the adapter path runs even when isQuickLogin is
                // false. With a stored token and isQuickLogin false, loginWithAtm relogs in with
                // that token.
                if (TextUtils.isEmpty(token) || isQuickLogin) {
                    log(" noUiLogin --- >");
                    LoginAdapter login = getAdapter(loginType);
                    log("type:" + loginType + " login adapter:" + login);
                    if (login != null) {
                        // The adapter gets the current stored token, which may be empty, as its
                        // data.
                        login.login("", getToken());
                        log(" 统计打点 ：无界面登录");
                        currentLoginType = loginType;
                        reportEventFor(2, loginType);
                    }
                } else {
                    loginWithAtm();
                }
            }
        });
    }

    public void loginWithType(String loginType, String openId, String token) {
        loggingIn = true;
        dialogManager.setEnabled(false);
        LoginAdapter loginAdapter = adapterRegistry.getAdapter(loginType);
        // The type is recorded and event 2 sent only when an adapter exists.
        if (loginAdapter != null) {
            currentLoginType = loginType;
            reportEventFor(2, loginType);
            // Type "-1" ignores the token argument and uses the stored token.
            boolean bLocal = TextUtils.equals("-1", loginType);
            String tt = bLocal ? getToken() : token;
            loginAdapter.login(openId, tt);
        }
    }

    //展示账号安全页面
    public void showUserInfo(boolean isShowFirst) {
        log(" showUserInfo");
        if (getActivity() == null) {
            return;
        }
        List<LoginAccountInfo> accountInfo = getAccountInfo();
        // Without linked accounts the dialog is not opened.
        if (accountInfo.size() == 0) {
            log(" 未登录");
            return;
        } else {
            // Data is "showFirst|1" or "showFirst|0". The view is kept so later results can tag it
            // "update".
            securityDialog = (DialogView) dialogManager.requestLoginView("user_security_tag", "showFirst|" + (isShowFirst ? 1 : 0), securityListener);
        }
    }

    //退出登录
    public void logout() {
        // Local data is cleared only in onSuccess. On offline and failure, the status and loading
        // views close and the session is kept; failure also shows a toast and sends event 11.
        LoginSdk.getInstance().logout(new LoginCallback() {
            @Override
            public void offLine() {
                log("用户离线");
                closeDialogs("login_status_tag", "loading_login_tag");
            }

            @Override
            public void onSuccess(LoginResultBean t) {
                log("登出成功");
                clearLocalLogin();
                closeDialogs("login_out_tag", "login_status_tag", "loading_login_tag");
                onLogoutSuccess();
                reportSimpleEvent(10);
            }

            @Override
            public void onFail(String msg, String code) {
                log("登出失败");
                closeDialogs("login_status_tag", "loading_login_tag");
                AccountSdk.getInstance().showToast(AccountSdk.getInstance().getString("jh_dl_fail"));
                reportSimpleEvent(11);
            }
        });
    }

    public boolean isSameUser() {
        // Reflects the last onLoginSuccess only.
        return sameUserFlag;
    }

    private void log(String msg) {
        AccountSdk.log("DAULoginManager ---" + msg);
    }

    public UserInfo getUserInfo() {
        return userInfoStore.buildUserInfoFromLogin();
    }

    public String getUserInfoJson() {
        log("getUsrInfo : " + loginData);
        String token = getToken();
        // Without a token, "" is returned even if user info is stored, so the JSON is exposed only
        // while a token exists.
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        if (loginData != null) {
            try {
                Gson gson = new Gson();
                gson.toJson(loginData);
                return gson.toJson(loginData);
            } catch (Exception e) {
                return "";
            }
        } else {
            // Used when loginData is null, such as before any result in this run.
            return SharedPreferencesUtil.getInstance().getString("dbt_login_userInfo", "");
        }
    }

    public void onTokenInvalid() {
        // The session is reset and LoginManager3 notified before the activity check, so both
        // happen even without UI.
        loggingIn = false;
        log(" token 失效....");
        clearLocalLogin();
        LoginManager3.getInstance().notifyLoginExpired();
        if (!isActivityAlive()) {
            return;
        }
        closeDialogs("user_security_tag", "loading_main_tag");
        dialogManager.requestLoginView("login_offsite_tag", "", new LogoutDialogListener() {
            @Override
            public void onRelogin() {
                log(" 重新登录---");
                // The guard was cleared above, so this call is not blocked.
                login();
            }

            @Override
            public void onNoUiMiss() {
                onDisMiss();
            }

            @Override
            public void onDisMiss() {
                log(" 关闭---");
            }
        });
        // Event 12 is sent only when the offsite dialog path is reached.
        reportSimpleEvent(12);
    }

    public void login() {
        // Blocks a second call while an attempt is in progress.
        if (loggingIn) {
            return;
        }
        log(" login ：调用登录");
        Activity activity = getActivity();

        // Returning here, before the guard is set, leaves a later call free to try again.
        if (activity == null) return;
        loggingIn = true;
        this.pendingAdapter = null;
        this.initAppKeys();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(getToken())) {
                    // The false flag keeps the TU type on the page.
                    showLoginPage(false);
                } else {
                    loginWithAtm();
                    log(" login ：自动登录");
                }
            }
        });
    }


    private boolean isActivityAlive() {
        Activity mActivity = getActivity();
        // getActivity already returns null for a finishing activity, so this is the same as
        // getActivity() != null.
        if (mActivity == null || mActivity.isFinishing()) {
            return false;
        }
        return true;
    }

    public void onLoginSuccess(LoginResultBean result) {
        closeDialogs("loading_main_tag", "loading_login_tag");
        LoginDateBean data = result.getData();
        // Computed before loginData is overwritten, because getUserId reads loginData. Example:
        // stored id "A" and result id "A" give true; a result with null data gives false.
        sameUserFlag = data != null && TextUtils.equals(getUserId(), data.getUserId());
        loginData = data;
        log(" 更新用户信息 loginSuccess : " + loginData);
        if (loginData != null) {
            // Unlike the bind paths, the token is written even when empty.
            SharedPreferencesUtil.getInstance().setString("dbt_login_token", loginData.getToken());
            log(" loginSuccess token saved");
            try {
                Gson gson = new Gson();
                String s = gson.toJson(loginData);
                SharedPreferencesUtil.getInstance().setString("dbt_login_userInfo", s);
            } catch (Exception e) {
                log(" Exception : " + e);
            }

        }
        loggingIn = false;
        log(" 打点统计，登录成功");
        LoginManager3.getInstance().onLoginSuccess();
        reportEventFor(3, currentLoginType);
        if (securityDialog != null && !securityDialog.isShowing()) {
            securityDialog.setTag2("update");
        }


        dialogManager.reloadEnabled();
        // After this, getToken no longer finds the old synced token and uses the newly saved
        // preference token.
        if (cachedData != null) {
            cachedData.clear();
        }
        SharedPreferencesUtil.getInstance().setBoolean("account_login3_success", true);
    }

    public void fetchGameInfo(String key) {
        log(" 下拉游戏信息 " + key);
        // Needs in-memory data: without it, failure is reported with an empty value and no request
        // is made.
        if (loginData == null) {
            log(" 本地用户信息为空");
            LoginManager3.getInstance().onDownloadDataFailed(key, "");
            return;
        }
        LoginSdk.getInstance().getGameInfo(key, new LoginFailureListener() {
            @Override
            public void onResult(String key, String value) {
                log(" 下拉游戏信息 key " + key + ",value " + value);
                LoginManager3.getInstance().onDownloadDataSuccess(key, value);
            }

            @Override
            public void onFail(String key) {
                log(" 下拉游戏信息 key " + key);
                LoginManager3.getInstance().onDownloadDataFailed(key, "");
            }
        });
    }

    public List<LoginAccountInfo> getAccountInfo() {
        // Never returns null: it returns the list held by loginData, or a new empty list.
        if (loginData != null && loginData.getAccountInfo() != null) {
            return loginData.getAccountInfo();
        } else {
            return new ArrayList<>();
        }
    }

    private Activity getActivity() {
        // Every UI path in this class goes through this. It gives null when there is no main
        // activity or it is finishing.
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct == null || mainAct.isFinishing()) {
            return null;
        }

        return mainAct;
    }

    //注销
    public void requestCancellation() {
        log(" 发起注销请求");
        // On success the session is cleared. LoginManager3 gets onAccountCancelled in dialog mode
        // and result "1" otherwise. All cancellation, status, security and loading views close
        // before the success page opens. Offline and failure both report "0".
        LoginSdk.getInstance().requestCancel(new LoginCallback() {
            @Override
            public void offLine() {
                log(" cancellationLogin offLine");
                LoginManager3.getInstance().onCancellationResult("0");
                if (isActivityAlive()) {
                    closeDialogs("login_status_tag", "loading_login_tag", "Cancellation_out_tag");
                }
            }

            @Override
            public void onSuccess(LoginResultBean t) {
                log(" 注销申请成功");
                clearLocalLogin();
                if (isDialogShowing()) {
                    LoginManager3.getInstance().onAccountCancelled();
                } else {
                    LoginManager3.getInstance().onCancellationResult("1");
                }


                if (isActivityAlive()) {
                    closeDialogs("Cancellation_out_tag", "Cancellation_sure_tag", "Cancellation_third_out_tag", "Cancellation_third_sure_tag",
                            "login_status_tag", "user_security_tag", "loading_login_tag");
                    log(" 弹出注销结果页面");
                    dialogManager.requestLoginView("cancellation_success_tag", "", null);
                }
            }

            @Override
            public void onFail(String msg, String code) {
                log(" 注销申请失败 ： code " + code + " msg : " + msg);
                LoginManager3.getInstance().onCancellationResult("0");
                if (isActivityAlive()) {
                    closeDialogs("login_status_tag", "loading_login_tag");
                    AccountSdk.getInstance().showToast(AccountSdk.getInstance().getString("jh_dl_fail"));
                }
            }
        });
    }

    public void onBindFail(String resultCode) {
        log(" 绑定失败 统计打点");
        // Sends event 7 and forwards the code.
        reportSimpleEvent(7);
        LoginManager3.getInstance().onBindResult(resultCode);
    }

    public void onBindClosed() {
        // Treated as a close with result "0".
        notifyCloseBind("0");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The assignment without a cast shows that a LoginAdapter is a LoginJumpHelper. The result
        // goes to the pending adapter once and is then dropped; with no pending adapter nothing
        // happens.
        LoginJumpHelper handler = this.pendingAdapter;
        if (handler != null) {
            handler.onActivityResult(requestCode, resultCode, data);
            this.pendingAdapter = null;
        }
    }

    public void uploadGameInfo(String key, String values) {
        log(" 上传游戏信息");
        if (loginData == null) {
            log(" 本地用户信息为空");
            LoginManager3.getInstance().onUploadDataFailed(key);
            return;
        }
        LoginSdk.getInstance().uploadGameInfo(key, values, new LoginFailureListener() {
            @Override
            public void onResult(String key, String value) {
                log(" 上传游戏信息成功 key: " + key + ",value: " + value);
                LoginManager3.getInstance().onUploadDataSuccess(key);
            }

            @Override
            public void onFail(String key) {
                log(" 上传游戏信息失败 key " + key);
                LoginManager3.getInstance().onUploadDataFailed(key);
            }
        });
    }

    //登出之后
    public void onLogoutSuccess() {
        // getActivity() returns null once the main activity is finishing. Nothing is run then.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The callbacks may arrive off the UI thread, so the dialogs are closed on it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log(" 开始退出登录");
                LoginManager3.getInstance().onOffline();
                closeDialogs("user_security_tag", "loading_main_tag");
            }
        });
    }

    public LoginAdapter getAdapter(String loginType) {
        return adapterRegistry.getAdapter(loginType);
    }

    public DialogManager getDialogManager() {
        return dialogManager;
    }

    //绑定成功后统计打点
    public void onBindResult(LoginResultBean result) {
        // A null openId selects the bind branch in onBindOrReplace.
        onBindOrReplace(result, null, false);
    }

    //升级登录后更新用户信息
    public void onUpgradeLogin(LoginResultBean loginResult) {
        // Stores the data and sets the success flag only. It does not change the guard, close
        // dialogs or notify LoginManager3.
        loginData = loginResult.getData();
        log(" 升级更新用户信息 loginSuccess : " + loginData);
        if (loginData != null) {
            SharedPreferencesUtil.getInstance().setString("dbt_login_token", loginData.getToken());
            log(" loginSuccess token saved");
            try {
                Gson gson = new Gson();
                String s = gson.toJson(loginData);
                SharedPreferencesUtil.getInstance().setString("dbt_login_userInfo", s);
            } catch (Exception e) {
                log(" Exception : " + e);
            }
        }
        SharedPreferencesUtil.getInstance().setBoolean("account_login3_success", true);
    }

    //初始化应用需要登录的第三方渠道key
    public void initAppKeys() {
        List<String> loginTypes = AccountSdk.getInstance().getLoginTypes();
        // Returns early when neither WT nor QQ is configured.
        if (!loginTypes.contains(LoginFormat.WT.getLoginType()) && !loginTypes.contains(LoginFormat.QQ.getLoginType())) {
            log(" 未配置 QQ 或微信  不取key");
            return;
        }
        // Keys are loaded only when neither type has one yet. If one key is already stored, the
        // other is not loaded again.
        if (!appKeys.containsKey(LoginFormat.WT.getLoginType()) && !appKeys.containsKey(LoginFormat.QQ.getLoginType())) {
            log(" initAppKey for wt  qq");
            Map<String, LoginKey> loginkeys = ShareKeyParser.getKeys(UserAppHelper.getInstance().getMainAct());
            for (String key : loginkeys.keySet()) {
                LoginKey loginKey = loginkeys.get(key);
                // Only the "Wechat" and "QQ" keys from the parser are kept, stored under the WT
                // and QQ types. Other keys are ignored.
                if ("Wechat".equals(key)) {
                    appKeys.put(LoginFormat.WT.getLoginType(), loginKey);
                    log(" initAppKey wechat:" + loginKey.toString());
                } else if ("QQ".equals(key)) {
                    appKeys.put(LoginFormat.QQ.getLoginType(), loginKey);
                    log(" initAppKey QQ:" + loginKey.toString());
                }
            }
        }
    }

    public LoginAdapter getPendingAdapter() {
        // Returns the field as is, null included.
        if (pendingAdapter != null) {
            return pendingAdapter;
        }
        return null;
    }

    public void onReplaceFail(String openId, boolean isFinger, String resultCode) {
        log(" 更换失败 统计打点");
        // Sends event 9 with the isFinger flag and the old open id.
        reportChangeEvent(9, isFinger, openId);
        LoginManager3.getInstance().onModifyContactResult(resultCode);
    }

    private void showCancelDialog() {
        log(" 弹出注销页面");
        if (getActivity() == null) {
            return;
        }
        // On confirm, the loading view opens and cancellation is requested. The no-UI path
        // requests it without the loading view. Dismissing closes the status, cancellation and
        // security views.
        cancellationDialog = (DialogView) dialogManager.requestLoginView("Cancellation_out_tag", "", new ConfirmDialogListener() {
            @Override
            public void onDisMiss() {
                log("cancellationLogin onCancel222");
                if (isActivityAlive()) {
                    closeDialogs("login_status_tag", "Cancellation_out_tag", "Cancellation_third_out_tag");
                    closeDialogTag("user_security_tag");
                }
            }

            @Override
            public void onConfirm() {
                log(" 用户确认");
                log(" 弹出状态框");
                loadingDialog = dialogManager.requestLoginView("loading_login_tag", "", null);
                requestCancellation();
            }

            @Override
            public void onNoUiMiss() {
                requestCancellation();
            }
        });
    }

    public void onLoginFail(String errorMsg, String errorCode) {
        log("loginFail 打点统计，登录失败");
        // Sends event 5 with the message under the last attempted type. The guard is released
        // last.
        buildAndReportEvent(5, currentLoginType, errorMsg);
        LoginManager3.getInstance().onLoginFailed(errorMsg, errorCode);
        dialogManager.reloadEnabled();
        loggingIn = false;
    }

    public void onBindOrReplace(LoginResultBean result, String openId, boolean isFinger) {
        log(" 更新用户信息 bindSuccess");
        // Stored the same way as in onBindSuccess. A non-empty token overwrites the saved one.
        loginData = result.getData();
        if (loginData != null) {
            if (!TextUtils.isEmpty(loginData.getToken())) {
                SharedPreferencesUtil.getInstance().setString("dbt_login_token", loginData.getToken());
            }
            Gson gson = new Gson();
            try {
                String s = gson.toJson(loginData);
                SharedPreferencesUtil.getInstance().setString("dbt_login_userInfo", s);
            } catch (Exception e) {
                log(" Exception : " + e);
            }
        }
        loggingIn = false;
        // An empty or null openId means a bind (event 6, bind result "1"). Otherwise it is a
        // replacement (event 8 with isFinger, modify result "1").
        if (TextUtils.isEmpty(openId)) {
            log(" 绑定成功 统计打点");
            reportSimpleEvent(6);
            LoginManager3.getInstance().onBindResult("1");
        } else {
            log(" 更换成功 统计打点");
            reportChangeEvent(8, isFinger, openId);
            LoginManager3.getInstance().onModifyContactResult("1");
        }

        List<LoginAccountInfo> accountInfo = getAccountInfo();

        if (accountInfo.size() == 0) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (securityDialog != null && !securityDialog.isShowing()) {
            securityDialog.setTag2("update");
        }
    }

    public void clearUserInfo() {
        LoginCacheCleaner.clear();
    }

    public int getLoginState() {
        // 0 while an attempt is in progress or without a token. 1 with a token and in-memory data.
        // 2 with a token but loginData still null.
        if (loggingIn) {
            return 0;
        }
        if (!TextUtils.isEmpty(getToken()) && loginData != null) {
            return 1;
        } else if (!TextUtils.isEmpty(getToken())) {
            return 2;
        }
        return 0;
    }
}
