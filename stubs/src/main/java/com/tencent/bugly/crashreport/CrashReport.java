// Stand-in for the Bugly crash-report SDK (com.tencent.bugly:crashreport): nothing is uploaded.
// A caught exception posted here runs the app's crash callback, as a crash would.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class CrashReport {
    private static UserStrategy strategy;
    private static String userId;

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy userStrategy) {
        strategy = userStrategy;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setAllThreadStackEnable(Context context, boolean crashEnable, boolean anrEnable) {
    }

    public static void postCatchedException(Throwable t) {
        UserStrategy s = strategy;
        if (t == null || s == null || s.crashHandleCallback == null) {
            return;
        }
        Map<String, String> extras = s.crashHandleCallback.onCrashHandleStart(CrashHandleCallback.CRASHTYPE_JAVA_CATCH,
                t.getClass().getName(), String.valueOf(t.getMessage()), Log.getStackTraceString(t));
        Log.w("CrashReport", "caught exception of " + userId + ": " + t + " extras " + extras);
    }

    public static class UserStrategy {
        private CrashHandleCallback crashHandleCallback;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String channel) {
        }

        public void setDeviceModel(String model) {
        }

        public void setDeviceID(String id) {
        }

        public void setEnableCatchAnrTrace(boolean enable) {
        }

        public void setEnableRecordAnrMainStack(boolean enable) {
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            crashHandleCallback = callback;
        }
    }

    public abstract static class CrashHandleCallback {
        public static final int CRASHTYPE_JAVA_CATCH = 1;

        public abstract Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage,
                                                            String errorStack);
    }
}
