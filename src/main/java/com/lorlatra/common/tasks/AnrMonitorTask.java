/*
 * Starts an ANR watchdog after a configurable delay when the monitor switch is on. run reads the
 * local preference switch and delay, uses them as defaults for the online parameters, and posts
 * initAnrMonitor on a Handler of the calling thread. initAnrMonitor takes the watchdog period and
 * the block time required before a report from an online setting. It logs an estimated filtering
 * rate, then installs an interceptor and a listener. The listener reports the error to Bugly
 * unless told to ignore it, and then exits the app.
 */
package com.lorlatra.common.tasks;

import app.device.PriceFormatter;
import app.device.Logger2;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;
import com.common.tasker.TaskerBaseTask;
import com.common.common.BaseActivityHelper;
import app.channel.ConfigPreferences;
import com.common.common.UserAppHelper;
import com.weltaria.common.managers.BuglyManager;
import com.weltaria.common.managers.DBTClient;

public class AnrMonitorTask extends TaskerBaseTask {

    public static final String TAG = "DBT-UserApp";

    @Override
    public void run() {
        boolean localSwitch = ConfigPreferences.getBoolean("enableAnrMonitor", false);
        Logger2.log(TAG, "Current fetched Anr monitor switcher local " + localSwitch);

        // The online value wins when it parses as an int; otherwise the local switch, encoded as 1
        // or 0, is used, and any non-zero result means on.
        boolean onlineSwitch = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("enable_anr_monitor"), localSwitch ? 1 : 0) != 0;
        if (onlineSwitch) {
            Logger2.log(TAG, "Current fetched Anr monitor switcher online true");
            int localSec = ConfigPreferences.getInt("anrMonitorDelaySec", 25);
            Logger2.log(TAG, "Current fetched local delay time " + localSec + "(s)");

            // As with the switch, the local delay is only the fallback when the online value does
            // not parse.
            int onlineSec = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("anr_monitor_delay_sec"), localSec);
            Logger2.log(TAG, "Current fetched online delay time " + onlineSec + "(s)");

            // 延时开启ANR监控
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initAnrMonitor();
                }
            }, onlineSec * 1000L);
        } else {
            Logger2.log(TAG, "Current fetched Anr monitor switcher close,quit anr monitor");
            Logger2.log(TAG, "当前ANR监控开关关闭，开启ANR监控失败");
        }
    }

    /**
     * ANR监控
     */
    private void initAnrMonitor() {
        Logger2.log(TAG, "本地ANR监控开关生效，即将开启ANR监控...");

        boolean ignoreBuglyReport = PriceFormatter.parseSwitch(BaseActivityHelper.getOnlineConfigParams("ignore_bugly_report")) != 0;
        Logger2.log(TAG, "在线参数ANR监控开关生效，即将开启ANR监控...");

        int bootCost = 4000;
        int threshold = 1000;
        int delayReportTime = 200;
        // The exit delay applies only after a Bugly report, so it is 0 when reporting is ignored.
        if (ignoreBuglyReport) {
            delayReportTime = 0;
        }
        String anrMonitorSetting = PriceFormatter.parseString(BaseActivityHelper.getOnlineConfigParams("anr_monitor_setting"));
        if (!TextUtils.isEmpty(anrMonitorSetting)) {
            // The setting has the form threshold_bootCost, e.g. "2000_6000" sets threshold 2000 ms
            // and bootCost 6000 ms. Any other number of parts keeps the defaults. If only the
            // second part fails to parse, the first part has already been applied.
            String[] setting = anrMonitorSetting.split("_");
            if (setting.length == 2) {
                try {
                    threshold = Integer.parseInt(setting[0]);
                    bootCost = Integer.parseInt(setting[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // 理论过滤率
        int total = (bootCost + threshold + delayReportTime);
        // Time beyond 5000 ms, measured in units of threshold and capped at 1; the rate is the
        // rest as a rounded-up percentage. With reporting ignored and the defaults, total is 4000
        // + 1000 + 0 = 5000, standard 0 and rate 100.
        double standard = Math.min(((double) (Math.max(total, 5000) - 5000) / (double) threshold), 1.0);
        int rate = (int) Math.ceil((1 - standard) * 100);
        Logger2.log(TAG,"开启ANR监控，监控数据配置参数分别为：precision:" + threshold + "(ms) threshold:" + bootCost + "（ms） reportToBugly:" + !ignoreBuglyReport + " delayReportTime:" + delayReportTime + "ms");
        Logger2.log(TAG, "ANR监控理论过滤率：" + rate + "%");

        // threshold is the watchdog's check interval in milliseconds.
        ANRWatchDog anrWatchDog = new ANRWatchDog(threshold);
        final int finalBootCost = bootCost;
        anrWatchDog.setANRInterceptor(new ANRWatchDog.ANRInterceptor() {
            @Override
            public long intercept(long duration) {
                // Postpones the report until the main thread has been blocked for bootCost ms.
                return finalBootCost - duration;
            }
        });
        // Copied into a final local so the anonymous listener can capture it, as with
        // finalBootCost above.
        final int finalDelayReportTime = delayReportTime;
        anrWatchDog.setANRListener(new ANRWatchDog.ANRListener() {
            @Override
            public void onAppNotResponding(ANRError error) {
                if (ignoreBuglyReport) {
                    UserAppHelper.getInstance().doAppExit();
                } else {
                    // 上报到Bugly
                    DBTClient.getManager(BuglyManager.class).postCatchedException(error.getCause());
                    // 延时后退出应用
                    Looper.prepare();
                    // The listener runs on the watchdog's thread. Looper.prepare above gives that
                    // thread a looper for this Handler, and Looper.loop below keeps it looping so
                    // the delayed exit fires after delayReportTime ms.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UserAppHelper.getInstance().doAppExit();
                        }
                    }, finalDelayReportTime);
                    Looper.loop();
                }
            }
        });

        // With this set, the library reports ANRs even while a debugger is attached.
        anrWatchDog.setIgnoreDebugger(true);
        anrWatchDog.start();
    }
}
