/*
 * Registers SensitiveWordChecker from host.services as the Router's single route for
 * SensitiveWordProvider.
 */
package app.register;

import com.common.route.sensitiveword.SensitiveWordProvider;

import host.services.SensitiveWordChecker;
import router.Router;

public final class SensitiveWordRegistrar {

    public void register() {
        Router.getInstance().addSingleRoute(SensitiveWordProvider.class, new SensitiveWordChecker());
    }
}
