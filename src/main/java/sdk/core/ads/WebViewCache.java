package sdk.core.ads;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Ad pages loaded ahead of their show, by ad id; a page is handed out once.
 */
public class WebViewCache {

    private static volatile WebViewCache instance;
    private final ConcurrentHashMap<String, AdWebView> views = new ConcurrentHashMap<>();

    public static WebViewCache getInstance() {
        if (instance == null) {
            synchronized (WebViewCache.class) {
                if (instance == null) {
                    instance = new WebViewCache();
                }
            }
        }
        return instance;
    }

    public AdWebView get(String adId) {
        return adId == null ? null : views.remove(adId);
    }
}
