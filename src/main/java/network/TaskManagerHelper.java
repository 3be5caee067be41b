package network;

import android.text.TextUtils;

import app.onlineconfig.OnlineConfigManager;

import org.json.JSONObject;

/**
 * The gateway's node table: which network group this install is in and which host serves each
 * domain key, game business and CDN key. The table is the online config value "net_domain_config",
 * a JSON object such as
 * {"group":"A","styletype":"2","domains":{"key":"host"},"cdn":{"key":"host"},"cdn_default":"host",
 * "biz":{"game/business":{"domain":"host","ip":"address"}}}. runPending loads it from the cached
 * config; lookups before that, or of keys the table lacks, answer "".
 */
public class TaskManagerHelper {
    static final String CONFIG_KEY = "net_domain_config";

    private static volatile TaskManagerHelper instance;
    private volatile JSONObject table = new JSONObject();

    public static TaskManagerHelper getInstance() {
        if (instance == null) {
            synchronized (TaskManagerHelper.class) {
                if (instance == null) {
                    instance = new TaskManagerHelper();
                }
            }
        }
        return instance;
    }

    /** Loads the node table from the online config held now (the cached one at start-up). */
    public void runPending() {
        String json = OnlineConfigManager.getConfigValue(CONFIG_KEY);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            table = new JSONObject(json);
        } catch (Exception e) {
            // A table that does not parse leaves the previous one in use.
        }
    }

    public String getGroup() {
        return table.optString("group", "");
    }

    public String getNetGroup() {
        return getGroup();
    }

    public String getStyleType() {
        return table.optString("styletype", "");
    }

    public String getDomain(String key) {
        return lookup("domains", key);
    }

    public String getCdnDomain(String key) {
        return lookup("cdn", key);
    }

    public String getDefaultCdnDomain() {
        return table.optString("cdn_default", "");
    }

    public String getBizDomain(String gameName, String businessName) {
        return bizValue(gameName, businessName, "domain");
    }

    public String getBizIp(String gameName, String businessName) {
        return bizValue(gameName, businessName, "ip");
    }

    private String lookup(String section, String key) {
        JSONObject map = table.optJSONObject(section);
        return map == null || key == null ? "" : map.optString(key, "");
    }

    private String bizValue(String gameName, String businessName, String field) {
        JSONObject biz = table.optJSONObject("biz");
        JSONObject entry = biz == null ? null : biz.optJSONObject(gameName + "/" + businessName);
        return entry == null ? "" : entry.optString(field, "");
    }
}
