/*
 * Registers payment.bridge.PayProviderImpl with the Router as the single route for PayProvider.
 */
package app.register;

import com.common.route.pay.PayProvider;

import payment.bridge.PayProviderImpl;
import router.Router;

public final class PayRegistrar {

    public void register() {
        Router.getInstance().addSingleRoute(PayProvider.class, new PayProviderImpl());
    }
}
