package com.galvevex.incolor.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.common.ShadowUserAppEnv;
import com.common.Taps;
import com.common.common.SdkTestSetup;
import com.common.common.StartedApp;
import com.galvevex.incolor.HomeScreens;
import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.beautify.WallpaperItem;
import com.galvevex.incolor.bean.decal.ValueMatrix;
import com.galvevex.incolor.eivw.DecalView;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.model.decal.MyDecal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import app.beautify.BeautifyRepository;
import app.beautify.DecalStore;
import app.beautify.FlameManager;
import app.zalrador.ClickGuard;
import app.zalrador.NavHelper;

/** The decorate steps after a finished picture, each opened by the program's own NavHelper navigation from the home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class DecorateStepsTest {

    @Before
    public void forgetLastTap() throws Exception {
        // ClickGuard keeps the last accepted tap across tests while each test's clock starts again
        Field lastClick = ClickGuard.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
    }

    private static SourceItemEntity work(int id, int isWallpaper) {
        SourceItemEntity item = new SourceItemEntity();
        item.id = id;
        item.materialName = "" + id;
        item.isWallpaper = isWallpaper;
        return item;
    }

    @Test
    public void stepStartShowsTheWallpaperInItsWideFrame() {
        SourceItemEntity item = work(6101, 1);
        Fragment page = HomeScreens.open(() -> NavHelper.navigateToStepStart(item, "color_in"));

        assertEquals(StepCompleteFragment.class, page.getClass());
        View mid = page.requireView().findViewById(R.id.step_complete_mid);
        assertEquals("w,1.7:1", ((ConstraintLayout.LayoutParams) mid.getLayoutParams()).dimensionRatio);
    }

    @Test
    public void stepFlameShowsTheWallpaperScaledDown() {
        SourceItemEntity item = work(6102, 1);
        Fragment page = HomeScreens.open(() -> NavHelper.navigateToStepFlame(item, "stepStart"));

        assertEquals(DiyStepFragment.class, page.getClass());
        View mid = page.requireView().findViewById(R.id.step_flame_mid);
        assertEquals(0.7f, mid.getScaleX(), 0.001f);
    }

    private static String item(String uid, boolean forWallpapers) {
        return "{'uId':'" + uid + "','name':'" + uid + "','minPath':'" + uid + ".png','bigPath':'" + uid + "_big.png',"
                + "'bigPathWallpaper':'" + uid + "_big_w.png','isAdapterWallpaper':" + forWallpapers + "}";
    }

    @Test
    public void wallpapersPickerListsTheNoneFrameTheWallpaperFramesAndTheStickers() throws Exception {
        // The frame and sticker lists come from the online config (FlameJson, DecalJson); a
        // wallpaper takes the "none" frame and the frames marked for wallpapers.
        String frames = "[" + item("none", false) + "," + item("lace", true) + "," + item("wood", false) + "]";
        String stickers = "[" + item("s1", false) + "," + item("s2", false) + "]";
        SdkTestSetup.onlineParams(RuntimeEnvironment.getApplication(),
                ("{'FlameJson':" + frames + ",'DecalJson':" + stickers + "}").replace('\'', '"'));
        try {
            SourceItemEntity item = work(6104, 1);
            Fragment page = HomeScreens.open(() -> NavHelper.navigateToStepFlame(item, "stepStart"));

            RecyclerView frameGrid = page.requireView().findViewById(R.id.flame_select_flame_rv);
            RecyclerView stickerGrid = page.requireView().findViewById(R.id.flame_select_decal_rv);
            assertEquals(2, frameGrid.getAdapter().getItemCount());
            assertEquals(2, stickerGrid.getAdapter().getItemCount());
        } finally {
            SdkTestSetup.onlineParams(RuntimeEnvironment.getApplication(), "{}");
        }
    }

    @Test
    public void frameTappedInTheFrameStepIsSavedForTheWork() throws Exception {
        // "haiyang" comes unlocked (FlameManager); its big image is on the device, so no download
        String frames = "[" + item("none", false) + "," + item("haiyang", false) + "]";
        SdkTestSetup.onlineParams(RuntimeEnvironment.getApplication(), ("{'FlameJson':" + frames + "}").replace('\'', '"'));
        try (FileOutputStream out = new FileOutputStream(BeautifyRepository.getInstance().getFilePath("haiyang_big.png"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try {
            SourceItemEntity item = work(6105, 0);
            Fragment page = HomeScreens.open(() -> NavHelper.navigateToStepFlame(item, "stepStart"));

            RecyclerView frameGrid = page.requireView().findViewById(R.id.flame_select_flame_rv);
            Taps.tap(frameGrid.findViewHolderForAdapterPosition(1).itemView);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Taps.tap(page.requireView().findViewById(R.id.step_flame_next));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Taps.tap(page.requireView().findViewById(R.id.step_flame_save));

            assertEquals("haiyang", FlameManager.getInstance().getCompletedUid(item.id));
        } finally {
            SdkTestSetup.onlineParams(RuntimeEnvironment.getApplication(), "{}");
        }
    }

    /** Taps the decal view at (x, y) as a finger does. */
    private static void touch(View view, float x, float y) {
        assertTrue(view.isShown());
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aTallStickerIsPickedWhereItIsTouched() throws Exception {
        String stickers = "[" + item("tall", false) + "," + item("dot", false) + "]";
        SdkTestSetup.onlineParams(RuntimeEnvironment.getApplication(), ("{'DecalJson':" + stickers + "}").replace('\'', '"'));
        int[][] sizes = {{20, 200}, {10, 10}};
        String[] names = {"tall_big.png", "dot_big.png"};
        for (int i = 0; i < 2; i++) {
            try (FileOutputStream out = new FileOutputStream(BeautifyRepository.getInstance().getFilePath(names[i]))) {
                Bitmap.createBitmap(sizes[i][0], sizes[i][1], Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        try {
            Fragment page = HomeScreens.open(() -> NavHelper.navigateToStepFlame(work(6106, 0), "stepStart"));
            Taps.tap(page.requireView().findViewById(R.id.step_flame_next));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            RecyclerView stickerGrid = page.requireView().findViewById(R.id.flame_select_decal_rv);
            Taps.tap(stickerGrid.findViewHolderForAdapterPosition(0).itemView);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Taps.tap(stickerGrid.findViewHolderForAdapterPosition(1).itemView);
            DecalView decals = page.requireView().findViewById(R.id.color_finish_decal);
            assertEquals("dot", decals.getData().get(decals.getSelectedIndex()).id);

            // the tall sticker's lower part, well clear of the dot and its handles
            float[] tall = decals.getCornerPoints(decals.getData().get(0));
            touch(decals, (tall[0] + tall[6]) / 2, tall[7] - (tall[7] - tall[1]) / 8);

            assertEquals("tall", decals.getData().get(decals.getSelectedIndex()).id);
        } finally {
            SdkTestSetup.onlineParams(RuntimeEnvironment.getApplication(), "{}");
        }
    }

    @Test
    public void stepCompleteShowsTheSavedDecals() throws Exception {
        SourceItemEntity item = work(6103, 0);
        WallpaperItem sticker = new WallpaperItem();
        sticker.setUId("s1");
        sticker.setBigPath("s1.png");
        try (FileOutputStream out = new FileOutputStream(BeautifyRepository.getInstance().getFilePath("s1.png"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ValueMatrix matrix = new ValueMatrix();
        matrix.setW(40);
        matrix.setH(40);
        matrix.setValues(new float[] {1, 0, 0, 0, 1, 0, 0, 0, 1});
        MyDecal decals = new MyDecal(item.id);
        decals.setDecals(new ArrayList<>(Collections.singletonList(sticker)));
        decals.setMatrixs(new ArrayList<>(Collections.singletonList(matrix)));
        DecalStore.getInstance().addDecal(decals);

        Fragment page = HomeScreens.open(() -> NavHelper.navigateToStepComplete(item, "stepStart"));

        assertEquals(DiyStepCompleteFragment.class, page.getClass());
        DecalView decalView = page.requireView().findViewById(R.id.color_finish_decal);
        assertEquals(1, decalView.getDecalCount());
        assertNotNull(decalView.getData().get(0).bitmap);
    }
}
