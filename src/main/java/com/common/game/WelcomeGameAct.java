/*
 * Start-up activity built on WelcomeAct that records launch timing and ties payment and ad setup
 * into its lifecycle. In initControls it decides whether normal start-up runs at all. When the
 * activity is not its task's root and the PageRouter host activity is already open, it either
 * returns through initSuccess or finishes, and in both cases skips the parent's initControls. Ad
 * hooks run before the parent's onPause, onResume and finish, and receiver registration adds an
 * export flag on newer releases.
 */
package com.common.game;

import app.device.Logger2;
import app.device.PerformanceReporter;
import app.router.PageRouter;
import dbt.performance.ReportScheduler;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.weltaria.common.act.WelcomeAct;
import com.common.common.helper.AdsManagerHelper;

import java.util.HashMap;
import java.util.List;

public class WelcomeGameAct extends WelcomeAct {

    private boolean autoTestLogged;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The timestamps are taken before super.onCreate, so the measured start covers the
        // parent's own setup.
        ReportScheduler.reportApplicationEvent(ReportScheduler.startActivityKey);

        PerformanceReporter.getInstance().setStartTime("start_act", System.currentTimeMillis());

        if (Logger2.isAutoTest()) {
            PerformanceReporter.getInstance().setStartTime("AUTOTEST_WELCOME_DISPLAY", System.currentTimeMillis());
        }

        super.onCreate(savedInstanceState);

        // The pay launch hook runs after the parent has been created and receives the launching
        // intent.
        PayManagerTemplate.getInstance().launcherOnCreate(getIntent());

        BaseActivityHelper.setDisplayCutoutMode(getAct(), 1);
    }

    @Override
    public void initAppTask() {
        // Steps run in the order written: payments, then ads, then splash preparation, all against
        // this activity.
        PayManagerTemplate.getInstance().initInStartAct(getAct());
        AdsManagerHelper.getInstance().initAds(getAct());

        AdsManagerHelper.getInstance().willInitSplash(getAct());
    }

    @Override
    public void onPause() {
        AdsManagerHelper.getInstance().StarActPause();

        super.onPause();
    }

    @Override
    public void onResume() {
        // autoTestLogged limits the displayed-time log to once per activity instance, measured
        // from the mark set in onCreate.
        if (Logger2.isAutoTest() && !autoTestLogged) {
            autoTestLogged = true;
            long time = PerformanceReporter.getInstance().elapsed("AUTOTEST_WELCOME_DISPLAY");
            Logger2.log("com-autotest-Displayed",
                    String.format("%s/.StartAct: +%sms", UserApp.getAppPkgName(UserApp.curApp()), time));
        }

        AdsManagerHelper.getInstance().StarActResume();

        super.onResume();
    }

    @Override
    public void finish() {
        AdsManagerHelper.getInstance().onDestroySplash(getAct());

        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and reported as handled, so it cannot close this screen, and other keys
        // go to the parent.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33, where Context.RECEIVER_EXPORTED exists, every receiver registered through
        // this activity is marked exported, and older releases use the plain overload.
        if (Build.VERSION.SDK_INT >= 33) {
            return super.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        }
        return super.registerReceiver(receiver, filter);
    }

    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter, @Nullable String broadcastPermission, @Nullable Handler scheduler) {
        if (Build.VERSION.SDK_INT >= 33) {
            return super.registerReceiver(receiver, filter, broadcastPermission, scheduler, Context.RECEIVER_EXPORTED);
        }
        return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
    }

    @Override
    public void initControls() {
        // The parent's control setup runs only when shouldContinueStart returns true.
        if (shouldContinueStart()) {
            super.initControls();
        }
    }

    /**
     * 游戏页面已存在时，决定是继续正常启动，还是回到游戏页面或关闭欢迎页
     */
    private boolean shouldContinueStart() {
        // A task root, or an activity list of at most one entry, leaves nothing to return to, so
        // start-up continues.
        final boolean taskRoot = isTaskRoot();
        if (taskRoot)
            return true;

        List<Activity> activitiesList = UserApp.getActivitiesList();
        if (activitiesList.size() <= 1)
            return true;

        boolean gameActExits = false;
        Activity gameAct;
        // Scans the whole list for the PageRouter host activity, skipping null entries; a missing
        // host listener counts as no match.
        for (Activity activity : activitiesList) {
            if (null == activity)
                continue;
            gameAct = PageRouter.getInstance().getHostListener() != null
                    ? PageRouter.getInstance().getHostListener().getAct() : null;
            if (gameAct != null && activity == gameAct) {
                gameActExits = true;
            }
        }

        if (!gameActExits)
            return true;

        boolean willContinue = true;
        Intent intent = getIntent();
        // A launch with the comopen scheme goes back through initSuccess and logs its own event
        // instead of the exception event.
        if (null != intent && "comopen".equals(intent.getScheme())) {
            initSuccess();
            BaseActivityHelper.onNewEvent("start_act_scheme");
            return false;
        }

        Logger2.log("WelcomeGameAct", "gameActExits:" + gameActExits + ", taskRoot:" + taskRoot);
        // Only the entry at index 1 is checked. If it is the host activity, start-up completes
        // through initSuccess, and otherwise this screen finishes; either way an event with its
        // class name is logged and false is returned. A null entry there leaves willContinue true.
        Activity activity = activitiesList.get(1);
        if (null != activity) {
            final String lastActClassName = activity.getClass().getName();
            Logger2.log("WelcomeGameAct", "lastActClassName:" + lastActClassName);
            gameAct = PageRouter.getInstance().getHostListener() != null
                    ? PageRouter.getInstance().getHostListener().getAct() : null;
            if (activity == gameAct) {
                initSuccess();
            } else {
                finish();
            }

            HashMap<String, Object> map = new HashMap<>();
            map.put("last_act_name", lastActClassName);
            BaseActivityHelper.onNewEvent("start_act_exception", map);
            willContinue = false;
        }

        return willContinue;
    }
}
