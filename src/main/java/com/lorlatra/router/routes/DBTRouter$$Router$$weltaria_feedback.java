/*
 * When loadInto runs, binds the feedback provider interface to FeedBackProviderImp through
 * DBTRouter's loadSingleProvider. This is separate from the logger entry for the same interface.
 */
package com.lorlatra.router.routes;

public final class DBTRouter$$Router$$weltaria_feedback implements com.lorlatra.annotation.router.IRouterService {

  @Override
  public void loadInto() {
    com.lorlatra.router.routes.DBTRouter.getInstance().loadSingleProvider(com.weltaria.route.feedback.FeedBackProvider.class, new com.tallara.feedback.provider.FeedBackProviderImp());
  }
}
