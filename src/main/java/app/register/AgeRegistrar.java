/*
 * Registers AgeProviderImpl with the Router as the single route for AgeProvider.
 */
package app.register;

import com.common.route.age.AgeProvider;

import compliance.AgeProviderImpl;
import router.Router;

public final class AgeRegistrar {

    public void register() {
        Router.getInstance().addSingleRoute(AgeProvider.class, new AgeProviderImpl());
    }
}
