package permission;

/**
 * onPermissionsResult gets an empty array when no provider is registered.
 */
public interface PermissionRequestCallback {
    /**
     * @return 要申请的权限
     */
    String[] getPermissions();

    /**
     * @return 剩余的权限
     */
    String[] getRemainingPermissions();

    /**
     * 权限申请结果
     */
    void onPermissionsResult(String[] premittedPermissions);
}
