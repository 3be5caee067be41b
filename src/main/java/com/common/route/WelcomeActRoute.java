/*
 * Gives callers one shared entry point for welcome-screen and splash events. The first getInstance
 * call invokes WelcomeActImp.getInstance by reflection and keeps the result. WelcomeActImp extends
 * this class and overrides every event method, so calls on that result act on the welcome page. If
 * the lookup throws, a plain instance of this class is kept instead, and its methods only log.
 */
package com.common.route;


import app.device.Logger2;
import java.lang.reflect.Method;

public class WelcomeActRoute {
    private static final String TAG = "WelcomeActRoute";
    /**
     * Null until the first getInstance call, then the same object for all later calls.
     */
    private static WelcomeActRoute mWelcomeActRoute;

    /**
     * Because WelcomeActImp extends this class, the cast normally succeeds. The cached object is
     * then the same one WelcomeActImp keeps in its own static field. Any exception from getMethod,
     * invoke or the cast ends in the plain fallback.
     */
    public static WelcomeActRoute getInstance() {
        if (mWelcomeActRoute == null) {
            try {
                Method methodGetInstance = WelcomeActImp.class.getMethod("getInstance");
                mWelcomeActRoute = (WelcomeActRoute) methodGetInstance.invoke(null);
            } catch (Exception e) {
                mWelcomeActRoute = new WelcomeActRoute();
            }
        }
        return mWelcomeActRoute;
    }

    /**
     * From here on, the plain fallback's methods only log a fixed message and ignore their
     * arguments.
     */
    public void notifySplashClick(){
        Logger2.log(TAG, "Cant invoke notifySplashClick(), class WelcomeActRouteImp not found.");
    }
    public void notifySplashTaskFail(){
        Logger2.log(TAG, "Cant invoke setIsInitReady(), class WelcomeActRouteImp not found.");
    }
    public void notifySplashTaskSuccess(){
        Logger2.log(TAG, "Cant invoke notifySplashTaskSuccess(), class WelcomeActRouteImp not found.");
    }
    /**
     * In the fallback, waci is neither stored nor called.
     */
    public void setSplashCallback(WelcomeActCompleteInterface waci){
        Logger2.log(TAG, "Cant invoke setSplashTask(), class WelcomeActRouteImp not found.");
    }
    public void setSplashShowTime(long time){
        Logger2.log(TAG, "Cant invoke setSplashShowTime(), class WelcomeActRouteImp not found.");
    }
    public void startSplashTask(){
        Logger2.log(TAG, "Cant invoke startSplashTask(), class WelcomeActRouteImp not found.");
    }
    public void startWelcomeActTimer(){
        Logger2.log(TAG, "Cant invoke startWelcomeActTimer(), class WelcomeActRouteImp not found.");
    }
    public void stopWelcomeActTimer(){
        Logger2.log(TAG, "Cant invoke stopWelcomeActTimer(), class WelcomeActRouteImp not found.");
    }
    public void welcomeInitFail(){
        Logger2.log(TAG, "Cant invoke welcomeInitFail(), class WelcomeActRouteImp not found.");
    }
    public void welcomeInitSuccess(){
        Logger2.log(TAG, "Cant invoke welcomeInitSuccess(), class WelcomeActRouteImp not found.");
    }

    /**
     * Callback handed to setSplashCallback. WelcomeActImp passes it on to the welcome page
     * helper's setCompleteCallback.
     */
    public interface WelcomeActCompleteInterface{
        void onFail();
        void onSuccess();
    }

}
