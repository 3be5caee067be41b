/*
 * Reports crashes through the Bugly SDK and attaches device and game context to each crash report.
 * initBugly reads the BUGLY_ID preference, loads device details into fields once, builds a crash
 * strategy and starts reporting; if the ID is empty it shows a warning dialog instead. When a
 * crash is handled, the callback sets exceptionHappened, sends an app_exception statistics event
 * with memory and game-mode data, and returns key-value pairs that Bugly attaches to the report.
 * Game code adds timestamped entries through setExceptionExtrasFromGameStatic, and these ride
 * along with the next crash only.
 */
package app.analytics;

import app.channel.ConfigPreferences;
import app.device.ChannelChecker;
import app.device.DialogHelper;
import app.device.Logger2;
import app.device.AppConfigHolder;
import network.LaunchHelper;
import app.daltalor.AdCommonParams;
import app.report.BuglyReporter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.StatisticUtils;
import com.common.route.statistic.bugly.BuglyProvider;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 腾讯BUGLY统计工具接入实现类
 */
public class BuglyProviderImpl implements BuglyProvider {
    private static final String TAG = "COM-BuglyProvider";
    /**
     * Set only after a non-empty Bugly ID is found, so a call made without an ID leaves it false
     * and a later call tries again.
     */
    private boolean initialized = false;
    /**
     * Filled by collectDeviceInfo before crash reporting starts and read by the crash callback;
     * they stay null if the context was null.
     */
    private String deviceId, systemLanguage, country, installVersion, installTime, network;
    private boolean exceptionHappened = false;//是否出现过异常标志
    /**
     * Being a ConcurrentHashMap, it throws on a null name or value instead of storing it.
     */
    private ConcurrentHashMap<String, String> gameExtras = new ConcurrentHashMap<>();//额外记录的游戏属性信息

    @Override
    public void initBugly(Context context) {
        if (initialized) {
            Logger2.warn(TAG, "重复初始化Bugly!");
            return;
        }
        String buglyID = ConfigPreferences.getString("BUGLY_ID", "");
        if (!TextUtils.isEmpty(buglyID)) {
            // Marked before the SDK calls, so a second call is refused even if the setup below
            // throws.
            initialized = true;
            collectDeviceInfo(context);
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setAppChannel(AppConfigHolder.getInstance().getChannel());
            strategy.setDeviceModel(Build.MODEL);
            strategy.setDeviceID(deviceId);
            // This single flag turns on ANR trace capture, main-thread stack recording for ANRs,
            // and the all-thread stack capture set after init.
            boolean loadAllInfo = AdCommonParams.getInstance().isBuglyLoadAllInfoEnabled();
            Logger2.log("CrashReport", "bugly isLoadAllInfo..>" + loadAllInfo);
            strategy.setEnableCatchAnrTrace(loadAllInfo);
            strategy.setEnableRecordAnrMainStack(loadAllInfo);
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                @Override
                public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                    // Read later through isHappenException; nothing in this class ever resets it
                    // to false.
                    exceptionHappened = true;
                    recordCrashCallback(crashType, errorType, errorMessage, errorStack);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("sys_language", systemLanguage);
                    map.put("country", country);
                    map.put("install_ver", installVersion);
                    map.put("install_time", installTime);
                    map.put("network", network);
                    map.put("game_name", AdCommonParams.getInstance().getGameName());
                    map.put("mode_name", AdCommonParams.getInstance().getModeName());
                    map.put("mode_level", String.valueOf(AdCommonParams.getInstance().getModeLevel()));
                    // Game extras go in after the fixed keys, so an extra named, say, "country"
                    // replaces the device value.
                    map.putAll(gameExtras);
                    Logger2.log("CrashReport", map.toString());
                    // Cleared after every crash, so each extra appears in at most one report
                    // unless the game sets it again.
                    gameExtras.clear();
                    return map;
                }
            });

            // The debug flag follows the app's debug-build check.
            CrashReport.initCrashReport(context, buglyID, UserAppHelper.isDebugVersion(), strategy); //Crash开关, debug版本报告为true
            CrashReport.setUserId(deviceId); //用户唯一标示

            //设置是否采集所有线程栈
            CrashReport.setAllThreadStackEnable(context, loadAllInfo, loadAllInfo);

            Logger2.log(TAG, "初始化Bugly,BuglyID：" + buglyID + ", 用户ID：" + deviceId);
        } else {
            DialogHelper.getInstance().showDialog(context, "注意！！！！！未填写BuglyId！！！！");
        }
    }

    @Override
    public boolean isHappenException() {
        return exceptionHappened;
    }

    @Override
    public void postCatchedException(Throwable t) {
        CrashReport.postCatchedException(t);
    }

    @Override
    public void reportException(int exception_type, String name,
                                String message, String stacktrace, boolean allThread) {
        Logger2.log(TAG, "reportException call ");
    }

    /**
     * 设置数据
     */
    @Override
    public void setExceptionExtrasFromGameStatic(String name, String value) {
        long ts = System.currentTimeMillis();
        String timeStamp = formatTimestamp(ts);
        // The stored value is the formatted time, a colon, then the value, so "lv3" becomes
        // "<yyyy-MM-dd HH:mm:ss>:lv3"; a repeated name replaces the earlier entry.
        gameExtras.put(name, timeStamp + ":" + value);
    }

    @Override
    public void reportActiveEvent(String actionName, Map extra) {
        BuglyReporter.report(this, actionName, extra);
    }

    /**
     * 收集设备信息、系统语言等
     */
    private void collectDeviceInfo(Context mCon) {
        if (mCon == null)
            return;
        deviceId = DevicesUtils.getDeviceId();
        systemLanguage = DevicesUtils.getLocaleString(mCon);
        country = DevicesUtils.getLocaleCountry(mCon);
        installVersion = ChannelChecker.getInstance().getInstallVersion(mCon);
        // Install time goes through the same formatter, so it shares the crash extras' fixed time
        // zone.
        installTime = formatTimestamp(ChannelChecker.getInstance().getAppFirstInstallTime(mCon));
        network = LaunchHelper.getNetworkType(mCon);
    }

    /**
     * 格式化时间戳
     */
    private String formatTimestamp(long time) {
        // Always formats in the Asia/Shanghai zone, whatever the device's zone is.
        return CommonUtil.date2TimeStamp(time, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("Asia/Shanghai"));
    }

    /**
     * 回调记录自定义上报
     */
    private void recordCrashCallback(int crashType, String errorType, String errorMessage,
                                     String errorStack) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("exception_type", crashType);
        map.put("device_low_memory", DevicesUtils.isLowMemoryDevice(UserAppHelper.curApp()));
        // Divides by 1,048,576 and truncates to int, so a reading of 3,221,225,472 becomes 3072.
        map.put("device_memory_size", (int) (DevicesUtils.getTotalMemory(UserAppHelper.curApp()) / (1024 * 1024)));
        map.put("device_avail_memory_size", (int) (DevicesUtils.getAvailableMemory(UserAppHelper.curApp()) / (1024 * 1024)));
        map.put("game_name", AdCommonParams.getInstance().getGameName());
        map.put("mode_name", AdCommonParams.getInstance().getModeName());
        // Kept as a number here, while the crash-report map turns the same level into a string.
        map.put("mode_level", AdCommonParams.getInstance().getModeLevel());
        StatisticUtils.onNewEvent("app_exception", map);
    }

}
