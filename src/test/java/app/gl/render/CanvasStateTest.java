package app.gl.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.galvevex.incolor.model.NumberMark;
import com.galvevex.incolor.model.PaintRegion;
import com.weltaria.app.base.AppBaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.beautify.AccountManager;
import app.beautify.PaintProgressCache;
import app.zalrador.NavArgs;
import com.galvevex.incolor.entity.PaintState;

/**
 * A picture's page state is read from its unzipped material (regions, number groups, mask) and a
 * region filled by number leaves the unpainted regions and the number marks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CanvasStateTest.TestApp.class)
public class CanvasStateTest {

    /** The app class without the SDK start-up: records cur() and opens MMKV (the app's key-value store). */
    public static class TestApp extends AppBaseApp {
        @Override
        public void onCreate() {
            AppBaseApp.cur = this;
            com.tencent.mmkv.MMKV.initialize(this);
        }

        /** The app's exit path (SDK clean-up, process exit) is not part of these tests. */
        @Override
        public void onTerminate() {
        }
    }

    private static void write(String path, String text) throws Exception {
        try (FileWriter w = new FileWriter(path)) {
            w.write(text);
        }
    }

    private static String region(int id, int r, int g, int b) {
        return "{\"identify\":" + id + ",\"x\":" + (10 + id * 20) + ",\"y\":10,\"w\":100,\"h\":100,\"radius\":8,"
                + "\"areaColor\":[" + r + "," + g + "," + b + ",255]}";
    }

    @Test
    public void fillRegionByNumber() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppBaseApp.cur().setMainAct(activity);
        String dir = NavArgs.zipDirPath("8001");
        new File(dir).mkdirs();
        write(NavArgs.positionJsonPath(dir), "[" + region(0, 255, 0, 0) + "," + region(1, 0, 0, 255) + "," + region(2, 255, 0, 0) + "]");
        // number 0 is red (regions 0 and 2), number 1 is blue (region 1)
        write(NavArgs.groupJsonPath(dir), "[[0,2],[1]]");
        Bitmap mask = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(NavArgs.maskPngPath(dir))) {
            mask.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // the picture opens on number 0: its regions 0 and 2 are the ones to fill
        String uid = AccountManager.getInstance().getUserInfo().userId;
        PaintState progress = PaintProgressCache.getInstance().loadPaintState(uid, "8001");
        if (progress == null) {
            progress = PaintProgressCache.getInstance().initPaintState("8001");
        }
        assertEquals(Arrays.asList(0, 2), progress.getNextPaintItemIds());

        CanvasState state = new CanvasState("8001");
        CountDownLatch done = new CountDownLatch(1);
        AtomicBoolean loaded = new AtomicBoolean();
        state.initialize(activity, "8001", "color", dir, progress.getNextPaintItemIds(), progress.getPaintedItemIds(), ok -> {
            loaded.set(ok);
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(loaded.get());
        assertEquals(3, state.getTotalCount());
        assertEquals(2, state.getVisibleItems().size());

        PaintRegion red = state.getItems().get(2);
        assertEquals(0, red.getGroupId());
        state.paintItem(red);

        assertEquals(1, state.getVisibleItems().size());
        assertEquals(0, state.getVisibleItems().get(0).getIdentify());
        assertTrue(state.getAreaColors().contains(red.getAreaColorARGB()));
        for (NumberMark mark : state.buildPaintItems(null)) {
            assertFalse(mark.getId() == 2);
        }
        assertEquals(2, state.buildPaintItems(null).size());
    }
}
