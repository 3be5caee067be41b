package app.service;

import login2.ReportSender;
import login2.LoginViewFactory;

import mainthread.MainThreadProxy;

import router.Router;

import android.content.Context;

/**
 * Caches one route lookup for both methods; a null lookup is not cached, so later calls retry. A
 * found service is wrapped so its calls run on the main thread.
 */
public class ServiceLocator {
    private static LoginViewFactory service;

    public static ReportSender getService(Context context, String tag) {
        if (service == null) {
            service = Router.getInstance().getSingleRoute(LoginViewFactory.class);
            if (service != null) {
                service = MainThreadProxy.proxyOnMainThread(service, LoginViewFactory.class);
            }
        }
        if (service != null)
            return service.createView(context, tag);
        return null;
    }

    public static boolean hasService() {
        if (service == null) {
            service = Router.getInstance().getSingleRoute(LoginViewFactory.class);
            if (service != null) {
                service = MainThreadProxy.proxyOnMainThread(service, LoginViewFactory.class);
            }
        }
        return service != null;
    }
}
