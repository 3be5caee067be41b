/*
 * Registers two privacy services with the Router: PrivacyProviderImpl under PrivacyBaseProvider
 * and PrivacyDialogProvider under PrivacyProvider, each as a single route created at registration.
 */
package app.register;

import com.common.route.privacy.PrivacyBaseProvider;
import com.common.route.privacy.PrivacyProvider;

import privacy.PrivacyDialogProvider;
import privacy.PrivacyProviderImpl;
import router.Router;

public final class PrivacyRegistrar {

    public void register() {
        Router.getInstance().addSingleRoute(PrivacyBaseProvider.class, new PrivacyProviderImpl());
        Router.getInstance().addSingleRoute(PrivacyProvider.class, new PrivacyDialogProvider());

    }
}
