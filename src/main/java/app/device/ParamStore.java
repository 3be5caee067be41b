/*
 * Holds an in-memory map of named parameters in a lazily created singleton, with optional
 * persistence to the GPARAM_DATA SharedPreferences file. saveToPrefs writes only String,
 * Character, StringBuffer and Number values, all as strings. restoreFromPrefs merges them back as
 * Strings, so non-string values return in string form. handleIntent separately parses a comopen
 * scheme URI and stores its msg query value as the message.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.common.common.UserAppHelper;

import java.util.HashMap;
import java.util.Map;

public class ParamStore {

    private static ParamStore instance;

    /**
     * put accepts any value, but only the types listed in saveToPrefs survive a save and restore
     * round trip.
     */
    private Map<String, Object> params = new HashMap<>();
    private String message = "";
    private static String PREF_NAME = "GPARAM_DATA";

    private ParamStore() {
    }

    public static ParamStore getInstance() {
        if (instance == null) {
            instance = new ParamStore();
        }
        return instance;
    }

    /**
     * 清除内存Map
     */
    public void clear2() {
        // Clears only the memory map; the preferences file keeps its entries until clearPrefs is
        // called.
        params.clear();
    }

    public Map<String, Object> getAll() {
        // Returns the live map, so a caller's changes to it affect the store directly.
        return params;
    }

    public Object get(String key) {
        return params.get(key);
    }

    public String getString(String key) {
        return PriceFormatter.objectToString(params.get(key));
    }

    public void put(String key, Object obj) {
        params.put(key, obj);
    }

    /**
     * 清除存储器所有缓存
     */
    public void clearPrefs(Context activity) {
        activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * 从sharedPreference读存对应key value对
     */
    public void restoreFromPrefs(Context activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Map<String, String> sharedPreferencesMap = new HashMap<>();

        for (String s : sharedPreferences.getAll().keySet()) {
            // Every key is read with getString, which relies on saveToPrefs having written only
            // strings. A non-string entry in this file would make getString throw
            // ClassCastException.
            sharedPreferencesMap.put(s, sharedPreferences.getString(s, ""));
        }
        // Entries with the same key are overwritten from the file, while keys present only in
        // memory are kept.
        params.putAll(sharedPreferencesMap);
    }

    /**
     * 把当前内存中key value对缓存存储到sharedPreference
     */
    public void saveToPrefs(Context activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (String key : params.keySet()) {
            Object val = params.get(key);
            // Values of other types, including null, are skipped. Keys removed from memory are not
            // removed from the file, because the editor is not cleared.
            if (val instanceof String || val instanceof Character || val instanceof StringBuffer || val instanceof Number) {
                String value = PriceFormatter.objectToString(val);
                // A null result from PriceFormatter.objectToString is stored as an empty string.
                if (value == null) {
                    value = "";
                }
                editor.putString(key, value);
            }
        }
        // apply writes asynchronously, so the file may not be updated when this method returns.
        editor.apply();
    }

    public void remove(String key) {
        params.remove(key);
    }

    /**
     * 从comopen scheme的intent中读取msg参数作为消息
     */
    public void handleIntent(Intent intent) {
        // Parsing errors, such as a null data string, are caught and logged, leaving the previous
        // message unchanged.
        if (intent != null && "comopen".equals(intent.getScheme())) {
            try {
                String dataString = intent.getDataString();
                Map<String, Object> urlParamsMap = parseQuery(dataString);
                if (urlParamsMap.containsKey("msg")) {
                    setMessage(PriceFormatter.objectToString(urlParamsMap.get("msg")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param str 带参数字符串
     * @return 把参数转成map
     */
    public Map<String, Object> parseQuery(String url) {
        int index = url.indexOf("?");
        //取问号后的参数部分
        String queryStr = url.substring(index + 1, url.length());
        UserAppHelper.LogD("scheme param:" + queryStr);
        //以&分割成数组
        String[] strings = queryStr.split("&");
        Map<String, Object> params = new HashMap<String, Object>();

        for (int i = 0; i < strings.length; i++) {
            String[] keyValue = strings[i].split("=");
            if (keyValue.length == 2) {
                params.put(keyValue[0], keyValue[1]);
            }
        }

        //分割结果为空时按单个键值对解析
        if (strings.length == 0) {
            String[] keyValue = queryStr.split("=");
            if (keyValue.length == 2) {
                params.put(keyValue[0], keyValue[1]);
            }
        }

        return params;
    }

    /**
     * 得到消息
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * 设置消息
     */
    public void setMessage(String message) {
        this.message = message;
    }

}
