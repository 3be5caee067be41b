package com.common.common.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which vendor system the device runs, told by the vendor's version property (or, failing that,
 * the manufacturer). Read once per process.
 */
public class OSUtils {

    public enum ROM {
        EMUI, MIUI, FLYME, COLOROS, FUNTOUCHOS, ONEUI, OTHER
    }

    private static ROM rom;

    public static synchronized ROM getRom() {
        if (rom == null) {
            rom = detect();
        }
        return rom;
    }

    private static ROM detect() {
        if (!TextUtils.isEmpty(getProp("ro.build.version.emui"))) {
            return ROM.EMUI;
        }
        if (!TextUtils.isEmpty(getProp("ro.miui.ui.version.name"))) {
            return ROM.MIUI;
        }
        if (!TextUtils.isEmpty(getProp("ro.build.version.opporom"))) {
            return ROM.COLOROS;
        }
        if (!TextUtils.isEmpty(getProp("ro.vivo.os.version"))) {
            return ROM.FUNTOUCHOS;
        }
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY.toLowerCase();
        if (display.contains("flyme")) {
            return ROM.FLYME;
        }
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
            return ROM.EMUI;
        }
        if (manufacturer.contains("xiaomi")) {
            return ROM.MIUI;
        }
        if (manufacturer.contains("meizu")) {
            return ROM.FLYME;
        }
        if (manufacturer.contains("oppo")) {
            return ROM.COLOROS;
        }
        if (manufacturer.contains("vivo")) {
            return ROM.FUNTOUCHOS;
        }
        if (manufacturer.contains("samsung")) {
            return ROM.ONEUI;
        }
        return ROM.OTHER;
    }

    private static String getProp(String key) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            Method get = props.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
