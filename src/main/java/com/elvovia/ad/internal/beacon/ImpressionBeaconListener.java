/*
 * Reacts to an impression beacon for the controller's loaded ad. It reads the controller state
 * under its lock and reports an error through notifyResult unless the state is LOADED and a
 * context snapshot exists. Otherwise it records the impression on the session and swaps in an ad
 * cache snapshot without the shown ad. It then deletes that ad's stored response file, and finally
 * claims and enqueues a refill task through the cache manager's refillRunning flag.
 */
package com.elvovia.ad.internal.beacon;

import androidx.annotation.NonNull;

import com.elvovia.ad.AdController;
import com.elvovia.ad.FiveAdState;
import com.elvovia.ad.FiveStrings;
import com.elvovia.ad.internal.AdInventory;
import com.elvovia.ad.internal.AdSession;
import com.elvovia.ad.internal.FileStorage;
import com.elvovia.ad.internal.MovieError;
import com.elvovia.ad.internal.MovieErrorType;
import com.elvovia.ad.internal.AdCacheManager;
import com.elvovia.ad.internal.AdLoadTask;
import com.elvovia.ad.internal.ad.AdData;
import com.elvovia.ad.internal.ad.beacon.BeaconType;
import com.elvovia.ad.internal.cache.AdCache;
import com.elvovia.ad.internal.cache.AdCacheHolder;
import com.elvovia.ad.internal.cache.AdCacheListener;
import com.elvovia.ad.internal.cache.AdCacheSnapshot;
import com.elvovia.ad.internal.context.AdContextSnapshot;
import com.elvovia.ad.internal.media_config.MediaConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
On impression: report it to the session, evict the shown ad from the cache and trigger a cache
refill unless one is already running. Reports an error if no loaded ad is available.
 */
public final class ImpressionBeaconListener implements BeaconRegistry.BeaconListener {
    /**
     * Typed as DecodeStateHolder but cast to AdController in onBeacon, so the constructor's
     * AdController argument is what keeps that cast valid.
     */
    public final DecodeStateHolder adController;

    public ImpressionBeaconListener(AdController adController) {
        this.adController = adController;
    }

    @Override
    public final void onBeacon(long msec, @NonNull BeaconType type) {
        AdController ct = (AdController) adController;
        FiveAdState currentState;
        // The state is read under stateLock and then used after the lock is released.
        synchronized (ct.stateLock) {
            currentState = ct.state;
        }
        MovieError error;
        if (currentState != FiveAdState.LOADED) {
            error =
                    new MovieError(
                            MovieErrorType.AD_CONTROLLER_LOADED_AD_INVALID_STATE_ON_IMPRESSION,
                            FiveStrings.newBuilder("CurrentState: ")
                                    .append(currentState.name())
                                    .toString());
            ct.notifyResult(0, error);
            return;
        }
        // Reached only in LOADED state, and a null snapshot still means there is no ad to account
        // for.
        AdContextSnapshot contextSnapshot = ct.contextRef.get();
        if (contextSnapshot == null) {
            error = new MovieError(MovieErrorType.AD_CONTROLLER_LOADED_AD_UNAVAILABLE_ON_IMPRESSION);
            ct.notifyResult(0, error);
            return;
        }
        AdData ad = contextSnapshot.ad;

        AdSession session = ct.session;
        // Without a session the impression is not recorded, but eviction and refill still happen.
        if (session != null) {
            session.recordImpression(msec, ct.playbackSeconds);
        }
        // evict the ad from cache once the impression is recorded.
        AdCache adCache = ct.adRepository.adCache;
        Collection<?> evictedKeys = Collections.singletonList(ad.key);
        List<AdData> evictedAds = new ArrayList<>();
        AdCacheHolder holder = adCache.holder;
        AdCacheSnapshot oldSnapshot;
        MediaConfig mediaConfig;
        AdCacheSnapshot newSnapshot;
        List<AdCacheListener> listeners;
        synchronized (holder.lock) {
            oldSnapshot = holder.snapshot;
            // Copies are edited and a new snapshot is swapped in, so readers holding the old
            // snapshot never see a partial change.
            List<AdData> remainingAds = new ArrayList<>(oldSnapshot.inventory.ads);
            Map adsByKey = new HashMap<>(oldSnapshot.inventory.adsByKey);
            evictedAds.clear();
            for (AdData cachedAd : remainingAds) {
                if (evictedKeys.contains(cachedAd.key)) {
                    evictedAds.add(cachedAd);
                }
            }
            remainingAds.removeAll(evictedAds);
            for (Object key : evictedKeys) {
                adsByKey.remove(key);
            }
            // adsBySlot is carried over from the old inventory as is.
            AdInventory inventory = new AdInventory(remainingAds, adsByKey, oldSnapshot.inventory.adsBySlot);
            mediaConfig = oldSnapshot.mediaConfig;
            // The rebuilt snapshot takes the current time as its creation time.
            newSnapshot = new AdCacheSnapshot(inventory, mediaConfig, System.currentTimeMillis());
            holder.snapshot = newSnapshot;
            // Persisted while the lock is still held, so the stored snapshot matches the one in
            // memory.
            holder.snapshotWriter.write(newSnapshot);
            // Listeners are copied inside the lock and notified after it is released.
            listeners = holder.listeners.getAll();
        }
        if (oldSnapshot.mediaConfig != mediaConfig && mediaConfig != null) {
            for (AdCacheListener listener : listeners) {
                listener.onCacheUpdated(newSnapshot);
            }
        }
        // Files are deleted after the lock is released. Each name is the ad's cacheFileId plus
        // .response.json, so id 42 gives 42.response.json.
        for (AdData evictedAd : evictedAds) {
            ((FileStorage) adCache.storage).delete(evictedAd.cacheFileId + ".response.json");
        }

        // finally, trigger a cache refill unless one is already running.
        AdCacheManager cacheManager = ct.adRepository.cacheManager;
        // Test-and-set under the lock: if a refill is already running, this returns without
        // enqueuing. Otherwise the flag is claimed here and the task is enqueued outside the lock.
        synchronized (cacheManager.lock) {
            if (cacheManager.refillRunning) {
                return;
            }
            cacheManager.refillRunning = true;
        }
        cacheManager.taskQueue.enqueue(
                new AdLoadTask(
                        cacheManager.appContext,
                        cacheManager.apiClient,
                        cacheManager.deviceInfo,
                        cacheManager.adCache,
                        cacheManager.httpClient,
                        cacheManager.eventLogger,
                        cacheManager.sdkSettings,
                        3,
                        cacheManager));
    }
}
