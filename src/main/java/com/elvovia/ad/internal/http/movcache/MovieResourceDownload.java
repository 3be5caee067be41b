/*
 * Tracks one movie resource's transfer into the cache: its state, the bytes already stored and the
 * listeners that want them. The manager starts it with an HttpDownloadClient, and callbacks from
 * the client, storage writer and cache holder then move it between the five STATE_ values. Fields
 * change under lock, and writers, clients and listeners are called only after it is released. Most
 * outcomes end by posting DownloadChangedRunnable to the manager's handler, so the manager sees
 * the change on its own thread.
 */
package com.elvovia.ad.internal.http.movcache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.MovieError;
import com.elvovia.ad.internal.MovieErrorType;
import com.elvovia.ad.internal.ad.MovieResource;
import com.elvovia.ad.internal.cache.AbortRunnable;
import com.elvovia.ad.internal.cache.DecodeStateHolder;
import com.elvovia.ad.internal.http.client.CancelRunnable;
import com.elvovia.ad.internal.http.client.ClientListener;
import com.elvovia.ad.internal.http.client.HttpDownloadClient;
import com.elvovia.ad.internal.http.client.StartRunnable;
import com.elvovia.ad.internal.http.connection.ConnectionPool;
import com.elvovia.ad.internal.storage.StorageWriter;
import com.elvovia.ad.internal.storage.WriteRunnable;
import com.elvovia.ad.internal.util.Result;

import java.util.ArrayList;

public final class MovieResourceDownload implements
        ClientListener, StorageWriter.Listener, DecodeStateHolder.Listener {

    /**
     * The manager starts only STATE_IDLE downloads. STATE_COMPLETE ends isPending, and STATE_ERROR
     * is what isFinished reports and what onTimeout turns back into STATE_IDLE.
     */
    static final int STATE_IDLE = 1;        // ready to start
    static final int STATE_CONNECTING = 2;  // a download client is running
    static final int STATE_WAITING = 3;     // no listener can use data from the stored position
    static final int STATE_COMPLETE = 4;    // all data is cached
    static final int STATE_ERROR = 5;       // failed, retried after a timeout

    @Override
    public void cancelPending() {
        synchronized (this.lock) {
            // A cancelled connecting download still misses data, so it is recorded as failed, to be
            // retried after a timeout, and the next onRequest starts nothing; the receive position
            // is reset.
            if (this.state == STATE_CONNECTING) {
                this.state = STATE_ERROR;
            }
            this.receivedBytes = 0;
        }
    }

    @Override
    public void onRequest() {
        HttpDownloadClient client = null;
        boolean abort;
        StorageWriter writer;
        int location;
        boolean isProgressive;
        ArrayList<DownloadListener> listeners;

        // save the current info
        synchronized (this.lock) {
            if (this.state != STATE_CONNECTING) {
                return;
            }
            abort = this.finishing;
            writer = this.writer;
            location = this.storedBytes;
            isProgressive = this.progressive;
            listeners = this.listeners;
            if (this.finishing) {
                this.state = STATE_COMPLETE;
                this.complete = true;
                this.client = null;
                this.writer = null;
            }
        }

        // The writer is cancelled and listeners get onCancel. The cache holder is then told
        // through AbortRunnable on its own handler.
        if (abort) {
            if (writer != null) {
                writer.cancel();
            }
            for (DownloadListener dl : listeners) {
                dl.onCancel();
            }
            DecodeStateHolder holder = this.cacheHolder;
            holder.handler.post(new AbortRunnable(holder, this));
            return;
        }

        boolean canStart = false;
        for (DownloadListener dl : listeners) {
            if (dl.isActive() && dl.canStartAt(location)) {
                canStart = true;
                break;
            }
        }

        if (canStart) {
            client = new HttpDownloadClient(this.resource, this, this.connectionPool);
            // A progressive download passes 0 as the limit, like the manager's first start.
            int maxBytes = isProgressive ? 0 : this.maxBytes;
            synchronized (this.lock) {
                this.client = client;
            }
            client.handler.post(new StartRunnable(client, location, maxBytes));
        } else {
            // Parking clears client and writer, so a later restart opens a fresh client, and
            // onData opens a fresh writer.
            synchronized (this.lock) {
                this.state = STATE_WAITING;
                this.client = null;
                this.writer = null;
            }
            if (writer != null) {
                writer.cancel();
            }
            for (DownloadListener dl : listeners) {
                dl.onFailed();
            }
            this.manager.handler.post(new DownloadChangedRunnable(this.manager, this));
        }
    }

    @Override
    public void onIdle() {
        // Nothing changes locally; the manager is only asked to look at this download again.
        this.manager.handler.post(new DownloadChangedRunnable(this.manager, this));
    }

    @Override
    public void onReset() {
        StorageWriter writer;
        synchronized (this.lock) {
            this.client = null;
            writer = this.writer;
            this.writer = null;
            if (this.state == STATE_CONNECTING) {
                this.state = STATE_IDLE;
            }
        }

        if (writer != null) {
            writer.cancel();
        }

        this.manager.handler.post(new DownloadChangedRunnable(this.manager, this));
    }

    @Override
    public void onContentLength(int length) {
        synchronized (this.lock) {
            if (this.storedBytes >= length) {
                this.finishing = true;
                return;
            }
        }
        final MovieErrorType st = MovieErrorType.BAD_APP_ID;
        this.onError(new MovieError(st));
    }

    @Override
    public void onRange(int start, int count, int total) {
        MovieError err = null;
        synchronized (this.lock) {
            if (this.storedBytes < start) {
                err = new MovieError(MovieErrorType.MOVIE_CACHE_PROGRESSIVE_DOWNLOADER_DISCONTINUOUS_RESPONSE_DATA);
            }
            this.finishing = count + 1 == total;
            // position of the next received byte
            this.receivedBytes = start;
        }

        if (err != null) {
            this.onError(err);
        }
    }

    @Override
    public void onError(@NonNull MovieError err) {
        synchronized (this.lock) {
            this.state = STATE_ERROR;
        }
        HttpDownloadClient client;
        synchronized (lock) {
            client = this.client;
        }
        if (client != null) {
            client.handler.postAtFrontOfQueue(new CancelRunnable(client));
        }
    }

    @Override
    public void onFailure(@NonNull MovieError err) {
        StorageWriter writer;
        synchronized (this.lock) {
            this.client = null;
            writer = this.writer;
            this.writer = null;
        }
        if (writer != null) {
            writer.cancel();
        }
        synchronized (this.lock) {
            this.state = STATE_ERROR;
        }
        this.manager.handler.post(new DownloadChangedRunnable(this.manager, this));
    }

    @Override
    public void onData(@NonNull byte[] bytes, int length) {
        int tmp;
        int location;
        StorageWriter writer;
        ArrayList<DownloadListener> listeners;
        // save the current info
        synchronized (this.lock) {
            tmp = this.receivedBytes;
            location = this.storedBytes;
            this.receivedBytes += length;
            if (this.receivedBytes <= location) {
                // skip
                return;
            }
            writer = this.writer;
            // storedBytes advances before the write is queued, so the next chunk's overlap is
            // measured against the new end.
            this.storedBytes = this.receivedBytes;
            listeners = this.listeners;
        }
        if (writer == null) {
            // The writer opens lazily at the old end. If opening fails, storedBytes rolls back to
            // location so the unwritten bytes are not counted, and the download fails.
            Result<StorageWriter> writerTmp = this.cacheHolder.openWriter(location, this);
            if (!writerTmp.success) {
                synchronized (this.lock) {
                    this.storedBytes = location;
                }
                this.onFailure(writerTmp.error);
                return;
            }
            writer = writerTmp.value;
            synchronized (this.lock) {
                this.writer = writer;
            }
        }
        int offset = location - tmp;
        int len = length - offset;
        // The write runs on the writer's handler. Listeners get the same slice together with the
        // position where it starts.
        writer.handler.post(new WriteRunnable(writer, bytes, offset, len));
        for (DownloadListener dl : listeners) {
            dl.onData(bytes, offset, len, location);
        }
    }

    @Override
    public void onLoaded() {
        // ignore.
    }

    @Override
    public void onAbort(@NonNull MovieError movieError) {
        synchronized (this.lock) {
            this.state = STATE_ERROR;
        }
        this.manager.handler.post(new DownloadChangedRunnable(this.manager, this));
    }

    @NonNull public final MovieResourceCacheDownloadManager manager;
    @NonNull public final MovieResource resource;
    @NonNull public final DecodeStateHolder cacheHolder;
    @NonNull public final ConnectionPool connectionPool;
    @NonNull public final Observer observer;
    /**
     * Guards state, client, writer, listeners, the byte counters and the flags; the manager takes
     * it too.
     */
    @NonNull public final Object lock;
    @Nullable public HttpDownloadClient client;
    @Nullable public StorageWriter writer;
    public final int maxBytes;
    /**
     * Replaced as a whole under the lock, never changed in place, so readers may iterate a
     * snapshot without holding the lock.
     */
    @NonNull public ArrayList<DownloadListener> listeners;
    // set when no more data is expected from the server
    public boolean finishing;
    /**
     * Bytes already in the cache, which is where the next transfer resumes.
     */
    public int storedBytes;
    /**
     * Stream position of the next byte expected from the current response.
     */
    public int receivedBytes;
    /**
     * Raised by onTimeout for each retry; it sets the exponent of the manager's backoff.
     */
    public int retryCount;
    public boolean complete;
    public boolean progressive;
    public int state;

    public MovieResourceDownload(@NonNull MovieResource resource, @NonNull DecodeStateHolder cacheHolder,
                                 int storedBytes, @NonNull ConnectionPool connectionPool,
                                 @NonNull MovieResourceCacheDownloadManager manager,
                                 int maxBytes) {
        this.resource = resource;
        this.cacheHolder = cacheHolder;
        this.connectionPool = connectionPool;
        this.manager = manager;
        this.maxBytes = maxBytes;
        this.lock = new Object();
        this.client = null;
        this.writer = null;
        this.listeners = new ArrayList<>();
        this.finishing = false;
        this.retryCount = 0;
        this.progressive = false;
        this.storedBytes = storedBytes;
        // An already complete holder makes the download start in STATE_COMPLETE, so it is never
        // pending or started.
        this.complete = cacheHolder.isComplete();
        this.state = this.complete ? STATE_COMPLETE : STATE_IDLE;
        this.observer = new Observer() {};
    }

    /**
     * Idle, connecting, waiting and failed downloads all count as pending while at least one
     * listener is active.
     */
    public boolean isPending() {
        ArrayList<DownloadListener> listeners;
        synchronized (this.lock) {
            if (this.state == STATE_COMPLETE) {
                return false;
            }
            listeners = this.listeners;
        }
        for (DownloadListener dl : listeners) {
            if (dl.isActive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only in STATE_ERROR; the manager uses it to free slots and to choose downloads for
     * retry timing.
     */
    public boolean isFinished() {
        synchronized (this.lock) {
            return this.state == STATE_ERROR;
        }
    }

    public boolean isIdle() {
        synchronized (this.lock) {
            return this.state == STATE_IDLE;
        }
    }
}
