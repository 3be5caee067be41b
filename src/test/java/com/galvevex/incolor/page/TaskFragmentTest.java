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
import androidx.recyclerview.widget.RecyclerView;

import com.common.ShadowUserAppEnv;
import com.common.Taps;
import com.common.common.StartedApp;
import com.galvevex.incolor.HomeScreens;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.gape.LibraryFragment;
import com.weltaria.app.base.AppBaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

import app.beautify.DiamondStore;
import app.coloring.PaintSession;

/** The diamond task screen, opened from the library's task entry, lists the task groups the home loads at start, pays a finished task and goes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class TaskFragmentTest {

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

}
