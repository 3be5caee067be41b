package com.galvevex.incolor.gape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.common.ShadowUserAppEnv;
import com.common.Taps;
import com.common.common.SdkTestSetup;
import com.common.common.StartedApp;
import com.galvevex.incolor.HomeScreens;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.telvimex.tada.material.ColorBookMainGroup;
import com.weltaria.app.base.AppBaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

import app.beautify.ColorBookRepository;
import app.beautify.GroupListCallback;
import app.coloring.PaintSession;
import app.media.CacheManager;

/**
 * The home starts on the library: one tab and page per loaded group, and the first category page
 * fills its picture grid from the category's first page of materials.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class LibraryFragmentTest {

    private static ColorBookMainGroup group(int id, String name) {
        ColorBookMainGroup g = new ColorBookMainGroup();
        g.id = id;
        g.groupName = name;
        return g;
    }

    @Test
    public void libraryShowsItsGroupsAndTheFirstPagesPictures() throws Exception {
        ArrayList<ColorBookMainGroup> response = new ArrayList<>();
        response.add(group(11, "Animal"));
        response.add(group(12, "Flower"));
        response.add(group(13, "Mandala"));
        ColorBookRepository.getInstance().groupSummaries.clear();
        new GroupListCallback(ColorBookRepository.getInstance(), null).onResult(response);
        ArrayList<SourceItemEntity> pictures = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            SourceItemEntity item = new SourceItemEntity();
            item.id = 100 + i;
            item.classifyId = 11;
            pictures.add(item);
        }
        // The first category's first page as the repository keeps it once loaded.
        int book = ColorBookRepository.getInstance().bookType;
        CacheManager.getInstance().putMemory("getMainGroupMaterial32_" + book + "_11_1", pictures);

        Fragment library = HomeScreens.open(() -> { });

        assertEquals(LibraryFragment.class, library.getClass());
        ViewPager pager = library.requireView().findViewById(R.id.library_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The home opens on the tab after the first; the player swipes back to the first category.
        pager.setCurrentItem(0);
        Fragment first = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        RecyclerView grid = null;
        for (int i = 0; i < 50 && (grid == null || grid.getAdapter() == null || grid.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            grid = first.requireView().findViewById(R.id.rv_category);
        }
        // The first tab puts a header row above the pictures.
        assertEquals(1 + 5, grid.getAdapter().getItemCount());
    }

    @Test
    public void diamondBadgeOpensTheDiamondStore() {
        Fragment store = HomeScreens.open(() -> Taps.tap(((Activity) AppBaseApp.cur().getMainAct()).findViewById(R.id.diamond_ll)));

        assertEquals(DiamondStoreFragment2.class, store.getClass());
    }

    @Test
    public void taskEntryMarksAReadyRewardAfterTheThirdPicture() {
        HomeScreens.open(() -> { });
        View mark = ((Activity) AppBaseApp.cur().getMainAct()).findViewById(R.id.lib_task_top_tip);
        for (int id = 1; id <= 3; id++) {
            assertFalse(mark.isShown());
            SourceItemEntity picture = new SourceItemEntity();
            picture.id = id;
            new PaintSession(picture, "" + id, false, false, "", false).finishLevel();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));

        // Finishing 3 pictures makes a task claimable: the entry shows its dot.
        assertTrue(mark.isShown());
        assertTrue(mark.getWidth() + "x" + mark.getHeight(), mark.getWidth() > 0 && mark.getHeight() > 0);
    }

    @Test
    public void signInEntryMarksTheDayUntilItIsOpened() throws Exception {
        SdkTestSetup.onlineParams(RuntimeEnvironment.getApplication(), "{\"isShowRateDialog\":\"0\"}");
        HomeScreens.open(() -> { });
        Activity home = (Activity) AppBaseApp.cur().getMainAct();
        View mark = home.findViewById(R.id.library_signin_tip);

        // Not signed in today: the sign-in entry shows its dot.
        assertTrue(mark.isShown());
        assertTrue(mark.getWidth() + "x" + mark.getHeight(), mark.getWidth() > 0 && mark.getHeight() > 0);

        Taps.tap(home.findViewById(R.id.library_signin_fl));
        assertFalse(mark.isShown());
    }
}
