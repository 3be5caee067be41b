/*
 * Starts the OneSignal SDK only when a Firebase provider is registered and the online config does
 * not disable it.
 */
package app.provider.bridge;

import app.device.PriceFormatter;

import com.common.common.BaseActivityHelper;
import com.common.route.onesignal.OneSignalProvider;
import com.common.route.statistic.firebase.FirebaseProvider;
import router.Router;

public class PushInitHelper {

    public static void initPush(){
        int disableFcm = PriceFormatter.parseInt(BaseActivityHelper.getOnlineConfigParams("disable_fcm"),0);
        // parseInt is given 0 as its second argument, and only a result of exactly 1 disables; for
        // example, 0 or 2 lets initialisation go ahead.
        boolean forceDisable = disableFcm == 1;
        FirebaseProvider firebaseProvider = Router.getInstance().getSingleRoute(FirebaseProvider.class);
        if (firebaseProvider != null && !forceDisable){
            OneSignalProvider provider = Router.getInstance().getSingleRoute(OneSignalProvider.class);
            if (provider != null) {
                provider.initSDK();
            }
        }
    }
}
