package app.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.listeners.TouchEvent;

/**
 * Records the replay of a finished picture as an H.264 MP4. The renderer hands over a texture of
 * its GL context; each captureFrame draws that texture into the encoder's input surface on the
 * recorder's own thread (with an EGL context sharing the renderer's textures). The last frame ends
 * the stream and closes the file; pause drops an unfinished recording.
 */
public class VideoRecorder {
    private static final String TAG = "VideoRecorder";
    private static final String MIME = "video/avc";
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private static final String VERTEX = "attribute vec4 aPosition;\n"
            + "attribute vec2 aCoord;\n"
            + "varying vec2 vCoord;\n"
            + "void main() {\n"
            + "gl_Position = aPosition;\n"
            + "vCoord = aCoord;\n"
            + "}";
    private static final String FRAGMENT = "precision mediump float;\n"
            + "varying vec2 vCoord;\n"
            + "uniform sampler2D uTexture;\n"
            + "void main() {\n"
            + "gl_FragColor = texture2D(uTexture, vCoord);\n"
            + "}";
    private static final float[] QUAD = {-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f};

    /** Where and how to record: size in pixels, bit rate in bits per second, frames per second. */
    public static class RecordConfig {
        public final String outputPath;
        public final int width;
        public final int height;
        public final int bitRate;
        public final int frameRate;
        public final EGLContext sharedContext;

        public RecordConfig(String outputPath, int width, int height, int bitRate, int frameRate, EGLContext sharedContext) {
            this.outputPath = outputPath;
            // The encoder wants even sizes.
            this.width = width & ~1;
            this.height = height & ~1;
            this.bitRate = bitRate;
            this.frameRate = frameRate;
            this.sharedContext = sharedContext;
        }
    }

    private TouchEvent listener;
    private volatile boolean finished = false;
    private volatile int inputTexture = 0;
    private HandlerThread thread;
    private Handler handler;
    private RecordConfig config;
    private long frameIndex = 0;

    // Owned by the recorder thread.
    private MediaCodec codec;
    private MediaMuxer muxer;
    private int trackIndex = -1;
    private boolean muxerStarted = false;
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private Surface inputSurface;
    private int program;
    private FloatBuffer quad;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    public void setListener(TouchEvent listener) {
        this.listener = listener;
    }

    public void setInputTexture(int textureId) {
        this.inputTexture = textureId;
    }

    public boolean isFinished() {
        return finished;
    }

    /** Starts a recording; call on the renderer's GL thread, whose context is shared. */
    public void start(final RecordConfig config) {
        this.config = config;
        this.finished = false;
        this.frameIndex = 0;
        thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    prepare(config);
                } catch (Exception e) {
                    Log.e(TAG, "prepare failed", e);
                    releaseEncoder();
                    finished = true;
                }
            }
        });
        if (listener != null) listener.onStart();
    }

    /**
     * Sends the current content of the input texture as the next frame; last ends the recording.
     * Call on the renderer's GL thread after the texture has been drawn.
     */
    public void captureFrame(final boolean last) {
        if (handler == null || finished) return;
        // The recorder thread samples the texture, so the renderer's drawing must be complete.
        GLES20.glFinish();
        final long ptsNanos = frameIndex++ * 1000000000L / Math.max(1, config.frameRate);
        final int texture = inputTexture;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (finished || codec == null) return;
                try {
                    drawFrame(texture, ptsNanos);
                    drain(false);
                    if (last) {
                        if (listener != null) listener.onBackground();
                        codec.signalEndOfInputStream();
                        drain(true);
                        releaseEncoder();
                        finished = true;
                        if (listener != null) listener.onEnd();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "frame failed", e);
                    releaseEncoder();
                    finished = true;
                }
            }
        });
    }

    /** Drops an unfinished recording and its file. */
    public void pause() {
        if (handler == null || finished) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (finished) return;
                releaseEncoder();
                finished = true;
                if (config != null) {
                    new File(config.outputPath).delete();
                }
            }
        });
    }

    /** Ends the recorder thread once the recording is finished. */
    public void finish() {
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }

    private void prepare(RecordConfig config) throws Exception {
        MediaFormat format = MediaFormat.createVideoFormat(MIME, config.width, config.height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, config.frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MIME);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        inputSurface = codec.createInputSurface();
        codec.start();
        File parent = new File(config.outputPath).getParentFile();
        if (parent != null) parent.mkdirs();
        muxer = new MediaMuxer(config.outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
        int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, count, 0);
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0],
                config.sharedContext == null ? EGL14.EGL_NO_CONTEXT : config.sharedContext, contextAttribs, 0);
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], inputSurface, new int[]{EGL14.EGL_NONE}, 0);
        EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);

        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(program);
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private void drawFrame(int texture, long ptsNanos) {
        EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
        GLES20.glViewport(0, 0, config.width, config.height);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coord = GLES20.glGetAttribLocation(program, "aCoord");
        quad.position(0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        quad.position(2);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, ptsNanos);
        EGL14.eglSwapBuffers(eglDisplay, eglSurface);
    }

    /** Moves encoded output into the file; at the end of the stream waits for the last buffer. */
    private void drain(boolean endOfStream) {
        while (true) {
            int index = codec.dequeueOutputBuffer(bufferInfo, 10000);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) return;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                trackIndex = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
                muxerStarted = true;
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size != 0 && muxerStarted && data != null) {
                    data.position(bufferInfo.offset);
                    data.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(trackIndex, data, bufferInfo);
                }
                codec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) return;
            }
        }
    }

    private void releaseEncoder() {
        try {
            if (codec != null) {
                codec.stop();
                codec.release();
            }
        } catch (Exception e) {
            Log.w(TAG, "codec release", e);
        }
        codec = null;
        try {
            if (muxer != null) {
                if (muxerStarted) muxer.stop();
                muxer.release();
            }
        } catch (Exception e) {
            Log.w(TAG, "muxer release", e);
        }
        muxer = null;
        muxerStarted = false;
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (eglSurface != EGL14.EGL_NO_SURFACE) EGL14.eglDestroySurface(eglDisplay, eglSurface);
            if (eglContext != EGL14.EGL_NO_CONTEXT) EGL14.eglDestroyContext(eglDisplay, eglContext);
            EGL14.eglTerminate(eglDisplay);
        }
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }
}
