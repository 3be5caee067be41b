/*
 * Forwards account login actions and queries to whichever AccountLoginProvider the Router
 * supplies, looking it up again on every call instead of keeping it. Each method checks the lookup
 * for null and, when no provider is present, falls back to a fixed result. That result is 0 for
 * the login state, an empty string for the text queries, and, for the login entry points, a call
 * to the supplied IntStringListener with a message saying there is no login implementation. The
 * only method not routed through this provider is loginWithForceCheck, which reads two
 * configuration values and hands the decision to LoginManager.
 */
package app.provider.bridge;

import app.channel.ConfigPreferences;
import app.device.PriceFormatter;
import callback2.IntStringListener;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.login.LoginManager;
import com.common.route.account.AccountLoginProvider;
import router.Router;

/**
 * description：登录帐号
 */
public class AccountLoginBridge {
    /**
     * 获取登录状态
     */
    public static int getLoginState(){
        // The caller gets 0 both when the provider reports 0 and when no provider is registered,
        // so this method cannot tell the two cases apart.
        AccountLoginProvider provider = Router.getInstance().getSingleRoute(AccountLoginProvider.class);
        if (null != provider){
            return provider.serverLoginState();
        }
        return 0;
    }

    /**
     * 初始化登录模块
     */
    public static void init(Application application){
        AccountLoginProvider provider = Router.getInstance().getSingleRoute(AccountLoginProvider.class);
        if (null != provider){
            // Without a provider, initialisation is skipped silently, and every later call in this
            // class still makes its own lookup.
            provider.init(application);
        }
    }
    /**
     * 取消、关闭退出
     */
    public static void exitLogin(){
        AccountLoginProvider provider = Router.getInstance().getSingleRoute(AccountLoginProvider.class);
        if (null != provider){
            provider.serverLoginExit();
        }
    }

    /**
     * 显示登录
     */
    public static void showUserCenter(boolean isSwitchAccount){
        AccountLoginProvider provider = Router.getInstance().getSingleRoute(AccountLoginProvider.class);
        if (null != provider){
            // isSwitchAccount is passed through unchanged; its meaning is decided by the provider.
            provider.serverLoginShowUserCenter(isSwitchAccount);
        }
    }

    /**
     * 其他类型登录
     * @param loginType 登录类型
     */
    public static void loginAppOtherType(int loginType, IntStringListener callback){
        AccountLoginProvider provider = Router.getInstance().getSingleRoute(AccountLoginProvider.class);
        if (null != provider){
            // The callback is not handed to the provider, so this method invokes it only when no
            // provider exists.
            provider.serverLoginAppOtherType(loginType);
        } else {
            // Code 2 with this message signals the missing implementation; the listener is called
            // without a null check, so it must not be null when no provider may be registered.
            callback.accept(2, "没有登录实现");
        }
    }

    /**
     * 登录
     */
    public static void loginApp(IntStringListener callback){
        AccountLoginProvider provider = Router.getInstance().getSingleRoute(AccountLoginProvider.class);
        if (null != provider){
            // As in loginAppOtherType, the listener is used only for the missing-provider case and
            // is never passed on.
            provider.serverLoginApp();
        } else {
            callback.accept(2, "没有登录实现");
        }

    }

    /**
     * 指定类型登录
     */
    public static void loginCom(int loginType, String param, IntStringListener callback){
        AccountLoginProvider provider = Router.getInstance().getSingleRoute(AccountLoginProvider.class);
        if (null != provider){
            provider.loginComStatic(loginType, param);
        } else {
            // This path reports code 0 rather than 2, so callers that detect the missing-provider
            // case must compare against 0 for this method.
            callback.accept(0, "没有登录实现");
        }
    }

    /**
     * 切换登录帐号
     */
    public static void changeLoginAccount(){
        AccountLoginProvider provider = Router.getInstance().getSingleRoute(AccountLoginProvider.class);
        if (null != provider){
            provider.serverChangeLoginAccount();
        }
    }

    /**
     * 外部登出帐号
     */
    public static void accountLoginOff(){
        AccountLoginProvider provider = Router.getInstance().getSingleRoute(AccountLoginProvider.class);
        if (provider != null) {
            provider.doAccountLoginOff();
        } else {
            // Unlike the other actions, logging off is not skipped without a provider:
            // ThirdLoginOffHelper.logOff() runs instead.
            ThirdLoginOffHelper.logOff();
        }
    }

    public static void touristBindThirdLogin(IntStringListener callback) {
        AccountLoginProvider provider = Router.getInstance().getSingleRoute(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverTouristBindThridLogin();
        } else {
            // Unlike loginApp, this method tolerates a null callback and then reports nothing.
            if (callback != null) {
                callback.accept(2, "没有登录实现");
            }
        }
    }

    /**
     * 首次InGame之后进行初始化
     */
    public static void initInGameFirstScene(Context context){
        AccountLoginProvider provider = Router.getInstance().getSingleRoute(AccountLoginProvider.class);
        if (null != provider){
            provider.initInGameFirstSceneLoadEnd(context);
        }
    }


    /**
     * 获取用户信息
     */
    public static String getLoginUserInfo(boolean isNew){
        AccountLoginProvider provider = Router.getInstance().getSingleRoute(AccountLoginProvider.class);
        if (null != provider){
            return provider.serverLoginGetUserInfo(isNew);
        }
        // An empty string stands for no provider, so callers cannot distinguish it from a provider
        // that returns an empty result.
        return "";
    }

    /**
     * 获取Hw用户信息
     */
    public static String getHwUserInfo(){
        AccountLoginProvider provider = Router.getInstance().getSingleRoute(AccountLoginProvider.class);
        if (null != provider){
            return provider.serverLoginGetHwUserInfo();
        }
        return "";
    }

    /**
     * 上报登陆到服务器
     * @param userId 用户id
     * @param userSign 验证key
     */
    public static void uploadLoginData(String userId, String userSign){
        AccountLoginProvider provider = Router.getInstance().getSingleRoute(AccountLoginProvider.class);
        if (null != provider){
            // userId and userSign are forwarded as given, with no checks at this level.
            provider.serverLoginUploadData(userId, userSign);
        }
    }

    /**
     * 上报登陆到服务器1.5
     */
    public static void uploadLoginData15(String infoStr, String transMsg){
        AccountLoginProvider provider = Router.getInstance().getSingleRoute(AccountLoginProvider.class);
        if (null != provider){
            // The 1.5 variant takes a different pair of strings and calls a separate provider
            // method; it does not go through uploadLoginData.
            provider.serverLoginUploadData1_5(infoStr , transMsg);
        }
    }

    /**
     * Nothing is returned; without a provider the request is dropped.
     */
    public static void serverLoginGetData(String param){
        AccountLoginProvider provider = Router.getInstance().getSingleRoute(AccountLoginProvider.class);
        if (null != provider){
            provider.serverLoginGetData( param);
        }
    }

    public static void serverLoginGetData15(String param){
        AccountLoginProvider provider = Router.getInstance().getSingleRoute(AccountLoginProvider.class);
        if (null != provider){
            provider.serverLoginGetData1_5( param);
        }
    }

    public static void clearUserData(){
        AccountLoginProvider provider = Router.getInstance().getSingleRoute(AccountLoginProvider.class);
        if (null != provider){
            provider.serverClearUserData();
        }
    }

    /**
     * 非登录界面四方登录逻辑(流程)
     */
    public static void loginNoUi(String param1 , String param2 , String param3, IntStringListener callback){
        AccountLoginProvider provider = Router.getInstance().getSingleRoute(AccountLoginProvider.class);
        if (null != provider){
            provider.serverNoUiLoginApp( param1 , param2, param3);
        }else{
            // Same rule as loginApp: code 2 goes to the listener directly, so a null listener is
            // not allowed when no provider exists.
            callback.accept(2, "没有登录实现");
        }
    }

    /**
     * 更新验证到服务器
     */
    public static void updateAccountNoUi(String param1 , String param2 , String param3){
        AccountLoginProvider provider = Router.getInstance().getSingleRoute(AccountLoginProvider.class);
        if (null != provider){
            provider.serverNoUiLoginUpDateAccount( param1  , param2 , param3);
        }
    }

    /**
     * 非登录界面四方解绑逻辑(流程)
     */
    public static void unbindAccountNoUi(String param1 , String param2 , String param3 , String param4){
        AccountLoginProvider provider = Router.getInstance().getSingleRoute(AccountLoginProvider.class);
        if (null != provider){
            provider.serverNoUiUnBindAccount( param1 , param2 , param3 , param4);
        }

    }

    /**
     * 非登录界面四方登录绑定的逻辑(流程)
     */
    public static void bindAccountNoUi(String param1 , String param2 , String param3 , String param4){
        AccountLoginProvider provider = Router.getInstance().getSingleRoute(AccountLoginProvider.class);
        if (null != provider){
            provider.serverNoUiBindAccount( param1 , param2 , param3 , param4);
        }
    }


    /**
     * 获取服务器登录支持的登录明细
     */
    public static String getLoginSupportItemInfo(){
        AccountLoginProvider provider = Router.getInstance().getSingleRoute(AccountLoginProvider.class);
        if (null != provider){
            return provider.serverLoginSupportItemInfo();
        }
        return "";
    }

    /**
     * 获取UnionCode
     */
    public static void getUnionCode(String param1 , String param2){
        AccountLoginProvider provider = Router.getInstance().getSingleRoute(AccountLoginProvider.class);
        if (null != provider){
            provider.serverLoginGetUnionCode( param1 , param2);
        }
    }

    public static void onActResult(int requestCode, int resultCode, Intent intent){
        AccountLoginProvider provider = Router.getInstance().getSingleRoute(AccountLoginProvider.class);
        if (null != provider){
            // The three activity-result values are passed on in the same order; without a provider
            // the result is ignored.
            provider.onActivityResult( requestCode , resultCode , intent);
        }
    }

    /**
     * 重新登录，在线配置决定是否强制
     */
    public static void loginWithForceCheck(IntStringListener callback) {
        // The stored forceLogin value, read with 0 as its default, is given to parseInt as the
        // second argument next to the online dbt_force_login string.
        int probabilityState = ConfigPreferences.getAdsInt("forceLogin", 0);
        // Only a parsed result of exactly 1 forces the re-login; for example, 1 gives isForce
        // true, while 0 or 2 give false. The online parameter is read against the main activity
        // from UserAppHelper.
        boolean isForce = 1 == PriceFormatter.parseInt(BaseActivityHelper.getOnlineConfigParams(UserAppHelper.getInstance().getMainAct(), "dbt_force_login"), probabilityState);
        // LoginManager decides what forcing means and receives the callback, so unlike the other
        // methods this one always passes the listener on.
        LoginManager.getInstance().reLogin(isForce, callback);
    }
}
