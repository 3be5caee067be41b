/*
 * Starts an ANR watchdog after a configurable delay when local and online switches allow it, and
 * reacts to each detected main-thread stall. run decides whether monitoring is on and schedules
 * initAnrMonitor. initAnrMonitor derives the watchdog interval and threshold from settings, logs a
 * theoretical filter rate and starts the watchdog. A reported stall goes to doReleaseANRIntercept,
 * which may store the run time, report an app_exception event and exit the app.
 */
package com.common.tasks;

import app.device.ActivityStack;
import app.device.PerformanceReporter;
import app.device.DialogHelper;
import app.device.Logger2;
import app.device.MemoryUtil;
import app.device.PriceFormatter;
import app.daltalor.AdCommonParams;
import app.daltalor.CrashReportHelper;
import app.router.PageRouter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;
import com.common.newstatistic.StatisticSettings;
import com.common.tasker.LaunchTask;
import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;

import app.channel.ConfigPreferences;

import java.util.HashMap;

import com.common.common.net.NetUtil;

public class AnrMonitorTask extends LaunchTask {
    //LogCat Tag
    public static final String TAG = "Launch-AnrMonitorTask";

    private final String version = "1.1.3";

    //ANR监控拦截类型
    private final int ANR_MONITOR_ANR_TYPE = 7;
    //延迟加载广告的运行时间
    private String ANR_MONITOR_RUN_TIME = "anrRunTime";

    //事件名称
    private String APP_EXCEPTION_EVENT = "app_exception";
    //是否为低内存设备
    private String DEVICE_LOW_MEMORY = "device_low_memory";
    //设备总内存大小 ：MB
    private String DEVICE_MEMORY_SIZE = "device_memory_size";
    //设备可用内存
    private String DEVICE_AVAIL_MEMORY_SIZE = "device_avail_memory_size";
    //crash发生的类型
    private String APP_EXCEPTION_EVENT_TYPE = "exception_type";
    //提示内容
    private String TIPS_TITLE = "ANR拦截";
    private String TIPS_CONTENT = "检测到了主线程发生4.5S卡顿";

    /**
     * Only on devices with at most 3 GB memory, stores the elapsed time since UserApp.APP_LAUNCH
     * divided by 1000 with integer truncation (e.g. 12345 becomes 12) under anrRunTime; a null
     * elapsed value stores nothing.
     */
    private void checkNextLaunchDelayAds() {
        //1.获取当前设备内存
        if (DevicesUtils.isMemoryAtMost3GB(UserApp.curApp())) {
            //2.获取当前游戏运行时间
            Long launchTime = PerformanceReporter.getInstance().elapsed(UserApp.APP_LAUNCH);
            if (null != launchTime) {
                //3.存入运行时间
                Logger2.info(TAG, "当前设备内存小于3G, 存入当前应用运行时间 : " + launchTime);
                SharedPreferencesUtil.getInstance().setLong(ANR_MONITOR_RUN_TIME, launchTime / 1000);
            }
        }
    }

    private void doDebugANRIntercept() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Activity topActivity = null;
                if (PageRouter.getInstance().getHostListener() != null) {
                    topActivity = PageRouter.getInstance().getHostListener().getAct();
                } else if (PageRouter.getInstance().getHost() != null) {
                    topActivity = PageRouter.getInstance().getHost().getAct();
                }
                if (topActivity != null && !topActivity.isFinishing()) {
                    new AlertDialog.Builder(topActivity)
                            .setTitle(TIPS_TITLE)
                            .setMessage(TIPS_CONTENT)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(true)
                            .create()
                            .show();
                } else {
                    DialogHelper.getInstance().showToast(TIPS_CONTENT);
                }
            }
        });
    }

    /**
     * Called from the watchdog listener for each stall. For any app type other than APP it returns
     * early when the network is down, the process is in background, an exception was already
     * recorded, or a main activity exists but the game activity is not active. The APP type skips
     * all four checks.
     */
    private void doReleaseANRIntercept() {
        if(!AppType.APP.name.equals(UserAppHelper.getAppType())){
            if (!NetUtil.isNetworkAvailable(UserAppHelper.curApp())) {
                Logger2.info(TAG, "当前处于断网状态，不进行ANR异常捕获");
                return;
            }
            if (ActivityStack.getInstance(UserApp.curApp()).isBackground()) {
                Logger2.info(TAG, "当前进程处于后台，不进行ANR异常捕获");
                return;
            }
            if (CrashReportHelper.hasException()) {
                Logger2.info(TAG, "已发生异常，不进行ANR异常捕获");
                return;
            }
            if(UserAppHelper.getInstance().getMainAct()!=null){
                if(!UserAppHelper.getInstance().isGameActivityActive()){
                    Logger2.info(TAG, "GameAct不再前台，不进行ANR异常捕获");
                    return;
                }
            }
        }
        // The run time is stored and the event reported and flushed before the exit is scheduled.
        checkNextLaunchDelayAds();
        reportNewEventCrash(ANR_MONITOR_ANR_TYPE);
        // The watchdog calls its listener on its own thread, so a Looper is prepared here for the
        // Handler. Looper.loop then blocks this thread, and the doAppExit posted 200 ms later runs
        // on it.
        Looper.prepare();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UserAppHelper.getInstance().doAppExit();
            }
        }, 200);
        Looper.loop();
    }

    private void initAnrMonitor() {
        Logger2.info(TAG, "\u672c\u5730ANR\u76d1\u63a7\u5f00\u5173\u751f\u6548\uff0c\u5373\u5c06\u5f00\u542fANR\u76d1\u63a7...");
        // The local ignoreBuglyReport flag (default true) becomes 1 or 0 and is the default passed
        // to toInt for the online ignore_bugly_report value. A nonzero result sets reportToBugly,
        // which drops the extra report delay from 200 to 0.
        int localIgnoreReport = ConfigPreferences.getBoolean("ignoreBuglyReport", true) ? 1 : 0;
        boolean reportToBugly = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("ignore_bugly_report"), localIgnoreReport) != 0;
        Logger2.info(TAG, "\u5728\u7ebf\u53c2\u6570ANR\u76d1\u63a7\u5f00\u5173\u751f\u6548\uff0c\u5373\u5c06\u5f00\u542fANR\u76d1\u63a7...");
        int precision = 1000;
        int threshold = 4000;
        int delayReportTime = 200;
        if (reportToBugly) {
            delayReportTime = 0;
        }

        // anr_monitor_setting is read as precision_threshold in ms, e.g. 500_3000 gives precision
        // 500 and threshold 3000. Any other number of parts keeps 1000 and 4000. If only the
        // second part fails to parse, precision keeps its new value and threshold stays 4000.
        String stringParams = BaseActivityHelper.getOnlineConfigParams("anr_monitor_setting");
        stringParams = PriceFormatter.getStringParam(stringParams);
        if (!TextUtils.isEmpty(stringParams)) {
            String s[] = stringParams.split("_");
            if (s.length == 2) {
                try {
                    precision = Integer.parseInt(s[0]);
                    threshold = Integer.parseInt(s[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        //ANR论文数据
        int delayReportTimeMax = 5 * 1000;
        // Example: threshold 4300, precision 1000 and delay 200 give 5500, value 0.5 and
        // filterCount 50. With the defaults and delay 0 the sum is 5000, value 0 and filterCount
        // 100. Sums under 5000 are raised to 5000, and value is capped at 1, so filterCount stays
        // in 0..100.
        int current = threshold + precision + delayReportTime;
        if (current < delayReportTimeMax) {
            current = delayReportTimeMax;
        }
        double value = (current - delayReportTimeMax) * 1.0 / precision;
        if(value > 1){
            value = 1;
        }
        //ANR监控理论过滤掉5S的率
        int filterCount = (int) Math.ceil((1 - value) * 100);

        Logger2.info(TAG, "开启ANR监控，监控数据配置参数分别为：precision:" + precision + "(ms)"
                + " threshold:" + threshold + "（ms）"
                + " reportToBugly:" + !reportToBugly
                + " delayReportTime:" + delayReportTime + "ms");

        Logger2.info(TAG, "ANR监控理论过滤率：" + filterCount + "%");

        final int blockThreshold = threshold;
        // precision is the watchdog's check interval in ms. setIgnoreDebugger(true) lets stalls be
        // reported even while a debugger is attached. The interceptor's positive result postpones
        // the report by that many ms.
        ANRWatchDog watchDog = new ANRWatchDog(precision);
        watchDog.setANRInterceptor(new ANRWatchDog.ANRInterceptor() {
                    @Override
                    public long intercept(long duration) {
                        // Postpones the report until the main thread has been blocked for threshold ms.
                        return blockThreshold - duration;
                    }
                })
                .setANRListener(new ANRWatchDog.ANRListener() {
                    @Override
                    public void onAppNotResponding(ANRError error) {
                        Logger2.info(TAG, "监控到了主线程ANR卡顿");
                        doReleaseANRIntercept();
                    }
                })
                .setIgnoreDebugger(true)
                .start();
    }

    /**
     * Builds the app_exception event from the exception type, a low-memory flag, total and
     * available memory divided by 1024*1024 (e.g. 3221225472 becomes 3072), and the current game
     * name, mode name and mode level. It flushes statistics right away, before
     * doReleaseANRIntercept schedules the exit.
     */
    private void reportNewEventCrash(int exceptionType) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put(APP_EXCEPTION_EVENT_TYPE, exceptionType);
        maps.put(DEVICE_LOW_MEMORY, MemoryUtil.isLowMemory(UserAppHelper.curApp()));
        maps.put(DEVICE_MEMORY_SIZE, (int) (DevicesUtils.getTotalMemory(UserAppHelper.curApp()) / (1024 * 1024)));
        maps.put(DEVICE_AVAIL_MEMORY_SIZE, (int) (DevicesUtils.getAvailableMemory(UserAppHelper.curApp()) / (1024 * 1024)));
        maps.put("game_name",AdCommonParams.getInstance().getGameName());
        maps.put("mode_name",AdCommonParams.getInstance().getModeName());
        maps.put("mode_level",AdCommonParams.getInstance().getModeLevel());
        StatisticUtils.onNewEvent(APP_EXCEPTION_EVENT, maps);
        StatisticSettings.getInstance().flush();
    }

    @Override
    public void run() {
        boolean localSwitcher = ConfigPreferences.getBoolean("enableAnrMonitor", false);
        Logger2.info(TAG, "Current fetched Anr monitor switcher local " + localSwitcher);
        // For any type other than APP, the local switch is kept only on devices with at most 3 GB
        // memory.
        if(localSwitcher && !AppType.APP.name.equals(UserAppHelper.getAppType())){
            if(!DevicesUtils.isMemoryAtMost3GB(UserApp.curApp())){
                Logger2.info(TAG, "Anr monitor switcher local close for high memory device");
                localSwitcher = false;
            }
        }
        // Separately, enableAnrMonitorInLowMemoryDevice turns monitoring on for devices the helper
        // counts as low-memory. Either local path makes 1 the default for the online
        // enable_anr_monitor value, and that value decides.
        boolean enableInLowMemoryDevice = ConfigPreferences.getBoolean("enableAnrMonitorInLowMemoryDevice",false);
        boolean lowMemoryDevice = enableInLowMemoryDevice && DevicesUtils.isLowMemoryDevice(UserApp.curApp());
        Logger2.info(TAG, "Current fetched Anr monitor switcher local in low memory device " + lowMemoryDevice);
        boolean useLocalSwitcher = (localSwitcher || lowMemoryDevice) ? true : false;
        boolean openANR = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("enable_anr_monitor"),(useLocalSwitcher?1:0)) != 0;
        if(!openANR){
            Logger2.info(TAG, "Current fetched Anr monitor switcher close,quit anr monitor");
            Logger2.info(TAG,"当前ANR监控开关关闭，开启ANR监控失败");
            return;
        }
        // A nonzero anr_monitor_memory_threshold, e.g. 2, stops monitoring unless device memory is
        // below that many GB; the fallback 0 skips this check.
        int minMemory = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("anr_monitor_memory_threshold"),0);
        if(minMemory != 0 && !DevicesUtils.isMemoryBelowGb(UserApp.curApp(), minMemory)){
            Logger2.info(TAG, "Anr monitor switcher close, current device memory mismatch memory threshold");
            Logger2.info(TAG, "Current fetched Anr monitor switcher close,quit anr monitor");
            Logger2.info(TAG,"当前ANR监控开关关闭，开启ANR监控失败");
            return;
        }
        Logger2.info(TAG, "Current fetched Anr monitor switcher online true");
        // The delay defaults to 0 s on low-memory devices and 25 s otherwise. anrMonitorDelaySec
        // can override it locally, then anr_monitor_delay_sec online. It becomes ms as a long,
        // e.g. 25 gives 25000.
        int startDelaySecond = ConfigPreferences.getInt("anrMonitorDelaySec", lowMemoryDevice ? 0 : 25);
        Logger2.info(TAG, "Current fetched local delay time " + startDelaySecond + "(s)");
        int delaySecond = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("anr_monitor_delay_sec"),startDelaySecond);
        Logger2.info(TAG, "Current fetched online delay time " + delaySecond + "(s)");
        // new Handler() binds to the calling thread's Looper, so run must be called on a thread
        // that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initAnrMonitor();
            }
        },delaySecond * 1000L);
    }
}
