/*
 * Serves as the implementation that WelcomeActRoute.getInstance loads by name and casts to the
 * route type. Each override logs, then looks up the activity currently on top of the stack on
 * every call rather than caching it. Except for notifySplashClick, each override then forwards to
 * that activity or to its helper, but only when the lookup is not null.
 */
package com.weltaria.route;

import app.device.Logger2;
import com.weltaria.common.act.WelcomeAct;
import app.device.ActivityStack;

public class WelcomeActImp extends WelcomeActRoute{
    private static final String TAG = "WelcomeActImp";

    /**
     * Created lazily by getInstance and then reused for every later call.
     */
    private static WelcomeActImp mWelcomeActImp = null;

    /**
     * This is the public static no-argument method that the route's reflective lookup invokes, and
     * it always returns the same instance once created.
     */
    public static WelcomeActImp getInstance() {
        if (mWelcomeActImp == null) {
            mWelcomeActImp = new WelcomeActImp();
        }
        return mWelcomeActImp;
    }

    @Override
    public void notifySplashClick(){
        Logger2.log(TAG, "notifySplashClick");
        // The cast assumes the top activity is a WelcomeAct; any other activity type throws
        // ClassCastException, while a null result passes the cast and is handled by the null
        // checks in the other methods.
        WelcomeAct welcomeAct = (WelcomeAct) ActivityStack.getInstance().getTopActivity();
    }

    @Override
    public void notifySplashTaskFail() {
        Logger2.log(TAG, "notifySplashTaskFail");
        WelcomeAct welcomeAct = (WelcomeAct) ActivityStack.getInstance().getTopActivity();
        if(welcomeAct != null){
            // Marks the splash task as failed on the activity with -1; notifySplashTaskSuccess
            // sets 1 instead.
            welcomeAct.setBIsInitReady(-1);
        }
    }

    @Override
    public void notifySplashTaskSuccess() {
        Logger2.log(TAG, "notifySplashTaskSuccess");
        WelcomeAct welcomeAct = (WelcomeAct) ActivityStack.getInstance().getTopActivity();
        if(welcomeAct != null){
            welcomeAct.setBIsInitReady(1);
        }
    }

    @Override
    public void setSplashCallback(WelcomeActCompleteInterface splashTasklet) {
        Logger2.log(TAG, "setSplashTask");
        WelcomeAct welcomeAct = (WelcomeAct) ActivityStack.getInstance().getTopActivity();
        if(welcomeAct != null){
            // The callback is passed straight to the activity's helper, and this class keeps no
            // reference to it.
            welcomeAct.getWelcomeActHelper().setSplashCallback(splashTasklet);
        }
    }

    @Override
    public void setSplashShowTime(long time) {
        Logger2.log(TAG, "setSplashShowTime");
        WelcomeAct welcomeAct = (WelcomeAct) ActivityStack.getInstance().getTopActivity();
        if(welcomeAct != null){
            // The time value is forwarded unchanged, with no check here on its range or unit.
            welcomeAct.getWelcomeActHelper().setSplashShowTime(time);
        }
    }

    @Override
    public void startSplashTask() {
        Logger2.log(TAG, "startSplashTask");
        WelcomeAct welcomeAct = (WelcomeAct) ActivityStack.getInstance().getTopActivity();
        if(welcomeAct != null){
            welcomeAct.getWelcomeActHelper().startSplashTask();
        }
    }

    @Override
    public void startWelcomeActTimer() {
        Logger2.log(TAG, "startWelcomeActTimer");
        WelcomeAct welcomeAct = (WelcomeAct) ActivityStack.getInstance().getTopActivity();
        if(welcomeAct != null){
            welcomeAct.getWelcomeActHelper().startWelcomeActTimer();
        }
    }

    @Override
    public void stopWelcomeActTimer() {
        Logger2.log(TAG, "stopWelcomeActTimer");
        WelcomeAct welcomeAct = (WelcomeAct) ActivityStack.getInstance().getTopActivity();
        if(welcomeAct != null){
            welcomeAct.getWelcomeActHelper().stopWelcomeActTimer();
        }
    }

    @Override
    public void welcomeInitFail() {
        Logger2.log(TAG, "welcomeInitSuccess");
        WelcomeAct welcomeAct = (WelcomeAct) ActivityStack.getInstance().getTopActivity();
        if(welcomeAct != null){
            // Failure goes to the activity's initFail, and the matching success path below calls
            // initSuccess.
            welcomeAct.initFail();
        }
    }

    @Override
    public void welcomeInitSuccess() {
        Logger2.log(TAG, "welcomeInitSuccess");
        WelcomeAct welcomeAct = (WelcomeAct) ActivityStack.getInstance().getTopActivity();
        if(welcomeAct != null){
            welcomeAct.initSuccess();
        }
    }
}
