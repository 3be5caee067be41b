package com.weltaria.common.permission;

/**
 * One permission request: which permissions to ask for, an optional explanation for each (same
 * order, or null), and the answer with the permissions still missing afterwards.
 */
public interface PermissionRequest {
    String[] getPermissions();

    String[] getTitleDescs();

    void onPermissionResult(String[] missingPermissions);
}
