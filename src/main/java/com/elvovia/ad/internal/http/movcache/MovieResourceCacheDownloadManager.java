/*
 * Decides which movie resources get cached ahead of time, and when, with at most maxConcurrent
 * transfers running at once. Callers attach a DownloadListener through onAdResponse or
 * startDownload, which finds or creates one MovieResourceDownload per resource in downloads.
 * scheduleNext prunes downloads and running, then starts the idle download with the
 * highest-priority active listeners until the slots are full. When nothing is running, it posts a
 * delayed retry timed from priority and retry count. onTimeout then cancels lower-priority
 * connecting transfers if a priority-3 download is waiting idle, returns failed downloads to idle
 * and schedules again.
 */
package com.elvovia.ad.internal.http.movcache;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.CreativeType;
import com.elvovia.ad.internal.RetryDelayPolicy;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.MovieResource;
import com.elvovia.ad.internal.cache.AdBase;
import com.elvovia.ad.internal.cache.CacheConfigChange;
import com.elvovia.ad.internal.cache.DecodeStateHolder;
import com.elvovia.ad.internal.http.AdResponse;
import com.elvovia.ad.internal.http.PriorityRank;
import com.elvovia.ad.internal.http.client.CancelRunnable;
import com.elvovia.ad.internal.http.client.HttpDownloadClient;
import com.elvovia.ad.internal.http.client.StartRunnable;
import com.elvovia.ad.internal.http.connection.ConnectionFactory;
import com.elvovia.ad.internal.http.connection.ConnectionPool;
import com.elvovia.ad.internal.util.Result;

import java.util.ArrayList;

/**
 * The manager's own lists and fields are used without any lock; only each download's state, client
 * and listeners are read or changed under that download's lock.
 */
public final class MovieResourceCacheDownloadManager implements AdBase {

    /**
     * A download counts as pending only while it is not complete and still has an active listener,
     * so one whose listeners all went inactive leaves downloads here and frees its slot in
     * running.
     */
    public void scheduleNext() {

        // 1. cleanup the dead downloads
        ArrayList<MovieResourceDownload> tmp = new ArrayList<>();
        for (MovieResourceDownload d : this.downloads) {
            if (d.isPending()) {
                tmp.add(d);
            }
        }
        this.downloads = tmp;
        // Downloads that completed, failed, went back to idle or lost their listeners free
        // their slot.
        ArrayList<MovieResourceDownload> active = new ArrayList<>();
        for (MovieResourceDownload d : this.running) {
            if (d.isPending() && !d.isIdle() && !d.isFinished()) {
                active.add(d);
            }
        }
        this.running = active;

        // 2. try to start downloads for the idle slots
        while (true) {

            // find an idle slot
            if (this.running.size() >= this.maxConcurrent) {
                break;
            }

            // probe the next download with the highest priority
            MovieResourceDownload next = null;
            // A candidate's priority is the highest priority among its active listeners, ranked by
            // PriorityRank.rank and starting from 1 when none is active. The pick is replaced only
            // on a strictly higher rank, so on a tie the download earlier in downloads wins.
            for (MovieResourceDownload d : this.downloads) {
                if (!d.isIdle()) {
                    continue;
                }
                if (next == null) {
                    next = d;
                    continue;
                }
                ArrayList<DownloadListener> listeners;
                // The list reference is taken under the lock and iterated outside it;
                // startDownload installs a new list instead of changing the old one, so this
                // snapshot does not change underneath the loop.
                synchronized (d.lock) {
                    listeners = d.listeners;
                }
                int priorityMax = 1;
                for (DownloadListener dl : listeners) {
                    if (!dl.isActive()) {
                        continue;
                    }
                    if (PriorityRank.rank(priorityMax) - PriorityRank.rank(dl.priority()) < 0) {
                        priorityMax = dl.priority();
                    }
                }
                ArrayList<DownloadListener> nextListeners;
                synchronized (next.lock) {
                    nextListeners = next.listeners;
                }
                int priorityMaxNext = 1;
                for (DownloadListener dl : nextListeners) {
                    if (!dl.isActive()) {
                        continue;
                    }
                    if (PriorityRank.rank(priorityMaxNext) - PriorityRank.rank(dl.priority()) < 0) {
                        priorityMaxNext = dl.priority();
                    }
                }
                if (PriorityRank.rank(priorityMax) - PriorityRank.rank(priorityMaxNext) > 0) {
                    next = d;
                }
            }
            if (next == null) {
                break;
            }

            // check if we can start the download
            boolean originalStartable = false;
            int storedBytes = 0;
            boolean isProgressive = false;
            // The state is checked again under the lock because it may have changed since isIdle;
            // if it is no longer idle, nothing starts and the next pass of the loop no longer
            // treats it as idle.
            synchronized (next.lock) {
                if (next.state == MovieResourceDownload.STATE_IDLE) {
                    originalStartable = true;
                    storedBytes = next.storedBytes;
                    isProgressive = next.progressive;
                }
            }

            if (originalStartable) {
                HttpDownloadClient client = new HttpDownloadClient(next.resource, next,
                        next.connectionPool);
                synchronized (next.lock) {
                    next.state = MovieResourceDownload.STATE_CONNECTING;
                    next.client = client;
                }
                // A progressive download passes 0 as the byte limit, others the limit that was
                // copied into the download when it was created.
                int maxBytes = isProgressive ? 0 : next.maxBytes;
                // The client resumes from storedBytes, so bytes already in the cache are not
                // requested again.
                client.handler.post(new StartRunnable(client, storedBytes, maxBytes));
                // A download only enters running when it gets a client and is no longer idle, so
                // the loop ends when the slots are full or nothing is idle.
                this.running.add(next);
            }
        }

        // 3. set a timeout to receive TIMEOUT
        if (!this.running.isEmpty()) {
            // The retry timer is armed only when no download is running at all.
            return;
        }

        // find the failed download with minimum wait time
        long timeoutValue = Long.MAX_VALUE;
        for (MovieResourceDownload d : this.downloads) {
            if (!d.isPending()) {
               continue;
            }
            if (!d.isFinished()) {
                // only failed downloads are retried after a timeout
                continue;
            }
            int priorityMax = 1;
            long base;
            int retryCount;
            ArrayList<DownloadListener> listeners;
            synchronized (d.lock) {
                listeners = d.listeners;
                retryCount = d.retryCount;
            }
            for (DownloadListener dl : listeners) {
                if (!dl.isActive()) {
                    continue;
                }
                if (PriorityRank.rank(priorityMax) - PriorityRank.rank(dl.priority()) < 0) {
                    priorityMax = dl.priority();
                }
            }
            // get the base delay from the priority
            switch (RetryDelayPolicy.indexOf(priorityMax)) {
                case 2:
                    base = 200L;
                    break;
                case 1:
                    base = 1000L;
                    break;
                default:
                    base = 15000L;
                    break;
            }
            // back off exponentially with the retry count, up to base * 1024
            long min = base << Math.min(retryCount, 10);
            if (min < timeoutValue) {
                timeoutValue = min;
            }
        }

        // Long.MAX_VALUE still here means no pending download has failed, so no timer is posted.
        if (timeoutValue != Long.MAX_VALUE) {
            // set a new token
            Object token = new Object();
            // The new token replaces any earlier one in timeoutToken and goes with the delayed
            // task; onTimeout clears the field when it runs.
            this.timeoutToken = token;
            this.handler.postDelayed(new DecodeState(this, token), timeoutValue);
        }
    }

    /**
     * Only a priority value of exactly 3 counts as high here, and it triggers preemption only
     * while that download is pending and idle, that is, waiting for a slot.
     */
    public static void onTimeout(@NonNull MovieResourceCacheDownloadManager m) {
        // is there a high priority download?
        m.timeoutToken = null;
        boolean hasHPDownload = false;
        for (MovieResourceDownload d : m.downloads) {
            ArrayList<DownloadListener> listeners;
            synchronized (d.lock) {
                listeners = d.listeners;
            }
            int priorityMax = 1;
            for (DownloadListener dl : listeners) {
                if (!dl.isActive()) {
                    continue;
                }
                if (PriorityRank.rank(priorityMax) - PriorityRank.rank(dl.priority()) < 0) {
                    priorityMax = dl.priority();
                }
            }
            if (priorityMax != 3) {
                continue;
            }
            if (d.isPending() && d.isIdle()) {
                hasHPDownload = true;
                break;
            }
        }

        if (hasHPDownload) {
            // cancel the running downloads that are not high priority
            for (MovieResourceDownload d : m.running) {
                ArrayList<DownloadListener> listeners;
                synchronized (d.lock) {
                    listeners = d.listeners;
                }
                int priorityMax = 1;
                for (DownloadListener dl : listeners) {
                    if (!dl.isActive()) {
                        continue;
                    }
                    if (PriorityRank.rank(priorityMax) - PriorityRank.rank(dl.priority()) < 0) {
                        priorityMax = dl.priority();
                    }
                }
                if (priorityMax == 3) {
                    continue;
                }
                HttpDownloadClient client;
                synchronized (d.lock) {
                    if (d.state != MovieResourceDownload.STATE_CONNECTING) {
                        continue;
                    }
                    client = d.client;
                }
                client.handler.postAtFrontOfQueue(new CancelRunnable(client));
            }
        }

        // move failed downloads back to idle and count the retry
        for (MovieResourceDownload d : m.downloads) {
            synchronized (d.lock) {
                if (d.state == MovieResourceDownload.STATE_ERROR) {
                    d.state = MovieResourceDownload.STATE_IDLE;
                    d.retryCount++;
                }
            }
        }
        // then, start a new round of download
        m.scheduleNext();
    }

    /**
     * handler is not set in this constructor; scheduleNext posts the retry timer to it, and
     * startDownload posts ProcessRunnable to it.
     */
    @NonNull public final HandlerThread thread;
    @Nullable public Handler handler;
    @NonNull public final com.elvovia.ad.internal.storage.MovieStorage storage;
    @NonNull public final ConnectionPool connectionPool;
    /**
     * Fixed at 2 by the constructor; it caps the size of running in scheduleNext.
     */
    public final int maxConcurrent;

    public MovieResourceCacheDownloadManager(
            @NonNull com.elvovia.ad.internal.storage.MovieStorage storage,
            @NonNull ConnectionFactory con) {
        this.thread = new HandlerThread("MovieResourceCacheDownloadManager");
        this.storage = storage;
        this.connectionPool = con;
        this.maxConcurrent = 2;
        this.downloads = new ArrayList<>();
        this.running = new ArrayList<>();
        this.timeoutToken = null;
        this.maxBytes = 250000;
    }

    /**
     * 250000 at first and replaced by onConfigChanged. Each new MovieResourceDownload copies the
     * current value into a final field, so a change reaches only downloads created afterwards.
     */
    public int maxBytes;

    /**
     * Returns success(false) when nothing should be fetched: the ad is missing or invalid, is not
     * a movie, has a cacheType other than 1, has deliveryMode 3, or is already fully cached. A
     * failed size read becomes a failure. Otherwise the response is wrapped as a listener and
     * passed to startDownload.
     */
    public static Result<Boolean> onAdResponse(@NonNull MovieResourceCacheDownloadManager manager,
            @NonNull final AdResponse res) {
        final Ad ad = res.getAd();
        if (ad == null || !res.isValid()
                || ad.creativeType != CreativeType.MOVIE
                || ad.cacheType != 1
                || ad.deliveryMode == 3) {
            return Result.success(false);
        }

        MovieResource resource = ad.resource;
        DecodeStateHolder holder = manager.storage.getDecodeStateHolder(resource);
        if (holder.isComplete()) {
            return Result.success(false);
        }
        // check the cached size
        Result<Integer> current = holder.getSize();
        if (!current.success) {
            return Result.failure(current.error);
        }
        // a progressive ad that already has its threshold cached is not downloaded ahead
        if (ad.creativeType == CreativeType.MOVIE
                && ad.deliveryMode == 2
                && ad.progressiveInfo != null
                && current.value >= ad.progressiveInfo.thresholdBytes) {
            return Result.success(false);
        }

        DownloadListener dl =
                new AmazonSdkHelper(res);

        return manager.startDownload(resource, holder, dl);
    }

    /**
     * downloads keeps at most one entry per resource; running keeps those started by scheduleNext
     * that still hold a slot.
     */
    @NonNull public ArrayList<MovieResourceDownload> downloads;
    @NonNull public ArrayList<MovieResourceDownload> running;
    @Nullable public Object timeoutToken;

    /**
     * Returns success(true) once the listener is attached. It returns success(false) if the
     * listener is inactive or the resource is already complete, and a failure if a new entry's
     * cached size cannot be read.
     */
    @NonNull
    public Result<Boolean> startDownload(@NonNull MovieResource resource,
                                          @NonNull DecodeStateHolder holder,
                                          @NonNull DownloadListener dl) {
        if (!dl.isActive() || holder.isComplete()) {
            return Result.success(false);
        }
        // find the existing download for this resource
        MovieResourceDownload download = null;
        // Resources are matched with equals, so a second listener for the same resource joins the
        // existing download instead of opening another transfer.
        for (MovieResourceDownload d : this.downloads) {
            if (d.resource.equals(resource)) {
                download = d;
                break;
            }
        }
        if (download == null) {
            Result<Integer> current = holder.getSize();
            if (!current.success) {
                return Result.failure(current.error);
            }
            download = new MovieResourceDownload(resource, holder,
                    current.value, this.connectionPool, this, this.maxBytes);

            this.downloads.add(download);
        }
        // update the listener
        boolean progressive = dl.isProgressive();
        boolean waiting;
        boolean alreadyComplete;
        int bytes;
        synchronized (download.lock) {
            // Inactive listeners are pruned each time one is added. The rebuilt list replaces the
            // old one so threads iterating an earlier snapshot are not disturbed.
            ArrayList<DownloadListener> tmp = new ArrayList<>();
            for (DownloadListener dl2 : download.listeners) {
                if (dl2.isActive()) {
                    tmp.add(dl2);
                }
            }
            tmp.add(dl);
            download.listeners = tmp;
            // progressive only ever turns on; one progressive listener makes the whole download
            // progressive from then on.
            if (!download.progressive && progressive) {
                download.progressive = true;
            }
            waiting = download.state == MovieResourceDownload.STATE_WAITING;
            alreadyComplete = download.complete;
            bytes = download.storedBytes;
        }

        // A waiting download is restarted only if the new listener can use data from the stored
        // position.
        if (waiting) {
            if (dl.canStartAt(bytes)) {
                dl.onProgress(bytes, alreadyComplete, download.observer, false);
                synchronized (download.lock) {
                    // The state may have moved on while onProgress ran outside the lock; in that
                    // case the listener stays attached and nothing is restarted.
                    if (download.state != MovieResourceDownload.STATE_WAITING) {
                        return Result.success(true);
                    }
                    download.state = MovieResourceDownload.STATE_IDLE;
                }
                MovieResourceCacheDownloadManager manager = download.manager;
                // Posted to the manager's handler, so it runs there and not on the caller's
                // thread.
                manager.handler.post(new ProcessRunnable(manager));
            } else {
                // The last argument is true only here, when the download waits and this listener
                // cannot start at the stored position either.
                dl.onProgress(bytes, alreadyComplete, download.observer, true);
            }
        } else {
            dl.onProgress(bytes, alreadyComplete, download.observer, false);
        }
        return Result.success(true);
    }

    @Override
    public void onConfigChanged(@NonNull CacheConfigChange configChange) {
        // Only downloads created after this call pick up the new limit.
        this.maxBytes = configChange.config.maxBytes;
    }
}
