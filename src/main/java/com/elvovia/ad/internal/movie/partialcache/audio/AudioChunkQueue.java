/*
 * Holds audio MediaChunks in time order in two deques: readyChunks waiting to be decoded and
 * consumedChunks already handed out by dequeue(), which are kept so that rewindTo() can push them
 * back. enqueue() appends and records the latest time and the end-of-stream flag; discardBefore()
 * trims history behind a time while keeping one earlier chunk.
 */
package com.elvovia.ad.internal.movie.partialcache.audio;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.movie.partialcache.MediaChunk;

import java.util.ArrayDeque;

public final class AudioChunkQueue {
    @NonNull public final ArrayDeque<MediaChunk> readyChunks;
    @NonNull public final ArrayDeque<MediaChunk> consumedChunks;
    public boolean endOfStream;
    /**
     * Time of the most recently enqueued chunk, or 0 after clear().
     */
    public long lastTimeUs;
    public boolean started;

    public AudioChunkQueue() {
        this.readyChunks = new ArrayDeque<>();
        this.consumedChunks = new ArrayDeque<>();
        this.endOfStream = false;
        this.lastTimeUs = 0;
        this.started = true;
    }

    /**
     * Keeps the last chunk before minTimeUs and drops the older ones. For example, with consumed
     * times 0, 10, 20, 30 and minTimeUs 25, i counts 3, so two chunks (0 and 10) are dropped and
     * 20, 30 remain.
     */
    public void discardBefore(long minTimeUs) {
        int i = 0;
        for (MediaChunk c : consumedChunks) {
            if (c.timeUs >= minTimeUs) break;
            i++;
        }
        if (i != consumedChunks.size()) {
            i--;
            while (i > 0) {
                consumedChunks.pollFirst();
                i--;
            }
            return;
        }

        i = 0;
        for (MediaChunk c : readyChunks) {
            if (c.timeUs >= minTimeUs) break;
            i++;
        }

        // No chunk in either deque is at or after minTimeUs, which includes an empty readyChunks,
        // so both deques are emptied.
        if (i == readyChunks.size()) {
            consumedChunks.clear();
            readyChunks.clear();
        } else if (i == 0) {
            // The first ready chunk is already at or after minTimeUs, so the newest consumed chunk
            // is the one kept before it.
            while (consumedChunks.size() > 1) {
                consumedChunks.pollFirst();
            }
        } else {
            consumedChunks.clear();
            i--;
            while (i > 0) {
                readyChunks.pollFirst();
                i--;
            }
        }
    }

    public void clear() {
        readyChunks.clear();
        consumedChunks.clear();
        endOfStream = false;
        lastTimeUs = 0;
    }

    public void enqueue(@NonNull MediaChunk chunk) {
        readyChunks.addLast(chunk);
        lastTimeUs = chunk.timeUs;
        if (chunk.endOfStream) {
            endOfStream = true;
        }
    }

    @Nullable public MediaChunk dequeue() {
        MediaChunk ret = readyChunks.pollFirst();
        if (ret != null) {
            consumedChunks.addLast(ret);
        }
        return ret;
    }

    /**
     * Moves consumed chunks back to the front of readyChunks while wantedTimeUs is at or below
     * their time. With consumed 0, 10, 20, ready 30 and wanted 15, chunk 20 moves back, chunk 10
     * stops the loop and is dropped, and the method returns 20.
     */
    public long rewindTo(long wantedTimeUs) {
        while (!consumedChunks.isEmpty()) {
            if (wantedTimeUs > consumedChunks.peekLast().timeUs) break;
            readyChunks.addFirst(consumedChunks.pollLast());
        }
        consumedChunks.clear();
        return !readyChunks.isEmpty() ? readyChunks.peekFirst().timeUs : wantedTimeUs;
    }
}
