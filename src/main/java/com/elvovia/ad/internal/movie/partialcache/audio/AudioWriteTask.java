/*
 * Runnable posted to the AudioRenderer thread, carrying one decoded PCM block copied out of the
 * codec. It writes the whole array to the renderer's AudioTrack only while the renderer is in
 * state 2 and has a track, and turns each AudioTrack error return into a MovieError reported
 * through AudioRenderer.reportError.
 */
package com.elvovia.ad.internal.movie.partialcache.audio;

import android.media.AudioTrack;

import com.elvovia.ad.internal.MovieError;
import com.elvovia.ad.internal.MovieErrorType;

public final class AudioWriteTask implements Runnable {
    public final AudioRenderer renderer;
    public final byte[] data;

    public AudioWriteTask(AudioRenderer renderer, byte[] data) {
        this.renderer = renderer;
        this.data = data;
    }

    @Override
    public void run() {
        // In any other renderer state, or with no track, the data is dropped without an error.
        if (this.renderer.state == 2) {
            AudioTrack b = this.renderer.audioTrack;
            if (b != null) {
                MovieError errorCode;
                int ret = b.write(this.data, 0, this.data.length);
                // A non-negative return is the byte count written; it matches no case and needs no
                // action.
                switch (ret) {
                    case AudioTrack.ERROR:
                        errorCode = new MovieError(MovieErrorType.AUDIO_TRACK_WRITE_ERROR);
                        AudioRenderer.reportError(this.renderer, errorCode);
                        break;
                    case AudioTrack.ERROR_BAD_VALUE:
                        errorCode = new MovieError(MovieErrorType.AUDIO_TRACK_WRITE_BAD_VALUE);
                        AudioRenderer.reportError(this.renderer, errorCode);
                        break;
                    case AudioTrack.ERROR_INVALID_OPERATION:
                        errorCode = new MovieError(MovieErrorType.AUDIO_TRACK_WRITE_INVALID_OPERATION);
                        AudioRenderer.reportError(this.renderer, errorCode);
                        break;
                    case AudioTrack.ERROR_DEAD_OBJECT:
                        errorCode = new MovieError(MovieErrorType.AUDIO_TRACK_WRITE_DEAD_OBJECT);
                        AudioRenderer.reportError(this.renderer, errorCode);
                        break;
                }
            }
        }
    }
}
