/*
 * Registers ForceUpdateProviderImpl from the compliance package as the Router's single route for
 * ForceUpdateProvider.
 */
package app.register;

import com.common.route.upgrade.ForceUpdateProvider;

import compliance.ForceUpdateProviderImpl;
import router.Router;

public final class ForceUpdateRegistrar {
    public void register() {
        Router.getInstance().addSingleRoute(ForceUpdateProvider.class, new ForceUpdateProviderImpl());
    }
}
