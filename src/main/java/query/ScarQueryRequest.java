/*
 * Keeps a name with UnityScar prepended and builds a Bundle carrying one fixed query-info-type
 * entry.
 */
package query;

import android.os.Bundle;

public class ScarQueryRequest {
    public static String PREFIX = "UnityScar";
    public static String KEY_INFO_TYPE = "query_info_type";
    public static String KEY_REQUESTER_TYPE = "requester_type_5";
    private String prefixedName;

    /**
     * For example, the name "Banner" yields "UnityScarBanner". PREFIX is read only here, so
     * changing it later leaves existing instances alone.
     */
    public ScarQueryRequest(String name) {
        this.prefixedName = PREFIX + name;
    }

    public String getPrefixedName() {
        return this.prefixedName;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // The stored value is the KEY_REQUESTER_TYPE constant itself, and the prefixed name is not
        // included.
        bundle.putString(KEY_INFO_TYPE, KEY_REQUESTER_TYPE);
        return bundle;
    }
}
