package com.galvevex.incolor.gl.evresr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.weltaria.app.base.AppBaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.zalrador.NavArgs;

import static org.robolectric.Shadows.shadowOf;

/**
 * The painting progress is saved through the bound ProgressService: a colour replace followed by
 * saveImage writes the picture's progress image and tells the registered client.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgressServiceTest.TestApp.class)
public class ProgressServiceTest {

    /** The app class without the SDK start-up: only records cur(). */
    public static class TestApp extends AppBaseApp {
        @Override
        public void onCreate() {
            AppBaseApp.cur = this;
        }

        /** The app's exit path (SDK clean-up, process exit) is not part of these tests. */
        @Override
        public void onTerminate() {
        }
    }

    private final List<String> saved = new ArrayList<>();
    private final List<String> failed = new ArrayList<>();

    private IGLProgressService bind() throws Exception {
        ProgressService service = Robolectric.buildService(ProgressService.class).create().get();
        IGLProgressService api = IGLProgressService.Stub.asInterface(
                service.onBind(new Intent(IGLProgressService.class.getName())));
        api.register(new IGLProgressServiceCallback.Stub() {
            @Override
            public void onSaved(String imagePath) {
                saved.add(imagePath);
            }

            @Override
            public void onSaveFailed(String imagePath) {
                failed.add(imagePath);
            }
        });
        return api;
    }

    private static void writePng(String path, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The editor works on its own thread and answers on the main looper. */
    private void waitFor(List<String> list) throws Exception {
        for (int i = 0; i < 250 && list.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void colourReplaceThenSaveWritesProgressImage() throws Exception {
        String dir = NavArgs.getZipResDir("9001");
        writePng(NavArgs.orgPngPath(dir), Color.GREEN);
        writePng(NavArgs.maskPngPath(dir), Color.RED);
        IGLProgressService api = bind();

        api.startColorReplace(16, 16, 4, 8, 8, Color.RED, dir, 0);
        api.saveImage("9001");
        waitFor(saved);

        assertEquals("9001", saved.get(0));
        assertTrue(failed.isEmpty());
        // the picture's art where the region mask has the replaced colour (the editor works at half size)
        assertEquals(Color.GREEN, BitmapFactory.decodeFile(NavArgs.getImagePath(dir)).getPixel(3, 3));
    }

    @Test
    public void saveWithoutAnyPaintReportsFailure() throws Exception {
        IGLProgressService api = bind();

        api.saveImage("9002");
        waitFor(failed);

        assertEquals("9002", failed.get(0));
        assertFalse(new File(NavArgs.getImagePath(NavArgs.getZipResDir("9002"))).exists());
    }
}
