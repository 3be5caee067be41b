/*
 * Binds the privacy base provider interface to PrivacyBaseProviderImp in the DBTRouter singleton
 * through loadSingleProvider, once loadInto is invoked.
 */
package com.lorlatra.router.routes;

public final class DBTRouter$$Router$$weltaria_privacy_base implements com.lorlatra.annotation.router.IRouterService {

  @Override
  public void loadInto() {
    com.lorlatra.router.routes.DBTRouter.getInstance().loadSingleProvider(com.weltaria.route.privacy.PrivacyBaseProvider.class, new com.common.privacy.base.provider.PrivacyBaseProviderImp());
  }
}
