/*
 * Finds the name of the current process and caches it in a static field for later calls.
 * getProcessName tries three sources in order and stops at the first non-empty one:
 * Application.getProcessName on API 28+, a reflective call to ActivityThread.currentProcessName,
 * and the ActivityManager list of running processes. Each source returns null instead of throwing
 * when it cannot answer.
 */
package app.device;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.List;

public class ProcessUtils {

    /**
     * Shared by every caller. It is only reused once it holds a non-empty value, so a failed
     * lookup is retried on the next call.
     */
    private static String cachedProcessName;

    /**
     * Application.getProcessName exists only from Android P (API 28), so older devices get null
     * and fall through to the other sources.
     */
    public static String getProcessNameApi28() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return null;
    }

    /**
     * Matches this process's pid against the running-process list. Returns null when there is no
     * context, no service, no list or no match.
     */
    public static String getProcessNameFromActivityManager(Context context) {
        if (context == null) {
            return null;
        }
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
            if (processInfoList != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                    if (processInfo.pid == pid) {
                        return processInfo.processName;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Looks up the hidden static method without initializing the class and calls it with no
     * receiver. Catching Throwable means a missing method or access failure only yields null.
     */
    public static String getProcessNameReflect() {
        String processName = null;
        try {
            Class activityThread = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method method = activityThread.getDeclaredMethod("currentProcessName", (Class<?>[]) new Class[0]);
            method.setAccessible(true);
            Object invoke = method.invoke((Object) null, new Object[0]);
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processName;
    }


    @Nullable
    public static String getProcessName(@NonNull Context context) {
        // TextUtils.isEmpty treats both null and "" as a miss, so an empty name is never returned
        // from the cache.
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        cachedProcessName = getProcessNameApi28();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        cachedProcessName = getProcessNameReflect();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        // The last fallback. Its result is stored even when null, and is returned as is.
        cachedProcessName = getProcessNameFromActivityManager(context);
        return cachedProcessName;
    }

}
