/*
 * Returns the permission set from ReplaceManagerTemplate as an array; toArray fills the
 * zero-length array only when the set is empty and otherwise returns a new array of the set's
 * size.
 */
package permission;

import com.common.common.permission.ReplaceManagerTemplate;

import java.util.Set;

public class PermissionConfig {

    public static String[] getPermissionsList() {
        Set<String> permissions = ReplaceManagerTemplate.getInstance().getPermissions();
        String[] result = {
        };
        result = permissions.toArray(result);
        return result;
    }
}
