package com.common.route;

import device.DebugLog;

import java.lang.reflect.Method;

/**
 * The fallback base for welcome-page routing. getInstance() prefers WelcomeActImp and only uses a
 * plain instance whose methods just log.
 */
public class WelcomeActRoute {
    private static final String TAG = "WelcomeActRoute";
    private static WelcomeActRoute mWelcomeActRoute;

    /**
     * The choice is made once and cached. If the reflective lookup or the cast fails, every later
     * call gets the logging-only instance.
     */
    public static WelcomeActRoute getInstance() {
        if (mWelcomeActRoute == null) {
            try {
                // Resolving getInstance through reflection means any exception from it, including
                // a cast mismatch on the result, leads to the fallback rather than a crash.
                Method methodGetInstance = WelcomeActImp.class.getMethod("getInstance");
                mWelcomeActRoute = (WelcomeActRoute) methodGetInstance.invoke(null);
            } catch (Exception e) {
                mWelcomeActRoute = new WelcomeActRoute();
            }
        }
        return mWelcomeActRoute;
    }

    /**
     * The default bodies below only log. Real behaviour comes only from an overriding subclass.
     */
    public void notifySplashClick(){
        DebugLog.log(TAG, "Cant invoke notifySplashClick(), class WelcomeActRouteImp not found.");
    }
    public void notifySplashTaskFail(){
        DebugLog.log(TAG, "Cant invoke setIsInitReady(), class WelcomeActRouteImp not found.");
    }
    public void notifySplashTaskSuccess(){
        DebugLog.log(TAG, "Cant invoke notifySplashTaskSuccess(), class WelcomeActRouteImp not found.");
    }
    public void setSplashCallback(WelcomeActCompleteInterface waci){
        DebugLog.log(TAG, "Cant invoke setSplashTask(), class WelcomeActRouteImp not found.");
    }
    public void setSplashShowTime(long time){
        DebugLog.log(TAG, "Cant invoke setSplashShowTime(), class WelcomeActRouteImp not found.");
    }
    public void startSplashTask(){
        DebugLog.log(TAG, "Cant invoke startSplashTask(), class WelcomeActRouteImp not found.");
    }
    public void startWelcomeActTimer(){
        DebugLog.log(TAG, "Cant invoke startWelcomeActTimer(), class WelcomeActRouteImp not found.");
    }
    public void stopWelcomeActTimer(){
        DebugLog.log(TAG, "Cant invoke stopWelcomeActTimer(), class WelcomeActRouteImp not found.");
    }
    public void welcomeInitFail(){
        DebugLog.log(TAG, "Cant invoke welcomeInitFail(), class WelcomeActRouteImp not found.");
    }
    public void welcomeInitSuccess(){
        DebugLog.log(TAG, "Cant invoke welcomeInitSuccess(), class WelcomeActRouteImp not found.");
    }

    /**
     * Passed to setSplashCallback so the welcome page can report the splash outcome. Each outcome
     * is signalled through onFail or onSuccess.
     */
    public interface WelcomeActCompleteInterface{
        void onFail();
        void onSuccess();
    }

}
