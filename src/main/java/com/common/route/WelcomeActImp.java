/*
 * Forwards splash-screen and welcome-screen events to the page that PageRouter currently reports
 * as its host. Each override logs its own tag and fetches that host, casting it to WelcomeAct. It
 * calls into the page or its helper only when the host is non-null; otherwise the event is
 * dropped. WelcomeActRoute.getInstance reaches this class through its public static getInstance.
 */
package com.common.route;


import app.device.Logger2;
import com.weltaria.common.act.WelcomeAct;

import app.router.PageRouter;

public class WelcomeActImp extends WelcomeActRoute{
    private static final String TAG = "WelcomeActImp";
    /**
     * The one lazily created instance. It is also the object that WelcomeActRoute caches once its
     * reflective lookup succeeds.
     */
    private static WelcomeActImp mWelcomeActImp;

    /**
     * WelcomeActRoute finds this method with getMethod("getInstance"), so it must stay public,
     * static and without parameters.
     */
    public static WelcomeActImp getInstance(){
        if(mWelcomeActImp == null){
            mWelcomeActImp = new WelcomeActImp();
        }
        return mWelcomeActImp;
    }
    @Override
    public void notifySplashClick(){
        Logger2.log(TAG, "notifySplashClick");
        // The host is fetched and cast here as in the other methods. A host that is not a
        // WelcomeAct makes this cast throw ClassCastException.
        WelcomeAct welcomeAct = (WelcomeAct) PageRouter.getInstance().getHost();


    }
    @Override
    public void notifySplashTaskFail(){
        Logger2.log(TAG, "notifySplashTaskFail");
        WelcomeAct welcomeAct = (WelcomeAct) PageRouter.getInstance().getHost();
        // If no host is registered yet, nothing happens and the failure is not recorded anywhere.
        if(welcomeAct != null) {
            // Failure passes -1 to setBIsInitReady, and notifySplashTaskSuccess passes 1.
            welcomeAct.setBIsInitReady(-1);
        }
    }

    @Override
    public void notifySplashTaskSuccess(){
        Logger2.log(TAG, "notifySplashTaskSuccess");
        WelcomeAct welcomeAct = (WelcomeAct) PageRouter.getInstance().getHost();
        if(welcomeAct != null) {
            welcomeAct.setBIsInitReady(1);
        }
    }
    @Override
    public void setSplashCallback(WelcomeActCompleteInterface waci){
        Logger2.log(TAG, "setSplashTask");
        WelcomeAct welcomeAct = (WelcomeAct) PageRouter.getInstance().getHost();
        if(welcomeAct != null) {
            // The callback is stored on the host's helper. If there is no host at that moment, the
            // callback is dropped and never reaches the helper.
            welcomeAct.getWelcomeActHelper().setCompleteCallback(waci);
        }
    }
    @Override
    public void setSplashShowTime(long time){
        Logger2.log(TAG, "setSplashShowTime");
        WelcomeAct welcomeAct = (WelcomeAct) PageRouter.getInstance().getHost();
        if(welcomeAct != null) {
            // The given time goes straight to the helper's notifySplashAdSuccess.
            welcomeAct.getWelcomeActHelper().notifySplashAdSuccess(time);
        }
    }
    @Override
    public void startSplashTask(){
        Logger2.log(TAG, "startSplashTask");
        WelcomeAct welcomeAct = (WelcomeAct) PageRouter.getInstance().getHost();
        if(welcomeAct != null) {
            // Starting the splash task means starting the helper's countdown.
            welcomeAct.getWelcomeActHelper().startCountDown();
        }
    }
    @Override
    public void startWelcomeActTimer(){
        Logger2.log(TAG, "startWelcomeActTimer");
        WelcomeAct welcomeAct = (WelcomeAct) PageRouter.getInstance().getHost();
        if(welcomeAct != null) {
            welcomeAct.getWelcomeActHelper().startTimer();
        }
    }
    @Override
    public void stopWelcomeActTimer(){
        Logger2.log(TAG, "stopWelcomeActTimer");
        WelcomeAct welcomeAct = (WelcomeAct) PageRouter.getInstance().getHost();
        if(welcomeAct != null) {
            // Stopping the timer calls pauseTimer on the helper, not a separate stop.
            welcomeAct.getWelcomeActHelper().pauseTimer();
        }
    }
    @Override
    public void welcomeInitFail(){
        Logger2.log(TAG, "welcomeInitSuccess");
        WelcomeAct welcomeAct = (WelcomeAct) PageRouter.getInstance().getHost();
        if(welcomeAct != null) {
            // Failure goes to the page itself, not to its helper.
            welcomeAct.initFail();
        }
    }
    @Override
    public void welcomeInitSuccess(){
        Logger2.log(TAG, "welcomeInitSuccess");
        WelcomeAct welcomeAct = (WelcomeAct) PageRouter.getInstance().getHost();
        if(welcomeAct != null) {
            welcomeAct.initSuccess();
        }
    }
}
