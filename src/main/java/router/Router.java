/*
 * Keeps a process-wide registry from provider interfaces to implementations in three maps. Single
 * routes and logger routes allow one provider per interface, while multi routes hold several,
 * keyed by the implementation's simple class name. Both get methods fall back to the logger map
 * when their own map has no entry for the interface. Every add and get method first requires the
 * class argument to be an interface and throws IllegalArgumentException otherwise. initAll calls
 * register on fourteen registrar classes in a fixed order.
 */
package router;


import app.device.Logger2;
import com.router.exception.RouterAnnotationTypeErrorException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import provider.RouteProvider;
import app.register.FeedbackAndSafetyRegistrar;
import app.register.PayRegistrar;
import app.register.PrivacyRegistrar;
import app.register.ForceUpdateRegistrar;
import app.register.AgeRegistrar;
import app.register.FeedbackRegistrar;
import app.register.EntryRegistrar;
import app.register.CoreRegistrar;
import app.register.LoginRegistrar;
import app.register.ShareRegistrar;
import app.register.GdprRegistrar;
import app.register.PlatformInfoRegistrar;
import app.register.SensitiveWordRegistrar;
import app.register.PermissionRegistrar;

public final class Router {
    /**
     * A second add for the same interface throws instead of replacing the provider.
     */
    private final Map<Class<? extends RouteProvider>, RouteProvider> singleRoutes = new HashMap<>();

    /**
     * Per interface, a map from each provider's simple class name to the provider.
     */
    private final Map<Class<? extends RouteProvider>, Map<String, RouteProvider>> multiRoutes = new HashMap<>();
    /**
     * Consulted by both get methods when their own map has no entry for the interface.
     */
    private final Map<Class<? extends RouteProvider>, RouteProvider> loggerRoutes = new HashMap<>();
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed Router.
     */
    private static volatile Router instance;

    private Router() {

    }

    /**
     * Sends every registry message to Logger2 under the tag "Router".
     */
    private void log(CharSequence content) {
        Logger2.log(Router.class.getSimpleName(), content.toString());
    }

    public static Router getInstance() {
        if (instance == null) {
            synchronized (Router.class) {
                if (instance == null) {
                    instance = new Router();
                }
            }
        }

        return instance;
    }


    public <I extends RouteProvider> void addMultiRoute(Class<I> clazz, I provider) {
        // The interface check comes first, so a non-interface class throws even with a null
        // provider; a null provider is then ignored without logging.
        if (!clazz.isInterface()) {
            throw new IllegalArgumentException("clazz must be a Interface!");
        }
        if (null == provider) return;

        // Keying by simple name means a later provider whose class has the same simple name, even
        // from another package, replaces the earlier one.
        String aclass = provider.getClass().getSimpleName();
        if (multiRoutes.containsKey(clazz)) {

            Map<String, RouteProvider> providerMap = multiRoutes.get(clazz);
            // Handles a key that is present with a null map by putting a fresh map in its place.
            if (providerMap == null) {
                multiRoutes.put(clazz, new HashMap<String, RouteProvider>());
                providerMap = multiRoutes.get(clazz);
            }

            providerMap.put(aclass, provider);
            log("@MultiplyRoute interface " + clazz.getName() + " has been Loaded successfully: " + provider.getClass().getName() + ".");
        } else {
            Map<String, RouteProvider> providerMap = new HashMap<>();
            providerMap.put(aclass, provider);
            multiRoutes.put(clazz, providerMap);
            log("@MultiplyRoute interface " + clazz.getName() + " has been Loaded successfully: " + provider.getClass().getName() + ".");
        }
    }

    public <I extends RouteProvider> void addSingleRoute(Class<I> clazz, I provider) {
        if (!clazz.isInterface()) {
            throw new IllegalArgumentException("clazz must be a Interface!");
        }
        if (null == provider) return;

        if (singleRoutes.containsKey(clazz)) {
            // A duplicate single route throws the router's annotation-type exception, whose
            // message points to multi routes instead.
            throw new RouterAnnotationTypeErrorException("@SingleRoute interface " + clazz.getName() + " should only be added once. maybe you should use @MultiplyRoute.");
        } else {
            singleRoutes.put(clazz, provider);
            log("@SingleRoute: interface " + clazz.getName() + " has been Loaded successfully: " + provider.getClass().getName() + ".");
        }
    }

    public <I extends RouteProvider> void addLogger(Class<I> clazz, I provider) {
        if (!clazz.isInterface()) {
            throw new IllegalArgumentException("clazz must be a Interface!");
        }

        if (null == provider) return;
        // A duplicate logger is rejected with IllegalArgumentException rather than replacing the
        // first.
        if (loggerRoutes.containsKey(clazz)) {
            throw new IllegalArgumentException("@Logger interface " + clazz.getName() + " should only be added once.");
        } else {
            loggerRoutes.put(clazz, provider);
            log("@Logger interface " + clazz.getName() + " has been Loaded successfully: " + provider.getClass().getName() + ".");
        }
    }

    public <I extends RouteProvider> List<I> getMultiRoutes(Class<I> clazz) {
        // A new list is built on every call, so changing it does not affect the registry.
        List<I> providerList = new ArrayList<>();
        if (!clazz.isInterface()) {
            throw new IllegalArgumentException("clazz must be a Interface!");
        }
        StringBuilder loggerProvidersInfo = new StringBuilder("@MultiplyRoute interface " + clazz.getName() + " get providers successfully: ");


        List<String> providers = new ArrayList<>();
        if (multiRoutes.containsKey(clazz)) {
            Map<String, RouteProvider> providerMap = multiRoutes.get(clazz);
            // A null or empty provider map returns an empty list without logging and without
            // checking the logger map.
            if (null == providerMap || providerMap.size() == 0) return providerList;
            // The order follows HashMap iteration and is not guaranteed to match the order of
            // registration.
            for (RouteProvider provider : providerMap.values()) {
                providers.add(provider.getClass().getName());
                providerList.add(clazz.cast(provider));
            }

        } else if (loggerRoutes.containsKey(clazz)) {
            // The logger fallback applies only when the interface has no multi-route entry at all,
            // and it yields a one-element list. With neither entry the list is empty and the log
            // shows [].
            providers.add(loggerRoutes.get(clazz).getClass().getName());
            providerList.add(clazz.cast(loggerRoutes.get(clazz)));
        }
        log(loggerProvidersInfo.append(Arrays.toString(providers.toArray())).append("."));
        return providerList;
    }

    public <I extends RouteProvider> I getSingleRoute(Class<I> clazz) {
        if (!clazz.isInterface()) {
            throw new IllegalArgumentException("clazz must be a Interface!");
        }

        // A single route wins over a logger provider registered for the same interface; multi
        // routes are never consulted here.
        if (singleRoutes.containsKey(clazz)) {
            log("@SingleRoute interface " + clazz.getName() + " get provider successfully: " + singleRoutes.get(clazz).getClass().getName() + ".");
            return clazz.cast(singleRoutes.get(clazz));
        } else if (loggerRoutes.containsKey(clazz)) {
            log("@SingleRoute interface " + clazz.getName() + " get provider successfully: " + loggerRoutes.get(clazz).getClass().getName() + ".");
            return clazz.cast(loggerRoutes.get(clazz));
        }

        // With no provider in either map the result is null, so callers must handle a missing
        // route.
        log("@SingleRoute interface " + clazz.getName() + " get provider failed.");
        return null;
    }

    /**
     * 注册所有路由模块
     */
    public static void initAll(){
        // Each registrar is constructed and its register method called on the calling thread in
        // this order; an exception from one stops the ones after it.
        new ShareRegistrar().register();
        new AgeRegistrar().register();
        new EntryRegistrar().register();
        new FeedbackAndSafetyRegistrar().register();
        new FeedbackRegistrar().register();
        new ForceUpdateRegistrar().register();
        new CoreRegistrar().register();
        new GdprRegistrar().register();
        new LoginRegistrar().register();
        new PayRegistrar().register();
        new PermissionRegistrar().register();
        new PrivacyRegistrar().register();
        new SensitiveWordRegistrar().register();
        new PlatformInfoRegistrar().register();
    }
}
