/*
 * Decodes queued audio chunks through a MediaCodec wrapper and feeds the PCM output to an
 * AudioRenderer thread. start2() creates and configures the codec and starts the renderer; the
 * wrapper then pulls input through feedInputBuffer, which dequeues from the host's chunk queue,
 * and pushes results through handleOutputBuffer and handleOutputFormat. Output is held in
 * pendingOutputs until flushUntil() moves the release horizon forward, then copied and posted to
 * the renderer in order. stop() releases the codec and the renderer, and reportError() reports a
 * failure only once.
 */
package com.elvovia.ad.internal.movie.partialcache.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.MovieError;
import com.elvovia.ad.internal.MovieErrorType;
import com.elvovia.ad.internal.movie.MovieErrorListener;
import com.elvovia.ad.internal.movie.partialcache.MediaChunk;
import com.elvovia.ad.internal.movie.partialcache.mediacodec.CodecBuffer;
import com.elvovia.ad.internal.movie.partialcache.mediacodec.CodecOutputBuffer;
import com.elvovia.ad.internal.movie.partialcache.mediacodec.MediaCodecApi21Wrapper;
import com.elvovia.ad.internal.movie.partialcache.mediacodec.MediaCodecLegacyWrapper;
import com.elvovia.ad.internal.movie.partialcache.mediacodec.MediaCodecWrapper;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;

public final class AudioDecoder
        implements MediaCodecWrapper.MediaCodecWrapperListener, AudioDecoderCallbacks {
    public interface DecoderCallback {
    }

    public final class PendingOutput {
        // 1: decoded buffer, 2: format change
        public int kind;

        @Nullable public CodecOutputBuffer outputBuffer;

        @Nullable public MediaFormat format;

        public PendingOutput(
                int kind,
                @Nullable CodecOutputBuffer outputBuffer,
                @Nullable MediaFormat format) {
            this.kind = kind;
            this.outputBuffer = outputBuffer;
            this.format = format;
        }
    }

    /**
     * Lifecycle: INITED, then STARTED through start2, CATCHING_UP on the first decoded output, and
     * RUNNING on the first flushUntil; stop() returns to INITED, or to STOPPED after an error, and
     * STOPPED is final because start2 only leaves INITED.
     */
    private static final int STATE_INITED = 1;
    private static final int STATE_STARTED = 2;
    private static final int STATE_CATCHING_UP = 3;
    private static final int STATE_RUNNING = 4;
    private static final int STATE_ERROR_REPORTED = 5;
    private static final int STATE_STOPPED = 6;

    @NonNull public int state;

    @NonNull public final DecoderCallback callback;
    @NonNull public final Looper looper;
    @NonNull public MediaFormat format;
    @NonNull public final ArrayDeque<PendingOutput> pendingOutputs;

    @Nullable public MediaCodecWrapper codec;
    /**
     * Release horizon in microseconds: decoded buffers earlier than this go straight to the
     * renderer. It is 0 after start2, so output is held until flushUntil sets it.
     */
    public long pendingTimeUs;
    @Nullable public AudioRenderer renderer;


    public AudioDecoder(
            @NonNull MediaFormat format,
            @NonNull Looper looper,
            @NonNull AudioDecoderHost host) {
        this.format = format;
        this.state = STATE_INITED;
        this.looper = looper;
        this.callback = host;
        this.pendingOutputs = new ArrayDeque<>();
    }

    public final void start2() {
        if (this.state != STATE_INITED) {
            return;
        }
        this.state = STATE_STARTED;
        this.pendingTimeUs = 0;
        this.pendingOutputs.clear();

        // The decoder is picked by the MIME type stored in the input format.
        String createByCodecNameMime = format.getString(MediaFormat.KEY_MIME);
        MediaCodec mediaCodec;
        try {
            mediaCodec = MediaCodec.createDecoderByType(createByCodecNameMime);
        } catch (IOException e2) {
            ((MovieErrorListener) ((AudioDecoderHost) callback).errorListener).onError(
                    new MovieError(MovieErrorType.AUDIO_DECODER_CREATION_FAILED, null, e2, null));
            // The state stays STARTED with no codec or renderer, so no callbacks follow.
            return;
        }
        // Chooses the wrapper by SDK level; both receive this decoder as listener and the given
        // looper.
        MediaCodecWrapper wrapper =
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        ? new MediaCodecApi21Wrapper(mediaCodec, this, this.looper)
                        : new MediaCodecLegacyWrapper(mediaCodec, this, this.looper);
        this.codec = wrapper;
        wrapper.configure(this.format, null);
        AudioRenderer newRenderer = new AudioRenderer(this);
        this.renderer = newRenderer;
        MediaFormat initialFormat = this.format;
        // Starts the renderer thread and hands it the initial format.
        if (newRenderer.state == 1) {
            newRenderer.handlerThread = new HandlerThread(newRenderer.threadName);
            newRenderer.handlerThread.start();
            Handler handler = newRenderer.handler = new Handler(newRenderer.handlerThread.getLooper());
            newRenderer.state = 2;
            handler.post(new FormatTask(newRenderer, initialFormat));
        }
    }

    @Override
    public final boolean feedInputBuffer(
            @NonNull MediaCodecWrapper codecWrapper,
            @NonNull CodecBuffer codecBuffer) {
        // Input is fed only while started and only to the current codec, so a callback from a
        // released wrapper gets false; false is also returned when the chunk queue is empty.
        if (this.state != STATE_INITED &&
                this.state != STATE_ERROR_REPORTED &&
                this.state != STATE_STOPPED &&
                this.codec == codecWrapper) {
            MediaChunk chunk = ((AudioDecoderHost) this.callback).chunkSource.chunkQueue.dequeue();
            if (chunk != null) {
                ByteBuffer nioBuf = codecBuffer.buffer;
                // Rewinding before the put writes the chunk from position 0, and rewinding after
                // it leaves the codec reading from the start.
                nioBuf.rewind();
                nioBuf.put(chunk.data, chunk.offset, chunk.size);
                nioBuf.rewind();
                codecWrapper.queueInputBuffer(codecBuffer, chunk, chunk.size);
                return true;
            }
        }
        return false;
    }

    @Override
    public final void handleOutputBuffer(
            @NonNull MediaCodecWrapper codecWrapper,
            @NonNull CodecOutputBuffer codecOutputBuffer) {
        if (this.state == AudioDecoder.STATE_INITED ||
                this.state == AudioDecoder.STATE_ERROR_REPORTED ||
                this.state == AudioDecoder.STATE_STOPPED ||
                this.codec != codecWrapper) {
            return;
        }

        // End-of-stream output is neither queued nor forwarded.
        if (codecOutputBuffer.isEndOfStream()) {
           return;
        }

        boolean notifyRead = false;
        if (this.state == AudioDecoder.STATE_STARTED) {
            notifyRead = true;
            this.state = AudioDecoder.STATE_CATCHING_UP;
        }
        // An empty backlog is required so that a buffer never overtakes older queued output.
        if (this.pendingOutputs.isEmpty() && codecOutputBuffer.presentationTimeUs() < this.pendingTimeUs) {
            AudioRenderer outputAudio = this.renderer;
            int codecBufferIndex = codecOutputBuffer.index;
            MediaCodec.BufferInfo bufferInfo = codecOutputBuffer.info;
            ByteBuffer byteBuffer = codecWrapper.getOutputBuffer(codecBufferIndex);
            byteBuffer.position(bufferInfo.offset);
            byte[] arr = new byte[bufferInfo.size];
            byteBuffer.get(arr, 0, arr.length);
            // The bytes are copied out and the codec buffer is released before posting, so the
            // renderer thread never touches codec memory.
            codecWrapper.releaseOutputBuffer(codecOutputBuffer, false);
            outputAudio.handler.post(new AudioWriteTask(outputAudio, arr));
        } else {
            // Remember the buffer info to output them when we get catched up.
            PendingOutput pendingOut = new AudioDecoder.PendingOutput(1, codecOutputBuffer, null);
            this.pendingOutputs.addLast(pendingOut);
        }
        // The first decoded output of this run posts a FirstOutputTask to the host's handler.
        if (notifyRead) {
            AudioDecoderHost host = (AudioDecoderHost) this.callback;
            FirstOutputCallback firstOutput = new FirstOutputCallback(host);
            host.handler.post(new FirstOutputTask(host, firstOutput));
        }
    }

    public final void flushUntil(long pendingTimeUs) {
        if ((this.state != AudioDecoder.STATE_CATCHING_UP) &&
            (this.state != AudioDecoder.STATE_RUNNING)) {
                return;
        }
        this.state = AudioDecoder.STATE_RUNNING;
        // The horizon is set 1 s ahead of the given time: flushUntil(2000000) sets it to 3000000,
        // so queued output at 2.5 s is drained while output at 3.0 s stays.
        this.pendingTimeUs = pendingTimeUs + 1000000;

        // Format entries compare as -1, so when one reaches the head it is always drained, keeping
        // its place between buffers.
        while (!this.pendingOutputs.isEmpty() &&
                ((this.pendingOutputs.peekFirst().kind == 2) ?
                        -1 : this.pendingOutputs.peekFirst().outputBuffer.presentationTimeUs()) < this.pendingTimeUs) {
            PendingOutput pendingOut = this.pendingOutputs.pollFirst();
            if (pendingOut.kind == 2) {
                AudioRenderer outputAudio = this.renderer;
                MediaFormat format = pendingOut.format;
                outputAudio.handler.post(new FormatTask(outputAudio, format));
            } else {
                AudioRenderer outputAudio = this.renderer;
                CodecOutputBuffer codecOutputBuffer = pendingOut.outputBuffer;
                int codecBufferIndex = codecOutputBuffer.index;
                MediaCodec.BufferInfo bufferInfo = codecOutputBuffer.info;
                ByteBuffer byteBuffer = this.codec.getOutputBuffer(codecBufferIndex);
                byteBuffer.position(bufferInfo.offset);
                byte[] arr = new byte[bufferInfo.size];
                byteBuffer.get(arr, 0, arr.length);
                this.codec.releaseOutputBuffer(codecOutputBuffer, false);
                outputAudio.handler.post(new AudioWriteTask(outputAudio, arr));
            }
        }
    }

    @Override
    public final void handleOutputFormat(
            @NonNull MediaCodecWrapper codecWrapper,
            @NonNull MediaFormat mediaFormat) {
        if (this.state == AudioDecoder.STATE_INITED ||
                this.state == AudioDecoder.STATE_ERROR_REPORTED ||
                this.state == AudioDecoder.STATE_STOPPED ||
                this.codec != codecWrapper) {
            return;
        }
        // A format change queued behind pending buffers reaches the renderer only after the audio
        // decoded before it.
        if (this.pendingOutputs.isEmpty()) {
            AudioRenderer o = this.renderer;
            o.handler.post(new FormatTask(o, mediaFormat));
        } else {
            AudioDecoder.PendingOutput pendingOut = new AudioDecoder.PendingOutput(2, null, mediaFormat);
            this.pendingOutputs.addLast(pendingOut);
        }
    }

    public final void stop() {
        if ((this.state == AudioDecoder.STATE_INITED) ||
            (this.state == AudioDecoder.STATE_STOPPED)) {
                return;
        }
        // After an error the decoder moves to STOPPED rather than INITED, so start2 cannot restart
        // it.
        if (this.state == AudioDecoder.STATE_ERROR_REPORTED) {
            this.state = AudioDecoder.STATE_STOPPED;
        } else {
            this.state = AudioDecoder.STATE_INITED;
        }
        if (this.codec != null) {
            this.codec.release();
            this.codec = null;
        }
        if (this.renderer != null) {
            Handler rendererHandler = this.renderer.handler;
            if (rendererHandler != null) {
                // postAtFrontOfQueue lets the release run before any write tasks still queued on
                // the renderer thread.
                rendererHandler.postAtFrontOfQueue(new RendererReleaseTask(this.renderer));
            }
            this.renderer = null;
        }
        this.pendingOutputs.clear();
    }

    @Override
    public final void reportError(@NonNull MovieError error) {
        // Only the first failure per run is reported, and none is reported after stop.
        if (this.state == STATE_ERROR_REPORTED ||
                this.state == STATE_STOPPED) {
            return;
        }
        state = STATE_ERROR_REPORTED;
        ((MovieErrorListener) ((AudioDecoderHost) callback).errorListener).onError(
                new MovieError(MovieErrorType.AUDIO_DECODER_ERROR, null, null, error));
    }
}
