package com.galvevex.incolor.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.com.comtask.TaskStateManager;
import com.common.ShadowUserAppEnv;
import com.common.Taps;
import com.common.common.StartedApp;
import com.galvevex.incolor.HomeScreens;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.gape.LibraryFragment;
import com.weltaria.app.base.AppBaseApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import app.beautify.DiamondStore;
import app.coloring.PaintSession;
import app.zalrador.ClickGuard;

/** The diamond task screen, opened from the library's task entry, lists the task groups the home loads at start, pays a finished task, sends an unfinished one's Go to the library and goes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class TaskFragmentTest {

    @Before
    public void forgetLastTapAndTasks() throws Exception {
        // ClickGuard keeps the last accepted tap across tests while each test's clock starts again
        Field lastClick = ClickGuard.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        // TaskStateManager keeps the task states across tests while each test's preferences start empty
        Field tasks = TaskStateManager.class.getDeclaredField("instance");
        tasks.setAccessible(true);
        tasks.set(null, null);
    }

    /** The task page as the player opens it, from the library's task entry, with its rows laid out. */
    private static RecyclerView openTasks() {
        Fragment page = HomeScreens.open(() -> Taps.tap(((Activity) AppBaseApp.cur().getMainAct()).findViewById(R.id.lib_task_top_fl)));
        assertEquals(TaskFragment.class, page.getClass());
        RecyclerView list = page.requireView().findViewById(R.id.task_rv);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void claimingAFinishedTaskPaysItsDiamonds() {
        int diamonds = DiamondStore.getInstance().getDiamondCount();

        Fragment page = HomeScreens.open(() -> {
            Activity home = (Activity) AppBaseApp.cur().getMainAct();
            // The library's task card shows a task of the list (an unclaimed one, at random).
            assertTrue(home.findViewById(R.id.lib_task_g).isShown());
            assertTrue(Arrays.asList("Sign in today", "Finish 3 pictures", "Color for 5 minutes", "Color for 10 minutes", "Color for 20 minutes", "Watch 3 videos")
                    .contains(((TextView) home.findViewById(R.id.lib_task_mid_title)).getText().toString()));
            // The player finishes three pictures, then taps the library's task entry.
            for (int id = 1; id <= 3; id++) {
                SourceItemEntity picture = new SourceItemEntity();
                picture.id = id;
                new PaintSession(picture, "" + id, false, false, "", false).finishLevel();
            }
            Taps.tap(home.findViewById(R.id.lib_task_top_fl));
        });

        assertEquals(TaskFragment.class, page.getClass());
        RecyclerView list = page.requireView().findViewById(R.id.task_rv);
        // One row per group of src/main/assets/comtask.json: sign-in, video, pictures, colouring time, videos watched.
        assertEquals(5, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View pictures = list.getChildAt(2);
        assertEquals("Finish 3 pictures", ((TextView) pictures.findViewById(R.id.task_item_title)).getText().toString());
        assertEquals("(3/3)", ((TextView) pictures.findViewById(R.id.task_item_done_tv)).getText().toString());
        assertEquals("Claim", ((TextView) pictures.findViewById(R.id.task_item_state_tv)).getText().toString());
        // The colouring-time row counts minutes: its first step is 5 of them.
        assertEquals("5 min", ((TextView) list.getChildAt(3).findViewById(R.id.task_time_base_time)).getText().toString());
        Taps.tap(pictures);

        assertEquals(diamonds + 30, DiamondStore.getInstance().getDiamondCount());
        assertEquals(String.valueOf(diamonds + 30), ((TextView) page.requireView().findViewById(R.id.diamond_tv)).getText().toString());

        // Its back button returns to the library.
        FragmentManager host = page.getParentFragmentManager();
        Taps.tap(page.requireView().findViewById(R.id.task_back));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(LibraryFragment.class, host.getPrimaryNavigationFragment().getClass());
    }

    @Test
    public void goOnThePictureTaskShowsTheLibrary() {
        View pictures = openTasks().getChildAt(2);
        assertEquals("Finish 3 pictures", ((TextView) pictures.findViewById(R.id.task_item_title)).getText().toString());
        assertEquals("Go", ((TextView) pictures.findViewById(R.id.task_item_state_tv)).getText().toString());
        Taps.tap(pictures);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        // The task page is left, not opened again on top of itself: the library shows without a Back.
        Activity home = (Activity) AppBaseApp.cur().getMainAct();
        assertEquals(R.id.libraryFragment, Navigation.findNavController(home, R.id.nav_host_fragment).getCurrentDestination().getId());
        assertTrue(home.findViewById(R.id.lib_task_top_fl).isShown());
    }

    @Test
    public void anUnwatchedVideoTaskOffersGoNotCompleted() {
        View videos = openTasks().getChildAt(4);
        assertEquals("Watch 3 videos", ((TextView) videos.findViewById(R.id.task_item_title)).getText().toString());
        assertEquals("(0/3)", ((TextView) videos.findViewById(R.id.task_item_done_tv)).getText().toString());
        assertEquals("Go", ((TextView) videos.findViewById(R.id.task_item_state_tv)).getText().toString());
    }
}
