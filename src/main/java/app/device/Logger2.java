/*
 * Static logging front end over android.util.Log, plus a debug flag that decides whether most
 * calls print. initDebugFlag resolves the flag once from several sources and stores it in a static
 * field. Until it runs, gated calls print only in a debug build. Most named helpers lead into one
 * gated method with level 0 for debug, 1 for error or 2 for info, while a few use an ungated
 * method that prints in every build.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import app.channel.AppInfo;
import app.channel.ConfigPreferences;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.SharedPreferencesUtil;

import java.io.File;

public class Logger2 {
    /**
     * In this class it is written only by initDebugFlag, and it is read by isAutoTest,
     * isDebugEnabled and the gated log method.
     */
    public static boolean debugEnabled = false;

    private static boolean resolveDebugFlag(Context context) {
        // Sources are tried in order, and the first one that says yes wins. testModelPath is set
        // only when the file check below is reached.
        boolean isDebug = AppInfo.enabled;
        if (isDebug) {
            return true;
        }

        String val = SharedPreferencesUtil.getInstance().getString(context, "apptool_log", "");
        // The stored text must be exactly true in lower case, matching Boolean.TRUE.toString().
        if (Boolean.TRUE.toString().equals(val)) {
            return true;
        }

        // This path applies only on API 21 and 22, and it also needs the AppLocation setting equal
        // to 1 and USB debugging turned on.
        boolean local = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;
        if (local && ConfigPreferences.getAdsInt("AppLocation", 0) == 1) {
            if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ADB_ENABLED, 0) > 0) {
                return true;
            }
        }

        String name = CommonUtil.getAppKey(AppInfo.defaultAppType.name, context);
        String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // A marker file under external storage, named from the app key, such as
        // storage/APP_TOOLS/key_CommonTestModel; if it exists, debug is turned on.
        testModelPath = storagePath + File.separator + "APP_TOOLS" + File.separator + name + "_CommonTestModel";

        File file = new File(testModelPath);
        return file.exists();
    }

    /**
     * Null until resolveDebugFlag reaches its last check.
     */
    public static String testModelPath;

    /**
     * Auto-test mode, in which the start and game screens log how long they took to show. It is on
     * whenever debug logging is on.
     */
    public static boolean isAutoTest() {
        return debugEnabled;
    }

    public static void initDebugFlag(Context context) {
        debugEnabled = resolveDebugFlag(context);
    }

    // 仅在开启调试开关或调试版本时输出日志
    private static void logAtLevel(String tag, String msg, int level) {
        if (null == tag || null == msg) {
            return;
        }
        // A debug build prints even when the flag is false, and a level other than 0, 1 or 2
        // prints nothing.
        boolean printLog = debugEnabled || UserAppHelper.isDebugVersion();
        if (printLog) {
            if (level == 0) {
                Log.d(tag, msg);
            } else if (level == 1) {
                Log.e(tag, msg);
            } else if (level == 2) {
                Log.i(tag, msg);
            }
        }
    }

    /**
     * Prints in every build with no flag check; only a null tag or message suppresses it.
     */
    private static void logAtLevelNullSafe(String tag, String msg, int level) {
        if (null == tag || null == msg) {
            return;
        }
        if (level == 0) {
            Log.d(tag, msg);
        } else if (level == 1) {
            Log.e(tag, msg);
        } else if (level == 2) {
            Log.i(tag, msg);
            // Level 2 writes the message twice, once at info and once at error.
            Log.e(tag, msg);
        }
    }

    public static void logSdkDebug(String msg) {
        // Goes through the ungated path, so unlike logDevDebug this also prints in release builds.
        logDebugTagged("COM-SDK", msg);
    }

    public static void logDevDebug(String msg) {
        logAtLevel("COM-SDK_DEV", msg, 0);
    }

    public static void logDevErrorLevel(String msg) {
        logAtLevel("COM-SDK_DEV", msg, 1);
    }

    /**
     * Ungated: prints at debug level regardless of debugEnabled.
     */
    public static void logDebugTagged(String tag, String msg) {
        logAtLevelNullSafe(tag, msg, 0);
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    // 使用统一的标签进行 App 日志输出
    public static void logDevError(String msg) {
        logError("COM-SDK_DEV", msg);
    }

    public static void logError(String tag, String msg) {
        logAtLevel(tag, msg, 1);
    }

    // 使用统一的标签进行 App 日志输出
    public static void logDevDebugAlt(String msg) {
        logDebug("COM-SDK_DEV", msg);
    }

    public static void logInfo(String tag, String msg) {
        logAtLevel(tag, msg, 2);
    }

    public static void logVerbose(String tag, String msg) {
        logAtLevel(tag, msg, 0);
    }

    public static void logErrorMessage(String tag, String msg) {
        logAtLevel(tag, msg, 1);
    }

    public static void logDebug(String tag, String msg) {
        logAtLevel(tag, msg, 0);
    }

    // 以下为各模块沿用的简写形式，与上面同样只在调试时输出
    public static void log(String msg) {
        logDebug("COM-SDK", msg);
    }

    public static void log(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void d(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void i(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void info(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void w(String tag, String msg) {
        // Warnings are written at error level through the gated path.
        logError(tag, msg);
    }

    public static void warn(String tag, String msg) {
        logError(tag, msg);
    }

    public static void e(String tag, String msg) {
        logError(tag, msg);
    }

    public static void error(String tag, String msg) {
        logError(tag, msg);
    }

    public static void debugError(String tag, String msg) {
        logError(tag, msg);
    }

    // Printed whether or not debug is enabled.
    public static void eNoRemove(String tag, String msg) {
        logAtLevelNullSafe(tag, msg, 1);
    }

    public static void LogDByDebug(String msg) {
        logDebug("COM-SDK", msg);
    }
}
