/*
 * Contract PermissionRequestHelper relies on: it supplies the permissions and request code, and
 * receives one of two outcomes per request.
 */
package permission;

public interface PermissionFlowCallback {
    /**
     * 返回要申请的权限
     */
    String[] getPermissions();

    /**
     * 权限请求code
     */
    int getRequestCode();

    /**
     * 所有权限都允许授权
     */
    void onAllGranted();

    /**
     * 某些权限没有被授予
     */
    void onSomeDenied();
}
