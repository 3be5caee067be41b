/*
 * Resolves a login adapter for a login-type string and caches it per type in a map. A lookup
 * checks the cache, then scans the routed LoginAdapter2 implementations for a matching
 * loginType(), then falls back to a new default tourist adapter for the TU type.
 */
package login;

import login2.LoginAdapter;
import login2.LoginAdapter2;
import login2.LoginPlugin;

import app.login4.LoginUtils;

import android.text.TextUtils;

import com.common.account.adapter.LoginTouristDefaultAdapter;
import com.common.account.utils.LoginFormat;

import router.Router;

import java.util.HashMap;
import java.util.Map;

public class AdapterRegistry {

    private Map<String, LoginAdapter> adapters = new HashMap<>();

    public LoginAdapter getAdapter(String type) {

        if (adapters.get(type) != null) {
            return adapters.get(type);
        }


        // Each routed implementation must also implement LoginPlugin and LoginAdapter, or these
        // casts throw ClassCastException.
        for (LoginAdapter2 adapter : Router.getInstance().getMultiRoutes(LoginAdapter2.class)) {
            if (TextUtils.equals(((LoginPlugin) adapter).loginType(), type)) {
                LoginUtils.logMessage("type " + type + " className " + ((LoginPlugin) adapter));
                adapters.put(type,(LoginAdapter) adapter);
                return (LoginAdapter) adapter;
            }
        }
        if (TextUtils.equals(LoginFormat.TU.getLoginType(),type)){
            LoginUtils.logMessage("默认游客实现");
            LoginTouristDefaultAdapter defaultAdapter = new LoginTouristDefaultAdapter();
            adapters.put(type,defaultAdapter);
            return defaultAdapter;
        }
        // Unmatched types are not cached, so each later call repeats the route scan.
        return null;
    }
}
