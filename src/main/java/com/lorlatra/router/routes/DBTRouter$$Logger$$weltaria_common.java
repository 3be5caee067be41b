/*
 * Registers feedback and banhao provider implementations with the DBTRouter singleton through
 * loadLoggerProvider, only when loadInto runs. The feedback interface also gets a single provider
 * elsewhere.
 */
package com.lorlatra.router.routes;

public final class DBTRouter$$Logger$$weltaria_common implements com.lorlatra.annotation.router.IRouterService {

  @Override
  public void loadInto() {
    com.lorlatra.router.routes.DBTRouter.getInstance().loadLoggerProvider(com.weltaria.route.feedback.FeedBackProvider.class, new com.lorlatra.router.routes.DBTRouter$$FeedBackProviderImp$$weltaria_common());
    com.lorlatra.router.routes.DBTRouter.getInstance().loadLoggerProvider(com.weltaria.route.banhao.BanhaoProvider.class, new com.lorlatra.router.routes.DBTRouter$$BanhaoProviderImp$$weltaria_common());
  }
}
