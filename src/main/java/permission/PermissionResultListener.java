/*
 * Single-callback listener that PermissionRequestDispatcher calls directly when no provider is
 * registered.
 */
package permission;

public interface PermissionResultListener {
    /**
     * 权限申请成功
     */
    void onSuccess();
}
