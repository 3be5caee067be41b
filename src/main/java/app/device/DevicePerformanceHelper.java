/*
 * Gathers memory figures for the device, the app heap and native allocations, and sends them as a
 * "performance_info_run" statistics event. A lazily created singleton reads two online config
 * values in its private constructor: an enable flag and a collection period in seconds. The
 * background HandlerThread and the handler are created only when collection is enabled.
 * collectOnce and startPeriodicCollect both check that flag before posting to the handler, so they
 * never use it while it is null. Message 100 reports once, 101 reports and re-posts itself every
 * period, and 102 reports under a scene string carried in message.obj.
 */
package app.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.StatisticUtils;

import java.util.HashMap;

public class DevicePerformanceHelper {
    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private static volatile DevicePerformanceHelper instance;
    /**
     * Running counter whose value becomes the scene label for messages 100 and 101; only the
     * handler thread reads and increments it.
     */
    private int collectCount;
    private Handler handler;
    /**
     * Set by startPeriodicCollect and never cleared, so the self-rescheduling 101 loop is started
     * at most once for the singleton.
     */
    private boolean isTimerRunning;
    private boolean collectEnable;
    private int collectPeriod;
    private String tag = "DevicePerformanceHelper";
    /**
     * Debug.MemoryInfo.getTotalPss reports kilobytes, so dividing it by 1024 yields megabytes.
     */
    private int bytesPerKb = 1024;
    private int bytesPerMb = 1048576;

    private Debug.MemoryInfo getDebugMemoryInfo() {
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two racing threads from each building one.
     */
    public static DevicePerformanceHelper getInstance() {
        if (instance == null) {
            synchronized (DevicePerformanceHelper.class) {
                if (instance == null) {
                    instance = new DevicePerformanceHelper();
                }
            }
        }
        return instance;
    }

    private ActivityManager.MemoryInfo getSystemMemoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    /**
     * Every size is reported in whole megabytes, truncated by the int cast; for example, totalMem
     * 8,000,000,000 / 1,048,576 = 7629.39, which is reported as 7629.
     */
    private void reportDevicePerformance(String scenes) {
        HashMap hashMap = new HashMap();
        ActivityManager.MemoryInfo systemMemoryInfo = getSystemMemoryInfo(UserAppHelper.curApp());
        Debug.MemoryInfo debugMemoryInfo = getDebugMemoryInfo();
        long maxMemory = Runtime.getRuntime().maxMemory();
        long usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        hashMap.put("device_memory_size", Integer.valueOf((int) (systemMemoryInfo.totalMem / ((long) this.bytesPerMb))));
        hashMap.put("device_avail_memory_size",
                Integer.valueOf((int) (systemMemoryInfo.availMem / ((long) this.bytesPerMb))));
        hashMap.put("device_low_memory", Boolean.valueOf(systemMemoryInfo.lowMemory));
        hashMap.put("app_memory_pss_size", Integer.valueOf(debugMemoryInfo.getTotalPss() / this.bytesPerKb));
        hashMap.put("app_heap_use_size", Integer.valueOf((int) (usedMemory / ((long) this.bytesPerMb))));
        hashMap.put("app_max_heap_size", Integer.valueOf((int) (maxMemory / ((long) this.bytesPerMb))));
        hashMap.put("app_native_use_size",
                Integer.valueOf((int) (Debug.getNativeHeapAllocatedSize() / ((long) this.bytesPerMb))));
        // Flags the heap as near its limit at 85% use; for example, 220 MB used of a 256 MB max
        // gives 0.859, which is true.
        hashMap.put("is_memoey_touch_top", Boolean.valueOf((((float) usedMemory) / ((float) maxMemory)) >= 0.85f));
        hashMap.put("scenes", scenes);
        Logger2.logDebug(this.tag, "reportDevicePerformance = " + hashMap);
        StatisticUtils.onNewEvent("performance_info_run", hashMap);
    }

    /**
     * Post-increment: the first call returns 0, then 1, 2 and so on, so scenes read "0", "1", ...
     */
    private int nextCollectCount() {
        int count = this.collectCount;
        this.collectCount = count + 1;
        return count;
    }

    private int getCollectPeriod() {
        return this.collectPeriod;
    }

    public void collectOnce() {
        Logger2.logDebug(this.tag, "memoryInfoCollectEnable = " + this.collectEnable);
        if (this.collectEnable) {
            this.handler.sendEmptyMessage(100);
        }
    }

    public void startPeriodicCollect() {
        Logger2.logDebug(this.tag, "memoryInfoCollectEnable = " + this.collectEnable + ",devicePerformanceCollectPeriod = " + this.collectPeriod + ",isTimerRunning = " + this.isTimerRunning);
        if (this.collectEnable && !this.isTimerRunning) {
            this.isTimerRunning = true;
            // The first periodic report waits a full period; with the default 60 seconds, that is
            // 60 * 1000 = 60000 ms.
            this.handler.sendEmptyMessageDelayed(101, ((long) this.collectPeriod) * 1000);
        }
    }

    private DevicePerformanceHelper() {
        this.collectCount = 0;
        this.isTimerRunning = false;
        boolean enabled;
        // Any value that parses to nonzero enables collection; 0, or the fallback 0 when parsing
        // yields nothing, disables it.
        if (PriceFormatter.parseInt(
                        BaseActivityHelper.getOnlineConfigParams("device_performance_collect_enable"),
                        0) ==
                0) {
            enabled = false;
        } else {
            enabled = true;
        }
        this.collectEnable = enabled;
        // Period in seconds, falling back to 60; the 101 handler re-reads it through
        // getCollectPeriod on each cycle.
        this.collectPeriod = PriceFormatter.parseInt(
                BaseActivityHelper.getOnlineConfigParams("device_performance_collect_period"),
                60);
        if (this.collectEnable) {
            // A dedicated looper thread keeps the memory queries and the event sending off the
            // caller's thread.
            HandlerThread handlerThread = new HandlerThread(this.tag);
            handlerThread.start();
            this.handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message message) {
                    switch (message.what) {
                        // one-off report
                        case 100:
                            DevicePerformanceHelper.this.reportDevicePerformance(DevicePerformanceHelper.this.nextCollectCount() + "");
                            return;
                        // periodic report, reschedules itself
                        case 101:
                            DevicePerformanceHelper.this.reportDevicePerformance(DevicePerformanceHelper.this.nextCollectCount() + "");
                            // Re-posts the same message so the loop continues until the process
                            // ends; nothing in this class removes it.
                            sendEmptyMessageDelayed(101, ((long) DevicePerformanceHelper.this.getCollectPeriod()) * 1000);
                            return;
                        // report for the scene passed in message.obj
                        case 102:
                            // The scene comes from message.obj, which must be a String or the cast
                            // throws.
                            DevicePerformanceHelper.this.reportDevicePerformance((String) message.obj);
                            return;
                        default:
                            return;
                    }
                }
            };
        }
    }
}
