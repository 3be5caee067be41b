/*
 * Gives the game one login object to call for login requests and results. getInstance tries to
 * load a class by name and call its static getInstance, and it uses this base class if that fails.
 * Request methods are empty or return fixed defaults, so real behaviour comes only from a loaded
 * subclass that overrides them. Result methods such as loginSuccess or downDataFail turn each
 * outcome into a status code or string and pass it to a static UserGameHelper callback.
 * getInstance keeps no cache, so each call repeats the lookup and may return a new object.
 */
package com.weltaria.login;

import app.device.Logger2;
import androidx.annotation.Keep;

import com.common.game.UserGameHelper;

import java.lang.reflect.Method;

/**
 * Login API
 */
@Keep
public class LoginManagerTemplate {

    /**
     * Log tag used only for the message when the login class cannot be loaded.
     */
    protected static final String TAG = "DBT-LoginManagerTemplateCom";

    /**
     * Status codes for the upload and download callbacks: 1 means success and 0 means failure;
     * serverLoginState and serverNoUiLoginState return FAIL_CODE here.
     */
    private static final int SUCCESS_CODE = 1;
    private static final int FAIL_CODE = 0;

    /**
     * Codes for serverLoginResultCallBack: success is 1, cancel is 0 and fail is 2, so cancel has
     * the same value as FAIL_CODE but fail does not.
     */
    private static final int LOGIN_SUCCESS  = SUCCESS_CODE;
    private static final int LOGIN_CANCEL = 0;
    private static final int LOGIN_FAIL = 2;


    /**
     * Looks up the class each time it is called; the object returned by the named class's static
     * getInstance must be a LoginManagerTemplate.
     */
    public static LoginManagerTemplate getInstance() {
        LoginManagerTemplate loginManagerCompat;
        try{
            Class<?> clasz = Class.forName("com.jhlogin.manager.LoginManager");
            Method getInstance = clasz.getMethod("getInstance");
            // If the returned object is not a LoginManagerTemplate, the cast throws and the catch
            // below handles it like a missing class.
            loginManagerCompat = (LoginManagerTemplate) getInstance.invoke(null);
        }catch (Exception e){
            Logger2.log(TAG, "no LoginManager");
            // Any failure to find, invoke or cast gives a plain base instance, whose request
            // methods do nothing.
            loginManagerCompat = new LoginManagerTemplate();
        }
        return loginManagerCompat;
    }

    //立即登录
    public void serverLoginApp(){

    }

    //立即登录，带参数第三方登录
    public void serverLoginAppOtherType(int loginType){

    }

    //登录成功
    public void loginSuccess(){
        // Reports LOGIN_SUCCESS (1) to the game.
        UserGameHelper.serverLoginResultCallBack(LOGIN_SUCCESS);
    }

    //登录失败
    public void loginFail(){
        // Reports LOGIN_FAIL (2) rather than FAIL_CODE (0), so the game can tell a failure apart
        // from a cancel.
        UserGameHelper.serverLoginResultCallBack(LOGIN_FAIL);
    }

    //用户取消登录
    public void cancelLogin(){
        // Reports LOGIN_CANCEL (0).
        UserGameHelper.serverLoginResultCallBack(LOGIN_CANCEL);
    }

    //登录状态
    public int serverLoginState(){
        // Without an overriding subclass the state is always FAIL_CODE (0).
        return FAIL_CODE;
    }

    //显示用户个人信息中心
    public void serverLoginShowUserCenter(){

    }

    /**
     * Tells the game that the user center was closed; this sends no status code.
     */
    public void closeUserInfo(){
        UserGameHelper.serverLoginUserCenterCloseCallBack();
    }

    //获取用户信息
    public String serverLoginGetUserInfo(){
        // The base class has no user info and returns an empty string, not null.
        return "";
    }

    //用户登出退出
    public void loginOutLine(){
        UserGameHelper.serverLoginStateExitCallBack();
    }

    //用户选择取消登出
    public void cancelNoLogin(){
        UserGameHelper.serverLoginUserOverCallBack();
    }


    //上传数据
    public void serverLoginUploadData(String key,String value){

    }

    //根据key值获取服务数据
    public void serverLoginGetData(String key){

    }

    //根据key值 获取服务数据 成功
    public void downDataSuccess(String key,String info){
        // Passes SUCCESS_CODE (1) together with the requested key and the data that came back.
        UserGameHelper.serverLoginGetDataCallBack(SUCCESS_CODE,key,info);
    }

    //根据key值 获取服务数据 失败
    public void downDataFail(String key,String info){
        // Same callback as on success, but with FAIL_CODE (0); info is passed on unchanged.
        UserGameHelper.serverLoginGetDataCallBack(FAIL_CODE,key,info);
    }

    //自动上传数据 失败
    public void upDataFail(String key){
        // Upload results carry only the status and the key, not the value.
        UserGameHelper.serverLoginUploadDataCallBack(FAIL_CODE,key);
    }

    //自动上传数据 成功
    public void upDataSuccess(String key){
        UserGameHelper.serverLoginUploadDataCallBack(SUCCESS_CODE,key);
    }

    /** 非自动上传*************************************************************************/

    //非自动上传
    public void serverLoginNoUiUploadData(String key,String value){

    }

    //非自动 登录状态
    public int serverNoUiLoginState(){
        // The default for the non-UI flow is also FAIL_CODE (0).
        return FAIL_CODE;
    }

    //非自动 获取数据
    public void serverLoginNoUiGetData(String openID){

    }

    //非自动 补充登录信息
    public String serverLoginNoUiGetUserInfo(){
        // Returns an empty string unless a subclass overrides it.
        return "";
    }

    //非自动 补充登录信息 获取平台服自定义信息
    public String serverLoginNoUiSupportItemInfo(){
        // Returns an empty string unless a subclass overrides it.
        return "";
    }

    //非自动 登出
    public void serverNoUiLoginOut(String function){

    }

    /***************** sdk 内部回调 ********************************************************/
    //平台登录成功
    public void serverNoUiLogin(String info){
        // Passes the platform's login info string to the game unchanged.
        UserGameHelper.serverNoUiLoginCallBack(info);
    }

    //非自动上传数据回调info
    public void serverNoUiUploadCustomServerData(String key,String sessionID){
        // Passes the upload key and session id to the game.
        UserGameHelper.serverNoUiUploadCustomServerDataCallBack(key,sessionID);
    }

    //非自动下载数据回调
    public void serverNoUiGetCustomServerData(String info,String NoUiGetCustomServerDataID,String is_permanent){
        // Passes all three strings to the game unchanged, is_permanent included.
        UserGameHelper.serverNoUiGetCustomServerDataCallBack(info,NoUiGetCustomServerDataID,is_permanent);
    }
    //非自动退出登录回调
    public void serverNoUiLogout(String function){
        // The function string that was given to the logout request comes back here so the game can
        // match the result.
        UserGameHelper.serverNoUiLogoutCallBack(function);
    }

    //非自动退出登录取消回调
    public void serverNoUiLogoutCancel(String function){
        UserGameHelper.serverNoUiLogoutCancelCallBack(function);
    }

    //平台登录账号切换
    public void serverNoUiLoginAccountExit(){ UserGameHelper.serverNoUiLoginAccountExitCallBack();}

    //Token 失效时回调
    public void serverNoUiLoginTokenInvalid(){UserGameHelper.serverNoUiLoginTokenInvalidCallBack();}

    //平台登录绑定帐号
    public void serverNoUiLoginBind(String info){
        UserGameHelper.serverNoUiLoginBindCallBack(info);
    }

    //平台登录更新绑定手机号或邮箱
    public void serverNoUiLoginUpdatePhoneMail(String info){
        UserGameHelper.serverNoUiLoginUpdatePhoneMailCallBack(info);
    }

    //平台登录解绑帐号
    public void serverNoUiLoginUnBind(String info){
        UserGameHelper.serverNoUiLoginUnBindCallBack(info);
    }

    //平台登录获取帐号unionCode
    public void serverNoUiLoginGetUnionCode(String info){
        UserGameHelper.serverNoUiLoginGetUnionCodeCallBack(info);
    }

    /**
     * Non-UI login request; in the base class it does nothing and no callback follows.
     */
    public void serverNoUiLoginApp(String openID, String scope, String refresh_token){

    }

    public void serverNoUiLoginUpDateAccount(String type, String openid, String refresh_token){

    }

    /**
     * Despite its name this is an instance method;
     * LoginManagerTemplateBase.serverNoUiBindAccountStatic calls it.
     */
    public void serverNoUiBindAccountStatic(String accesstoken, String type, String openid, String refresh_token){

    }

    public void serverNoUiUnBindAccount(String accesstoken, String type, String openid, String refresh_token){

    }

    public void serverNoUiLoginExit(){

    }

    /**
     * Does nothing in the base class.
     */
    public void serverNoUiClearUserDate(){

    }

    public void serverNoUiGetUnionCode(String function, String type, String unionCode){

    }

}
