package app.statutil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Merges statistics properties.
 */
public class UnionHelper {

    /**
     * Copies every key of source into target. Where both hold an object under a key the two are merged
     * the same way; otherwise the source's value replaces the target's. A null source changes nothing.
     */
    public static void mergeDeep(JSONObject source, JSONObject target) throws JSONException {
        if (source == null || target == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = source.get(key);
            Object existing = target.opt(key);
            if (value instanceof JSONObject && existing instanceof JSONObject) {
                mergeDeep((JSONObject) value, (JSONObject) existing);
            } else {
                target.put(key, value);
            }
        }
    }
}
