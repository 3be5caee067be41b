/*
 * Registers LoginViewFactoryImpl with the Router as the single route for LoginViewFactory.
 */
package app.register;

import login2.LoginViewFactory;
import loginview.LoginViewFactoryImpl;
import router.Router;

public final class EntryRegistrar {

    public void register() {
        Router.getInstance().addSingleRoute(LoginViewFactory.class, new LoginViewFactoryImpl());
    }
}
