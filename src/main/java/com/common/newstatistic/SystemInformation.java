/*
 * Gathers device facts once per process and answers network questions on demand. A lock-guarded
 * singleton uses the first caller's context to build an unmodifiable map of OS level, maker,
 * model, brand and screen size, and checks the network-state permission once. getNetworkType
 * caches its label in networkType and re-reads the connectivity and telephony services only when
 * isRefreshDue finds the stamp in lastCheckTime more than 30 seconds old, so those two fields are
 * shared state between the two methods.
 */
package com.common.newstatistic;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.util3.Logger2;
import app.util3.SafeConverter;

import static android.telephony.TelephonyManager.*;

/**
 * System information about the hardware, operating system, etc
 */
public class SystemInformation {
    private static final Object lock = new Object();
    private static SystemInformation instance = null;
    private final boolean hasNetworkPermission;
    private final int maxAgeSeconds = 30;
    private final Map<String, Object> systemInfo;
    private final Context appContext;
    long lastCheckTime;
    private String appVersion;
    /**
     * Holds the last computed network label. It starts as "NULL" and keeps its previous value when
     * a telephony type matches no case.
     */
    private String networkType = "NULL";

    private SystemInformation(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to
        // the caller's activity or service.
        appContext = context.getApplicationContext();
        hasNetworkPermission = hasPermission(appContext, "android.permission.ACCESS_NETWORK_STATE");
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Logger2.debug("NDStatistic.SystemInformation","Exception occurred in getting app version");
        }
        systemInfo = collectSystemInfo(context);
    }

    /**
     * The context passed on the first call builds the instance, and contexts from later calls are
     * ignored.
     */
    public static SystemInformation getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new SystemInformation(context);
            }
            return instance;
        }
    }

    /**
     * Collects static device and display information
     */
    private Map<String, Object> collectSystemInfo(Context context) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("_os_ver", Build.VERSION.SDK_INT + "");
        map.put("_mfr", Build.MANUFACTURER != null ? Build.MANUFACTURER : "UNKNOWN");
        map.put("_dev_model", Build.MODEL != null ? Build.MODEL : "UNKNOWN");
        map.put("_brand", Build.BRAND != null ? Build.BRAND : "UNKNOWN");

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        map.put("_scr_height", dm.heightPixels);
        map.put("_scr_width", dm.widthPixels);

        // The map is built once and wrapped read-only, so callers of getSystemInfo share it but
        // cannot change it.
        return Collections.unmodifiableMap(map);
    }

    /**
     * Returns true unless a check can be made and it reports a denial. If the probe or the
     * reflective call throws, the answer stays true.
     */
    private boolean hasPermission(final Context context, final String permission) {
        boolean r = true;
        Class<ContextCompat> perm = null;
        // Probe whether ContextCompat is available
        try {
            // If reading this platform constant throws, perm stays null, the check is skipped, and
            // the permission counts as granted.
            int flag = Context.RECEIVER_VISIBLE_TO_INSTANT_APPS;
            perm = ContextCompat.class;
        } catch (Exception e) {
            perm = null;
        }
        if (perm == null) {
            try {
                int flag = Context.RECEIVER_VISIBLE_TO_INSTANT_APPS;
                perm = ContextCompat.class;
            } catch (Exception e) {
                perm = null;
            }
        }
        if (perm != null) {
            try {
                final Method checkSelfPermissionMethod = perm.getMethod("checkSelfPermission", Context.class, String.class);
                // Invokes the static checkSelfPermission(Context, String) by reflection, and
                // SafeConverter turns the boxed result into an int.
                final int result = SafeConverter.parseInt(checkSelfPermissionMethod.invoke(null, context, permission));
                if (result != PackageManager.PERMISSION_GRANTED) {
                    r = false;
                    Logger2.info("NDStatistic.SystemInformation","You can fix this by adding the following to your AndroidManifest.xml file:" + "\n" + "<uses-permission android:name=\"" + permission + "\" />");
                }
            } catch (Exception e) {
                Logger2.info("NDStatistic.SystemInformation",e.toString());
            }
        }
        return r;
    }

    private boolean isRefreshDue() {
        final long now = System.currentTimeMillis();
        // On the first call lastCheckTime is 0, so a refresh is due and the stamp is set.
        boolean r = (lastCheckTime == 0);
        if (r) {
            lastCheckTime = now;
        } else {
            final long delta = now - lastCheckTime;
            // Integer division drops the remainder, so a 30,999 ms gap gives 30 (not due) and a
            // 31,000 ms gap gives 31 (due). A negative gap, from the clock moving back, also
            // forces a refresh.
            r = delta < 0 || (delta / 1000) > maxAgeSeconds;
            if (r) lastCheckTime = now;
        }
        return r;
    }

    /**
     * Returns false without the network-state permission, with no active network, or if the lookup
     * throws.
     */
    boolean isNetworkAvailable() {
        if (!hasNetworkPermission) {
            return false;
        }

        try {
            ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null &&
                    activeNetwork.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getNetworkType() {
        if (!hasNetworkPermission) {
            return "NULL";
        }
        // Between refreshes the cached label is returned without touching any system service.
        if (isRefreshDue()) {
            ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                final NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Wi-Fi takes priority, so a connected or connecting Wi-Fi network yields "WIFI"
                // even when mobile data is also up.
                if (wifi != null && wifi.isConnectedOrConnecting()) {
                    networkType = "WIFI";
                    return networkType;
                }
            }
            TelephonyManager teleManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (teleManager != null) {

                // When both the device and the app's target are Android 10 or higher, the mobile
                // generation is not read, and a generic label is stored instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && appContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
                    networkType = "mobile_net";
                    return networkType;
                }

                int networkTypeNumber;
                try {
                    networkTypeNumber = teleManager.getNetworkType();
                } catch (Exception e) {
                    networkType = "NULL";
                    return networkType;
                }

                switch (networkTypeNumber) {
                    case NETWORK_TYPE_GPRS:
                    case NETWORK_TYPE_EDGE:
                    case NETWORK_TYPE_CDMA:
                    case NETWORK_TYPE_1xRTT:
                    case NETWORK_TYPE_IDEN:
                        networkType = "2G";
                        break;
                    case NETWORK_TYPE_UMTS:
                    case NETWORK_TYPE_EVDO_0:
                    case NETWORK_TYPE_EVDO_A:
                    case NETWORK_TYPE_HSDPA:
                    case NETWORK_TYPE_HSUPA:
                    case NETWORK_TYPE_HSPA:
                    case NETWORK_TYPE_EVDO_B:
                    case NETWORK_TYPE_EHRPD:
                    case NETWORK_TYPE_HSPAP:
                        networkType = "3G";
                        break;
                    case NETWORK_TYPE_LTE:
                        networkType = "4G";
                        break;
                    case NETWORK_TYPE_NR:
                        networkType = "5G";
                        break;
                    // Unlisted types, including unknown, leave networkType unchanged, so the
                    // previous label is returned.
                    default:
                        break;
                }
            } else {
                // Returns "NULL" without storing it. Because the stamp was already updated, calls
                // within the next 30 seconds return the older cached label.
                return "NULL";
            }
        }
        return networkType;
    }

    public Map<String, Object> getSystemInfo() {
        return systemInfo;
    }
}
