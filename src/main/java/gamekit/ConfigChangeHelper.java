package gamekit;

import android.content.Context;
import android.content.res.Configuration;

import com.common.route.certification.CertificationProvider;

import router.Router;

/**
 * Passes the game screen's configuration changes (rotation, screen size) to the modules that lay
 * out their own views on it: the real-name certification.
 */
public class ConfigChangeHelper {

    public static void onConfigurationChanged(Context act, Configuration newConfig) {
        CertificationProvider certification = Router.getInstance().getSingleRoute(CertificationProvider.class);
        if (certification != null) {
            certification.onConfigurationChanged(act, newConfig);
        }
    }
}
