/*
 * Logs system and current-process memory figures through Logger2 and converts byte or kilobyte
 * counts into readable strings. isLowMemory reads ActivityManager.MemoryInfo and logs the totals
 * and the low-memory threshold. It then logs the PSS breakdown of this process before returning
 * the system's lowMemory flag.
 */
package app.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.math.BigDecimal;

//Android 内存信息工具类
public class MemoryUtil {

    private static void logProcessMemory(ActivityManager activityManager) {
        // getProcessMemoryInfo returns one entry per pid, so the loop logs this process once.
        // Debug.MemoryInfo fields are in kilobytes, which is why formatKilobytes is used.
        int pid[] = {android.os.Process.myPid()};//当前进程的PID
        Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(pid);

        for (Debug.MemoryInfo pidMemoryInfo : memoryInfoArray) {
            log("-PSS memoryInfo,totalPss: " + formatKilobytes(pidMemoryInfo.getTotalPss()));
            log(" dalvikPss: " + formatKilobytes(pidMemoryInfo.dalvikPss));
            log(" privateDirty: " + formatKilobytes(pidMemoryInfo.dalvikPrivateDirty));
            log(" sharedDirty: " + formatKilobytes(pidMemoryInfo.dalvikSharedDirty));
            log("\n");
            log(" nativePss: " + formatKilobytes(pidMemoryInfo.nativePss));
            log(" privateDirty: " + formatKilobytes(pidMemoryInfo.nativePrivateDirty));
            log(" sharedDirty: " + formatKilobytes(pidMemoryInfo.nativeSharedDirty));
            log(" otherPss: " + formatKilobytes(pidMemoryInfo.otherPss));
            log(" privateDirty: " + formatKilobytes(pidMemoryInfo.otherPrivateDirty));
            log(" sharedDirty: " + formatKilobytes(pidMemoryInfo.otherSharedDirty));
        }
    }


    /**
     * 打印系统与当前进程的内存信息
     * @param context
     * @return 系统是否处于低内存运行
     */
    public static boolean isLowMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        log("系统总内存:" + formatBytes(mi.totalMem));
        log("系统剩余内存:" + formatBytes(mi.availMem));
        log("系统剩余内存低于 " + formatBytes(mi.threshold) + " 时视为低内存运行");
        log("系统是否处于低内存运行："+ mi.lowMemory);
        logProcessMemory(am);
        return mi.lowMemory;
    }

    /**
     * Multiplies by 1024 and reuses formatBytes, e.g. 2048 kB becomes 2097152 bytes and prints
     * 2.00MB.
     */
    public static String formatKilobytes(double kilobytes) {
        return formatBytes(kilobytes * 1024);
    }

    private static void log(String s) {
        Logger2.logDebug("MemoryUtil", s);
    }

    /**
     * Divides by 1024 per step and returns in the first unit whose next step would fall below 1,
     * rounding half-up to two decimals. For example, 1536 bytes gives k = 1.5 and prints 1.50KB.
     * Values under 1024 are printed raw from the double, e.g. 500.0Byte.
     */
    public static String formatBytes(double bytes) {
        double k = bytes / 1024.0;
        if (k < 1) {
            return bytes + "Byte";
        }
        double m = k / 1024;
        if (m < 1) {
            return new BigDecimal(Double.toString(k)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double g = m / 1024;
        if (g < 1) {
            return new BigDecimal(Double.toString(m)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double t = g / 1024;
        if (t < 1) {
            return new BigDecimal(Double.toString(g)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        // This branch builds the BigDecimal from the double itself rather than its decimal string,
        // so the exact binary value is what gets rounded.
        return new BigDecimal(t).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
