package device;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The extras an activity was opened with (e.g. "open_source", "open_uri" from a push or a link),
 * as text; null when there is no intent or it carries no extras.
 */
public class IntentParamParser {

    public static Map<String, String> parse(Intent intent) {
        if (intent == null) {
            return null;
        }
        Bundle extras;
        try {
            extras = intent.getExtras();
        } catch (RuntimeException e) {
            // An extra of a class this process cannot load makes the bundle unreadable.
            return null;
        }
        if (extras == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value != null) {
                params.put(key, String.valueOf(value));
            }
        }
        return params;
    }
}
