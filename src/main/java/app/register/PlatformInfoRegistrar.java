/*
 * Registers PlatformInfoFallback for PlatformInfo through Router.addLogger rather than
 * addSingleRoute.
 */
package app.register;

import app.ads.PlatformInfo;
import router.Router;

public final class PlatformInfoRegistrar {

    public void register() {
        Router.getInstance().addLogger(PlatformInfo.class, new PlatformInfoFallback());
    }
}
