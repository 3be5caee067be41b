package sdk.core.ads;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the listener of each in-house ad being shown, by ad id, so the ad's activity can reach
 * it.
 */
public class VideoAdManager {

    private static volatile VideoAdManager instance;
    private final ConcurrentHashMap<String, VideoAdListener> listeners = new ConcurrentHashMap<>();

    public static VideoAdManager getInstance() {
        if (instance == null) {
            synchronized (VideoAdManager.class) {
                if (instance == null) {
                    instance = new VideoAdManager();
                }
            }
        }
        return instance;
    }

    public void addListener(String adId, VideoAdListener listener) {
        listeners.put(adId, listener);
    }

    public VideoAdListener getListener(String adId) {
        return adId == null ? null : listeners.get(adId);
    }

    public void removeListener(String adId) {
        if (adId != null) {
            listeners.remove(adId);
        }
    }
}
