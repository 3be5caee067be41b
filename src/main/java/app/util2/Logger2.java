/*
 * Static helpers for logging, toasts, app metadata and device information. All log output passes
 * through log, which writes to the debug stream only while logEnabled is true. Total memory comes
 * from ActivityManager on API 16 and above, and otherwise from parsing the MemTotal line of
 * /proc/meminfo through readMemInfoValue and parseNumberAfter. The version name is read from the
 * package manager once and then served from a static cache.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;

public class Logger2 {

    /**
     * Unboxed in log on every call, so setting it to null would make log throw a
     * NullPointerException.
     */
    public static Boolean logEnabled = Boolean.TRUE;
    public static String cachedVersionName = null;
    public static Integer defaultCount = 0;

    /**
     * Accepts names made of "cpu" followed only by digits: "cpu0" and "cpu12" pass, "cpufreq"
     * fails on its 'f', and a bare "cpu" passes because the digit loop runs zero times.
     */
    private static final FileFilter cpuFileFilter = new FileFilter() {
        @Override
        public boolean accept(File fil) {
            String path = fil.getName();
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (!Character.isDigit(path.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    @SuppressLint("NewApi")
    private static long getTotalMemory(Context c) {
        // MemoryInfo.totalMem is already in bytes; the /proc/meminfo branch reads a kB figure and
        // multiplies by 1024L so the product is a long, and it returns -1 if the file cannot be
        // read.
        if (Build.VERSION.SDK_INT >= 16) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);

            return mi.totalMem;
        } else {
            long totalMemSize = -1;
            try {
                FileInputStream in = new FileInputStream("/proc/meminfo");
                try {
                    int i = readMemInfoValue("MemTotal", in);
                    totalMemSize = i * 1024L;

                } finally {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return totalMemSize;
        }
    }

    /**
     * Reads only the first 1024 bytes, then compares the start of each line byte by byte with
     * memoryName and, on a full match, parses the number that follows. Example: "MemTotal:
     * 3882512 kB" gives 3882512. Returns -1 when nothing matches or an exception occurs.
     */
    private static int readMemInfoValue(String memoryName, FileInputStream in) {
        byte[] data = new byte[1024];

        try {
            int len = in.read(data);
            int nameLen = memoryName.length();

            for (int i = 0; i < len; i++) {
                if (data[i] == '\n' || i == 0) {
                    // Steps past the newline so the comparison starts at the first byte of the
                    // next line; at index 0 there is no newline to skip.
                    if (data[i] == '\n') i++;

                    for (int j = i; j < len; j++) {
                        int dj = j - i;
                        if (data[j] != memoryName.charAt(dj)) break;
                        if (dj == nameLen - 1) {
                            int value = parseNumberAfter(data, j);

                            return value;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return -1;
    }

    /**
     * Scans from start until it finds a digit or reaches the end of the line, then parses the
     * digit run up to the first non-digit. The four-argument String constructor with high byte 0
     * maps each byte to the char of the same value, which suits ASCII digits. Returns -1 if the
     * line has no digit.
     */
    private static int parseNumberAfter(byte[] data, int start) {
        int i;
        for (i = start; i < data.length; i++) {
            if (data[i] == '\n') {
                break;
            }

            if (Character.isDigit(data[i])) {
                int chEnd;
                for (chEnd = i + 1; chEnd < data.length; chEnd++) {
                    if (!Character.isDigit(data[chEnd]))
                        break;
                }

                int value = Integer.parseInt(new String(data, 0, i, chEnd - i));

                return value;
            }
        }

        return -1;
    }

    public static String getVersionName(Context c) {
        // A failed lookup stores "" rather than null, so the lookup is not retried on later calls.
        if (cachedVersionName == null) {
            PackageManager pm = c.getPackageManager();
            try {
                cachedVersionName = pm.getPackageInfo(c.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                cachedVersionName = "";
            }
        }

        return cachedVersionName;
    }

    public static void showToast(Context cx, String text) {
        if (cx == null)
            return;

        // Skips a null context or a finishing activity, so no toast is attached to a window being
        // torn down.
        if ((cx instanceof Activity) && ((Activity) cx).isFinishing()) {
            return;
        }

        Toast.makeText(cx, text, Toast.LENGTH_SHORT).show();
    }

    public static void logDebug(String message) {
        Logger2.log(null, message);
    }

    /**
     * Returns null when the package lookup fails; a key missing from the metadata bundle also
     * yields null from getString.
     */
    public static String getMetaData(Context mCont, String key) {
        try {
            ApplicationInfo appinfo = mCont.getPackageManager().getApplicationInfo(mCont.getPackageName(), PackageManager.GET_META_DATA);
            // The string value
            String value = appinfo.metaData.getString(key);
            return value;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static float getTotalMemoryGb(Context c) {
        long sizeInByte = 0;
        try {
            sizeInByte = getTotalMemory(c);
        } catch (Exception e) {
            return -1.0f;
        }
        // Divides the byte count by 1024 twice and then by 1000: 4294967296 bytes becomes 4096
        // after the two divisions and 4.096 as the result. Returns -1.0 if getTotalMemory throws.
        float sizeInGb = (float) sizeInByte / 1024 / 1024 / 1000;
        return sizeInGb;
    }

    /**
     * For min < max the result lies between min and max inclusive. Example: min 3 and max 5 give
     * floor(3 * r + 3), so r below 1/3 yields 3 and r from 2/3 upward yields 5.
     */
    public static int randomInRange(int min, int max) {
        if (min == max) return min;
        double r = Math.random();
        if (r >= 1) return Math.max(min, max);
        if (r <= 0) return Math.min(min, max);
        return (int) Math.floor(Math.abs((max - min + 1)) * r + Math.min(min, max));
    }

    /**
     * A null or empty tag logs under "App" and any other tag under "App-" plus the tag, so
     * logDebug's null tag lands under "App".
     */
    public static void log(String tag, String msg) {
        if (logEnabled) {
            if (TextUtils.isEmpty(tag)) Log.d("App", msg);
            else Log.d("App-" + tag, msg);
        }
    }

    /**
     * getIdentifier returns 0 when the app's package has no string resource with that name.
     */
    public static int getStringResourceId(Context context, String resName) {
        int id = context.getResources().getIdentifier(resName, "string", context.getPackageName());
        return id;
    }

}
