/*
 * Static entry points that the game calls to start login and data operations. Each method gets
 * LoginManagerTemplate.getInstance() and forwards its arguments unchanged to the matching instance
 * method, so the results come from whatever that lookup returns. The class holds no state, and
 * since getInstance does not cache, each call repeats the reflective lookup. Only the main login,
 * state, user info, user center, upload and download calls write a debug log first; the non-UI
 * calls forward with no log.
 */
package com.weltaria.login;

import androidx.annotation.Keep;

import com.common.common.UserApp;

/**
 * Login API 非自动服务上传下载
 **/
@Keep
public class LoginManagerTemplateBase {

    /**
     * Tag for the UserApp.LogD debug messages written by the logged entry points.
     */
    protected static final String TAG = "DBT-LoginManagerTemplateBase";

    /**
     * 立即登录
     */
    public static void serverLoginAppStatic() {
        // The log is written before forwarding, so it appears even if the loaded class does
        // nothing.
        UserApp.LogD(TAG, "调用登录");
        LoginManagerTemplate.getInstance().serverLoginApp();
    }

    /**
     * 立即登录，带参数第三方登录
     */
    public static void serverLoginAppOtherTypeStatic(int loginType) {
        UserApp.LogD(TAG, "调用登录");
        // loginType is passed on without any check on its range.
        LoginManagerTemplate.getInstance().serverLoginAppOtherType(loginType);
    }

    /**
     * 获取用户信息
     */
    public static String serverLoginGetUserInfoStatic() {
        UserApp.LogD(TAG, "获取用户信息");
        // Returns the instance's string unchanged; with the base class this is an empty string.
        return LoginManagerTemplate.getInstance().serverLoginGetUserInfo();
    }

    /**
     * 登录状态
     */
    public static int serverLoginStateStatic() {
        UserApp.LogD(TAG, "获取登录状态");
        // Returns FAIL_CODE (0) unless the loaded class overrides serverLoginState.
        return LoginManagerTemplate.getInstance().serverLoginState();
    }

    /**
     * 展示用户个人中心
     */
    public static void serverLoginShowUserCenterStatic() {
        UserApp.LogD(TAG, "展示用户个人中心");
        LoginManagerTemplate.getInstance().serverLoginShowUserCenter();
    }

    /***************** 非自动上传下载 ********************************************************/

    /**
     * 非自动 Key和Value上传
     *
     * @param key    -上传 key
     * @param Values -上传的值
     */
    public static void serverLoginNoUiUploadDataStatic(String key, String Values) {
        // The parameter Values is passed on as the value argument.
        LoginManagerTemplate.getInstance().serverLoginNoUiUploadData(key, Values);
    }

    /**
     * 非自动 获取登录账号信息
     */
    public static String serverLoginNoUiGetUserInfoStatic() {
        // No log here, unlike serverLoginGetUserInfoStatic.
        return LoginManagerTemplate.getInstance().serverLoginNoUiGetUserInfo();
    }


    /**
     * 非自动数据下载
     *
     * @param key - 下载数据的 key
     */
    public static void serverLoginNoUiGetDataStatic(String key) {
        LoginManagerTemplate.getInstance().serverLoginNoUiGetData(key);
    }

    /**
     * 非自动补充登录信息
     */
    public static String serverLoginNoUiSupportItemInfoStatic() {
        // Returns an empty string unless the loaded class overrides it.
        return LoginManagerTemplate.getInstance().serverLoginNoUiSupportItemInfo();
    }

    /**
     * 非自动 登录状态
     */
    public static int serverNoUiLoginStateStatic() {
        // Returns FAIL_CODE (0) unless the loaded class overrides it.
        return LoginManagerTemplate.getInstance().serverNoUiLoginState();
    }

    /**
     * 上传信息
     *
     * @param key        //上传的key值
     * @param serverInfo //上传的服务器数据信息
     */
    public static void serverLoginUploadDataStatic(String key, String serverInfo) {
        // Logs the key and the full uploaded value before forwarding.
        UserApp.LogD(TAG, "上传信息 key:" + key + "value" + serverInfo);
        LoginManagerTemplate.getInstance().serverLoginUploadData(key, serverInfo);
    }

    /**
     * 获取信息
     *
     * @param key //获取key的数据
     */
    public static void serverLoginGetDataStatic(String key) {
        UserApp.LogD(TAG, "获取信息 key:" + key);
        // The result does not come back from this call; it arrives later through downDataSuccess
        // or downDataFail.
        LoginManagerTemplate.getInstance().serverLoginGetData(key);
    }

    /**
     * 非自动登录
     */
    public static void serverNoUiLoginAppStatic(String openID, String scope, String refresh_token) {
        // Forwards the three token arguments in the same order.
        LoginManagerTemplate.getInstance().serverNoUiLoginApp(openID, scope, refresh_token);
    }

    /**
     * 非自动账号更新
     */
    public static void serverNoUiLoginUpDateAccountStatic(String type, String openid, String refresh_token) {
        LoginManagerTemplate.getInstance().serverNoUiLoginUpDateAccount(type, openid, refresh_token);
    }

    /**
     * 账号绑定
     */
    public static void serverNoUiBindAccountStatic(String accesstoken, String type, String openid, String refresh_token) {
        // Calls the instance method that shares this static method's name.
        LoginManagerTemplate.getInstance().serverNoUiBindAccountStatic(accesstoken, type, openid, refresh_token);
    }

    /**
     * 解绑
     */
    public static void serverNoUiUnBindAccountStatic(String accesstoken, String type, String openid, String refresh_token) {
        // The argument order is the same as for binding.
        LoginManagerTemplate.getInstance().serverNoUiUnBindAccount(accesstoken, type, openid, refresh_token);
    }

    /**
     * 登出
     */
    public static void serverNoUiLoginOutStatic(String function) {
        // The function string is passed on and comes back later through serverNoUiLogout or
        // serverNoUiLogoutCancel.
        LoginManagerTemplate.getInstance().serverNoUiLoginOut(function);
    }


    /**
     * 账号退出
     */
    public static void serverNoUiLoginExitStatic() {
        LoginManagerTemplate.getInstance().serverNoUiLoginExit();
    }

    /**
     * 账号注销
     */
    public static void serverNoUiClearUserDateStatic() {
        // Forwards to serverNoUiClearUserDate with no arguments.
        LoginManagerTemplate.getInstance().serverNoUiClearUserDate();
    }

    /**
     * Has no log and forwards all three strings unchanged.
     */
    public static void serverNoUiGetUnionCodeStatic(String function, String type, String unionCode) {
        LoginManagerTemplate.getInstance().serverNoUiGetUnionCode(function, type, unionCode);
    }
}
