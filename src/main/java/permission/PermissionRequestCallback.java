package permission;

/**
 * onRequestResult gets an empty array when no provider is registered.
 */
public interface PermissionRequestCallback {
    /**
     * @return 要申请的权限
     */
    String[] getPermissions();

    /**
     * @return 每个权限的说明（与 getPermissions 按下标对应），没有时为 null
     */
    String[] getPermissionTitleDesc();

    /**
     * 权限申请结果
     */
    void onRequestResult(String[] premittedPermissions);
}
