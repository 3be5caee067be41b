/*
 * Asks an IPackageCompleteCheckProvider whether required split packages are missing and whether to
 * disable the app, and answers false to both when the Router has no such provider.
 */
package app.provider.bridge;

import android.content.Context;

import com.common.route.packagecheck.IPackageCompleteCheckProvider;
import router.Router;

public class PackageCheckBridge {
    /**
     * 检查是否缺少必要的分包
     */
    public static boolean isMissingRequiredSplits(Context context){
        boolean result = false;
        IPackageCompleteCheckProvider provider = Router.getInstance().getSingleRoute(IPackageCompleteCheckProvider.class);
        if (provider!=null){
            result = provider.isMissingRequiredSplits(context);
        }
        return result;
    }

    /**
     * 若发现缺少必要的分包，禁用应用。
     * @return 没有检查实现时返回false
     */
    public static boolean disableAppIfMissingSplits(Context context){
        boolean result = false;
        IPackageCompleteCheckProvider provider = Router.getInstance().getSingleRoute(IPackageCompleteCheckProvider.class);
        if (provider!=null){
            // With no checker registered, the result stays false, so a missing checker never
            // disables the app here.
            result = provider.disableAppIfMissingRequiredSplits(context);
        }
        return result;
    }
}
