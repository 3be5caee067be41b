/*
 * Remembers each online config value by key after its first lookup, for as long as the process
 * runs. Every rule check after that sees the first value fetched, even if the remote config
 * changes later. One shared instance serves all callers through getInstance.
 */
package app.ads;

import com.common.common.BaseActivityHelper;

import java.util.HashMap;

//缓存线上参数
public class OnlineParamsCache {

    private static OnlineParamsCache instance;
    private static String TAG = "OnlineParamsCacheUtil-";
    private HashMap<String,String> onlineParamsCache;

    /**
     * Direct construction creates a separate empty cache that does not share entries with
     * getInstance.
     */
    public OnlineParamsCache(){
        onlineParamsCache = new HashMap<>();
    }

    public static OnlineParamsCache getInstance() {
        if (instance == null) {
            synchronized (OnlineParamsCache.class) {
                if (instance == null) {
                    instance = new OnlineParamsCache();
                }
            }
        }
        return instance;
    }

    //获取线上配置值,已缓存时直接返回缓存值
    public String getOnlineParamsFormLaunch(String key) {
        // containsKey is used instead of checking get for null, so a null result from the first
        // lookup is cached too and never fetched again.
        if (onlineParamsCache.containsKey(key)) {
            return onlineParamsCache.get(key);
        }
        String onlineValue = BaseActivityHelper.getOnlineConfigParams(key);
        onlineParamsCache.put(key,onlineValue);
        return onlineValue;
    }
}
