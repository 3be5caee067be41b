/*
 * Draws a background pass, then a mosaic and its selection overlay, through one shared camera
 * matrix. GLSurfaceView calls onSurfaceCreated, then onSurfaceChanged, then onDrawFrame on its GL
 * thread. That order creates the camera and the three drawers before the projection or the matrix
 * is built. Each frame, the zoom and pan fields feed applyCameraTransform, and the mosaic and the
 * overlay both get the resulting matrix.
 */
package app.gl;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.bean.media.MediaItem2;

import app.gl.render.BackgroundProgram;
import app.gl.render.MatrixStack;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GlRenderer implements GLSurfaceView.Renderer {

    private BackgroundProgram sceneRenderer;
    private MosaicRenderer model;
    private MosaicSelectGlLayer overlay;
    private MatrixStack camera;
    private float aspect = 1.0f;
    private int surfaceWidth;
    private int surfaceHeight;

    private float zoom = 1.2f;
    private float dragY = 0.0f;
    private float tiltX = 0.0f;
    private float panX = 0.0f, panY = -0.2f;

    private float[] matrix = {1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f};

    /**
     * save and restore leave the camera stack as it was, so transforms do not pile up across
     * frames. At zoom 1 the first and third translates cancel out. When dragY is 0, both are zero
     * and only the zoom and the pan apply.
     */
    public void applyCameraTransform() {
        camera.save();
        camera.translate(aspect * dragY * 4.0f, dragY * 4.0f, 0.0f);
        camera.scale(zoom, zoom, zoom);
        camera.translate(-dragY * aspect * 4.0f / zoom, -dragY * 4.0f / zoom, 0.0f);
        camera.translate(panX, panY, 0.0f);
        matrix = camera.getMvpMatrix();
        camera.restore();
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        sceneRenderer.draw(null);
        applyCameraTransform();
        // alpha blending for the mosaic and its overlay
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        model.applyMatrix(matrix);
        overlay.applyMatrix(matrix);
        // Blending is switched off again, so the background pass of the next frame draws without
        // it.
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
        updateProjection(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        camera = new MatrixStack();

        sceneRenderer = new BackgroundProgram(AppBaseApp.cur(), null);
        sceneRenderer.init();

        model = new MosaicRenderer();
        model.loadTextures();

        overlay = new MosaicSelectGlLayer();
        overlay.loadResources();

    }

    public void updateProjection(int width, int height) {
        // A 1080x1920 portrait surface gives an aspect of 0.5625, so the portrait branch spans x
        // from -1 to 1 and y from about -1.78 to 1.78. A 1920x1080 surface gives x from about
        // -1.78 to 1.78 and y from -1 to 1.
        aspect = ((float) width) / ((float) height);
        float s = 1.0f;
        if (width > height) {
            if (s > aspect) {
                camera.setOrtho(-aspect * s, aspect * s, -s, s, 3.0f, 7.0f);
            } else {
                camera.setOrtho((-aspect) / s, aspect / s, -s, s, 3.0f, 7.0f);
            }
        } else if (s > aspect) {
            camera.setOrtho(-s, s, (-s) / aspect * s, (s / aspect) * s, 3.0f, 7.0f);
        } else {
            camera.setOrtho(-s, s, (-s) / aspect, s / aspect, 3.0f, 7.0f);
        }
        camera.setLookAt(0.0f, 0.0f, 3.8f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
    }

    public void setSceneData(MediaItem2 item) {
        // If this runs before onSurfaceCreated, there is no model yet and the data is dropped.
        if (model != null) {
            model.setMosaicData(item);
        }
    }
}
