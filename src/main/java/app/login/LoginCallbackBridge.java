package app.login;

import app.device.PriceFormatter;

import com.common.game.UserGameHelper;

/**
 * Fixed-argument entry points that forward to UserGameHelper. A trailing digit in a method name is
 * the int passed on. The custom-data methods are the exception: they pass PriceFormatter.typeOf of
 * that digit.
 */
public class LoginCallbackBridge {

    /**
     * These two accept and discard their arguments; nothing is forwarded.
     */
    public void noOpPair(String k, String v) {}

    public void noOpCode(int code) {}

    public void loginCallback0(String result) {
        UserGameHelper.loginCallback(0, result);
    }

    public void loginCallback1(String result) {
        UserGameHelper.loginCallback(1, result);
    }

    public void loginUserData0(String userData, String serverId) {
        UserGameHelper.loginGetUserDataCallback(0, userData, serverId);
    }

    public void loginUserData1(String userData, String serverId) {
        UserGameHelper.loginGetUserDataCallback(1, userData, serverId);
    }

    public void loginUploadUserData0(String errMsg) {
        UserGameHelper.loginUploadUserDataCallback(0, errMsg);
    }

    public void loginUploadUserData1(String errMsg) {
        UserGameHelper.loginUploadUserDataCallback(1, errMsg);
    }

    /**
     * Unlike the fixed variants, the caller supplies both code and message.
     */
    public void loginAppServer(int errCode, String errMsg) {
        UserGameHelper.loginAppServerCallback(errCode, errMsg);
    }

    /**
     * Always sends code 3 with a null message.
     */
    public void loginAppServer3() {
        UserGameHelper.loginAppServerCallback(3, null);
    }

    public void serverLoginResult0() {
        UserGameHelper.serverLoginResultCallBack(0);
    }

    public void serverLoginResult1() {
        UserGameHelper.serverLoginResultCallBack(1);
    }

    public void serverLoginResult2() {
        UserGameHelper.serverLoginResultCallBack(2);
    }

    /**
     * These four carry no arguments and only signal a state change.
     */
    public void serverLoginUserCenterClose() { UserGameHelper.serverLoginUserCenterCloseCallBack();}

    public void serverLoginUserOver() { UserGameHelper.serverLoginUserOverCallBack();}

    public void serverLoginStateInvalid() { UserGameHelper.serverLoginStateInvalidCallBack();}

    public void serverLoginStateExit() { UserGameHelper.serverLoginStateExitCallBack();}

    public void serverLoginData0(String userData, String serverId) {
        UserGameHelper.serverLoginGetDataCallBack(0, userData, serverId);
    }

    public void serverLoginData1(String userData, String serverId) {
        UserGameHelper.serverLoginGetDataCallBack(1, userData, serverId);
    }

    public void serverLoginUploadData0(String errMsg) { UserGameHelper.serverLoginUploadDataCallBack(0, errMsg);}

    public void serverLoginUploadData1(String errMsg) { UserGameHelper.serverLoginUploadDataCallBack(1, errMsg);}

     /* server 接口的回调, noUI 形式*/
    public void serverNoUiLogin(String result) {
        UserGameHelper.serverNoUiLoginCallBack(result);
    }
    public void serverNoUiUpdatePhoneMail(String result) {
        UserGameHelper.serverNoUiLoginUpdatePhoneMailCallBack(result);
    }
    public void serverNoUiUploadCustom0(String result) {
        // Sends PriceFormatter.typeOf(0) rather than a raw 0, unlike the login and data methods
        // above.
        UserGameHelper.serverNoUiUploadCustomServerDataCallBack(PriceFormatter.typeOf(0), result);
    }
    public void serverNoUiUploadCustom1(String result) {
        UserGameHelper.serverNoUiUploadCustomServerDataCallBack(PriceFormatter.typeOf(1), result);
    }
    public void serverNoUiLoginUnBind(String result) { UserGameHelper.serverNoUiLoginUnBindCallBack(result); }
    public void serverNoUiLoginBind(String result) { UserGameHelper.serverNoUiLoginBindCallBack(result); }
    public void serverNoUiTokenInvalid() {
        UserGameHelper.serverNoUiLoginTokenInvalidCallBack();
    }
    public void serverNoUiAccountExit() {
        UserGameHelper.serverNoUiLoginAccountExitCallBack();;
    }
    /**
     * Same conversion as the upload pair; success is passed on as a string.
     */
    public void serverNoUiCustomData0(String success,String result) {UserGameHelper.serverNoUiGetCustomServerDataCallBack(PriceFormatter.typeOf(0), success, result);}
    public void serverNoUiCustomData1(String success,String result) {UserGameHelper.serverNoUiGetCustomServerDataCallBack(PriceFormatter.typeOf(1), success, result);}
    public void serverNoUiLogout(String result) {
        UserGameHelper.serverNoUiLogoutCallBack(result);
    }
}
