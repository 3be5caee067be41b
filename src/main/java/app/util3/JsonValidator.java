package app.util3;

import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checks statistics properties before they are stored: keys of 1 to 100 characters, values that are
 * strings, numbers, booleans, dates, arrays or nested objects (checked the same way).
 */
public class JsonValidator {
    private static final int MAX_KEY_LENGTH = 100;

    public static boolean isValid(JSONObject properties) {
        if (properties == null) {
            return false;
        }
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key == null || key.length() == 0 || key.length() > MAX_KEY_LENGTH) {
                Logger2.warn("NDStatistic.JsonValidator", "Invalid property name: " + key);
                return false;
            }
            Object value = properties.opt(key);
            if (!isValidValue(value)) {
                Logger2.warn("NDStatistic.JsonValidator", "Invalid value of property " + key + ": " + value);
                return false;
            }
        }
        return true;
    }

    private static boolean isValidValue(Object value) {
        if (value instanceof JSONObject) {
            return isValid((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                if (!isValidValue(array.opt(i))) {
                    return false;
                }
            }
            return true;
        }
        return value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Date;
    }
}
