/*
 * Derives a coarse device score from CPU core count, highest CPU max frequency and total RAM, with
 * deductions for some hardware names, and builds a JSON summary of CPU and memory figures. Both
 * results are cached in static fields and in shared preferences under keys that include the device
 * id, so the probing runs only when neither cache holds a value. The frequency probe tries three
 * sources in turn: the per-core cpuinfo_max_freq files, a "cpu MHz" line in /proc/cpuinfo, and
 * all_time_in_state. A value of -1 means unknown, and -255 marks a score that has not been
 * computed.
 */
package app.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.daltalor.NdStatisticHelper;

import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceScoreUtil {
    /**
     * Empty means the JSON has not been loaded from preferences or built yet.
     */
    private static String cachedPerformanceJson = "";
    /**
     * Highest frequency in kHz found by the last cpuFreqScore call, or -1; reportDeviceScore sends
     * it alongside the score.
     */
    private static int cpuMaxFreq = -1;
    /**
     * -255 means not computed yet; -1 means the frequency was unknown or scoring threw.
     */
    private static int deviceScore = -255;

    private static void log(String str) {
        Logger2.logDebug("COM-DeviceScoreUtil", str);
    }

    // Parses the first number found from the given offset up to the end of the line.
    private static int parseNumberAt(byte[] bytes, int offset) {
        // Stops at the first newline, so it never reads into the next line; returns -1 when no
        // digit appears before it.
        int pos = offset;
        while (pos < bytes.length && bytes[pos] != '\n') {
            if (Character.isDigit(bytes[pos])) {
                int end = pos + 1;
                while (end < bytes.length && Character.isDigit(bytes[end])) {
                    end++;
                }
                // The four-argument String constructor takes each byte as a char with a zero high
                // byte, which is correct for ASCII digits; for "1804.800", only "1804" is parsed
                // and the fraction is dropped.
                return Integer.parseInt(new String(bytes, 0, pos, end - pos));
            }
            pos++;
        }
        return -1;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long availMem = memoryInfo.availMem;
        log("..获取当前设备可用运行内存.>" + availMem);
        return availMem;
    }

    private static int cpuCoreScore() {
        int cpuCoreCount = DevicesUtils.getCpuCoreCount();
        log("..获取CPU核数.>" + cpuCoreCount);
        // Only devices with eight or more cores earn the 10 core points.
        return cpuCoreCount >= 8 ? 10 : 0;
    }

    private static int cpuFreqScore() {
        // Stores the probed frequency in the static field as a side effect so reportDeviceScore
        // can include it.
        cpuMaxFreq = getCpuMaxFreq();
        int freq = cpuMaxFreq;
        if (freq == -1) {
            return -1;
        }
        // Thresholds are in kHz; for example, 2,841,600 fails the 2,995,000 test, passes 2,800,000
        // and scores 40.
        return freq >= 2995000 ? 50 : freq >= 2800000 ? 40 : freq >= 2450000 ? 30 : freq >= 2340000 ? 20 : freq >= 2000000 ? 10 : 0;
    }

    private static int getCpuMaxFreq() {
        int result = -1;
        try {
            int cpuCoreCount = DevicesUtils.getCpuCoreCount();
            int maxFreq = -1;
            for (int core = 0; core < cpuCoreCount; core++) {
                // Each core's max frequency file is read, and the largest value across cores is
                // kept.
                File file = new File("/sys/devices/system/cpu/cpu" + core + "/cpufreq/cpuinfo_max_freq");
                if (file.exists() && file.canRead()) {
                    byte[] buffer = new byte[128];
                    FileInputStream fileInputStream = new FileInputStream(file);
                    try {
                        if (fileInputStream.read(buffer) > 0) {
                            int length = 0;
                            // The digit run ends at the trailing newline; if the first byte is not
                            // a digit, the length is 0, parseInt("") throws NumberFormatException,
                            // and that core is skipped.
                            while (Character.isDigit(buffer[length])) {
                                length++;
                            }
                            Integer freq = Integer.valueOf(Integer.parseInt(new String(buffer, 0, length)));
                            if (freq.intValue() > maxFreq) {
                                maxFreq = freq.intValue();
                            }
                        }
                    } catch (NumberFormatException ignored) {
                    } catch (Throwable th) {
                        // Closes the stream and rethrows; an IOException then reaches the outer
                        // catch, so the whole method returns -1.
                        fileInputStream.close();
                        throw th;
                    }
                    fileInputStream.close();
                }
            }
            if (maxFreq == -1) {
                log("..cpu 频率获取方案1失败，采用方案2..>");
                // If /proc/cpuinfo cannot be opened, the IOException ends the method with -1, and
                // the third source is never tried.
                FileInputStream cpuInfoStream = new FileInputStream("/proc/cpuinfo");
                try {
                    // Converts MHz to kHz; a failed lookup returns -1, and -1 * 1000 = -1000 is
                    // not above -1, so maxFreq stays -1.
                    int freq = readCpuInfoValue("cpu MHz", cpuInfoStream) * 1000;
                    if (freq > maxFreq) {
                        maxFreq = freq;
                    }
                } finally {
                    cpuInfoStream.close();
                }
            }
            if (maxFreq == -1) {
                log("..cpu 频率获取方案2失败，采用方案3..>");
                FileInputStream stateStream = null;
                InputStreamReader inputStreamReader = null;
                BufferedReader bufferedReader = null;
                try {
                    stateStream = new FileInputStream("/sys/devices/system/cpu/cpufreq/all_time_in_state");
                    inputStreamReader = new InputStreamReader(stateStream);
                    bufferedReader = new BufferedReader(inputStreamReader);
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        // Header lines starting with "freq" are skipped; on the other lines, the
                        // first tab-separated field is a frequency.
                        if (!TextUtils.isEmpty(readLine) && !readLine.startsWith("freq")) {
                            int freq = Integer.parseInt(readLine.split("\t")[0]);
                            if (freq > maxFreq) {
                                maxFreq = freq;
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    // A malformed line ends the loop, but the largest frequency read before it is
                    // kept.
                    log("..方式3 获取cpu 频率最大值失败>" + e.toString());
                } catch (Throwable th) {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    if (inputStreamReader != null) {
                        inputStreamReader.close();
                    }
                    if (stateStream != null) {
                        stateStream.close();
                    }
                    throw th;
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (stateStream != null) {
                    stateStream.close();
                }
            }
            log("..cpu 频率最大值..>" + maxFreq);
            result = maxFreq;
        } catch (IOException e) {
            log("..获取cpu 频率最大值失败>" + e.toString());
        }
        return result;
    }

    public static int getDeviceScore(Context context) {
        log("loadDeviceScore...start>");
        int cached = deviceScore;
        // The in-memory value wins; below it, preferences are checked, and only then is the
        // hardware probed.
        if (cached != -255) {
            return cached;
        }
        String hardware = "unknown";
        String key = "Device_score_" + DevicesUtils.getDeviceId();
        try {
            // A hit in preferences returns early without reporting or writing again.
            deviceScore = SharedPreferencesUtil.getInstance().getInt(context, key, -255);
            if (deviceScore != -255) {
                return deviceScore;
            }
            int coreScore = cpuCoreScore();
            int memoryScore = ramScore(context);
            int freqScore = cpuFreqScore();
            // An unknown frequency forces a score of -1, whatever the core and RAM points are.
            if (freqScore == -1) {
                deviceScore = -1;
            } else {
                int totalScore = coreScore + memoryScore + freqScore;
                // Deductions apply only to a positive total; the hardware name is read only then,
                // so otherwise it is reported as "unknown".
                if (totalScore > 0) {
                    hardware = getHardware().toLowerCase();
                    log("hardware " + hardware + " totalScore before reduce..>" + totalScore);
                    if (!TextUtils.isEmpty(hardware)) {
                        // Names containing "mt" are tested first; for example, "mt6765" parses to
                        // 6765, which is below 6833, so 10 points are taken off.
                        if (hardware.contains("mt")) {
                            int modelNumber = parseFirstNumber(hardware);
                            if (modelNumber != -1 && modelNumber < 6833) {
                                totalScore -= 10;
                            }
                        } else if (hardware.contains("helio") || hardware.contains("hi")) {
                            totalScore -= 10;
                        } else if (hardware.contains("kirin")) {
                            int modelNumber = parseFirstNumber(hardware);
                            if (modelNumber != -1 && modelNumber < 960) {
                                totalScore -= 10;
                            }
                        }
                    }
                }
                // Integer division; for example, 10 + 30 + 40 = 80, minus 10 gives 70, and 70 / 9
                // = 7, while the maximum of 10 + 30 + 50 = 90 gives 10.
                deviceScore = totalScore / 9;
                log("lastScore..>" + deviceScore + "\ntotalScore after reduce..>" + totalScore + "\ncpuScore..>" + coreScore + "\ntotalRamScore..>" + memoryScore + "\ncpuMaxFreq..>" + freqScore);
            }
        } catch (Exception unused) {
            // Any exception, including a NumberFormatException from a digit run too long for an
            // int, yields -1.
            deviceScore = -1;
        }

        int score = deviceScore;
        // A -1 result is also reported and written to preferences, so later calls return it from
        // the stored value without probing again.
        reportDeviceScore(score, hardware);
        SharedPreferencesUtil.getInstance().setInt(context, key, score);
        return deviceScore;
    }

    public static long getTotalMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long totalMem = memoryInfo.totalMem;
        log("..当前设备总运行内存.>" + totalMem);
        return totalMem;
    }

    private static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getPerformanceJson(Context context) {
        // Once built or loaded, the JSON is returned unchanged, so the used and free RAM figures
        // are those from when it was first built.
        if (!TextUtils.isEmpty(cachedPerformanceJson)) {
            return cachedPerformanceJson;
        }
        String key = "Device_performance_" + DevicesUtils.getDeviceId();
        cachedPerformanceJson = SharedPreferencesUtil.getInstance().getString(context, key, "");
        if (TextUtils.isEmpty(cachedPerformanceJson)) {
            // 1.073741824E9 is 2^30 bytes, so the values are GiB; for example, 5,900,000,000 bytes
            // is 5.4948, rounded HALF_UP to 5.49.
            double totalMemory = ((double) getTotalMemory(context)) / 1.073741824E9d;
            double usedMemory = ((double) getUsedMemory(context)) / 1.073741824E9d;
            double availableMemory = ((double) getAvailableMemory(context)) / 1.073741824E9d;
            BigDecimal totalScaled = BigDecimal.valueOf(totalMemory).setScale(2, RoundingMode.HALF_UP);
            BigDecimal usedScaled = BigDecimal.valueOf(usedMemory).setScale(2, RoundingMode.HALF_UP);
            BigDecimal availableScaled = BigDecimal.valueOf(availableMemory).setScale(2, RoundingMode.HALF_UP);
            HashMap hashMap = new HashMap();
            hashMap.put("cpu_core_num", Integer.valueOf(DevicesUtils.getCpuCoreCount()));
            // Probes the frequency directly, without updating the static cpuMaxFreq field.
            hashMap.put("cpu_max_freq", Integer.valueOf(getCpuMaxFreq()));
            hashMap.put("os_version", Integer.valueOf(Build.VERSION.SDK_INT));
            hashMap.put("device_ram", Float.valueOf(totalScaled.floatValue()));
            hashMap.put("device_used_ram", Float.valueOf(usedScaled.floatValue()));
            hashMap.put("device_free_ram", Float.valueOf(availableScaled.floatValue()));
            // The map's key order is not defined, so readers must parse the JSON by key.
            cachedPerformanceJson = new Gson().toJson(hashMap);
            log("performance json..>" + cachedPerformanceJson);
            SharedPreferencesUtil.getInstance().setString(context, key, cachedPerformanceJson);
        }
        return cachedPerformanceJson;
    }

    public static long getUsedMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Used memory is total minus available, both from the same MemoryInfo snapshot.
        long usedMem = memoryInfo.totalMem - memoryInfo.availMem;
        log("..获取当前设备已使用运行内存.>" + usedMem);
        return usedMem;
    }

    private static void reportDeviceScore(int score, String hardwareModel) {
        HashMap hashMap = new HashMap();
        hashMap.put("DeviceLevel", Integer.valueOf(score));
        // Holds -1 when cpuFreqScore did not run before an exception.
        hashMap.put("cpu_max_freq", Integer.valueOf(cpuMaxFreq));
        hashMap.put("hardware_model", hardwareModel);
        NdStatisticHelper.updateUserInfo(new Gson().toJson(hashMap));
    }

    private static int parseFirstNumber(String str) {
        // Takes the first digit run anywhere in the string; for example, "kirin970" gives 970.
        Matcher matcher = Pattern.compile("\\d+").matcher(str);
        if (!matcher.find()) {
            return -1;
        }
        String group = matcher.group(0);
        if (TextUtils.isEmpty(group)) {
            return -1;
        }
        return Integer.parseInt(group);
    }

    // Finds a line starting with the given name and parses the number that follows it.
    private static int readCpuInfoValue(String name, FileInputStream fileInputStream) {
        // A single read fills at most 1024 bytes, so a name located after that point is not found
        // and -1 is returned.
        byte[] buffer = new byte[1024];
        try {
            int read = fileInputStream.read(buffer);
            int lineStart = 0;
            while (lineStart < read) {
                int matched;
                // A match can begin only at the start of the buffer or just past a newline.
                if (buffer[lineStart] == '\n' || lineStart == 0) {
                    if (buffer[lineStart] == '\n') {
                        lineStart++;
                    }
                    int pos = lineStart;
                    matched = 0;
                    while (pos < read) {
                        // Compares the name one byte at a time, using pos - lineStart to index
                        // into it.
                        if (buffer[pos] != name.charAt(pos - lineStart)) {
                            break;
                        }
                        // When the last character of the name matches, the number is parsed from
                        // that position to the end of the line.
                        if (matched == name.length() - 1) {
                            return parseNumberAt(buffer, pos);
                        }
                        matched++;
                        pos++;
                    }
                }
                lineStart++;
            }
            return -1;
        } catch (IOException unused) {
            return -1;
        } catch (NumberFormatException unused2) {
            return -1;
        }
    }

    private static int ramScore(Context context) {
        long totalMemory = getTotalMemory(context);
        // The thresholds are 8 GiB, 7 GiB and 4 GiB; for example, a device reporting about 5.6 GiB
        // scores 10.
        return totalMemory >= 8589934592L ? 30 : totalMemory >= 7516192768L ? 20 : totalMemory >= 4294967296L ? 10 : 0;
    }

}
