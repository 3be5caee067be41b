/*
 * Runs a one-time login upgrade that carries a user recorded in locally stored account data over
 * to the current login service. checkFirstUpgrade is the entry point: once the
 * account_login3_success preference is true it does nothing. Otherwise it checks, in order, for a
 * stored token, for synced user info and for a cached UserInfo, and only the last leads to a login
 * request. Request params are built from the cached user's type and passed to LoginNetUtils, whose
 * success result goes to LoginManager2.onUpgradeLogin. buildUserInfoFromLogin works the other way,
 * turning current login data back into a UserInfo.
 */
package app.login4;

import android.text.TextUtils;

import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginResultBean;
import com.common.account.bean.LoginUserInfo;
import com.common.common.UserApp;
import com.common.common.login.UserInfo;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import app.login.LoginManager2;
import app.device.Base64Cipher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginLaunchUpgrader {
    private final String key = "2019we0719dobest";

    public LoginLaunchUpgrader() {
    }

    private void upgradeLogin(HashMap<String, Object> params) {
        doUpgradeLogin(params, "");
    }

    /**
     * The callbacks only log failures. On success, a non-empty touristId overwrites the open id in
     * the returned user info before LoginManager2 receives it, so a tourist keeps the id from its
     * cached record.
     */
    private void doUpgradeLogin(HashMap<String, Object> params, String touristId) {
        LoginNetUtils.getInstance().login(false, params, new account.login.callback.LoginCallback() {
            @Override
            public void offLine() {
                log(LoginLaunchUpgrader.this, "升级首次登录token失效");
            }

            @Override
            public void onFail(String error, String result) {
                log(LoginLaunchUpgrader.this, "升级首次登录失败 code" + result + " msg " + error);
            }

            @Override
            public void onSuccess(LoginResultBean loginBarginResult) {
                log(LoginLaunchUpgrader.this, "升级首次登录成功");
                if (!TextUtils.isEmpty(touristId)) {
                    LoginDateBean loginDateBean = loginBarginResult.getData();
                    if (null != loginDateBean) {
                        LoginUserInfo loginUserInfo = loginDateBean.getUserInfo();
                        if (null != loginUserInfo) {
                            loginUserInfo.setOpenId(touristId);
                        }
                    }
                }

                LoginManager2.getInstance().onUpgradeLogin(loginBarginResult);
            }
        });
    }

    /**
     * Returns whether a cached user was found, not whether login succeeded, because the request
     * finishes later in a callback. Tourists are sent with type 5 and subType 0 plus their cached
     * userId; every other type goes through upgradeWithAccount.
     */
    private boolean upgradeFromLegacy() {
        UserInfo userInfoCurrent = this.getCachedUserInfo();
        if (userInfoCurrent != null) {
            if (userInfoCurrent.type == UserInfo.UserType.TOURIST) {
                HashMap params = new HashMap();
                params.put("type", 5);
                params.put("subType", 0);
                this.doUpgradeLogin(params, userInfoCurrent.userId);
            } else {
                this.upgradeWithAccount(userInfoCurrent);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the decrypted sync preference parsed to at least one entry; always false once
     * account_login3_success is set, since getSyncedUserInfo then returns an empty map.
     */
    private boolean hasLegacyAccounts() {
        Map<String, Object> userInfoMap = this.getSyncedUserInfo();
        return !userInfoMap.isEmpty();
    }

    /**
     * Static so the anonymous callback can log through the given instance; key must not be null or
     * the call throws.
     */
    public static void log(LoginLaunchUpgrader key, String msg) {
        key.logMessage(msg);
    }

    private void logMessage(String msg) {
        LoginUtils.logMessage("LoginLaunchAtomicUtil: " + msg);
    }

    public void upgradeWithAccount(UserInfo userInfo) {
        int subType = 0;
        if (userInfo.type == UserInfo.UserType.WECHAT) {
            subType = 1;
        } else if (userInfo.type == UserInfo.UserType.QQ) {
            subType = 2;
        } else if (userInfo.type == UserInfo.UserType.FACEBOOK) {
            subType = 3;
        } else if (userInfo.type == UserInfo.UserType.LINE) {
            subType = 4;
        } else if (userInfo.type == UserInfo.UserType.APP) {
            subType = 6;
        } else if (userInfo.type == UserInfo.UserType.GOOGLE) {
            subType = 7;
        } else if (userInfo.type == UserInfo.UserType.GOOGLE_GAME_SERVICE) {
            subType = 8;
        }

        HashMap<String, Object> params = new HashMap();
        params.put("type", 2);
        params.put("subType", subType);
        params.put("openId", userInfo.openId);
        params.put("name", userInfo.userName);
        params.put("icon", userInfo.icon);
        params.put("unionId", userInfo.unionId);
        logMessage(" name :" + userInfo.userName);
        logMessage(" icon :" + userInfo.icon);
        logMessage(" openId :" + userInfo.openId);
        this.upgradeLogin(params);
    }

    /**
     * The checks stop at the first match: a non-empty token or non-empty synced info only writes a
     * log line, and the cached user is upgraded only when both are absent.
     */
    public void checkFirstUpgrade() {
        boolean login3_Success = SharedPreferencesUtil.getInstance().getBoolean("account_login3_success", false);
        if (!login3_Success) {
            if (!TextUtils.isEmpty(LoginManager2.getInstance().getToken())) {
                this.logMessage("首次升级,旧版本2.0");
            } else if (this.hasLegacyAccounts()) {
                this.logMessage("首次升级,旧版本1.5");
            } else if (this.upgradeFromLegacy()) {
                this.logMessage("首次升级,旧版本1.0");
            }

        }
    }

    public UserInfo getCachedUserInfo() {
        UserInfo userinfo = null;

        try {
            // The current-user entry is preferred; the login_user_info key is read only when it is
            // empty.
            String encodeUserInfo = SharedPreferencesUtil.getInstance().getString("login_user_info_current", "");
            if (TextUtils.isEmpty(encodeUserInfo)) {
                encodeUserInfo = SharedPreferencesUtil.getInstance().getString("login_user_info", "");
            }

            String decodeUserInfo;
            if (!encodeUserInfo.equals("")) {
                // The stored value is Base64Cipher-encrypted JSON; Gson fills UserInfo from the
                // decrypted text.
                decodeUserInfo = Base64Cipher.decrypt(encodeUserInfo, "2019we0719dobest", "0000000000000000");
                this.logMessage("getUserInfo1_0: " + decodeUserInfo);
                userinfo = (new Gson()).fromJson(decodeUserInfo, UserInfo.class);
            }

            if (userinfo != null) {
                // A cached tourist is dropped when the configured login types lack "0", so no
                // tourist upgrade is attempted then.
                if (userinfo.type == UserInfo.UserType.TOURIST) {
                    if (!LoginUtils.getInstance().getLoginTypes().contains("0")) {
                        userinfo = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userinfo;
    }

    /**
     * Returns null without login data, and an empty UserInfo when the login data has no user info.
     */
    public UserInfo buildUserInfoFromLogin() {
        LoginDateBean loginDateBean = LoginManager2.getInstance().getLoginData();
        if (loginDateBean == null) {
            return null;
        }
        LoginUserInfo userInfo = loginDateBean.getUserInfo();
        List<LoginAccountInfo> listAccountInfos = loginDateBean.getAccountInfo();
        UserInfo info = new UserInfo();
        if (userInfo != null) {
            info.nickName = userInfo.getUserName();
            info.userName = userInfo.getUserName();
            info.icon = userInfo.getIcon();
            info.openId = userInfo.getOpenId();
            info.userId = userInfo.getOpenId();
            // The type is set from the userType string only when at least one account entry exists
            // and userType is non-empty. Codes 1 to 4, 7 and 8 map to the named platforms, and any
            // other code, such as "5", becomes SDK.
            if (listAccountInfos != null && listAccountInfos.size() > 0) {
                LoginAccountInfo accountInfo = listAccountInfos.get(0);
                accountInfo.getType();
                accountInfo.getSubType();
                if (!TextUtils.isEmpty(userInfo.getUserType())) {
                    String code = userInfo.getUserType();
                    switch (code) {
                        case "1":
                            info.type = UserInfo.UserType.WECHAT;
                            break;
                        case "2":
                            info.type = UserInfo.UserType.QQ;
                            break;
                        case "3":
                            info.type = UserInfo.UserType.FACEBOOK;
                            break;
                        case "4":
                            info.type = UserInfo.UserType.LINE;
                            break;
                        case "7":
                            info.type = UserInfo.UserType.GOOGLE;
                            break;
                        case "8":
                            info.type = UserInfo.UserType.GOOGLE_GAME_SERVICE;
                            break;
                        default:
                            info.type = UserInfo.UserType.SDK;
                            break;
                    }
                }
            }

            // A visitor flag overrides any type chosen above, and the device id becomes userId
            // when the open id is empty.
            if (userInfo.isVisitorFlag()) {
                if (TextUtils.isEmpty(info.userId)) {
                    info.userId = userInfo.getDeviceId();
                }
                info.type = UserInfo.UserType.TOURIST;
            }
        }
        return info;
    }

    public Map<String, Object> getSyncedUserInfo() {
        boolean login3Success = SharedPreferencesUtil.getInstance().getBoolean("account_login3_success", false);
        // After the upgrade has succeeded, the synced info is ignored entirely.
        if (login3Success) {
            return new HashMap();
        } else {
            this.logMessage("getUserInfo");
            String userInfoSync = UserApp.getSharePrefParamValue(UserApp.curApp(), "syncinfo_userinfo", "");
            String userInfo = Base64Cipher.decrypt(userInfoSync, "2019we0719dobest", "0000000000000000");
            this.logMessage("userInfo:" + userInfo);
            Map syncInfoUserInfo;
            // A null decryption result or a parse failure both yield an empty map, which
            // hasLegacyAccounts reads as no accounts.
            if (userInfo == null) {
                syncInfoUserInfo = new HashMap();
                return syncInfoUserInfo;
            } else {
                try {
                    Gson gson = new Gson();
                    syncInfoUserInfo = gson.fromJson(userInfo, Map.class);
                } catch (Exception e) {
                    syncInfoUserInfo = new HashMap();
                }

                this.logMessage("syncInfoUserInfo:" + syncInfoUserInfo.toString());
                return syncInfoUserInfo;
            }
        }
    }
}
