package com.galvevex.incolor.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.common.ShadowUserAppEnv;
import com.common.Taps;
import com.common.common.StartedApp;
import com.galvevex.incolor.HomeScreens;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.manager.ColorManager;
import com.galvevex.incolor.manager.UserManager2;
import com.telvimex.tada.material.ColorBookMainGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

import app.beautify.ColorBookRepository;
import app.beautify.DiamondStore;
import app.beautify.GroupListCallback;
import app.media.CacheManager;

/** The daily screens show the library's "Daily" pictures, the newest as today's picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class DailyFragmentTest {
    static final int DAILY = 31;

    @Before
    public void dailyGroupWithThreePictures() {
        dailyPictures(303, 302, 301);
    }

    /** The library's "Daily" group with these pictures on its first page, newest first. */
    static void dailyPictures(int... ids) {
        ColorBookMainGroup group = new ColorBookMainGroup();
        group.id = DAILY;
        group.groupName = "Daily";
        ArrayList<ColorBookMainGroup> groups = new ArrayList<>();
        groups.add(group);
        ColorBookRepository.getInstance().groupSummaries.clear();
        new GroupListCallback(ColorBookRepository.getInstance(), null).onResult(groups);
        ArrayList<SourceItemEntity> pictures = new ArrayList<>();
        for (int id : ids) {
            SourceItemEntity item = new SourceItemEntity();
            item.id = id;
            item.sort = id - 300;
            pictures.add(item);
        }
        CacheManager.getInstance().putMemory("getMainGroupMaterial32_" + ColorBookRepository.getInstance().bookType + "_" + DAILY + "_1", pictures);
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void dailyGridPutsTodaysCardAboveTheEarlierPictures() throws Exception {
        Fragment page = HomeScreens.open(R.id.dailyFragment, null);
        settle();

        RecyclerView grid = page.requireView().findViewById(R.id.daily_recyclerview);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(5, grid.getAdapter().getItemViewType(0));
        assertEquals(1, grid.getAdapter().getItemViewType(1));
    }

    /** On the grid, tapping today's locked cover unlocks it, and the end of the unlock animation reveals it. */
    @Test
    public void dailyGridRevealsTodaysCoverWhenItsUnlockAnimationEnds() throws Exception {
        dailyPictures(321, 320);
        Fragment page = HomeScreens.open(R.id.dailyFragment, null);
        settle();

        View card = ((RecyclerView) page.requireView().findViewById(R.id.daily_recyclerview)).getChildAt(0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.daily_f_today_gift_iv).getVisibility());
        Taps.tap(card.findViewById(R.id.daily_f_today_cover));
        settle();
        assertEquals(View.GONE, card.findViewById(R.id.daily_f_today_gift_iv).getVisibility());
    }

    @Test
    public void todaysPictureOpensWithTheGiftAndIsPaidForWithDiamonds() throws Exception {
        Fragment page = HomeScreens.open(R.id.dailyTodayFragment, null);
        settle();

        View view = page.requireView();
        UserManager2 user = UserManager2.get();
        assertEquals(user.getMonthStr() + " " + user.getDay(), ((TextView) view.findViewById(R.id.daily_f_day_tv)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.daily_f_today_gift_iv).getVisibility());
        assertFalse(user.isUnlocked(303));

        DiamondStore store = DiamondStore.getInstance();
        store.addDiamonds(ColorManager.getInstance().getUnlockCost() + 5 - store.getDiamondCount());
        Taps.tap(view.findViewById(R.id.daily_f_today_cover));
        assertEquals(5, store.getDiamondCount());
        assertTrue(user.isUnlocked(303));
        // the unlock animation ends and reveals the cover: the gift goes
        settle();
        assertEquals(View.GONE, view.findViewById(R.id.daily_f_today_gift_iv).getVisibility());
    }

    /** With 30 diamonds too few the picture stays locked, the balance is kept and the store opens. */
    @Test
    public void tooFewDiamondsKeepTheBalanceAndOpenTheStore() throws Exception {
        dailyPictures(310);
        Fragment page = HomeScreens.open(R.id.dailyTodayFragment, null);
        settle();
        DiamondStore store = DiamondStore.getInstance();
        store.addDiamonds(ColorManager.getInstance().getUnlockCost() - 30 - store.getDiamondCount());
        int before = store.getDiamondCount();

        Taps.tap(page.requireView().findViewById(R.id.daily_f_today_cover));
        settle();

        assertEquals(before, store.getDiamondCount());
        assertFalse(UserManager2.get().isUnlocked(310));
        assertEquals(R.id.diamondStoreFragment, NavHostFragment.findNavController(page).getCurrentDestination().getId());
    }
}
