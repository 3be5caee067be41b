// Stand-in for InMobi's com.inmobi.ads.PreloadManager (the ad network SDK cannot be had here).
package com.inmobi.ads;

/**
 * Stand-in for InMobi's preload manager: preload fetches the bid, load then loads the fetched ad.
 */
public interface PreloadManager {
    void preload();

    void load();
}
