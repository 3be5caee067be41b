package prefs;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Future;

/**
 * A stored JSON object (key "properties"); an empty object until something is set. A stored value
 * that no longer parses reads as empty.
 */
public class JsonPrefs extends StoredValue<JSONObject> {

    public JsonPrefs(Future<android.content.SharedPreferences> preferences) {
        super(preferences);
    }

    @Override
    protected String key() {
        return "properties";
    }

    @Override
    protected JSONObject initialValue() {
        return new JSONObject();
    }

    @Override
    protected JSONObject decode(String stored) {
        try {
            return new JSONObject(stored);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    protected String encode(JSONObject value) {
        return value == null ? "{}" : value.toString();
    }
}
