/*
 * Registers PermissionRequestProviderImp with the Router as the single route for
 * PermissionRequestProvider, constructing it when register is called.
 */
package app.register;

import com.common.common.permission.PermissionRequestProviderImp;
import com.common.route.permission.PermissionRequestProvider;

import router.Router;

public final class PermissionRegistrar {

    public void register() {
        Router.getInstance().addSingleRoute(PermissionRequestProvider.class, new PermissionRequestProviderImp());
    }
}
