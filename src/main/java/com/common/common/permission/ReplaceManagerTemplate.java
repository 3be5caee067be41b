/*
 * Supplies a permission set from whichever class ReplaceClassName names. getInstance looks the
 * class up, calls its static getInstance reflectively and casts the result. Any failure, including
 * a class that is not a subclass, falls back to a lazily created base instance whose
 * getPermissions returns a new empty set.
 */
package com.common.common.permission;


import app.device.Logger2;
import androidx.annotation.Keep;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

@Keep
public class ReplaceManagerTemplate {
    public static final String TAG = "ReplaceManagerTemplate";
    public static final String ReplaceManager = "com.common.common.permission.ReplaceManager";
    public static final String ReplaceManagerTest = "com.common.common.permission.ReplaceManagerTest";
    public volatile static ReplaceManagerTemplate instance;
    public static String ReplaceClassName = "com.common.common.permission.ReplaceManager";


    /**
     * 通过反射获取 ReplaceClassName 对应类的单例，失败时返回默认实例
     */

    public static ReplaceManagerTemplate getInstance() {
        try {
            // The public field is reset on every call, so a value assigned elsewhere never reaches
            // the lookup below.
            ReplaceClassName = "com.common.common.permission.ReplaceManager";
            Logger2.debug(TAG, "ReplaceManager加载成功");
        } catch (Exception e) {
            ReplaceClassName = "com.common.common.permission.ReplaceManagerTest";
        }

        try {
            Class clazz = Class.forName(ReplaceClassName);
            Method instanceMethod = clazz.getMethod("getInstance");
            // invoke(null) works because the target getInstance is static; a failed cast is caught
            // like a missing class.
            return (ReplaceManagerTemplate) instanceMethod.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Double-checked locking on the volatile field creates the fallback only once across
        // threads.
        if (instance == null) {

            synchronized (ReplaceManagerTemplate.class) {
                if (instance == null) {

                    instance = new ReplaceManagerTemplate();
                }

            }
        }
        return instance;
    }


    public Set<String> getPermissions() {
        final Set<String> permissions = new HashSet<>();
        return permissions;
    }


}
