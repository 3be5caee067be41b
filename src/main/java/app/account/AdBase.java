package app.account;

import app.daltalor.EventTracker;

import java.util.HashMap;

/**
 * Statistics reporter for the account calls that the game makes without the login UI: each call
 * becomes one event with its arguments as attributes.
 */
public class AdBase {
    private static volatile AdBase INSTANCE;

    public static AdBase getInstance() {
        if (INSTANCE == null) {
            synchronized (AdBase.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AdBase();
                }
            }
        }
        return INSTANCE;
    }

    public void reportLog(String eventName, String entryType, String activeId) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("entryType", entryType);
        props.put("activeId", activeId);
        EventTracker.newEventWithAttr(eventName, props);
    }

    public void uploadStat(String gateway, String loginType, String statisticsType, String statisticsValue) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("loginType", loginType);
        props.put(statisticsType, statisticsValue);
        EventTracker.newEventWithAttr(gateway, props);
    }

    public void reportData(String eventName, String gateway, String loginType, String jsonPairStr) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("gateway", gateway);
        props.put("loginType", loginType);
        props.put("data", jsonPairStr);
        EventTracker.newEventWithAttr(eventName, props);
    }
}
