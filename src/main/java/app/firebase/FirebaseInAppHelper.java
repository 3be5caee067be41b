/*
 * Thin static front for Firebase in-app messaging. Each method looks up the messaging provider
 * through the router and forwards the open state, a trigger event or listener registration. When
 * no provider is found, the call silently does nothing.
 */
package app.firebase;

import com.common.route.statistic.firebase.FIAMProvider;

import router.Router;

/**
 * FIAM工具类
 */
public class FirebaseInAppHelper {


    public static void setOpenState(boolean state) {
        FIAMProvider provider = getProviderInstance();
        if (provider != null) {
            provider.setInAppMsgOpenState(state);
        }
    }


    public static void sendTriggerEvent(String event) {
        FIAMProvider provider = getProviderInstance();
        if (provider != null) {
            provider.triggerEvent(event);
        }
    }


    public static void registerListener() {
        FIAMProvider provider = getProviderInstance();
        if (provider != null) {
            provider.registerFIAMListener();
        }
    }


    /**
     * Looked up anew on each call; nothing is cached in this class.
     */
    private static FIAMProvider getProviderInstance() {
        Router router = Router.getInstance();
        return router.getSingleRoute(FIAMProvider.class);
    }

}
