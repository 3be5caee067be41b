/*
 * GLSurfaceView renderer for the coloring preview. Each frame it draws the mask and line art into
 * an offscreen framebuffer in image space. It then draws that framebuffer to the screen through
 * the zoomed projection, adds particle bursts while a stroke is active, and can feed the
 * framebuffer texture to a VideoRecorder. onSurfaceCreated loads the image and programs,
 * onSurfaceChanged sets projection and zoom from the image size, and onDrawFrame uses both. While
 * released is true only the original texture is drawn; release() sets it, and the two touch-color
 * setters clear it.
 */
package app.render;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.galvevex.incolor.model.PaintRegion;

import app.gl.render.BackgroundProgram;
import app.gl.render.FrameBuffer;
import app.gl.render.MatrixStack;
import app.listeners.TouchEvent;
import app.particle.render.EffectRenderer;
import app.zalrador.FeatureFlags;
import app.zalrador.NavArgs;
import app.video.VideoRecorder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PreviewRenderer implements GLSurfaceView.Renderer {

    private EffectRenderer brushRenderer;
    private final BackgroundProgram backgroundRenderer;
    private FboTextureRenderer effectRenderer;
    private final MaskRenderer maskRenderer;
    private final TextureOrgRenderer orgRenderer;
    private final SvgOverlayRenderer svgRenderer;
    private MatrixStack projector;
    /**
     * RGBA values in 0..1 sent to the mask shader. They are all zero until a region color is set,
     * and are reset to zero by release().
     */
    private float[] touchColor = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
    private float[] touchColorNext = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
    private float[] mvpMatrix = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
    private final float[] identityMatrix = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
    private float offsetX = 0.0f;
    private float offsetY = 0.0f;
    private float zoom = 1.0f;
    private int imageWidth;
    private int imageHeight;
    private final ImageSource imageSource;
    private FrameBuffer framebuffer;
    private boolean pending = false;
    private int viewWidth;
    private int viewHeight;

    private VideoRecorder recorder;
    private TouchEvent recordListener;
    private final boolean recordingEnabled;
    private boolean captureRequested = false;
    private final String outputPath;
    public boolean released = false;
    /**
     * Value 1 starts the recorder and moves to 2. Value 2 captures on each drawn frame. Value 3
     * waits until the recorder reports finished, finishes it and returns to 0. The state is set
     * from outside through setRecordState.
     */
    public int recordState = 0;
    public float strength = 0f;
    public boolean flipped = false;

    public PreviewRenderer(Context context, String maskPath, String overlayPath, boolean released) {
        this.released = released;
        this.imageSource = new ImageSource(maskPath);

        this.orgRenderer = new TextureOrgRenderer(context,maskPath);
        this.maskRenderer = new MaskRenderer(context,maskPath);
        svgRenderer = new SvgOverlayRenderer(context,maskPath,overlayPath);
        effectRenderer =  new FboTextureRenderer(context);
        brushRenderer = new EffectRenderer();
        backgroundRenderer = new BackgroundProgram(context,null);

        this.recordingEnabled = FeatureFlags.isRecordMp4Enabled();
        // Both the recording flag and the output path are fixed when the object is built.
        this.outputPath = NavArgs.getFilePath(maskPath);
    }

    /**
     * Runs at the end of onDrawFrame on the GL thread. It never runs while released is true,
     * because that path returns early.
     */
    private void handleRecording() {
        if (recorder == null) {
            return;
        }

        if (recordState == 3) {
            if (recorder.isFinished()) {
                recorder.finish();
                recordState = 0;
            }
            return;
        }

        if (recordState == 1) {
            if (imageWidth < 0) return;

            // Width is capped at 720, and height is scaled by the same factor. E.g. 1080x1920
            // gives 720x1280, while 600x800 stays 600x800.
            int videoWidth = Math.min(imageWidth, 720);
            int videoHeight = imageWidth > 720 ? imageHeight * 720 / imageWidth : imageHeight;

            // Passes the EGL context that is current on this GL thread, together with the output
            // path and the capped size.
            recorder.start(new VideoRecorder.RecordConfig(
                    outputPath,
                    videoWidth,
                    videoHeight,
                    1000000,
                    30,
                    EGL14.eglGetCurrentContext()
            ));

            // The recorder reads from the framebuffer's texture, which onDrawFrame has already
            // created earlier in this same frame.
            recorder.setInputTexture(framebuffer.getTextureId());
            recordState = 2;
            return;
        }

        if (recordState == 2) {
            recorder.captureFrame(captureRequested);
        }
    }

    public void drawStroke(float brushX, float brushY, int[] color, float brushSize, int brushId, float particleSpeed) {
        if (brushRenderer != null) {
            // pending keeps brushRenderer.render running on every frame until endStroke() clears
            // it.
            pending = true;
            brushRenderer.emitBurst(brushX, brushY, color, brushSize, brushId, particleSpeed, 1.0F);
        }
    }

    /**
     * save and restore apply zoom and offset to a fresh copy each frame, so they never build up in
     * projector.
     */
    public void updateMatrix() {
        projector.save();
        projector.scale(zoom, zoom, zoom);
        projector.translate(offsetX, offsetY, 0.0f);
        mvpMatrix = projector.getMvpMatrix();
        projector.restore();
    }

    /**
     * After this call onDrawFrame draws only the original texture. The framebuffer is freed and
     * set to null, so the next non-released frame creates a fresh one with the background drawn
     * into it.
     */
    public void release(){
        released = true;
        if (framebuffer != null) {
            framebuffer.release();
        }
        framebuffer = null;
        touchColor = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
        touchColorNext = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
    }

    public void endStroke() {
        pending = false;
    }

    /**
     * Converts 0..255 channels to 0..1 in place, so (255, 128, 0, 255) becomes (1.0, 0.502, 0.0,
     * 1.0). Clearing released makes the next frame draw the composite again.
     */
    public void setTouchColorNext(PaintRegion dot) {
        released = false;
        if(touchColorNext==null){
            touchColorNext = new float[]{
                    dot.getAreaColor()[0] / 255.0f,
                    dot.getAreaColor()[1] / 255.0f,
                    dot.getAreaColor()[2] / 255.0f,
                    dot.getAreaColor()[3] / 255.0f
            };
        }else{
            touchColorNext[0] = dot.getAreaColor()[0] / 255.0f;
            touchColorNext[1] = dot.getAreaColor()[1] / 255.0f;
            touchColorNext[2] = dot.getAreaColor()[2] / 255.0f;
            touchColorNext[3] = dot.getAreaColor()[3] / 255.0f;
        }
    }

    /**
     * Frees surface-bound objects but keeps the framebuffer reference; onSurfaceCreated drops that
     * reference later.
     */
    public void onPause() {
        if (framebuffer != null) {
            framebuffer.release();
        }
        if (recordingEnabled) {
            if (recorder != null) {
                recorder.pause();
            }
        }
        if (brushRenderer != null) {
            brushRenderer.release();
        }
    }

    public void requestCapture() {
        captureRequested = true;
    }

    /**
     * Chooses ortho bounds that keep the image's aspect ratio in the view. For a 1080x1920 view
     * and a 1000x1000 image, viewRatio is 0.5625 and imageRatio is 1. That takes the portrait
     * branch with the larger image ratio and gives x in -1..1 and y in -1.778..1.778. It reads
     * getSize(), so imageSource.load() must have run.
     */
    public void updateProjection(int width, int height) {
        float imageRatio = (float) imageSource.getSize().getWidth() / (float) imageSource.getSize().getHeight();
        float viewRatio = (float) width / (float) height;
        if (width > height) {
            if (imageRatio > viewRatio) {
                projector.setOrtho(-viewRatio * imageRatio, viewRatio * imageRatio, -1.0f, 1.0f, 3.0f, 7.0f);
            } else {
                projector.setOrtho(-viewRatio / imageRatio, viewRatio / imageRatio, -1.0f, 1.0f, 3.0f, 7.0f);
            }
        } else {
            if (imageRatio > viewRatio) {
                projector.setOrtho(-1.0f,1.0f, -1.0f / viewRatio * imageRatio, 1.0f / viewRatio * imageRatio, 3.0f, 7.0f);
            } else {
                projector.setOrtho(-1.0f, 1.0f, -imageRatio / viewRatio, imageRatio / viewRatio, 3.0f, 7.0f);
            }
        }
        // The eye sits at z 3.8 looking at the origin. With near 3 and far 7, the quad at z 0
        // (distance 3.8) lies between the clip planes.
        projector.setLookAt(0.0f, 0.0f, 3.8f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
    }

    public void setRecordState(int state) {
        recordState = state;
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
        backgroundRenderer.drawDefault(null);
        updateMatrix();
        if (released){
            orgRenderer.drawTexture(mvpMatrix,imageSource.getTexture());
            return;
        }

        // The framebuffer is created lazily at view size, because onSurfaceCreated and release()
        // null it. The background is drawn into it once and never cleared afterwards, so each
        // frame draws over what it already holds.
        if (framebuffer == null) {
            framebuffer = new FrameBuffer();
            this.framebuffer.create(viewWidth, viewHeight, true);
            this.framebuffer.bind();
            backgroundRenderer.drawDefault(null);
            this.framebuffer.unbind();
        }

        framebuffer.bind();

        //Phase 1: 遮罩 + 线稿
        GLES20.glEnable(GLES20.GL_BLEND);
        // This is the blend function for premultiplied alpha, used for the mask and overlay
        // passes.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // The identity matrix makes the mask fill the whole framebuffer. mvpMatrix is applied only
        // when the framebuffer is drawn to the screen below.
        maskRenderer.drawMask(identityMatrix, touchColor, touchColorNext, imageSource.getSecondaryTexture(), imageSource.getTexture());
        svgRenderer.drawOverlay(identityMatrix, imageSource.getTexture(), imageSource.getSecondaryTexture(), imageSource.fromAsset);
        GLES20.glDisable(GLES20.GL_BLEND);

        this.framebuffer.unbind();

        // flipped is passed as the int 1 or 0, together with strength, to the effect shader.
        effectRenderer.drawTexture(mvpMatrix,this.framebuffer.getTextureId(),flipped?1:0,strength);

        // Phase 3: 粒子笔刷
        GLES20.glEnable(GLES20.GL_BLEND);
        // Straight alpha blending is used for the particle pass.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        if (pending) {
            brushRenderer.render(mvpMatrix);
        }
        GLES20.glDisable(GLES20.GL_BLEND);

        if (recordingEnabled) {
            handleRecording();
        }
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public void setFlipped(boolean flipped){
        this.flipped = flipped;
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
        if (imageSource.getSize() != null) {
            updateProjection(width, height);
            imageWidth = imageSource.getSize().getWidth();
            imageHeight = imageSource.getSize().getHeight();
            if(width!=height&&width!=0&&imageWidth!=0&&imageHeight!=0){
                // Worked example: a 1080x1920 view and a 1000x1000 image give 1080/1000*1000 =
                // 1080, so zoom = 1920/1080 ≈ 1.778. Square views and zero sizes skip this, which
                // keeps the division defined.
                zoom = (float) height/ ((float) width/imageWidth*1.0f*(float) imageHeight);
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        projector = new MatrixStack();
        // This must come before svgRenderer.initProgram, which reads fromAsset as set by load().
        imageSource.load();
        orgRenderer.initProgram();
        maskRenderer.initProgram();
        svgRenderer.initProgram(imageSource.fromAsset);
        effectRenderer.initProgram();
        brushRenderer.init();
        backgroundRenderer.init();

        if (recordingEnabled) {
            recorder = new VideoRecorder();
            // Uses the listener stored earlier by setRecordListener, if one was set.
            recorder.setListener(recordListener);
        }

        // Resets the framebuffer, stroke, capture and effect state for the new surface. The
        // framebuffer's GL objects are gone (onPause deleted them or the old context took them),
        // so the next frame makes it anew.
        framebuffer = null;
        pending = false;
        captureRequested = false;

        strength = 0f;
        flipped = false;
    }

    public void setTouchColor(PaintRegion dot) {
        released = false;
        if(touchColor==null){
            touchColor = new float[]{
                    dot.getAreaColor()[0] / 255.0f,
                    dot.getAreaColor()[1] / 255.0f,
                    dot.getAreaColor()[2] / 255.0f,
                    dot.getAreaColor()[3] / 255.0f
            };
        }else {
            touchColor[0] = dot.getAreaColor()[0] / 255.0f;
            touchColor[1] = dot.getAreaColor()[1] / 255.0f;
            touchColor[2] = dot.getAreaColor()[2] / 255.0f;
            touchColor[3] = dot.getAreaColor()[3] / 255.0f;
        }
    }

    /**
     * The listener is stored so that a recorder created later in onSurfaceCreated also receives
     * it.
     */
    public void setRecordListener(TouchEvent listener) {
        recordListener = listener;
        if (recorder != null) recorder.setListener(listener);
    }

}
