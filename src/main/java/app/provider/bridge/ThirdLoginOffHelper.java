/*
 * Forwards third-party account log-off steps to a ThirdLoginOffProvider looked up on the Router at
 * each call.
 */
package app.provider.bridge;

import com.common.route.account.ThirdLoginOffProvider;

import router.Router;

public class ThirdLoginOffHelper {
    public static void logOff(){
        ThirdLoginOffProvider provider = Router.getInstance().getSingleRoute(ThirdLoginOffProvider.class);
        if(provider != null){
            // Starts the log-off, and silently does nothing without a provider.
            provider.doLogOff();
        }
    }
    /**
     * 注销成功回调，用于处理账号注销成功后的相关操作
     */
    public static void onLogOffSuccess() {
        ThirdLoginOffProvider provider = Router.getInstance().getSingleRoute(ThirdLoginOffProvider.class);
        if(provider != null){
            // Success handling is a separate call from starting the log-off.
            provider.doLogOffSuccess();
        }
    }
}
