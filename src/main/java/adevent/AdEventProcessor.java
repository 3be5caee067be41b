package adevent;

import android.text.TextUtils;

import com.common.common.BaseActivityHelper;

import java.util.HashMap;

/**
 * Screens ad events before EventTracker reports them. Ad show events ("ad_show") of the ad types
 * listed in the online config "dbt_ad_show_filter" (comma separated, e.g. "banner,native") are not
 * reported; the ad type is the event's "adzType" property.
 */
public class AdEventProcessor {
    private static final String AD_SHOW_EVENT = "ad_show";

    public static boolean isFiltered(String key, HashMap<String, Object> props) {
        if (!AD_SHOW_EVENT.equals(key) || props == null || props.get("adzType") == null) {
            return false;
        }
        String adType = String.valueOf(props.get("adzType")).trim();
        String filter = BaseActivityHelper.getOnlineConfigParams("dbt_ad_show_filter");
        if (TextUtils.isEmpty(filter) || TextUtils.isEmpty(adType)) {
            return false;
        }
        for (String listed : filter.replace("，", ",").split(",")) {
            if (adType.equalsIgnoreCase(listed.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The id the event is reported under: the "_event_id" property when the caller set one (it is
     * taken out of the properties), else the key.
     */
    public static String resolveEventId(String key, HashMap<String, Object> props) {
        if (props != null && props.get("_event_id") instanceof String) {
            String id = ((String) props.remove("_event_id")).trim();
            if (!id.isEmpty()) {
                return id;
            }
        }
        return key;
    }
}
