/*
 * Tracks the app's activities and whether the app is in the foreground, using one
 * ActivityLifecycleCallbacks object that does nothing until the caller registers it with the
 * Application. Created activities go to the front of a list and are removed on destroy, so index 0
 * is the newest one still alive. A counter of started minus stopped activities detects each switch
 * between foreground and background. At each switch the class flips its flag, measures the time
 * spent in background, notifies the online-time agent, event tracker and config gate, and calls
 * every listener. The singleton is built from the first context passed in.
 */
package app.device;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import app.channel.StatusCallback;
import privacy.ConfigGate;
import app.daltalor.EventTracker;
import com.common.common.onlinetime.OnlineTimeAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ActivityStack {
    /**
     * Shared instance, created lazily by getInstance without any locking.
     */
    private static ActivityStack instance;
    private Context context;
    /**
     * Listeners told of each switch: onComplete on foreground, onCancel on background. Because
     * this is a set, adding the same listener twice registers it once.
     */
    private Set<StatusCallback> listeners = new HashSet<>();
    /**
     * Activities that are still alive, with the newest created at index 0.
     */
    private List<Activity> activities = new ArrayList<>();
    /**
     * Activities started but not yet stopped. Reaching 0 on a stop means background, and being 0
     * on a start means foreground. Example: A starts (0 to 1, foreground), B starts (2), A stops
     * (1), B stops (0, background).
     */
    private int startCount;
    /**
     * Starts true, so the first activity to start is reported as a return to foreground.
     */
    private boolean background = true;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Last measured background gap in milliseconds. It is static, so it is shared and kept until
     * the next return to foreground overwrites it. It stays 0 until a background period has ended.
     */
    private static int backgroundDuration;
    /**
     * elapsedRealtime when the app last went to background; 0 means no background period has begun
     * yet.
     */
    private long backgroundStartTime = 0;

    /**
     * Uses elapsedRealtime, which keeps counting during sleep and ignores wall-clock changes.
     */
    private void markBackgroundStart() {
        Logger2.logDevDebugAlt("开始后台时长累计计算");
        backgroundStartTime = SystemClock.elapsedRealtime();
    }

    private void computeBackgroundDuration() {
        // Skips the first foreground after launch, when no start was stamped, and leaves the old
        // value in place. Example: stamped at 10000 ms and back at 13500 ms gives 3500.
        if (backgroundStartTime > 0) {
            long duration = SystemClock.elapsedRealtime() - backgroundStartTime;
            Logger2.logDevDebugAlt("结束后台时长累计计算后台时间："+duration);
            // A negative gap is clamped to 0; the long is narrowed to int for the getter.
            if(duration<0){
                backgroundDuration = 0;
            }else{
                backgroundDuration = (int)duration;
            }
        }
    }

    //定义为私有构造函数
    private ActivityStack(Context context) {
        this.context = context;
        // All callbacks read and write the list, counter and flag of this one instance.
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Logger2.logDebug("COM-ActivityLifecycleCallbackUtils", activity.getClass().getName() + ", onActivityCreated");
                reportActivityEvent(activity, "act_onCreate");
                if (null != activities) {
                    // Inserting at 0 keeps the newest activity first for getTopActivity.
                    activities.add(0, activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Logger2.logDebug("COM-ActivityLifecycleCallbackUtils", activity.getClass().getName() + ", onActivityPaused");
                reportActivityEvent(activity, "act_onPause");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Logger2.logDebug("COM-ActivityLifecycleCallbackUtils", activity.getClass().getName() + ", onActivityDestroyed");
                if (null != activities) {
                    // An activity that was never added is ignored.
                    activities.remove(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Logger2.logDebug("COM-ActivityLifecycleCallbackUtils", activity.getClass().getName() + ", onActivityResumed");
                reportActivityEvent(activity, "act_onResume");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Logger2.logDebug("COM-ActivityLifecycleCallbackUtils", activity.getClass().getName() + ", onActivitySaveInstanceState");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Logger2.logDebug("COM-ActivityLifecycleCallbackUtils", activity.getClass().getName() + ", onActivityStopped");
                // The decrement comes before the check, so background is reported only when the
                // last visible activity stops.
                startCount--;
                if (startCount == 0) {
                    Logger2.logDebug("COM-ActivityLifecycleCallbackUtils", ">>>>>>>>>>>>>>>>>>>切到后台" + " " + " lifecycle");
                    background = true;
                    markBackgroundStart();
                    OnlineTimeAgent.instance().inBackground();
                    EventTracker.onAppBackground(context);
                    ConfigGate.setInBackground(true);
                    if (null != listeners && !listeners.isEmpty()) {
                        for (StatusCallback listener : listeners) {
                            if (null != listener) {
                                listener.onCancel();
                            }
                        }
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Logger2.logDebug("COM-ActivityLifecycleCallbackUtils", activity.getClass().getName() + ", onActivityStarted");
                // The check runs before the increment, so only the first start after every
                // activity had stopped counts as a return.
                if (startCount == 0) {
                    Logger2.logDebug("COM-ActivityLifecycleCallbackUtils", ">>>>>>>>>>>>>>>>>>>切到前台" + " " + " lifecycle");
                    background = false;
                    // Computed before the listeners run, so they can already read the new
                    // getBackgroundDuration.
                    computeBackgroundDuration();
                    OnlineTimeAgent.instance().inReFront();
                    EventTracker.onAppForeground(context);
                    ConfigGate.setInBackground(false);
                    if (null != listeners && !listeners.isEmpty()) {
                        for (StatusCallback listener : listeners) {
                            if (null != listener) {
                                listener.onComplete();
                            }
                        }
                    }
                }
                startCount++;
            }
        };
    }

    private void reportActivityEvent(Activity activity, String action) {
    }

    //定义一个获取单例的静态方法
    public static ActivityStack getInstance(Context context) {
        Logger2.logDebug("COM-ActivityLifecycleCallbackUtils", "getInstance");
        // The context is used only on the first call; later calls return the existing instance and
        // ignore their argument.
        if (null == instance) {
            instance = new ActivityStack(context);
        }
        return instance;
    }

    /** The stack registered at launch with the application context (launch and welcome tasks). */
    public static ActivityStack getInstance() {
        return getInstance(com.common.common.UserAppHelper.curApp());
    }

    public List<Activity> getActivityList() {
        // Returns the live list itself, so callers see later changes, and any change they make
        // affects getTopActivity.
        return activities;
    }

    public Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        // Until this object is registered with the Application, the counter, flag and list do not
        // change.
        return lifecycleCallbacks;
    }

    public void addListener(StatusCallback listener) {
        if(null == listeners){
            listeners = new HashSet<>();
        }
        // A null listener is stored too; the dispatch loops skip it.
        listeners.add(listener);
    }

    public void removeListener(StatusCallback listener) {
        if (null == listeners || null == listener)
            return;
        listeners.remove(listener);
    }

    public Activity getTopActivity() {
        if (null == activities || activities.isEmpty())
            return null;
        // This is the most recently created activity still alive, which need not be the one in
        // front.
        return activities.get(0);
    }

    public boolean isBackground(){
        // True before the first activity starts and after the last one stops.
        return background;
    }

    public int getBackgroundDuration(){
        return backgroundDuration;
    }
}
