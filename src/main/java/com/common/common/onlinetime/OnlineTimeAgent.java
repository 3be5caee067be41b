/*
 * Measures how long the app spends in the foreground and keeps a running total in shared
 * preferences. init creates a single-thread scheduled executor that runs an OnlineTimeTask every
 * DTIME seconds. Each foreground tick after the first adds the seconds since the last clock reset
 * to the total, saves it, reports events and calls every registered TimeListener. The lifecycle
 * hooks inBackground, inReFront and inFinish do nothing until init has created the task;
 * inBackground then flushes and cancels the schedule, and inReFront restarts the clock and the
 * schedule.
 */
package com.common.common.onlinetime;

import app.device.PriceFormatter;
import app.device.Logger2;
import app.device.NamedThreadFactory;

import app.daltalor.EventTracker;

import callback.numeric.TimeListener;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.Keep;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 在线时长统计代理器
 * 应用在后台的时长不计算。
 * 每20秒判断一次，如果应用在前台，则累加当前活跃时长并保存到Sp，同时通知回调。
 */
@Keep
public class OnlineTimeAgent {
    private static final String TAG = "COM-OnlineTimeAgent";
    /**
     * Period in seconds. It is multiplied by 1000 for the executor, so 20 becomes 20000 ms.
     */
    private static final int DTIME = 20;
    public static String SP_KEY_LIVETIME = "liveTime";
    private ScheduledExecutorService timer;
    private OnlineTimeTask task;
    private ScheduledFuture<?> future;
    /**
     * Set only by inBackground, so inReFront reschedules only after a pause has cancelled the
     * previous periodic run.
     */
    private boolean isInBack = false;
    private static volatile OnlineTimeAgent instance;
    public List<TimeListener> timeCallbcks;

    /**
     * 应用在Application初始化
     */
    public static void init(Application context) {
        OnlineTimeAgent.instance().startTimer(context);
    }

    public static OnlineTimeAgent instance() {
        if (instance == null) {
            synchronized (OnlineTimeAgent.class) {
                if (instance == null) {
                    instance = new OnlineTimeAgent();
                }
            }
        }
        return instance;
    }

    private OnlineTimeAgent() {

    }

    private void log(String msg) {
        Logger2.info(OnlineTimeAgent.TAG, msg);
    }



    private static void logD(String msg) {
        Logger2.debug(OnlineTimeAgent.TAG, msg);
    }


    /**
     * 启动时开启一个定时器计算前台运行时长, 后台不计时
     */
    private void startTimer(Context app) {
        String lastLivetime = getLiveTimeSp();
        timer = Executors.newScheduledThreadPool(1, new NamedThreadFactory("OnlineTimeAgentThreadPool"));
        task = new OnlineTimeTask(lastLivetime);
        startRuning(0L);
    }

    private void startRuning(long delay) {
        // Each call replaces future, and stopRuning cancels only the most recent schedule.
        future = timer.scheduleAtFixedRate(task, delay, DTIME * 1000, TimeUnit.MILLISECONDS);
    }

    private void stopRuning() {
        if (future != null) {
            // Passing false lets a tick that is already running finish instead of interrupting it.
            future.cancel(false);
        }
    }

    /**
     * The list is created lazily and without locking, while the timer thread iterates it in
     * flushOnlineTime.
     */
    public void addTimeCallbck(TimeListener timeChanged) {
        if (timeCallbcks == null) {
            timeCallbcks = new ArrayList<>();
        }
        timeCallbcks.add(timeChanged);
    }

    /**
     * 定义一个定时器任务，计算应用运行时间，每20秒更新一次至Sp，并上报在线时长事件
     */
    private class OnlineTimeTask extends TimerTask {
        private boolean firstRun;
        private long startTime;
        /*保存上一次的累计在线时长(单位秒)*/
        private String liveTimeSp;
        private long totalSeconds;

        @Override
        public void run() {
            try {
                logD("定时器轮询开始");
                if (UserAppHelper.isBackground()) {//在后台执行定时器也没有用
                    logD("应用在后台结束此次轮询,isFirstOnce:" + this.firstRun);
                    return;
                }
                // The first tick runs with zero delay, just after the constructor set startTime,
                // and it does not reset the clock. The next tick, 20 s later, therefore counts the
                // full 20 s since construction.
                if (this.firstRun) {
                    firstRun = false;
                    OnlineTimeAgent.this.log("第一次运行，获取上次在线时长（秒）：" + totalSeconds);
                } else {
                    this.flushOnlineTime();
                }
            } catch (Exception e) {
                OnlineTimeAgent.this.log("定时器出现异常" + e.getMessage());
            }
        }

        private void flushOnlineTime() {
            int du = getElapsedSeconds();
            // takeElapsedSeconds has already reset the clock, so a flush 0.8 s after the last one
            // returns 0 and drops those 0.8 s.
            if (du <= 0) {
                return;
            }
            totalSeconds += du;
            // The running total is stored as a decimal string. startTimer reads it back through
            // getLiveTimeSp and parses it with PriceFormatter.
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), SP_KEY_LIVETIME, totalSeconds + "");
            // du is in seconds and the duration event takes milliseconds: 20 s is reported as
            // 20000.
            BaseActivityHelper.onEventDuration("user_time", "user_time", du * 1000);
            HashMap<String, Object> map = new HashMap<>();
            map.put("_duration", du);
            EventTracker.newEventWithAttr("app_run", map);
            if (OnlineTimeAgent.this.timeCallbcks != null && !OnlineTimeAgent.this.timeCallbcks.isEmpty()) {
                for (TimeListener item : OnlineTimeAgent.this.timeCallbcks) {
                    if (item != null) {
                        // Listeners receive the new running total first, then the seconds added in
                        // this flush.
                        item.accept(totalSeconds, du);
                    }
                }
            }
        }

        private int getElapsedSeconds() {
            long du = this.takeElapsedSeconds();
            return (int) du;
        }

        // 取得距上次计时起的秒数，并重新开始计时
        private long takeElapsedSeconds() {
            // Integer division truncates: 25999 ms gives 25 s. The remaining 999 ms is lost
            // because the clock restarts here.
            long du = (SystemClock.elapsedRealtime() - startTime) / 1000;
            OnlineTimeAgent.this.log("获取时间区间getDu:" + du);
            this.resetStartTime();
            return du;
        }

        public void onFinish() {
            this.flushOnlineTime();
        }

        public void resetStartTime() {
            startTime = SystemClock.elapsedRealtime();
        }

        /**
         * The clock is reset so the paused interval is not counted. The first tick after resuming
         * comes after DTIME * 1000 ms rather than at once.
         */
        public void resume() {
            this.resetStartTime();
            startRuning(DTIME * 1000);
        }

        /**
         * Flushing before cancelling saves the time counted up to the moment the app went to the
         * background.
         */
        public void pause() {
            this.flushOnlineTime();
            stopRuning();
        }

        private OnlineTimeTask(String lastLivetime) {
            this.liveTimeSp = lastLivetime;
            this.totalSeconds = PriceFormatter.toLong(lastLivetime, 0L);
            firstRun = true;
            this.startTime = SystemClock.elapsedRealtime();
        }
    }


    public String getLiveTimeSp() {
        // When no value is stored, it returns "0", so a fresh install starts counting from zero
        // seconds.
        return SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), SP_KEY_LIVETIME, "0");
    }

    /**
     * 切换到后台时，flush当前的在线时长并暂停定时任务
     */
    public void inBackground() {
        if (this.task != null) {
            logD("触发后台");
            this.task.pause();
            this.isInBack = true;
        }
    }

    /**
     * Saves the pending seconds but leaves the schedule running, unlike inBackground.
     */
    public void inFinish() {
        if (this.task != null) {
            logD("触发结束");
            this.task.onFinish();
        }
    }

    public void inReFront() {
        if (this.task != null && this.isInBack) {
            logD("触发前台");
            this.task.resume();//开启定时器任务
            this.isInBack = false;
        }
    }

}
