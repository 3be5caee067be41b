package com.weltaria.common.managers;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/**
 * Firebase analytics module: events and user properties.
 */
public interface FirebaseManager {
    void init(Context ctx);

    void onEventBundle(String eventId, Bundle bundle);

    void onEventMap(String eventId, Map<String, Object> map);

    void setUserProperty(String property, String data);
}
