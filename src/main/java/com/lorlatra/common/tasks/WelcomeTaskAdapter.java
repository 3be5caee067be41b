/*
 * An eagerly created singleton holding a PermissionHelper; the setter is package-private, so only
 * classes in this package assign it, and the getter returns null until then.
 */
package com.lorlatra.common.tasks;

import permission.PermissionHelper;

public class WelcomeTaskAdapter {

    private static final WelcomeTaskAdapter ourInstance = new WelcomeTaskAdapter();

    public static WelcomeTaskAdapter getInstance() {
        return ourInstance;
    }

    private WelcomeTaskAdapter() {

    }

    private PermissionHelper permissionHelper;

    public PermissionHelper getPermissionHelper() {
        return permissionHelper;
    }

    void setPermissionHelper(PermissionHelper permissionHelper) {
        this.permissionHelper = permissionHelper;
    }
}
