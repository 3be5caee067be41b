package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.weltaria.app.base.AppBaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.gl.render.CanvasStateTest;
import app.listeners.TouchEvent;
import app.video.VideoRecorder;
import app.zalrador.NavArgs;

/**
 * The preview's offscreen framebuffer after the GL surface is made again (pause and resume).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CanvasStateTest.TestApp.class, shadows = {PreviewRendererTest.RecordingGles.class, PreviewRendererTest.NoBitmapUpload.class})
public class PreviewRendererTest {

    /** Robolectric's GL stand-in, which also notes each framebuffer bound and deleted. */
    @Implements(GLES20.class)
    public static class RecordingGles extends ShadowGLES20 {
        static final List<Integer> bound = new ArrayList<>();
        static final List<Integer> deleted = new ArrayList<>();

        @Implementation
        protected static void glBindFramebuffer(int target, int framebuffer) {
            bound.add(framebuffer);
        }

        @Implementation
        protected static void glDeleteFramebuffers(int n, int[] framebuffers, int offset) {
            deleted.add(framebuffers[offset]);
        }
    }

    /** The particle texture's asset is not in this build, so its upload is skipped. */
    @Implements(GLUtils.class)
    public static class NoBitmapUpload {
        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
        }
    }

    @Test
    public void maskPassDrawsIntoALiveFramebufferAfterTheSurfaceIsMadeAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppBaseApp.cur().setMainAct(activity);
        String dir = NavArgs.zipDirPath("8002");
        new File(dir).mkdirs();
        PreviewRenderer renderer = new PreviewRenderer(activity, dir, dir, false);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 100, 100);
        renderer.onDrawFrame(null);

        renderer.onPause();
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 100, 100);
        RecordingGles.bound.clear();
        renderer.onDrawFrame(null);

        // framebuffer 0 is the screen: the mask pass must go to an offscreen one
        boolean offscreen = false;
        for (int id : RecordingGles.bound) {
            offscreen |= id != 0;
        }
        assertTrue("framebuffers bound: " + RecordingGles.bound, offscreen);
    }

    @Test
    public void releaseDeletesTheFramebufferItDrops() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppBaseApp.cur().setMainAct(activity);
        String dir = NavArgs.zipDirPath("8003");
        new File(dir).mkdirs();
        PreviewRenderer renderer = new PreviewRenderer(activity, dir, dir, false);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 100, 100);
        RecordingGles.bound.clear();
        renderer.onDrawFrame(null);
        int framebuffer = RecordingGles.bound.get(0);

        RecordingGles.deleted.clear();
        renderer.release();

        assertTrue("framebuffers deleted: " + RecordingGles.deleted, RecordingGles.deleted.contains(framebuffer));
    }

    @Test
    public void recordListenerSetBeforeTheSurfaceHearsTheRecordingStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppBaseApp.cur().setMainAct(activity);
        String dir = NavArgs.zipDirPath("8004");
        new File(dir).mkdirs();
        PreviewRenderer renderer = new PreviewRenderer(activity, dir, dir, false);
        final boolean[] started = {false};
        renderer.setRecordListener(new TouchEvent() {
            @Override
            public void onStart() {
                started[0] = true;
            }

            @Override
            public void onBackground() {
            }

            @Override
            public void onEnd() {
            }
        });
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 100, 100);
        renderer.setRecordState(1);
        renderer.onDrawFrame(null);

        assertTrue(started[0]);
    }

    @Test
    public void recordingAnImageWiderThan720KeepsItsAspect() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppBaseApp.cur().setMainAct(activity);
        String dir = NavArgs.zipDirPath("8005");
        new File(dir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(NavArgs.orgPngPath(dir))) {
            Bitmap.createBitmap(1600, 2400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PreviewRenderer renderer = new PreviewRenderer(activity, dir, dir, false);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 100, 100);
        renderer.setRecordState(1);
        renderer.onDrawFrame(null);

        Field recorder = PreviewRenderer.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        Field config = VideoRecorder.class.getDeclaredField("config");
        config.setAccessible(true);
        VideoRecorder.RecordConfig started = (VideoRecorder.RecordConfig) config.get(recorder.get(renderer));
        assertEquals("720x1080", started.width + "x" + started.height);
    }

    @Test
    public void expiredParticlesAreDroppedWhenTheStrokeIsDrawn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppBaseApp.cur().setMainAct(activity);
        String dir = NavArgs.zipDirPath("8006");
        new File(dir).mkdirs();
        PreviewRenderer renderer = new PreviewRenderer(activity, dir, dir, false);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 100, 100);
        // 2 particles that live a millisecond
        renderer.drawStroke(0.5f, 0.5f, new int[]{255, 0, 0}, 0.6f, 2, 0.001f);
        Thread.sleep(50);
        renderer.onDrawFrame(null);

        Object particles = renderer;
        for (String name : new String[]{"brushRenderer", "particles", "particles"}) {
            Field field = particles.getClass().getDeclaredField(name);
            field.setAccessible(true);
            particles = field.get(particles);
        }
        assertEquals(0, ((List<?>) particles).size());
    }
}
