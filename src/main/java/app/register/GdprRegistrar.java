/*
 * Registers the consent component's GDPRProviderImpl with the Router as the single route for
 * GDPRProvider.
 */
package app.register;

import com.common.route.privacy.GDPRProvider;

import com.google.ads.consent.component.GDPRProviderImpl;
import router.Router;

public final class GdprRegistrar {

    public void register() {
        Router.getInstance().addSingleRoute(GDPRProvider.class, new GDPRProviderImpl());
    }
}
