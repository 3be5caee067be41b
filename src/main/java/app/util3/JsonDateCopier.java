/*
 * Walks every key of the source object and puts each value into the target. Date values are turned
 * into "yyyyMMdd HH:mm:ss" strings, both directly under a key and as elements of a first-level
 * JSONArray. Objects nested deeper, and arrays inside arrays, are copied as they stand.
 */
package app.util3;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDateCopier {

    /**
     * 将原JSONObject内容拷贝到新JSONObject中,同时将其中的时间类型的数值转换为格式化的时间字符串
     *
     * @param o1 原JSONObject
     * @param o2 新JSONObject
     * @throws JSONException 数据格式异常
     */
    public static void copyWithDateFormat(JSONObject o1, JSONObject o2) throws JSONException {
        Iterator<String> iterator = o1.keys();
        String key;
        while (iterator.hasNext()) {
            key = iterator.next();
            Object value = o1.get(key);
            if (value instanceof Date) {
                // A new SimpleDateFormat is built for each Date, formatting in the default time
                // zone.
                o2.put(key, new SimpleDateFormat("yyyyMMdd HH:mm:ss",
                        Locale.CHINA).format((Date) value));
            } else if (value instanceof JSONArray) {
                // 时间类型仅支持JsonArray格式, 其他格式尚未处理
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    Object object = ((JSONArray) value).get(i);
                    if (object instanceof Date) {
                        jsonArray.put(new SimpleDateFormat("yyyyMMdd HH:mm:ss",
                                Locale.CHINA).format((Date) object));
                    } else {
                        // Non-Date elements are put into the new array by reference, not copied.
                        jsonArray.put(object);
                    }
                }
                // The source array is left unchanged, and the target gets a fresh array. Any
                // existing key of the same name in o2 is overwritten.
                o2.put(key, jsonArray);
            } else {
                // A nested JSONObject is shared by reference, so any Dates inside it stay Date
                // objects.
                o2.put(key, value);
            }
        }
    }

}
