/*
 * Routes welcome-screen calls to an implementation class loaded by name, falling back to this base
 * class, whose methods only log. The first getInstance call decides which object is cached for the
 * rest of the process. It also declares the callback interface that setSplashCallback carries.
 */
package com.weltaria.route;


import app.device.Logger2;
import java.lang.reflect.Method;

public class WelcomeActRoute {
    private static final String TAG = "WelcomeActRoute";
    /**
     * Stays null until the first getInstance call fills it.
     */
    private static WelcomeActRoute mWelcomeActRoute = null;

    public static WelcomeActRoute getInstance(){
        if(mWelcomeActRoute == null) {
            try {
                // The loaded class must be public, have a public static no-argument getInstance,
                // and return a subclass of this type.
                Class<?> c = Class.forName("com.weltaria.route.WelcomeActImp");
                Method m = c.getMethod("getInstance");
                mWelcomeActRoute = (WelcomeActRoute)m.invoke(null);
            }
            catch (Exception e) {
                // Every reflective failure falls back to this base object, and caching it means
                // the lookup is not tried again.
                mWelcomeActRoute = new WelcomeActRoute();
            }
        }
        return mWelcomeActRoute;
    }
    /*
     * splash点击
     */
    public void notifySplashClick(){
        Logger2.log(TAG, "Cant invoke notifySplashClick(), class WelcomeActRouteImp not found.");
    }

    /*
     * 任务回调失败
     */
    public void notifySplashTaskFail() {
        Logger2.log(TAG, "Cant invoke setIsInitReady(), class WelcomeActRouteImp not found.");
    }

    /*
     * 任务回调成功
     */
    public void notifySplashTaskSuccess() {
        Logger2.log(TAG, "Cant invoke notifySplashTaskSuccess(), class WelcomeActRouteImp not found.");
    }

    public void setSplashCallback(WelcomeActCompleteInterface splashTasklet) {
        Logger2.log(TAG, "Cant invoke setSplashTask(), class WelcomeActRouteImp not found.");
    }

    /**
     * Defines the two outcome hooks for the splash task; the base setSplashCallback below only
     * logs and does not store the callback.
     */
    public interface WelcomeActCompleteInterface {
        public void onSuccess();
        public void onFail();
    }

    /**
     * The fallback ignores the time argument.
     */
    public void setSplashShowTime( long time) {
        Logger2.log(TAG, "Cant invoke setSplashShowTime(), class WelcomeActRouteImp not found.");
    }

    public void startSplashTask() {
        Logger2.log(TAG, "Cant invoke startSplashTask(), class WelcomeActRouteImp not found.");
    }

    public void startWelcomeActTimer(){
        Logger2.log(TAG, "Cant invoke startWelcomeActTimer(), class WelcomeActRouteImp not found.");
    }

    public void stopWelcomeActTimer() {
        Logger2.log(TAG, "Cant invoke stopWelcomeActTimer(), class WelcomeActRouteImp not found.");
    }

    public void welcomeInitFail() {
        Logger2.log(TAG, "Cant invoke welcomeInitFail(), class WelcomeActRouteImp not found.");
    }

    public void welcomeInitSuccess() {
        Logger2.log(TAG, "Cant invoke welcomeInitSuccess(), class WelcomeActRouteImp not found.");
    }
}
