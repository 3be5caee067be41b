/*
 * Registers host.services.ShareProviderImpl with the Router as the single route for ShareProvider.
 */
package app.register;

import com.common.route.share.ShareProvider;

import host.services.ShareProviderImpl;
import router.Router;

public final class ShareRegistrar {

    public void register() {
        Router.getInstance().addSingleRoute(ShareProvider.class, new ShareProviderImpl());
    }
}
