/*
 * Converts org.json objects and arrays into Java maps and lists, copies and merges JSON objects,
 * builds a four-key device object, and shortens long string values throughout a nested JSON tree.
 * The shortening path runs scrambleFields over an object's names. scrambleField and
 * transformArrayItem pass each value to scrambleValue, which recurses back through scrambleObject
 * or scrambleArray for nested containers and edits them in place. toMap and mapArray take reader
 * callbacks, so callers choose how each key or index is read. Every key and log string comes from
 * decodeChars, which shares one static lock and cursor across all calls.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import com.safedk.android.internal.partials.IronSourceVideoBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    /**
     * Subtracted from every character in decodeChars after the per-call offset is added, so a char
     * c becomes c + offset - 72.
     */
    private static int initialOffset = 72;

    // A negative totalRam writes -1 for every field instead of the given values.
    public static JSONObject buildDeviceInfo(int deviceType, int gravity, long totalRam, long freeRam) {
        JSONObject info = IronSourceVideoBridge.jsonObjectInit();
        try {
            // The test is totalRam > -1, so a total of 0 still writes the real values.
            if (totalRam > -1L) {
                info.put(decodeChars(true, "", 192, 1, 1)
                        .intern(), deviceType);
                info.put(decodeChars(true, "", 193, 1, 1)
                        .intern(), gravity);
                info.put(decodeChars(true, "", 188, 1, 1)
                        .intern(), totalRam);
                info.put(decodeChars(false, "", 189, 1, 1).intern(), freeRam);
            } else {
                info.put(decodeChars(true, "", 192, 1, 1).intern(), -1);
                info.put(decodeChars(true, "", 193, 1, 1).intern(), -1);
                info.put(decodeChars(true, "", 188, 1, 1).intern(), -1);
                info.put(decodeChars(false, "", 189, 1, 1).intern(), -1);
            }
        } catch (JSONException e) {
            // A failed put is logged and the partly filled object is still returned, so callers
            // may see fewer than four keys.
            Logger2.log(decodeChars(false, "", 165, 9, 7)
                    .intern(), decodeChars(false, "", 170, 29, 10)
                    .intern(), e);
        }
        return info;
    }

    public static Map<String, String> toStringMap(JSONObject jsonObject) {
        return toMap(jsonObject, new KeyValueReader<String>() {
            @Override
            public String readValue(JSONObject jsonObject, String key) {
                return jsonObject.optString(key, null);
            }
        });
    }

    /**
     * Returns null for a null object and an empty map for an object with no keys. Whatever the
     * reader returns, including null, is stored under each key. HashMap order does not follow the
     * JSON key order.
     */
    public static <T> Map<String, T> toMap(JSONObject jsonObject, KeyValueReader<T> reader) {
        if (jsonObject == null) {
            return null;
        }

        Map<String, T> map = new HashMap<>();
        Iterator<String> keysIter = jsonObject.keys();
        while (keysIter.hasNext()) {
            String key = keysIter.next();
            map.put(key, reader.readValue(jsonObject, key));
        }

        return map;
    }

    /**
     * Items are cast, not converted, so a mismatched T only fails later where the caller uses an
     * element. Null results are dropped by mapArray.
     */
    public static <T> List<T> toList(JSONArray array) {
        return mapArray(array, new ArrayItemReader<T>() {
            @SuppressWarnings("unchecked")
            @Override
            public T readItem(JSONArray array, int index) {
                return (T) array.opt(index);
            }
        });
    }

    public static List<String> toStringList(JSONArray array) {
        // Elements are not turned into strings: numbers or nested objects in the array keep their
        // own types despite the List<String> type.
        return array == null ? null : toList(array);
    }

    public static JSONObject copyObject(JSONObject jsonObject) {
        return copyStripped(jsonObject, false);
    }

    /**
     * The copy is made by serializing and reparsing, so nested objects and arrays do not share
     * state with the source. A null input or a parse failure gives an empty object, never null.
     */
    public static JSONObject copyStripped(JSONObject jsonObject, boolean removeInternal) {
        if (jsonObject == null) {
            return IronSourceVideoBridge.jsonObjectInit();
        }
        try {
            JSONObject copy = IronSourceVideoBridge.jsonObjectInit(jsonObject.toString());
            if (removeInternal) {
                copy.remove(JsonKeys.INTERNAL_KEY);
            }
            return copy;
        } catch (JSONException e) {
            return IronSourceVideoBridge.jsonObjectInit();
        }
    }

    /**
     * jsonObject must be non-null. The excluded list applies only to this level; nested objects
     * are reached through scrambleObject with null, so every nested field is processed.
     */
    public static void scrambleFields(JSONObject jsonObject, int limit, List<String> excluded) {
        try {
            JSONArray keysJsonArray = jsonObject.names();

            // names() gives null for an object with no keys, which leaves it untouched.
            if ((keysJsonArray == null ? 1 : 0) == 1) {
                return;
            }

            for (int i = 0; i < keysJsonArray.length(); i++) {
                String fieldName = keysJsonArray.optString(i);
                if (excluded == null || (!excluded.contains(fieldName)? 1 : 0) == 1) {
                    scrambleField(jsonObject, fieldName, limit);
                }
            }
        } catch (JSONException e) {
            Logger2.log(decodeChars(false, "", 165, 9, 7)
                    .intern(), decodeChars(true, "", 171, 21, 6)
                    .intern(), e);
        }
    }

    /**
     * Only string values are written back. Nested containers are already edited in place and yield
     * null, so the put is skipped, and numbers and booleans stay as they are.
     */
    private static void scrambleField(JSONObject jsonObject, String fieldName, int limit)
            throws JSONException {
        Object value = jsonObject.opt(fieldName);
        String stringValue = scrambleValue(value, limit);

        if ((stringValue == null? 1 : 0) != 1) {
            // Putting a null value removes the key in org.json, so fields holding an empty string
            // disappear from the object.
            if ((stringValue.equals(""))) {
                stringValue = null;
            }

            jsonObject.put(fieldName, stringValue);
        }
    }

    // Nested objects and arrays are processed in place and yield null; long strings are cut to the limit.
    private static String scrambleValue(Object value, int limit) throws JSONException {
        String stringValue = null;
        if ((value instanceof JSONObject))  {
            scrambleObject((JSONObject) value, limit);

        } else if ((value instanceof JSONArray))  {
            scrambleArray((JSONArray) value, limit);

        } else if ((value instanceof String))  {
            stringValue = (String)value;
            // Example: with limit 5, "abcdefgh" becomes "abcde" plus a decoded suffix. Strings at
            // or under the limit come back unchanged and are rewritten with the same value.
            if (stringValue.length() > limit) {
                stringValue = stringValue.substring(0, limit) +
                        decodeChars(true, "", 156, 14, 3).intern();
            }
        }

        return stringValue;
    }

    private static void scrambleArray(JSONArray jsonArray, int limit) throws JSONException {
        for (int i = 0; (i < jsonArray.length() ? 1 : 0) == 1; i++) {
            transformArrayItem(jsonArray, i, limit);
        }
    }

    /**
     * Unlike scrambleField, an empty string stays "" here, because the array slot is overwritten
     * rather than removed.
     */
    private static void transformArrayItem(JSONArray jsonArray, int pos, int limit) throws JSONException {
        Object value = jsonArray.opt(pos);
        String stringValue = scrambleValue(value, limit);

        if ((stringValue == null? 1 : 0) != 1) {
            jsonArray.put(pos, stringValue);
        }
    }

    private static void scrambleObject(JSONObject value, int limit) {
        scrambleFields(value, limit, null);
    }

    /**
     * Source values overwrite destination values under the same key and are stored by reference,
     * so later edits to a nested source object show in the destination. INTERNAL_KEY is removed
     * after the merge, whether it came from the source or was already present.
     */
    public static void mergeInto(JSONObject destinationJson, JSONObject sourceJson,
                                 boolean removeInternal) {
        if ((destinationJson == null? 1 : 0) == 1 || (sourceJson == null? 1 : 0) == 1) {
            return;
        }

        Iterator<String> keysIter = sourceJson.keys();
        while ((keysIter.hasNext())) {
            String key = keysIter.next();
            try {
                destinationJson.put(key, sourceJson.opt(key));
            } catch (JSONException ignored) {
                // Keys that cannot be copied are skipped.
            }
        }

        if (removeInternal) {
            destinationJson.remove(JsonKeys.INTERNAL_KEY);
        }
    }

    public static void mergeAll(JSONObject destinationJson, JSONObject sourceJson) {
        mergeInto(destinationJson, sourceJson, false);
    }

    /**
     * jsonObject must be non-null. A missing key and a key holding a non-array value both return
     * defaultValue.
     */
    public static List<String> getStringList(JSONObject jsonObject, String key,
                                             List<String> defaultValue) {
        return (jsonObject.optJSONArray(key) == null) ? defaultValue : toStringList
                (jsonObject.optJSONArray(key));
    }

    /**
     * Returns null for a null array. Null results from the reader are skipped, so the list can be
     * shorter than the array, and list indices need not match array indices.
     */
    public static <T> List<T> mapArray(JSONArray jsonArray, ArrayItemReader<T> reader) {
        if (jsonArray == null) {
            return null;
        }

        List<T> list = new ArrayList<>();
        for (int i = 0; (i < jsonArray.length()); i++) {
            T value = reader.readItem(jsonArray, i);
            if (value != null) {
                list.add(value);
            }
        }
        return list;
    }

    /**
     * Callback used by toMap to read one value for a key. Any null it returns is kept as the map
     * value.
     */
    public interface KeyValueReader<T> {
        T readValue(JSONObject jsonObject, String key);
    }

    /**
     * Callback used by mapArray to read one element by index. Any null it returns is left out of
     * the list.
     */
    public interface ArrayItemReader<T> {
        T readItem(JSONArray array, int index);
    }

    // Decodes an obfuscated string: shifts each char, rotates the result and optionally reverses it.
    private static String decodeChars(boolean reverse, String encoded, int offset, int length, int rotation) {
        char[] charArray = encoded != null ? encoded.toCharArray() : null;
        // The cursor fields in CipherState are static and shared by every call, so the whole
        // decode runs under the lock to keep concurrent calls from moving each other's position.
        synchronized (CipherState.lock) {
            char[] decoded = new char[length];
            CipherState.position = 0;
            while (CipherState.position < length) {
                CipherState.current = charArray[CipherState.position];
                decoded[CipherState.position] = (char) (CipherState.current + offset);
                decoded[CipherState.position] = (char) (decoded[CipherState.position] - initialOffset);
                CipherState.position++;
            }
            // This step rotates left by rotation places: with length 4 and rotation 1, [a,b,c,d]
            // becomes [b,c,d,a]. rotation must not exceed length, or arraycopy throws.
            if (rotation > 0) {
                CipherState.shift = rotation;
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                System.arraycopy(copy, 0, decoded, length - CipherState.shift, CipherState.shift);
                System.arraycopy(copy, CipherState.shift, decoded, 0, length - CipherState.shift);
            }
            // Reversal happens after the rotation, so [b,c,d,a] from the rotation example ends as
            // [a,d,c,b].
            if (reverse) {
                char[] reversed = new char[length];
                CipherState.position = 0;
                while (CipherState.position < length) {
                    reversed[CipherState.position] = decoded[(length - CipherState.position) - 1];
                    CipherState.position++;
                }
                decoded = reversed;
            }
            return new String(decoded);
        }
    }
}
