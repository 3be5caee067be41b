/*
 * Registers FeedbackProviderImpl2 from the feedback package as the Router's single route for
 * FeedBackProvider.
 */
package app.register;

import com.common.route.feedback.FeedBackProvider;

import feedback.FeedbackProviderImpl2;
import router.Router;

public final class FeedbackRegistrar {

    public void register() {
        Router.getInstance().addSingleRoute(FeedBackProvider.class, new FeedbackProviderImpl2());
    }
}
