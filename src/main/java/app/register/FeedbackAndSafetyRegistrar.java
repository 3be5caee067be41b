/*
 * Registers this package's FeedbackProviderImpl, BanhaoProviderImpl and SensitiveWordProviderImpl
 * through Router.addLogger; FeedbackRegistrar and SensitiveWordRegistrar register other
 * implementations of two of these interfaces with addSingleRoute.
 */
package app.register;

import com.common.route.banhao.BanhaoProvider;
import com.common.route.feedback.FeedBackProvider;
import com.common.route.sensitiveword.SensitiveWordProvider;

import router.Router;

public final class FeedbackAndSafetyRegistrar {

    public void register() {
        Router.getInstance().addLogger(FeedBackProvider.class, new FeedbackProviderImpl());
        Router.getInstance().addLogger(BanhaoProvider.class, new BanhaoProviderImpl());
        Router.getInstance().addLogger(SensitiveWordProvider.class, new SensitiveWordProviderImpl());
    }
}
