/*
 * Handles the outcome of an ad selection. When the result carries the NO_AD error code, it may
 * claim and enqueue a background cache refill through the shared cache manager. In every case it
 * hands the result and callback to an AdSelectionTask posted on the main thread. The refill claim
 * is a test-and-set of the manager's refillRunning flag under its lock, so two concurrent callers
 * cannot both start one, and the task itself is enqueued only after the lock is released. The
 * constructor only stores its collaborators and builds the main-thread handler.
 */
package com.elvovia.ad.internal.adselector;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.elvovia.ad.FiveAdErrorCode;
import com.elvovia.ad.internal.AdRepository;
import com.elvovia.ad.internal.AdResultCallback;
import com.elvovia.ad.internal.AdLoadTask;
import com.elvovia.ad.internal.AdCacheManager;
import com.elvovia.ad.internal.MovieError;
import com.elvovia.ad.internal.cache.AdCacheSnapshot;
import com.elvovia.ad.internal.context.AdContextProvider;
import com.elvovia.ad.internal.AdConfigStore;
import com.elvovia.ad.internal.http.auxcache.AuxCache;
import com.elvovia.ad.internal.http.movcache.MovCache;
import com.elvovia.ad.internal.media_config.MediaConfig;

public final class AdSelectionNotifier {
    @NonNull public final com.elvovia.ad.internal.context.AppContext appContext;
    @NonNull public final AdRepository adStore;
    @NonNull public final AdContextProvider adProcessor;
    @NonNull public final AdConfigStore adConfigProvider;
    @NonNull public final AdCacheManager adCacheManager;
    @NonNull public final TaskExecutor jobExecutor;
    @NonNull public final MovCache movCache;
    @NonNull public final AuxCache auxCache;
    @NonNull public final Handler mainHandler;

    static {
        AdSelectionNotifier.class.toString();
    }

    public AdSelectionNotifier(
            @NonNull com.elvovia.ad.internal.context.AppContext appContext,
            @NonNull AdRepository adStore,
            @NonNull AdContextProvider adProcessor,
            @NonNull AdConfigStore adConfigProvider,
            @NonNull TaskExecutor jobExecutor,
            @NonNull AuxCache auxCache,
            @NonNull MovCache movCache,
            @NonNull AdCacheManager adCacheManager) {
        this.appContext = appContext;
        this.adStore = adStore;
        this.adProcessor = adProcessor;
        this.adConfigProvider = adConfigProvider;
        this.jobExecutor = jobExecutor;
        this.auxCache = auxCache;
        this.movCache = movCache;
        this.adCacheManager = adCacheManager;

        // Bound to the main looper, so results posted by onAdResult run on the UI thread whatever
        // thread calls it.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    // On NO_AD, starts a cache refill when none is running and the cached ads are older than the
    // configured interval; then posts the result to the main thread.
    public final void onAdResult(@NonNull MovieError result, @NonNull AdResultCallback resultCallback) {
        AdCacheManager cacheManager = this.adCacheManager;
        if (result.getErrorCode() == FiveAdErrorCode.NO_AD) {
            long currentTimeMillis = System.currentTimeMillis();
            boolean startRefill = false;
            synchronized (cacheManager.lock) {
                AdCacheSnapshot snapshot = cacheManager.cacheSnapshot;
                MediaConfig mediaConfig = snapshot.mediaConfig;
                // Without a media config the interval falls back to 1800000 ms, that is 30
                // minutes.
                long refillIntervalMillis = mediaConfig != null ? mediaConfig.cacheRefillIntervalMillis : 1800000L;
                // Example: a snapshot created at 1000000 with the default interval. A NO_AD at
                // 1900000 is only 900000 ms later and starts nothing, while one at 2800000 reaches
                // 1800000 and claims the refill.
                if (!cacheManager.refillRunning && currentTimeMillis - snapshot.createdAtMillis >= refillIntervalMillis) {
                    cacheManager.refillRunning = true;
                    startRefill = true;
                }
            }
            // The task is enqueued outside the lock, and the flag set above keeps other callers
            // from enqueuing a second one meanwhile.
            if (startRefill) {
                cacheManager.taskQueue.enqueue(
                        new AdLoadTask(
                                cacheManager.appContext,
                                cacheManager.apiClient,
                                cacheManager.deviceInfo,
                                cacheManager.adCache,
                                cacheManager.httpClient,
                                cacheManager.eventLogger,
                                cacheManager.sdkSettings,
                                4,
                                cacheManager));
            }
        }
        // Runs for every result, NO_AD or not, after any refill has been queued.
        this.mainHandler.post(new AdSelectionTask(result, resultCallback));
    }
}
