/*
 * Routes real-name certification requests to a CertificationProvider looked up on the Router at
 * each call. Most entry points do nothing when no provider exists. The one result-based call
 * instead reports success straight away, so flows that wait on it can go on.
 */
package app.provider.bridge;

import android.content.Context;
import android.content.res.Configuration;

import com.common.route.certification.CertificationProvider;
import com.common.route.certification.CertificationResultCallback;

import router.Router;

public class CertificationHelper {
    /**
     * 进行实名认证检查
     */
    public static void startCertification(Context context){
        CertificationProvider provider = Router.getInstance().getSingleRoute(CertificationProvider.class);
        if(provider != null){
            // The check may be started more than once, and nothing here stops repeated calls.
            provider.startCheck(context);
        }
    }

    /**
     *  在配置变更时通知实名模块
     */
    public static void onCertificationConfigChanged(Context context, Configuration config) {
        CertificationProvider provider = Router.getInstance().getSingleRoute(CertificationProvider.class);
        if(provider != null){
            // Forwards configuration changes so the provider can adjust any certification UI it
            // shows.
            provider.onConfigurationChanged(context,config);
        }
    }

    /**
     * 因为支付金额受限而启动实名认证流程
     */
    public static void startCertificationFromPayLimit(Context context) {
        CertificationProvider provider = Router.getInstance().getSingleRoute(CertificationProvider.class);
        if(provider != null){
            // Starts the same check through the provider's entry point for the payment limit case.
            provider.startCheckFromPayLimit(context);
        }
    }

    /**
     * needShowWindow is passed through unchanged, and the provider decides whether a window
     * appears.
     */
    public static void startCertificationForResult(Context context, final boolean needShowWindow, CertificationResultCallback callback) {
        CertificationProvider provider = Router.getInstance().getSingleRoute(CertificationProvider.class);
        if(provider != null){
            provider.startCheckForResult(context, needShowWindow, callback);
        }else{
            if (callback != null) {
                // With no module the callback gets true, true right away. A null callback is
                // skipped rather than dereferenced.
                callback.onResult(true, true);
            }
        }
    }

    /**
     * 显示限制支付金额的实名认证弹窗
     * @param context 上下文
     */
    public static void showLimitPayDialog(Context context) {
        CertificationProvider provider = Router.getInstance().getSingleRoute(CertificationProvider.class);
        if(provider != null){
            // Without a provider no dialog appears and nothing signals the caller.
            provider.showLimitPayDialog(context);
        }
    }
}
