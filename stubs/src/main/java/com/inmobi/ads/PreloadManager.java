package com.inmobi.ads;

/**
 * Stand-in for InMobi's preload manager: preload fetches the bid, load then loads the fetched ad.
 */
public interface PreloadManager {
    void preload();

    void load();
}
