/*
 * Apart from the two empty methods at the top, each method hands its event straight to a static
 * UserGameHelper method. The class holds no state and adds only a status argument. In each
 * failure/success pair, the two methods differ only in that argument: the failed variant passes 0
 * and the successful one passes 1. The userData, serverId, errMsg and result strings pass through
 * untouched.
 */
package app.login;

import app.device.PriceFormatter;

import com.common.game.UserGameHelper;

/**
 * The login events the game is told about, each forwarded to UserGameHelper with its fixed code:
 * the UI login (result, user center, expiry, offline), the 1.0 and 1.5 compatible logins, the
 * no-UI login ("ToGame") and the player data kept on the account server. The custom-data methods
 * pass PriceFormatter.typeOf of their code. LoginManager3 decides which of them applies.
 */
public class LoginCallbackBridge {

    public void onAdapterData(String k, String v) {}

    public void onSpecifyLogin(int code) {}

    public void onLegacyLoginFailed(String result) {
        UserGameHelper.loginCallback(0, result);
    }

    public void onLegacyLoginSuccess(String result) {
        UserGameHelper.loginCallback(1, result);
    }

    /**
     * The compatible-login data callbacks go to loginGetUserDataCallback and
     * loginUploadUserDataCallback, not to the serverLogin*CallBack family used further down, so
     * the game receives them on distinct handlers.
     */
    public void onDownloadDataFailedCompat(String userData, String serverId) {
        UserGameHelper.loginGetUserDataCallback(0, userData, serverId);
    }

    public void onDownloadDataSuccessCompat(String userData, String serverId) {
        UserGameHelper.loginGetUserDataCallback(1, userData, serverId);
    }

    public void onUploadDataFailedCompat(String errMsg) {
        UserGameHelper.loginUploadUserDataCallback(0, errMsg);
    }

    public void onUploadDataSuccessCompat(String errMsg) {
        UserGameHelper.loginUploadUserDataCallback(1, errMsg);
    }

    /**
     * errCode is forwarded unchanged, on the same channel that onCompatLoginFailed uses.
     */
    public void onCompatLoginResult(int errCode, String errMsg) {
        UserGameHelper.loginAppServerCallback(errCode, errMsg);
    }

    /**
     * Sends the fixed code 3 with a null message, so the receiving side must accept a null errMsg
     * here.
     */
    public void onCompatLoginFailed() {
        UserGameHelper.loginAppServerCallback(3, null);
    }

    /**
     * serverLoginResultCallBack carries three outcomes on one channel: 0 here, 1 from
     * onLoginSuccess and 2 from notifyLoginFailed.
     */
    public void onLoginCancelled() {
        UserGameHelper.serverLoginResultCallBack(0);
    }

    public void onLoginSuccess() {
        UserGameHelper.serverLoginResultCallBack(1);
    }

    public void notifyLoginFailed() {
        UserGameHelper.serverLoginResultCallBack(2);
    }

    public void onUserCenterClosed() { UserGameHelper.serverLoginUserCenterCloseCallBack();}

    public void onAccountCancelled() { UserGameHelper.serverLoginUserOverCallBack();}

    public void onLoginExpired() { UserGameHelper.serverLoginStateInvalidCallBack();}

    public void onOffline() { UserGameHelper.serverLoginStateExitCallBack();}

    public void onDownloadDataFailed(String userData, String serverId) {
        UserGameHelper.serverLoginGetDataCallBack(0, userData, serverId);
    }

    public void onDownloadDataSuccess(String userData, String serverId) {
        UserGameHelper.serverLoginGetDataCallBack(1, userData, serverId);
    }

    public void onUploadDataFailed(String errMsg) { UserGameHelper.serverLoginUploadDataCallBack(0, errMsg);}

    public void onUploadDataSuccess(String errMsg) { UserGameHelper.serverLoginUploadDataCallBack(1, errMsg);}

     /* server 接口的回调, noUI 形式*/
    public void onLoginResult(String result) {
        // No status code is added, so any outcome has to be read from result itself.
        UserGameHelper.serverNoUiLoginCallBack(result);
    }
    public void onModifyContactResult(String result) {
        UserGameHelper.serverNoUiLoginUpdatePhoneMailCallBack(result);
    }
    public void onUploadDataFailedToGame(String result) {
        // Unlike the other pairs, these custom-data callbacks send PriceFormatter.typeOf(0) or
        // typeOf(1) rather than a bare int, and the game receives whatever typeOf returns for that
        // code.
        UserGameHelper.serverNoUiUploadCustomServerDataCallBack(PriceFormatter.typeOf(0), result);
    }
    public void onUploadDataSuccessToGame(String result) {
        UserGameHelper.serverNoUiUploadCustomServerDataCallBack(PriceFormatter.typeOf(1), result);
    }
    public void onUnbindResult(String result) { UserGameHelper.serverNoUiLoginUnBindCallBack(result); }
    public void onBindResult(String result) { UserGameHelper.serverNoUiLoginBindCallBack(result); }
    public void onLoginExpiredToGame() {
        UserGameHelper.serverNoUiLoginTokenInvalidCallBack();
    }
    public void onOfflineToGame() {
        UserGameHelper.serverNoUiLoginAccountExitCallBack();;
    }
    /**
     * The caller's success string is passed alongside the typeOf status, so the game gets both.
     */
    public void onDownloadDataFailedToGame(String success,String result) {UserGameHelper.serverNoUiGetCustomServerDataCallBack(PriceFormatter.typeOf(0), success, result);}
    public void onDownloadDataSuccessToGame(String success,String result) {UserGameHelper.serverNoUiGetCustomServerDataCallBack(PriceFormatter.typeOf(1), success, result);}
    public void onCancellationResult(String result) {
        UserGameHelper.serverNoUiLogoutCallBack(result);
    }
}
