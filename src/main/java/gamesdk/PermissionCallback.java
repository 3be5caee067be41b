/*
 * Single-method callback that receives a result as a string code.
 */
package gamesdk;

public interface PermissionCallback {
    void onResult(String code);
}
