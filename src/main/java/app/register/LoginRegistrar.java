/*
 * Registers LoginProviderImpl as the single AccountLoginProvider route and adds LoginTokenAdapter
 * to the LoginAdapter2 multi route, which CoreRegistrar also adds an adapter to.
 */
package app.register;

import com.common.account.adapter.LoginTokenAdapter;
import com.common.route.account.AccountLoginProvider;

import app.login3.LoginProviderImpl;
import login2.LoginAdapter2;
import router.Router;

public final class LoginRegistrar {

    public void register() {
        Router.getInstance().addSingleRoute(AccountLoginProvider.class, new LoginProviderImpl());
        Router.getInstance().addMultiRoute(LoginAdapter2.class, new LoginTokenAdapter());
    }
}
