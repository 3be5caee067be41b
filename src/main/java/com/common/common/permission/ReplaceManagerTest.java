/*
 * Provides one lazily created shared instance whose permission set is the parent's set plus
 * phone-state and storage permissions, with more permissions added only on newer API levels.
 */
package com.common.common.permission;

import android.os.Build;

import androidx.annotation.Keep;

import java.util.Set;

/**
 * 正常的管理替换
 */
@Keep
public class ReplaceManagerTest extends ReplaceManagerTemplate {
    /**
     * Volatile so that a thread reading it outside the lock sees a fully built instance.
     */
    private static volatile ReplaceManagerTest replacemanager;

    private ReplaceManagerTest() {
    }


    public static ReplaceManagerTest getInstance() {
        if (replacemanager == null) {
            synchronized (ReplaceManagerTest.class) {
                // Checked again inside the lock so two threads that both saw null don't each build
                // one.
                if (replacemanager == null) {
                    replacemanager = new ReplaceManagerTest();
                }
            }
        }
        return replacemanager;
    }

    @Override
    public Set<String> getPermissions() {
        Set<String> permissions = super.getPermissions();
        permissions.add("android.permission.READ_PHONE_STATE");
        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        if (Build.VERSION.SDK_INT >= 16) {
            permissions.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        if (Build.VERSION.SDK_INT >= 23) {
            permissions.add("android.permission.REQUEST_INSTALL_PACKAGES");
        }
        return permissions;
    }
}
