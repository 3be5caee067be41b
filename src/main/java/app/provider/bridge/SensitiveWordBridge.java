/*
 * Starts sensitive-word checking and forwards third-party content checks to the
 * SensitiveWordProvider, which is looked up on each call.
 */
package app.provider.bridge;

import app.device.ResultCallback;
import com.common.route.sensitiveword.SensitiveWordProvider;
import router.Router;

public class SensitiveWordBridge {
    /** Loads the sensitive word check at launch; does nothing without a provider. */
    public static void init() {
        SensitiveWordProvider provider = Router.getInstance().getSingleRoute(SensitiveWordProvider.class);
        if (provider != null) {
            provider.init();
        }
    }

    public static void checkThirdSensitiveInfo(int checkType,String content, String url, ResultCallback<String>  callback){
        SensitiveWordProvider provider = Router.getInstance().getSingleRoute(SensitiveWordProvider.class);
        if (provider != null) {
            // Without a provider the callback is never invoked, so callers waiting on it get no
            // result.
            provider.checkThirdSensitiveInfo(checkType,content,url,callback);
        }
    }
}
